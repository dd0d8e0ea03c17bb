/*
 * Persists cookie fields and login details to the app's private SharedPreferences file, and resets
 * the main class's shared cookie store. Every static method reads the static context that the
 * constructor stores, so an instance must be created before any of them is called. saveCookie and
 * saveLoginInfo put each string under a fixed key and commit. restoreCookieStore reads the cookie
 * keys back.
 */
package app.attendance;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;
import com.lormeno.shu_abookn.Xidstory_main;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

// Cookie 관련 Shared Prefereces들
public final class PrefsHelper {
	@SuppressWarnings("static-access")
	public PrefsHelper(Context context) {
		this.appContext = context;
	}

	/**
	 * Shared by all instances, so each construction replaces the context used by every later call.
	 */
	public static Context appContext;

	public static void saveCookie(String str1, String str2, String str3,
			String str4) {
		SharedPreferences.Editor localEditor = appContext
				.getSharedPreferences("com.lormeno.shu_abookn", Context.MODE_PRIVATE).edit();
		localEditor.putString("PREF_USER_AGREEMENT_COOKIE_NAME", str1);
		localEditor.putString("PREF_USER_AGREEMENT_COOKIE_VALUE", str2);
		localEditor.putString("PREF_USER_AGREEMENT_COOKIE_DOMAIN", str3);
		localEditor.putString("PREF_USER_AGREEMENT_COOKIE_PATH", str4);
		// commit writes synchronously and returns only after the four values are stored together.
		localEditor.commit();
	}

	public static void restoreCookieStore() {
		SharedPreferences localSharedPreferences = appContext
				.getSharedPreferences("com.lormeno.shu_abookn", Context.MODE_PRIVATE);

		// Any exception raised while rebuilding is swallowed; if it happens before the store
		// assignment, the existing store stays as it was.
		try {
			// Keys that were never saved default to empty strings, so this does not receive null
			// from the preferences.
			BasicClientCookie localBasicClientCookie = new BasicClientCookie(
					localSharedPreferences.getString(
							"PREF_USER_AGREEMENT_COOKIE_NAME", ""),
					localSharedPreferences.getString(
							"PREF_USER_AGREEMENT_COOKIE_VALUE", ""));

			localBasicClientCookie.setValue(localSharedPreferences.getString(
					"PREF_USER_AGREEMENT_COOKIE_VALUE", ""));
			localBasicClientCookie.setDomain(localSharedPreferences.getString(
					"PREF_USER_AGREEMENT_COOKIE_DOMAIN", ""));
			localBasicClientCookie.setVersion(0);
			localBasicClientCookie.setPath(localSharedPreferences.getString(
					"PREF_USER_AGREEMENT_COOKIE_PATH", ""));
			// Assigns a new PersistentCookieStore, built from the stored context, to the main
			// class's static field.
			Xidstory_main.cookieStore = new PersistentCookieStore(appContext);
			return;
		} catch (Exception localException) {
		}
	}

	/**
	 * Arguments are stored by position, the first under the ID key and the second under the PASS
	 * key, so callers must keep this order.
	 */
	public static void saveLoginInfo(String str1, String str2, String str3,
			String str4, String str5, String str6, String str7,
			String str8) {
		SharedPreferences localSharedPreferences = appContext
				.getSharedPreferences("com.lormeno.shu_abookn", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putString("PREF_MAIN_VALUE_ID", str1);
		localEditor.putString("PREF_MAIN_VALUE_PASS", str2);
		localEditor.putString("PREF_MAIN_VALUE_NAME", str3);
		localEditor.putString("PREF_MAIN_VALUE_REID", str4);
		localEditor.putString("PREF_MAIN_VALUE_SGUBUN", str5);
		localEditor.putString("PREF_MAIN_VALUE_DEPTNAME", str6);
		localEditor.putString("PREF_MAIN_VALUE_MACID", str7);
		localEditor.putString("PREF_MAIN_VALUE_MACNAME", str8);
		// All eight values go out in a single commit, so they are saved as one batch.
		localEditor.commit();
	}
}
