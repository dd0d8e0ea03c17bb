/*
 * Handles one choice in an AlertDialog opened from a student row. It reaches the row's adapter and
 * student through the owning RowButtonClickListener, sends a status code for that student's userId
 * through the adapter's chsang2 context, and then dismisses the dialog.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang2;

public final class Chsang2StatusChoiceListener implements View.OnClickListener {
	public final int type;
	public final RowButtonClickListener owner;
	public final AlertDialog dialog;
	
	public Chsang2StatusChoiceListener(RowButtonClickListener owner, AlertDialog dialog, int type){
		this.type=type;
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View vw) {
		// Type 0 sends "11". Every other type value takes the default branch and sends "12", so
		// only these two codes can be sent.
		switch(type){
		case 0:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		default:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		}
	}
}
