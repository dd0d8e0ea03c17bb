/*
 * Click listener for Xidstory_main's dialogs whose action depends only on kind, fixed at
 * construction; the pressed button (which) is ignored. Kind 0 opens sgrouptab3 with extra gubun
 * "5", kind 1 opens the system location-source settings screen, and any other kind ends the app.
 */
package app.attendance;

import android.content.DialogInterface;
import android.content.Intent;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sgrouptab3;

public final class XidstoryMainDialogListener
  implements DialogInterface.OnClickListener
{
	public final int kind;
	public final Xidstory_main activity;
	
	public XidstoryMainDialogListener(Xidstory_main activity, int kind)
	{
		this.kind = kind;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (this.kind)
		{
		case 0:
		{
			Intent intent = new Intent(this.activity.getApplicationContext(), sgrouptab3.class);
			intent.putExtra("gubun", "5");
			
			this.activity.startActivity(intent);
			
			break;	
		}	
			
		case 1:{
			Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
			intent.addCategory("android.intent.category.DEFAULT");
				
			this.activity.startActivity(intent);
						
			break;	
		}
		default:{
		// Cancel the dialog, send the task to the back, finish the activity, then kill this app's
		// own process.
		dialog.cancel();
		this.activity.moveTaskToBack(true);
		this.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		break;	
		}	
		}
	}
	
}
