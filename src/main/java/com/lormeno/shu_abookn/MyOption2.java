/*
 * Runs a device and Bluetooth status screen. onCreate shows the app version, a status based on the
 * length of Xidstory_main.deviceId, and labels from other Xidstory_main fields. It wires
 * MenuClickListener actions 0 to 4 and turns Bluetooth on if it is off, finishing at once when
 * there is no adapter. onActivityResult handles the discoverable request, and onResume syncs the
 * checkbox with the logMode stored in xid_logwrite.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.attendance.DialogActionListener2;
import app.attendance.DialogClickListener2;
import app.attendance.InsetsPaddingListener2;
import app.attendance.MenuClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

public class MyOption2 extends Activity {

	public CryptoHelper pendingTask;
	public static Button buttonAction1, buttonAction2,buttonAction3;
	public static TextView textVersion, textStatus, textAddress;
	public BluetoothAdapter bluetoothAdapter = null;

	public MessageHandler messageHandler;

	public static CheckBox checkDiscoverable;

	public static Toast toast;

	/**
	 * Reuses one static Toast, so a rapid second message replaces the first instead of stacking.
	 */
	public final void showToast(String message) {
		if (toast == null)
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		else
			toast.setText(message);

		toast.show();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 0 is RESULT_CANCELED, so a declined discoverable request is issued again with duration
		// 0. This repeats until a non-zero result arrives.
		if(resultCode == 0){
			Intent it3 = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE );
			it3.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0 );
			startActivityForResult(it3, 0);
		}else {
			// Any other result shows a guidance dialog. Its positive button uses
			// DialogClickListener2(3), and its negative button uses DialogActionListener2(2,
			// this).
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("안 내").setMessage("이 메뉴에서 설정하면 블루투스를 껏다 다시켜면 블루투스의 설정이 초기화되어 다시 검색 불가능으로 돌아갑니다.\n\n스마트폰의 설정->연결->블루투스->검색허용시간->항상켜짐에 체크하세요.(도움말참조)\n\n일부 검색허용시간 메뉴가 없는 기종은 전자출결옵션의 블루투스항상켜기에 체크 해놓으면 블루투스가 꺼지지않아 블루투스의 설정이 초기화되지 않습니다.")
			.setIcon(R.drawable.icon)
			.setPositiveButton("확 인",new DialogClickListener2(3))
			.setNegativeButton("도움말보기",new DialogActionListener2(2, this)).show();

			// messageHandler is created in onCreate, before any activity result can be delivered
			// here.
			messageHandler.sendEmptyMessage(0);
		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myoption_2);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View rootView = findViewById(R.id.optionLayout1);
			InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(12);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}

		buttonAction1 = (Button) findViewById(R.id.selectMember);
		buttonAction2 = (Button) findViewById(R.id.button2);
		textVersion = (TextView)findViewById(R.id.textVersion);
		textStatus = (TextView)findViewById(R.id.textStatus);
		textAddress = (TextView)findViewById(R.id.textAddress);
		buttonAction3 = (Button) findViewById(R.id.button1515);
		// In this layout the discoverable checkbox uses the id named checkSortByCode.
		checkDiscoverable = (CheckBox) findViewById(R.id.checkSortByCode);
		
		checkDiscoverable.setOnClickListener(new MenuClickListener(this, 1));

		Button btnHighMax2 = (Button) findViewById(R.id.btnHighMax2);
		btnHighMax2.setOnClickListener(new MenuClickListener(this, 0));


		String xididd = Xidstory_main.deviceId;

		// A deviceId longer than 50 characters counts as normal. Null or shorter values show the
		// abnormal status, with the raw value appended, which prints "null" for a null id.
		if (xididd != null && xididd.length() > 50) {
			textStatus.setText("상태 : 정상\n" +  Xidstory_main.deviceId);
		} else {
			textStatus.setText("상태 : 비정상\n" +  Xidstory_main.deviceId);
		}
		messageHandler = new MessageHandler(this, 1);
		pendingTask = new CryptoHelper(14);

		// If the package lookup fails, version stays null and the label reads "VERSION : null".
		String version = null;
		try {
			PackageManager pkManager = getApplicationContext().getPackageManager();
			PackageInfo packageInfo = pkManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		String text = "VERSION : " + version;
		
		textVersion.setText(text);
		
		text = "상태 : " + Xidstory_main.defaultLabel + "\n" +
				"검색모드 : " + Xidstory_main.defaultValue + "\n" +
				"주소 : " + Xidstory_main.macId;
		
		textAddress.setText(text);
		
		buttonAction1.setOnClickListener(new MenuClickListener(this, 2));
		buttonAction3.setOnClickListener(new MenuClickListener(this, 3));
		buttonAction2.setOnClickListener(new MenuClickListener(this, 4));

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (bluetoothAdapter == null) {
			String message = getText(R.string.bluetooth_unsupported).toString();
			showToast(message);
			finish();
			return;
		}

		// enable() is requested only when Bluetooth is off; its return value is not checked.
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
		}

		messageHandler.sendEmptyMessage(0);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Creates xid_logwrite if it is missing and reads xid_sgubun from the first row. An empty
		// table leaves logMode as it was. Only "1" ticks the checkbox; every other value clears
		// it.
		TextView gradeView = Xidstory_main.gradeView;
		SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		String sql4="create table if not exists xid_logwrite(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_sgubun TEXT);";
		db.execSQL(sql4);
		sql4 = "select * from xid_logwrite";
		Cursor records = db.rawQuery(sql4,null);
		records.moveToFirst();
		if(records.getCount() > 0){
			Xidstory_main.logMode =records.getString(1);
		}
		records.close();
		db.close();
		if(Xidstory_main.logMode.equals("1"))
			checkDiscoverable.setChecked(true);
		else
			checkDiscoverable.setChecked(false);
	}

}
