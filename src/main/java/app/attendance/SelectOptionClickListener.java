/*
 * Sends a status code for one student when an option in a dialog is clicked, then closes that
 * dialog. The type fixed at construction picks one of four codes, "11" to "14". On each click the
 * listener reads the owner's host adapter and item, passes the item's userId and the chosen code
 * to sendStatus on the host's context, and dismisses the dialog. A click changes nothing in this
 * listener, so the same instance can be clicked again and sends its code again.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang2;

public final class SelectOptionClickListener implements View.OnClickListener {
	/**
	 * Selects the status code; any value below 0 or above 28 falls to the default and sends "14".
	 */
	public final int type;
	/**
	 * owner.host and owner.item are read on each click rather than stored here.
	 */
	public final RowButtonClickListener owner;
	/**
	 * The dialog that offers these options; every branch closes it after sending.
	 */
	public final AlertDialog dialog;
	
	/**
	 * Callers must pass an owner whose host is an AttendanceAdapter, whose item is a
	 * Chsang2StudentItem, and whose adapter context is a chsang2. Any other types make every branch
	 * throw ClassCastException.
	 */
	public SelectOptionClickListener(RowButtonClickListener owner, AlertDialog dialog, int type){
		this.type=type;
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View vw) {
		switch(type){
		// Types 0 to 3 send "13", "14", "11", "12" in that order, and types 4 to 7 repeat the same
		// order.
		case 0:
			{
				// Every branch repeats these same steps, so changing how a status is sent means
				// editing every case, including the default.
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				// dismiss runs only after sendStatus returns; an exception from sendStatus or from
				// a cast leaves the dialog showing.
				dialog.dismiss();
			}
			break;
		case 1:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		case 2:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		case 3:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		case 4:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				dialog.dismiss();
			}
			break;
		case 5:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		case 6:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		case 7:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		// Types 8 and 9 send "13" and "14"; type 10 sends "12" and type 11 sends "11".
		case 8:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				dialog.dismiss();
			}
			break;
		case 9:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		case 10:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		case 11:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		// Types 12 to 15 send "12", "13", "14", "11", and types 16 to 19 repeat that order.
		case 12:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		case 13:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				dialog.dismiss();
			}
			break;
		case 14:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		case 15:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		case 16:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		case 17:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				dialog.dismiss();
			}
			break;
		case 18:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		case 19:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		// Type 20 sends "12"; types 21 and 22 both send "13"; type 23 sends "14".
		case 20:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		case 21:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				dialog.dismiss();
			}
			break;
		case 22:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				dialog.dismiss();
			}
			break;
		case 23:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		// Type 24 sends "11" and type 25 sends "14"; types 26 to 28 send "11", "12", "13".
		case 24:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		case 25:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		
		case 26:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"11");
				dialog.dismiss();
			}
			break;
		case 27:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"12");
				dialog.dismiss();
			}
			break;
		case 28:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"13");
				dialog.dismiss();
			}
			break;
		
		// Reached by any negative type or any type above 28; for example, type 29 sends "14".
		default:
			{
				RowButtonClickListener listener=owner;
				AttendanceAdapter adapter=(AttendanceAdapter)listener.host;
				((chsang2)adapter.context).sendStatus(((Chsang2StudentItem)listener.item).userId,"14");
				dialog.dismiss();
			}
			break;
		}
	}
}
