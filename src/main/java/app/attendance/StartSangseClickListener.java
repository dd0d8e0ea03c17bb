/*
 * Opens the sangse screen for one entry when a view is clicked. Each click replaces the static
 * sub1sub.sngh1 and sub1sub.sngh with new one-element arrays. Those arrays hold this listener's
 * value and sub1sub.classId. The click then builds an Intent from the arrays and other sub1sub
 * statics and starts it from the owner's activity. The three branches differ only in the uid
 * extra.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.sangse;
import com.lormeno.shu_abookn.sub1sub;

public final class StartSangseClickListener implements View.OnClickListener {
	/**
	 * Picks the uid extra: 0 sends "1", 1 sends "0", and any other value sends "2".
	 */
	public final int type;
	public final Sub1subListAdapter owner;
	/**
	 * Sent as the roomno extra and stored as the only element of sngh1.
	 */
	public final String value;
	public StartSangseClickListener(Sub1subListAdapter owner, String value, int type){
		this.type=type;
		this.owner=owner;
		this.value=value;
	}

	@Override
	public void onClick(View vw) {
		switch(type){
		case 0:
			{
				Sub1subListAdapter adapter=owner;
				// The arrays are static, so a later click replaces them for every reader of
				// sub1sub.
				sub1sub.sngh1 = new String[1];
				sub1sub.sngh = new String[1];
				// The local named classId holds value, not sub1sub.classId; sub1sub.classId fills
				// sngh and the classid extra.
				String classId=value;
				sub1sub.sngh1[0]=classId;
				sub1sub.sngh[0]=sub1sub.classId;
				Intent refreshIntent;
				// owner.activity must be set before a click, since it supplies both the
				// application context and startActivity.
				refreshIntent=new Intent(adapter.activity.getApplicationContext(),sangse.class);
				refreshIntent.putExtra("gubun",sub1sub.gubunType);
				refreshIntent.putExtra("classid",sub1sub.classId);
				refreshIntent.putExtra("classname",sub1sub.className);
				refreshIntent.putExtra("roomno",classId);
				refreshIntent.putExtra("uid","1");
				refreshIntent.putExtra("uname","1");
				refreshIntent.putExtra("srno",sub1sub.sngh1);
				refreshIntent.putExtra("sclass",sub1sub.sngh);
				adapter.activity.startActivity(refreshIntent);
			}
			return;
		case 1:
			{
				Sub1subListAdapter adapter=owner;
				sub1sub.sngh1 = new String[1];
				sub1sub.sngh = new String[1];
				String classId=value;
				sub1sub.sngh1[0]=classId;
				sub1sub.sngh[0]=sub1sub.classId;
				Intent refreshIntent;
				refreshIntent=new Intent(adapter.activity.getApplicationContext(),sangse.class);
				refreshIntent.putExtra("gubun",sub1sub.gubunType);
				refreshIntent.putExtra("classid",sub1sub.classId);
				refreshIntent.putExtra("classname",sub1sub.className);
				refreshIntent.putExtra("roomno",classId);
				refreshIntent.putExtra("uid","0");
				refreshIntent.putExtra("uname","1");
				refreshIntent.putExtra("srno",sub1sub.sngh1);
				refreshIntent.putExtra("sclass",sub1sub.sngh);
				adapter.activity.startActivity(refreshIntent);
			}
			return;
		default:
			{
				Sub1subListAdapter adapter=owner;
				sub1sub.sngh1 = new String[1];
				sub1sub.sngh = new String[1];
				String classId=value;
				sub1sub.sngh1[0]=classId;
				sub1sub.sngh[0]=sub1sub.classId;
				Intent refreshIntent;
				refreshIntent=new Intent(adapter.activity.getApplicationContext(),sangse.class);
				refreshIntent.putExtra("gubun",sub1sub.gubunType);
				refreshIntent.putExtra("classid",sub1sub.classId);
				refreshIntent.putExtra("classname",sub1sub.className);
				refreshIntent.putExtra("roomno",classId);
				refreshIntent.putExtra("uid","2");
				refreshIntent.putExtra("uname","1");
				refreshIntent.putExtra("srno",sub1sub.sngh1);
				refreshIntent.putExtra("sclass",sub1sub.sngh);
				adapter.activity.startActivity(refreshIntent);
			}
			return;
		}
	}
}
