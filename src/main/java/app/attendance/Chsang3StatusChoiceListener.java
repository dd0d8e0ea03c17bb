/*
 * Sends one of four status codes, '11' to '14', for a student row through chsang3.sendMacCheck,
 * chosen by the fixed index given at construction, and then dismisses the dialog. The holder
 * supplies the row: its host is cast to AttendanceAdapter, whose context is cast to chsang3, and
 * its item is cast to Chsang3StudentItem, whose key identifies the student. Any other runtime
 * types make onClick throw ClassCastException.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang3;

/**
 * Holds no state besides its three final fields, so repeated clicks send the same code each time.
 */
public final class Chsang3StatusChoiceListener implements View.OnClickListener {
    
	 /**
	  * Selects the code: 0 through 28 follow the table below, and any other value, negative ones
	  * included, sends '14'.
	  */
	 public final int index;
	 /**
	  * The row listener whose host and item identify the student; they are read on each click, not
	  * at construction.
	  */
	 public final RowButtonClickListener holder;
	 /**
	  * Dismissed after each send; if sendMacCheck throws, dismiss is not reached and the dialog
	  * stays open.
	  */
	 public final AlertDialog dialog;
	 
    public Chsang3StatusChoiceListener(RowButtonClickListener holder, AlertDialog dg, int index) {
        this.index = index;
		this.holder = holder;
		this.dialog = dg;
    }
    
    @Override
    public void onClick(View v) {
       // Indexes 0 to 9 follow the cycle '13', '14', '11', '12' for index mod 4 equal to 0, 1, 2,
       // 3, so 4 gives '13' and 9 gives '14'.
       switch(index){

			case 0:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
			case 1:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;
				
			case 2:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
				dialog.dismiss();
                break;
				
			case 3:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
				dialog.dismiss();
                break;
				
			case 4:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
			case 5:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;
				
			case 6:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
				dialog.dismiss();
                break;
				
			case 7:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
				dialog.dismiss();
                break;
				
			case 8:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
			case 9:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;
				
			// Index 10 sends '12' and does not follow the cycle used by 0 to 9.
			case 10:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
				dialog.dismiss();
                break;
				
			// From 11 to 21 the codes run '11', '12', '13', '14' in turn; for example 15 gives
			// '11' and 21 gives '13'.
			case 11:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
				dialog.dismiss();
                break;
				
			case 12:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
				dialog.dismiss();
                break;
			case 13:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
				
			case 14:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;
				
			case 15:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
				dialog.dismiss();
                break;
				
			case 16:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
				dialog.dismiss();
                break;
			case 17:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
				
			case 18:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;
				
			case 19:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
				dialog.dismiss();
                break;
				
			case 20:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
				dialog.dismiss();
                break;
			case 21:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
				
			// Index 22 sends '13' again; then 23 gives '14' and 24 gives '11'.
			case 22:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
				
			case 23:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;
				
			case 24:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
				dialog.dismiss();
                break;
			// Index 25 sends '14', and 26 to 28 give '11', '12' and '13'.
			case 25:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;
				
			case 26:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
				dialog.dismiss();
                break;
				
			case 27:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
				dialog.dismiss();
                break;
				
			case 28:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "13");
				dialog.dismiss();
                break;
			// Index 29 shares the default branch, so it sends the same '14' as any index not
			// listed.
			case 29:
			default:
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "14");
				dialog.dismiss();
                break;

        }}
    }
