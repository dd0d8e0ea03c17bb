/*
 * Runs one click action on a target object, chosen by kind. Most kinds cast target to one screen
 * type and finish it. Kinds 13 and 14 collect the drno of every checked SlotItem from static
 * selection arrays, wrap them in JSON with the semester value, encode it through a crypto helper
 * and post it as "key" to e_c_new/gonggyeol_cancel; the reply goes to a ResponseHandler. Kind 24
 * empties the student card image caches and reloads the photo. The target passed to the
 * constructor must be the type its kind casts to.
 */
package app.attendance;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.gongstudtab2;
import com.lormeno.shu_abookn.studentcard;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SharedButtonClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values outside 0..27 fall to default and do nothing.
     */
    public final int kind;
    /**
     * Cast afresh on each click, so a target of the wrong type fails with ClassCastException only
     * when the button is pressed, not at construction.
     */
    public final Object target;

    public SharedButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Most kinds only finish the target activity. Kind 11 hides the slide menu instead, and
        // kinds 13, 14 and 24 do other work.
        switch (kind) {
            case 0:
                ((com.lormeno.shu_abookn.GNotice)target).finish();
                return;
            case 1:
                ((com.lormeno.shu_abookn.GongProTab)target).finish();
                return;
            case 2:
                ((com.lormeno.shu_abookn.GongStudTab)target).finish();
                return;
            case 3:
                ((com.lormeno.shu_abookn.MemberList)target).finish();
                return;
            case 4:
                ((com.lormeno.shu_abookn.MyOption_New)target).finish();
                return;
            case 5:
                ((com.lormeno.shu_abookn.MyOption_New_Sub)target).finish();
                return;
            case 6:
                ((com.lormeno.shu_abookn.MyOption_New_Sub2)target).finish();
                return;
            case 7:
                ((com.lormeno.shu_abookn.PermissionGuide)target).finish();
                return;
            case 8:
                ((com.lormeno.shu_abookn.ResearchMemberList)target).finish();
                return;
            case 9:
                ((com.lormeno.shu_abookn.SResearchViewsang)target).finish();
                return;
            case 10:
                ((com.lormeno.shu_abookn.SearchPhone)target).finish();
                return;
            case 11:
                ((com.lormeno.shu_abookn.SlideMenu)target).hideMenu();
                return;
            case 12:
                ((com.lormeno.shu_abookn.bojik_student_list2)target).finish();
                return;
            case 13: {
                // send the checked entries to the cancel endpoint
                boolean qq;
                // qq is always true, so the comparison below keeps only the checked flags.
                qq = true;
                JSONArray jsonDrnoListArray2 = new JSONArray();
                int tesk2 = 0;
                gongstudtab2 activity = (gongstudtab2) target;
                // std_chk and items are static and read by the same index, so items needs at
                // least std_chk.length entries. Only true flags are sent; with none checked,
                // drnoList is posted empty.
                while (tesk2 < gongstudtab2.std_chk.length) {
                    if (gongstudtab2.std_chk[tesk2] == qq) {
                        // The cast requires every item up to std_chk.length - 1 to be a SlotItem.
                        jsonDrnoListArray2.put(((SlotItem) gongstudtab2.items.get(tesk2)).drno);
                    }
                    tesk2++;
                }
                JSONObject jsonNode2 = new JSONObject();
                try {
                    // The semester comes from the static Xidstory_main.tmpText, so it has to be
                    // set before this click; a JSONException is only printed and the request still
                    // goes out.
                    jsonNode2.put("sugang_semester_num", com.lormeno.shu_abookn.Xidstory_main.tmpText);
                    jsonNode2.put("drnoList", jsonDrnoListArray2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String jsonString2 = "";
                try {
                    // If encoding throws, jsonString2 keeps its empty initial value and that is
                    // what gets posted.
                    jsonString2 = activity.cryptoHelper.encode(jsonNode2.toString());
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                // The URL is the prefix from getEndpointPrefix, called with an empty second
                // argument, followed by the fixed cancel path.
                String url2 = com.lormeno.shu_abookn.Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "e_c_new/gonggyeol_cancel";
                RequestParams requestParams2 = new RequestParams();
                // The encoded string is handed over under the parameter name "key". The returned
                // client is then set up with the shared cookie store and user agent.
                AsyncHttpClient client2 = RequestHelper.putAndCreateClient(requestParams2, "key", jsonString2);
                client2.setCookieStore(com.lormeno.shu_abookn.Xidstory_main.cookieStore);
                // The timeout is in milliseconds, so 25000 is 25 seconds.
                client2.setTimeout(25000);
                client2.setUserAgent(com.lormeno.shu_abookn.Xidstory_main.userAgent);
                // Kind 14 posts the same payload shape but passes 21 instead of 20 to
                // ResponseHandler.
                client2.post(url2, requestParams2, new ResponseHandler(20, this));
                return;
            }
            case 14: {
                // send the checked entries to the cancel endpoint
                boolean qq;
                qq = true;
                JSONArray jsonDrnoListArray = new JSONArray();
                int tesk = 0;
                // Same flow as kind 13, but the checked flags and rows come from
                // ClassListFragment's static weekSelections and weekItems, and the encoder is the
                // fragment's helper cast to CryptoHelper.
                ClassListFragment fragment = (ClassListFragment) target;
                while (tesk < ClassListFragment.weekSelections.length) {
                    if (ClassListFragment.weekSelections[tesk] == qq) {
                        jsonDrnoListArray.put(((SlotItem) ClassListFragment.weekItems.get(tesk)).drno);
                    }
                    tesk++;
                }
                JSONObject jsonNode = new JSONObject();
                try {
                    jsonNode.put("sugang_semester_num", com.lormeno.shu_abookn.Xidstory_main.tmpText);
                    jsonNode.put("drnoList", jsonDrnoListArray);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String jsonString = "";
                try {
                    jsonString = ((CryptoHelper) fragment.helper).encode(jsonNode.toString());
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                // getActivity() returns null once the fragment is detached, so this line needs an
                // attached fragment.
                String url = com.lormeno.shu_abookn.Xidstory_main.getEndpointPrefix(fragment.getActivity().getBaseContext(), "") + "e_c_new/gonggyeol_cancel";
                RequestParams requestParams = new RequestParams();
                AsyncHttpClient client = RequestHelper.putAndCreateClient(requestParams, "key", jsonString);
                client.setCookieStore(com.lormeno.shu_abookn.Xidstory_main.cookieStore);
                client.setTimeout(25000);
                client.setUserAgent(com.lormeno.shu_abookn.Xidstory_main.userAgent);
                client.post(url, requestParams, new ResponseHandler(21, this));
                return;
            }
            case 15:
                ((com.lormeno.shu_abookn.hNoticeViewsang)target).finish();
                return;
            case 16:
                ((com.lormeno.shu_abookn.hResearchViewsang)target).finish();
                return;
            // Kind 17 accepts any Activity, not one specific screen class.
            case 17:
                ((android.app.Activity)target).finish();
                return;
            case 18:
                ((com.lormeno.shu_abookn.hgrouptab1)target).finish();
                return;
            case 19:
                ((com.lormeno.shu_abookn.sganggrouptab2)target).finish();
                return;
            case 20:
                ((com.lormeno.shu_abookn.sgrouptab1)target).finish();
                return;
            case 21:
                ((com.lormeno.shu_abookn.sgrouptab2)target).finish();
                return;
            case 22:
                ((com.lormeno.shu_abookn.sgrouptab3)target).finish();
                return;
            case 23:
                ((com.lormeno.shu_abookn.sgrouptab4)target).finish();
                return;
            case 24: {
                // clear the cached images before reloading the card photo
                ((BitmapCache) studentcard.studentcardimageLoader.memoryCache).clear();
                // listFiles returns null when cacheDir is not a readable directory, hence the
                // check. delete results are ignored, and a non-empty subdirectory is not removed.
                File[] files = ((DiskCacheConfig) studentcard.studentcardimageLoader.diskCache).cacheDir.listFiles();
                if (files != null) {
                    for (File f : files)
                        f.delete();
                }
                StringBuilder imgpic = new StringBuilder();
                // The image URL is built by appendAndBuild from the image_dir string resource, the
                // static Xidstory_main.userId and ".jpg".
                String	imgUrl = RequestHelper.appendAndBuild(imgpic.append(((studentcard)target).getResources().getString(R.string.image_dir)), Xidstory_main.userId, ".jpg");
                // The caches cleared above belong to studentcardimageLoader. The reload goes
                // through studentcard.imageLoader, another static field, after its loadMode is set
                // to 3.
                studentcard.imageLoader.loadMode = 3;
                studentcard.imageLoader.displayImage(imgUrl, ((studentcard)target).profileImage);

                return;
            }
            case 25:
                ((com.lormeno.shu_abookn.sub1sub)target).finish();
                return;
            case 26:
                ((com.lormeno.shu_abookn.sub2)target).finish();
                return;
            case 27:
                ((com.lormeno.shu_abookn.timetable)target).finish();
                return;
            // Unknown kinds are ignored.
            default:
                return;
        }
    }
}
