/*
 * Runs the professor-side Bluetooth LE attendance test screen: the close, stop and start buttons
 * pass modes 0, 1 and 2 to BluetoothTestClickListener. stopAdvertising closes any GATT server,
 * stops any advertiser, resets the buttons and posts the log to the server; onPause calls it so
 * that leaving the screen ends advertising. appendLog collects timestamped lines in logText and
 * shows them in logView.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.BleProCheckAdvertiseCallback;
import app.attendance.BluetoothTestClickListener;
import app.attendance.InsetsPaddingListener;
import app.attendance.ModifyDeviceCallback;

import android.app.Activity;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

public class ble_pro_check extends Activity
{
	public BluetoothGattServer gattServer;
	public BluetoothLeAdvertiser advertiser;
	public Button startButton;
	public Button stopButton;
	public static Toast toast;
	public CryptoHelper researchHelper;
	public TextView logView;
	public String logText = "";
	/**
	 * stopAdvertising passes this same instance, because the advertiser identifies the advertising
	 * run to stop by its callback.
	 */
	public final BleProCheckAdvertiseCallback advertiseCallback =new BleProCheckAdvertiseCallback(this);

	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_pro_check);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View topParent= findViewById(R.id.privacyPane);
			InsetsPaddingListener insetsListener = new InsetsPaddingListener(4);
			ViewCompat.setOnApplyWindowInsetsListener(topParent, insetsListener);
		}

		researchHelper = new CryptoHelper(14);
		logView = (TextView) findViewById(R.id.logView);

		TextView header = (TextView)findViewById(R.id.top_Logo);
		header.setText("전자출결 테스트(교수)");


		ImageButton closeButton = (ImageButton) findViewById(R.id.tbar_close);
		closeButton.setOnClickListener(new BluetoothTestClickListener(this, 0));

		stopButton = (Button) findViewById(R.id.buttonStop);
		stopButton.setOnClickListener(new BluetoothTestClickListener(this, 1));
		startButton = (Button) findViewById(R.id.buttonStart);
		startButton.setOnClickListener(new BluetoothTestClickListener(this, 2));

		// Start enabled and stop disabled is the idle state; stopAdvertising returns the buttons
		// to it.
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		
		

	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		// Stops advertising before the pause finishes, so no advertising continues off screen.
		stopAdvertising();
		super.onPause();
	}



	@Override
	public final void onResume()
	{
		super.onResume();
	}



	public final void stopAdvertising()
	{
		if (gattServer != null) {
			// Without BLUETOOTH_CONNECT it returns here, before the advertiser branch, leaving
			// advertising and the buttons as they were.
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) !=
					PackageManager.PERMISSION_GRANTED) {
				appendLog("근처기기(CONNECT) 권한이 허용되어있지 않습니다.");
				return;
			}
			gattServer.clearServices();
			gattServer.close();
			gattServer = null;
		}

		// Only a live advertiser leads to the button reset, log line and upload, so a later call
		// such as onPause after a stop sends nothing.
		if (advertiser != null) {
			advertiser.stopAdvertising(advertiseCallback);
			advertiser = null;
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			appendLog("교수모드 작동 정지");
			sendResult();
		}
	}


	/**
	 * Posts the user id and the whole log as nos_param2 with a fixed nos_param1, reusing the
	 * shared cookies and user agent with a 25 s timeout; ModifyDeviceCallback with mode 1 handles
	 * the reply.
	 */
	public final void sendResult()
	{
		final String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "nos/saveresearchresult";

		RequestParams params = new RequestParams();
		final String loglog = Xidstory_main.userId + "-교수-" + logText;
		final String r1 = "12345678";
		params.put("nos_param1", r1);
		AsyncHttpClient http = RequestHelper.putParamAndCreateClient(params, "nos_param2", loglog);
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			http.setSSLSocketFactory(sf);
		}catch (Exception e) {
			e.printStackTrace();
		}
		http.setCookieStore(Xidstory_main.cookieStore);
		http.setTimeout(25000);
		http.setUserAgent(Xidstory_main.userAgent);

		http.post(url, params,new ModifyDeviceCallback(this,1));


	}

	/**
	 * Adds a line in "MM-dd HH:mm:ss - message" form; logText keeps growing for the life of the
	 * activity and is sent whole by sendResult.
	 */
	public final void appendLog(String newLog)
	{
		DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.KOREA);
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		String nowStr = sdf.format(date);
		logText += nowStr + " - " + newLog + "\n";
		logView.setText(logText);

	}

}
