/*
 * Handles server replies in the twopass_sms flow, and the constructor's mode picks one of four
 * reply types. Each reply body is decrypted with CryptoHelper and read as JSON whose base object
 * carries an xmsg result. On "Ok", mode 0 saves the device and sets the static stage to 2. Mode 1
 * stores a local twopass row and shows the selection layout, mode 2 sets stage to 0, and any other
 * mode shows the code-entry layout and sets stage 1. Every HTTP failure shows the no-internet
 * toast and closes the screen.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.twopass_sms;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class OtpResponseHandler extends AsyncHttpResponseHandler {
    private final int mode;
    private final twopass_sms activity;

    public OtpResponseHandler(twopass_sms activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // All four failure branches do the same thing: a toast, then finish().
        switch (mode) {
        case 0: {
			twopass_sms t = activity;
			String decoded = t.getText(R.string.nointernet).toString();
			t.showToast(decoded);

			t.finish();

            break;
        }

        case 1: {
			twopass_sms t3 = activity;
			String decoded3 = t3.getText(R.string.nointernet).toString();
			t3.showToast(decoded3);

			t3.finish();

            break;
        }

        case 2: {
			twopass_sms t5 = activity;
			String decoded5 = t5.getText(R.string.nointernet).toString();
			t5.showToast(decoded5);

			t5.finish();

            break;
        }

        default: {
			twopass_sms t7 = activity;
			String decoded7 = t7.getText(R.string.nointernet).toString();

			t7.showToast(decoded7);

			t7.finish();

            break;
        }
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (mode) {
        case 0: {
            twopass_sms t2 = activity;
			String jsonText2 = "";
			if (responseBody != null) {
				try {
					jsonText2 = CryptoHelper.decrypt(new String(responseBody));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// An empty body shows the no-internet toast. The JSON parse below then throws, and the
			// empty catch ignores it.
			if (jsonText2.equals("")) {
				String decodedv = t2.getText(R.string.nointernet).toString();
		        t2.showToast(decodedv);
			}

			try {
				JSONObject jO = new JSONObject(jsonText2); // JSON Object
				JSONObject xphi = jO.getJSONObject("base");
				String result = xphi.getString("xmsg");
				// Only "Ok" saves the device and advances stage to 2. Http410 and two alpha
				// reasons under ParamError each get their own toast, and any other result or alpha
				// text shows nothing.
				if (result.toString().equals("Ok")) {
					t2.saveOtpDevice();
					twopass_sms.stage = 2;
				} else if (result.equals("Http410")) {
					String fetch = "인증이 실패 하였습니다.";
					t2.showToast(fetch);
				} else if (result.equals("ParamError")) {
					String res = xphi.getString("alpha");
					if (res.equals("time over")) {
						String fetchs = "인증시간을 초과하였습니다.";
						t2.showToast(fetchs);
					} else if (res.equals("Invalidated OTP")) {
						String fetchf = "인증번호가 틀렸습니다.";
						t2.showToast(fetchf);
					}

				}
			}catch (JSONException e) {
			}

            break;
        }

        case 1: {
            twopass_sms t4 = activity;
			String jsonText4 = "";
			if (responseBody != null) {
				try {
					jsonText4 = CryptoHelper.decrypt(new String(responseBody));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (jsonText4.equals("")) {
				String decoded4 = t4.getText(R.string.nointernet).toString();
		        t4.showToast(decoded4);
			}

			try {
				JSONObject jO2 = new JSONObject(jsonText4); // JSON Object
				JSONObject xphi2 = jO2.getJSONObject("base");
				String result2 = xphi2.getString("xmsg");
				// NoLogin opens loginActivity in prelogin mode, gated by the static
				// Xidstory_main.lastToastTime. If that was set 4 s ago, the difference is about
				// 4000, which is not over 10000, so nothing opens.
				if (result2.toString().equals("NoLogin")){
					// 10초 이내 중복 로그인 화면 호출 방지
					if ( System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
						Xidstory_main.lastToastTime = System.currentTimeMillis();
						Intent intent2 = new Intent(t4.getApplicationContext(), loginActivity.class);
						intent2.putExtra("mode", "prelogin");
						t4.startActivity(intent2);
					}

				}

				if (result2.equals("Ok")) {

						twopass_sms.codeInput.setVisibility(View.VISIBLE);

						twopass_sms.otpLayout.setVisibility(View.VISIBLE);
						((InputMethodManager)t4.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(twopass_sms.codeInput.getWindowToken(), 0);

				        // The twopass table is created on first use in the private xid_menu
				        // database. Each "Ok" adds one row with the user id, device id, randomKey,
				        // local date (yyyy-MM-dd), time (HH:mm:ss) and chk fixed at '1', with the
				        // values bound as parameters.
				        SQLiteDatabase sshdb = t4.openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
				        sshdb.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");

				        long now = System.currentTimeMillis();
						Date date = new Date(now);

						SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
						SimpleDateFormat sdfNow2 = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
						String formatDate = sdfNow.format(date);
						String formatDate2 = sdfNow2.format(date);

						sshdb.execSQL("insert into twopass(id,did,sid,date,time,chk) values(?,?,?,?,?,'1');",
								new Object[] {String.valueOf(Xidstory_main.userId), String.valueOf(Xidstory_main.deviceId),
										String.valueOf(twopass_sms.randomKey), formatDate, formatDate2});
						sshdb.close();

						twopass_sms.methodLayout.setVisibility(View.GONE);
						twopass_sms.selectedLayout.setVisibility(View.VISIBLE);

						twopass_sms.titleText.setText("인증방법 선택");
						twopass_sms.subtitleText.setText("인증방법을 선택해 주세요");

					return;
				}
			}catch (JSONException e) {
			}

            break;
        }

        case 2: {
            twopass_sms t6 = activity;
			String jsonText6 = "";
			if (responseBody != null) {
				try {
					jsonText6 = CryptoHelper.decrypt(new String(responseBody));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (jsonText6.equals("")) {
				String decodedd = t6.getText(R.string.nointernet).toString();
		        t6.showToast(decodedd);
			}

			try {
				JSONObject jO6 = new JSONObject(jsonText6); // JSON Object
				JSONObject xphi6 = jO6.getJSONObject("base");
				String xmsg = xphi6.getString("xmsg");
				// Here NoLogin only shows a toast, whereas mode 1 opens the login screen.
				if (xmsg.toString().equals("NoLogin")){
					String decodeda = "로그인이 실패하였습니다.";
					t6.showToast(decodeda);
				}

				if (xmsg.equals("Ok")) {
					twopass_sms.stage = 0;

					return;
				}
			}catch (JSONException e) {
			}

            break;
        }

        default: {
            twopass_sms t8 = activity;
			String jsonText8 = "";
			if (responseBody != null) {
				try {
					jsonText8 = CryptoHelper.decrypt(new String(responseBody));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (jsonText8.equals("")) {
				String decoden = t8.getText(R.string.nointernet).toString();
		        t8.showToast(decoden);
			}

			try {
				JSONObject jO8 = new JSONObject(jsonText8); // JSON Object
				JSONObject xphi8 = jO8.getJSONObject("base");
				String resp = xphi8.getString("xmsg");
				// "Ok" reveals otpLayout, relabels the title, subtitle and action button, and sets
				// stage 1. The exact string CheckMessgages shows a failure toast, and any other
				// result changes nothing.
				if (resp.equals("Ok")){

					twopass_sms.otpLayout.setVisibility(View.VISIBLE);

					twopass_sms.titleText.setText("인증번호 입력");
					twopass_sms.subtitleText.setText("수신된 인증번호를 입력해주세요");
					twopass_sms.actionButton.setText("확 인");
					twopass_sms.stage = 1;
				}

				if(resp.equals("CheckMessgages")){
					String ftc = "인증번호 전송이 실패하였습니다. 관리자에게 문의 하세요";
					t8.showToast(ftc);
				}

			}catch (JSONException e) {
			}

            break;
        }
        }
    }
}
