/*
 * Supplies rows for a list by inflating the same layout resource for each new row, choosing where
 * to get the LayoutInflater from according to layoutType. In getView the host object is cast to
 * the screen class that matches layoutType, so the two constructor arguments must agree: 0
 * GNotice, 1 hgrouptab1, 2 SentPushFragment, 3 hgrouptab2, 4 NoticeListFragment, 5 sResearchList,
 * 6 to 8 sgrouptab1 to sgrouptab3, and any other value sgrouptab4. A non-null convertView is
 * returned as is; only a null one leads to inflation.
 */
package app.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.hgrouptab1;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.sResearchList;
import com.lormeno.shu_abookn.sgrouptab1;
import com.lormeno.shu_abookn.sgrouptab2;
import com.lormeno.shu_abookn.sgrouptab3;
import com.lormeno.shu_abookn.sgrouptab4;

import java.util.ArrayList;

/**
 * ListView 어댑터.
 *
 * 생성자에 전달된 host 객체와 layoutType 값에 따라
 * 서로 다른 컨텍스트에서 동일 레이아웃(2131296367)을 재사용합니다.
 */
public final class ListItemAdapter extends ArrayAdapter{

	/**
	 * Values outside 0 to 8, such as -1 or 9, fall to the default branch and expect an sgrouptab4
	 * host.
	 */
	public final int layoutType;
	public final Object host;
	/**
	 * A host that does not match layoutType is not caught here; the mismatch surfaces as a
	 * ClassCastException the first time getView has to inflate a row.
	 */
	public ListItemAdapter(Object host, Context context, ArrayList listArray, int layoutType) {
		super(context, 2131296367, listArray);
		this.layoutType = layoutType;
		this.host = host;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflation runs only when the list has no recycled view to reuse.
		if (view == null) {
			LayoutInflater vi;
			switch(layoutType){
				case 0:{
					vi = (LayoutInflater)((GNotice)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 1:{
					vi = (LayoutInflater)((hgrouptab1)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 2:{
					// Fragment hosts (types 2 and 4) reach the system service through
					// getActivity(), which is null while the fragment is detached, so these rows
					// must be built while the fragment is attached.
					vi = (LayoutInflater) ((SentPushFragment) host).getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 3:{
					vi = (LayoutInflater)((hgrouptab2)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 4:{
					vi = (LayoutInflater)((NoticeListFragment)host).getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 5:{
					vi = (LayoutInflater)((sResearchList)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 6:{
					vi = (LayoutInflater)((sgrouptab1)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 7:{
					vi = (LayoutInflater)((sgrouptab2)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				case 8:{
					vi = (LayoutInflater)((sgrouptab3)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
				default:{
					vi = (LayoutInflater)((sgrouptab4)host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(2131296367, null);
					break;
				}
			}

		}
		return view;
	}
}
