/*
 * Shows an expandable list of organizations or subjects for picking the recipients of a notice
 * search. onResume loads the saved login from the local xid_menu database into Xidstory_main and
 * empties the Student_ProList table. User types 0 and 2 then start from their own organization and
 * ask the server for all organizations. Other users get one group per roll book subject, read from
 * the local database. The request methods post JSON, most of it encrypted with c, to server
 * endpoints, and hand the reply to SearchResponseHandler or SyncResponseHandler along with this
 * activity and an integer mode. The lists and arrays that listeners and handlers share are kept in
 * static fields, and onCreate must run first because it creates c, the views and the lists.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.GroupCollapseListener;
import app.attendance.GroupExpandListener;
import app.attendance.InsetsPaddingListener3;
import app.attendance.LabeledItems;
import app.attendance.ModeExpandableAdapter;
import app.attendance.NamedValue;
import app.attendance.NoticeSearchClickListener;
import app.attendance.SearchResponseHandler;
import app.attendance.StaticItemClickListener;
import app.attendance.SyncResponseHandler;
import app.attendance.UserRecord;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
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

/**
 * Most state is static, so it outlives a single instance and is reachable from the listener and
 * handler classes that receive this activity.
 */
public class hnoticesearch extends Activity {

    public static ExpandableListView expandableList;
    public static Button button1;
    public static Button button2;
    /**
     * These placeholder groups stay in use only until onResume replaces them with groupTitles for
     * users whose type is not 0 or 2.
     */
    public static String groupNames[] = {
            "book", "apple", "card"

    };
    /**
     * Row i holds the child labels of group i; onResume points it at childLabels together with
     * groupNames.
     */
    public static String childNamesDefault[][] = {
            {"a", "b", "c"}, {"a2", "b2", "c2"}, {"a3", "b3", "c3"}

    };

    public static ModeExpandableAdapter expandableAdapter;
    /**
     * Index 0 always holds the user's own organization, added in onResume; requestSubOrganizations
     * sends only the entries after it.
     */
    public static ArrayList selectedOrganizations;
    public static ArrayList subjectItems;
    public static ArrayList pendingList;
    public static ArrayList organizationList;
    public static Toast toast = null;
    public static TextView statusText;

    /**
     * These arrays are filled in onResume with one row per subject; each row has two children,
     * where index 0 is the all-members entry with codes "0" and index 1 is the subject's person.
     */
    public static String[] groupTitles;
    public static String[][] childLabels;
    public static String[][] childCodes;
    public static String[][] childIds;
    public static String[][] childStatus;
    public static String[][] groupChildCodes;
    public static String[] groupCodes;
    public static String[] statusOptions;
    public static String[] codeOptions;
    public static String[] idOptions;
    public static String[] allOption;
    /**
     * requestRollBookKinds sets this back to zero before it sends its batch of requests.
     */
    public static int requestCount = 0;
    public final StaticItemClickListener listener = new StaticItemClickListener(17);
    public ProgressDialog pdw;
    /**
     * Sized [group count][1000] in onResume, with every flag false to start.
     */
    public static boolean[][] expandedState;
    public CryptoHelper c;
    public int[] expandedCounts;

    // Returns true when no item in the list has the given key.
    public static boolean notInMemberList(String xids, ArrayList _i3) {
        int i5 = 0;
        for (int i = 0; i < _i3.size(); i++) {
            if (xids.equals(((NamedValue) _i3.get(i)).key)) {
                i5++;
            }
        }

        int err;
        if (i5 == 0) {
            err = 1;
        } else {
            err = 0;
        }

        return err != 0;
    }

    // Returns true when no organization in organizationList has the given key.
    public static boolean notInOrganizationList(String xids) {
        int i5 = 0;
        for (int i = 0; i < organizationList.size(); i++) {
            if (xids.equals(((LabeledItems) organizationList.get(i)).key)) {
                i5++;
            }
        }

        int err;
        if (i5 == 0) {
            err = 1;
        } else {
            err = 0;
        }

        return err != 0;
    }

    // Counts the records in subjectItems that belong to the given group.
    public static int countMatchingSubjects(String gname1) {
        int i5 = 0;
        for (int i = 0; i < subjectItems.size(); i++) {
            if (gname1.equals(((UserRecord) subjectItems.get(i)).third)) {
                i5++;
            }
        }
        return i5;
    }

    /**
     * Builds two entries for each organization, first a pass with the first org_gubun value for
     * all of them and then a second pass with the other value, so 3 organizations give 6 entries
     * in that order. The JSON is encrypted and posted under en_key, and the reply goes to
     * SearchResponseHandler mode 4.
     */
    public final void requestOrganizationMapList() {
        String url1 = getResources().getString(R.string.map2) + "en_m_organization_map_list";

        JSONObject localJSONObject_send = new JSONObject();
        JSONArray localJSONArray = new JSONArray();
        JSONObject localJSONObject = new JSONObject();

        try {
            for (int k = 0; k < organizationList.size(); k++) {
                LabeledItems im = (LabeledItems) organizationList.get(k);
                localJSONObject = new JSONObject();
                localJSONObject.put("organization_code", im.key);
                localJSONObject.put("org_gubun", "교원");
                localJSONObject.put("org_status", "재직자");
                localJSONObject.put("org_grade", "NONE");
                localJSONObject.put("org_class", "NONE");

                localJSONArray.put(localJSONObject);
            }

            for (int k = 0; k < organizationList.size(); k++) {
                LabeledItems im = (LabeledItems) organizationList.get(k);
                localJSONObject = new JSONObject();
                localJSONObject.put("organization_code", im.key);
                localJSONObject.put("org_gubun", "직원");
                localJSONObject.put("org_status", "재직자");
                localJSONObject.put("org_grade", "NONE");
                localJSONObject.put("org_class", "NONE");

                localJSONArray.put(localJSONObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            localJSONObject_send.put("kind", "1");
            localJSONObject_send.put("push_OrganizationList", localJSONArray);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        localJSONObject_send.toString();


        String s_send = "";
        try {
            s_send = c.encrypt(localJSONObject_send.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestParams rp_send = RequestHelper.paramsOf("en_key", s_send);

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            // If any step of this setup throws, the exception is printed and the client keeps its
            // default SSL setup.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These requests use backupCookieStore, while requestRollBookKinds uses
        // Xidstory_main.cookieStore.
        client.setCookieStore(com.lormeno.shu_abookn.Xidstory_main.backupCookieStore);
        client.setUserAgent(com.lormeno.shu_abookn.Xidstory_main.userAgent);
        client.post(url1, rp_send, new SearchResponseHandler(this, 4));
    }

    /**
     * param_key is posted unchanged as en_key with no encryption here, unlike the other requests,
     * and the reply goes to SearchResponseHandler mode 5.
     */
    public final void requestOrganizationDetail(String param_key) {

        String jid = getResources().getString(R.string.map2) + "en_m_organization_detail_list";

        AsyncHttpClient client = new AsyncHttpClient();

        try {
            KeyStore ts = KeyStore.getInstance(KeyStore.getDefaultType());
            ts.load(null, null);
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.backupCookieStore);
        RequestParams rp_send = new RequestParams();

        rp_send.put("en_key", param_key);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(jid, rp_send, new SearchResponseHandler(this, 5));
    }

    /**
     * Sends the keys of every selected organization except the first as strList. With only the
     * user's own organization selected, the list is empty. The reply goes to SearchResponseHandler
     * mode 3.
     */
    public final void requestSubOrganizations() {

        String s_url = getResources().getString(R.string.map2) + "en_m_ps_organization_map_sub_org";

        AsyncHttpClient mClient = new AsyncHttpClient();

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            mClient.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first entry is the user's own organization and is skipped.
        JSONArray jsonArray = new JSONArray();
        for (int i = 1; i < selectedOrganizations.size(); i++) {
            jsonArray.put(((LabeledItems) selectedOrganizations.get(i)).key);
        }

        RequestParams mParam = new RequestParams();

        JSONObject jo = new JSONObject();

        try {
            jo.put("strList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jo.toString();

        String s = "";
        try {
            s = c.encrypt(jo.toString());
        } catch (UnsupportedEncodingException localUnsupportedEncodingException2) {
            localUnsupportedEncodingException2.printStackTrace();
        }

        mParam.put("en_key", s);
        mClient.setCookieStore(Xidstory_main.backupCookieStore);
        mClient.setUserAgent(Xidstory_main.userAgent);

        mClient.post(s_url, mParam, new SearchResponseHandler(this, 3));
    }

    /**
     * Posts with no parameters; the reply goes to SearchResponseHandler mode 2.
     */
    public final void requestMyOrganizationScope() {

        String s_url = getResources().getString(R.string.map2) + "en_m_my_organization_scope";

        AsyncHttpClient mClient = new AsyncHttpClient();

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            mClient.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClient.setCookieStore(Xidstory_main.backupCookieStore);

        RequestParams mParam = new RequestParams();
        mClient.setUserAgent(Xidstory_main.userAgent);
        mClient.post(s_url, mParam, new SearchResponseHandler(this, 2));

    }

    /**
     * onResume calls this for user types 0 and 2, sending no parameters; the reply goes to
     * SearchResponseHandler mode 1.
     */
    public final void requestAllOrganizations() {

        String jid = getResources().getString(R.string.map2) + "en_m_organization_se_all_with_device_info";

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.backupCookieStore);
        RequestParams rp = new RequestParams();
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(jid, rp, new SearchResponseHandler(this, 1));
    }

    /**
     * Sends one request for each distinct department code in the roll book. Each request carries
     * that code's subject codes as an encrypted dridList, has a 25 second timeout, and passes its
     * reply to a SyncResponseHandler.
     */
    public final void requestRollBookKinds() {
        requestCount = 0;

        SQLiteDatabase localSQLiteDatabase = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor localCursor = localSQLiteDatabase.rawQuery("select sdcode from roll_book_subject where sgubun='rollbook' group by sdcode", null);

        localCursor.moveToFirst();

        // Each handler is given this total number of department codes together with its own
        // derived code.
        int count = localCursor.getCount();

        // One request per roll book department code, sending all its subject codes.
        for (int i = 0; i < localCursor.getCount(); i++) {
            String nowvalue = localCursor.getString(0);

            SQLiteDatabase localSQLiteDatabase1 = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            JSONArray localJSONArray = new JSONArray();
            localJSONArray = new JSONArray();
            String s_s = "";

            SQLiteDatabase localSQLiteDatabase2 = localSQLiteDatabase1;
            Cursor localCursor_send = localSQLiteDatabase2.rawQuery("select scode from roll_book_subject where sgubun='rollbook' and sdcode=?", new String[]{nowvalue});
            localCursor_send.moveToFirst();

            localCursor_send.moveToFirst();
            if (localCursor_send.getCount() > 0) {
                for (int j = 0; j < localCursor_send.getCount(); j++) {
                    localJSONArray.put(localCursor_send.getString(0));
                    localCursor_send.moveToNext();
                }
            }

            localCursor_send.close();
            localSQLiteDatabase1.close();

            // The code is split on "-" and the fourth part is joined to the third, so "a-b-c-d"
            // becomes "d-c"; a code with fewer than four parts gives an empty string.
            String[] nowvalue_split = nowvalue.split("-");
            String nowvalue_send = "";
            if (nowvalue_split.length > 3) {
                nowvalue_send = nowvalue_split[3] + "-" + nowvalue_split[2];
            }
            String murl = com.lormeno.shu_abookn.Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "e_d_new/simple_chulseokbu_kind";


            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams rp = new RequestParams();

            JSONObject jo = new JSONObject();

            try {

                jo.put("dridList", localJSONArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jo.toString();

            s_s = "";
            try {
                s_s = c.encrypt(jo.toString());
            } catch (UnsupportedEncodingException localUnsupportedEncodingException2) {
                localUnsupportedEncodingException2.printStackTrace();
            }

            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                client.setSSLSocketFactory(sf);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rp.put("key", s_s);

            // This endpoint uses cookieStore rather than backupCookieStore and is built from
            // getEndpointPrefix instead of the map2 resource.
            client.setCookieStore(Xidstory_main.cookieStore);
            client.setTimeout(25000);
            client.setUserAgent(Xidstory_main.userAgent);
            client.post(murl, rp, new SyncResponseHandler(this, nowvalue_send, count));

            localCursor.moveToNext();
        }

        localCursor.close();
        localSQLiteDatabase.close();
    }

    /**
     * Both listeners get this activity and mode 0; onResume attaches them before it expands any
     * group.
     */
    public final void setExpandListeners() {

        expandableList.setOnGroupExpandListener(new GroupExpandListener(this, 0));

        expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this, 0));



    }



    /**
     * A single static Toast is reused, so a new message replaces the text on screen instead of
     * queuing another toast.
     */
    public final void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(hnoticesearch.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_search);

        // On Android 10 and later, window insets are applied to the root layout through
        // InsetsPaddingListener3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View rootView = findViewById(R.id.layout_root);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener3(12));
        }

        expandableList = (ExpandableListView) findViewById(R.id.expandableListView1);

        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        statusText = (TextView) findViewById(R.id.status_text);


        // The other methods encrypt their request bodies with this helper, so they must not run
        // before onCreate.
        c = new CryptoHelper(14);

        button1.setOnClickListener(new NoticeSearchClickListener(this, 0));
        expandableList.setOnItemClickListener(listener);

        Bundle localBundle = new Bundle();
        Intent i = new Intent();
        // These lists start empty; for user types 0 and 2, onResume replaces selectedOrganizations
        // and organizationList.
        pendingList = new ArrayList(1);
        selectedOrganizations = new ArrayList(1);
        organizationList = new ArrayList(1);
        subjectItems = new ArrayList(1);

        button2.setOnClickListener(new NoticeSearchClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();

        Cursor localCursor;
        SQLiteDatabase localSQLiteDatabase2;

        localSQLiteDatabase2 = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        localCursor =
                localSQLiteDatabase2.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        localCursor.moveToFirst();

        // If there is no saved login row, the Xidstory_main fields keep their earlier values.
        if (localCursor.getCount() > 0) {
            Xidstory_main.userId = localCursor.getString(0);
            Xidstory_main.userPassword = localCursor.getString(1);
            Xidstory_main.userName = localCursor.getString(2);
            Xidstory_main.deviceId = localCursor.getString(3);
        }

        localCursor.close();
        localSQLiteDatabase2.close();


        // A new adapter is made on every resume, but it is attached to the list only in the roll
        // book branch.
        expandableAdapter = new ModeExpandableAdapter(this, 1);

        statusText.setText(getText(R.string.get_notice).toString());

        // Start every visit with an empty student list table.
        SQLiteDatabase localSQLiteDatabase3;
        localSQLiteDatabase3 = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Dropping the table before creating it clears all student rows each time the screen
        // resumes.
        localSQLiteDatabase3.execSQL("drop table if exists Student_ProList");
        localSQLiteDatabase3.execSQL("create table if not exists Student_ProList(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_name TEXT,sugang_department_name TEXT,sugang_student_id TEXT,attend TEXT,hak TEXT,sugang_department_code TEXT,late TEXT,gong TEXT,none TEXT,absent TEXT,t_count TEXT" +
                ",early TEXT," +
                "sugang_gubun TEXT," +
                "app TEXT," +
                "sugang_code TEXT);");
        localSQLiteDatabase3.close();


        int userType = Xidstory_main.userType;
        // Types 0 and 2 do the same thing: they seed both lists with the user's organization,
        // which has an empty child list, and then fetch all organizations.
        if (userType == 0) {
            selectedOrganizations = new ArrayList(1);
            organizationList = new ArrayList(1);

            ArrayList i10 = new ArrayList(1);
            LabeledItems nv =
                    new LabeledItems(Xidstory_main.organizationCode, Xidstory_main.organizationName, i10);
            selectedOrganizations.add(nv);
            organizationList.add(nv);

            requestAllOrganizations();
        } else if (userType == 2) {
            selectedOrganizations = new ArrayList(1);
            organizationList = new ArrayList(1);

            ArrayList i10 = new ArrayList(1);
            LabeledItems nv =
                    new LabeledItems(Xidstory_main.organizationCode, Xidstory_main.organizationName, i10);
            selectedOrganizations.add(nv);
            organizationList.add(nv);
            requestAllOrganizations();
        } else {

            // Other users get one group per subject from the local roll book.
            SQLiteDatabase localSQLiteDatabase = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // Grouping by sname gives one row per subject name; the columns are scode, sname, spid
            // and spname, in that order.
            Cursor localCursor2 = localSQLiteDatabase.rawQuery("select scode,sname,spid,spname from roll_book_subject  group by sname ", null);
            localCursor2.moveToFirst();

            int count_last = localCursor2.getCount();

            groupTitles = new String[count_last];
            groupCodes = new String[count_last];
            childCodes = new String[count_last][1];
            childIds = new String[count_last][1];
            childLabels = new String[count_last][1];
            childStatus = new String[count_last][1];

            if (localCursor2.getCount() > 0) {

                // k always equals i, so group k and child row i are the same index.
                for (int i = 0, k = 0; i < localCursor2.getCount(); i++) {

                    groupTitles[k] = localCursor2.getString(1) + " (1명)";
                    groupCodes[k] = localCursor2.getString(0);

                    // Fresh arrays are made on each pass, so each group row keeps its own arrays,
                    // and the static option fields end up pointing at the last group's arrays. For
                    // example, spid P1 and spname N give the label "N - P1" and a code and id of
                    // "P1".
                    allOption = new String[2];
                    codeOptions = new String[2];
                    idOptions = new String[2];
                    statusOptions = new String[2];

                    allOption[0] = "전체";
                    codeOptions[0] = "0";
                    idOptions[0] = "0";
                    statusOptions[0] = "0";

                    allOption[1] = localCursor2.getString(3) + " - " + localCursor2.getString(2);
                    codeOptions[1] = localCursor2.getString(2);
                    idOptions[1] = localCursor2.getString(2);
                    statusOptions[1] = "";

                    childLabels[i] = new String[2];
                    childLabels[i] = allOption;
                    childCodes[i] = new String[2];
                    childCodes[i] = codeOptions;
                    childIds[i] = new String[2];
                    childIds[i] = idOptions;
                    childStatus[i] = new String[2];
                    childStatus[i] = statusOptions;


                    k++;
                    localCursor2.moveToNext();
                }
            }

            // groupNames must be replaced before this point, because expandedCounts and
            // expandedState below take their sizes from its length.
            groupNames = groupTitles;
            childNamesDefault = childLabels;
            groupChildCodes = childCodes;

            expandableList.setAdapter(expandableAdapter);

            expandedCounts = new int[groupNames.length];
            setExpandListeners();
            // Each group gets 1000 flags, all false, and is then expanded, which happens after the
            // listeners are in place.
            expandedState = new boolean[groupNames.length][1000];
            for (int j = 0; j < groupNames.length; j++) {
                for (int i2 = 0; i2 < 1000; i2++)
                    expandedState[j][i2] = false;
                expandableList.expandGroup(j);
            }
            localCursor2.close();
            localSQLiteDatabase.close();


        }
    }

    @Override
    public final Dialog onCreateDialog(int paramInt) {
        // Only id 1 creates a dialog here, an indeterminate spinner the user can cancel that is
        // kept in pdw; any other id goes to the superclass.
        switch (paramInt) {

            case 1:
                pdw = new ProgressDialog(this);
                pdw.setMessage(getText(R.string.ps_message)
                        .toString());

                pdw.setIndeterminate(true);
                pdw.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdw.setCancelable(true);
                return pdw;
        }
        return super.onCreateDialog(paramInt);
    }

}
