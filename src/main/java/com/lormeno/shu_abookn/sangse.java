/*
 * Shows one class's attendance detail screen and exchanges its data with a remote server. onResume
 * restores the stored login into Xidstory_main, copies the launching intent's extras into static
 * fields, then starts either the student-detail request or a class-time request. Every request
 * method follows one pattern: check connectivity, build a JSON body, encrypt it into a single
 * "key" parameter, configure an AsyncHttpClient with the shared cookie store, user agent and a
 * 25-second timeout, and post it. A SangseResponseHandler tagged with a distinct number from 0 to
 * 5 then receives the reply.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.DiskCachedImageLoader;
import app.attendance.ItemClickHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.SangseClickListener;
import app.attendance.NoticeAdapter;
import app.attendance.SangseResponseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sangse
  extends Activity implements View.OnTouchListener
{
  /**
   * Static, so these views, arrays and intent values are shared by every instance of the activity
   * and stay set between onResume and later request calls.
   */
  public static ArrayList items;
  public static NoticeAdapter listAdapter = null;
  public static ListView listView = null;
  public static TextView classNameView;
  public static TextView statusView;
  /**
   * Room numbers that sendAttendanceUpdate posts; onResume always resets this to a one-element
   * array.
   */
  public static String[] roomNos;
  /**
   * Class ids that onResume joins with commas for the class-time request; element 0 must exist.
   */
  public static String[] classIds;
  public static String[][] rowsA;
  public static String[][] rowsB;
  public static String[][] rowsC;
  public static String[][] rowsD;
  public static Button leftButton;
  public static Button toggleButton;
  public static DiskCachedImageLoader imageLoader;
  public ProgressDialog progressDialog;
  public static Toast toast;
  /**
   * Handles taps on list rows; it is attached to the list view in onCreate.
   */
  public final ItemClickHandler itemClickListener = new ItemClickHandler(19, this);
  public static String category;
  public static String classId;
  public static String className;
  public static String roomNo;
  public static String userId;
  public static String userName;
  public CryptoHelper encryptor;
  /**
   * Reset to 0 in each onCreate.
   */
  public static int encodedCode;
  
  /**
   * Returns true when no connection is up (after showing the checkNet toast), so callers abort on
   * true; returns false when mobile (type 0) or Wi-Fi (type 1) is connected, and also when any
   * exception occurs.
   */
  public final boolean checkNetwork()
  {
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)getSystemService("connectivity");
      // When the mobile network info or its state is missing, only Wi-Fi decides the result.
      if ((localConnectivityManager.getNetworkInfo(0) == null) || (localConnectivityManager.getNetworkInfo(0).getState() == null))
      {
        if (localConnectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
          return false;
        }
        showToast(getText(R.string.checkNet).toString());
        return true;
      }
      // Both types must be down to block: mobile connected with Wi-Fi down still returns false.
      if ((localConnectivityManager.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED) && (localConnectivityManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED))
      {
        showToast(getText(R.string.checkNet).toString());
        return true;
      }
      return false;
    }
    catch (Exception localException) {}
    return false;
  }
  
  /**
   * Posts the class id and room number to the check endpoint, and reports the reply to handler
   * mode 3.
   */
  public final void requestCheckData()
  {
    if (checkNetwork()) {
      return;
    }
    // The status prefix depends on which of "0", "1" or "2" userId holds; any other value leaves
    // the status text unchanged.
    if (userId.equals("0")) {
      statusView.setText("> " + getText(R.string.studentsel).toString());
    } else if (userId.equals("1")) {
      statusView.setText("> " + getText(R.string.teacher).toString());
    } else if (userId.equals("2")) {
      statusView.setText("> " + getText(R.string.assist).toString());
    }
    String str1 = "";
    // Any category containing "season_" selects the seasonal endpoint, e.g. "season_week" yields
    // "season_sangsechkch".
    if (category.indexOf("season_") != -1) {
      str1 = "season_";
    }
    String urlString = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + str1 + "sangsechkch";
    
    RequestParams params = new RequestParams();
    JSONObject data = new JSONObject();
    try
    {
      data.put("dclass", classId);
      data.put("drno", roomNo);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String encoded = "";
    try
    {
      // If encryption throws, encoded stays empty and the request is still posted.
      encoded = this.encryptor.encrypt(data.toString());
    }
    catch (UnsupportedEncodingException e)
    {
     e.printStackTrace();
    }
    
    // The encrypted JSON is the only payload, sent under the parameter name "key".
    AsyncHttpClient client = RequestHelper.buildClient(
        params, "key", encoded);
    try {
      KeyStore localKeyStore = KeyStore.getInstance(KeyStore
          .getDefaultType());
      localKeyStore.load(null, null);
      SSLSocketFactory localMySSLSocketFactory = SSLSocketFactory.getSocketFactory();
      localMySSLSocketFactory
          .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      client.setSSLSocketFactory(localMySSLSocketFactory);
    } catch (Exception e) {
      e.printStackTrace();
    }
    client.setCookieStore(Xidstory_main.cookieStore);
    client.setTimeout(25000);
    client.setUserAgent(Xidstory_main.userAgent);
    
    SangseResponseHandler mHandler = new SangseResponseHandler(this, 3);
    client.post(urlString, params, mHandler);
  }
  
  /**
   * Fetches one user's detail for the class, and reports the reply to handler mode 1.
   */
  public final void requestIndividualDetail()
  {
    if (checkNetwork()) {
      return;
    }
    statusView.setText("> " + userName + " " + getText(R.string.getInfo).toString());
    
    String sangseindi = "sangseindi";
    // Exact matches choose the endpoint: "indistu" gives "season_sangseindi_student",
    // "season_indi" gives "season_sangseindi", and anything else gives "sangseindi".
    if (category.equals("indistu")) {
      sangseindi = "season_sangseindi_student";
    } else if (category.equals("season_indi")) {
      sangseindi = "season_sangseindi";
    }
    String urlString = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + sangseindi;
    
    RequestParams params = new RequestParams();
    JSONObject data = new JSONObject();
    try
    {
      data.put("dclass", classId);
      // When userType is 1 the body carries only dclass.
      if (Xidstory_main.userType != 1) {
        data.put("duser_id", userId);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String encoded = "";
    try
    {
      encoded = this.encryptor.encrypt(data.toString());
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    
    AsyncHttpClient client = RequestHelper.buildClient(
        params, "key", encoded);
    try {
      KeyStore localKeyStore = KeyStore.getInstance(KeyStore
          .getDefaultType());
      localKeyStore.load(null, null);
      SSLSocketFactory localMySSLSocketFactory = SSLSocketFactory.getSocketFactory();
      localMySSLSocketFactory
          .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      client.setSSLSocketFactory(localMySSLSocketFactory);
    } catch (Exception e) {
      e.printStackTrace();
    }
    client.setCookieStore(Xidstory_main.cookieStore);
    client.setTimeout(25000);
    client.setUserAgent(Xidstory_main.userAgent);
    
    SangseResponseHandler mHandler = new SangseResponseHandler(this, 1);
    client.post(urlString, params, mHandler);
  }
  
  /**
   * Fetches the student view of the class detail with only dclass in the body, and reports the
   * reply to handler mode 2; onResume calls it when userType is 1.
   */
  public final void requestStudentDetail()
  {
    if (checkNetwork()) {
      return;
    }
    statusView.setText("> " + userName + " " + getText(R.string.getInfo).toString());
    String str1 = "";
    // A season category adds the prefix, giving "season_sangseindi_student".
    if (category.indexOf("season_") != -1) {
      str1 = "season_";
    }
    String urlString = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + str1 + "sangseindi_student";
    
    RequestParams params = new RequestParams();
    JSONObject data = new JSONObject();
    try
    {
      data.put("dclass", classId);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String encoded = "";
    try
    {
      encoded = this.encryptor.encrypt(data.toString());
    }
    catch (UnsupportedEncodingException e)
    {
     e.printStackTrace();
    }
    
    AsyncHttpClient client = RequestHelper.buildClient(
        params, "key", encoded);
    try {
      KeyStore localKeyStore = KeyStore.getInstance(KeyStore
          .getDefaultType());
      localKeyStore.load(null, null);
      SSLSocketFactory localMySSLSocketFactory = SSLSocketFactory.getSocketFactory();
      localMySSLSocketFactory
          .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      client.setSSLSocketFactory(localMySSLSocketFactory);
    } catch (Exception e) {
      e.printStackTrace();
    }
    client.setCookieStore(Xidstory_main.cookieStore);
    client.setTimeout(25000);
    client.setUserAgent(Xidstory_main.userAgent);
    
    SangseResponseHandler mHandler = new SangseResponseHandler(this, 2);
    client.post(urlString, params, mHandler);
  }
  
  /**
   * Same body as requestCheckData (class and room), but the status shows userId and the reply goes
   * to handler mode 0.
   */
  public final void requestCheckInfo()
  {
    if (checkNetwork()) {
      return;
    }
    statusView.setText("> " + userId + getText(R.string.sel).toString() + " " + getText(R.string.getInfo).toString());
    String sangsechkch = "sangsechkch";
    // Only the exact category "season_week" switches endpoints here, unlike the substring test in
    // the other request methods.
    if (category.equals("season_week")) {
      sangsechkch = "season_sangsechkch";
    }
    String urlString = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + sangsechkch;
    
    RequestParams params = new RequestParams();
    JSONObject data = new JSONObject();
    try
    {
      data.put("dclass", classId);
      data.put("drno", roomNo);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String encoded = "";
    try
    {
      encoded = this.encryptor.encrypt(data.toString());
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    
    AsyncHttpClient client = RequestHelper.buildClient(
        params, "key", encoded);
    try {
      KeyStore localKeyStore = KeyStore.getInstance(KeyStore
          .getDefaultType());
      localKeyStore.load(null, null);
      SSLSocketFactory localMySSLSocketFactory = SSLSocketFactory.getSocketFactory();
      localMySSLSocketFactory
          .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      client.setSSLSocketFactory(localMySSLSocketFactory);
    } catch (Exception e) {
      e.printStackTrace();
    }
    client.setCookieStore(Xidstory_main.cookieStore);
    client.setTimeout(25000);
    client.setUserAgent(Xidstory_main.userAgent);
    
    SangseResponseHandler mHandler = new SangseResponseHandler(this, 0);
    client.post(urlString, params, mHandler);
  }
  
  /**
   * Posts a new status for a record id to every room in roomNos; the reply goes to handler mode 4.
   */
  public final void sendAttendanceUpdate(String paramString1, String paramString2, String paramString3)
  {
    if (checkNetwork()) {
      return;
    }
    // Dialog id 1 is the progress dialog built in onCreateDialog.
    showDialog(1);
    
    // With a single room the caller's room replaces it; with more rooms the first argument is
    // ignored. Example: roomNos {"A"} with argument "B" sends ["B"], while {"A","C"} sends
    // ["A","C"].
    if (roomNos.length == 1) {
      roomNos[0] = paramString1;
    }
    JSONArray roomArray = new JSONArray();
    // Reads element 0 directly, so roomNos must not be empty.
    roomArray.put(roomNos[0]);
    for (int i = 1; i < roomNos.length; i++) {
      roomArray.put(roomNos[i]);
    }
    String sendmchk2 = "sendmchk2";
    if (category.indexOf("season_") != -1) {
      sendmchk2 = "season_sendmchk2";
    }
    String urlString = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + sendmchk2;
    RequestParams params = new RequestParams();
    JSONObject data = new JSONObject();
    try
    {
      data.put("drnoList", roomArray);
      data.put("drid", paramString2);
      data.put("dstatus", paramString3);
      // The dsayu field is always sent as "0".
      data.put("dsayu", "0");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String encoded = "";
    try
    {
      encoded = this.encryptor.encrypt(data.toString());
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    
    AsyncHttpClient client = RequestHelper.buildClient(
        params, "key", encoded);
    try {
      KeyStore localKeyStore = KeyStore.getInstance(KeyStore
          .getDefaultType());
      localKeyStore.load(null, null);
      SSLSocketFactory localMySSLSocketFactory = SSLSocketFactory.getSocketFactory();
      localMySSLSocketFactory
          .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      client.setSSLSocketFactory(localMySSLSocketFactory);
    } catch (Exception e) {
      e.printStackTrace();
    }
    client.setCookieStore(Xidstory_main.cookieStore);
    client.setTimeout(25000);
    client.setUserAgent(Xidstory_main.userAgent);
    
    SangseResponseHandler mHandler = new SangseResponseHandler(this, 4);
    client.post(urlString, params, mHandler);
  }
  
  /**
   * Reuses one static Toast, so a new message replaces the text of the one on screen instead of
   * queuing another.
   */
  public final void showToast(String paramString)
  {
    if (sangse.toast == null)
    {
      sangse.toast = Toast.makeText(getApplicationContext(), paramString, Toast.LENGTH_SHORT);
    }
    else sangse.toast.setText(paramString);
    sangse.toast.show();
  }
  
  /**
   * Binds the static view fields, creates the encryptor and the image loader, and wires both
   * buttons to SangseClickListener with indices 0 and 1; it sends no requests.
   */
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.sangse);
    // The insets listener is installed only on Android 10 (Q) and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relativelayout), new InsetsPaddingListener3(16));
    }
    sangse.leftButton = ((Button)findViewById(R.id.button02));
    sangse.toggleButton = ((Button)findViewById(R.id.button08));
    
    sangse.listView = ((ListView)findViewById(R.id.listView2));
    sangse.listView.setOnItemClickListener(this.itemClickListener);
    
    sangse.classNameView = ((TextView)findViewById(R.id.clsstvu));
    sangse.statusView = ((TextView)findViewById(R.id.tablestate));
    
    TextView tv2 = (TextView)findViewById(R.id.textView2);
    TextView tv3 = (TextView)findViewById(R.id.textView3);
    
    sangse.encodedCode = 0;
    // Every request method uses this encryptor, so it must exist before onResume sends anything.
    this.encryptor = new CryptoHelper(14);
    
    sangse.leftButton.setOnClickListener(new SangseClickListener(this, 0));
    sangse.toggleButton.setOnClickListener(new SangseClickListener(this, 1));
    
    sangse.imageLoader = new DiskCachedImageLoader(getApplicationContext());
  }
  
  /**
   * Runs on every return to the screen, so the stored login and intent extras are re-read and the
   * initial request is sent again each time.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    
    TextView gradeText = Xidstory_main.gradeView;
    
    // Only the first row of xid_log2 is read; when the table is empty the Xidstory_main login
    // fields keep their previous values.
    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
    Cursor cursor4 = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
    
    cursor4.moveToFirst();
    if (cursor4.getCount() > 0)
    {
      Xidstory_main.userId = cursor4.getString(0);
      Xidstory_main.userPassword = cursor4.getString(1);
      Xidstory_main.userName = cursor4.getString(2);
      Xidstory_main.deviceId = cursor4.getString(3);
    }
    cursor4.close();
    db.close();
    
    // The button shows the other mode: "Image" while viewMode is "text", "Text" otherwise.
    if (Xidstory_main.viewMode.equals("text")) {
      sangse.toggleButton.setText("Image");
    } else {
      sangse.toggleButton.setText("Text");
    }
    Bundle bundle = getIntent().getExtras();
    // Without extras no fields are set and no request is sent.
    if (bundle != null)
    {
      category = bundle.getString("gubun");
      classId = bundle.getString("classid");
      className = bundle.getString("classname");
      sangse.classNameView.setText(className);
      roomNo = bundle.getString("roomno");
      userId = bundle.getString("uid");
      userName = bundle.getString("uname");
      sangse.roomNos = new String[1];
      sangse.classIds = new String[1];
      sangse.roomNos[0] = roomNo;
      sangse.classIds[0] = classId;
      
      // This replaces the one-element array built just above with the "sclass" array from the
      // extras.
      sangse.classIds = bundle.getStringArray("sclass");
      // User type 1 fetches student detail; any other type asks for class times of all listed
      // classes.
      if (Xidstory_main.userType == 1)
      {
        requestStudentDetail();
      }
      else
      {
        if (!checkNetwork()) {
          String classtime2 = "classtime2";
          String urlString = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + classtime2;
          
          RequestParams params = new RequestParams();
          JSONObject data = new JSONObject();
          try
          {
            // Joins the ids with commas, e.g. {"10","11","12"} becomes "10,11,12"; a one-element
            // array sends just that id.
            String str = sangse.classIds[0];
            for (int i = 1; i < sangse.classIds.length; i++) {
              str = str + "," + sangse.classIds[i];
            }
            data.put("dclass", str);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          String encoded = "";
          try
          {
            encoded = encryptor.encrypt(data.toString());
          }
          catch (UnsupportedEncodingException e)
          {
            e.printStackTrace();
          }
          
          AsyncHttpClient client = RequestHelper.buildClient(
              params, "key", encoded);
          try {
            KeyStore localKeyStore = KeyStore.getInstance(KeyStore
                .getDefaultType());
            localKeyStore.load(null, null);
            SSLSocketFactory localMySSLSocketFactory = SSLSocketFactory.getSocketFactory();
            localMySSLSocketFactory
                .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(localMySSLSocketFactory);
          } catch (Exception e) {
            e.printStackTrace();
          }
          client.setCookieStore(Xidstory_main.cookieStore);
          client.setTimeout(25000);
          client.setUserAgent(Xidstory_main.userAgent);
          
          // Mode 5 marks the class-time reply.
          SangseResponseHandler mHandler = new SangseResponseHandler(this, 5);
          client.post(urlString, params, mHandler);
        }
      }
    }
  }
  
  /**
   * Only id 1 is built here, as an indeterminate, cancelable wait-message spinner; other ids go to
   * the superclass.
   */
  @Override
  public final Dialog onCreateDialog(int paramInt)
  {
    if (paramInt != 1) {
      return super.onCreateDialog(paramInt);
    }
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setMessage("잠시만 기다려 주세요...");
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setProgressStyle(0);
    this.progressDialog.setCancelable(true);
    return this.progressDialog;
  }
  
  @Override
  public final boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.options_menu, paramMenu);
    return true;
  }
  
  /**
   * Returning false leaves the touch unconsumed, so views still handle it normally.
   */
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return false;
  }
}
