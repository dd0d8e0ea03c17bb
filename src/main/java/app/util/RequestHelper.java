/*
 * Gathers static one-step helpers that the screens call while building requests, reading the local
 * database and composing labels. Each helper works on arguments the caller owns: a RequestParams
 * or StringBuilder passed in is changed in place and often also returned or turned into text, so
 * one builder can be carried through several calls. Cursors come back already moved to their first
 * row and stay open for the caller to close. The aliases add no behaviour, so changing the first
 * member of a group changes all of its aliases.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The short steps that the screens repeat: a request's one encrypted field and its client, a local
 * query, and the pieces of a label or an SQL string. Each step stands under the several names its
 * callers use; the first member of each group does the work.
 */
public final class RequestHelper {

    /**
     * No instances are made; every member is static.
     */
    private RequestHelper() {
    }

    // ---- requests: puts k=v into the params and returns a new client for them (the JSONObject is
    // already encrypted into v)

    public static AsyncHttpClient createClient(RequestParams params, String key, String value) {
        // The field is put into the caller's own params object, so the params the caller later
        // sends with the returned client carry it. Each call builds a new AsyncHttpClient, so no
        // client settings carry over from an earlier call.
        params.put(key, value);
        return new AsyncHttpClient();
    }

    public static AsyncHttpClient newClient(RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient buildClient(RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient buildRequest(RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient clientWith(RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient clientWithParam(RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient newClientWithParam(RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient putParamAndCreateClient(RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient putAndCreateClient(RequestParams p, String k, String v) { return createClient(p, k, v); }

    /**
     * The json argument is not read; these overloads behave exactly as createClient(p, k, v).
     */
    public static AsyncHttpClient createClient(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient newClient(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient buildClient(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient getClient(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient createJsonClient(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient createClientForJson(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient newClientWithJson(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }
    public static AsyncHttpClient clientWithJsonParam(JSONObject json, RequestParams p, String k, String v) { return createClient(p, k, v); }

    // ---- request params holding one field

    public static RequestParams buildParams(String key, String value) {
        // Makes a new params object on each call, unlike createClient, which adds to one the
        // caller already holds.
        RequestParams params = new RequestParams();
        params.put(key, value);
        return params;
    }

    public static RequestParams createParams(String k, String v) { return buildParams(k, v); }
    public static RequestParams paramsOf(String k, String v) { return buildParams(k, v); }
    public static RequestParams newParams(String k, String v) { return buildParams(k, v); }
    public static RequestParams singleParam(String k, String v) { return buildParams(k, v); }
    public static RequestParams paramsWith(String k, String v) { return buildParams(k, v); }

    // ---- local database: each query's cursor comes back on its first row

    /* runs the CREATE TABLE, then the select */
    public static Cursor createAndQuery(SQLiteDatabase db, String create, String sql, String[] args) {
        // The CREATE statement runs first so a select on a table that did not exist gives an empty
        // cursor rather than an error; create must be CREATE TABLE IF NOT EXISTS, because a plain
        // CREATE TABLE throws once the table exists.
        db.execSQL(create);
        Cursor cursor = db.rawQuery(sql, args);
        // The result of moveToFirst is ignored: on an empty result the cursor is not on a row, so
        // callers must check getCount() before reading a column. The caller owns the cursor and
        // must close it.
        cursor.moveToFirst();
        return cursor;
    }

    public static Cursor createTableAndQuery(SQLiteDatabase db, String c, String sql, String[] args) { return createAndQuery(db, c, sql, args); }
    public static Cursor execAndQuery(SQLiteDatabase db, String c, String sql, String[] args) { return createAndQuery(db, c, sql, args); }
    public static Cursor queryCreate(SQLiteDatabase db, String c, String sql, String[] args) { return createAndQuery(db, c, sql, args); }
    public static Cursor openQuery(SQLiteDatabase db, String c, String sql, String[] args) { return createAndQuery(db, c, sql, args); }

    /* queries a + b + c */
    public static Cursor queryWith(String a, String b, String c, SQLiteDatabase db, String[] args) {
        // Only '?' placeholders are filled from args; text in a, b or c becomes SQL as written.
        // E.g. "select name from t where id=", "?" and "" with args {"7"} select the row whose id
        // is 7.
        Cursor cursor = db.rawQuery(a + b + c, args);
        cursor.moveToFirst();
        return cursor;
    }

    public static Cursor queryWithValue(String a, String b, String c, SQLiteDatabase db, String[] args) { return queryWith(a, b, c, db, args); }
    public static Cursor queryFromParts(String a, String b, String c, SQLiteDatabase db, String[] args) { return queryWith(a, b, c, db, args); }

    /* queries the builder's text + b + c */
    public static Cursor runQuery(StringBuilder sb, String b, String c, SQLiteDatabase db, String[] args) { return queryWith(sb.toString(), b, c, db, args); }
    public static Cursor queryFromBuilder(StringBuilder sb, String b, String c, SQLiteDatabase db, String[] args) { return runQuery(sb, b, c, db, args); }
    public static Cursor rawQueryJoined(StringBuilder sb, String b, String c, SQLiteDatabase db, String[] args) { return runQuery(sb, b, c, db, args); }
    public static Cursor queryFirst(StringBuilder sb, String b, String c, SQLiteDatabase db, String[] args) { return runQuery(sb, b, c, db, args); }
    public static Cursor appendAndQuery(StringBuilder sb, String b, String c, SQLiteDatabase db, String[] args) { return runQuery(sb, b, c, db, args); }

    /* runs sql, then starts the next statement with prefix */
    public static StringBuilder chainInsert(SQLiteDatabase db, String sql, String prefix) {
        // sql runs before the builder is made; the returned builder is new and holds just prefix,
        // ready for the next statement's text to be appended.
        db.execSQL(sql);
        return new StringBuilder(prefix);
    }

    public static StringBuilder execAndStartQuery(SQLiteDatabase db, String sql, String prefix) { return chainInsert(db, sql, prefix); }

    /* the item numbered idx in a list whose numbering starts at base */
    @SuppressWarnings("unchecked")
    public static <T> T findRecord(String idx, int base, ArrayList list) {
        // Turns a numbered index into a list position: idx "3" with base 1 reads list.get(2). A
        // non-numeric idx throws NumberFormatException, a number outside the list throws
        // IndexOutOfBoundsException, and the cast is unchecked, so a wrong element type fails with
        // ClassCastException where the caller assigns the result.
        return (T) list.get(Integer.parseInt(idx) - base);
    }

    public static <T> T fetchSession(String idx, int base, ArrayList list) { return findRecord(idx, base, list); }
    public static <T> T findItemByNumber(String idx, int base, ArrayList list) { return findRecord(idx, base, list); }
    public static <T> T findItem(String idx, int base, ArrayList list) { return findRecord(idx, base, list); }

    // ---- a piece of a cursor column: "0930" read as [0,2) + ":" + [2,4) gives "09:30"

    public static void appendSlice(Cursor c, int column, int from, int to, StringBuilder sb) {
        // from and to are character positions in the column text of the cursor's current row; a
        // null column or one shorter than to throws, and the slice goes after whatever sb already
        // holds.
        sb.append(c.getString(column).substring(from, to));
    }

    public static void appendPart(Cursor c, int col, int from, int to, StringBuilder sb) { appendSlice(c, col, from, to, sb); }
    public static void appendSubstring(Cursor c, int col, int from, int to, StringBuilder sb) { appendSlice(c, col, from, to, sb); }
    public static void appendColumnRange(Cursor c, int col, int from, int to, StringBuilder sb) { appendSlice(c, col, from, to, sb); }
    public static void appendColumnPart(Cursor c, int col, int from, int to, StringBuilder sb) { appendSlice(c, col, from, to, sb); }

    public static String appendSliceToString(Cursor c, int column, int from, int to, StringBuilder sb) {
        // Returns the whole builder text, not just the slice; e.g. sb "09:" plus slice "30" gives
        // "09:30".
        appendSlice(c, column, from, to, sb);
        return sb.toString();
    }

    public static String appendPartAndBuild(Cursor c, int col, int from, int to, StringBuilder sb) { return appendSliceToString(c, col, from, to, sb); }
    public static String appendSubstringAndBuild(Cursor c, int col, int from, int to, StringBuilder sb) { return appendSliceToString(c, col, from, to, sb); }
    public static String appendColumnRangeToString(Cursor c, int col, int from, int to, StringBuilder sb) { return appendSliceToString(c, col, from, to, sb); }
    public static String appendColumnPartToString(Cursor c, int col, int from, int to, StringBuilder sb) { return appendSliceToString(c, col, from, to, sb); }

    /* builder + column + suffix, e.g. the next query's text */
    public static String buildQuery(Cursor c, int column, StringBuilder sb, String suffix) {
        // sb keeps the column and suffix, so the returned text includes anything it held before;
        // e.g. sb "id=" with column "42" and suffix ";" returns "id=42;".
        return sb.append(c.getString(column)).append(suffix).toString();
    }

    public static String buildQueryString(Cursor c, int col, StringBuilder sb, String suffix) { return buildQuery(c, col, sb, suffix); }
    public static String appendColumnToString(Cursor c, int col, StringBuilder sb, String suffix) { return buildQuery(c, col, sb, suffix); }

    public static void appendColumns(Cursor c, int column, StringBuilder sb, String between, int column2) {
        // Adds column, then between, then column2, all from the cursor's current row; nothing is
        // returned, so the caller reads sb afterwards.
        sb.append(c.getString(column)).append(between).append(c.getString(column2));
    }

    // ---- a piece of a string

    public static void appendSubstring(String s, int from, int to, StringBuilder sb, String suffix) {
        // Works as appendSlice on a plain string with a suffix; e.g. "abcdef" with from 2, to 4
        // and suffix "-" appends "cd-".
        sb.append(s.substring(from, to)).append(suffix);
    }

    public static void appendRange(String s, int from, int to, StringBuilder sb, String suffix) { appendSubstring(s, from, to, sb, suffix); }

    public static String appendRange(String s, int from, int to, StringBuilder sb) {
        // Returns the whole builder text after s[from, to) has been added.
        return sb.append(s.substring(from, to)).toString();
    }

    public static String b(String s, int from, int to, StringBuilder sb) { return appendRange(s, from, to, sb); }

    // ---- joining strings

    public static String joinWith(StringBuilder sb, String a, String b) {
        // Appends a then b to sb and returns sb's full text, so sb must be empty when only a + b
        // is wanted.
        return sb.append(a).append(b).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String a, String b) { return joinWith(sb, a, b); }
    public static String append(StringBuilder sb, String a, String b) { return joinWith(sb, a, b); }
    public static String appendAll(StringBuilder sb, String a, String b) { return joinWith(sb, a, b); }
    public static String buildImageUrl(StringBuilder sb, String a, String b) { return joinWith(sb, a, b); }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        // Nothing is returned; the caller reads sb afterwards.
        sb.append(a).append(b).append(c).append(d);
    }

    public static StringBuilder concat(String a, String b) {
        // Starts a fresh builder holding a + b for later calls to extend.
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder appendText(String a, String b) { return concat(a, b); }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String wrap(String a, String b, String c) { return join(a, b, c); }
    public static String d(String a, String b, String c) { return join(a, b, c); }
    public static String k(String a, String b, String c) { return join(a, b, c); }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String joinAll(String a, String b, String c, String d, String e) { return concat(a, b, c, d, e); }
    public static String e(String a, String b, String c, String d, String e) { return concat(a, b, c, d, e); }

    public static StringBuilder newBuilder(String a, String b, String c, String d, String e) {
        // The builder starts with the five parts already joined and is independent of any other
        // builder.
        return new StringBuilder(concat(a, b, c, d, e));
    }

    public static String c(String a, String b) {
        return a + b;
    }

    public static String j(String a, String b) { return c(a, b); }

    public static String a(int value, String suffix) {
        // value is written in decimal; e.g. 3 and " min" give "3 min".
        return value + suffix;
    }

    // ---- labels: builder + value (+ suffix) shown in a text view

    public static void appendAndSetText(StringBuilder sb, String value, String suffix, TextView tv) {
        // sb keeps value and suffix after the call, so passing the same builder again shows the
        // earlier text as well; e.g. sb "Total: " with "5" and " items" shows "Total: 5 items".
        sb.append(value).append(suffix);
        tv.setText(sb.toString());
    }

    public static void appendText(StringBuilder sb, String v, String suffix, TextView tv) { appendAndSetText(sb, v, suffix, tv); }
    public static void setFormattedText(StringBuilder sb, String v, String suffix, TextView tv) { appendAndSetText(sb, v, suffix, tv); }
    public static void setValueWithSuffix(StringBuilder sb, String v, String suffix, TextView tv) { appendAndSetText(sb, v, suffix, tv); }
    public static void appendWithSuffixAndShow(StringBuilder sb, String v, String suffix, TextView tv) { appendAndSetText(sb, v, suffix, tv); }
    public static void showLastCount(StringBuilder sb, String v, String suffix, TextView tv) { appendAndSetText(sb, v, suffix, tv); }
    public static void setCountText(StringBuilder sb, String v, String suffix, TextView tv) { appendAndSetText(sb, v, suffix, tv); }

    /* as appendAndSetText, then a new builder for the next label of the chain */
    public static StringBuilder showCount(StringBuilder sb, String value, String suffix, TextView tv) {
        // The shown text stays in the old builder; the caller goes on with the empty one returned,
        // so the next label does not start with this one's text.
        appendAndSetText(sb, value, suffix, tv);
        return new StringBuilder();
    }

    public static StringBuilder appendLabel(StringBuilder sb, String v, String suffix, TextView tv) { return showCount(sb, v, suffix, tv); }
    public static StringBuilder showJoinedMessage(StringBuilder sb, String v, String suffix, TextView tv) { return showCount(sb, v, suffix, tv); }

    public static void appendAndSetText(StringBuilder sb, String value, TextView tv) {
        // Unlike the form with a suffix, nothing follows value, and sb keeps value afterwards.
        tv.setText(sb.append(value).toString());
    }

    public static void setMajorMinorText(StringBuilder sb, String v, TextView tv) { appendAndSetText(sb, v, tv); }
    public static void setLabelText(StringBuilder sb, String v, TextView tv) { appendAndSetText(sb, v, tv); }
    public static void setPrefixedText(StringBuilder sb, String v, TextView tv) { appendAndSetText(sb, v, tv); }
    public static void appendAndShow(StringBuilder sb, String v, TextView tv) { appendAndSetText(sb, v, tv); }

    /* shows s, then a new builder for the next label of the chain */
    public static StringBuilder showText(TextView tv, String s) {
        // The returned builder is empty and unrelated to s.
        tv.setText(s);
        return new StringBuilder();
    }

    public static StringBuilder beginLabel(TextView tv, String s) { return showText(tv, s); }
    public static StringBuilder showMessage(TextView tv, String s) { return showText(tv, s); }
    public static StringBuilder newBuilder(TextView tv, String s) { return showText(tv, s); }

    public static void showInfo(String s, String value, TextView tv) {
        // s comes first, then value; no builder is involved.
        tv.setText(s + value);
    }

    /* builder + text of res + between + text of res2 */
    public static void appendMenuLabel(Context context, int res, StringBuilder sb, String between, int res2) {
        // Both resource texts are appended as plain characters, so any styling that getText
        // returns is not kept in the builder.
        sb.append(context.getText(res)).append(between).append(context.getText(res2));
    }

    public static void setupButton(Context context, int res, StringBuilder sb, Button button) {
        // The resource text is added to the end of sb, which keeps it, and the whole builder text
        // becomes the button label.
        button.setText(sb.append(context.getText(res)).toString());
    }
}
