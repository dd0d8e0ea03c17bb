package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import app.crypto.CryptoHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.util.ArrayList;

/**
 * 보낸알림함
 */
public final class SentPushFragment extends Fragment {

    /** It holds a listview **/
    public static ListView listView;

    public static int position = 0;

    /** It's adapter for make listview**/
    public static ListItemAdapter dataHolder;

    /** It holds information of items(& users) **/
    public static ArrayList items;

    /** It holds a selected items **/
    public static ArrayList selectedItems;

    /** It is an adapter to connect listitemadapter or items. **/
    public static NoticeAdapter adapter;

    /** It's a listener object when item click. **/
    public ItemClickHandler itemClickListener;

    /** It's a listener when item long click. **/
    public ItemLongClickListener itemLongClickListener;

    /** A toast to inform user of something **/
    public static Toast toast;

    /** It applies CryptoHelper to the class **/
    public CryptoHelper helper;

    public final void requestSentPushInfo() {
        String requestURL = this.getResources().getString(R.string.xidlink)+"en_m_my_sended_push_info";

        // create AsyncHttpClient to make request
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // Default factory: checks the server certificate and host name
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCookieStore(Xidstory_main.backupCookieStore);

        // Request a response from request URL
        client.post(requestURL, null, new PushListResponseHandler(this, 0));
    }

    /**
     * show a short toast with a toast message
     */
    public final void showToast(String msg){
        if (toast == null) {
            toast = Toast.makeText(this.getActivity().getApplicationContext(), msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = (ViewGroup)inflater.inflate(R.layout.frag_semipoint_all, null);

        helper = new CryptoHelper(14);

        listView = (ListView) view.findViewById(R.id.list_push_info);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        items = new ArrayList(1);

        LinearLayout pushInfoLayout = (LinearLayout) view.findViewById(R.id.push_info_layout);

        helper = new CryptoHelper(14);

        position = 0;

        return view;
    }

    @Override
    public final void onStart() {
        TextView header_r = Xidstory_main.gradeView;

        SQLiteDatabase dbkk = this.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String sql = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2";
        Cursor c= dbkk.rawQuery(sql, null);
        c.moveToFirst();
        if (c.getCount()>0)
        {
            Xidstory_main.userId=c.getString(0);
            Xidstory_main.userPassword=c.getString(1);
            Xidstory_main.userName=c.getString(2);
            Xidstory_main.deviceId=c.getString(3);
        }
        c.close();
        dbkk.close();

        this.requestSentPushInfo();

        super.onStart();
    }

}
