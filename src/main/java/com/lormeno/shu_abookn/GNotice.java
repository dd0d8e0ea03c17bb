/*
 * Shows the notices stored in the local "xid_menu" database and asks the server for new ones.
 * onCreate builds the list view and creates the roll_book_gnotic table. onResume loads the saved
 * login into Xidstory_main and, when the network is up, posts to "notice_receiverlist" through
 * ResponseHandler(4, this). getQry rebuilds the list from unhidden rows, or shows a single
 * placeholder item when none exist. The list view and list data are kept in static fields, and
 * onDestroy clears the list view only when it belongs to that instance.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ItemLongClickListener;
import app.attendance.ListItemAdapter;
import app.attendance.NoticeItem;
import app.attendance.ResponseHandler;
import app.attendance.StaticItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class GNotice extends Activity implements View.OnTouchListener {
	public static ListView noticeListView;
	public CryptoHelper cryptoHelper;
	
	/**
	 * adapter_f shows the placeholder item when there are no notices, and adapter shows the real
	 * list.
	 */
	public static ListItemAdapter adapter_f;
	public static ArrayList list;
	public static AttendanceAdapter adapter;

	public static Toast mToast;

	public ProgressDialog progressDialog;

	public static ArrayList mListData;
	public final StaticItemClickListener itemClickListener = new StaticItemClickListener(1);
	public final ItemLongClickListener itemLongClickListener = new ItemLongClickListener(1, this);

	
	
	/**
	 * Returns early once onDestroy has cleared the static list view. It needs list to be created
	 * by onCreate, because list.add would fail on null.
	 */
	public void getQry() {
		if (GNotice.noticeListView == null) {
			return;
		}
		SQLiteDatabase sql_db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
		
		if(list!=null){
		list.clear();
		}
		     // Because notice_num is a TEXT column, the descending order compares strings, so "9"
		     // comes before "10".
		     String  qry="select * from roll_book_gnotic where notice_etc_2 = '0' "+" order by notice_num desc";
			
			  Cursor cursor=sql_db.rawQuery(qry, null);
		      cursor.moveToFirst();
		      for(int i=0; i<cursor.getCount();i++){
		       // Column indexes follow the table as created in onCreate: 1 is notice_num, 4
		       // sender_name, 6 notice_message and 7 notice_etc_1.
		       String p_id= cursor.getString(1);
		       String p_name= cursor.getString(4);
		       String p_massge= cursor.getString(6);
		       String p_date= cursor.getString(7);
		      NoticeItem noticeItem=new NoticeItem(p_id, p_name, p_massge,p_date);
		       String ha=cursor.getString(1);
		       list.add(noticeItem);
		       cursor.getString(4);
		     
		       cursor.moveToNext();
		      } 
		      
        // With no rows, a single placeholder item goes to ListItemAdapter in mode 0 instead of an
        // empty list.
        if(cursor.getCount()==0) {	
         //nodata여부 판단
        mListData=new ArrayList(1);
          if(mListData.size()>0){
        	  mListData.clear();
          }
				NoticeItem noticeItem=new NoticeItem("1", "1", "1","1");
		  		mListData.add(noticeItem);
				adapter_f = new ListItemAdapter(this,this.getApplicationContext(), mListData, 0);
				
				GNotice.noticeListView.setDividerHeight(0);
				GNotice.noticeListView.setAdapter(adapter_f);
				adapter_f.notifyDataSetChanged();
			}else {
				adapter = new AttendanceAdapter( this,this.getApplicationContext(), list);// 어댑터를 생성
				GNotice.noticeListView.setDividerHeight(0);
				GNotice.noticeListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
          cursor.close();
          sql_db.close();
	}

/**
 * The notice table is created here, so getQry and the response handling can read it on a fresh
 * install.
 */
public void onCreate(Bundle lSaveInstanceState) {
		super.onCreate(lSaveInstanceState);
		setContentView(2131296316);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainabook1), new InsetsPaddingListener2(3));
		}
		
		TextView aa = (TextView) findViewById(R.id.notice_title2);
		GNotice.noticeListView = (ListView) findViewById(R.id.notice_listView1);
		noticeListView.setOnItemClickListener(itemClickListener);
		noticeListView.setOnItemLongClickListener(itemLongClickListener);
		
		list = new ArrayList(1);
		View btn_reflash =(ImageButton) findViewById(R.id.imageButton1);

		cryptoHelper = new CryptoHelper(14);
		btn_reflash.setOnClickListener(new SharedButtonClickListener(0, this));
		SQLiteDatabase sql_db = openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, null);
		// 데이터베이스 테이블 생성
				sql_db.execSQL("create table if not exists "
						+ "roll_book_gnotic(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "notice_num TEXT,"
						+ "notice_kind TEXT,"
						+ "sender_id TEXT,"
						+ "sender_name TEXT,"
						+ "receiver_id TEXT,"
						+ "notice_message TEXT,"
						+ "notice_etc_1 TEXT,"
						+ "notice_etc_2 TEXT"
						+");");
		sql_db.close();
	}

	@Override
	public void onResume() {
		TextView btn_upload2=Xidstory_main.emptyView;
		
		SQLiteDatabase sql_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		String indt= "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2";
		Cursor cursor=sql_db.rawQuery(indt, null);
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			Xidstory_main.userId= cursor.getString(0);
			Xidstory_main.userPassword = cursor.getString(1);
			Xidstory_main.userName = cursor.getString(2);
			Xidstory_main.deviceId = cursor.getString(3);
		}
		cursor.close();
		// Requests are skipped while Xidstory_main.isLocked is "1"; the saved login above is still
		// loaded.
		if (!Xidstory_main.isLocked.equals("1")) {
			// 네트워크 미연결이면 요청을 보내지 않는다
			boolean network_ok = true;
			try {
				// Network types 0 and 1 are mobile and Wi-Fi. A toast is shown only when neither
				// one is connected. Any exception is ignored and leaves network_ok true, so the
				// request is still sent.
				ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectManager.getNetworkInfo(0) != null
						&& connectManager.getNetworkInfo(0).getState() != null) {
					if ((connectManager.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED)
							&& (connectManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED)) {
						showToast(getText(2131492987).toString());
						network_ok = false;
					}
				} else {
					if (connectManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
						showToast(getText(2131492987).toString());
						network_ok = false;
					}
				}
			} catch (Exception e) {

			}
			if (network_ok) {
			String countUrl = Xidstory_main.getEndpointPrefix(this.getApplicationContext(), "") + "notice_receiverlist";
			AsyncHttpClient httpClient = new AsyncHttpClient();
			
				httpClient.setCookieStore(Xidstory_main.cookieStore);
				httpClient.setTimeout(25000);
				httpClient.setUserAgent(Xidstory_main.userAgent);
			// The post sends no parameters; the user is identified by the shared cookie store and
			// user agent.
			httpClient.post(countUrl, null, new ResponseHandler(4, this));
			}
		}
		sql_db.close();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Compares the context so an older instance being destroyed does not clear a list view
		// that a newer instance has already set.
		if (GNotice.noticeListView != null && GNotice.noticeListView.getContext() == this) {
			GNotice.noticeListView = null;
		}
		super.onDestroy();
	}


/**
 * Returns false so touches are not consumed and go on to the views' normal handling.
 */
public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
public void showToast(String msg) {
	if (mToast == null) {
		mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	} else {
		mToast.setText(msg);
	}
	mToast.show();
}

 /**
  * Dialog id 1 is a spinner progress dialog that the user can cancel; any other id goes to the
  * default handling.
  */
 @Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getText(2131492928)
					.toString());
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			return progressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
}
