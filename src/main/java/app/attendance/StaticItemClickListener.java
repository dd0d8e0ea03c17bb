/*
 * Reacts to list item clicks by reading one static field from another screen class, chosen by
 * type, into a local variable, then returning. Cases 13 and 14 also read the first visible
 * position and the clicked item of a static list. Any type above 16 or below 0 returns at once.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.SResearchNewsang;
import com.lormeno.shu_abookn.SResearchViewsang;
import com.lormeno.shu_abookn.bojik_student_list2;
import com.lormeno.shu_abookn.chsang1;
import com.lormeno.shu_abookn.chsang11;
import com.lormeno.shu_abookn.chsang2;
import com.lormeno.shu_abookn.chsang3;
import com.lormeno.shu_abookn.gongstudtab1;
import com.lormeno.shu_abookn.hNoticeViewsang;
import com.lormeno.shu_abookn.hResearchViewsang;

import java.util.ArrayList;

public final class StaticItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Fixed at construction; pairs of types such as 5 and 6 read the same field.
	 */
	public final int type;
	
	public StaticItemClickListener(int type){
		this.type=type;
	}

	private void idleItemClick(AdapterView av, View vw, int pos, long id){}

	private void blankItemClick(AdapterView av, View vw, int pos, long id){}

	private void emptyItemClick(AdapterView av, View vw, int pos, long id){}

	@Override
	public void onItemClick(AdapterView av, View vw, int pos, long id) {
		switch(type){
		// The local v declared here is reused by the later Button cases, because its scope is the
		// whole switch.
		case 0:
			Button v=Absence_Status.leftButton;
			return;
		case 1:
			ArrayList list=GNotice.list;
			return;
		case 2:
			v=SResearchNewsang.xidseclect;
			return;
		case 3:
			v=SResearchViewsang.xidlocation;
			return;
		case 4:
			v=bojik_student_list2.backButton;
			return;
		case 5:
			// value declared here serves cases 6 to 12 in the same way.
			String value=chsang1.attendPolicy;
			return;
		case 6:
			value=chsang1.attendPolicy;
			return;
		case 7:
			value=chsang11.twoCheck;
			return;
		case 8:
			value=chsang11.twoCheck;
			return;
		case 9:
			value=chsang2.attendType;
			return;
		case 10:
			value=chsang2.attendType;
			return;
		case 11:
			value=chsang3.optionValue1;
			return;
		case 12:
			value=chsang3.optionValue1;
			return;
		case 13:
			// Cases 13 and 14 do nothing while their adapter is null. Otherwise the item at pos
			// must be a GongstudTab1SessionItem or a RecordItem, or the cast throws.
			if(gongstudtab1.adapter_gong!=null){
				// listView_gong must be non-null whenever adapter_gong is, or this read throws.
				int first=gongstudtab1.listView_gong.getFirstVisiblePosition();
				GongstudTab1SessionItem record=(GongstudTab1SessionItem)gongstudtab1.adapter_gong.getItem(pos);
			}
			return;
		case 14:
			if(SugangFragment.weekAdapter!=null){
				int first=SugangFragment.weekListView.getFirstVisiblePosition();
				RecordItem item=(RecordItem)SugangFragment.weekAdapter.getItem(pos);
			}
			return;
		case 15:
			v=hNoticeViewsang.backButton;
			return;
		case 16:
			v=hResearchViewsang.backButton;
			return;
		default:
			return;
		}
	}
}
