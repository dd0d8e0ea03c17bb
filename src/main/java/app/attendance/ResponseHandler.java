/*
 * Applies the replies of the app's asynchronous HTTP requests to the screens that sent them. A
 * ResponseHandler is built with a numeric kind and a target object, and the HTTP library later
 * calls onSuccess, onFailure and onFinish on it. onSuccess sends each kind to a private handler,
 * or to an inline block for kinds 6, 16, 27 and unknown kinds. Those handlers typically decode the
 * body with CryptoHelper.decode, check a JSON envelope, and then update the target screen's
 * fields, the local SQLite database "xid_menu", or both. Several handlers share state:
 * Xidstory_main.lastToastTime throttles the login screen, and tables such as hnoticedbs1,
 * week_list and the research cache tables are written by one kind and read or rewritten by others.
 * Kind 23 also builds and posts a follow-up request itself, passing its reply to ArrayPostHandler.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.ChatingActivity;
import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.HNoticeWrite;
import com.lormeno.shu_abookn.NewPhone;
import com.lormeno.shu_abookn.ResearchMemberList;
import com.lormeno.shu_abookn.ResearchWrite;
import com.lormeno.shu_abookn.SResearchNewsang;
import com.lormeno.shu_abookn.SResearchViewsang;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew2_reason;
import com.lormeno.shu_abookn.classgp;
import com.lormeno.shu_abookn.gongstudtab2;
import com.lormeno.shu_abookn.hNoticeView;
import com.lormeno.shu_abookn.hNoticeViewsang;
import com.lormeno.shu_abookn.hResearchViewsang;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sResearchList;
import com.lormeno.shu_abookn.sResearchWrite;

import app.crypto.CryptoHelper;

import cz.msebera.android.httpclient.Header;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the result of one HTTP request and applies it to the screen that sent it. kind selects
 * the branch in each callback and also the type that target is cast to. A caller must pass the
 * object type its kind expects; otherwise the cast fails with ClassCastException when the response
 * arrives.
 */
public final class ResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Request kind, fixed at construction and read by onFinish, onSuccess and onFailure.
     */
    public final int kind;
    /**
     * The screen or holder that the response updates. Its expected type depends on kind.
     */
    public final Object target;

    /**
     * Neither argument is checked here. A target of the wrong type is caught only when a callback
     * casts it. A null target passes the cast and then fails with a NullPointerException at the
     * first field or method that callback uses.
     */
    public ResponseHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * For the kinds listed, the base onFinish is skipped. Every other kind, unknown ones included,
     * calls it.
     */
    @Override
    public void onFinish() {
        // Kinds 0 and 27 dismiss a progress dialog in their own callbacks, yet they are not in
        // this list, so they still reach super.onFinish. Adding a new kind without listing it here
        // gives it the base behavior.
        switch (kind) {
            case 5:
            case 11:
            case 13:
            case 14:
            case 15:
            case 18:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 28:
                return;
            default:
                super.onFinish();
                return;
        }
    }

    /**
     * Routes a successful response by kind. Most handlers follow one pattern. A null body or a
     * decoding error gives an empty string, which shows the toast for 2131492906; the JSON parse
     * of "" then throws, so nothing else happens. Responses use one of two envelopes: "xidedu" or
     * "base" carrying xmsg ("Ok", "NoLogin" and others), or "xidps" carrying status, where "200"
     * means success.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // statusCode and headers are forwarded to most handlers, but none of them reads either
        // value. The outcome depends only on the kind and the decoded body.
        switch (kind) {
            case 0:
                // Only the body is passed here. The Absence_Status handler takes its dialog and
                // toast state from the target.
                handleAbsenceStatus(responseBody);
                return;
            case 1:
                handleLoginStub(statusCode, headers, responseBody);
                return;
            case 2:
                handleChatLoad(statusCode, headers, responseBody);
                return;
            case 3:
                handleBeaconResult(statusCode, headers, responseBody);
                return;
            case 4:
                handleRollbookSync(statusCode, headers, responseBody);
                return;
            case 5:
                handleNoticeWriteResult(statusCode, headers, responseBody);
                return;
            case 6: {
                // Kind 6 does not read the body; it shows its toast and then empties the file.
                MenuClickListener holder = (MenuClickListener) target;
                // The text comes from resource 2131492954 on the option screen. It is shown for
                // any successful reply, because this kind never decodes or checks the body.
                holder.option.showToast(holder.option.getText(2131492954).toString());
                // Opening a FileOutputStream on the path creates the file or truncates it to zero
                // length, and closing it at once leaves it empty. An IOException is ignored once
                // the toast has shown.
                try {
                    // The path is a fixed absolute location on external storage.
                    // FileNotFoundException, thrown when the file cannot be opened, is a subclass
                    // of IOException, so it is swallowed by the same catch.
                    new FileOutputStream("/sdcard/SmartCheck.txt").close();
                } catch (IOException e) {
                }
                return;
            }
            case 7:
                handleOption2Response(statusCode, headers, responseBody);
                return;
            case 8:
                handleOptionSangseSave(statusCode, headers, responseBody);
                return;
            case 9:
                handleOptionSangse2Save(statusCode, headers, responseBody);
                return;
            case 10:
                handleNewPhoneUpdate(statusCode, headers, responseBody);
                return;
            case 11:
                handleResearchMemberSync(statusCode, headers, responseBody);
                return;
            case 12:
                handleResearchWriteResult(statusCode, headers, responseBody);
                return;
            case 13:
                handleResearchAnswerSave(statusCode, headers, responseBody);
                return;
            case 14:
                handleResearchListSync(statusCode, headers, responseBody);
                return;
            case 15:
                handleResearchViewSync(statusCode, headers, responseBody);
                return;
            case 16: {
                // Kind 16 only reports an empty or undecodable body. A non-empty body is not
                // parsed.
                ChsangResponseHandler holder = (ChsangResponseHandler) target;
                String encodedResponse = "";
                if (responseBody != null) {
                    try {
                        // new String(responseBody) turns the bytes into text with the platform
                        // default charset before CryptoHelper.decode sees them. Every handler in
                        // this class converts its body the same way.
                        encodedResponse = CryptoHelper.decode(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        encodedResponse = "";
                    }
                }
                if (encodedResponse.equals("")) {
                    // This is the only effect kind 16 has on success. No dialog is dismissed and
                    // no screen is closed, and a non-empty body produces no message.
                    holder.activity.showToast(holder.activity.getText(2131492906).toString());
                }
                return;
            }
            case 17:
                handleReasonRegister(statusCode, headers, responseBody);
                return;
            case 18:
                handleClassRoster(statusCode, headers, responseBody);
                return;
            case 19:
                handleAnswerSubmit(statusCode, headers, responseBody);
                return;
            case 20:
                handleGongWeekLoad(statusCode, headers, responseBody);
                return;
            case 21:
                handleGongWeekLoadTab(statusCode, headers, responseBody);
                return;
            case 22:
                handleNoticeReadState(statusCode, headers, responseBody);
                return;
            case 23:
                handleNoticeUserSync(statusCode, headers, responseBody);
                return;
            case 24:
                handleResearchViewLoad(statusCode, headers, responseBody);
                return;
            case 25:
                handleResearchListLoad(statusCode, headers, responseBody);
                return;
            case 26:
                handleNoticeSync(statusCode, headers, responseBody);
                return;
            case 27: {
                // Kind 27 hands the body to processLoginResponse without CryptoHelper's decoding, unlike
                // the other kinds. The dialog is dismissed first, before the body is processed.
                LoginClickListener holder = (LoginClickListener) target;
                // The dialog is closed first, so processLoginResponse runs with it gone, even for
                // a null body.
                holder.activity.progressDialog.dismiss();
                holder.activity.removeDialog(1);
                // For a null body, processLoginResponse receives the empty string. Otherwise it
                // gets the raw text exactly as the server sent it, still in its transport form.
                holder.activity.processLoginResponse(responseBody != null ? new String(responseBody) : "");
                return;
            }
            case 28:
                handleResearchListSyncFromSelector(statusCode, headers, responseBody);
                return;
            default: {
                // Any kind without its own case arrives here, with target taken as sResearchWrite.
                // Success requires xidps.status "200", and then the screen closes.
                sResearchWrite activity = (sResearchWrite) target;
                // The progress dialog on sResearchWrite is closed before any decoding. It
                // therefore goes away even when the toast below reports an empty body.
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
                String encodedResponse = "";
                if (responseBody != null) {
                    try {
                        encodedResponse = CryptoHelper.decode(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        encodedResponse = "";
                    }
                }
                if (encodedResponse.equals("")) {
                    activity.showToast(activity.getText(2131492906).toString());
                }
                // An empty text makes this constructor throw JSONException, so after the toast
                // above nothing more happens.
                try {
                    JSONObject root = new JSONObject(encodedResponse);
                    // getJSONObject and getString throw JSONException when xidps or status is
                    // missing. The catch below absorbs that, so a malformed reply leaves the
                    // screen open with no message beyond the empty-body toast.
                    if (root.getJSONObject("xidps").getString("status").equals("200")) {
                        activity.showToast(activity.getText(2131492924).toString());
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                return;
            }
        }
    }

    /**
     * Routes a failure by kind. Most kinds show a toast and close their screen. Kinds 1, 2, 10,
     * 12, 16, 20 and 21, and any unknown kind, do nothing. In this method only kinds 0 and 27
     * dismiss a progress dialog.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // None of the branches reads statusCode, headers, responseBody or error. A failure is
        // handled by kind alone, so a timeout and a server error look the same to the user.
        switch (kind) {
            case 0: {
                Absence_Status activity = (Absence_Status) target;
                // The dialog is dismissed before the toast, the same order kind 0 uses on success.
                // removeDialog(1) also drops the activity's managed dialog with id 1, so the next
                // showDialog(1) creates it again.
                activity.dialog.dismiss();
                activity.removeDialog(1);
                String message = activity.getText(2131492906).toString();
                // The Toast is kept in a static field of the screen class and reused, so setText
                // on the existing instance replaces its message instead of queuing another toast.
                // The 0 passed to makeText is Toast.LENGTH_SHORT.
                Toast toast = Absence_Status.toast;
                if (toast == null) {
                    // The cached toast is built on the application context. The static field
                    // therefore holds that context rather than this activity instance.
                    Absence_Status.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                Absence_Status.toast.show();
                return;
            }
            // Kinds 1 and 2 ignore failures, and the chat screen shows no message.
            case 1:
            case 2:
                return;
            case 3: {
                Chsang_Student_Beacon activity = (Chsang_Student_Beacon) target;
                // The toast is shown before finish(). A toast stays on screen after its activity
                // closes, so the message is still seen once the beacon screen is gone.
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 4: {
                GNotice activity = (GNotice) target;
                // Kind 4 uses resource 2131492917 where the other kinds use 2131492906.
                activity.showToast(activity.getText(2131492917).toString());
                activity.finish();
                return;
            }
            case 5: {
                // The notice-writing screen is closed on failure. Its success path also closes it,
                // but only on an "Ok" reply.
                HNoticeWrite activity = (HNoticeWrite) target;
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 6: {
                // Kind 6 reports the failure but keeps the screen open. Kind 7 below also closes
                // it.
                MenuClickListener holder = (MenuClickListener) target;
                holder.option.showToast(holder.option.getText(2131492906).toString());
                return;
            }
            case 7: {
                MenuClickListener holder = (MenuClickListener) target;
                // Kind 7's success path never closes the screen, whereas this failure path does.
                holder.option.showToast(holder.option.getText(2131492906).toString());
                holder.option.finish();
                return;
            }
            case 8: {
                MyOptionSangseClickListener holder = (MyOptionSangseClickListener) target;
                // The failure message is shown, but the detail screen stays open so the user can
                // retry. The success path closes it only on "Ok".
                holder.activity.showToast(holder.activity.getText(2131492906).toString());
                return;
            }
            case 9: {
                MyOptionSangse2ClickListener holder = (MyOptionSangse2ClickListener) target;
                // This listener type exposes its screen through a field named screen rather than
                // activity. The toast goes to that screen and it stays open.
                holder.screen.showToast(holder.screen.getText(2131492906).toString());
                return;
            }
            // Kind 11 reuses the same static toast of ResearchMemberList as its success path.
            case 11: {
                ResearchMemberList activity = (ResearchMemberList) target;
                String message = activity.getText(2131492906).toString();
                Toast toast = ResearchMemberList.toast;
                if (toast == null) {
                    // The same static toast is reused on success and on failure, so an empty-body
                    // message and a failure message replace each other instead of stacking.
                    ResearchMemberList.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                ResearchMemberList.toast.show();
                activity.finish();
                return;
            }
            case 10:
            case 12:
                return;
            case 13: {
                ResearchMenuClickListener holder = (ResearchMenuClickListener) target;
                // The target is the research menu listener, and its activity is both told and
                // closed. The success path also closes it, but silently.
                holder.activity.showToast(holder.activity.getText(2131492906).toString());
                holder.activity.finish();
                return;
            }
            case 14: {
                // The new-research detail screen is closed after the message, and its static list
                // fields keep whatever they held before the request.
                SResearchNewsang activity = (SResearchNewsang) target;
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 15: {
                // The result view screen is closed, so the header labels and list fields set by an
                // earlier reply are left as they were.
                SResearchViewsang activity = (SResearchViewsang) target;
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 16:
                return;
            case 17: {
                chsangstunew2_reason activity = (chsangstunew2_reason) target;
                // The reason screen closes on failure. On success it closes only after an "Ok"
                // reply.
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 18: {
                // Like kind 11, this reuses the screen's static toast, so repeated failures update
                // one message rather than queuing several.
                classgp activity = (classgp) target;
                String message = activity.getText(2131492906).toString();
                Toast toast = classgp.toast;
                if (toast == null) {
                    classgp.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                classgp.toast.show();
                activity.finish();
                return;
            }
            case 19: {
                MessageSendClickListener holder = (MessageSendClickListener) target;
                // Here the message goes through callDialog rather than a toast, and finish() is
                // called straight after it. The week_list chk flags are not touched.
                holder.activity.callDialog(holder.activity.getText(2131492906).toString());
                holder.activity.finish();
                return;
            }
            // Kinds 20 and 21 ignore failures and leave the week list as it was.
            case 20:
            case 21: {
                return;
            }
            case 22: {
                // The notice view screen closes. Neither its read_state row nor
                // Xidstory_main.badgeCount is changed, since only the success path updates them.
                hNoticeView activity = (hNoticeView) target;
                String message = activity.getText(2131492906).toString();
                Toast toast = hNoticeView.toast;
                if (toast == null) {
                    hNoticeView.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                hNoticeView.toast.show();
                activity.finish();
                return;
            }
            case 23: {
                hNoticeViewsang activity = (hNoticeViewsang) target;
                // The reader-list screen closes and the noticeuser table keeps its previous rows.
                // No follow-up request is sent.
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 24: {
                hResearchViewsang activity = (hResearchViewsang) target;
                // The shared psresearchre1, psresearchqu1 and psresearchan1 tables are left as the
                // last successful kind 15 or 24 reply wrote them.
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 25: {
                hgrouptab2 activity = (hgrouptab2) target;
                // The group tab closes, and hnoticedbs1 and Xidstory_main.badgeCount keep their
                // previous values.
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            case 26: {
                // Kind 26 reports through getText() and keeps the screen open.
                NoticeListFragment activity = (NoticeListFragment) target;
                activity.showToast(activity.getText(2131492906).toString());
                return;
            }
            case 27: {
                LoginClickListener holder = (LoginClickListener) target;
                holder.activity.progressDialog.dismiss();
                holder.activity.removeDialog(1);
                // Unlike kinds 0, 11, 18 and 22, this builds a fresh Toast each time instead of
                // reusing a cached one. It passes the resource CharSequence directly rather than
                // its toString().
                Toast.makeText(holder.activity, holder.activity.getText(2131492906), Toast.LENGTH_SHORT).show();
                return;
            }
            case 28: {
                sResearchList activity = (sResearchList) target;
                // The research list screen closes, and its researchItems and adapter are left as
                // they were.
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                return;
            }
            // Unknown kinds, which the success path treats as sResearchWrite, do nothing on
            // failure.
            default:
                return;
        }
    }

    // each handleXXX method handles the successful response for one request kind

    @SuppressWarnings("unchecked")
    private void handleAbsenceStatus(byte[] responseBody) {
        // Rebuilds the jido_student summary from the "rollbook" list and reloads the absence list
        // when any department reaches level 2 or higher. It acts only when xidedu.xmsg is "Ok".
        // Unlike the other handlers, "NoLogin" does not open the login screen here. The progress
        // dialog is dismissed before anything is parsed, so it closes whatever the body holds.
        Absence_Status className = (Absence_Status) this.target;
        // The dialog field here is named dialog, while kinds 12 and 27 use other fields. It is
        // dismissed unconditionally, so a reply that is not "Ok" also ends the wait.
        className.dialog.dismiss();
        className.removeDialog(1);
        String responseText;
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        // An empty text comes from a null body, from a failed decode, or from a decode that itself
        // returns empty text. In every case the toast shows and the JSON parse below throws.
        if (responseText.equals("")) {
            String message = className.getText(2131492906).toString();
            Toast toast = Absence_Status.toast;
            if (toast == null) {
                Absence_Status.toast = Toast.makeText(className.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            Absence_Status.toast.show();
        }
        try {
            // A missing xidedu object or xmsg key throws here, before the database is opened, so
            // the existing jido_student table stays intact.
            JSONObject object = new JSONObject(responseText);
            String xmsg = object.getJSONObject("xidedu").getString("xmsg");
            if (xmsg.toString().equals("Ok")) {
            // getJSONArray throws when rollbook is absent. That happens before the table is
            // dropped, so a reply with "Ok" but no rollbook leaves the previous summary in place.
            JSONArray list = object.getJSONArray("rollbook");
            int count = list.length();
            // Every handler in this class uses this database name.
            SQLiteDatabase db = className.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // Dropping the table first means it holds only this response; rows from earlier calls
            // never enter the totals.
            db.execSQL("drop table if exists jido_student");
            db.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_dcode TEXT,sugang_code TEXT,sugang_name TEXT,sugang_professor_name TEXT,totsu TEXT,chsu TEXT,ggsu TEXT,ghsu TEXT,misu TEXT,gubun TEXT);");
            // All inserts and updates share one transaction, committed only after every entry has
            // been processed.
            db.beginTransaction();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            ArrayList arrayList5 = new ArrayList();
            int i3 = 0;
            for (int i4 = 0; i4 < count; i4++) {
                // A missing sugang_code reads as "". That splits into one empty part, so all such
                // entries are grouped under an empty department code.
                String code = list.getJSONObject(i4).has("sugang_code") ? list.getJSONObject(i4).getString("sugang_code") : "";
                // Example: "10-20-30-40-50" becomes "10-20-30-40", while a code with fewer than
                // four parts, such as "10-20", is kept whole.
                String[] parts = code.split("-");
                String departmentCode = code;
                // A code made only of hyphens, such as "-", splits into zero parts because
                // String.split drops trailing empty strings. The whole code is then kept as the
                // department code.
                if (parts.length > 0) {
                    departmentCode = parts[0];
                    // the department code is made of the first four parts of the course code
                    for (int i6 = 1; i6 < 4 && i6 < parts.length; i6++) {
                        departmentCode = departmentCode + "-" + parts[i6];
                    }
                }
                int k = 0;
                while (k < arrayList.size()) {
                    if (departmentCode.equals(arrayList.get(k))) {
                        String bunban = code;
                    }
                    k++;
                }
                String name = "";
                String professor = "";
                // Name and professor come from the local roll_book_subject table. When no row
                // matches the code, both stay blank.
                Cursor rawQuery = db.rawQuery("select sname,spname from roll_book_subject where  scode=?", new String[]{code});
                // When several rows share the code, only the first row the query returns is read.
                rawQuery.moveToFirst();
                if (rawQuery.getCount() > 0) {
                    name = rawQuery.getString(0);
                    professor = rawQuery.getString(1);
                }
                rawQuery.close();
                // time counts every counted week; cs, gg, gh and mi count weeks by their kind
                // code. A kind outside the listed codes adds to time only.
                int time = 0, cs = 0, gg = 0, gh = 0, mi = 0;
                int i7 = 0;
                // Weeks 1 to 16 are read from sugang_order_N and sugang_order_N_kind. A missing
                // key reads as "".
                while (i7 < 16) {
                    String weekCb = Integer.toString(i7 + 1);
                    String str2 = Integer.toString(i7 + 1);
                    if (i7 + 1 < 10) {
                        str2 = Integer.toString(i7 + 1);
                    }
                    String kindv = list.getJSONObject(i4).has("sugang_order_" + Integer.toString(i7 + 1) + "_kind") ? list.getJSONObject(i4).getString("sugang_order_" + Integer.toString(i7 + 1) + "_kind") : "";
                    String weekv = list.getJSONObject(i4).has("sugang_order_" + Integer.toString(i7 + 1)) ? list.getJSONObject(i4).getString("sugang_order_" + Integer.toString(i7 + 1)) : "";
                    // A week counts only when its value is present and not "0". The kind code is
                    // examined only for counted weeks.
                    if (weekv != null && !weekv.equals("0") && !weekv.equals("")) {
                        time++;
                        // The four code lists do not overlap. A counted week therefore adds to at
                        // most one of cs, gg, gh and mi besides time.
                        if (kindv.equals("2") || kindv.equals("12") || kindv.equals("22") || kindv.equals("92")) {
                            cs++;
                        }
                        if (kindv.equals("3") || kindv.equals("13") || kindv.equals("23") || kindv.equals("4") || kindv.equals("14") || kindv.equals("24")) {
                            gg++;
                        }
                        if (kindv.equals("0") || kindv.equals("1") || kindv.equals("11") || kindv.equals("21")) {
                            gh++;
                        }
                        if (kindv.equals("NONE")) {
                            mi++;
                        }
                    }
                    i7++;
                }
                // Entries that share a department code share one row. The first one inserts it,
                // and later ones add their counts to it.
                Cursor rawQuery2 = db.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?", new String[]{departmentCode});
                rawQuery2.moveToFirst();
                // A count of zero means this is the first entry seen for the department in this
                // response, since the table was dropped at the start.
                if (rawQuery2.getCount() <= 0) {
                    // three of the gg kind count as one of the gh kind
                    int adjusted = gh;
                    // Integer division drops the remainder: gh 1 with gg 7 gives 1 + 7 / 3 = 3,
                    // and gg 2 adds nothing.
                    if (gg >= 3) {
                        adjusted = gh + gg / 3;
                    }
                    // ggubun is a level from 0 to 4 chosen by adjusted within the bands for the
                    // exact week total. A single entry has at most 16 counted weeks, so on this
                    // insert path only the 15 case can match. Any total other than the listed
                    // multiples of 15 leaves the level at 0.
                    int ggubun = 0;
                    // With 15 weeks each step is one: adjusted 1 gives level 1, 2 gives 2, 3 gives
                    // 3, and 4 or more gives 4. Adjusted 0 leaves 0.
                    if (time == 15) {
                        // Example: time 15, gh 0 and gg 6 give adjusted 0 + 6 / 3 = 2, so level 2.
                        // This counts toward the reload below.
                        if (adjusted == 1) {
                            ggubun = 1;
                        }
                        if (adjusted == 2) {
                            ggubun = 2;
                        }
                        ggubun = adjusted == 3 ? 3 : ggubun;
                        if (adjusted >= 4) {
                            ggubun = 4;
                        }
                    } else if (time == 30) {
                        if (adjusted >= 2 && adjusted < 4) {
                            ggubun = 1;
                        }
                        if (adjusted >= 4 && adjusted < 6) {
                            ggubun = 2;
                        }
                        if (adjusted >= 6 && adjusted < 8) {
                            ggubun = 3;
                        }
                        if (adjusted >= 8) {
                            ggubun = 4;
                        }
                    } else if (time == 45) {
                        if (adjusted >= 3 && adjusted < 6) {
                            ggubun = 1;
                        }
                        if (adjusted >= 6 && adjusted < 9) {
                            ggubun = 2;
                        }
                        if (adjusted >= 9 && adjusted < 12) {
                            ggubun = 3;
                        }
                        if (adjusted >= 12) {
                            ggubun = 4;
                        }
                    } else if (time == 60) {
                        // Example for 60 weeks: adjusted 7 is level 1, 11 is level 2, 14 is level
                        // 3, and 15 or more is level 4.
                        if (adjusted >= 4 && adjusted < 8) {
                            ggubun = 1;
                        }
                        if (adjusted >= 8 && adjusted < 12) {
                            ggubun = 2;
                        }
                        if (adjusted >= 12 && adjusted < 15) {
                            ggubun = 3;
                        }
                        if (adjusted >= 15) {
                            ggubun = 4;
                        }
                    } else if (time == 75) {
                        if (adjusted >= 5 && adjusted < 10) {
                            ggubun = 1;
                        }
                        if (adjusted >= 10 && adjusted < 15) {
                            ggubun = 2;
                        }
                        if (adjusted >= 15 && adjusted < 19) {
                            ggubun = 3;
                        }
                        if (adjusted >= 19) {
                            ggubun = 4;
                        }
                    } else if (time == 90) {
                        if (adjusted >= 6 && adjusted < 12) {
                            ggubun = 1;
                        }
                        if (adjusted >= 12 && adjusted < 18) {
                            ggubun = 2;
                        }
                        if (adjusted >= 18 && adjusted < 23) {
                            ggubun = 3;
                        }
                        if (adjusted >= 23) {
                            ggubun = 4;
                        }
                    } else if (time == 105) {
                        if (adjusted >= 7 && adjusted < 14) {
                            ggubun = 1;
                        }
                        if (adjusted >= 14 && adjusted < 21) {
                            ggubun = 2;
                        }
                        if (adjusted >= 21 && adjusted < 27) {
                            ggubun = 3;
                        }
                        if (adjusted >= 27) {
                            ggubun = 4;
                        }
                    } else if (time == 120) {
                        if (adjusted >= 8 && adjusted < 16) {
                            ggubun = 1;
                        }
                        if (adjusted >= 16 && adjusted < 24) {
                            ggubun = 2;
                        }
                        if (adjusted >= 24 && adjusted < 30) {
                            ggubun = 3;
                        }
                        if (adjusted >= 30) {
                            ggubun = 4;
                        }
                    } else if (time == 135) {
                        if (adjusted >= 9 && adjusted < 18) {
                            ggubun = 1;
                        }
                        if (adjusted >= 18 && adjusted < 27) {
                            ggubun = 2;
                        }
                        if (adjusted >= 27 && adjusted < 34) {
                            ggubun = 3;
                        }
                        if (adjusted >= 34) {
                            ggubun = 4;
                        }
                    } else if (time == 150) {
                        if (adjusted >= 10 && adjusted < 20) {
                            ggubun = 1;
                        }
                        if (adjusted >= 20 && adjusted < 30) {
                            ggubun = 2;
                        }
                        if (adjusted >= 30 && adjusted < 38) {
                            ggubun = 3;
                        }
                        if (adjusted >= 38) {
                            ggubun = 4;
                        }
                    }
                    // i3 only has to be nonzero for the warning, so a department counted again on
                    // a later merge does not change the outcome.
                    if (ggubun >= 2) {
                        // i3 counts the level computed at each step. A department whose stored
                        // level later drops to 0 still triggers the reload, for example 15 weeks
                        // at level 2 merged with a 10-week entry into a total of 25.
                        i3++;
                    }
                    // Counts are stored as text. The merge path reads them back with getInt, which
                    // converts numeric text.
                    db.execSQL("insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun) values(?,?,?,?,?,?,?,?,?,?);", new Object[]{departmentCode, code, name, professor, Integer.toString(time), Integer.toString(cs), Integer.toString(gg), Integer.toString(gh), Integer.toString(mi), Integer.toString(ggubun)});
                    // The cursor is closed in each branch separately because the update branch
                    // still reads its values after the level has been computed.
                    rawQuery2.close();
                } else {
                    // Stored columns by position are totsu 0, chsu 1, ggsu 2, ghsu 3 and misu 4.
                    // ghsu holds the raw gh count, so the three-to-one conversion is applied once
                    // to the combined gg. Example: a stored row of 15 weeks, gh 1, gg 2, merged
                    // with a new entry of 15 weeks, gh 1, gg 1, gives total 30 and adjusted 2 + 3
                    // / 3 = 3, which is level 1.
                    int total = rawQuery2.getInt(0) + time;
                    int adjusted = rawQuery2.getInt(3) + gh;
                    if (rawQuery2.getInt(2) + gg >= 3) {
                        adjusted += (rawQuery2.getInt(2) + gg) / 3;
                    }
                    int ggubun = 0;
                    // Same bands as the insert path, applied to the merged week total.
                    if (total == 15) {
                        if (adjusted == 1) {
                            ggubun = 1;
                        }
                        if (adjusted == 2) {
                            ggubun = 2;
                        }
                        ggubun = adjusted == 3 ? 3 : ggubun;
                        if (adjusted >= 4) {
                            ggubun = 4;
                        }
                    } else if (total == 30) {
                        if (adjusted >= 2 && adjusted < 4) {
                            ggubun = 1;
                        }
                        // Example: a merged total of 30 with adjusted 5 falls in the 4 to 5 band,
                        // so the row is stored with gubun 2.
                        if (adjusted >= 4 && adjusted < 6) {
                            ggubun = 2;
                        }
                        if (adjusted >= 6 && adjusted < 8) {
                            ggubun = 3;
                        }
                        if (adjusted >= 8) {
                            ggubun = 4;
                        }
                    } else if (total == 45) {
                        if (adjusted >= 3 && adjusted < 6) {
                            ggubun = 1;
                        }
                        if (adjusted >= 6 && adjusted < 9) {
                            ggubun = 2;
                        }
                        if (adjusted >= 9 && adjusted < 12) {
                            ggubun = 3;
                        }
                        if (adjusted >= 12) {
                            ggubun = 4;
                        }
                    } else if (total == 60) {
                        // The merged 60-week bands match the insert path. For instance, a stored
                        // 45-week row merged with a 15-week entry is judged against these
                        // thresholds.
                        if (adjusted >= 4 && adjusted < 8) {
                            ggubun = 1;
                        }
                        if (adjusted >= 8 && adjusted < 12) {
                            ggubun = 2;
                        }
                        if (adjusted >= 12 && adjusted < 15) {
                            ggubun = 3;
                        }
                        if (adjusted >= 15) {
                            ggubun = 4;
                        }
                    } else if (total == 75) {
                        if (adjusted >= 5 && adjusted < 10) {
                            ggubun = 1;
                        }
                        if (adjusted >= 10 && adjusted < 15) {
                            ggubun = 2;
                        }
                        if (adjusted >= 15 && adjusted < 19) {
                            ggubun = 3;
                        }
                        if (adjusted >= 19) {
                            ggubun = 4;
                        }
                    } else if (total == 90) {
                        if (adjusted >= 6 && adjusted < 12) {
                            ggubun = 1;
                        }
                        if (adjusted >= 12 && adjusted < 18) {
                            ggubun = 2;
                        }
                        if (adjusted >= 18 && adjusted < 23) {
                            ggubun = 3;
                        }
                        if (adjusted >= 23) {
                            ggubun = 4;
                        }
                    } else if (total == 105) {
                        if (adjusted >= 7 && adjusted < 14) {
                            ggubun = 1;
                        }
                        if (adjusted >= 14 && adjusted < 21) {
                            ggubun = 2;
                        }
                        if (adjusted >= 21 && adjusted < 27) {
                            ggubun = 3;
                        }
                        if (adjusted >= 27) {
                            ggubun = 4;
                        }
                    } else if (total == 120) {
                        if (adjusted >= 8 && adjusted < 16) {
                            ggubun = 1;
                        }
                        if (adjusted >= 16 && adjusted < 24) {
                            ggubun = 2;
                        }
                        if (adjusted >= 24 && adjusted < 30) {
                            ggubun = 3;
                        }
                        if (adjusted >= 30) {
                            ggubun = 4;
                        }
                    } else if (total == 135) {
                        if (adjusted >= 9 && adjusted < 18) {
                            ggubun = 1;
                        }
                        if (adjusted >= 18 && adjusted < 27) {
                            ggubun = 2;
                        }
                        if (adjusted >= 27 && adjusted < 34) {
                            ggubun = 3;
                        }
                        if (adjusted >= 34) {
                            ggubun = 4;
                        }
                    } else if (total == 150) {
                        if (adjusted >= 10 && adjusted < 20) {
                            ggubun = 1;
                        }
                        if (adjusted >= 20 && adjusted < 30) {
                            ggubun = 2;
                        }
                        if (adjusted >= 30 && adjusted < 38) {
                            ggubun = 3;
                        }
                        if (adjusted >= 38) {
                            ggubun = 4;
                        }
                    }
                    if (ggubun >= 2) {
                        i3++;
                    }
                    // Each count column keeps the raw running sum; only gubun is derived, from the
                    // merged values computed above.
                    db.execSQL("update jido_student set totsu=?,chsu=?,ggsu=?,ghsu=?,misu=?,gubun=? where sugang_dcode=?", new Object[]{Integer.toString(rawQuery2.getInt(0) + time), Integer.toString(rawQuery2.getInt(1) + cs), Integer.toString(rawQuery2.getInt(2) + gg), Integer.toString(rawQuery2.getInt(3) + gh), Integer.toString(rawQuery2.getInt(4) + mi), Integer.toString(ggubun), departmentCode});
                    rawQuery2.close();
                }
            }
            // The list is reloaded only after the commit and after the database is closed.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            // loadAbsenceList runs only when some entry produced level 2 or higher. Otherwise the
            // table is still rebuilt and committed, but the list on screen is not reloaded.
            if (i3 > 0) {
                className.loadAbsenceList();
            }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Handles the reply to a sent chat message. target must be a ChatSendClickListener whose
     * activity field is the chat screen.
     */
    @SuppressWarnings("unchecked")
    private void handleLoginStub(int statusCode, Header[] headers, byte[] responseBody) {
        // Re-enabled before the body is parsed, so every successful response turns the send button
        // back on, whatever it contains.
        ChatingActivity.sendButton.setEnabled(true);
        ChatSendClickListener holder = (ChatSendClickListener) target;
        String responseText = "";
        try {
            if (responseBody != null) {
                // Unlike most handlers, kinds 1 and 2 show no toast for an empty body. An empty
                // text simply fails to parse and the catch ends the handler.
                responseText = CryptoHelper.decode(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject root = new JSONObject(responseText);
            // A missing xidedu or xmsg throws JSONException here, after the send button has
            // already been re-enabled.
            String code = root.getJSONObject("xidedu").getString("xmsg");
            // The login screen opens at most once per 10 seconds across all handlers, because
            // lastToastTime is kept on Xidstory_main. A "NoLogin" at 0 s opens it, another at 4 s
            // is ignored, and one at 12 s opens it again. The handler does not return afterwards;
            // the "Ok" check below simply does not match.
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(holder.activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    holder.activity.startActivity(intent);
                }
            }
            // On "Ok" the conversation is reloaded and the input box is cleared.
            if (code.equals("Ok")) {
                // ChatingActivity.chatUserId is the static field that kind 2 overwrites from each
                // duserid it receives, so the reload targets the last conversation kind 2 loaded.
                holder.activity.sendChatRequest("1", ChatingActivity.chatUserId, "0");
                // The input is cleared only on "Ok". A "NoLogin" or any other reply keeps the
                // typed text so it can be sent again.
                ChatingActivity.messageInput.setText("");
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Rebuilds the chat conversation from xpslist and marks each shown message read in
     * hnoticedbs1. target must be the ChatingActivity itself.
     */
    @SuppressWarnings("unchecked")
    private void handleChatLoad(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        // Read before the envelope is parsed.
        ChatingActivity activity = (ChatingActivity) target;
        responseText = "";
        try {
            if (responseBody != null) {
                responseText = CryptoHelper.decode(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // The list is cleared before parsing, so a response that fails to parse leaves the
            // conversation empty.
            if (ChatingActivity.chatItems != null) {
                ChatingActivity.chatItems.clear();
            }
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            // duserid is read before xmsg is checked and is required. Without it the handler stops
            // with the list already cleared.
            ChatingActivity.chatUserId = xidedu.getString("duserid");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            // With mcount "0" no items are added, but the adapter is still rebuilt, so an empty
            // conversation replaces the old one.
            if (code.equals("Ok")) {
                // mcount must be numeric text. A non-numeric value throws NumberFormatException,
                // which the JSONException catch does not cover. Beyond that, mcount acts only as a
                // zero or non-zero switch; the loop runs over xpslist's own length, so mcount "3"
                // with five entries adds five.
                if (Integer.parseInt(xidedu.getString("mcount")) != 0) {
                    JSONArray xpslist = root.getJSONArray("xpslist");
                    for (int i = 0; i < xpslist.length(); i++) {
                        String notice_wuser = xpslist.getJSONObject(i).getString("NOITCE_WRITEUSER");
                        String notice_wusername = xpslist.getJSONObject(i).getString("NOTICE_WRITENAME");
                        String notice_scontents = xpslist.getJSONObject(i).getString("NOTICE_CONTENTS");
                        String notice_wtime = xpslist.getJSONObject(i).getString("NOTICE_WRITETIME");
                        // first holds the writer id, second the contents, and third the time.
                        ChatMessageItem item = new ChatMessageItem();
                        item.first = notice_wuser;
                        item.second = notice_scontents;
                        item.third = notice_wtime;
                        ChatingActivity.chatItems.add(item);
                        // Each message shown marks its hnoticedbs row as read for the current
                        // user. The database is opened and closed once per message.
                        SQLiteDatabase db4 = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        db4.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
                        String sql4 = "update hnoticedbs1 set read_state='1' where notice_num=? and userid=? ;";
                        // The row is matched by NOTICE_NUM and the current Xidstory_main.userId,
                        // so rows of the same notice stored for another user stay unread.
                        db4.execSQL(sql4, new Object[]{xpslist.getJSONObject(i).getString("NOTICE_NUM"), String.valueOf(Xidstory_main.userId)});
                        db4.close();
                    }
                }
                // A new adapter is built on each reply over the same static chatItems list.
                ChatingActivity.chatAdapter = new AttendanceAdapter(activity, activity.getApplicationContext(), ChatingActivity.chatItems);
                ChatingActivity.chatList.setAdapter(ChatingActivity.chatAdapter);
                // Scrolls to the newest entry. This is skipped for an empty list, where count - 1
                // would be -1.
                if (ChatingActivity.chatAdapter.getCount() != 0) {
                    ChatingActivity.chatList.setSelection(ChatingActivity.chatAdapter.getCount() - 1);
                }
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Reports the attendance check result on the beacon screen; target must be the
     * Chsang_Student_Beacon activity.
     */
    @SuppressWarnings("unchecked")
    private void handleBeaconResult(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        Chsang_Student_Beacon activity = (Chsang_Student_Beacon) target;
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            // Only "Ok" disables the attend button. Any other code, "NoLogin" included, shows the
            // waiting image and message instead.
            if (code.equals("Ok")) {
                // The button is disabled here, and nothing in this handler turns it back on.
                activity.attend_btn.setEnabled(false);
                activity.showToast(activity.getText(2131492966).toString());
            } else {
                activity.imageView.setImageBitmap(activity.scan_image);
                activity.mtext_status.setText(activity.getText(2131492957).toString());
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Merges the rollbook notices into roll_book_gnotic and then refreshes GNotice through getQry.
     * target must be that GNotice activity.
     */
    @SuppressWarnings("unchecked")
    private void handleRollbookSync(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        GNotice activity = (GNotice) target;
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                JSONArray list = root.getJSONArray("rollbook");
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    // All eight keys are read with getString. A missing one throws out of the
                    // loop: rows already written stay, because there is no transaction, the
                    // database is not closed, and getQry is not called.
                    String nnt = list.getJSONObject(i).getString("notice_num");
                    String nk = list.getJSONObject(i).getString("notice_kind");
                    String si = list.getJSONObject(i).getString("sender_id");
                    String sn = list.getJSONObject(i).getString("sender_name");
                    String ri = list.getJSONObject(i).getString("receiver_id");
                    String nm = list.getJSONObject(i).getString("notice_message");
                    String ne = list.getJSONObject(i).getString("notice_etc_1");
                    String nt = list.getJSONObject(i).getString("notice_time");
                    // A 21-character time loses its last two characters, keeping the first 19.
                    // Times of any other length are stored as given.
                    if (nt.length() == 21) {
                        nt = nt.substring(0, 19);
                    }
                    int a = 0;
                    // notice_num is left-padded with zeros to 10 characters, so "42" becomes
                    // "0000000042". A value of 10 or more characters is unchanged. The padded form
                    // is the key for both the lookup and the insert.
                    while (a < 10 - nnt.length()) {
                        nnt = "0" + nnt;
                        a++;
                    }
                    Cursor rawQuery = db.rawQuery("select * from roll_book_gnotic where notice_num=?", new String[]{nnt});
                    rawQuery.moveToFirst();
                    // A new notice is inserted with its message and extra field URL-encoded and
                    // notice_etc_2 set to "0". For a known notice_num, only sender_name is
                    // rewritten; it holds the sender name, four spaces and the time.
                    if (rawQuery.getCount() == 0) {
                        String sql2 = "insert into roll_book_gnotic(notice_num,notice_kind,sender_id,sender_name,receiver_id,notice_message,notice_etc_1,notice_etc_2) values(?,?,?,?,?,?,?,?);";
                        // The one-argument URLEncoder.encode uses the platform default charset,
                        // whereas kinds 25 and 26 name UTF-8 explicitly.
                        db.execSQL(sql2, new Object[]{nnt, nk, si, sn + "    " + nt, ri, URLEncoder.encode(nm), URLEncoder.encode(ne), "0"});
                    } else {
                        String sql2 = "update  roll_book_gnotic set sender_name=?  where notice_num=?";
                        db.execSQL(sql2, new Object[]{sn + "    " + nt, nnt});
                    }
                    rawQuery.close();
                }
                db.close();
            }
            // getQry runs whenever the envelope parses, even when xmsg is not "Ok". It does
            // not run when parsing throws.
            activity.getQry();
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Reports the result of sending a notice from HNoticeWrite and closes the screen on success.
     */
    @SuppressWarnings("unchecked")
    private void handleNoticeWriteResult(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        HNoticeWrite activity = (HNoticeWrite) target;
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            // This endpoint answers under "base" rather than "xidedu".
            JSONObject base = root.getJSONObject("base");
            String code = base.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                activity.showToast(activity.getText(2131492924).toString());
                activity.finish();
            } else if (code.equals("Http403")) {
                activity.showToast("대상자가 없습니다.");
            } else {
                activity.showToast(activity.getText(2131492906).toString());
            }
        } catch (JSONException e2) {
            e2.getMessage();
        }
    }

    /**
     * Checks the reply to a MenuClickListener request and opens the login screen on "NoLogin". The
     * screen itself is reached through the listener's option field.
     */
    @SuppressWarnings("unchecked")
    private void handleOption2Response(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        MenuClickListener holder = (MenuClickListener) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            holder.option.showToast(holder.option.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(holder.option.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    holder.option.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Saves the result of the option detail screen; target is a MyOptionSangseClickListener whose
     * activity field is the screen.
     */
    @SuppressWarnings("unchecked")
    private void handleOptionSangseSave(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        MyOptionSangseClickListener holder = (MyOptionSangseClickListener) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            holder.activity.showToast(holder.activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(holder.activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    holder.activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                // The fixed confirmation is shown and then the screen is closed. Any other code
                // leaves it open with no message beyond the empty-body toast.
                holder.activity.showToast("저장 되었습니다.");
                holder.activity.finish();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Like kind 8, for MyOptionSangse2ClickListener, whose screen is held in the screen field.
     * Success also raises Xidstory_main.refreshFlag.
     */
    @SuppressWarnings("unchecked")
    private void handleOptionSangse2Save(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        MyOptionSangse2ClickListener holder = (MyOptionSangse2ClickListener) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            holder.screen.showToast(holder.screen.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(holder.screen.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    holder.screen.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                holder.screen.showToast("저장 되었습니다.");
                // The flag is set before finish(), so it is already 1 when this screen closes.
                Xidstory_main.refreshFlag = 1;
                holder.screen.finish();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Confirms a device reset on the NewPhone screen. On "Ok" it clears the screen's stored
     * identifiers and labels.
     */
    @SuppressWarnings("unchecked")
    private void handleNewPhoneUpdate(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        NewPhone activity = (NewPhone) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                // On success the stored member id and MAC address are cleared, and both labels are
                // reset to their caption followed by " : ".
                activity.memberId = null;
                activity.macAddress = null;
                // Both labels take the same resource text, 2131493233, as their caption.
                NewPhone.memberText.setText(activity.getText(2131493233).toString() + " : ");
                NewPhone.macText.setText(activity.getText(2131493233).toString() + " : ");
                activity.showToast(activity.getText(2131492911).toString());
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Replaces psresearchuser with the responders listed in the reply and reloads the member list.
     * target must be the ResearchMemberList activity.
     */
    @SuppressWarnings("unchecked")
    private void handleResearchMemberSync(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        ResearchMemberList activity = (ResearchMemberList) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            String message = activity.getText(2131492906).toString();
            Toast toast = ResearchMemberList.toast;
            if (toast == null) {
                ResearchMemberList.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            ResearchMemberList.toast.show();
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidps = root.getJSONObject("xidps");
            String code = xidps.getString("status");
            // This uses the "xidps" envelope, where success is status "200"; there is no "NoLogin"
            // handling.
            if (code.toString().equals("200")) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // The table is dropped first so it mirrors only this response. With any other
                // status the table is left as it was, and loadMembers is not called.
                db.execSQL("drop table if exists psresearchuser");
                String sql = "CREATE TABLE if not exists psresearchuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,response_usernum TEXT,user_id TEXT,user_name TEXT,response_state TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,researchresult TEXT)";
                db.execSQL(sql);
                // A missing resultList throws after the table has been dropped and recreated. That
                // leaves psresearchuser empty and skips loadMembers.
                JSONArray resultList = xidps.getJSONArray("resultList");
                int res_get_count = resultList.length();
                for (int i = 0; i < res_get_count; i++) {
                    // Each row is inserted in its own try, so a row with a missing key is skipped
                    // and the others are still stored.
                    try {
                        String sql2 = "insert into psresearchuser(researchnum,response_usernum,user_id,user_name,response_state,sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class,researchresult) values(?,?,?,?,?,?,?,?,?,?,?)";
                        db.execSQL(sql2, new Object[]{resultList.getJSONObject(i).getString("researchnum"), resultList.getJSONObject(i).getString("response_usernum"), resultList.getJSONObject(i).getString("user_id"), resultList.getJSONObject(i).getString("user_name"), resultList.getJSONObject(i).getString("response_state"), resultList.getJSONObject(i).getString("sugang_year"), resultList.getJSONObject(i).getString("sugang_semester"), resultList.getJSONObject(i).getString("sugang_sub_code"), resultList.getJSONObject(i).getString("sugang_sub_name"), resultList.getJSONObject(i).getString("sugang_class"), resultList.getJSONObject(i).getString("researchresult")});
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // loadMembers runs after the loop even if every row was skipped, and then sees an
                // empty table.
                activity.loadMembers();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Reports the result of creating a research item on ResearchWrite and closes the screen on
     * status "200".
     */
    @SuppressWarnings("unchecked")
    private void handleResearchWriteResult(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        ResearchWrite activity = (ResearchWrite) target;
        // The dialog closes before the body is checked, so it goes away even for an empty or
        // unparseable response.
        activity.re.dismiss();
        activity.removeDialog(1);
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidps = root.getJSONObject("xidps");
            String code = xidps.getString("status");
            // Any status other than "200" leaves the screen open without a message.
            if (code.equals("200")) {
                activity.showToast(activity.getText(2131492924).toString());
                activity.finish();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Saves answers through a ResearchMenuClickListener and closes its activity on status "200";
     * other statuses leave it open.
     */
    @SuppressWarnings("unchecked")
    private void handleResearchAnswerSave(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        ResearchMenuClickListener holder = (ResearchMenuClickListener) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            holder.activity.showToast(holder.activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidps = root.getJSONObject("xidps");
            String code = xidps.getString("status");
            // Success closes the screen without a toast.
            if (code.toString().equals("200")) {
                holder.activity.finish();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Rebuilds the psresearchrea, psresearchqua and psresearchana cache tables and the question
     * list of the SResearchNewsang screen from one reply.
     */
    @SuppressWarnings("unchecked")
    private void handleResearchListSync(int statusCode, Header[] headers, byte[] responseBody) {
        String str;
        SResearchNewsang sResearchNewsang2 = (SResearchNewsang) this.target;
        if (responseBody != null) {
            try {
                str = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                str = "";
            }
        } else {
            str = "";
        }
        if (str.equals("")) {
            sResearchNewsang2.showToast(sResearchNewsang2.getText(2131492906).toString());
        }
        // db starts as null so the catch below can tell whether the tables were ever opened. It
        // stays null when the failure comes earlier, for example from a missing xidps.
        SQLiteDatabase db = null;
        try {
            JSONObject root = new JSONObject(str);
            JSONObject jsonObject = root.getJSONObject("xidps");
            // A status other than "200" returns before any table is touched.
            boolean isOk = jsonObject.getString("status").toString().equals("200");
            if (!isOk) {
                return;
            }
            db = sResearchNewsang2.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // The three cache tables are dropped and recreated. The existence checks below
            // therefore only skip duplicates within this same response.
            db.execSQL("drop table if exists psresearchrea");
            db.execSQL("drop table if exists psresearchqua");
            db.execSQL("drop table if exists psresearchana");
            String sql = "CREATE TABLE if not exists psresearchrea(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)";
            db.execSQL(sql);
            String sql2 = "CREATE TABLE if not exists psresearchqua(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)";
            db.execSQL(sql2);
            String sql3 = "CREATE TABLE if not exists psresearchana(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)";
            db.execSQL(sql3);
            JSONArray resultList = jsonObject.getJSONArray("resultList");
            int res_get_count = resultList.length();
            for (int j = 0; j < res_get_count; j++) {
                // The labels are set for every result, so the last result's subject and date are
                // the ones left showing.
                SResearchNewsang.idtext.setText(resultList.getJSONObject(j).getString("subject"));
                SResearchNewsang.subtitle.setText(resultList.getJSONObject(j).getString("regdate"));
                String sql4 = "select * from psresearchrea where researchnum=?";
                // researchnum is required here. A result without it throws JSONException and ends
                // the handler with the tables partly filled.
                Cursor rawQuery = db.rawQuery(sql4, new String[]{resultList.getJSONObject(j).getString("researchnum")});
                rawQuery.moveToFirst();
                if (rawQuery.getCount() == 0) {
                    Object[] args5;
                    try {
                        // subject and regdate were already read for the labels above, and
                        // researchnum for the lookup. So a missing user_id is the only way this
                        // catch is reached, and then only this result row is not inserted.
                        args5 = new Object[]{resultList.getJSONObject(j).getString("researchnum"), resultList.getJSONObject(j).getString("regdate"), resultList.getJSONObject(j).getString("subject"), resultList.getJSONObject(j).getString("user_id")};
                    } catch (Exception e) {
                        e.getMessage();
                        args5 = null;
                    }
                    // Only research number, date, subject and user id come from the response. The
                    // other columns get fixed values, and response_users is "0".
                    String sql5 = "insert into psresearchrea(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values('','',?,?,?,?,'','','','0')";
                    if (args5 != null) {
                        db.execSQL(sql5, args5);
                    }
                }
                rawQuery.close();
                JSONArray questionList = resultList.getJSONObject(j).getJSONArray("questionlist");
                int questionSize = questionList.length();
                // The list is replaced for each result, so only the questions of the last result
                // reach the adapter.
                SResearchNewsang.researchList = new ArrayList(1);
                SResearchNewsang.researchList.clear();
                // questionNum becomes the comma-joined question numbers, for example "1,2,3". An
                // empty questionlist makes getJSONObject(0) throw, which ends the handler before
                // the list is shown.
                SResearchNewsang.questionNum = questionList.getJSONObject(0).getString("questionnum");
                for (int i = 0; i < questionSize; i++) {
                    if (i != 0) {
                        SResearchNewsang.questionNum = SResearchNewsang.questionNum + "," + questionList.getJSONObject(i).getString("questionnum");
                    }
                    String sql6 = "select * from psresearchqua where researchnum=? and questionnum=?";
                    // Both keys are read from the question object itself, not taken from the
                    // enclosing result. A question carries its own researchnum.
                    Cursor rawQuery2 = db.rawQuery(sql6, new String[]{questionList.getJSONObject(i).getString("researchnum"), questionList.getJSONObject(i).getString("questionnum")});
                    rawQuery2.moveToFirst();
                    if (rawQuery2.getCount() == 0) {
                        Object[] args4;
                        try {
                            // If question, etc or etc_question is missing, this catch skips the
                            // insert, but the same keys are read again further down without a
                            // catch. That throws JSONException and ends the handler.
                            args4 = new Object[]{questionList.getJSONObject(i).getString("researchnum"), questionList.getJSONObject(i).getString("questionnum"), questionList.getJSONObject(i).getString("question"), questionList.getJSONObject(i).getString("etc"), questionList.getJSONObject(i).getString("etc_question")};
                        } catch (Exception e2) {
                            e2.getMessage();
                            args4 = null;
                        }
                        String str4 = "insert into psresearchqua(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
                        if (args4 != null) {
                            db.execSQL(str4, args4);
                        }
                    }
                    rawQuery2.close();
                    // answerlist is required on every question. A missing one throws and ends the
                    // handler before any list reaches the screen.
                    JSONArray answerList = questionList.getJSONObject(i).getJSONArray("answerlist");
                    int answerSize = answerList.length();
                    // Each question gets its own answer list. An answer item keeps only the answer
                    // text.
                    ArrayList arrayList = new ArrayList(1);
                    for (int k = 0; k < answerSize; k++) {
                        String sql7 = "select * from psresearchana where researchnum=? and questionnum=? and answernum=?";
                        Cursor rawQuery3 = db.rawQuery(sql7, new String[]{answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum")});
                        rawQuery3.moveToFirst();
                        if (rawQuery3.getCount() == 0) {
                            Object[] args7;
                            try {
                                args7 = new Object[]{answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum"), answerList.getJSONObject(k).getString("answer"), answerList.getJSONObject(k).getString("image")};
                            } catch (Exception e4) {
                                e4.getMessage();
                                args7 = null;
                            }
                            // Cached answers are stored with an empty result_count; this kind does
                            // not read that key from the reply.
                            String str7 = "insert into psresearchana(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,'')";
                            if (args7 != null) {
                                db.execSQL(str7, args7);
                            }
                        }
                        rawQuery3.close();
                        String was = answerList.getJSONObject(k).getString("researchnum");
                        String dyid = answerList.getJSONObject(k).getString("questionnum");
                        String dyidid = answerList.getJSONObject(k).getString("answernum");
                        String banphum = answerList.getJSONObject(k).getString("answer");
                        String bungi = answerList.getJSONObject(k).getString("image");
                        ResearchChoiceItem item = new ResearchChoiceItem();
                        item.text = banphum;
                        arrayList.add(item);
                    }
                    String gong = questionList.getJSONObject(i).getString("researchnum");
                    String dy = questionList.getJSONObject(i).getString("questionnum");
                    String gu = questionList.getJSONObject(i).getString("question");
                    String sublab = questionList.getJSONObject(i).getString("etc");
                    String suburl = questionList.getJSONObject(i).getString("etc_question");
                    ResearchQuestionItem item2 = new ResearchQuestionItem();
                    item2.label = gu;
                    item2.items = arrayList;
                    SResearchNewsang.researchList.add(item2);
                }
            }
            // The database is closed before the adapter is built, so the screen shows
            // researchList, not the cached tables.
            db.close();
            SResearchNewsang.listAdapter = new AttendanceAdapter(sResearchNewsang2, sResearchNewsang2.getApplicationContext(), SResearchNewsang.researchList, 11, false);
            SResearchNewsang.listView.setDividerHeight(1);
            SResearchNewsang.listView.setAdapter(SResearchNewsang.listAdapter);
            SResearchNewsang.listAdapter.notifyDataSetChanged();
        } catch (JSONException e10) {
            e10.getMessage();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Caches one research item's results in psresearchre1, psresearchqu1 and psresearchan1 and
     * shows them, with answer counts, on SResearchViewsang.
     */
    @SuppressWarnings("unchecked")
    private void handleResearchViewSync(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        SResearchViewsang activity = (SResearchViewsang) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidps = root.getJSONObject("xidps");
            String code = xidps.getString("status");
            if (code.toString().equals("200")) {
                JSONArray resultList = xidps.getJSONArray("resultList");
                // The header comes from the first result only. An empty result list leaves the
                // labels as they were.
                if (resultList.length() != 0) {
                    SResearchViewsang.titleLabel.setText(resultList.getJSONObject(0).getString("subject"));
                    SResearchViewsang.dateLabel.setText("작성일자: " + resultList.getJSONObject(0).getString("regdate"));
                    // The header shows response_count from the reply, while the cached row below
                    // stores response_users as '0'.
                    SResearchViewsang.writerLabel.setText("총인원 : " + resultList.getJSONObject(0).getString("all_users") + "명   응답인원 : " + resultList.getJSONObject(0).getString("response_count") + "명");
                }
                String dbName = "xid_menu";
                SQLiteDatabase db = activity.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                // Kinds 15 and 24 drop and rebuild the same psresearchre1, psresearchqu1 and
                // psresearchan1 tables, so whichever response arrives last owns their contents.
                db.execSQL("drop table if exists psresearchre1");
                db.execSQL("drop table if exists psresearchqu1");
                db.execSQL("drop table if exists psresearchan1");
                String notice_ridSql = "CREATE TABLE if not exists psresearchre1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)";
                db.execSQL(notice_ridSql);
                String notice_rcontents = "CREATE TABLE if not exists psresearchqu1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)";
                db.execSQL(notice_rcontents);
                String notice_rnum = "CREATE TABLE if not exists psresearchan1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)";
                db.execSQL(notice_rnum);
                JSONArray resultList2 = xidps.getJSONArray("resultList");
                int res_get_count = resultList2.length();
                for (int j = 0; j < res_get_count; j++) {
                    // Lookup keys include year and semester. The same researchnum in two semesters
                    // of one reply therefore gets two rows.
                    Cursor tours = db.rawQuery("select * from psresearchre1 where researchnum=? and sugang_year=? and sugang_semester=?", new String[]{resultList2.getJSONObject(j).getString("researchnum"), resultList2.getJSONObject(j).getString("sugang_year"), resultList2.getJSONObject(j).getString("sugang_semester")});
                    tours.moveToFirst();
                    if (tours.getCount() == 0) {
                        Object[] args;
                        try {
                            args = new Object[]{resultList2.getJSONObject(j).getString("sugang_year"), resultList2.getJSONObject(j).getString("sugang_semester"), resultList2.getJSONObject(j).getString("researchnum"), resultList2.getJSONObject(j).getString("regdate"), resultList2.getJSONObject(j).getString("subject"), resultList2.getJSONObject(j).getString("user_id"), resultList2.getJSONObject(j).getString("state"), resultList2.getJSONObject(j).getString("deadline"), resultList2.getJSONObject(j).getString("all_users")};
                        } catch (Exception e2) {
                            e2.getMessage();
                            args = null;
                        }
                        String sql = "insert into psresearchre1(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values(?,?,?,?,?,?,?,?,?,'0')";
                        if (args != null) {
                            db.execSQL(sql, args);
                        }
                    }
                    tours.close();
                    JSONArray questionList = resultList2.getJSONObject(j).getJSONArray("questionlist");
                    int questionSize = questionList.length();
                    // As in kind 14, the list is reset per result, so only the last result's
                    // questions are shown.
                    SResearchViewsang.itemList = new ArrayList(1);
                    SResearchViewsang.itemList.clear();
                    for (int i = 0; i < questionSize; i++) {
                        Cursor tours2 = db.rawQuery("select * from psresearchqu1 where researchnum=? and questionnum=?", new String[]{questionList.getJSONObject(i).getString("researchnum"), questionList.getJSONObject(i).getString("questionnum")});
                        tours2.moveToFirst();
                        if (tours2.getCount() == 0) {
                            Object[] args2;
                            try {
                                args2 = new Object[]{questionList.getJSONObject(i).getString("researchnum"), questionList.getJSONObject(i).getString("questionnum"), questionList.getJSONObject(i).getString("question"), questionList.getJSONObject(i).getString("etc"), questionList.getJSONObject(i).getString("etc_question")};
                            } catch (Exception e3) {
                                e3.getMessage();
                                args2 = null;
                            }
                            String sql2 = "insert into psresearchqu1(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
                            if (args2 != null) {
                                db.execSQL(sql2, args2);
                            }
                        }
                        tours2.close();
                        JSONArray answerList = questionList.getJSONObject(i).getJSONArray("answerlist");
                        int answerSize = answerList.length();
                        ArrayList arrayList = new ArrayList(1);
                        for (int k = 0; k < answerSize; k++) {
                            Cursor tours3 = db.rawQuery("select * from psresearchan1 where researchnum=? and questionnum=? and answernum=?", new String[]{answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum")});
                            tours3.moveToFirst();
                            if (tours3.getCount() == 0) {
                                Object[] args3;
                                try {
                                    args3 = new Object[]{answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum"), answerList.getJSONObject(k).getString("answer"), answerList.getJSONObject(k).getString("image"), answerList.getJSONObject(k).getString("result_count")};
                                } catch (Exception e4) {
                                    e4.getMessage();
                                    args3 = null;
                                }
                                String sql3 = "insert into psresearchan1(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,?)";
                                if (args3 != null) {
                                    db.execSQL(sql3, args3);
                                }
                            }
                            tours3.close();
                            String was = answerList.getJSONObject(k).getString("researchnum");
                            String dyid = answerList.getJSONObject(k).getString("questionnum");
                            String dyidid = answerList.getJSONObject(k).getString("answernum");
                            String banphum = answerList.getJSONObject(k).getString("answer");
                            String bungi = answerList.getJSONObject(k).getString("image");
                            String deung = answerList.getJSONObject(k).getString("result_count");
                            ResearchViewAnswerItem item = new ResearchViewAnswerItem();
                            // name receives the research number, id the question number, phone the
                            // answer number, text the answer text, and count the result
                            // count.
                            item.name = was;
                            item.id = dyid;
                            item.phone = dyidid;
                            item.text = banphum;
                            item.count = deung;
                            arrayList.add(item);
                        }
                        String gong = questionList.getJSONObject(i).getString("researchnum");
                        String dy = questionList.getJSONObject(i).getString("questionnum");
                        String gu = questionList.getJSONObject(i).getString("question");
                        String sublab = questionList.getJSONObject(i).getString("etc");
                        String suburl = questionList.getJSONObject(i).getString("etc_question");
                        ResearchQuestionItem item2 = new ResearchQuestionItem();
                        item2.label = gu;
                        item2.items = arrayList;
                        SResearchViewsang.itemList.add(item2);
                    }
                }
                db.close();
                // The adapter is built after db.close() from itemList, which holds only the last
                // result's questions.
                SResearchViewsang.listAdapter = new AttendanceAdapter(activity, activity.getApplicationContext(), SResearchViewsang.itemList, 12, false);
                SResearchViewsang.listView.setDividerHeight(1);
                SResearchViewsang.listView.setAdapter(SResearchViewsang.listAdapter);
                SResearchViewsang.listAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e8) {
            e8.getMessage();
        }
    }

    /**
     * Reports the registration of an absence reason on chsangstunew2_reason; target is that
     * activity.
     */
    @SuppressWarnings("unchecked")
    private void handleReasonRegister(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        chsangstunew2_reason activity = (chsangstunew2_reason) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            // "Ok" shows a confirmation and closes the screen. Other codes leave the screen open.
            if (code.equals("Ok")) {
                activity.showToast("등록되었습니다.");
                activity.finish();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Upserts survey response rows into psresearchlist and reloads the research list of the
     * classgp screen on status "200".
     */
    @SuppressWarnings("unchecked")
    private void handleClassRoster(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        classgp activity = (classgp) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            String message = activity.getText(2131492906).toString();
            Toast toast = classgp.toast;
            if (toast == null) {
                classgp.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            classgp.toast.show();
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidps = root.getJSONObject("xidps");
            String code = xidps.getString("status");
            if (code.toString().equals("200")) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Unlike the other research tables, psresearchlist is never dropped here, so its
                // rows persist across calls.
                String sql = "CREATE TABLE if not exists psresearchlist(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,response_usernum TEXT,response_state TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,user_name TEXT,rechk TEXT)";
                db.execSQL(sql);
                JSONArray resultList = xidps.getJSONArray("resultList");
                int res_get_count = resultList.length();
                for (int i = 0; i < res_get_count; i++) {
                    String sub_code = "select * from psresearchlist where researchnum=? and response_usernum=? and sugang_year=? and sugang_semester=?";
                    // The lookup uses four keys, but the update matches only research number and
                    // responder. Rows for the same research and responder in two semesters both
                    // receive the new response_state.
                    Cursor rawQuery = db.rawQuery(sub_code, new String[]{resultList.getJSONObject(i).getString("researchnum"), resultList.getJSONObject(i).getString("response_usernum"), resultList.getJSONObject(i).getString("sugang_year"), resultList.getJSONObject(i).getString("sugang_semester")});
                    rawQuery.moveToFirst();
                    String sql2;
                    Object[] args;
                    // A row is found by research number, responder, year and semester. New rows
                    // get rechk '0'. For an existing row only response_state is rewritten, matched
                    // by research number and responder.
                    if (rawQuery.getCount() == 0) {
                        sql2 = "insert into psresearchlist(researchnum,response_usernum,response_state,sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class,user_name,rechk ) values(?,?,?,?,?,?,?,?,?,'0')";
                        try {
                            args = new Object[]{resultList.getJSONObject(i).getString("researchnum"), resultList.getJSONObject(i).getString("response_usernum"), resultList.getJSONObject(i).getString("response_state"), resultList.getJSONObject(i).getString("sugang_year"), resultList.getJSONObject(i).getString("sugang_semester"), resultList.getJSONObject(i).getString("sugang_sub_code"), resultList.getJSONObject(i).getString("sugang_sub_name"), resultList.getJSONObject(i).getString("sugang_class"), resultList.getJSONObject(i).getString("user_name")};
                        } catch (Exception e) {
                            e.getMessage();
                            args = null;
                        }
                    } else {
                        sql2 = "update psresearchlist set response_state=? where researchnum=? and response_usernum=?";
                        try {
                            args = new Object[]{resultList.getJSONObject(i).getString("response_state"), resultList.getJSONObject(i).getString("researchnum"), resultList.getJSONObject(i).getString("response_usernum")};
                        } catch (Exception e) {
                            e.getMessage();
                            args = null;
                        }
                    }
                    // A row with a missing key leaves args null and is skipped, while its cursor
                    // is still closed and the loop continues.
                    if (args != null) {
                        db.execSQL(sql2, args);
                    }
                    rawQuery.close();
                }
                db.close();
                // loadResearchList runs only after a "200" response.
                activity.loadResearchList();
            }
        } catch (JSONException e12) {
            e12.getMessage();
        }
    }

    /**
     * Submits an absence request through a MessageSendClickListener and, on "Ok", marks the
     * submitted weeks in week_list.
     */
    @SuppressWarnings("unchecked")
    private void handleAnswerSubmit(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        MessageSendClickListener holder = (MessageSendClickListener) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            holder.activity.callDialog(holder.activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = holder.activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    holder.activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                SQLiteDatabase db = holder.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Every submitted week is marked chk=1; kinds 20 and 21 set it back to 0. An empty
                // selection updates nothing but still shows the toast and closes the screen.
                for (int i = 0; i < holder.activity.rnolist.length; i++) {
                    db.execSQL("update week_list set chk=1 where sugang_week_info_num=?", new Object[]{String.valueOf(holder.activity.rnolist[i])});
                }
                db.close();
                // The confirmation goes through callDialog, and the screen closes straight after
                // it, in the same order as the failure path.
                holder.activity.callDialog("유고결석이 신청되었습니다.");
                holder.activity.finish();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Removes the weeks listed in the reply from gong_week_list2, resets their chk flags, and
     * rebuilds the gongstudtab2 week list from what remains.
     */
    @SuppressWarnings("unchecked")
    private void handleGongWeekLoad(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        // Here target is an MyOptionClickListener, and the screen is that listener's own target.
        SharedButtonClickListener activityHolder = (SharedButtonClickListener) target;
        // The listener is cast to SharedButtonClickListener, and its target field must hold the
        // gongstudtab2 screen, or this cast throws.
        gongstudtab2 tab = (gongstudtab2) activityHolder.target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            tab.showToast(tab.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = tab.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    tab.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                SQLiteDatabase db = tab.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // result must be an array of objects that each carry sugang_week_info_num. A
                // missing key throws partway, leaving earlier deletes applied and the list not
                // rebuilt.
                JSONArray result = root.getJSONArray("result");
                int res_get_count = result.length();
                // Every week number in the result is removed from gong_week_list2, and its chk in
                // week_list is reset to 0. This is the reverse of kind 19.
                for (int i = 0; i < res_get_count; i++) {
                    String at = result.getJSONObject(i).getString("sugang_week_info_num");
                    String delSql = "delete from gong_week_list2 where sugang_week_info_num=?";
                    db.execSQL(delSql, new Object[]{at});
                    String updateSql = "update week_list set chk=0 where sugang_week_info_num=?";
                    db.execSQL(updateSql, new Object[]{at});
                }
                gongstudtab2.items = new ArrayList(1);
                gongstudtab2.items.clear();
                // The list is rebuilt from the remaining rows, ordered by date and then start
                // time. Columns 1 to 14 are read by position, so the table's column order must not
                // change.
                Cursor rawQuery = db.rawQuery("select * from gong_week_list2 order by sugang_date, sugang_starttime", null);
                rawQuery.moveToFirst();
                int count = rawQuery.getCount();
                // Every flag is set to false below. The count after the adapter is therefore 0,
                // and emptyLayout ends up hidden.
                gongstudtab2.std_chk = new boolean[count];
                for (int i2 = 0; i2 < rawQuery.getCount(); i2++) {
                    String da = rawQuery.getString(1);
                    String st = rawQuery.getString(2);
                    String et = rawQuery.getString(3);
                    String jt = rawQuery.getString(4);
                    String su = rawQuery.getString(5);
                    String dm = rawQuery.getString(6);
                    String cl = rawQuery.getString(7);
                    String ic = rawQuery.getString(8);
                    String ca = rawQuery.getString(9);
                    String cn = rawQuery.getString(10);
                    String lc = rawQuery.getString(11);
                    String dt = rawQuery.getString(12);
                    String ct2 = rawQuery.getString(13);
                    String ty = rawQuery.getString(14);
                    // SlotItem is built from columns 1, 2, 6, 7, 10, 12, 13 and 14, in that order.
                    SlotItem scheduleSlotItem = new SlotItem(da, st, dm, cl, cn, dt, ct2, ty);
                    gongstudtab2.items.add(scheduleSlotItem);
                    gongstudtab2.std_chk[i2] = false;
                    rawQuery.moveToNext();
                }
                rawQuery.close();
                db.close();
                // With no rows, the empty text and the list keep their current visibility.
                if (gongstudtab2.items.size() > 0) {
                    gongstudtab2.emptyView.setVisibility(View.GONE);
                    gongstudtab2.listView.setVisibility(View.VISIBLE);
                }
                // The adapter is replaced on each reply. The static items list and std_chk array
                // are new objects, so any old references to them no longer track the screen.
                gongstudtab2.adapter = new NoticeAdapter(tab, tab.getApplicationContext(), gongstudtab2.items, 5, false);
                gongstudtab2.listView.setDividerHeight(0);
                gongstudtab2.listView.setAdapter(gongstudtab2.adapter);
                gongstudtab2.adapter.notifyDataSetChanged();
                int cnt = 0;
                for (int i3 = 0; i3 < gongstudtab2.std_chk.length; i3++) {
                    if (gongstudtab2.std_chk[i3]) {
                        cnt++;
                    }
                }
                if (cnt > 0) {
                    gongstudtab2.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    gongstudtab2.emptyLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e1) {
        }
    }

    /**
     * Does the same as kind 20 for a ClassListFragment, using its static weekItems,
     * weekSelections, weekList and weekLayout fields.
     */
    @SuppressWarnings("unchecked")
    private void handleGongWeekLoadTab(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        SharedButtonClickListener activityHolder = (SharedButtonClickListener) target;
        // The same as kind 20, for the ClassListFragment host. The database and contexts come from
        // getActivity(), and the login screen is started through startActivity().
        ClassListFragment fragment = (ClassListFragment) activityHolder.target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            fragment.showToast(fragment.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidedu = root.getJSONObject("xidedu");
            String code = xidedu.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    // A fragment has no application context of its own, so the login intent uses
                    // the hosting activity's base context.
                    Context ctx = fragment.getActivity().getBaseContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    fragment.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                SQLiteDatabase db = fragment.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                JSONArray result = root.getJSONArray("result");
                int res_get_count = result.length();
                for (int i = 0; i < res_get_count; i++) {
                    String at = result.getJSONObject(i).getString("sugang_week_info_num");
                    String delSql = "delete from gong_week_list2 where sugang_week_info_num=?";
                    db.execSQL(delSql, new Object[]{at});
                    String updateSql = "update week_list set chk=0 where sugang_week_info_num=?";
                    db.execSQL(updateSql, new Object[]{at});
                }
                ClassListFragment.weekItems = new ArrayList(1);
                ClassListFragment.weekItems.clear();
                Cursor rawQuery = db.rawQuery("select * from gong_week_list2 order by sugang_date, sugang_starttime", null);
                rawQuery.moveToFirst();
                int count = rawQuery.getCount();
                ClassListFragment.weekSelections = new boolean[count];
                for (int i2 = 0; i2 < rawQuery.getCount(); i2++) {
                    String da = rawQuery.getString(1);
                    String st = rawQuery.getString(2);
                    String et = rawQuery.getString(3);
                    String jt = rawQuery.getString(4);
                    String su = rawQuery.getString(5);
                    String dm = rawQuery.getString(6);
                    String cl = rawQuery.getString(7);
                    String ic = rawQuery.getString(8);
                    String ca = rawQuery.getString(9);
                    String cn = rawQuery.getString(10);
                    String lc = rawQuery.getString(11);
                    String dt = rawQuery.getString(12);
                    String ct2 = rawQuery.getString(13);
                    String ty = rawQuery.getString(14);
                    SlotItem slotItem = new SlotItem(da, st, dm, cl, cn, dt, ct2, ty);
                    ClassListFragment.weekItems.add(slotItem);
                    ClassListFragment.weekSelections[i2] = false;
                    rawQuery.moveToNext();
                }
                rawQuery.close();
                db.close();
                if (ClassListFragment.weekItems.size() > 0) {
                    ClassListFragment.weekEmptyText.setVisibility(View.GONE);
                    ClassListFragment.weekList.setVisibility(View.VISIBLE);
                }
                // The adapter receives the fragment itself and the activity's base context.
                ClassListFragment.weekAdapter = new NoticeAdapter(fragment, fragment.getActivity().getBaseContext(), ClassListFragment.weekItems, 6, false);
                ClassListFragment.weekList.setDividerHeight(0);
                ClassListFragment.weekList.setAdapter(ClassListFragment.weekAdapter);
                ClassListFragment.weekAdapter.notifyDataSetChanged();
                int cnt = 0;
                for (int i3 = 0; i3 < ClassListFragment.weekSelections.length; i3++) {
                    if (ClassListFragment.weekSelections[i3]) {
                        cnt++;
                    }
                }
                if (cnt > 0) {
                    ClassListFragment.weekLayout.setVisibility(View.VISIBLE);
                } else {
                    ClassListFragment.weekLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e1) {
        }
    }

    /**
     * Marks a push notice read in hnoticedbs1 when hNoticeView opens it, and recomputes the badge
     * count for the current user.
     */
    @SuppressWarnings("unchecked")
    private void handleNoticeReadState(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        hNoticeView activity = (hNoticeView) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            String message = activity.getText(2131492906).toString();
            Toast toast = hNoticeView.toast;
            if (toast == null) {
                hNoticeView.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            hNoticeView.toast.show();
        }
        try {
            JSONObject root = new JSONObject(responseText);
            // This endpoint answers under "base" rather than "xidedu".
            JSONObject base = root.getJSONObject("base");
            String code = base.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                JSONObject nResult = root.getJSONObject("result");
                // All three keys must be present. getString throws on a missing one, and then
                // nothing is marked read.
                JSONObject push_user_info = nResult.getJSONObject("push_User_Info");
                String push_info_num = push_user_info.getString("push_info_num");
                String sugang_student_id = push_user_info.getString("sugang_student_id");
                String device_tel_num = push_user_info.getString("device_tel_num");
                String dbName = "xid_menu";
                SQLiteDatabase db = activity.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                // The update matches notice_num alone, so rows of that notice stored for any user
                // are marked read. The count below, however, is limited to the current user.
                db.execSQL("update hnoticedbs1 set read_state='1' where notice_num=?  ;", new Object[]{push_info_num});
                // The badge count is recomputed as this user's rows still at read_state '0', after
                // the row above has been marked read.
                Cursor rawQuery = db.rawQuery("select * from hnoticedbs1 where userid=? and read_state='0' ", new String[]{String.valueOf(Xidstory_main.userId)});
                rawQuery.moveToFirst();
                // badgeCount is kept as text. Example: three unread rows for this user store "3".
                Xidstory_main.badgeCount = Integer.toString(rawQuery.getCount());
                rawQuery.close();
                db.close();
            }
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }

    /**
     * Rebuilds the noticeuser reader list for hNoticeViewsang and then requests details of the
     * notice's receivers. The reply to that request goes to ArrayPostHandler.
     */
    @SuppressWarnings("unchecked")
    private void handleNoticeUserSync(int statusCode, Header[] headers, byte[] responseBody) {
        String str;
        // encryptKey stays empty when encoding fails, and the follow-up request is still sent with
        // that value.
        String encryptKey = "";
        hNoticeViewsang activity = (hNoticeViewsang) this.target;
        if (responseBody != null) {
            try {
                str = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                str = "";
            }
        } else {
            str = "";
        }
        if (str.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        JSONArray smsRecipients;
        String postUrl;
        RequestParams params;
        AsyncHttpClient client;
        try {
            JSONObject root = new JSONObject(str);
            JSONObject jsonObject = root.getJSONObject("base");
            String code = jsonObject.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            // A reply that is not "Ok" returns before items is cleared, so the screen keeps its
            // previous list.
            if (!code.equals("Ok")) {
                return;
            }
            // The list is cleared before the result is read, so a parse failure after this point
            // leaves it empty.
            if (hNoticeViewsang.items != null) {
                hNoticeViewsang.items.clear();
            }
            JSONObject nResult = root.getJSONObject("result");
            JSONObject pushList = nResult.getJSONObject("push_Info_Detail");
            // readUserList is required. A missing one throws after items was already cleared,
            // leaving the list empty with no follow-up request.
            JSONArray readuserArray = pushList.getJSONArray("readUserList");
            int nSize = readuserArray.length();
            // With no readers, noticeuser is not touched and keeps its previous rows.
            if (nSize > 0) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // The table is rebuilt from scratch when there are readers, and every row carries
                // the current noticeNum.
                db.execSQL("drop table if exists noticeuser");
                db.execSQL("create table if not exists noticeuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,NOTICE_NUM TEXT,NOTICE_ID TEXT,NOTICE_NM TEXT,NOTICE_DATE TEXT,NOTICE_NET TEXT,NOTICE_RTIME TEXT,NOTICE_RESULT TEXT,NOTICE_GUBUN TEXT,NOTICE_PSGUBUN TEXT);");
                for (int i = 0; i < nSize; i++) {
                    // A new formatter is created for every reader, since SimpleDateFormat holds
                    // parsing state.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date nd = null;
                    // Every ".0" is removed. The text is then parsed as "MMM dd, yyyy h:mm:ss a"
                    // in Locale.US and rewritten as "yyyy-MM-dd HH:mm:ss". If parsing fails, the
                    // stripped text is stored unchanged.
                    String nStamp = readuserArray.getJSONObject(i).getString("i_stamp").replaceAll("[.]0", "");
                    try {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US);
                        nd = originalFormat.parse(readuserArray.getJSONObject(i).getString("i_stamp").replaceAll("[.]0", ""));
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    if (nd != null) {
                        nStamp = sdf.format(nd);
                    }
                    String insertStr = "insert into noticeuser(NOTICE_NUM,NOTICE_ID,NOTICE_NM,NOTICE_DATE,NOTICE_NET,NOTICE_RTIME,NOTICE_RESULT,NOTICE_GUBUN,NOTICE_PSGUBUN) values(?,?,?,?,?,?,?,?,?);";
                    // The same time goes into NOTICE_DATE and NOTICE_RTIME. NOTICE_NET is "",
                    // NOTICE_PSGUBUN is "PUSH", and NOTICE_GUBUN comes from
                    // device_Info.device_gubun.
                    db.execSQL(insertStr, new Object[]{String.valueOf(hNoticeViewsang.noticeNum), readuserArray.getJSONObject(i).getString("sugang_student_id"), readuserArray.getJSONObject(i).getString("sugang_student_name"), nStamp, "", nStamp, "읽음", readuserArray.getJSONObject(i).getJSONObject("device_Info").getString("device_gubun"), "PUSH"});
                }
                db.close();
            }
            // receiver_list and sms_list arrive as JSON text inside strings, so each is parsed a
            // second time.
            String receiverList = pushList.getString("receiver_list");
            String smsList = pushList.getString("sms_list");
            // A missing or malformed receiver_list or sms_list throws here. By then noticeuser has
            // already been rebuilt, and no follow-up request goes out.
            JSONArray receivers = new JSONArray(receiverList);
            smsRecipients = new JSONArray(smsList);
            // With no receivers, no follow-up request is sent.
            if (receivers.length() <= 0) {
                return;
            }
            // The follow-up posts {"intValue":"0","strList":[each receiver]}, encoded by
            // CryptoHelper and sent as en_key.
            postUrl = activity.getResources().getString(2131493211) + "en_m_organization_detail_list";
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("intValue", "0");
                new JSONArray();
                JSONArray strList = new JSONArray();
                for (int i2 = 0; i2 < receivers.length(); i2++) {
                    strList.put(receivers.getString(i2));
                }
                requestJson.put("strList", strList);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                encryptKey = CryptoHelper.encode(requestJson.toString());
            } catch (UnsupportedEncodingException e3) {
                e3.printStackTrace();
            }
            params = new RequestParams();
            params.put("en_key", encryptKey);
            client = new AsyncHttpClient();
        } catch (JSONException jSONException) {
            jSONException.getMessage();
            return;
        }
        // This line is reached only when the try above completed, because its catch returns. That
        // is what leaves client, params, postUrl and smsRecipients definitely assigned here.
        client.setCookieStore(Xidstory_main.backupCookieStore);
        // The follow-up request carries the stored cookie store and user agent. Its reply goes to
        // ArrayPostHandler with kind 5, this handler and the sms list.
        client.setUserAgent(Xidstory_main.userAgent);
        // The 5 here is ArrayPostHandler's own kind, separate from this class's kind 5. The sms
        // recipients parsed above travel with it.
        client.post(postUrl, params, new ArrayPostHandler(5, this, smsRecipients));
    }

    /**
     * Loads one research item's results for hResearchViewsang, caching them in the same tables
     * kind 15 uses and grouping answers under each question.
     */
    @SuppressWarnings("unchecked")
    private void handleResearchViewLoad(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        // The same steps as kind 15, for hResearchViewsang, using the same cache tables.
        hResearchViewsang activity = (hResearchViewsang) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidps = root.getJSONObject("xidps");
            String code = xidps.getString("status");
            if (code.toString().equals("200")) {
                JSONArray resultList = xidps.getJSONArray("resultList");
                if (resultList.length() != 0) {
                    // contentView receives the date line and dateView the head counts.
                    hResearchViewsang.titleView.setText(resultList.getJSONObject(0).getString("subject"));
                    hResearchViewsang.contentView.setText("작성일자: " + resultList.getJSONObject(0).getString("regdate"));
                    hResearchViewsang.dateView.setText("총인원 : " + resultList.getJSONObject(0).getString("all_users") + "명   응답인원 : " + resultList.getJSONObject(0).getString("response_count") + "명");
                }
                String dbName = "xid_menu";
                SQLiteDatabase db = activity.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                db.execSQL("drop table if exists psresearchre1");
                db.execSQL("drop table if exists psresearchqu1");
                db.execSQL("drop table if exists psresearchan1");
                String notice_ridSql = "CREATE TABLE if not exists psresearchre1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)";
                db.execSQL(notice_ridSql);
                String notice_rcontents = "CREATE TABLE if not exists psresearchqu1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)";
                db.execSQL(notice_rcontents);
                String notice_rnum = "CREATE TABLE if not exists psresearchan1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)";
                db.execSQL(notice_rnum);
                JSONArray resultList2 = xidps.getJSONArray("resultList");
                int res_get_count = resultList2.length();
                for (int j = 0; j < res_get_count; j++) {
                    Cursor tours = db.rawQuery("select * from psresearchre1 where researchnum=? and sugang_year=? and sugang_semester=?", new String[]{resultList2.getJSONObject(j).getString("researchnum"), resultList2.getJSONObject(j).getString("sugang_year"), resultList2.getJSONObject(j).getString("sugang_semester")});
                    tours.moveToFirst();
                    if (tours.getCount() == 0) {
                        Object[] args;
                        try {
                            args = new Object[]{resultList2.getJSONObject(j).getString("sugang_year"), resultList2.getJSONObject(j).getString("sugang_semester"), resultList2.getJSONObject(j).getString("researchnum"), resultList2.getJSONObject(j).getString("regdate"), resultList2.getJSONObject(j).getString("subject"), resultList2.getJSONObject(j).getString("user_id"), resultList2.getJSONObject(j).getString("state"), resultList2.getJSONObject(j).getString("deadline"), resultList2.getJSONObject(j).getString("all_users")};
                        } catch (Exception e2) {
                            e2.getMessage();
                            args = null;
                        }
                        String sql = "insert into psresearchre1(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values(?,?,?,?,?,?,?,?,?,'0')";
                        if (args != null) {
                            db.execSQL(sql, args);
                        }
                    }
                    tours.close();
                    JSONArray questionList = resultList2.getJSONObject(j).getJSONArray("questionlist");
                    int questionSize = questionList.length();
                    hResearchViewsang.items = new ArrayList(1);
                    hResearchViewsang.items.clear();
                    for (int i = 0; i < questionSize; i++) {
                        Cursor tours2 = db.rawQuery("select * from psresearchqu1 where researchnum=? and questionnum=?", new String[]{questionList.getJSONObject(i).getString("researchnum"), questionList.getJSONObject(i).getString("questionnum")});
                        tours2.moveToFirst();
                        if (tours2.getCount() == 0) {
                            Object[] args2;
                            try {
                                args2 = new Object[]{questionList.getJSONObject(i).getString("researchnum"), questionList.getJSONObject(i).getString("questionnum"), questionList.getJSONObject(i).getString("question"), questionList.getJSONObject(i).getString("etc"), questionList.getJSONObject(i).getString("etc_question")};
                            } catch (Exception e3) {
                                e3.getMessage();
                                args2 = null;
                            }
                            String sql2 = "insert into psresearchqu1(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
                            if (args2 != null) {
                                db.execSQL(sql2, args2);
                            }
                        }
                        tours2.close();
                        JSONArray answerList = questionList.getJSONObject(i).getJSONArray("answerlist");
                        int answerSize = answerList.length();
                        ArrayList arrayList = new ArrayList(1);
                        for (int k = 0; k < answerSize; k++) {
                            Cursor tours3 = db.rawQuery("select * from psresearchan1 where researchnum=? and questionnum=? and answernum=?", new String[]{answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum")});
                            tours3.moveToFirst();
                            if (tours3.getCount() == 0) {
                                Object[] args3;
                                try {
                                    args3 = new Object[]{answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum"), answerList.getJSONObject(k).getString("answer"), answerList.getJSONObject(k).getString("image"), answerList.getJSONObject(k).getString("result_count")};
                                } catch (Exception e4) {
                                    e4.getMessage();
                                    args3 = null;
                                }
                                String sql3 = "insert into psresearchan1(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,?)";
                                if (args3 != null) {
                                    db.execSQL(sql3, args3);
                                }
                            }
                            tours3.close();
                            String was = answerList.getJSONObject(k).getString("researchnum");
                            String dyid = answerList.getJSONObject(k).getString("questionnum");
                            String dyidid = answerList.getJSONObject(k).getString("answernum");
                            String banphum = answerList.getJSONObject(k).getString("answer");
                            String bungi = answerList.getJSONObject(k).getString("image");
                            String deung = answerList.getJSONObject(k).getString("result_count");
                            HResearchAnswerItem entry = new HResearchAnswerItem();
                            // subject gets the research number, roomNo the question number, date
                            // the answer number, status the answer text, and time the result
                            // count.
                            entry.subject = was;
                            entry.roomNo = dyid;
                            entry.date = dyidid;
                            entry.status = banphum;
                            entry.time = deung;
                            arrayList.add(entry);
                        }
                        String gong = questionList.getJSONObject(i).getString("researchnum");
                        String dy = questionList.getJSONObject(i).getString("questionnum");
                        String gu = questionList.getJSONObject(i).getString("question");
                        String sublab = questionList.getJSONObject(i).getString("etc");
                        String suburl = questionList.getJSONObject(i).getString("etc_question");
                        QuestionGroup group = new QuestionGroup();
                        group.title = gu;
                        group.items = arrayList;
                        hResearchViewsang.items.add(group);
                    }
                }
                db.close();
                // The adapter is built after db.close() from items, which holds only the last
                // result's question groups.
                hResearchViewsang.adapter = new NoticeAdapter(activity, activity.getApplicationContext(), hResearchViewsang.items);
                hResearchViewsang.listView.setDividerHeight(1);
                hResearchViewsang.listView.setAdapter(hResearchViewsang.adapter);
                hResearchViewsang.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e8) {
            e8.getMessage();
        }
    }

    /**
     * Syncs the push notice list into hnoticedbs1, sets the badge to the number of pushes, and
     * reloads hgrouptab2's notices.
     */
    @SuppressWarnings("unchecked")
    private void handleResearchListLoad(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        hgrouptab2 activity = (hgrouptab2) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject base = root.getJSONObject("base");
            String code = base.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getApplicationContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                JSONObject nResult = root.getJSONObject("result");
                JSONArray push_list = nResult.getJSONArray("push_Info_List");
                int n_count = push_list.length();
                // The badge count here is the number of pushes in the response, not the unread
                // count that kind 22 computes from the table.
                Xidstory_main.badgeCount = Integer.toString(n_count);
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // hnoticedbs1 is created only when absent and is never dropped, so read_state
                // values set by kind 22 survive this sync.
                String notice_curTablesql = "CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)";
                db.execSQL(notice_curTablesql);
                for (int i = 0; i < n_count; i++) {
                    String sql;
                    Object[] args;
                    // Lookup is by notice_num alone. A notice already stored under another userid
                    // is updated rather than inserted again for the current user.
                    Cursor notice_curTable = db.rawQuery("select * from hnoticedbs1 where notice_num=?", new String[]{push_list.getJSONObject(i).getString("push_info_num")});
                    notice_curTable.moveToFirst();
                    // New notices start at read_state "0". The student name goes into subject and
                    // the contents into notice_contents, both URL-encoded as UTF-8. An existing
                    // notice gets only wuid, g_num (the reply value) and deadline rewritten, so
                    // its read_state is kept. Here deadline takes i_stamp unformatted, whereas
                    // kind 26 reformats it.
                    if (notice_curTable.getCount() == 0) {
                        sql = "insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) values(?,?,?,?,?,?,?,?,?);";
                        try {
                            args = new Object[]{push_list.getJSONObject(i).getString("push_info_num"), URLEncoder.encode(push_list.getJSONObject(i).getString("sugang_student_name"), "UTF-8"), push_list.getJSONObject(i).getString("i_stamp"), URLEncoder.encode(push_list.getJSONObject(i).getString("push_contents"), "UTF-8"), "0", String.valueOf(Xidstory_main.userId), push_list.getJSONObject(i).getString("sugang_student_id"), push_list.getJSONObject(i).getString("send_phone_num"), push_list.getJSONObject(i).getString("reply")};
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                            args = null;
                        }
                    } else {
                        sql = "update hnoticedbs1 set wuid=?,g_num=?,deadline=? where notice_num=?  ;";
                        args = new Object[]{push_list.getJSONObject(i).getString("sugang_student_id"), push_list.getJSONObject(i).getString("reply"), push_list.getJSONObject(i).getString("i_stamp"), push_list.getJSONObject(i).getString("push_info_num")};
                    }
                    db.execSQL(sql, args);
                    notice_curTable.close();
                }
                db.close();
                // loadNotices runs only after every push has been written and the database closed.
                activity.loadNotices();
            }
        } catch (JSONException e2) {
            e2.getMessage();
        }
    }

    /**
     * Does the same sync as kind 25 for NoticeListFragment, but normalizes each i_stamp and may
     * reformat existing deadlines.
     */
    @SuppressWarnings("unchecked")
    private void handleNoticeSync(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        NoticeListFragment activity = (NoticeListFragment) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject base = root.getJSONObject("base");
            String code = base.getString("xmsg");
            if (code.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context ctx = activity.getActivity().getBaseContext();
                    Intent intent = new Intent(ctx, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (code.equals("Ok")) {
                JSONObject nResult = root.getJSONObject("result");
                JSONArray push_list = nResult.getJSONArray("push_Info_List");
                int n_count = push_list.length();
                // As in kind 25, the badge is the number of pushes in this reply, not the unread
                // count.
                Xidstory_main.badgeCount = Integer.toString(n_count);
                SQLiteDatabase db = activity.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                String notice_curTablesql = "CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)";
                db.execSQL(notice_curTablesql);
                for (int i = 0; i < n_count; i++) {
                    Cursor notice_curTable = db.rawQuery("select * from hnoticedbs1 where notice_num=?", new String[]{push_list.getJSONObject(i).getString("push_info_num")});
                    notice_curTable.moveToFirst();
                    // i_stamp is tried first as "MMM dd, yyyy, h:mm:ss a", then without the comma
                    // after the year, both in Locale.US. A match is stored as "yyyy-MM-dd
                    // HH:mm:ss"; otherwise the raw text is kept.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date nd = null;
                    String nStamp = push_list.getJSONObject(i).getString("i_stamp");
                    try {
                        // Example of the order: a stamp with a comma after the year matches this
                        // first pattern. A stamp without that comma fails here and is caught by
                        // the second pattern.
                        SimpleDateFormat originalFormat = new SimpleDateFormat("MMM dd, yyyy, h:mm:ss a", Locale.US);
                        nd = originalFormat.parse(nStamp);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                        try {
                            SimpleDateFormat originalFormat2 = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US);
                            nd = originalFormat2.parse(nStamp);
                        } catch (ParseException pe2) {
                            pe2.printStackTrace();
                        }
                    }
                    if (nd != null) {
                        nStamp = sdf.format(nd);
                    }
                    if (notice_curTable.getCount() == 0) {
                        Object[] args;
                        try {
                            args = new Object[]{push_list.getJSONObject(i).getString("push_info_num"), URLEncoder.encode(push_list.getJSONObject(i).getString("sugang_student_name"), "UTF-8"), nStamp, URLEncoder.encode(push_list.getJSONObject(i).getString("push_contents"), "UTF-8"), "0", String.valueOf(Xidstory_main.userId), push_list.getJSONObject(i).getString("sugang_student_id"), push_list.getJSONObject(i).getString("send_phone_num"), push_list.getJSONObject(i).getString("reply")};
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                            args = null;
                        }
                        String sql = "insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) values(?,?,?,?,?,?,?,?,?);";
                        db.execSQL(sql, args);
                    } else {
                        String sql = "update hnoticedbs1 set wuid=?,g_num=?,deadline=? where notice_num=?  ;";
                        db.execSQL(sql, new Object[]{push_list.getJSONObject(i).getString("sugang_student_id"), push_list.getJSONObject(i).getString("reply"), nStamp, push_list.getJSONObject(i).getString("push_info_num")});
                    }
                    notice_curTable.close();
                }
                // This reads every row in the table, for all users, not only the ones touched by
                // this reply.
                String notice_curTablesql2 = "select * from hnoticedbs1 ";
                Cursor notice_curTable2 = db.rawQuery(notice_curTablesql2, null);
                notice_curTable2.moveToFirst();
                // When the table holds more rows than this response has, every row's deadline is
                // reformatted the same way, including rows stored unformatted by kind 25. Rows
                // already in "yyyy-MM-dd HH:mm:ss" match neither pattern and are left alone. In
                // the table's creation order, column 5 is deadline and column 6 is notice_num.
                if (n_count < notice_curTable2.getCount()) {
                    // The cursor was positioned on its first row above and is advanced at the end
                    // of each pass, so every row is visited once.
                    for (int i2 = 0; i2 < notice_curTable2.getCount(); i2++) {
                        Date nd2 = null;
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String nStamp2 = notice_curTable2.getString(5);
                        try {
                            SimpleDateFormat originalFormat3 = new SimpleDateFormat("MMM dd, yyyy, h:mm:ss a", Locale.US);
                            nd2 = originalFormat3.parse(nStamp2);
                        } catch (ParseException pe3) {
                            pe3.printStackTrace();
                            try {
                                SimpleDateFormat originalFormat4 = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US);
                                nd2 = originalFormat4.parse(nStamp2);
                            } catch (ParseException pe4) {
                                pe4.printStackTrace();
                            }
                        }
                        if (nd2 != null) {
                            // Rows are matched by notice_num, so every stored copy of that notice
                            // gets the reformatted deadline.
                            db.execSQL("update hnoticedbs1 set deadline=? where notice_num=?  ;", new Object[]{sdf2.format(nd2), notice_curTable2.getString(6)});
                        }
                        notice_curTable2.moveToNext();
                    }
                }
                notice_curTable2.close();
                db.close();
                // loadNotices runs only after an "Ok" response.
                activity.loadNotices();
            }
        } catch (JSONException e2) {
            e2.getMessage();
        }
    }

    /**
     * Fills sResearchList's research list from the reply on status "200", or shows a single
     * placeholder row when the list is empty.
     */
    @SuppressWarnings("unchecked")
    private void handleResearchListSyncFromSelector(int statusCode, Header[] headers, byte[] responseBody) {
        String responseText;
        sResearchList sResearchList = (sResearchList) target;
        responseText = "";
        if (responseBody != null) {
            try {
                responseText = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                responseText = "";
            }
        } else {
            responseText = "";
        }
        if (responseText.equals("")) {
            sResearchList.showToast(sResearchList.getText(2131492906).toString());
        }
        try {
            JSONObject root = new JSONObject(responseText);
            JSONObject xidps = root.getJSONObject("xidps");
            String code = xidps.getString("status");
            if (code.toString().equals("200")) {
                // The list is cleared only on "200"; other statuses leave it as it was.
                if (sResearchList.researchItems != null) {
                    sResearchList.researchItems.clear();
                }
                JSONArray resultList = xidps.getJSONArray("resultList");
                int res_get_count = resultList.length();
                if (res_get_count > 0) {
                    for (int i = 0; i < res_get_count; i++) {
                        // researchnum, subject, kind and regdate become the item's four fields, in
                        // that order.
                        String was = resultList.getJSONObject(i).getString("researchnum");
                        // Every key read here must be present. A missing one throws, leaving the
                        // list holding only the items added so far and the old adapter in place.
                        String dyid = resultList.getJSONObject(i).getString("user_id");
                        String subject = resultList.getJSONObject(i).getString("subject");
                        String gu = resultList.getJSONObject(i).getString("kind");
                        String regdate = resultList.getJSONObject(i).getString("regdate");
                        ResearchListItem item = new ResearchListItem(was, subject, gu, regdate);
                        sResearchList.researchItems.add(item);
                    }
                    // The adapter is built only after every item has been added, so a key failure
                    // partway leaves the old adapter on screen.
                    sResearchList.researchAdapter = new NoticeAdapter(sResearchList, sResearchList.getApplicationContext(), sResearchList.researchItems, 13, false);
                    sResearchList.researchListView.setDividerHeight(0);
                    sResearchList.researchListView.setAdapter(sResearchList.researchAdapter);
                    sResearchList.researchAdapter.notifyDataSetChanged();
                    // Returning here keeps the placeholder adapter from replacing the research
                    // list when there are results.
                    return;
                }
                // With no results, a single placeholder item with every field "1" is shown through
                // ListItemAdapter in place of the research list.
                sResearchList.researchFilters = new ArrayList(1);
                sResearchList.researchFilters.clear();
                ResearchListItem item2 = new ResearchListItem("1", "1", "1", "1");
                sResearchList.researchFilters.add(item2);
                sResearchList.researchSelector = new ListItemAdapter(sResearchList, sResearchList.getApplicationContext(), sResearchList.researchFilters, 5);
                sResearchList.researchListView.setDividerHeight(0);
                // The placeholder goes to researchSelector and researchFilters, not to
                // researchAdapter and researchItems. researchItems was cleared above and stays
                // empty.
                sResearchList.researchListView.setAdapter(sResearchList.researchSelector);
                sResearchList.researchSelector.notifyDataSetChanged();
            }
        } catch (JSONException e2) {
            e2.getMessage();
        }
    }
}
