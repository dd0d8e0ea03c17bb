/*
 * Screen that drives Bluetooth device discovery and hands its widgets to
 * TestchsangstuClickListener, with codes 0 to 3 for the layout, scan button, OK button and id text
 * view. onCreate decodes three drawable bitmaps and creates a MessageHandler. It registers one
 * ActionReceiver for device-found and discovery-finished broadcasts, then turns on the Bluetooth
 * adapter if it is present and off. onDestroy reverses this setup by cancelling discovery,
 * dropping pending handler messages and unregistering the receiver.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.attendance.ApiCompat;
import app.attendance.SystemBarPaddingListener;
import app.attendance.TestchsangstuClickListener;
import app.attendance.ActionReceiver;

import app.crypto.CryptoHelper;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class testchsangstu extends Activity {
	public Bitmap bitmap1 = null;
	public Bitmap bitmap2 = null;
	public Bitmap bitmap3 = null;

	/**
	 * Fixed at 50 slots and static, so its contents are shared across instances and survive
	 * activity recreation.
	 */
	public static String[] arr = new String[50];
	public static String deviceName = "";
	public static String check = "";
	public BluetoothAdapter bluetoothAdapter;
	public static String s1 = "";
	public static String s2 = "";
	public static String sp = "";
	public static String loc = "";
	public static String key = "";
	public static int s = 0;
	public static int connect_flag = 0;
	public static int start = 0;
	public static EditText id_text;
	public static Button scanB;
	public static Button okB;
	public static ImageView im1;
	public static TextView price;

	public CryptoHelper cryptoHelper;

	public MessageHandler handler;

	/**
	 * One receiver instance is built per activity, so the object registered in onCreate is the
	 * same one unregistered in onDestroy.
	 */
	public final ActionReceiver receiver = new ActionReceiver(18, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.random);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View content = findViewById(2131165757);
			ViewCompat.setOnApplyWindowInsetsListener(content, new SystemBarPaddingListener(4));
		}

		// The three bitmaps are decoded once per creation and stored on the instance.
		bitmap1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.image4);
		bitmap2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.image5);
		bitmap3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.image3);

		cryptoHelper = new CryptoHelper(14);

		id_text = (EditText) findViewById(R.id.EditText02);

		scanB = (Button) findViewById(R.id.B011);

		okB = (Button) findViewById(R.id.B06);

		price = (TextView) findViewById(R.id.currentid);

		im1 = (ImageView) findViewById(R.id.figure);

		((LinearLayout) findViewById(R.id.random))
				.setOnClickListener(new TestchsangstuClickListener(testchsangstu.this,
							0));
		scanB.setOnClickListener(new TestchsangstuClickListener(testchsangstu.this,
						1));
		okB.setOnClickListener(new TestchsangstuClickListener(testchsangstu.this,
							2));

		price.setOnClickListener(new TestchsangstuClickListener(testchsangstu.this,
						3));

		// Created before the receivers are registered; onDestroy calls removeMessages(0) on it, so
		// it must exist by then.
		handler = new MessageHandler(this,8);

		// Both filters go to the same receiver: through ApiCompat from API 26 on, directly below.
		IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		ActionReceiver filterData = receiver;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerOnTestchsangstu(testchsangstu.this, filterData,
					filter3);
		} else {
			registerReceiver(filterData, filter3);
		}
		IntentFilter filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);      //장치 검색이 완료되었을 때

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerOnTestchsangstu(testchsangstu.this, filterData, filter);

		} else {
			registerReceiver(filterData, filter);
		}
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// On a device without Bluetooth, getDefaultAdapter returns null and the enable step is
		// skipped.
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
			bluetoothAdapter.enable();
	}

	public static Toast toast = null;

	/**
	 * The static Toast is reused, so each message replaces the shown text.
	 */
	public final void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Discovery is cancelled before unregistering so no scan keeps running for a receiver that
		// is gone.
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		handler.removeMessages(0);
		// Matches the registration in onCreate; unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

	/**
	 * Resets the scan button label each time the screen returns to the foreground.
	 */
	public void onResume() {
		super.onResume();
		TextView t = Xidstory_main.gradeView;
		scanB.setText("정보확인");
	}

	public static String statusText;
}
