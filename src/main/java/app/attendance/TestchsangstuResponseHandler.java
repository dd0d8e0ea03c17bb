/*
 * Handles the replies to the testchsangstu screen's requests, with mode, fixed at construction,
 * selecting the branch; TestchsangstuClickListener passes 0 for the info lookup, 1 for the
 * attendance push and 3 for removal. Each success branch decrypts the body with CryptoHelper,
 * parses it as JSON, reads xidedu.xmsg, sends the user to the login screen on NoLogin and, on Ok,
 * writes testchsangstu's static fields and views. Those statics, above all scanB's label, arr and
 * s, are what the click listener reads on the next click, so the label set here decides which
 * request the button sends next.
 */
package app.attendance;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.testchsangstu;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class TestchsangstuResponseHandler extends AsyncHttpResponseHandler {
	public final int mode;
	/**
	 * The handler, bitmaps, toast helper and finish() come from this instance, but the views and
	 * device fields written here are static members of testchsangstu.
	 */
	public final testchsangstu activity;

	public TestchsangstuResponseHandler(testchsangstu activity, int i) {
		super();
		this.mode = i;
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// Every mode reacts to a failed request the same way: the same toast, then the activity is
		// closed. So a timeout after the click listener's 25000 ms also leaves the screen.
		switch (this.mode) {
		case 0:
			this.activity.showToast(this.activity.getText(2131492906).toString());
			this.activity.finish();
			break;
		case 1:
			this.activity.showToast(this.activity.getText(2131492906).toString());
			this.activity.finish();
			break;
		case 2:
			this.activity.showToast(this.activity.getText(2131492906).toString());
			this.activity.finish();
			break;
		default:
			this.activity.showToast(this.activity.getText(2131492906).toString());
			this.activity.finish();
			break;

		}
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		switch (this.mode) {
		case 0:
			// body stays "" when responseBody is null or decryption throws. The toast below then
			// fires, and new JSONObject("") throws JSONException, which the catch swallows, so
			// nothing else changes.
			String body = "";
			if (responseBody != null) {
				try {
					String decrypted = CryptoHelper.decrypt(new String(responseBody));
					body = decrypted;
				} catch (UnsupportedEncodingException exception) {
					exception.printStackTrace();
				}
			}

			if (body.equals("")) {
				this.activity.showToast(this.activity.getText(2131492906).toString());
			}

			try {
				JSONObject response = new JSONObject(body);
				JSONObject header = response.getJSONObject("xidedu");
				String message = header.getString("xmsg");
				// NoLogin opens the login screen in prelogin mode at most once per 10000 ms,
				// measured against the static lastToastTime in Xidstory_main. For example, a
				// second NoLogin 4000 ms after the first only falls through, and since the message
				// is not Ok nothing more happens.
				if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
					Xidstory_main.lastToastTime = System.currentTimeMillis();
					Intent intent;
					(intent = new Intent(this.activity.getApplicationContext(), loginActivity.class)).putExtra("mode", "prelogin");
					this.activity.startActivity(intent);
				}

				if (message.equals("Ok")) {
					JSONObject object = response.getJSONObject("result");
					String viewText = "";
					JSONArray deviceList = object.getJSONArray("deviceList");
					JSONArray macList = object.getJSONArray("macList");
					// Cancels the message 0 that the click listener queued for 50 ms after the
					// click, then resets the image to bitmap1.
					this.activity.handler.removeMessages(0);
					testchsangstu.im1.setImageBitmap(this.activity.bitmap1);
					// Exactly one device and one MAC entry copy that record and switch the button
					// to the attendance label. Two or more MAC entries list duplicates for
					// removal, and an empty list reports no data. Any other mix, such as 2 devices
					// with 1 MAC, leaves viewText empty and the label unchanged.
					if (deviceList.length() != 0 && macList.length() != 0) {
						if (deviceList.length() == 1 && macList.length() == 1) {
							testchsangstu.deviceName = deviceList
									.getJSONObject(0).getString(
											"muser_id");
							testchsangstu.key = deviceList
									.getJSONObject(0).getString(
											"device_id");
							testchsangstu.sp = deviceList
									.getJSONObject(0).getString(
											"device_gubun");
							testchsangstu.check = deviceList
									.getJSONObject(0).getString(
											"receive");
							testchsangstu.s1 = deviceList
									.getJSONObject(0).getString(
											"mac_id");
							testchsangstu.s2 = deviceList
									.getJSONObject(0).getString(
											"mac_name");
							testchsangstu.loc = deviceList
									.getJSONObject(0).getString(
											"sugang_student_name");
							// A device_id longer than 50 characters gives the normal push line;
							// one of 50 characters or fewer gives the abnormal one.
							if (testchsangstu.key.length() > 50) {
								viewText = "푸시 : 정상\n";
							} else {
								viewText = "푸시 : 비정상\n";
							}

							// info stays null if the package lookup fails, and that skips the
							// version line further down.
							PackageInfo info = null;
							try {
								info = this.activity.getApplicationContext()
										.getPackageManager().getPackageInfo(this.activity.getApplicationContext().getPackageName(), 0);
							} catch (PackageManager.NameNotFoundException nameNotFoundException) {
								nameNotFoundException.getMessage();
							}
							// counts the separators of the stored MAC address
							int count = 0;
							// count is taken from the stored Xidstory_main.macId, not from the
							// server's mac_id in s1; a stored "aa:bb:cc:dd:ee:ff" gives 5.
							for (int i = 0; i < Xidstory_main.macId.length(); i++) {
								String macId = Xidstory_main.macId;
								if (macId.substring(i, i + 1).equals(":")) {
									count++;
								}
							}
							// Bluetooth is reported abnormal when s1 is that literal address, when
							// count is 4 or less, or when s1 has 16 characters or fewer. A full
							// 17-character address with 5 colons passes both length checks.
							if (testchsangstu.s1.equals(
									"02:00:00:00:00:00") || count <= 4 || testchsangstu.s1.length() <= 16) {
								viewText += "블루투스 : 비정상\n";
							} else {
								viewText += "블루투스 : 정상\n";
							}
							if (info != null) {
								try {
									// Versions are compared as doubles: installed "1.5" against
									// receive "1.6" gives the older-version line. A value like
									// "1.2.3" throws NumberFormatException, and then no version
									// line is added.
									if (Double.parseDouble(info.versionName) < Double.parseDouble(testchsangstu.check)) {
										viewText += "버전 : 이전버전\n";
									} else {
										viewText += "버전 : 최신버전\n";
									}
								} catch (NumberFormatException exception) {
									exception.getMessage();
								}
							}
							testchsangstu.scanB.setText("출석체크");
						} else if (macList.length() >= 2) {
							// arr and s feed the click listener's removal request as dridList,
							// which reads the first s entries, so s is set to arr's length here.
							testchsangstu.arr = new String[macList.length()];
							testchsangstu.s = macList.length();
							for (int i = 0; i < macList.length(); i++) {
								// Only each MAC entry's muser_id is kept; the message shows how
								// many entries there are.
								testchsangstu.arr[i] = macList.getJSONObject(i).getString("muser_id");
							}
							viewText = "동일한정보를 가진 사람이 "
									+ Integer.toString(macList.length()) + "명 존재합니다.\n" + "동일정보삭제 버튼을 눌러 삭제해주세요";
							testchsangstu.scanB.setText("동일정보삭제");

						}
					} else {
						viewText = testchsangstu.id_text.getText().toString()
								+ "님의 정보가 존재하지 않습니다.";
						testchsangstu.scanB.setText("정보확인");
					}

					testchsangstu.price.setText(viewText);
				}
			} catch (JSONException exception) {
				exception.getMessage();
			}
			break;
		case 1:
			String requestBody = "";
			if (responseBody != null) {
				try {
					String decrypted = CryptoHelper.decrypt(new String(responseBody));
					requestBody = decrypted;
				} catch (UnsupportedEncodingException exception) {
					exception.printStackTrace();
				}
			}

			if (requestBody.equals("")) {
				this.activity.showToast(this.activity.getText(2131492906).toString());
			}

			try {
				JSONObject response = new JSONObject(requestBody);
				JSONObject header = response.getJSONObject("xidedu");
				String message = header.getString("xmsg");
				if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
					Xidstory_main.lastToastTime = System.currentTimeMillis();
					Intent intent;
					(intent = new Intent(this.activity.getApplicationContext(), loginActivity.class)).putExtra("mode", "prelogin");
					this.activity.startActivity(intent);
				}

				if (message.equals("Ok")) {
					// The button stays disabled after a successful push; the mode 2 branch is
					// where it is enabled again.
					testchsangstu.scanB.setEnabled(false);
					JSONObject object = response.getJSONObject("result");
					testchsangstu.deviceName = object.getString("muser_id");
					testchsangstu.key = object.getString("device_id");
					testchsangstu.sp = object.getString("device_gubun");
					testchsangstu.check = object.getString("receive");
					testchsangstu.s1 = object.getString("mac_id");
					testchsangstu.s2 = object.getString("mac_name");
					testchsangstu.loc = object.getString("sugang_student_name");
					String viewText = "학생에게 출석체크 알림을 보냈습니다.";
					testchsangstu.price.setText(viewText);

					// org.json returns a JSON null as the text "null", so both a Java null and
					// that text count as missing data.
					if (testchsangstu.key != null && testchsangstu.check != null && testchsangstu.s1 != null && !testchsangstu.key.equals("null") && !testchsangstu.check.equals("null")
							&& !testchsangstu.s1.equals("null")) {
						// Bluetooth discovery starts through the activity's adapter only when the
						// record has a device_id, receive and mac_id.
						this.activity.bluetoothAdapter.startDiscovery();
						if (testchsangstu.key.length() > 50) {
							viewText = "푸시 : 정상\n";
						} else {
							viewText = "푸시 : 비정상\n";
						}
						PackageInfo info = null;
						try {
							info = this.activity.getApplicationContext().getPackageManager()
									.getPackageInfo(this.activity.getApplicationContext().getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException nameNotFoundException) {
							nameNotFoundException.getMessage();
						}
						// counts the separators of the stored MAC address
						int count = 0;
						for (int i = 0; i < Xidstory_main.macId.length(); i++) {
							String macId = Xidstory_main.macId;
							if (macId.substring(i, i + 1).equals(":")) {
								count++;
							}
						}
						if (testchsangstu.s1.equals(
								"02:00:00:00:00:00") || count <= 4 || testchsangstu.s1.length() <= 16) {
							viewText += "블루투스 : 비정상\n";
						} else {
							viewText += "블루투스 : 정상\n";
						}
						if (info != null) {
							try {
								if (Double.parseDouble(info.versionName) < Double.parseDouble(testchsangstu.check)) {
									viewText += "버전 : 이전버전\n";
								} else {
									viewText += "버전 : 최신버전\n";
								}
							} catch (NumberFormatException exception) {
								exception.getMessage();
							}
						}
					} else {
						// For an incomplete record this cancels the pending message 0 and shows
						// bitmap3 and the not-found text instead of the status lines.
						this.activity.handler.removeMessages(0);
						testchsangstu.im1.setImageBitmap(this.activity.bitmap3);
						viewText = testchsangstu.id_text.getText().toString() + "님의 정보가 존재하지 않습니다.";
					}
					testchsangstu.price.setText(viewText);

				}
			} catch (JSONException exception) {
				exception.getMessage();
			}
			break;
		case 2:
			// Runs before any parsing, so the button is enabled again even when the body is empty
			// or malformed.
			testchsangstu.scanB.setEnabled(true);
			String checkBody = "";
			if (responseBody != null) {
				try {
					String decrypted = CryptoHelper.decrypt(new String(responseBody));
					checkBody = decrypted;
				} catch (UnsupportedEncodingException exception) {
					exception.printStackTrace();
				}
			}

			if (checkBody.equals("")) {
				this.activity.showToast(this.activity.getText(2131492906).toString());
			}

			try {
				JSONObject response = new JSONObject(checkBody);
				JSONObject header = response.getJSONObject("xidedu");
				String message = header.getString("xmsg");
				if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
					Xidstory_main.lastToastTime = System.currentTimeMillis();
					Intent intent;
					(intent = new Intent(this.activity.getApplicationContext(), loginActivity.class)).putExtra("mode", "prelogin");
					this.activity.startActivity(intent);
				}

				if (message.equals("Ok")) {
					testchsangstu.im1.setImageBitmap(this.activity.bitmap2);
				}
			} catch (JSONException exception) {
				exception.getMessage();
			}
			break;
		default:
			// Mode 3 (removal) and any other mode without its own case land here.
			String deleteBody = "";
			if (responseBody != null) {
				try {
					String decrypted = CryptoHelper.decrypt(new String(responseBody));
					deleteBody = decrypted;
				} catch (UnsupportedEncodingException exception) {
					exception.printStackTrace();
				}
			}

			if (deleteBody.equals("")) {
				this.activity.showToast(this.activity.getText(2131492906).toString());
			}

			try {
				JSONObject response = new JSONObject(deleteBody);
				JSONObject header = response.getJSONObject("xidedu");
				String message = header.getString("xmsg");
				if (message.toString().equals("NoLogin")
						&& System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
					Xidstory_main.lastToastTime = System.currentTimeMillis();
					Intent intent;
					(intent = new Intent(this.activity.getApplicationContext(),
							loginActivity.class))
									.putExtra("mode", "prelogin");
					this.activity.startActivity(intent);
				}

				// A successful removal sets the button back to the info-check label, so the next
				// click looks the id up again.
				if (message.equals("Ok")) {
					this.activity.handler.removeMessages(0);
					testchsangstu.im1.setImageBitmap(this.activity.bitmap1);
					testchsangstu.scanB.setText("정보확인");
					testchsangstu.price.setText("삭제되었습니다.");
				}
			} catch (JSONException exception) {
				exception.getMessage();
			}
		}
	}
}
