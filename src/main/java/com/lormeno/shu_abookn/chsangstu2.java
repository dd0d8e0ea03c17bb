/*
 * Runs a class check-in screen. onCreate reads the class data from the launching Intent, shows it,
 * and uses the policy and detail flags either to switch check-in off or to post an encrypted
 * absentstudentcheck request. It then takes the earliest start and latest end time for the passed
 * schedules from local SQLite and blocks check-in when the current HHmm lies outside them.
 * toggleBleScan starts or stops LE scanning. handleAttendResult turns an allowed-minutes value
 * into an attendance kind code, and sendAttendance encrypts it with each schedule number and posts
 * it to stuchk.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.LocationHelper;
import app.attendance.InsetsPaddingListener;
import app.attendance.BeaconScanCallback;
import app.attendance.CheckInClickListener;
import app.attendance.FrameHandler;
import app.attendance.Chsangstu2ResponseHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.task.BluetoothStopRunnable;

import androidx.core.view.ViewCompat;

/**
 * NewApi lint warnings are suppressed for the whole class; the only runtime SDK guards shown are
 * the S check in toggleBleScan and the Q check in onCreate.
 */
@SuppressLint({ "NewApi" })
public class chsangstu2 extends Activity {
    
    /* BLE 전역 변수 */
    public BluetoothAdapter bluetoothAdapter;
    // Filled from BluetoothAdapter.getDefaultAdapter() in onCreate, separately from
    // bluetoothAdapter, which comes from BluetoothManager and is the adapter used for scanning.
    public BluetoothAdapter bluetoothChk;

    
    // Static, so this and the other static view fields always point at the views of the most
    // recently created instance of this activity.
    public static Button attendButton;		// 출석 체크(전송) 버튼
    public static Button scanButton;			// BLE 재검색 버튼
    
    // Four-digit HHmm strings. onCreate overwrites them with the earliest sstarttime and latest
    // sendtime found locally, and handleAttendResult splits startTime at offsets 0-2 and 2-4 into
    // hours and minutes.
    public static String startTime = "0000";	// 전체 수업 시작 시간
    public static String endTime = "0000";	// 전체 수업 종료 시간
    
    // Last dash-separated part of classSchedules[0], sent as drno in the absentstudentcheck
    // request.
    public static String classNumber = "";	// 수업 번호
    public static String classId;                 // 전달 받은 수업 코드
    public static String className;			   // 전달 받은 수업 명
    public static String timeText = "";
    // 전달 받은 수업  정보
    public static String[] classSchedules; // 전달 받은 수업 정보
    // Compared with "11", "13" and "15" in onCreate; together with detail fields 8 and 5 it
    // decides whether check-in is switched off.
    public static String policy;
	// Comma-separated flags that must have at least 11 fields, because onCreate reads index 10 to
	// set isSpecialClass and also reads indexes 8 and 5.
	public static String detail;
    // Set to 1 by handleAttendResult before any attendance is sent, including the path where
    // parsing then fails.
    public static int sessionActive = 0;
    public static int unusedCount = 0;
    // Only the combination isSpecialClass 1 with subFlag 0 changes the attendance codes in
    // handleAttendResult, from "2" to "5" and from "3" to "35".
    public static int isSpecialClass = 0;		// 수업 종류(0 = 정규수업, 1 = 특강수업)
    public static int subFlag = 0;			// 수업 서브 컬럼
    
    // BLE 상태 및 이미지
    public static ImageView statusImage;		// BLE 상태 알림 이미지
    public static TextView  dateView;		// 수업 날짜 출력
    public static TextView  classNameView;	// 수업 명 출력
    public static TextView  timeView;		// 수업 시간
    public static TextView  statusView;		// 출석 체크 상태 알림
    // Shown only for policies "13" and "15"; it is disabled whenever onCreate switches check-in
    // off.
    public static EditText  codeEditText;		// 코드 입력창
    
    // 내부 DB 변수
    public SQLiteDatabase db;
    
    // After onCreate has class data, it stays 1 unless the current time falls outside the stored
    // start-end range, in which case it is 0.
    public static int attendanceState;		// 출석 체크 최종 상태
    
    // 알림 Toast
    public static Toast toast = null; 
    
    // BLE 상태 이미지
    public Bitmap bitmapScanning = null;
    // Decoded once in onCreate. The scanning image is shown at start, and the success image is
    // shown once handleAttendResult sends a result.
    public Bitmap bitmapSuccess = null;
    public Bitmap bitmapIdle = null;

    // 지연 작업용 핸들러
    public Handler uiHandler;
    
    // 메시지 처리 핸들러
    public FrameHandler fristHandler;
    // The two handlers are built with indexes 0 and 1 in onCreate. Message 0 of fristHandler is
    // removed whenever an attendance result is sent and again in onDestroy.
    public FrameHandler secondHandler;

    
    public LocationHelper helper;
    
    // Upper-case hex digits indexed by nibble value 0 to 15.
    public static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    // 패킷 보호를 위한 암호 객체
    public CryptoHelper jsonEncryptor;
    
    // BLE 신호 수신
    public final BeaconScanCallback scanCallback = new BeaconScanCallback(this, 3);
    // Static and given the activity, so it reads ctx.bluetoothAdapter and ctx.uiHandler; it must
    // only run after onCreate found a non-null adapter, which is why onDestroy checks for null
    // first.
    public static void toggleBleScan(final chsangstu2 ctx, boolean start){
    	
    	// 블루투스 탐색 시작
    	if(start){
    		// On SDK levels below S the scan starts without the check. Otherwise both the scan and
    		// the delayed task are skipped unless checkSelfPermission returns 0 for BLUETOOTH_CONNECT.
    		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(ctx.getApplicationContext(), android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)){
    		// BluetoothStopRunnable 17 is queued to run 10 seconds after the scan starts, and it is only
    		// queued when the scan itself is started.
    		ctx.uiHandler.postDelayed(new BluetoothStopRunnable(17, ctx), 10000);
    		ctx.bluetoothAdapter.startLeScan(ctx.scanCallback);}
    	}
    	// 블루투스 탐색 정지
    	else{
    		// Stopping is guarded by the same SDK and BLUETOOTH_CONNECT check as starting, so
    		// without the permission on S and above the call does nothing.
    		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(ctx.getApplicationContext(), android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED))
    		ctx.bluetoothAdapter.stopLeScan(ctx.scanCallback);
    	}
    }

    /**************************************************************
    * 출석 체크 전송
    **************************************************************/
    public void sendAttendance(String attendType){
    	// Endpoint is the prefix from Xidstory_main followed by "stuchk".
    	String attend_reqAdress = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "stuchk";
		
		// qParams starts empty and is handed to RequestHelper.createClient together with the
		// encrypted body before being posted.
		RequestParams qParams = new RequestParams();
		JSONObject recvJsonData = new JSONObject();
		JSONArray attendResultList = new JSONArray();
		String enc_json = "";
    	try {
			// 수강생 체크 리스트 생성
			for(int i=0; i<classSchedules.length; i++){
				// One entry per schedule, each with the same attendType. The class number is the
				// last dash-separated part, so "A-B-7" gives "7".
				JSONObject jsonObj = new JSONObject();
				// 수업시간정보 분해
				String[] info_ = classSchedules[i].split("-");
				// 수업번호 검출
				String classNo = info_[info_.length-1];
				// 수업번호 삽입
				jsonObj.put("sugang_week_info_num",classNo);
				// 수업번호에 해당하는 출석타입 설정
				jsonObj.put("sugang_attend_kind",attendType);
				// 출석정보 리스트 삽입
				attendResultList.put(jsonObj);
			}
			
			// 체크 일시 데이터 생성
			long mNow = System.currentTimeMillis();
			// java.sql.Date is used here only as a java.util.Date for formatting, which yields 14
			// digits running from year to seconds.
			Date mReDate = new Date(mNow);
			
			SimpleDateFormat resformat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);

			// 출석 방식 정보
			JSONObject attendInfoList = new JSONObject();

			// 생성된 수강생 체크정보 삽입
			attendInfoList.put("at_si","XID");
			attendInfoList.put("at_wh","0,0");
			attendInfoList.put("ph_time",resformat.format(mReDate).toString()); //현재 시간
			attendInfoList.put("method","PBLE");
			
			// 생성된 수강생 리스트 삽입
			recvJsonData.put("sugang_student_id", Xidstory_main.userId);
			recvJsonData.put("device_id", Xidstory_main.deviceId);
			recvJsonData.put("attendResultList", attendResultList);
			recvJsonData.put("attendMethod", attendInfoList);
		} catch (JSONException e) {
			// On JSONException the partly built object is still encrypted and sent below.
			e.printStackTrace();
		}
    	recvJsonData.toString();
			try {
				// If encryption throws, enc_json keeps its initial empty value and that is still
				// passed to createClient and posted.
				enc_json = jsonEncryptor.encrypt(recvJsonData.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
		}
    	
		AsyncHttpClient client = RequestHelper.createClient(qParams,"stuchk",enc_json);
		
		// Uses the shared cookie store and user agent from Xidstory_main with a 25-second timeout,
		// matching the absentstudentcheck request in onCreate.
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		
		// The response goes to Chsangstu2ResponseHandler in mode 1; onCreate uses mode 0 for the
		// absentstudentcheck reply.
		client.post(attend_reqAdress, qParams, new Chsangstu2ResponseHandler(this,1));   
	}
    
    
    /**********************************************
    * 출석 결과 처리
    **********************************************/
    public void handleAttendResult(int isAble, String serverTime, String bleTime_temp){
    	// 기준 시간 없음: 바로 출석 처리
    	if(isAble == 0){
			// isAble 0 means there is no allowance to check. A bleTime_temp of "0" picks "2", or
			// "5" for a special class with subFlag 0; any other value is sent as the code itself.
			sessionActive = 1;
			if(bleTime_temp.equals("0"))
			{
				if(isSpecialClass==1 && subFlag==0)
					sendAttendance("5");
				else
					sendAttendance("2");
			}
			else
				sendAttendance(bleTime_temp);
			// The pending message 0 is cancelled before the success image, text and grey button
			// are shown, so it cannot act after the result is sent.
			fristHandler.removeMessages(0);
			statusImage.setImageBitmap(bitmapSuccess);
    		statusView.setText(getText(R.string.attend_success_b).toString());
    		attendButton.setBackground(getResources().getDrawable(R.drawable.custom_button_rounda5_gray));
    	}
    	else{
    	    
    		// 기준 시간(분) 경과 여부 확인
    		try {
    			// The reference time is today's date plus startTime, so startTime "0930" gives
    			// "yyyy-MM-dd 09:30:00".
    			sessionActive = 1;
    			// 해당 수업 정상 시간 체크
    			String currentFullTimeIsAble = "";
    			long mNow = System.currentTimeMillis();
    			Date mReDate = new Date(mNow);
    			
    			SimpleDateFormat resformat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
    			// 정상 출석 시간 스트링 구성(디바이스 시간이 없을 경우)
    			currentFullTimeIsAble = resformat.format(mReDate) + " " 
    					+startTime.substring(0,2)+":"+startTime.substring(2,4)+":00";
    			
    			// 디바이스 시간이 주어졌을 경우, 디바이스 시간으로 시간 파싱
    			if(!serverTime.equals("")&&serverTime.length()>=14){
        			// A serverTime of at least 14 characters in yyyyMMddHHmmss order replaces the
        			// reference: characters 0-4 are the year, 4-6 the month, 6-8 the day, then
        			// hour, minute and second.
        			currentFullTimeIsAble = 
        					serverTime.substring(0,4) + "-" + serverTime.substring(4,6) + "-" + serverTime.substring(6,8) + " "
        					+serverTime.substring(8,10) + ":" + serverTime.substring(10,12) + ":" + serverTime.substring(12,14);
    			}
    			
    			// 포맷형식화
    			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    			// diffMin is the elapsed whole minutes, truncated, and is negative before the
    			// reference. With a reference of 09:30:00 and a current time of 09:45:30, diffTime
    			// is 930000 ms and diffMin is 15, so an isAble of 10 takes the late path.
    			long now = System.currentTimeMillis();   
				Date mDate = new Date(now);
				// 기준 시간 파싱
				java.util.Date date_serverTime = dateFormat.parse(currentFullTimeIsAble);
				// 현재시간 - 기준시간 => 경과된 시간체크
                long diffTime = (mDate.getTime() - date_serverTime.getTime()); 
                long diffMin = diffTime/60/1000;
                
				// The late path sends "3" or "35", or "3" prefixed to bleTime_temp, so "2" becomes
				// "32". It shows the attend_success_c text instead of attend_success_b.
				if(isAble <= (int) diffMin) // 허용 시간 경과
				{
					if(bleTime_temp.equals("0"))
					{
						if(isSpecialClass==1 && subFlag==0)
							sendAttendance("35");
						else
							sendAttendance("3");
					}
					else
						sendAttendance("3"+bleTime_temp);
					
					fristHandler.removeMessages(0);
					statusImage.setImageBitmap(bitmapSuccess);
        			statusView.setText(getText(R.string.attend_success_c).toString());
        			attendButton.setBackground(getResources().getDrawable(R.drawable.custom_button_rounda5_gray));
				}
				else{  // 허용 시간 이내
					// Within the allowance, the codes are chosen exactly as in the isAble 0
					// branch.
					if(bleTime_temp.equals("0"))
					{
						if(isSpecialClass==1 && subFlag==0)
							sendAttendance("5");
						else
							sendAttendance("2");
					}
					else
						sendAttendance(bleTime_temp);
					fristHandler.removeMessages(0);
					statusImage.setImageBitmap(bitmapSuccess);
        			statusView.setText(getText(R.string.attend_success_b).toString());
        			attendButton.setBackground(getResources().getDrawable(R.drawable.custom_button_rounda5_gray));
				}
				Long.toString(diffTime);
			} catch (ParseException e) {
				// On ParseException nothing is sent and the screen is not updated.
				e.printStackTrace();
			}
		
    	
    	  }
    }

    /*****************************
    * Toast 출력
    *****************************/
    public void showToast(String sentence){
    	// The first call creates the toast with the application context; later calls only change
    	// its text.
    	if(toast == null){
    		toast = Toast.makeText(getApplicationContext(), sentence, Toast.LENGTH_SHORT);	
    	}
    	else{
    		toast.setText(sentence);
    	}
    	toast.show();
    }
    
    /*****************************************************
    *                    액티비티 메인
    * 1.BLE 상태 표시 및 버튼 클릭
    *****************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views, encryptor and both handlers are set up before the adapter check, so onDestroy
        // can still call fristHandler and uiHandler after an early return.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chsang_stu2);
        
        // From Android Q onward, window insets on the root view go through InsetsPaddingListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.chsang_stu2main),
                    new InsetsPaddingListener(14));
        }
        
        bitmapScanning 	= BitmapFactory.decodeResource(this.getResources(), R.drawable.chkdevice);
        bitmapSuccess 	= BitmapFactory.decodeResource(this.getResources(), R.drawable.checked);
        bitmapIdle		= BitmapFactory.decodeResource(this.getResources(), R.drawable.chkdevice_not);
        
        scanButton = (Button)findViewById(R.id.btn_device_refresh);

        dateView = (TextView)findViewById(R.id.tv_subjectdate);
    	statusView = (TextView)findViewById(R.id.tv_subjectstate);
    	classNameView = (TextView)findViewById(R.id.tv_subjectname);
    	timeView = (TextView)findViewById(R.id.tv_subjecttime);
    	
    	statusImage = (ImageView)findViewById(R.id.iv_attnd_status);
    	codeEditText = (EditText) findViewById(R.id.chk_code_edit);
    	
        attendButton = (Button)findViewById(R.id.btn_go_confirm);
    	attendButton.setOnClickListener(new CheckInClickListener(this, 0));
    	
    	// Must exist before the absentstudentcheck request below and before any sendAttendance
    	// call.
    	jsonEncryptor = new CryptoHelper(14);
    	
    	fristHandler = new FrameHandler(this, 0);
    	secondHandler = new FrameHandler(this, 1);
        
        bluetoothChk = BluetoothAdapter.getDefaultAdapter();
        uiHandler = new Handler();
        
        // Without a BLE adapter, onCreate returns here: the scan button gets no listener and no
        // class data is loaded.
        bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // BLE 어댑터가 없으면 종료
        if(bluetoothAdapter == null){
        	return;
        }

		scanButton.setOnClickListener(new CheckInClickListener(this, 1));
        
        statusImage.setImageBitmap(bitmapScanning);
        
        // 전달 받은 값들을 받기위한 Bundle
        Bundle bun_data = getIntent().getExtras();
        // The send button starts disabled whenever class data is passed in.
        if(bun_data != null)
        {
        	// 전송 버튼 비활성화
        	attendButton.setEnabled(false);
        	
        	// 수업 데이터
        	classId = bun_data.getString("classid");
        	className = bun_data.getString("classname");
        	timeText = bun_data.getString("timet");

        	classSchedules = new String[1];
			classSchedules[0] = classId;
			// From here on the "sclass" array is the schedule list. It must hold at least one
			// entry because index 0 is read below.
			classSchedules = bun_data.getStringArray("sclass");
        	bun_data.getStringArray("stime");
        	policy = bun_data.getString("policy");
        	detail = bun_data.getString("detail");
			
        	String tempClassNumber = classSchedules[0];

        	// 현재 시간 표시
        	long mNow = System.currentTimeMillis();
			Date mReDate = new Date(mNow);
			
			// The first format is for display; the HHmm string is compared with the stored start
			// and end times further down.
			SimpleDateFormat resformat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
			SimpleDateFormat resformat_1 = new SimpleDateFormat("HHmm", Locale.KOREA);
			
        	String date_str = resformat.format(mReDate);
        	String date_str_1 = resformat_1.format(mReDate);
        	dateView.setText(date_str);
        	classNameView.setText(className);
        	timeView.setText(timeText);
        	
        	//각 정책별 출석체크 관리
			String[] sp_tempClassNumber = classSchedules[0].split("-");

			// For "A-B-C-9", classNumber becomes "9" and temclassNumber joins the middle parts
			// into "A-B-C".
			String temclassNumber = sp_tempClassNumber[0];
			for(int i=0; i<sp_tempClassNumber.length; i++){
				classNumber = sp_tempClassNumber[sp_tempClassNumber.length-1];
				if(i!=0&&i!=sp_tempClassNumber.length-1){
					temclassNumber += "-"+sp_tempClassNumber[i];
				}
			}
			
        	String[] detailv = detail.split(",");
        	if(detailv[10].equals("1"))
        	{  // 특강수업
        		isSpecialClass = 1;
        	}
        	else
        	{  // 정규수업
        		isSpecialClass = 0;
        	}
        	
			// Policy "11" with detail field 8 equal to "0" switches check-in off; "13" or "15"
			// with field 5 equal to "0" shows the QR-only message. Any other case sends the
			// request.
			if(policy.equals("11")&&detailv[8].equals("0"))
            {
            	// Beacon 체크 미적용 수업
            	attendanceState = 0;
            	attendButton.setEnabled(false);
            	statusView.setText(getText(R.string.attend_not_pro).toString());
            	codeEditText.setEnabled(false);
            }
            else if((policy.equals("13")||policy.equals("15"))&&detailv[5].equals("0"))
            {
            	// QR코드 Only 적용 수업
            	attendanceState = 0;
            	attendButton.setEnabled(false);
            	statusView.setText(getText(R.string.attend_only_qr).toString());
            	codeEditText.setEnabled(false);
            }
            else
            {
            	// absentstudentcheck 요청
            	String cRootUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "nos/absentstudentcheck";
            	
            	// The user id and classNumber travel encrypted in the single "key" parameter.
            	RequestParams qParams = new RequestParams();
            	JSONObject recvJsonData = new JSONObject();
            	
            	// 요청 전문
            	try {
    	    		recvJsonData.put("duser_id",Xidstory_main.userId);
    	    		recvJsonData.put("drno",classNumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            	String enc_json = "";
        		try {
        			enc_json = jsonEncryptor.encrypt(recvJsonData.toString());
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		}
        		
        		qParams.put("key", enc_json);
            	
        		recvJsonData.toString();
            	// A plain AsyncHttpClient is used here, unlike the RequestHelper.createClient used
            	// in sendAttendance.
            	AsyncHttpClient client = new AsyncHttpClient();
            	
    			client.setCookieStore(Xidstory_main.cookieStore);
    			client.setTimeout(25000);
    			client.setUserAgent(Xidstory_main.userAgent);
    			client.post(cRootUrl, qParams, new Chsangstu2ResponseHandler(this,0));           	
            }	            
            // The code field's visibility depends only on the policy, whichever branch ran above.
            if(policy.equals("13")||policy.equals("15"))
            {
                codeEditText.setVisibility(View.VISIBLE);
            }
            else
            {
            	codeEditText.setVisibility(View.GONE);
            }
			
			// 등록된 수업 시작시간~종료시간 검출
        	db=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        	// The table is created if missing, so the query below also works on a fresh install
        	// and then simply finds no rows.
        	db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,"
	    			+"scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,"
	    			+"sstartdate TEXT,senddate TEXT,sclass TEXT,"
	    			+"sgubun TEXT,sdcode TEXT,"
	    			+"policy TEXT,detail TEXT,"
	    			+"pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
	    	
			// The seeds let the first row win: "10000" is larger than any HHmm and "0" is smaller.
			// Schedules stored as 0900-1050 and 1100-1250 give 0900 and 1250. With no matching
			// rows the seeds remain, and the window check below always disables check-in.
			String TempStart = "10000";
			String TempCheck = "0";
	    	for(int i=0; i<classSchedules.length; i++)
			{
				String[] sp = classSchedules[i].split("-");
				
				// scode is the schedule without its last part, so "A-B-9" looks up "A-B"; an entry
				// without dashes is used whole.
				String tempcNolbs = sp[0];
				for(int j=1; j<sp.length-1; j++){
					tempcNolbs += "-"+sp[j];
				}
				
				Cursor cursor = db.rawQuery("select sstarttime,sendtime from roll_book_subject_stu where sgubun='rollbook' and scode=?", new String[] { tempcNolbs });
				// Only the first matching row counts, and its times must be numeric for parseInt
				// to succeed.
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					cursor.getString(0);
					cursor.getString(1);
					
					if(Integer.parseInt(TempStart)>Integer.parseInt(cursor.getString(0)))
					{
						TempStart = cursor.getString(0);
					}
					
					if(Integer.parseInt(TempCheck)<Integer.parseInt(cursor.getString(1)))
					{
						TempCheck = cursor.getString(1);
					}
				}
				cursor.close();
			}
			db.close();
			
			startTime = TempStart;
			endTime = TempCheck;
			attendanceState = 1;
			
        	// 현재 시간과 등록된 수업 시간 비교
			if(Integer.parseInt(TempStart)>Integer.parseInt(date_str_1)||Integer.parseInt(TempCheck)<Integer.parseInt(date_str_1)){
				attendanceState = 0;
		    	attendButton.setEnabled(false);
		    	statusView.setText(getText(R.string.timeerr_connect_false).toString());
		    	codeEditText.setEnabled(false);
			}
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	fristHandler.removeMessages(0);
    	uiHandler.removeCallbacksAndMessages(null);
    	if(bluetoothAdapter != null){
    		// Scanning is stopped only when onCreate obtained an adapter, since toggleBleScan
    		// dereferences it.
    		toggleBleScan(this, false);
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	TextView gradeView = Xidstory_main.gradeView;
    }
}
