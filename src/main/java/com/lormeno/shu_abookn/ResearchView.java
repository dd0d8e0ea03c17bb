/*
 * Shows the survey targets for the signed-in user: onCreate binds the layout, the confirm and
 * cancel buttons and the list view, wires both buttons to ResearchViewClickListener with modes 0
 * and 1, and creates the encoder. Each onResume copies research, respondent and course values from
 * the intent extras into static fields and checks connectivity. It then posts an encrypted JSON
 * body holding only user_id to the researchuserview endpoint, and ResearchSaveHandler in mode 1
 * handles the reply. isNetworkUnavailable reports through showToast, which keeps one Toast in the
 * toast field and reuses it.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ResearchViewQuestionItem;
import app.attendance.ResearchViewClickListener;
import app.attendance.ResearchSaveHandler;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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

public class ResearchView extends Activity {
	
	//데이터 리스트 객체 및 배열 어댑터 객체
	public static ArrayList<ResearchViewQuestionItem> list;
	public static AttendanceAdapter adapter;
	
	public static ListView listView;
	
	public static Button confirmButton, cancelButton;
	
	public CryptoHelper encoder;
	
	public Toast toast = null;
	
	// 질문 번호(이게 식별번호)
	public static String researchNum = "";
	// 대상자 번호
	public static 	String responseUserNum = "";
	
	public static String sugangYear = "";
	public static String sugangSemester = "";
	public static String sugangSubCode = "";
	public static String sugangSubName = "";
	public static String sugangClass = "";
	
	@Override
    public final void onCreate(Bundle savedInstanceState) 
	{					
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.research_view);
                     	
		// Status bar 영역 침범을 위한 레이아웃 전체 화면 전환
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
		{
			View relativeLayout = findViewById(R.id.background_view);
			InsetsPaddingListener2 paddingListener = new InsetsPaddingListener2
		     		(22 // Index
		     		 ); 
		       
			ViewCompat.setOnApplyWindowInsetsListener(relativeLayout, paddingListener); 
		}
         
        confirmButton = (Button) findViewById(R.id.confirm_button);        
		
        Button submitButton = (Button) findViewById(R.id.moreButton);
        listView = (ListView) findViewById(R.id.listView);
             
        cancelButton = (Button) findViewById(R.id.cancel_button); // 철회 버튼
        
        // 확인 버튼
        confirmButton.setOnClickListener( new ResearchViewClickListener(this, 0) );
        
        // 답변 수정(철회) 버튼
        cancelButton.setOnClickListener( new ResearchViewClickListener(this, 1) );
        
        // Must exist before onResume, which encrypts the request with it.
        encoder = new CryptoHelper(14);
		
	} // End OnCreate

	@Override
	public final void onResume() {		
		
		TextView titleView = Xidstory_main.gradeView;
		
		Bundle bundle = getIntent().getExtras();
		
		// extras가 있는지 꼭 검사한다.
		if(bundle != null) 
		{
			researchNum = bundle.getString("researchnum");
			responseUserNum = bundle.getString("response_usernum");
			sugangYear = bundle.getString("sugang_year");
			sugangSemester = bundle.getString("sugang_semester");
			sugangSubCode = bundle.getString("sugang_sub_code");
			sugangSubName = bundle.getString("sugang_sub_name");
			sugangClass = bundle.getString("sugang_class");
		}
		else {
			// super.onResume is still called on this early exit, as Android requires for every
			// onResume.
			super.onResume();
			return;
		}
		
		// 네트워크 연결 확인
		if(isNetworkUnavailable()) {
			// With no network the method stops after the toast shown by isNetworkUnavailable, so
			// no request is made.
			super.onResume();
			return;
		}
		
		String url = "";
		String userid = Xidstory_main.userId;
        // The base address comes from a string resource, and the endpoint name is appended to it.
        url += getResources().getString(2131493214) + "researchuserview";
		
		//개인정보 암호화 필요!
        String request = "";
        JSONObject xidps = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		
		// 질문 데이터 생성
		try 
		{			
			xidps.put("user_id", userid);
			// Only user_id goes in the body; the values read from the extras stay in static fields
			// and are not sent.
			jsonRequest.put("xidps", xidps);			
			
		} catch(JSONException error) 
		{
			error.getMessage();
		}
		
		request = jsonRequest.toString();
		
		// 서버에 요청하기
		RequestParams params;
		try {					
			// The JSON text is encrypted and sent as the one form field param; on an encoding
			// error an empty param is sent instead.
			params = RequestHelper.buildParams("param", encoder.encrypt(request));
		} catch (UnsupportedEncodingException e1) {
			e1.getMessage();
			params = RequestHelper.buildParams("param", "");
		}
	    
	    // 설문 대상 목록 실행
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.setUserAgent(Xidstory_main.userAgent);
	    // The reply arrives asynchronously, after onResume has returned.
	    client.post(url, params, new ResearchSaveHandler(this, 1) );
	    
	    super.onResume();
	    
	} //end onResume 
	
    // Network availability check function
    public final boolean isNetworkUnavailable()
  	{
  		// Set to true, after a toast, only when neither network type 0 (mobile) nor type 1 (Wi-Fi)
  		// reports CONNECTED; any exception is swallowed and leaves it false, so the caller goes
  		// ahead with the request.
  		boolean isExceptionRaised = false;		
  		
  		try
  		{ 				
  			// Network availability
  			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);	
  			
  			// Example: mobile info null and Wi-Fi DISCONNECTED gives true here. With mobile null
  			// and Wi-Fi CONNECTED this test fails, the next getNetworkInfo(0).getState() throws,
  			// and the catch makes the result false.
  			if (    (connManager.getNetworkInfo(0) == null || connManager.getNetworkInfo(0).getState() == null) &&
  					(connManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED ) )
  			{
  				// display message
  				String message = getText(R.string.network_status_message).toString();
  				
  				showToast(message);
  				
  				isExceptionRaised = true;	        			
  			}
  			else if (   (connManager.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED) &&
  						(connManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED ) )
  			{
  				// display message
  				String message = getText(R.string.network_status_message).toString();
  				
  				showToast(message);
  				
  				isExceptionRaised = true;
  			}
  			
  		}catch(Exception e){
  			
  		}
  		
  		return isExceptionRaised;
  	}
    
    // 재사용 가능 토스트
  	public final void showToast(String message)
  	{				
  		// 최초
  		if(toast == null)
  		{
  			// The first call creates the Toast; later calls reuse it with the new text.
  			toast = Toast.makeText(this, message, 
					  Toast.LENGTH_SHORT);
  		}
  		// 재사용
  		else
  		{
  			toast.setText(message);
  		}	
  		
  		// Gravity is applied again on every call: centered, with a 100-pixel y offset.
  		toast.setGravity(Gravity.CENTER, 0, 100);
  		toast.show();	
  	}
}
