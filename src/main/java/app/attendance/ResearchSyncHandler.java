/*
 * Handles the HTTP response that refreshes the local survey list for an sgrouptab4 screen. The
 * mode given at construction routes success and failure to one of two handler pairs that run the
 * same steps. They decode the body with CryptoHelper and read the xidps object. On status "200"
 * they rebuild the rresearch table in the xid_menu database from resultList, then call the
 * activity's loadList. Either failure callback shows the xfail1 message and finishes the activity.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.sgrouptab4;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class ResearchSyncHandler extends AsyncHttpResponseHandler {
    /**
     * 0 selects handleAsyncCallbackSync and failureCallbackSync; any other value selects the two
     * boardList callbacks.
     */
    public final int mode;
    /**
     * Screen that shows the toasts, opens the database and is reloaded or finished; both handler
     * pairs act on this one instance.
     */
    public final sgrouptab4 activity;

    public ResearchSyncHandler(sgrouptab4 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void prepareSync() {}

    @Override
    public final void onFinish() {
        int i = mode;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        switch (mode) {
            case 0:
                handleAsyncCallbackSync(response);
                return;
            default:
                boardListAsyncSyncCallback(response);
                return;
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        switch (mode) {
            case 0:
                failureCallbackSync(errorResponse, e);
                return;
            default:
                boardListAsyncSyncCallback2(errorResponse, e);
                return;
        }
    }

    /**
     * Turns the encrypted body into table rows. A null body or a decode error leaves an empty
     * string. That shows the xfail1 toast, then makes the JSONObject constructor throw, so the
     * catch ends the method without touching the database.
     */
    private final void handleAsyncCallbackSync(byte[] responseBody) {
        String xFailString = "";
        String dataString;
        if (responseBody != null) {
            try {
                dataString = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e1) {
                e1.getMessage();
                dataString = xFailString;
            }
        } else {
            dataString = xFailString;
        }

        if (dataString.equals("")) {
            activity.showToast(activity.getText(R.string.xfail1).toString());
        }

        try {
            // Both xidps and status must be present; a missing key throws JSONException and ends
            // the sync before the table is dropped.
            JSONObject jsonObject = new JSONObject(dataString).getJSONObject("xidps");
            String status = jsonObject.getString("status").toString();
            // Only the literal "200" proceeds; any other status leaves the existing table and the
            // list as they were, with no message to the user.
            if (status.equals("200")) {
                SQLiteDatabase database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Dropping first makes each successful sync a full replacement, so rows no longer
                // in resultList disappear locally.
                database.execSQL("drop table if exists rresearch");
                String queryString = "CREATE TABLE if not exists rresearch(" +
                        "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "researchnum TEXT," +
                        "sugang_year TEXT," +
                        "sugang_semester TEXT," +
                        "user_id TEXT," +
                        "user_name TEXT," +
                        "subject TEXT," +
                        "anonymity TEXT," +
                        "state TEXT," +
                        "startdate TEXT," +
                        "deadline TEXT," +
                        "user_count TEXT," +
                        "response_count TEXT," +
                        "app_count TEXT," +
                        "web_count TEXT)";
                database.execSQL(queryString);
                JSONArray args = jsonObject.getJSONArray("resultList");
                int nCount = args.length();
                for (int i = 0; i < nCount; i++) {
                    // Because the table was just emptied, this lookup only catches researchnum
                    // values repeated within resultList. For example, with entries 7, 9 and 7, the
                    // second 7 finds a row and is skipped, leaving two rows.
                    Cursor cursor = database.rawQuery("select * from rresearch where researchnum=?",
                            new String[]{args.getJSONObject(i).getString("researchnum")});
                    cursor.moveToFirst();
                    if (cursor.getCount() == 0) {
                        // The fourteen JSON fields are copied as text in column order. A missing
                        // field throws and stops the loop, and the rows inserted before it remain.
                        String queryString3 = "insert into rresearch(researchnum,sugang_year,sugang_semester,user_id,user_name,subject,anonymity,state,startdate,deadline,user_count,response_count,app_count,web_count) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(queryString3, new Object[]{
                                args.getJSONObject(i).getString("researchnum"),
                                args.getJSONObject(i).getString("sugang_year"),
                                args.getJSONObject(i).getString("sugang_semester"),
                                args.getJSONObject(i).getString("user_id"),
                                args.getJSONObject(i).getString("user_name"),
                                args.getJSONObject(i).getString("subject"),
                                args.getJSONObject(i).getString("anonymity"),
                                args.getJSONObject(i).getString("state"),
                                args.getJSONObject(i).getString("startdate"),
                                args.getJSONObject(i).getString("deadline"),
                                args.getJSONObject(i).getString("user_count"),
                                args.getJSONObject(i).getString("response_count"),
                                args.getJSONObject(i).getString("app_count"),
                                args.getJSONObject(i).getString("web_count")});
                    }
                    cursor.close();
                }
                database.close();
                // loadList is called only after a status 200 rebuild; every other outcome leaves
                // the shown list unrefreshed.
                activity.loadList();
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * The response body and exception are not inspected; the user sees xfail1 and the screen is
     * closed.
     */
    private final void failureCallbackSync(byte[] errorResponse, Throwable e) {
        activity.showToast(activity.getText(R.string.xfail1).toString());
        activity.finish();
    }

    private final void cleanupSync() {}

    /**
     * Runs the same decode, check and rebuild steps as handleAsyncCallbackSync, used for non-zero
     * mode. A change to the rresearch schema or field list has to be made in both places to keep
     * the table consistent.
     */
    private final void boardListAsyncSyncCallback(byte[] responseBody) {
        final sgrouptab4 activity = this.activity;

        String xFailString = "";
        String dataString;
        if (responseBody != null) {
            try {
                dataString = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e1) {
                e1.getMessage();
                dataString = xFailString;
            }
        } else {
            dataString = xFailString;
        }

        if (dataString.equals("")) {
            activity.showToast(activity.getText(R.string.xfail1).toString());
        }

        try {
            JSONObject jsonObject = new JSONObject(dataString).getJSONObject("xidps");
            String status = jsonObject.getString("status").toString();
            if (status.equals("200")) {
                SQLiteDatabase database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                database.execSQL("drop table if exists rresearch");
                // Must stay identical to the schema in handleAsyncCallbackSync, since both modes
                // write the same table that loadList follows.
                String queryString = "CREATE TABLE if not exists rresearch(" +
                        "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "researchnum TEXT," +
                        "sugang_year TEXT," +
                        "sugang_semester TEXT," +
                        "user_id TEXT," +
                        "user_name TEXT," +
                        "subject TEXT," +
                        "anonymity TEXT," +
                        "state TEXT," +
                        "startdate TEXT," +
                        "deadline TEXT," +
                        "user_count TEXT," +
                        "response_count TEXT," +
                        "app_count TEXT," +
                        "web_count TEXT)";
                database.execSQL(queryString);
                JSONArray args = jsonObject.getJSONArray("resultList");
                int nCount = args.length();
                for (int i = 0; i < nCount; i++) {
                    Cursor cursor = database.rawQuery("select * from rresearch where researchnum=?",
                            new String[]{args.getJSONObject(i).getString("researchnum")});
                    cursor.moveToFirst();
                    if (cursor.getCount() == 0) {
                        String queryString3 = "insert into rresearch(researchnum,sugang_year,sugang_semester,user_id,user_name,subject,anonymity,state,startdate,deadline,user_count,response_count,app_count,web_count) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(queryString3, new Object[]{
                                args.getJSONObject(i).getString("researchnum"),
                                args.getJSONObject(i).getString("sugang_year"),
                                args.getJSONObject(i).getString("sugang_semester"),
                                args.getJSONObject(i).getString("user_id"),
                                args.getJSONObject(i).getString("user_name"),
                                args.getJSONObject(i).getString("subject"),
                                args.getJSONObject(i).getString("anonymity"),
                                args.getJSONObject(i).getString("state"),
                                args.getJSONObject(i).getString("startdate"),
                                args.getJSONObject(i).getString("deadline"),
                                args.getJSONObject(i).getString("user_count"),
                                args.getJSONObject(i).getString("response_count"),
                                args.getJSONObject(i).getString("app_count"),
                                args.getJSONObject(i).getString("web_count")});
                    }
                    cursor.close();
                }
                database.close();
                activity.loadList();
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Failure path for non-zero mode, with the same result as failureCallbackSync: a toast, then
     * the activity finishes.
     */
    private final void boardListAsyncSyncCallback2(byte[] errorResponse, Throwable error) {
        final sgrouptab4 activity = this.activity;
        activity.showToast(activity.getText(R.string.xfail1).toString());
        activity.finish();
    }
}
