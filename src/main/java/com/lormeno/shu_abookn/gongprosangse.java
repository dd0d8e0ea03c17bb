/*
 * Shows the gong_list rows that match one date, course or student, and sends the rows marked in
 * Check to the server with either an approval or a return status. onResume copies the login fields
 * from xid_log2 into the static fields of Xidstory_main. It then reads "gubun" and "code" from the
 * intent extras and calls loadSugangList, which fills the static item list and the parallel Check
 * array and binds them to the list view through AttendanceAdapter. sendApprovalRequest and
 * sendReturnRequest read Check and item by the same index, so they expect loadSugangList to have
 * run first. Each one encrypts a JSON body with cipher, posts it to the same endpoint, and passes
 * the reply to GongprosangseResponseHandler.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.GongprosangseClickListener;
import app.attendance.AttendanceAdapter;
import app.attendance.GongprosangseResponseHandler;
import app.attendance.InsetsPaddingListener;
import app.attendance.TimeItem;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gongprosangse extends Activity implements View.OnTouchListener
{

	/**
	 * Stays null until onCreateDialog is asked for the Progress_Dialog id; after that it holds the
	 * spinner dialog that was built.
	 */
	public ProgressDialog Dialog;
	//변수-------------------//

	public static LinearLayout process;
	/**
	 * These view and list fields are static, so they always hold the objects of the most recently
	 * created instance, and other classes can reach them through the class name.
	 */
	public static TextView empty;
	public static Toast m_Toast;
	public static ListView listview;
	public static AttendanceAdapter adapter;
	/**
	 * Rows of the latest query, in query order; the row at index i here belongs to Check[i].
	 */
	public static ArrayList<TimeItem> item;
	public ImageButton btnMenu;//버튼

	public CryptoHelper cipher;

	public static String gubun = "";
	public static String code = "";
	/**
	 * Has one flag per loaded row and is rebuilt all false on every loadSugangList; both send
	 * methods include row i only when Check[i] is true.
	 */
	public static boolean[] Check;//조회시 생성
	/**
	 * onCreateDialog answers only this id (1) with the spinner; it hands any other id to Activity.
	 */
	final int Progress_Dialog = 1;

	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{

		// Returning false leaves the touch unconsumed, so the view still handles it in its normal
		// way.
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyuxgongprosangse);
		// The insets listener that adjusts padding is attached to the content row only on API 29
		// (Q) and above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
		{
			View contentRow = findViewById(R.id.hyux_content_row);
			InsetsPaddingListener insetsListener = new InsetsPaddingListener(28);
			ViewCompat.setOnApplyWindowInsetsListener(contentRow, insetsListener);
		}
		//버튼 선언------------------            

		btnMenu = (ImageButton)findViewById(R.id.btnMenu);

		listview = (ListView)findViewById(R.id.listView1);

		empty = (TextView) findViewById(R.id.empty);
		// The screen starts with the empty message shown and the list hidden; loadSugangList swaps
		// them once it finds rows.
		empty.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);			

		//로딩바
		process = (LinearLayout) findViewById(R.id.process);
		process.setVisibility(View.GONE);

		item = new ArrayList<TimeItem>(1);
		// The cipher is built once here and reused by both send methods.
		cipher = new CryptoHelper(14);

        // All three buttons share GongprosangseClickListener, and the second argument (0, 1 or 2)
        // tells them apart.
        btnMenu.setOnClickListener(new GongprosangseClickListener(this, 0));

        ((Button)findViewById(R.id.btnCretUrl)).setOnClickListener(new GongprosangseClickListener(this, 1));
	
        ((Button)findViewById(R.id.curcheckBnt)).setOnClickListener(new GongprosangseClickListener(this, 2));


	}

	@Override
	public final Dialog onCreateDialog(int id)
	{

		switch(id)
		{
			case Progress_Dialog:
                Dialog = new ProgressDialog(gongprosangse.this);
                Dialog.setMessage(getText(2131492928).toString());
                Dialog.setIndeterminate(true);
                Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // A cancelable dialog can be dismissed with the back key.
                Dialog.setCancelable(true);

				return Dialog;
			default:
				return super.onCreateDialog(id);
		}

	}
	/**
	 * gubun picks the column that is filtered: "0" matches sugang_date, "1" matches
	 * sugang_info_num and "2" matches sugang_student_id, with code as the value; the results are
	 * always ordered by sugang_date. These parameters hide the static fields of the same names.
	 */
	public final void loadSugangList(String gubun, String code) {


        // Each call opens its own database handle and closes it after reading.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        Cursor cursor_s = null;

        // The shared list is cleared in place rather than replaced, so rows from an earlier load
        // do not pile up.
        if(item != null)
        {
            item.clear();
        }
        if(gubun.equals("0"))
        {
            String select_date_s = "select * from gong_list where sugang_date = ? order by sugang_date";
            cursor_s = db.rawQuery(select_date_s, new String[]{String.valueOf(code)});

        }
        else if(gubun.equals("1"))
        {
            String select_date_s = "select * from gong_list where sugang_info_num = ? order by sugang_date";
            cursor_s = db.rawQuery(select_date_s, new String[]{String.valueOf(code)});

        }
        else if(gubun.equals("2"))
        {
            String select_date_s = "select * from gong_list where sugang_student_id = ? order by sugang_date";
            cursor_s = db.rawQuery(select_date_s, new String[]{String.valueOf(code)});

        }
        cursor_s.moveToFirst();

        // Check is sized to the row count, so 3 matching rows give three false flags; the loop
        // starts at moveToFirst and calls moveToNext once per row.
        Check = new boolean[cursor_s.getCount()];
        for(int i=0; i<cursor_s.getCount(); i++) {


            // With gong_list laid out by the CREATE TABLE in gongprotab1, the indexes are: 1
            // sugang_student_id, 2 sugang_student_name, 3 sugang_week_info_num, 5 sugang_name, 6
            // sugang_year, 7 sugang_date, 8 sugang_starttime, 9 sugang_endtime, 10 stu_log, 11
            // g_status, 12 admission_time, 14 pro_log and 15 return_msg.
            String sugangDateTime = cursor_s.getString(3);
            String sugangTypeName = cursor_s.getString(5);
            String sugangKindCurriculum = cursor_s.getString(10);
            String sugangStudendId = cursor_s.getString(1);
            String sugangWeekInfoNum = cursor_s.getString(2);
            String sugangSecName = cursor_s.getString(11);
			String sugangInfoNum = cursor_s.getString(12);
			String gStatus = cursor_s.getString(14);
			String returnMsg = cursor_s.getString(15);
			String proLog = cursor_s.getString(6);
			String gGubun = cursor_s.getString(7);
			String proGubun = cursor_s.getString(8);
			String proCard = cursor_s.getString(9);

            // In the item, weekInfoNum takes column 3, title column 5, reason stu_log, status
            // g_status, date sugang_date, and startTime and endTime columns 8 and 9.
            TimeItem ti = new TimeItem();
            ti.weekInfoNum = sugangDateTime;
            ti.title = sugangTypeName;
            ti.reason = sugangKindCurriculum;
            ti.studentId = sugangStudendId;
            ti.status = sugangSecName;
            ti.date = gGubun;
            ti.startTime = proGubun;
            ti.endTime = proCard;

            item.add(ti);
            Check[i] = false;
            cursor_s.moveToNext();
        }
        cursor_s.close();
        db.close();
	       // With no rows, the empty message stays; otherwise a new adapter is built over item on
	       // every load.
	       if(item.size()==0)
	        {
	        	listview.setVisibility(View.GONE);			
	   	        empty.setVisibility(View.VISIBLE);
	   	        	
	        }
	        else
	        {
	        
	   	        empty.setVisibility(View.GONE);
	        	listview.setVisibility(View.VISIBLE);
	        	
        adapter = new AttendanceAdapter(gongprosangse.this,getApplicationContext(), item, 26,false);

        listview.setDividerHeight(0);
        listview.setAdapter(adapter);
        
        
        adapter.notifyDataSetChanged();
      
	        }
	        // The loading bar is hidden whether or not any rows were found.
	        process.setVisibility(View.GONE);

		

}
	/**
	 * Sends every marked row as a pair of student id and week info number, with g_status "2" and
	 * the message. Double and single quotes are removed from the message first, so He said "no" is
	 * sent as He said no.
	 */
	public final void sendReturnRequest(String returnMsg) throws JSONException {

        String encryptText = "";
        ArrayList<String> names = new ArrayList<>();
        String returnM = returnMsg.replaceAll("\"", "");
        returnM = returnM.replaceAll("'","");
        JSONArray data = new JSONArray();
        // This loop walks the Check and item that loadSugangList built, so the indexes line up
        // with the rows on screen.
        for(int i = 0; i < Check.length; i++){
            if(Check[i]){
                TimeItem tm = item.get(i);
                JSONObject param = new JSONObject();
                param.put("sugang_student_id", tm.studentId);
                param.put("sugang_week_info_num", tm.weekInfoNum);
                data.put(param);
            }
        }


        // Approval and return post to the same path and differ only in the g_status they send and
        // in the fields that go with it.
        String webUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "e_d_new/sendmchk_gonggyeol_admission";
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("g_status","2");
            object.put("return_msg", returnM);
            object.put("target", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String paramsString = object.toString();
        // If encryption throws, encryptText stays empty and the post is still sent.
        try { encryptText = cipher.encrypt(object.toString()); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        // params, the name "key" and the encrypted text go to RequestHelper.createClient, which
        // returns the client that does the post.
        AsyncHttpClient client = RequestHelper.createClient(params,"key", encryptText);
        // The cookie store and user agent come from Xidstory_main, as for every post in these
        // screens; the timeout of 25000 ms is 25 seconds.
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        // The response handler gets mode 1 here and mode 0 in sendApprovalRequest.
        client.post(webUrl, params, new GongprosangseResponseHandler(this, 1));

    }

    /**
     * Approves the marked rows with g_status "1", the group of the rows as g_gubun, and fixed
     * pro_log and sugang_attend_kind values. If no row is marked, gGubun stays empty and a post
     * with an empty target array still goes out.
     */
    public final void sendApprovalRequest() throws JSONException {

        String encryptText = "";
       ArrayList<String> names = new ArrayList<>();
        JSONArray data = new JSONArray();
        String gGubun = "";
        int gubunCount = 0;
        // The group of a row is the text before the first '-' in tm.reason (column 10). gubunCount
        // counts changes between consecutive ticked rows. For example, A-1, A-2, B-1 gives one
        // change, so nothing is sent.
        for(int i = 0; i < Check.length; i++){
            if(Check[i]){
                TimeItem tm = item.get(i);
                JSONObject param = new JSONObject();
                param.put("sugang_student_id", tm.studentId);
                param.put("sugang_week_info_num", tm.weekInfoNum);
                // The first marked row only records its group, and each later row is compared with
                // the row before it. A reason with no '-' counts as a group on its own.
                if(!gGubun.equals("")) {
                	if(!gGubun.equals(tm.reason.split("-")[0])){
                		gubunCount++;
                	}
                }
                gGubun = tm.reason.split("-")[0];
                data.put(param);
            }
        }
        // This stops before any network work; the toast tells the user that absences with
        // different reasons cannot be handled in one go.
        if(gubunCount>0){
			showToast("다른사유의 유고결석을 한번에 처리 할 수 없습니다.");
			return;
		}

        String webUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "e_d_new/sendmchk_gonggyeol_admission";
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("g_status","1");
            // When gubunCount is 0, every marked row has the same group, so the value of the last
            // row stands for all of them.
            object.put("g_gubun", gGubun);
            object.put("pro_log", "승인");
            object.put("sugang_attend_kind", "92");
            object.put("target", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String paramsString = object.toString();
        try { encryptText = cipher.encrypt(object.toString()); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        AsyncHttpClient client = RequestHelper.createClient(params,"key", encryptText);
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(webUrl, params, new GongprosangseResponseHandler(this, 0));
    }

	/**
	 * One static Toast is reused, so a new message replaces the one on screen instead of queuing
	 * behind it. The first call creates it with the application context.
	 */
	public final void showToast(String msg) {
		if (m_Toast == null) {
			m_Toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			m_Toast.setText(msg);
		}
		m_Toast.show();
	}

	/**
	 * Runs on every return to the screen: it copies the first row of xid_log2 into Xidstory_main,
	 * then reloads the list from the extras.
	 */
	@Override
	public final void onResume() {

		// 사용자정보 가져오기
		SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		cursor.moveToFirst();

		// When xid_log2 is empty, the Xidstory_main fields keep whatever values they had before.
		if (cursor.getCount() > 0) {
			Xidstory_main.userId = cursor.getString(0);
			Xidstory_main.userPassword = cursor.getString(1);
			Xidstory_main.userName = cursor.getString(2);
			Xidstory_main.deviceId = cursor.getString(3);
		}
		cursor.close();
		db.close();


		
		// With no extras, nothing is loaded and the empty message stays on screen.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){

			gubun = bundle.getString("gubun");
			code = bundle.getString("code");
			loadSugangList(gubun, code);
		}



		super.onResume();
	}
}
