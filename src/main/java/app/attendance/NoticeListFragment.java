/*
 * Shows the signed-in user's notices from the local SQLite database "xid_menu", filtered by the
 * search box, and keeps its views, adapters and selection flags in static fields that other
 * classes can reach. onCreateView inflates the layout, wires the buttons and resets the scroll
 * position. onResume loads the stored login row into Xidstory_main, posts a request to the server
 * with the shared cookie store, and registers refreshReceiver; onPause unregisters it. loadNotices
 * rebuilds the list from the table and then refreshes the selection bar.
 */
package app.attendance;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import app.crypto.CryptoHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class NoticeListFragment extends Fragment {
    public static Button leftButton;
    public static Button rightButton;
    public static LinearLayout selectionBar;
    /**
     * Holds the notices that match the search text. It is created in onCreateView, and loadNotices
     * adds to it without a null check, so onCreateView must run first.
     */
    public static ArrayList filteredNotices;
    public static NoticeAdapter noticeAdapter;
    public static ListView noticeList;
    public static int listPosition;
    public static ListItemAdapter placeholderAdapter;
    public static ArrayList placeholderItems;
    public static int pendingCount;
    public static int pushIndex;
    /**
     * Holds one flag for every stored row of the user, not just the shown rows. loadNotices
     * allocates a new array each time, which clears every earlier selection.
     */
    public static boolean[] selectedFlags;
    public static Toast toast;
    public ActionReceiver refreshReceiver;
    public CryptoHelper dataHelper;
    public ItemClickHandler itemClickListener;
    public ItemLongClickListener itemLongClickListener;
    public Button searchButton;
    public EditText searchText;

    /**
     * Counts the true flags and shows the bar only if the count is above zero. For example, flags
     * {false, true, false} give a count of 1, so the bar is visible. selectedFlags and
     * selectionBar must already be set.
     */
    public static void updateSelectionBar() {
        int selectedCount = 0;
        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i]) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            selectionBar.setVisibility(View.VISIBLE);
        } else {
            selectionBar.setVisibility(View.GONE);
        }
    }

    public final void loadNotices() {
        Notice notice;
        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        if (filteredNotices != null) {
            filteredNotices.clear();
        }
        String[] userArgs = new String[]{String.valueOf(Xidstory_main.userId)};
        // This first count sets the size of selectedFlags.
        Cursor cursor = db.rawQuery("select * from hnoticedbs1 where userid=?", userArgs);
        selectedFlags = new boolean[cursor.getCount()];
        String.valueOf(cursor.getCount());
        Xidstory_main.badgeCount = String.valueOf(cursor.getCount());
        cursor.close();
        // badgeCount ends up as the number of rows whose read_state is '0', replacing the total
        // count set just above.
        Cursor cursor2 = db.rawQuery("select * from hnoticedbs1 where userid=? and read_state='0' ", userArgs);
        Xidstory_main.badgeCount = String.valueOf(cursor2.getCount());
        cursor2.close();
        // read_state ascending puts '0' rows first, and rows in each group run from the latest
        // deadline down.
        Cursor cursor3 = db.rawQuery("select * from hnoticedbs1 where userid=?   order by read_state asc,deadline desc", userArgs);
        cursor3.moveToFirst();
        for (int i = 0; i < cursor3.getCount(); i++) {
            try {
                cursor3.getString(3);
                // Columns 1 and 7 are URL-decoded as UTF-8, and the other text columns are passed
                // through unchanged. If decoding throws, notice is left null.
                notice = new Notice(URLDecoder.decode(cursor3.getString(1), "UTF-8"), cursor3.getString(2), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), URLDecoder.decode(cursor3.getString(7), "UTF-8"), cursor3.getString(8), cursor3.getString(10));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                notice = null;
            }
            cursor3.getString(1);
            try {
                // A row matches when its decoded column 1 or column 7 contains the search text. An
                // empty search box matches every row, because indexOf("") returns 0.
                if (URLDecoder.decode(cursor3.getString(1), "UTF-8").indexOf(searchText.getText().toString()) != -1 || URLDecoder.decode(cursor3.getString(7), "UTF-8").indexOf(searchText.getText().toString()) != -1) {
                    filteredNotices.add(notice);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cursor3.moveToNext();
        }
        // The placeholder is shown only when the user has no rows at all. If rows exist but none
        // match, NoticeAdapter gets an empty list.
        if (cursor3.getCount() == 0) {
            placeholderItems = new ArrayList(1);
            placeholderItems.clear();
            placeholderItems.add(new Notice("1", "1", "1", "1", "1", "1", "1", "1"));
            placeholderAdapter = new ListItemAdapter(this, getActivity().getBaseContext(), placeholderItems, 4);
            noticeList.setDividerHeight(0);
            noticeList.setAdapter(placeholderAdapter);
            placeholderAdapter.notifyDataSetChanged();
        } else {
            noticeAdapter = new NoticeAdapter(this, getActivity().getBaseContext(), filteredNotices, 12, false);
            noticeList.setDividerHeight(0);
            noticeList.setAdapter(noticeAdapter);
            noticeAdapter.notifyDataSetChanged();
        }
        cursor3.close();
        db.close();
        // Restores the scroll position, which onCreateView resets to 0.
        noticeList.setSelection(listPosition);
        updateSelectionBar();
    }

    /**
     * Reuses one static Toast so that quick repeated calls replace its text instead of queuing
     * several toasts.
     */
    public final void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_notice_list, null);
        noticeList = (ListView) root.findViewById(R.id.left_listview);
        noticeList.setOnItemClickListener(itemClickListener);
        noticeList.setOnItemLongClickListener(itemLongClickListener);
        filteredNotices = new ArrayList(1);
        selectionBar = (LinearLayout) root.findViewById(R.id.protect_edit_box);
        leftButton = (Button) root.findViewById(R.id.w_1);
        rightButton = (Button) root.findViewById(R.id.w_2);
        searchButton = (Button) root.findViewById(R.id.button66);
        searchText = (EditText) root.findViewById(R.id.edt_input_fname2);
        // All three buttons share PushReadListener, and the integer argument tells search (0),
        // left (1) and right (2) apart.
        searchButton.setOnClickListener(new PushReadListener(this, 0));
        leftButton.setOnClickListener(new PushReadListener(this, 1));
        rightButton.setOnClickListener(new PushReadListener(this, 2));
        dataHelper = new CryptoHelper(14);
        listPosition = 0;
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().getBaseContext().unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        TextView titleView = Xidstory_main.emptyView;
        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor.moveToFirst();
        // Only the first row of xid_log2 is read. If the table is empty, the Xidstory_main fields
        // keep their earlier values.
        if (cursor.getCount() > 0) {
            Xidstory_main.userId = cursor.getString(0);
            Xidstory_main.userPassword = cursor.getString(1);
            Xidstory_main.userName = cursor.getString(2);
            Xidstory_main.deviceId = cursor.getString(3);
        }
        cursor.close();
        db.close();
        pushIndex = 0;
        String url = getResources().getString(R.string.interserver3) + "en_m_my_push_info";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.cookieStore);
        // The request has no parameters and relies on the session cookies in
        // Xidstory_main.cookieStore. The reply arrives asynchronously in ResponseHandler.
        client.post(url, null, new ResponseHandler(26, this));
        IntentFilter filter = new IntentFilter("com.xidsystem.xidstory_n.hgrouptab2");
        // From Android 13 on, a receiver registered at runtime must declare whether it is
        // exported, so ApiCompat handles that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ApiCompat.registerExportedReceiver(getActivity().getBaseContext(), refreshReceiver, filter);
        } else {
            getActivity().getBaseContext().registerReceiver(refreshReceiver, filter);
        }
        super.onResume();
    }
}
