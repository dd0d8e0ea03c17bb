/*
 * Requests subject and week data from the server for the subjects stored locally in
 * roll_book_subject. Each request builds a JSON body, encrypts its text with cryptoHelper and
 * posts it as the single "key" parameter through AsyncHttpClient. The reply goes to a
 * WeekListResponseHandler built with 0 from onResume, 1 from fetchSubjects or 2 from
 * fetchWeekList. cryptoHelper is created in onCreate, so every request needs onCreate to have run
 * first. onResume sends the full week-info request at most once per 20 minutes, using the static
 * lastFetchTime.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.NoticeAdapter;
import app.attendance.WeekListResponseHandler;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.attendance.InsetsPaddingListener3;

import androidx.core.view.ViewCompat;

public class gongstudtab2 extends Activity implements View.OnTouchListener {

	public static TextView emptyView;

	public ProgressDialog mProgressDialog;
	/**
	 * onResume shows this spinner before the week-info request; onCreateDialog builds it.
	 */
	private final static int DIALOG1_KEY = 1;
	public CryptoHelper cryptoHelper;
	public static ListView listView;
	public static NoticeAdapter adapter;

	public static ArrayList items = null;
	public static boolean[] std_chk;
	public static Toast toast;
	public static LinearLayout emptyLayout;
	/**
	 * Holds the milliseconds of the last full request, where 0 means none yet; being static, the
	 * 20-minute wait carries across instances.
	 */
	public static long lastFetchTime;


	public final void fetchSubjects() {                
		JSONArray tmp_sno = new JSONArray();
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// group by sends each subject number once, collected into an array under
		// sugang_info_numList.
		String query ="select sno from roll_book_subject  group by sno";               
		Cursor result = db.rawQuery(query, null);          
		result.moveToFirst();
		for (int i = 0; i < result.getCount(); i++) {                                          
			tmp_sno.put(result.getString(0));              
			result.moveToNext();   
		}     
		result.close();
		db.close();  

		JSONObject tmp_data = new JSONObject();
		try {
			tmp_data.put("sugang_info_numList", tmp_sno);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		Context ctx = getApplicationContext();
		String key = "";
		String ip = Xidstory_main.getEndpointPrefix(ctx, "");
		String url = ip+"e_p_new/find_sub_professor";

		RequestParams params = new RequestParams();
		try {

			// The encrypted JSON text is the only parameter the server receives.
			key = cryptoHelper.encrypt(tmp_data.toString());	        
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		params.put("key", key);
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses the library's default SSL factory and a 25-second timeout; the shared Xidstory_main
		// cookie store sends the stored session cookies with the request.
		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25*1000);
		client.setUserAgent(Xidstory_main.userAgent);
		client.post(url, params, new WeekListResponseHandler(this, 1));
	}



	public final void fetchWeekList() {

		JSONObject tmp_data = new JSONObject();
		try {
			// The semester number is read from Xidstory_main.tmpText as it stands at the time of
			// the call.
			tmp_data.put("sugang_semester_num", Xidstory_main.tmpText);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		Context ctx = getApplicationContext();
		String key = "";
		String ip = Xidstory_main.getEndpointPrefix(ctx, "");
		String url = ip+"e_c_new/gonggyeol_my_list";

		RequestParams params = new RequestParams();
		try {

			key = cryptoHelper.encrypt(tmp_data.toString());	        
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		params.put("key", key);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25*1000);
		client.setUserAgent(Xidstory_main.userAgent);
		client.post(url, params, new WeekListResponseHandler(this, 2));
	}

	public final void showToast(String message) {
		// A single static Toast is reused with new text, so quick repeated messages replace one
		// another instead of queueing.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lecture_all_student_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View root = findViewById(R.id.root);
			ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener3(3));
		}
		listView = (ListView) findViewById(R.id.subject_list);
		emptyView = (TextView) findViewById(R.id.subject_empty_txt);

		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_linearlayout);
		emptyLayout.setVisibility(View.GONE);

		
// ArrayList 정의
		items = new ArrayList(1);

		// This must exist before onResume or either fetch method builds a request.
		cryptoHelper = new CryptoHelper(14);

		((Button) findViewById(R.id.search_student)).setOnClickListener(new SharedButtonClickListener(13, this));
		
		
	}

	@Override
	public final void onResume(){
		SQLiteDatabase db;
		Cursor result;
		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		String query = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2";
		result = db.rawQuery(query, null);

		result.moveToFirst();
		// Copies the first stored login row into Xidstory_main's static fields; with no rows they
		// keep their earlier values.
		if(result.getCount() > 0) {                
			Xidstory_main.userId = result.getString(0);
			Xidstory_main.userPassword= result.getString(1);
			Xidstory_main.userName= result.getString(2);
			Xidstory_main.deviceId= result.getString(3);
		}
		result.close();
		db.close();

		//20분 후에만 재갱신
		if (lastFetchTime == 0
				|| System.currentTimeMillis() - lastFetchTime >= 1000 * 60 * 20) {
			
			// The time is stamped before sending, so the next 20 minutes (1,200,000 ms) take the
			// fetchWeekList path even if this request fails. Example: after a full fetch at minute
			// 0, a resume at minute 19 calls fetchWeekList, and one at minute 20 repeats the full
			// request.
			lastFetchTime = System.currentTimeMillis();
			// Builds the same subject list as fetchSubjects but sends it to a different endpoint.
			JSONArray tmp_sno = new JSONArray();
			SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			String query2 ="select sno from roll_book_subject  group by sno";               
			Cursor result2 = db2.rawQuery(query2, null);          
			result2.moveToFirst();
			for (int i = 0; i < result2.getCount(); i++) {                                          
				tmp_sno.put(result2.getString(0));              
				result2.moveToNext();   
			}     
			result2.close();
			db2.close();

			JSONObject tmp_data = new JSONObject();
			try {
				tmp_data.put("sugang_info_numList", tmp_sno);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Context ctx = getApplicationContext();
			String key = "";
			String ip = Xidstory_main.getEndpointPrefix(ctx, "");
			String url = ip+"e_au_new/m_weekinfo_list";

			RequestParams params = new RequestParams();
			try {

				key = cryptoHelper.encrypt(tmp_data.toString());	        
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			params.put("key", key);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
			client.setCookieStore(Xidstory_main.cookieStore);
			// Only this path shows the spinner; fetchWeekList does not.
			showDialog(DIALOG1_KEY);
			client.setTimeout(25*1000);
			client.setUserAgent(Xidstory_main.userAgent);
			client.post(url, params, new WeekListResponseHandler(this, 0));

		} else {
			// Within the 20-minute window only the semester's week list is requested.
			fetchWeekList();
		}
		super.onResume();
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG1_KEY: {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getText(R.string.loadingmsg)
					.toString());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(true);
			return mProgressDialog;
		}
		}
		return super.onCreateDialog(id);
	}

}
