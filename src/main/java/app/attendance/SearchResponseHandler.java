/*
 * Handles the asynchronous HTTP responses for the hnoticesearch screen, with an integer mode
 * choosing what a response means. Each success branch decrypts the body with CryptoHelper and
 * parses the JSON. On a "NoLogin" status it opens the login screen, rate-limited by a timestamp
 * shared through Xidstory_main, and it acts on the data only on an "Ok" status. Modes 1 and 2
 * collect member records and organization codes into static lists on hnoticesearch and then ask
 * the activity for its next request. Mode 3 builds the organization list, and mode 4 fills in its
 * members and sends their ids back in encrypted batches. Mode 0 and the default mode rebuild the
 * static group and child arrays behind the expandable list; all results pass through static
 * fields, so modes 3, 4 and the default read lists that other modes fill.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.hnoticesearch;
import com.lormeno.shu_abookn.loginActivity;

import app.crypto.CryptoHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResponseHandler extends AsyncHttpResponseHandler {
  /**
   * Selects the branch onSuccess runs: values 0 to 4 each have their own branch, and any other
   * value takes the default branch.
   */
  public final int mode;

  /**
   * Screen that shows the toasts, starts the login activity and receives the follow-up request
   * calls; the parsed data itself goes into its static fields.
   */
  public final hnoticesearch activity;

  public SearchResponseHandler(hnoticesearch activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  /**
   * Appends one group per enrolled course from result.my_SuGang_Stu_List to the existing group
   * arrays, with that course's students as children, then re-attaches the adapter and expands
   * every group. Old groups keep their indices and the new ones follow them.
   */
  private final void parseCourseList(int statusCode, Header[] headers, byte[] responseBody) {
    hnoticesearch activity = this.activity;
    String response;
    if (responseBody != null) {
      try {
        // The body becomes a String in the platform default charset before decrypting; an
        // UnsupportedEncodingException leaves an empty response.
        response = CryptoHelper.decrypt(new String(responseBody));
      } catch (UnsupportedEncodingException unsupportedEncodingException) {
        unsupportedEncodingException.printStackTrace();
        response = "";
      }
    } else {
      response = "";
    }
    // An empty response shows the toast, but parsing still runs; new JSONObject("") then throws,
    // and the catch at the end closes the method quietly.
    if (response.equals("")) {
      activity.showToast(activity.getText(2131492906).toString());
    }
    try {
      JSONObject jSONObject = new JSONObject(response);
      String str1 = jSONObject.getJSONObject("base").getString("xmsg");
      // On "NoLogin" the login screen opens in "prelogin" mode at most once per 10 seconds across
      // all these handlers, because they share Xidstory_main.lastToastTime. For example, a second
      // NoLogin 4000 ms after the first starts nothing. Parsing goes on afterwards, but only an
      // "Ok" status reaches the work below.
      if (str1.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
        Xidstory_main.lastToastTime = System.currentTimeMillis();
        Context context = activity.getApplicationContext();
        Intent intent = new Intent(context, loginActivity.class);
        intent.putExtra("mode", "prelogin");
        activity.startActivity(intent);
      }
      if (str1.equals("Ok")) {
        JSONArray jSONArray = jSONObject.getJSONObject("result").getJSONArray("my_SuGang_Stu_List");
        int count = jSONArray.length();
        // pendingList is replaced by a fresh list that ends up holding one CourseEntry per course
        // in this response.
        hnoticesearch.pendingList = new ArrayList<>(1);
        hnoticesearch.pendingList.clear();
        // Arrays cannot grow, so the six parallel group arrays are copied aside, reallocated at
        // the combined size and copied back.
        int oldLength = hnoticesearch.groupTitles.length;
        String[] arrayOfString1 = new String[oldLength];
        String[] arrayOfString2 = new String[oldLength];
        String[][] arrayOfString3 = new String[oldLength][1];
        String[][] arrayOfString4 = new String[oldLength][1];
        String[][] arrayOfString5 = new String[oldLength][1];
        String[][] arrayOfString6 = new String[oldLength][1];
        for (int b1 = 0; b1 < oldLength; b1++) {
          arrayOfString1[b1] = hnoticesearch.groupTitles[b1];
          arrayOfString2[b1] = hnoticesearch.groupCodes[b1];
          arrayOfString3[b1] = hnoticesearch.childCodes[b1];
          arrayOfString4[b1] = hnoticesearch.childLabels[b1];
          arrayOfString5[b1] = hnoticesearch.childIds[b1];
          arrayOfString6[b1] = hnoticesearch.childStatus[b1];
        }
        // Example: 3 existing groups and 2 courses give total 5, and the new courses are written
        // at indices 3 and 4.
        int total = count + oldLength;
        hnoticesearch.groupTitles = new String[total];
        hnoticesearch.groupCodes = new String[total];
        hnoticesearch.childLabels = new String[total][1];
        hnoticesearch.childCodes = new String[total][1];
        hnoticesearch.childIds = new String[total][1];
        hnoticesearch.childStatus = new String[total][1];
        for (int b2 = 0; b2 < oldLength; b2++) {
          hnoticesearch.groupTitles[b2] = arrayOfString1[b2];
          hnoticesearch.groupCodes[b2] = arrayOfString2[b2];
          hnoticesearch.childCodes[b2] = arrayOfString3[b2];
          hnoticesearch.childLabels[b2] = arrayOfString4[b2];
          hnoticesearch.childIds[b2] = arrayOfString5[b2];
          hnoticesearch.childStatus[b2] = arrayOfString6[b2];
        }
        for (int b2 = 0; b2 < count; b2++) {
          String str2 = jSONArray.getJSONObject(b2).getString("sugang_year");
          String str3 = jSONArray.getJSONObject(b2).getString("sugang_semester");
          String str4 = jSONArray.getJSONObject(b2).getString("sugang_sub_code");
          jSONArray.getJSONObject(b2).getString("sugang_sub_name");
          String str6 = jSONArray.getJSONObject(b2).getString("sugang_class");
          jSONArray.getJSONObject(b2).getString("sugang_user_id");
          jSONArray.getJSONObject(b2).getString("sugang_user_name");
          String str5 = jSONArray.getJSONObject(b2).getString("sugang_sub_code2");
          jSONArray.getJSONObject(b2).getString("row_count");
          jSONArray.getJSONObject(b2).getString("gubun");
          jSONArray.getJSONObject(b2).getString("row_number_1");
          // CourseEntry takes year, semester, subject code, class and the second subject code, in
          // that order.
          CourseEntry courseEntry = new CourseEntry(str2, str3, str4, str6, str5);
          hnoticesearch.pendingList.add(courseEntry);
          if (!jSONArray.getJSONObject(b2).getString("sugang_class").equals("NONE")) {
            jSONArray.getJSONObject(b2).getString("sugang_class");
            activity.getText(2131493152).toString();
          }
          String subjectCode = "(" + jSONArray.getJSONObject(b2).getString("sugang_sub_code") + ")";
          JSONArray jSONArray1 = jSONArray.getJSONObject(b2).getJSONArray("studentList");
          int studentCount = jSONArray1.length();
          // i is the course's slot after the copied old groups.
          int i = b2 + oldLength;
          // Title is the subject name, the code in parentheses, then the student count with a
          // fixed suffix; e.g. name "Math", code "M1" and 25 students give "Math(M1) -25" plus
          // that suffix.
          hnoticesearch.groupTitles[i] = jSONArray.getJSONObject(b2).getString("sugang_sub_name") + subjectCode + " -"
              + Integer.toString(studentCount) + "명";
          hnoticesearch.groupCodes[i] = jSONArray.getJSONObject(b2).getString("sugang_sub_code");
          // Each child array has one slot more than there are students. Index 0 is a fixed entry
          // whose code, id and status are "0", and student k goes to index k+1.
          int optionCount = studentCount + 1;
          // These static scratch arrays are allocated afresh for every course, so each group keeps
          // arrays of its own even though the same fields are reused.
          hnoticesearch.allOption = new String[optionCount];
          hnoticesearch.codeOptions = new String[optionCount];
          hnoticesearch.idOptions = new String[optionCount];
          hnoticesearch.statusOptions = new String[optionCount];
          hnoticesearch.allOption[0] = "전체";
          hnoticesearch.codeOptions[0] = "0";
          hnoticesearch.idOptions[0] = "0";
          hnoticesearch.statusOptions[0] = "0";
          for (int student = 0; student < studentCount; student++) {
            // For each student the local xid_menu database is opened and Student_ProList is
            // queried for that student and subject. The first column of the first row, or "" when
            // there is no row, is appended to the label, and the database is closed again after
            // every student.
            SQLiteDatabase sQLiteDatabase = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            Cursor cursor = sQLiteDatabase.rawQuery(
                "select sugang_gubun,sugang_code from Student_ProList where sugang_student_id=? and sugang_code=?",
                new String[] {jSONArray1.getJSONObject(student).getString("sugang_user_id"),
                    jSONArray.getJSONObject(b2).getString("sugang_sub_code")});
            cursor.moveToFirst();
            String studentGubun = cursor.getCount() > 0 ? cursor.getString(0) : "";
            cursor.close();
            sQLiteDatabase.close();
            int j = student + 1;
            hnoticesearch.allOption[j] = jSONArray1.getJSONObject(student).getString("sugang_user_name") + " - "
                + jSONArray1.getJSONObject(student).getString("sugang_user_id") + " " + studentGubun;
            hnoticesearch.codeOptions[j] = jSONArray1.getJSONObject(student).getString("sugang_user_id");
            hnoticesearch.idOptions[j] = jSONArray1.getJSONObject(student).getString("sugang_user_id");
            // Status is the device_gubun text, or "SMS" when that text is "null".
            if (jSONArray1.getJSONObject(student).getString("device_gubun") != null
                && !jSONArray1.getJSONObject(student).getString("device_gubun").equals("null")) {
              hnoticesearch.statusOptions[j] = jSONArray1.getJSONObject(student).getString("device_gubun");
            } else {
              hnoticesearch.statusOptions[j] = "SMS";
            }
          }
          // The group's child slots end up pointing at the scratch arrays filled above; the array
          // created on each preceding line is replaced at once.
          hnoticesearch.childLabels[i] = new String[optionCount];
          hnoticesearch.childLabels[i] = hnoticesearch.allOption;
          hnoticesearch.childCodes[i] = new String[optionCount];
          hnoticesearch.childCodes[i] = hnoticesearch.codeOptions;
          hnoticesearch.childIds[i] = new String[optionCount];
          hnoticesearch.childIds[i] = hnoticesearch.idOptions;
          hnoticesearch.childStatus[i] = new String[optionCount];
          hnoticesearch.childStatus[i] = hnoticesearch.statusOptions;
        }
        // The display-facing names are pointed at the rebuilt arrays, then the adapter is set
        // again so the list picks up the new groups.
        hnoticesearch.groupNames = hnoticesearch.groupTitles;
        hnoticesearch.childNamesDefault = hnoticesearch.childLabels;
        hnoticesearch.groupChildCodes = hnoticesearch.childCodes;
        hnoticesearch.expandableList.setAdapter(hnoticesearch.expandableAdapter);
        // expandedCounts is reset to zeros, sized to the new group count, before
        // setExpandListeners runs.
        activity.expandedCounts = new int[hnoticesearch.groupNames.length];
        activity.setExpandListeners();
        // Every group gets 1000 false flags in expandedState and is then expanded.
        hnoticesearch.expandedState = new boolean[hnoticesearch.groupNames.length][1000];
        for (int b2 = 0; b2 < hnoticesearch.groupNames.length; b2++) {
          for (int put = 0; put < 1000; put++)
            hnoticesearch.expandedState[b2][put] = false;
          hnoticesearch.expandableList.expandGroup(b2);
        }
        Integer.toString(hnoticesearch.groupNames.length);
        // Groups whose expandedCounts entry is 1 at this point are expanded once more.
        for (int put = 0; put < hnoticesearch.groupNames.length; put++) {
          if (activity.expandedCounts != null && activity.expandedCounts.length > put && activity.expandedCounts[put] == 1) {
            hnoticesearch.expandableList.expandGroup(put);
            Integer.toString(put);
          }
        }
      }
    } catch (JSONException jSONException) {
      // A JSON error, such as a missing key in one course, ends the method with no message. Groups
      // written before the failing course stay in the reallocated arrays.
      jSONException.getMessage();
    }
  }

  /**
   * Builds hnoticesearch.organizationList from the organization trees in result, reading one JSON
   * array per selected organization key. Each tree is walked three levels deep: entries, their
   * sub_org, and the sub_org of those. A code is added once, and only when its inwon is not "0" or
   * countMatchingSubjects reports matches for it.
   */
  private final void parseOrganizations(int statusCode, Header[] headers, byte[] responseBody) {
    hnoticesearch activity = this.activity;
    String response;
    if (responseBody != null) {
      try {
        response = CryptoHelper.decrypt(new String(responseBody));
      } catch (UnsupportedEncodingException unsupportedEncodingException) {
        unsupportedEncodingException.printStackTrace();
        response = "";
      }
    } else {
      response = "";
    }
    if (response.equals("")) {
      activity.showToast(activity.getText(2131492906).toString());
    }
    try {
      JSONObject jSONObject = new JSONObject(response);
      String str1 = jSONObject.getJSONObject("base").getString("xmsg");
      if (str1.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
        Xidstory_main.lastToastTime = System.currentTimeMillis();
        Context context = activity.getApplicationContext();
        Intent intent = new Intent(context, loginActivity.class);
        intent.putExtra("mode", "prelogin");
        activity.startActivity(intent);
      }
      if (str1.equals("Ok")) {
        JSONObject jSONObject1 = jSONObject.getJSONObject("result");
        // The loop starts at index 1, so the first entry of selectedOrganizations is not looked
        // up. Every later key must name an array in result, or a JSONException ends the method.
        for (int index = 1; index < hnoticesearch.selectedOrganizations.size(); index++) {
          JSONArray jSONArray = jSONObject1.getJSONArray(((LabeledItems) hnoticesearch.selectedOrganizations.get(index)).key);
          for (int b = 0; b < jSONArray.length(); b++) {
            str1 = jSONArray.getJSONObject(b).getString("organization_code");
            // notInOrganizationList keeps duplicates out, so a code reached from several keys or
            // levels is added at most once.
            if (hnoticesearch.notInOrganizationList(str1)) {
              // Each new organization starts with an empty member list that parsePushOrganizations
              // can fill.
              ArrayList list = new ArrayList<>(1);
              String code = jSONArray.getJSONObject(b).getString("organization_code");
              String name = jSONArray.getJSONObject(b).getString("organization_name");
              jSONArray.getJSONObject(b).getString("org_gubun");
              jSONArray.getJSONObject(b).getString("org_status");
              jSONArray.getJSONObject(b).getString("org_grade");
              jSONArray.getJSONObject(b).getString("org_class");
              LabeledItems labeledItems = new LabeledItems(code, name, list);
              // Example: inwon "0" with zero matching subjects skips the entry, while inwon "0"
              // with one matching subject still adds it.
              if (!jSONArray.getJSONObject(b).getString("inwon").equals("0")
                  || hnoticesearch.countMatchingSubjects(jSONArray.getJSONObject(b).getString("organization_code")) != 0) {
                hnoticesearch.organizationList.add(labeledItems);
              }
            }
            // Sub-organizations are visited even when their parent was skipped or already listed.
            JSONArray jSONArray1 = jSONArray.getJSONObject(b).getJSONArray("sub_org");
            for (int sub = 0; sub < jSONArray1.length(); sub++) {
              if (hnoticesearch.notInOrganizationList(jSONArray1.getJSONObject(sub).getString("organization_code"))) {
                ArrayList list = new ArrayList<>(1);
                String code = jSONArray1.getJSONObject(sub).getString("organization_code");
                String name = jSONArray1.getJSONObject(sub).getString("organization_name");
                jSONArray1.getJSONObject(sub).getString("org_gubun");
                jSONArray1.getJSONObject(sub).getString("org_status");
                jSONArray1.getJSONObject(sub).getString("org_grade");
                jSONArray1.getJSONObject(sub).getString("org_class");
                LabeledItems labeledItems = new LabeledItems(code, name, list);
                if (!jSONArray1.getJSONObject(sub).getString("inwon").equals("0")
                    || hnoticesearch.countMatchingSubjects(jSONArray1.getJSONObject(sub).getString("organization_code")) != 0) {
                  hnoticesearch.organizationList.add(labeledItems);
                }
              }
              JSONArray jSONArray2 = jSONArray1.getJSONObject(sub).getJSONArray("sub_org");
              for (int leaf = 0; leaf < jSONArray2.length(); leaf++) {
                if (hnoticesearch.notInOrganizationList(jSONArray2.getJSONObject(leaf).getString("organization_code"))) {
                  ArrayList list = new ArrayList<>(1);
                  String code = jSONArray2.getJSONObject(leaf).getString("organization_code");
                  String name = jSONArray2.getJSONObject(leaf).getString("organization_name");
                  jSONArray2.getJSONObject(leaf).getString("org_gubun");
                  jSONArray2.getJSONObject(leaf).getString("org_status");
                  jSONArray2.getJSONObject(leaf).getString("org_grade");
                  jSONArray2.getJSONObject(leaf).getString("org_class");
                  LabeledItems labeledItems = new LabeledItems(code, name, list);
                  if (!jSONArray2.getJSONObject(leaf).getString("inwon").equals("0")
                      || hnoticesearch.countMatchingSubjects(jSONArray2.getJSONObject(leaf).getString("organization_code")) != 0) {
                    hnoticesearch.organizationList.add(labeledItems);
                  }
                }
              }
            }
          }
        }
      }
      // The next request is made whenever the base status could be read, whatever its value; only
      // a JSONException skips it.
      activity.requestOrganizationMapList();
    } catch (JSONException jSONException) {
      jSONException.getMessage();
    }
  }

  /**
   * Fills each listed organization's member list from two sources: subject records whose
   * organization code matches, and the push target users in the response. Ids already present are
   * skipped, and the collected ids are sent to the activity in encrypted batches. An empty or
   * non-"Ok" result returns before anything is sent.
   */
  private final void parsePushOrganizations(int statusCode, Header[] headers, byte[] responseBody) {
    hnoticesearch activity = this.activity;
    String response;
    if (responseBody != null) {
      try {
        response = CryptoHelper.decrypt(new String(responseBody));
      } catch (UnsupportedEncodingException unsupportedEncodingException) {
        unsupportedEncodingException.printStackTrace();
        response = "";
      }
    } else {
      response = "";
    }
    if (response.equals("")) {
      activity.showToast(activity.getText(2131492906).toString());
    }
    // Declared outside the first try so the second try can use them once the header has been read.
    JSONArray pushOrganizations;
    JSONArray jSONArray;
    int count;
    try {
      JSONObject jSONObject = new JSONObject(response);
      String str1 = jSONObject.getJSONObject("base").getString("xmsg");
      if (str1.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
        Xidstory_main.lastToastTime = System.currentTimeMillis();
        Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
        intent.putExtra("mode", "prelogin");
        activity.startActivity(intent);
      }
      if (!str1.equals("Ok")) {
        return;
      }
      pushOrganizations = jSONObject.getJSONObject("result").getJSONObject("user_Push_Organization_Wrap")
          .getJSONArray("push_OrganizationList");
      if (pushOrganizations.length() <= 0) {
        return;
      }
      // jSONArray collects the ids of the current batch, and count tracks its size.
      jSONArray = new JSONArray();
      count = 0;
    } catch (JSONException jSONException) {
      jSONException.getMessage();
      return;
    }
    try {
      for (int org = 0; org < pushOrganizations.length(); org++) {
        String str1 = pushOrganizations.getJSONObject(org).getString("organization_code");
        ArrayList arrayList = new ArrayList<>(1);
        LabeledItems target = null;
        // Finds the organizationList entry with this code, and the last one wins if several match.
        // With no match, members go into a list that is not stored, though their ids are still
        // batched.
        for (int b = 0; b < hnoticesearch.organizationList.size(); b++) {
          LabeledItems labeledItems = (LabeledItems) hnoticesearch.organizationList.get(b);
          if (labeledItems.key.equals(str1)) {
            arrayList = labeledItems.items;
            target = labeledItems;
          }
        }
        // Subject records link to an organization through their third field; first is the member
        // id and second the name.
        for (int b = 0; b < hnoticesearch.subjectItems.size(); b++) {
          UserRecord userRecord = (UserRecord) hnoticesearch.subjectItems.get(b);
          String str2 = userRecord.third;
          String str3 = userRecord.first;
          if (!str1.equals(str2) || !hnoticesearch.notInMemberList(str3, arrayList))
            continue;
          arrayList.add(new NamedValue(str3, userRecord.second));
          jSONArray.put(str3);
          // A batch is flushed once count passes 900. The 901st id makes count 901, so each full
          // batch carries 901 ids, after which the array and the count start over.
          if (++count <= 900)
            continue;
          // send the collected ids in batches
          JSONObject jSONObject1 = new JSONObject();
          try {
            // The payload is {"intValue":"0","strList":[ids]}, encrypted; if encryption throws, an
            // empty string is passed on instead.
            jSONObject1.put("intValue", "0");
            jSONObject1.put("strList", jSONArray);
          } catch (JSONException jSONException) {
            jSONException.printStackTrace();
          }
          String str4;
          try {
            str4 = CryptoHelper.encrypt(jSONObject1.toString());
          } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            str4 = "";
          }
          activity.requestOrganizationDetail(str4);
          jSONArray = new JSONArray();
          count = 0;
        }
        // Push target users add ps_id and ps_name pairs under the same duplicate check and batch
        // limit.
        JSONArray jSONArray2 = pushOrganizations.getJSONObject(org).getJSONArray("push_Target_User_IdAndNameList");
        for (int put = 0; put < jSONArray2.length(); put++) {
          if (!hnoticesearch.notInMemberList(jSONArray2.getJSONObject(put).getString("ps_id"), arrayList))
            continue;
          arrayList.add(new NamedValue(jSONArray2.getJSONObject(put).getString("ps_id"), jSONArray2.getJSONObject(put).getString("ps_name")));
          jSONArray.put(jSONArray2.getJSONObject(put).getString("ps_id"));
          if (++count <= 900)
            continue;
          JSONObject jSONObject2 = new JSONObject();
          try {
            jSONObject2.put("intValue", "0");
            jSONObject2.put("strList", jSONArray);
          } catch (JSONException jSONException) {
            jSONException.printStackTrace();
          }
          String str3;
          try {
            str3 = CryptoHelper.encrypt(jSONObject2.toString());
          } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            str3 = "";
          }
          activity.requestOrganizationDetail(str3);
          jSONArray = new JSONArray();
          count = 0;
        }
        // Stores the member list back on the matched organization.
        if (target != null) {
          target.items = arrayList;
        }
      }
      // After all organizations, the remaining ids go out as a last batch, even when that batch is
      // empty.
      JSONObject jSONObject3 = new JSONObject();
      try {
        jSONObject3.put("intValue", "0");
        jSONObject3.put("strList", jSONArray);
      } catch (JSONException jSONException) {
        jSONException.printStackTrace();
      }
      String str5;
      try {
        str5 = CryptoHelper.encrypt(jSONObject3.toString());
      } catch (UnsupportedEncodingException unsupportedEncodingException) {
        unsupportedEncodingException.printStackTrace();
        str5 = "";
      }
      activity.requestOrganizationDetail(str5);
    } catch (JSONException jSONException) {
      jSONException.getMessage();
    }
  }

  /**
   * Every mode shows the same string-resource toast on failure; no state changes and no follow-up
   * request is made.
   */
  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    switch (this.mode) {
      case 0:
        this.activity.showToast(this.activity.getText(2131492906).toString());
        return;
      case 1:
        this.activity.showToast(this.activity.getText(2131492906).toString());
        return;
      case 2:
        this.activity.showToast(this.activity.getText(2131492906).toString());
        return;
      case 3:
        this.activity.showToast(this.activity.getText(2131492906).toString());
        return;
      case 4:
        this.activity.showToast(this.activity.getText(2131492906).toString());
        return;
      default:
        this.activity.showToast(this.activity.getText(2131492906).toString());
        return;
    }
  }

  /**
   * Does nothing in any mode.
   */
  @Override
  public final void onFinish() {
    switch (this.mode) {
      default:
        return;
      case 0:
        return;
      case 1:
        return;
      case 2:
        return;
      case 3:
        return;
      case 4:
        break;
    }
  }

  /**
   * Routes a successful response by mode. Modes 0, 3 and 4 go to the private parsers, while 1, 2
   * and the default branch parse inline with the same decrypt, NoLogin and "Ok" steps.
   */
  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    switch (this.mode) {
      case 0:
        parseCourseList(statusCode, headers, responseBody);
        return;
      // Mode 1: each result.se_all row becomes a UserRecord (id, name, organization code) appended
      // to subjectItems. Rows whose id equals Xidstory_main.userId also add their organization
      // code, with an empty label, to selectedOrganizations. Nothing is cleared first, so a
      // repeated response appends again.
      case 1: {
        hnoticesearch activity = this.activity;
        String response;
        if (responseBody != null) {
          try {
            response = CryptoHelper.decrypt(new String(responseBody));
          } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            response = "";
          }
        } else {
          response = "";
        }
        if (response.equals("")) {
          activity.showToast(activity.getText(2131492906).toString());
        }
        try {
          JSONObject jSONObject = new JSONObject(response);
          String str2 = jSONObject.getJSONObject("base").getString("xmsg");
          if (str2.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
            Xidstory_main.lastToastTime = System.currentTimeMillis();
            Context context = activity.getApplicationContext();
            Intent intent = new Intent(context, loginActivity.class);
            intent.putExtra("mode", "prelogin");
            activity.startActivity(intent);
          }
          if (str2.equals("Ok")) {
            JSONArray jSONArray = jSONObject.getJSONObject("result").getJSONArray("se_all");
            for (int b = 0; b < jSONArray.length(); b++) {
              String str5 = jSONArray.getJSONObject(b).getString("sugang_student_id");
              String str4 = jSONArray.getJSONObject(b).getString("sugang_student_name");
              String str3 = jSONArray.getJSONObject(b).getString("organization_code");
              UserRecord userRecord = new UserRecord();
              userRecord.first = str5;
              userRecord.second = str4;
              userRecord.third = str3;
              hnoticesearch.subjectItems.add(userRecord);
              if (Xidstory_main.userId.equals(jSONArray.getJSONObject(b).getString("sugang_student_id"))) {
                ArrayList list = new ArrayList<>(1);
                String code = jSONArray.getJSONObject(b).getString("organization_code");
                hnoticesearch.selectedOrganizations.add(new LabeledItems(code, "", list));
              }
            }
            // Reached only after an "Ok" result has been read completely.
            activity.requestMyOrganizationScope();
          }
        } catch (JSONException localJSONException1) {
          localJSONException1.getMessage();
        }
        return;
      }
      // Mode 2: the scope's target_gubun1 and target_gubun2 hold comma-separated organization
      // codes, which are appended to selectedOrganizations.
      case 2: {
        hnoticesearch activity = this.activity;
        String response;
        if (responseBody != null) {
          try {
            response = CryptoHelper.decrypt(new String(responseBody));
          } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            response = "";
          }
        } else {
          response = "";
        }
        if (response.equals("")) {
          activity.showToast(activity.getText(2131492906).toString());
        }
        try {
          JSONObject jSONObject = new JSONObject(response);
          String str2 = jSONObject.getJSONObject("base").getString("xmsg");
          if (str2.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
            Xidstory_main.lastToastTime = System.currentTimeMillis();
            Context context = activity.getApplicationContext();
            Intent intent = new Intent(context, loginActivity.class);
            intent.putExtra("mode", "prelogin");
            activity.startActivity(intent);
          }
          if (str2.equals("Ok")) {
            JSONObject object = jSONObject.getJSONObject("result");
            // A null scope adds nothing, but requestSubOrganizations is still called.
            if (!object.isNull("scope")) {
              JSONObject jSONObject1 = object.getJSONObject("scope");
              String str4 = jSONObject1.getString("target_gubun1");
              String str5 = jSONObject1.getString("target_gubun2");
              // A value is used only when it is longer than one character and is not the text
              // "null"; e.g. "A01,B02" adds two entries, while a one-character code is ignored.
              if (str4.length() > 1 && !str4.equals("null")) {
                String[] arrayOfString = str4.split(",");
                for (int i = 0; i < arrayOfString.length; i++) {
                  ArrayList list = new ArrayList<>(1);
                  hnoticesearch.selectedOrganizations.add(new LabeledItems(arrayOfString[i], "", list));
                }
              }
              if (str5.length() > 1 && !str5.equals("null")) {
                String[] arrayOfString = str5.split(",");
                for (int i = 0; i < arrayOfString.length; i++) {
                  ArrayList list = new ArrayList<>(1);
                  hnoticesearch.selectedOrganizations.add(new LabeledItems(arrayOfString[i], "", list));
                }
              }
            }
            activity.requestSubOrganizations();
          }
        } catch (JSONException localJSONException1) {
          localJSONException1.getMessage();
        }
        return;
      }
      case 3:
        parseOrganizations(statusCode, headers, responseBody);
        return;
      case 4:
        parsePushOrganizations(statusCode, headers, responseBody);
        return;
      // Default mode: copies device types from the response onto existing members, then rebuilds
      // every group array from organizationList from scratch rather than appending.
      default: {
        hnoticesearch activity = this.activity;
        String response;
        if (responseBody != null) {
          try {
            response = CryptoHelper.decrypt(new String(responseBody));
          } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            response = "";
          }
        } else {
          response = "";
        }
        if (response.equals("")) {
          activity.showToast(activity.getText(2131492906).toString());
        }
        try {
          JSONObject jSONObject = new JSONObject(response);
          String str2 = jSONObject.getJSONObject("base").getString("xmsg");
          if (str2.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
            Xidstory_main.lastToastTime = System.currentTimeMillis();
            Context context = activity.getApplicationContext();
            Intent intent = new Intent(context, loginActivity.class);
            intent.putExtra("mode", "prelogin");
            activity.startActivity(intent);
          }
          if (!str2.equals("Ok")) {
            return;
          }
          JSONArray jSONArray = jSONObject.getJSONObject("result").getJSONArray("push_Target_User_IdAndNameList");
          int i = jSONArray.length();
          // For each returned user, every member with that id in every organization gets its label
          // set to the device type, so each user costs a scan of all organizations and their
          // members.
          for (int b = 0; b < i; b++) {
            new ArrayList<>(1);
            for (int b1 = 0; b1 < hnoticesearch.organizationList.size(); b1++) {
              // The device type is device_Info.device_gubun, or "SMS" when device_Info reads as
              // "null".
              String deviceType = jSONArray.getJSONObject(b).getString("device_Info") != null
                  && !jSONArray.getJSONObject(b).getString("device_Info").equals("null")
                  ? jSONArray.getJSONObject(b).getJSONObject("device_Info").getString("device_gubun") : "SMS";
              ArrayList arrayList1 = ((LabeledItems) hnoticesearch.organizationList.get(b1)).items;
              for (int b2 = 0; b2 < arrayList1.size(); b2++) {
                NamedValue namedValue = (NamedValue) arrayList1.get(b2);
                if (namedValue.key.equals(jSONArray.getJSONObject(b).getString("sugang_student_id")))
                  namedValue.label = deviceType;
              }
            }
          }
          // pendingList gets one placeholder CourseEntry of spaces per organization, which keeps
          // its size equal to the group count.
          hnoticesearch.pendingList = new ArrayList<>(1);
          hnoticesearch.pendingList.clear();
          int size = hnoticesearch.organizationList.size();
          hnoticesearch.groupTitles = new String[size];
          hnoticesearch.groupCodes = new String[size];
          hnoticesearch.childLabels = new String[size][1];
          hnoticesearch.childCodes = new String[size][1];
          hnoticesearch.childIds = new String[size][1];
          hnoticesearch.childStatus = new String[size][1];
          for (int j = 0; j < size; j++) {
            CourseEntry courseEntry = new CourseEntry(" ", " ", " ", " ", " ");
            hnoticesearch.pendingList.add(courseEntry);
            new ArrayList<>(1);
            LabeledItems labeledItems = (LabeledItems) hnoticesearch.organizationList.get(j);
            ArrayList arrayList = labeledItems.items;
            int m = arrayList.size();
            // Title is the organization label, then the member count with a fixed suffix. Child
            // labels read "name - id", and each member's label becomes its status.
            hnoticesearch.groupTitles[j] = labeledItems.label + " - " + Integer.toString(arrayList.size()) + "명";
            hnoticesearch.groupCodes[j] = labeledItems.key;
            // Index 0 again holds the fixed entry with "0" codes; member k goes to index k+1.
            int optionCount = m + 1;
            hnoticesearch.allOption = new String[optionCount];
            hnoticesearch.codeOptions = new String[optionCount];
            hnoticesearch.idOptions = new String[optionCount];
            hnoticesearch.statusOptions = new String[optionCount];
            hnoticesearch.allOption[0] = "전체";
            hnoticesearch.codeOptions[0] = "0";
            hnoticesearch.idOptions[0] = "0";
            hnoticesearch.statusOptions[0] = "0";
            for (int b1 = 0; b1 < arrayList.size(); b1++) {
              NamedValue namedValue = (NamedValue) arrayList.get(b1);
              int n = b1 + 1;
              hnoticesearch.allOption[n] = namedValue.value + " - " + namedValue.key;
              hnoticesearch.codeOptions[n] = namedValue.key;
              hnoticesearch.idOptions[n] = namedValue.key;
              hnoticesearch.statusOptions[n] = namedValue.label;
            }
            // Each group keeps the scratch arrays built for it, since new ones are allocated for
            // every organization at the top of the loop.
            hnoticesearch.childLabels[j] = new String[optionCount];
            hnoticesearch.childLabels[j] = hnoticesearch.allOption;
            hnoticesearch.childCodes[j] = new String[optionCount];
            hnoticesearch.childCodes[j] = hnoticesearch.codeOptions;
            hnoticesearch.childIds[j] = new String[optionCount];
            hnoticesearch.childIds[j] = hnoticesearch.idOptions;
            hnoticesearch.childStatus[j] = new String[optionCount];
            hnoticesearch.childStatus[j] = hnoticesearch.statusOptions;
          }
          hnoticesearch.groupNames = hnoticesearch.groupTitles;
          hnoticesearch.childNamesDefault = hnoticesearch.childLabels;
          hnoticesearch.groupChildCodes = hnoticesearch.childCodes;
          // Same publishing and reset steps as the course list, except that expanding depends on
          // the user type.
          hnoticesearch.expandableList.setAdapter(hnoticesearch.expandableAdapter);
          activity.expandedCounts = new int[hnoticesearch.groupNames.length];
          activity.setExpandListeners();
          hnoticesearch.expandedState = new boolean[hnoticesearch.groupNames.length][1000];
          for (int b1 = 0; b1 < hnoticesearch.groupNames.length; b1++) {
            for (int b = 0; b < 1000; b++) {
              hnoticesearch.expandedState[b1][b] = false;
            }
            // For user type 2, groups stay collapsed and the roll-book courses are requested next.
            if (Xidstory_main.userType != 2) {
              hnoticesearch.expandableList.expandGroup(b1);
            }
          }
          if (Xidstory_main.userType == 2) {
            activity.requestRollBookKinds();
          }
          return;
        } catch (JSONException jSONException) {
          // A JSONException, e.g. a device_Info value that is neither an object nor "null", ends
          // this branch without a message.
          jSONException.getMessage();
          return;
        }
      }
    }
  }
}
