/*
 * Shows the respondents to one survey answer: onCreate binds the layout, confirm button and list
 * view and creates the encoder. Then onResume copies the research, question and answer numbers
 * from the intent extras into static fields and posts them, encrypted, to the
 * aresearchanswerresult endpoint, where a ResponseHandler takes the reply. loadMembers reads the
 * local psresearchuser table into ResearchMemberItem objects and binds them to the list through an
 * AttendanceAdapter; it uses memberListView, so it must run after onCreate. The list, adapter,
 * views and numbers are static, so they are reachable without an instance reference and each new
 * instance overwrites them.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ResponseHandler;
import app.attendance.ResearchMemberItem;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.RequestHelper;
import androidx.core.view.ViewCompat;

public class ResearchMemberList extends Activity implements View.OnTouchListener {
	/**
	 * Rebuilt on every loadMembers call and holds ResearchMemberItem entries in user_name order.
	 */
	public static ArrayList memberList;
	public static AttendanceAdapter adapter;	
	
	public static Button submitButton;
	
	public static ListView memberListView;
	
	//질문번호
	public static String questionNum;
	// 설문번호
	public static String researchNum;
	// 답변번호
	public static String answerNum;
	
	public static Toast toast;
	
	/**
	 * Set in onCreate; onResume needs it before it builds the request.
	 */
	public CryptoHelper encoder;
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.research_member_list);
        
        // Status bar 영역 침범을 위한 레이아웃 전체 화면 전환
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	        // On Android 10 and later the root view gets a window insets listener; on older
	        // versions none is set.
	        View relativeLayout = findViewById(R.id.background_view);
	        InsetsPaddingListener2 paddingListener = new InsetsPaddingListener2
		     		(21 // Index
		     		 ); 	       
	        ViewCompat.setOnApplyWindowInsetsListener(relativeLayout, paddingListener); 
        }
        
        submitButton = (Button) findViewById(R.id.confirm_button);
        
        memberListView = (ListView) findViewById(R.id.listView);        
        
        encoder = new CryptoHelper(14);
        
        // event handler
        submitButton.setOnClickListener(new SharedButtonClickListener(8, this) );        
	}	
	
	@Override
	public final void onResume() {		
		super.onResume();
		
		TextView titleView = Xidstory_main.gradeView;
		String url = "";
		String request = "";
		RequestParams params;
		AsyncHttpClient client;
		JSONObject xidps = null, jsonRequest = null;
		
		Bundle bundle = getIntent().getExtras();
		
		// extras가 있는지 꼭 검사한다.
		if(bundle != null) 
		{
			researchNum = bundle.getString("researchnum");
			
			questionNum = bundle.getString("questionnum");
			answerNum = bundle.getString("answernum");
		}
		else {
			// Without extras no request is sent, and the static numbers keep whatever values an
			// earlier instance left.
			return;
		}		
			
		url = getResources().getString(R.string.service_server);
        // The endpoint name is appended directly, so the service_server string must already end
        // with a separator.
        url += "aresearchanswerresult";
		
		//개인정보 암호화 필요!
        xidps = new JSONObject();
		jsonRequest = new JSONObject();
		
		// 답변 데이터 생성
		try {			
			xidps.put("researchnum", researchNum);
			xidps.put("questionnum", questionNum);
			xidps.put("answernum", answerNum);
			
			// The fields are nested under an xidps key, e.g.
			// {"xidps":{"researchnum":...,"questionnum":...,"answernum":...}}.
			jsonRequest.put("xidps", xidps);			
			
		}catch(JSONException error) {
			error.getMessage();
		}
		
		request = jsonRequest.toString();
		
		try {
			// The whole JSON text passes through the encoder and is sent as the single form field
			// param.
			params = RequestHelper.buildParams("param", encoder.encrypt(jsonRequest.toString()));
		} catch (UnsupportedEncodingException error) {
			error.printStackTrace();
			// If encoding throws, the request still goes out, with an empty param value.
			params = RequestHelper.buildParams("param", "");
		}
		
		client = new AsyncHttpClient();
	    client.setUserAgent(Xidstory_main.userAgent);
	    // The post is asynchronous: onResume returns at once, ResponseHandler handles the reply,
	    // and every resume sends a new request.
	    client.post(url, params, new ResponseHandler(11, this));
		
	} //end onResume 
	
	// load member items from the SQLite DB
    public final void loadMembers(){
    	// Opens the app-private xid_menu database, creating it if it does not exist yet.
    	SQLiteDatabase db = 
    			openOrCreateDatabase ("xid_menu", Context.MODE_PRIVATE, null);
		
		Cursor cursor = null;
		int numRows = 0;
		// Rows come back sorted by user_name, which fixes the order the adapter shows.
		cursor = db.rawQuery("select * from psresearchuser order by user_name",null);
		numRows = cursor.getCount();
		// On an empty table numRows is 0, so the loop body never runs and the adapter gets an
		// empty list.
		cursor.moveToFirst();
		
		memberList = new ArrayList<>(1);
		memberList.clear();
    	
		// 쿼리 데이터 구성
		for(int i = 0; i < numRows; i++) {
			cursor.getString(1);
			cursor.getString(2);
			// Column indexes are zero-based, so the fourth and fifth columns of each row become
			// the item's first and second fields.
			String first = cursor.getString(3);
			String second = cursor.getString(4);
			cursor.getString(5);
			cursor.getString(6);
			cursor.getString(7);
			cursor.getString(8);
			cursor.getString(9);
			cursor.getString(10);
			cursor.getString(11);
    		
    		ResearchMemberItem member = new ResearchMemberItem();
    		member.first = first;
    		member.second = second;
    		
    		memberList.add(member);
    		
    		cursor.moveToNext(); // 다음 레코드 레이블로 이동
		}
		// Values are already copied into ResearchMemberItem strings, so closing the cursor and database
		// here does not affect the adapter.
		cursor.close();
		db.close();
		
  		// define the array adapter
  		adapter = new AttendanceAdapter(this, 
  				  getApplicationContext(),
  				  memberList,
  				  7);
  				
  		memberListView.setDividerHeight(1);
  		// Setting the new adapter replaces any list shown by an earlier call.
  		memberListView.setAdapter(adapter);
  		
  		adapter.notifyDataSetChanged();
    }
    
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal view handling goes on.
		return false;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_tab, menu);
		
		return true;
	}
	
}
