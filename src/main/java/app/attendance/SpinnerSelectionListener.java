package app.attendance;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.lormeno.shu_abookn.gongil;

/**
 * type decides what target must be: 0 a gongil, 1 a popup.SpinnerOwner, anything else a
 * SearchView. A mismatch throws ClassCastException on selection.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	public final int type;
	public final Object target;
	
	public SpinnerSelectionListener(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	private void idleSelection(AdapterView parent){}

	private void blankSelection(AdapterView parent){}

	private void emptySelection(AdapterView parent){}

	@Override
	public void onItemSelected(AdapterView parent, View vw, int pos, long id){
		switch(type){
		case 0:
			gongil activity=(gongil)target;
			// pos indexes descriptions directly, so that list must match the spinner's entries.
			activity.pendingText=(String)activity.descriptions.get(pos);
			return;
		case 1:
			if(pos!=-1){
				popup.ChipDrawable chip=((popup.SpinnerOwner)target).chip;
				if(chip!=null){
					chip.setListSelectionHidden(false);
				}
			}
			return;
		default:
			((SearchView)target).l(pos);
			return;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent){
		int t=type;
	}
}
