package app.attendance;

import android.content.DialogInterface;
import android.content.Intent;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sgrouptab3;

/**
 * Kind 0 opens sgrouptab3 with gubun "5". Kind 1 opens the system location settings. Any other
 * kind exits the app.
 */
public final class XidstoryMainDialogListener
  implements DialogInterface.OnClickListener
{
	public final int kind;
	public final Xidstory_main _this;
	
	public XidstoryMainDialogListener(Xidstory_main paramXidstory_main, int paramInt)
	{
		this.kind = paramInt;
		this._this = paramXidstory_main;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		switch (this.kind)
		{
		case 0:
		{
			Intent localObject = new Intent(this._this.getApplicationContext(), sgrouptab3.class);
			localObject.putExtra("gubun", "5");
			
			this._this.startActivity(localObject);
			
			break;	
		}	
			
		case 1:{
			Intent localObject = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
			localObject.addCategory("android.intent.category.DEFAULT");
				
			this._this.startActivity(localObject);
						
			break;	
		}
		default:{
		paramDialogInterface.cancel();
		this._this.moveTaskToBack(true);
		this._this.finish();
		// Killing the process right after finish() ends it immediately. Work that finish() would
		// schedule may never run.
		android.os.Process.killProcess(android.os.Process.myPid());
		break;	
		}	
		}
	}
	
}
