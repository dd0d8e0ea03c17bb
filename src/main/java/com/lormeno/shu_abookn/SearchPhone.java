/*
 * Runs classic Bluetooth device discovery for a device list screen. onCreate registers
 * discoveryReceiver for device-found and discovery-finished broadcasts and enables the adapter if
 * it is off. It then hands control to scanHandler with message 0. The DiscoveryHandlers, the
 * ActionReceiver and the ItemClickHandler are each constructed with this activity. onDestroy
 * undoes the setup: it cancels discovery, drops pending handler messages, sets sub1.refreshFlag
 * and unregisters the receiver.
 */
package com.lormeno.shu_abookn;

import app.attendance.CacheCleanupTask;
import app.attendance.DiscoveryHandler;
import app.attendance.ItemClickHandler;
import app.attendance.InsetsPaddingListener2;
import app.attendance.AttendanceAdapter;
import app.attendance.ActionReceiver;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;
import app.attendance.ApiCompat;

public class SearchPhone extends Activity implements View.OnTouchListener
{
    /**
     * A static list, recreated empty on each onCreate that finds an adapter.
     */
    public static ArrayList foundDevices;
    public static AttendanceAdapter listAdapter;
    public static ListView deviceList;
    public static Button scanButton;
    /**
     * One Toast shared across instances; later messages reuse it through setText.
     */
    public static Toast toast;

    public BluetoothAdapter bluetoothAdapter;

    public ProgressDialog progressDialog;
    /**
     * Dialog id answered by onCreateDialog with a spinner dialog.
     */
    private static final int PROGDLG_START = 1;

    public int state = 0;

    public DiscoveryHandler cancelHandler;
    public DiscoveryHandler scanHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchphone);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View view = findViewById(R.id.parentPanel);
            InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(29);
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        }

        scanButton=(Button)findViewById(R.id.scanbt0);
        deviceList =(ListView)findViewById(R.id.lvList);
        deviceList.setOnItemClickListener(itemClickListener);
        scanButton.setOnClickListener(new SharedButtonClickListener(10,this));


        // Both handlers are built before the adapter check, so onDestroy can call removeMessages
        // on them even when onCreate finishes early.
        cancelHandler = new DiscoveryHandler(this,0);
        scanHandler = new DiscoveryHandler(this,1);

        // register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registration goes through ApiCompat on Android 8.0 and later and through the plain call
        // below that; both filters target the same receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.registerReceiver(this, discoveryReceiver, filter);
        } else {
            registerReceiver(discoveryReceiver, filter);
        }

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.registerReceiver(this, discoveryReceiver, filter);
        } else {
            registerReceiver(discoveryReceiver, filter);
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 블루투수 지원 불가능 장치로 판단
        if (bluetoothAdapter == null)
        {
            // With no adapter the screen shows R.string.ble_none and closes. The receivers are
            // already registered at this point, which keeps the unregister in onDestroy balanced.
            String disabledToast = getText(R.string.ble_none).toString();
            if(toast==null){toast= Toast.makeText(SearchPhone.this.getApplicationContext(), disabledToast, Toast.LENGTH_SHORT);}
            else{toast.setText(disabledToast);}
            toast.show();
            finish();
            return;
        }

        if (!bluetoothAdapter.isEnabled())
        {
            // enable() only starts turning the adapter on; the scan message below is sent right
            // after, without waiting for that to finish.
            bluetoothAdapter.enable();
        }

        // The list starts empty for this screen, and scanHandler's message 0 takes over from here.
        foundDevices = new ArrayList(1);
        foundDevices.clear();
        scanHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (bluetoothAdapter != null)
        {
            bluetoothAdapter.cancelDiscovery();

            // CacheCleanupTask(2) runs one second after destruction, on a Handler bound to the
            // current thread's looper.
            new Handler().postDelayed(new CacheCleanupTask(2), 1000);
        }

        // Pending message 0 is dropped from both handlers so neither acts on this destroyed
        // activity. Then sub1.refreshFlag is set to 1 and the receiver registered in onCreate is
        // released.
        cancelHandler.removeMessages(0);
        scanHandler.removeMessages(0);

        sub1.refreshFlag = 1;
        unregisterReceiver(discoveryReceiver);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }


    /**
     * Field initializers run before onCreate, so this receiver and the item listener already exist
     * when onCreate registers them.
     */
    public final ActionReceiver discoveryReceiver=new ActionReceiver(2,this);

    public final ItemClickHandler itemClickListener=new ItemClickHandler(1,this);

    @Override
    public void onResume()
    {
        super.onResume();
        TextView infoText = Xidstory_main.emptyView;
        Bundle ex = getIntent().getExtras();
        if(ex != null)
        {
            ex.getString("roomno");
        }
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        // Touches are never consumed here.
        return false;
    }

    @Override
    public Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            // The spinner dialog is cancelable and is kept in progressDialog.
            case PROGDLG_START:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.app_loading).toString());
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                return progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }
}
