/*
 * Click handler for the Absence_Status screen, with behaviour fixed by type at construction. Type
 * 0 closes the screen. Any other type posts an encoded empty JSON object to the server path built
 * below and passes the reply to ResponseHandler kind 0.
 */
package app.attendance;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.Xidstory_main;

import app.util.RequestHelper;
import app.crypto.CryptoHelper;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public final class AbsenceStatusClickListener implements View.OnClickListener {
	public final int type;
	public final Absence_Status activity;
	
	public AbsenceStatusClickListener(Absence_Status activity, int type){
		this.type=type;
		this.activity=activity;
	}

	@Override
	public void onClick(View vw) {
		switch(type){
		case 0:
			activity.finish();
			return;
		default:
			// Requests the list of all attendance kinds from the server
			Absence_Status activity=this.activity;
			String encrypted;
			Context appCtx=activity.getApplicationContext();
			StringBuilder urlBuilder=new StringBuilder();
			urlBuilder.append(Xidstory_main.getEndpointPrefix(appCtx, ""));
			urlBuilder.append("e_c_new/my_attend_kind_all");
			String url=urlBuilder.toString();
			RequestParams params=new RequestParams();
			JSONObject json=new JSONObject();
			
			try{
				// An empty JSONObject serialises as {}; if encoding fails, the empty string is
				// sent in its place.
				encrypted=CryptoHelper.encode(json.toString());
			}
			
			catch(UnsupportedEncodingException e1){
				encrypted="";
				e1.printStackTrace();
			}
			
			// The same params object goes to buildClient and later to post, so whatever
			// buildClient puts into it travels with the request.
			AsyncHttpClient client=RequestHelper.buildClient(params,"key",encrypted);
			try{
				SSLSocketFactory sf=SSLSocketFactory.getSocketFactory();
				client.setSSLSocketFactory(sf);
			}
			
			catch(Exception e){
				e.printStackTrace();
			}
			
			activity.showDialog(1);
			client.setCookieStore(Xidstory_main.cookieStore);
			// The timeout is 25 000 ms. Cookies and user agent are the static ones in
			// Xidstory_main, so this request shares them with any other client that uses them.
			client.setTimeout(25000);
			client.setUserAgent(Xidstory_main.userAgent);
			ResponseHandler rh=new ResponseHandler(0,activity);
			client.post(url,params,rh);
			return;
		}
	}
}
