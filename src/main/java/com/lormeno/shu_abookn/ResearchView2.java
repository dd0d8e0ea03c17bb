/*
 * Shows one lecture survey in detail. onCreate binds the title, info and kind labels, the list and
 * two buttons wired to SurveySubmitListener with modes 0 and 1, and creates the encoder. It then
 * reads the intent extras and, if the network is up, posts an encrypted JSON body with the user
 * id, lecture list number, course code and class to the alectureuserview endpoint. Unlike
 * ResearchView, the request is sent once, from onCreate, so returning to the screen does not
 * reload it; onResume only calls super. Views, course values and the answer array are static, so
 * they are reachable without an instance reference.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener2;
import app.attendance.SurveyResponseHandler;
import app.attendance.SurveySubmitListener;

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

public class ResearchView2 extends Activity {
	
	// UI 객체
	public static TextView titleView;
	public static TextView firstInfoView;
	public static TextView secondInfoView;
	
	//데이터 리스트 객체 및 배열 어댑터 객체
	public static ArrayList items;	
	public static AttendanceAdapter questionAdapter;
	
	public static ListView questionListView;
	
	public static Button leftButton, rightButton;
	
	/**
	 * Shows the midterm or final label, chosen from the kind extra.
	 */
	public static TextView kindView; // 과제 종류 출력 뷰
	
	public CryptoHelper encoder;
	
	public Toast toast = null;
	
	public static String sugangSubCode = "";
	public static String sugangClass = "";
	
	public static String lectureListNum ="";
	
	public static String selectedAnswers[];
	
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
		     		(23 // Index
		     		 ); 
		       
			ViewCompat.setOnApplyWindowInsetsListener(relativeLayout, paddingListener); 
		}
		
		titleView = (TextView) findViewById(R.id.titleTextView); // 매개변수는 ID.item
		firstInfoView = (TextView) findViewById(R.id.firstInfoTextView); // 매개변수는 ID.item
		secondInfoView = (TextView) findViewById(R.id.secondInfoTextView); // 매개변수는 ID.item
		
		kindView = (TextView) findViewById(R.id.kindTextView); // 과제 구분 레이블
         
        leftButton = (Button) findViewById(R.id.confirm_button); 
        Button moreButton = (Button) findViewById(R.id.moreButton);
        questionListView = (ListView) findViewById(R.id.listView);
             
        rightButton = (Button) findViewById(R.id.cancel_button); // 설문 제출 버튼
        
        // This title is only a fallback; it is replaced by the kind_1 string whenever extras are
        // present.
        titleView.setText("설문 상세");
        
        // 좌측 버튼
        leftButton.setOnClickListener( new SurveySubmitListener(this, 0) );
        
        // 우측 버튼
        rightButton.setOnClickListener( new SurveySubmitListener(this, 1) );
        
        encoder = new CryptoHelper(14);
        
		String url;
		
		Bundle bundle = getIntent().getExtras();
		
		// extras가 있는지 꼭 검사한다.
		if(bundle != null) 
		{
			String researchNum = bundle.getString("researchnum"); // 식별번호			
			// These three values are kept in static fields and are also sent in the request below.
			lectureListNum = bundle.getString("lecture_list_num"); // 수강번호		
			sugangSubCode = bundle.getString("sugang_sub_code"); // 수강과목코드
			sugangClass = bundle.getString("sugang_class"); // 수강분반			
			// The kind extra must be present, because equals is called on it below.
			String kindCode = bundle.getString("kind"); // 설문 구분
			
			titleView.setText(getText(R.string.kind_1));
			
			// "1" shows the midterm label and "2" the final label; any other code leaves kindView
			// with its layout text.
			if(kindCode.equals("1")) 
			{
				kindView.setText("구분: 중간평가");
			}
			else if(kindCode.equals("2")) 
			{
				kindView.setText("구분: 기말평가");
			}
			
		}
		else {
			// Without extras no request is sent, and the views keep the texts set above.
			return;
		}
		
		// 네트워크 연결 확인
		if(isNetworkUnavailable()) {
			// With no network, the toast from isNetworkUnavailable is the only feedback and no
			// request is made.
			return;
		}
		
		// 정보 네트워크 통해 뷰에 표시
		url = getResources().getString(R.string.service_server);
		// The endpoint name is appended to the configured server base address.
		url += "alectureuserview";
		
		//개인정보 암호화 필요!
		String userId = Xidstory_main.userId;
        String request = "";
        JSONObject xidps = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		
		// 데이터 생성
		try 
		{						
			xidps.put("user_id", userId);
			
			xidps.put("lecture_list_num", lectureListNum);
			xidps.put("sugang_sub_code", sugangSubCode);
			xidps.put("sugang_class", sugangClass);
			// The fields are nested under xidps, e.g.
			// {"xidps":{"user_id":...,"lecture_list_num":...,"sugang_sub_code":...,"sugang_class":...}}.
			jsonRequest.put("xidps", xidps);			
			
		} catch(JSONException error) 
		{
			error.getMessage();
		}
		
		request = jsonRequest.toString();
		
		// 서버에 요청하기
		RequestParams params;
		try {					
			// The JSON text goes through the encoder and is sent as the form field param; if
			// encoding throws, an empty param is posted instead.
			params = RequestHelper.buildParams("param", encoder.encrypt(request));
		} catch (UnsupportedEncodingException e1) {
			e1.getMessage();
			params = RequestHelper.buildParams("param", "");
		}
	    
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.setUserAgent(Xidstory_main.userAgent);
	    // SurveyResponseHandler with mode 1 fills the views when the asynchronous reply
	    // arrives.
	    client.post(url, params, new SurveyResponseHandler(this, 1) );
        
	} // End OnCreate

	@Override
	public final void onResume() 
	{	
	    // Nothing is reloaded here; the data requested in onCreate stays until the activity is
	    // created again.
	    super.onResume();
	} //end onResume 
	
    // Network availability check function
    public final boolean isNetworkUnavailable()
  	{
  		// Becomes true only when both mobile (type 0) and Wi-Fi (type 1) are not CONNECTED. An
  		// exception, such as a null mobile entry reaching the second test, leaves it false, so
  		// onCreate goes on with the request.
  		boolean isExceptionRaised = false;		
  		
  		try
  		{ 				
  			// Network availability
  			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);	
  			
  			// Example: mobile info null and Wi-Fi DISCONNECTED takes this branch, shows the
  			// network message and returns true.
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
  			// One Toast per activity: it is created on the first call and given new text on later
  			// calls.
  			toast = Toast.makeText(this, message, 
					  Toast.LENGTH_SHORT);
  		}
  		// 재사용
  		else
  		{
  			toast.setText(message);
  		}	
  		
  		// The position is set on every call: centered, with a 100-pixel y offset.
  		toast.setGravity(Gravity.CENTER, 0, 100);
  		toast.show();	
  	}
}
