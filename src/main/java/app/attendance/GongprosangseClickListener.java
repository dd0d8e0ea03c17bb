/*
 * Handles one button of the gongprosangse screen, chosen by the type given at construction: 0
 * closes the screen, 1 sends the approval request, and any other value opens a dialog that asks
 * for a rejection reason first.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormeno.shu_abookn.gongprosangse;

import org.json.JSONException;

public final class GongprosangseClickListener implements View.OnClickListener {
	public final int type;
	public final gongprosangse activity;
	
	public GongprosangseClickListener(gongprosangse activity, int type){
		this.type=type;
		this.activity=activity;
	}
	@Override
	public void onClick(View vw) {
		switch(type){
		case 0:
			activity.finish();
			return;
		case 1:
			try{
				// A JSONException from sendApprovalRequest is only printed, and the screen is left
				// as it is.
				activity.sendApprovalRequest();
			}
			catch(JSONException je){
				je.printStackTrace();
			}
			return;
		default:
			// Ask for the rejection reason before rejecting
			gongprosangse owner;
			AlertDialog.Builder builder=new AlertDialog.Builder(owner=activity);
			builder.setTitle("안내");
			builder.setMessage("반려사유를 입력해 주세요");
			TextView edit=new EditText(owner);
			edit.setHint("반려사유");
			builder.setView(edit);
			// Confirming passes the typed text to DialogClickListener action 4 together with this
			// listener. Cancelling goes to DialogClickListener2 action 9.
			builder.setNeutralButton("확인",
					new DialogClickListener(4,this,edit)).setNegativeButton("취소", new DialogClickListener2(9)).show();
		}
	}
}
