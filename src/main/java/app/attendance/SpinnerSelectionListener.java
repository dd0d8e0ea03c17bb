package app.attendance;

import android.view.View;
import android.widget.AdapterView;

import com.lormeno.shu_abookn.gongil;

/**
 * type 0: target is a gongil, whose reason spinner this listens to.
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
			// pos indexes spinnerlist_id directly, so that list must match the spinner's entries.
			activity.callmessage=(String)activity.spinnerlist_id.get(pos);
			return;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent){
		int t=type;
	}
}
