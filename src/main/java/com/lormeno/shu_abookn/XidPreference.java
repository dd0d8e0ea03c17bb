/*
 * Saves login details and the parts of one cookie in a private SharedPreferences file, and loads
 * them back into static fields of Xidstory_main. The typed put and getValue overloads give access
 * by key, and each call reopens the same named file. put_main_value and get_main_value save and
 * restore a fixed set of user fields. put_cookie stores cookie parts that get_cookie and
 * add_cookie read back to build BasicClientCookie objects. add_cookie reads Xidstory_main.userType
 * and userId, so those fields must be filled in, for example by get_main_value, before it is
 * called.
 */
package com.lormeno.shu_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import app.crypto.CryptoHelper;

public class XidPreference {
    /**
     * Static even though the constructor assigns it, so each new instance replaces the context
     * that every instance uses.
     */
    static Context mContext = null;
    /**
     * The single file name used by every method here, so the generic keys and the fixed PREF_ keys
     * below share one namespace and can overwrite each other.
     */
    private final String PREF_NAME = "com.lormeno.shu_abookn";

    /**
     * Keys written together by put_main_value and read by get_main_value.
     */
    public final static String PREF_MAIN_VALUE_ID = "PREF_MAIN_VALUE_ID";
    public final static String PREF_MAIN_VALUE_PASS = "PREF_MAIN_VALUE_PASS";
    public final static String PREF_MAIN_VALUE_NAME = "PREF_MAIN_VALUE_NAME";
    public final static String PREF_MAIN_VALUE_REID = "PREF_MAIN_VALUE_REID";
    public final static String PREF_MAIN_VALUE_SGUBUN = "PREF_MAIN_VALUE_SGUBUN";
    public final static String PREF_MAIN_VALUE_DEPTNAME = "PREF_MAIN_VALUE_DEPTNAME";
    public final static String PREF_MAIN_VALUE_MACID = "PREF_MAIN_VALUE_MACID";
    public final static String PREF_MAIN_VALUE_MACNAME = "PREF_MAIN_VALUE_MACNAME";
    public final static String PREF_MAIN_VALUE_HYEAR = "PREF_MAIN_VALUE_HYEAR";
    public final static String PREF_MAIN_VALUE_HSEMESTER = "PREF_MAIN_VALUE_HSEMESTER";
    /**
     * Keys written by put_cookie and read by both get_cookie and add_cookie.
     */
    public final static String PREF_USER_AGREEMENT_COOKIE_NAME = "PREF_USER_AGREEMENT_COOKIE_NAME";
    public final static String PREF_USER_AGREEMENT_COOKIE_VALUE = "PREF_USER_AGREEMENT_COOKIE_VALUE";
    public final static String PREF_USER_AGREEMENT_COOKIE_DOMAIN = "PREF_USER_AGREEMENT_COOKIE_DOMAIN";
    public final static String PREF_USER_AGREEMENT_COOKIE_PATH = "PREF_USER_AGREEMENT_COOKIE_PATH";

    public XidPreference(Context mContext)
    {
        this.mContext = mContext;
    }

    public void put(String key, String value)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        // commit writes synchronously before returning, so a getValue made right after sees the
        // new value.
        edit.commit();
    }

    public void put(String key, boolean value)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void put(String key, int value)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public String getValue(String key, String dftValue)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try{
            // getString throws ClassCastException when the key holds a non-string, for example one
            // saved through put(key, int), and the catch then returns dftValue.
            return pref.getString(key, dftValue);
        }
        catch (Exception e)
        {
            return dftValue;
        }
    }

    public int getValue(String key, int dftValue)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try{
            // Same fallback as the string overload: a key stored as a string or boolean makes
            // getInt throw, and dftValue is returned.
            return pref.getInt(key, dftValue);
        }
        catch (Exception e)
        {
            return dftValue;
        }
    }

    public boolean getValue(String key, boolean dftValue)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try{
            // A key stored under another type falls back to dftValue here too.
            return pref.getBoolean(key, dftValue);
        }
        catch (Exception e)
        {
            return dftValue;
        }
    }

    /**
     * All eight fields go through one editor and one commit. studengubun is stored as a string but
     * must hold an integer, because get_main_value parses it with Integer.parseInt.
     */
    public void put_main_value(String id, String pass, String name, String reid, String studengubun, String dptnm, String mac_id, String mac_name)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(PREF_MAIN_VALUE_ID, id);
        edit.putString(PREF_MAIN_VALUE_PASS, pass);
        edit.putString(PREF_MAIN_VALUE_NAME, name);
        edit.putString(PREF_MAIN_VALUE_REID, reid);
        edit.putString(PREF_MAIN_VALUE_SGUBUN, studengubun);
        edit.putString(PREF_MAIN_VALUE_DEPTNAME, dptnm);
        edit.putString(PREF_MAIN_VALUE_MACID, mac_id);
        edit.putString(PREF_MAIN_VALUE_MACNAME, mac_name);
        edit.commit();
    }

    public void get_main_value()
    {
        // Assignments run in order inside one try block, so a failure partway leaves the earlier
        // fields updated and the later ones holding their old values.
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            Xidstory_main.userId = pref.getString(PREF_MAIN_VALUE_ID,"");
            Xidstory_main.userPassword = pref.getString(PREF_MAIN_VALUE_PASS,"");
            Xidstory_main.userName = pref.getString(PREF_MAIN_VALUE_NAME,"");
            Xidstory_main.deviceId = pref.getString(PREF_MAIN_VALUE_REID,"");
            // A missing or non-numeric SGUBUN makes parseInt("") throw NumberFormatException,
            // which the empty catch swallows. userType, deptName, macId and macName then keep
            // their previous values.
            Xidstory_main.userType = Integer.parseInt(pref.getString(PREF_MAIN_VALUE_SGUBUN, ""));
            Xidstory_main.deptName = pref.getString(PREF_MAIN_VALUE_DEPTNAME,"");
            Xidstory_main.macId = pref.getString(PREF_MAIN_VALUE_MACID, "");
            Xidstory_main.macName = pref.getString(PREF_MAIN_VALUE_MACNAME, "");
        }
        catch (Exception e)
        {

        }
    }

    public void put_cookie(String cookiename,String cookievalue,String domain, String path)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(PREF_USER_AGREEMENT_COOKIE_NAME, cookiename);
        edit.putString(PREF_USER_AGREEMENT_COOKIE_VALUE, cookievalue);
        edit.putString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, domain);
        edit.putString(PREF_USER_AGREEMENT_COOKIE_PATH, path);

        edit.commit();
    }

    public void get_cookie()
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            // Each missing cookie field defaults to the empty string. The value passed to the
            // constructor is set again on the next line.
            BasicClientCookie cookie = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME,""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
            cookie.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
            cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
            cookie.setVersion(0);
            cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH,""));

            // Replaces Xidstory_main.cookieStore with a new PersistentCookieStore bound to the
            // static context.
            Xidstory_main.cookieStore = new PersistentCookieStore(mContext);
        }
        catch (Exception e)
        {

        }
    }


    public void add_cookie()
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            BasicClientCookie cookie = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME, ""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
            cookie.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
            cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
            cookie.setVersion(0);
            cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));

            // Replaces Xidstory_main.tempCookieStoremain with a new store, in the same way
            // get_cookie sets cookieStore.
            Xidstory_main.tempCookieStoremain = new PersistentCookieStore(mContext);


            long now = System.currentTimeMillis();
            java.sql.Date date = new java.sql.Date(now);
            // Formats the current time as 14 digits with Locale.KOREA, for example 11223344556677.
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
            String formatDate = sdfNow.format(date);

            // timestamp written backwards
            int strlen = formatDate.length();
            // Builds the reverse by appending characters from the last index down to the first, so
            // 11223344556677 becomes 77665544332211.
            String formatDate2 = "";
            while (strlen > 0)
            {
                formatDate2 += formatDate.substring(strlen-1, strlen);
                strlen--;
            }

            String userType;
            // Only userType 1 gives STUDENT. Every other value, including one left in place by a
            // failed parse in get_main_value, gives PROFFESOR.
            if(Xidstory_main.userType == 1)
            {
                userType = "STUDENT";
            }
            else
            {
                userType = "PROFFESOR";
            }

            // Five comma-joined fields: reversed timestamp, user id, school code, type label,
            // forward timestamp. With the example above:
            // 77665544332211,id,code,STUDENT,11223344556677.
            String cookieValue = formatDate2 + "," + Xidstory_main.userId + "," + Xidstory_main.schoolCode + "," + userType + "," + formatDate;
            CryptoHelper mkisa = new CryptoHelper(14);

            // The cookie is rebuilt with a fixed name and the encrypted payload, and sencrypt is
            // called again on the same input for setValue. The domain and path come from the
            // values saved by put_cookie.
            cookie = new BasicClientCookie("xidstory_client_type", mkisa.sencrypt(cookieValue));
            cookie.setValue(mkisa.sencrypt(cookieValue));
            cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
            cookie.setVersion(0);
            cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));
        }
        catch (Exception e)
        {

        }
    }


}
