/*
 * Handles three kinds of button press on the chsang activity, chosen by the action fixed at
 * construction. State moves mostly through static fields of chsang and Xidstory_main rather than
 * through return values: viewMode, modeChange, step_wait, delayed_push_mode and send_event_cnt are
 * read or written here and also by ChsangResponseHandler. The view-mode branch persists its choice
 * in the xidoption table of the xid_menu database. The send branch hands off to the activity's
 * timeout_handler. The default branch posts a policy request answered by ChsangResponseHandler
 * mode 6, tears down BLE, and then syncs or closes the screen.
 */
package app.attendance;

import android.Manifest;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang;

import app.crypto.CryptoHelper;
import androidx.core.content.ContextCompat;
import app.util.RequestHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 점호 출석 모듈의 버튼 클릭 리스너.
 *
 * chsang Activity의 버튼 이벤트를 처리합니다.
 * switch(action) { 0: 뷰모드 토글(Text/Image), 1: 출석 전송 시작, default: 출석 정책 등록 후 GATT 서버/광고 종료 }
 */
public final class ChsangClickListener implements View.OnClickListener{

    /**
     * Fixed per listener instance. Values 0 and 1 have their own branch, and every other value
     * runs the default branch.
     */
    public final int action;
    public final chsang activity;

    public ChsangClickListener(chsang activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * action 값에 따라 버튼 동작을 분기합니다.
     *
     * 0 = Text/Image 보기 모드 토글
     * 1 = 블루투스를 켜고 전송 시작
     * default = 주차별 출석 정책 등록 API 호출 후 GATT 서버/광고 종료
     */
    @Override
    public final void onClick(View v){
        switch(action){
            case 0:{
                // Any value other than "text" is treated as image mode and switched to text. The
                // label set on chsang.viewMode always names the other mode, the one the next press
                // would switch to.
                if(Xidstory_main.viewMode.equals("text")) {
                    Xidstory_main.viewMode = "image";
                    chsang.viewMode.setText("Text");
                    // The update is the default statement. It is swapped for an insert when the
                    // cursor below finds no 'view' row, so the first toggle creates the option row
                    // and later toggles rewrite it.
                    String query = "update xidoption set optvalue='image' where optname='view';";
                    SQLiteDatabase db = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // Creating the table first means the select and the update cannot fail on a
                    // fresh database.
                    db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
                    Cursor c = db.rawQuery("select * from xidoption where optname='view'", null);
                    if(c.getCount() <= 0) {
                        query = "insert into xidoption(optname,optvalue) values('view','image');";
                    }
                    db.execSQL(query);
                    c.close();
                    db.close();
                }else {
                    Xidstory_main.viewMode = "text";
                    chsang.viewMode.setText("Image");
                    String query = "update xidoption set optvalue='text' where optname='view';";
                    SQLiteDatabase db = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
                    Cursor c = db.rawQuery("select * from xidoption where optname='view'", null);
                    if(c.getCount() <= 0) {
                        query = "insert into xidoption(optname,optvalue) values('view','text');";
                    }
                    db.execSQL(query);
                    c.close();
                    db.close();
                }
                // Runs after the database is closed, in both branches, so the list is redrawn
                // under the new Xidstory_main.viewMode.
                this.activity.refreshList();
                break;
            }
            case 1: {
                // 출석 전송: 버튼을 비활성화하고 전송 시작
                chsang.send_btn.setEnabled(false);
                // The current text is kept so the permission check below can put it back.
                CharSequence prevState = chsang.attend_state_text.getText();
                chsang.attend_state_text.setText(this.activity.getText(R.string.uploading).toString());
                // Reset to 0 here. The default branch sets it to 10, and ChsangResponseHandler
                // mode 3 sets it to 0 again before restarting a check.
                this.activity.check_count = 0;
                if (!this.activity.mBluetoothAdapter.isEnabled()) {
                    // On Android 12 (API 31) and newer, enable() requires BLUETOOTH_CONNECT.
                    // Without it the method restores the button and the status text, then returns.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            chsang.attend_state_text.setText(prevState);
                            chsang.send_btn.setEnabled(true);
                            return;
                        }
                    }
                    // enable() only starts turning the adapter on. The timeout handler below is
                    // therefore messaged while the adapter may still be off.
                    this.activity.mBluetoothAdapter.enable();
                }
                // Message 0 is sent whether or not Bluetooth had to be enabled.
                // ChsangResponseHandler mode 3 sends the same message to restart a check.
                this.activity.timeout_handler.sendEmptyMessage(0);
                break;
            }
            default:{
                // Guard for a one-time run. modeChange is set to 1 right after the post below, so
                // later presses do nothing until other code resets it.
                if(chsang.modeChange != 1) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject rObject = new JSONObject();
                    try {
                        // Reset to the default for each student. It changes only when a
                        // matching item has at least 12 fields.
                        String tttjson = "1,30,90,0,0,0,0,0,0,0,0,0";
                        for (int k = 0; k < chsang.sclass_no.length; k++) {
                            tttjson = "1,30,90,0,0,0,0,0,0,0,0,0";
                            try {
                                // Every item is scanned. If several items match the week number,
                                // the last one with at least 12 fields decides the string.
                                for (int i = 0; i < Xidstory_main.weekInfoList.size(); i++) {
                                    WeekInfo item = Xidstory_main.weekInfoList.get(i);
                                    if (item.weekInfoNum.equals(chsang.sclass_no[k])) {
                                        // Worked example: a detail of "2,10,60,5,7,9,0,0,0,0,0,0"
                                        // becomes "1,10,60,5,7,0,0,0,0,0,0,0". The first field is
                                        // forced to "1" and the sixth to "0", and fields past the
                                        // twelfth are copied unchanged.
                                        String[] qzz = item.weekAttendDetail.split(",");
                                        if (qzz.length >= 12) {
                                            tttjson = "1";
                                            for (int j = 1; j < qzz.length; j++) {
                                                if (j == 5) {
                                                    tttjson = tttjson + "," + "0";
                                                } else {
                                                    tttjson = tttjson + "," + qzz[j];
                                                }
                                            }
                                        }
                                    }
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("sugang_week_info_num", chsang.sclass_no[k]);
                                jsonObject.put("week_attend_policy", "1");
                                jsonObject.put("week_attend_detail", tttjson);
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        rObject.put("weekAttendPolicyList", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rObject.toString();

                    String response = "";
                    try {
                        // If encoding throws, response stays empty and that value is still posted.
                        response = CryptoHelper.encode(rObject.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    final String url = Xidstory_main.getEndpointPrefix(this.activity.getApplicationContext(), "") + "week_attend_policy";
                    String xU = "stuchk";
                    RequestParams params = RequestHelper.createParams(xU, response);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.cookieStore);
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);
                    // Mode 6 falls to the default case of ChsangResponseHandler, which only
                    // decrypts a successful reply and ignores a failure.
                    client.post(url, params, new ChsangResponseHandler(this.activity, 6));
                    // Set before any reply arrives, so a second press is ignored even if this
                    // request fails.
                    chsang.modeChange = 1;
                    // GATT 서버와 광고 종료
                    BluetoothGattServer gattServer = this.activity.adv.gattServer;
                    if (gattServer != null) {
                        gattServer.clearServices();
                        this.activity.adv.gattServer.close();
                        this.activity.adv.gattServer = null;
                    }
                    BluetoothLeAdvertiser advertiser = this.activity.adv.advertiser;
                    if (advertiser != null) {
                        // stopAdvertising takes the callback used to start advertising, which is
                        // the adv object itself.
                        advertiser.stopAdvertising(this.activity.adv);
                        this.activity.adv.advertiser = null;
                    }
                    chsang.real_send_btn.setEnabled(false);
                    // Drops a pending message 0 on apphandler. ChsangResponseHandler's roll-book
                    // load sends that message before starting discovery.
                    this.activity.apphandler.removeMessages(0);
                    // Together with delayed_push_mode = 1, step_wait = 3 makes a successful
                    // ChsangResponseHandler mode 3 reply finish the activity instead of restarting
                    // a check, since step_wait is no longer below 2.
                    chsang.step_wait = 3;
                    this.activity.check_count = 10;
                    chsang.delayed_push_mode = 1;
                    // send_event_cnt is raised by beacon hits in ChsangResponseHandler modes 1 and
                    // 2 and is zeroed by a successful mode 3 reply. With events still pending the
                    // roll book is synced first; otherwise the screen closes at once.
                    if(chsang.send_event_cnt > 0){
                        this.activity.syncRollBook();
                    }else {
                        this.activity.finish();
                    }
                }
                break;
            }
        }
    }
}
