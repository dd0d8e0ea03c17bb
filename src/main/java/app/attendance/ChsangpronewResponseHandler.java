/*
 * Handles the server replies for the chsangpronew screen, and mode decides how each reply is read.
 * Each body is decrypted with CryptoHelper.digestdecFile and parsed as JSON, with the status in
 * xidedu.xmsg. In mode 0, an "Ok" reply turns the matching rollbooksang week entries into a policy
 * list for owner.requestWeekPolicy. In other modes, an "Ok" reply closes the owner only when
 * attendValue is "1". A failed request shows the same toast and closes the owner in every mode.
 */
package app.attendance;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangpronew;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class ChsangpronewResponseHandler extends AsyncHttpResponseHandler {
	public final String attendValue;
	public final chsangpronew owner;
	public final int mode;
	
	/**
	 * mode picks the onSuccess branch. attendValue is written into detail field 5 in mode 0 and
	 * compared with "1" in the other modes.
	 */
	public ChsangpronewResponseHandler(chsangpronew paramChSangProNewActivity, String paramString, int paramInt) {
		this.mode = paramInt;
		this.owner = paramChSangProNewActivity;
		this.attendValue = paramString;
	}
	
	@Override
	public final void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte,
			Throwable paramThrowable) {
		// Both branches do the same thing, so every mode shows the resource text as a toast and
		// then closes the owner.
		switch(this.mode){
		default:{
			chsangpronew localChSangProNewActivity = this.owner;
			localChSangProNewActivity.showToast(localChSangProNewActivity.getText(2131492906).toString());
			this.owner.finish();
			return;
		}
		
		case 0:{
			chsangpronew localChSangProNewActivity = this.owner;
			localChSangProNewActivity.showToast(localChSangProNewActivity.getText(2131492906).toString());
			this.owner.finish();
			return;
		}	
		}
	  
	}
	
	@Override
	public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
		switch(this.mode){
		
		case 0:{
			String str3;
			
			String str2 = "";
			if (paramArrayOfByte != null) {
				try {
					str3 = CryptoHelper.digestdecFile(new String(paramArrayOfByte));
					str2 = str3;
				} catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}
			}
		    // An empty text only adds a toast here. Parsing it below throws JSONException, and the
		    // catch swallows it, so nothing else happens.
		    if (str2.equals("")) {
			this.owner.showToast(this.owner.getText(2131492906).toString());
		   }
try{
			
			JSONObject jsonobject = new JSONObject(str2);			
			
			JSONObject localJSONObject = jsonobject.getJSONObject("xidedu");
			
			str3 = localJSONObject.getString("xmsg");
			
			if (str3.toString().equals("NoLogin")) {
		        // Xidstory_main.lastToastTime is static and shared, so the login screen opens at
		        // most once per 10000 ms across every handler that checks it.
		        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
			      
			      Xidstory_main.lastToastTime = System.currentTimeMillis();
			      Intent localIntent = new Intent(this.owner.getApplicationContext(), loginActivity.class);
			      localIntent.putExtra("mode", "prelogin");
			      this.owner.startActivity(localIntent);
		        }
		      }
		      if (str3.equals("Ok")) {
		    	  JSONObject localJSONObject3 = jsonobject.getJSONObject("rollbooksang");
			      JSONArray localJSONArray1 = new JSONArray();
			
			      JSONObject jsonobject2 = new JSONObject();
			      
			      // getJSONArray throws when a class key is missing. Control then jumps to the
			      // catch, and no policy request is sent.
			      for (int j = 0; j < chsangpronew.classArray.length; j++) {
			        
			    	  JSONArray localJSONArray3 = localJSONObject3.getJSONArray(chsangpronew.classArray[j]);
			    	  
			    	  for (int i1 = 0; i1 < localJSONArray3.length(); i1++) {
			          
			    		  String str1 = localJSONArray3.getJSONObject(i1).getString("sugang_week_info_num");
			    		  String attend_policy = localJSONArray3.getJSONObject(i1).getString("week_attend_policy");
			    		  String attend_detail = localJSONArray3.getJSONObject(i1).optString("week_attend_detail", null);
			          int k = 0;
			          // k counts matches of this week number in rnoList. Only membership matters,
			          // so duplicates in the list change nothing.
			          for (int i11 = 0; i11 < chsangpronew.rnoList.size(); i11++) {
				          if (str1.equals(chsangpronew.rnoList.get(i11)))
				            ++k;
				        }
				        if (k > 0)
				        {
				          // fall back to the default detail when it is missing or too short
				          if (attend_detail == null){
				              attend_detail = "1,30,90,0,0,0,0,0,0,0,0,0";
				              }
				          // The fallback guarantees at least 12 fields, so the write to index 5
				          // and the later rebuild stay in range.
				          if (attend_detail.split(",").length < 12)
				          {
				             attend_detail = "1,30,90,0,0,0,0,0,0,0,0,0";
				           }
				          // Index 0 is replaced by "17" and index 5 by attendValue. Example: the
				          // default detail with attendValue "2" gives
				          // "17,30,90,0,0,2,0,0,0,0,0,0".
				          String[] arrayOfString2 = attend_detail.split(",");
				          arrayOfString2[5] = this.attendValue;
				          String value1  = "17";
				
				          for (int i12 = 0; i12 < arrayOfString2.length; i12++) {
				            if (i12 != 0) {
				              value1  = value1  + "," + arrayOfString2[i12];
				            }
				          }
				          // A cached weekInfoList entry with the same number and at least 12
				          // fields overrides the server detail, using the same index 0 and 5
				          // substitutions. If several entries match, the last one wins.
				          for (int i13 = 0; i13 < Xidstory_main.weekInfoList.size(); i13++)
				          {
				            if (Xidstory_main.weekInfoList.get(i13).weekInfoNum.equals(str1))
				            {
				              String[] daysetting = null;
				              daysetting = Xidstory_main.weekInfoList.get(i13).weekAttendDetail.split(",");
				              
				              if(daysetting.length >= 12)
				              {
				            	  value1 = "17";
				            	  for(int i14 = 1; i14 < daysetting.length; i14++) 
				            	  {
				            		  if(i14==5) 
				            		  {
				            			  value1 = value1 + "," + this.attendValue;
				            		  }
				            		  else 
				            		  {
				            			  value1 = value1 + "," + daysetting[i14];
				            		  }
				            	  }
				              }
				              
				            }
				         }
				          JSONObject localJSONObject8 = new JSONObject();
				          localJSONObject8.put("sugang_week_info_num", str1);
				          localJSONObject8.put("week_attend_policy", "17");
				          localJSONObject8.put("week_attend_detail", value1 );
				         
				          localJSONArray1.put(localJSONObject8);
				        }
				      }
				      }
			   	  // The list is sent even when it is empty, as when no week matched rnoList.
			   	  jsonobject2.put("weekAttendPolicyList", localJSONArray1);
			   	  this.owner.requestWeekPolicy(this.attendValue, jsonobject2.toString());
				
				}
			   }catch(JSONException localJSONException){
					
		        }
		      break;
		}
		
		default:{
			
			String str1 = "";
			if (paramArrayOfByte != null) {
				try {
					String str = CryptoHelper.digestdecFile(new String(paramArrayOfByte));
					str1 = str;
				} catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}
			}
			if (str1.equals("")) {
				this.owner.showToast(this.owner.getText(2131492906).toString());
			}
			try {
				JSONObject localJSONObject1 = new JSONObject(str1);
				JSONObject localJSONObject2 = localJSONObject1.getJSONObject("xidedu");
				String str = localJSONObject2.getString("xmsg");
				// Other modes close the screen only for an "Ok" reply with attendValue "1". Any
				// other case leaves it open.
				if (str.equals("Ok") && this.attendValue.equals("1")) {
					this.owner.finish();
				}
			} catch (org.json.JSONException localJSONException) {
			}
		}
		}
	}
}
