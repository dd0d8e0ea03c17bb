/*
 * Handles a tap on a slide-menu entry by looking up that entry's row in the local xid_menu SQLite
 * table. The row's menu code and the signed-in user type are turned into an Intent for the next
 * screen or web page, which is started before the menu closes. State is shared through static
 * fields of Xidstory_main and SlideMenu, so the main activity and the menu view must be set up
 * before a tap arrives. Entries with a negative index skip the database and only hide the menu.
 * When a row exists but yields no Intent, the menu data is rebuilt instead.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.GongProTabnew;
import com.lormeno.shu_abookn.GongStudTabnew;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.SlideMenu;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.ble_pro_check;
import com.lormeno.shu_abookn.ble_stu_check;
import com.lormeno.shu_abookn.classtabnew;
import com.lormeno.shu_abookn.hgrouptabnew;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sganggrouptab;
import com.lormeno.shu_abookn.sgrouptab;
import com.lormeno.shu_abookn.sgrouptab3;
import com.lormeno.shu_abookn.sgrouptab4;
import com.lormeno.shu_abookn.studentcard;
import com.lormeno.shu_abookn.sub3;
import com.lormeno.shu_abookn.timetable3;
import com.lormeno.shu_abookn.twopass_main;
import com.lormeno.shu_abookn.twopass_sms;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
  /**
   * Menu whose arr_list and callback are consulted; the tapped position indexes into arr_list.
   */
  public final SlideMenu menu;
  /**
   * The menu's ListView, read only to record how far it is scrolled.
   */
  public final ListView listView;

  public MenuItemClickListener(SlideMenu menu, ListView listView) {
    this.menu = menu;
    this.listView = listView;
  }

  /**
   * The adapter position is used directly as an index into arr_list, so the list shown must be
   * built from arr_list in the same order. Nothing beyond the scroll record happens when the menu
   * has no listener set.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Recorded before the null check below, so it is updated on every tap.
    Xidstory_main.selectedIndex = this.listView.getFirstVisiblePosition();
    SlideMenu slideMenu = this.menu;
    MenuCallback chatActivity = slideMenu.menuListener;
    if (chatActivity != null) {
      SlideMenuItem item = slideMenu.arr_list.get(position);
      int i = item.index;
      // Assumes the callback is the Xidstory_main activity; any other MenuCallback implementation
      // would throw ClassCastException here.
      Xidstory_main xidstory_main = (Xidstory_main) chatActivity;

      if (i >= 0) {
        Integer.toString(i);
        // Opens the menu database on every tap. The handle lives in the activity's db field and is
        // closed at the end of this branch, after the cursor.
        xidstory_main.db = xidstory_main.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // The static slideMenu is re-read from the activity's layout and initialised here, because
        // the closing code after the query reaches the menu through this static field.
        Xidstory_main.slideMenu = (SlideMenu)xidstory_main.findViewById(R.id.slide_menu);
        Xidstory_main.slideMenu.init(xidstory_main,xidstory_main);
        // Selects the row whose sun column equals the item index; since i is an int, the
        // concatenated SQL holds only digits. Columns are read by position: 0 is sun_num, the menu
        // code; 1 is g_num; 2 is g_name, sent as classname; 7 is gl_num, sent as classid.
        String selectMenu = "select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu where sun="+Integer.toString(i);
        Cursor c = xidstory_main.db.rawQuery(selectMenu, null);
        c.moveToFirst();
        Intent intent = null;
        // With no matching row, no screen opens and no rebuild happens; the cursor and database
        // are closed and the menu still closes.
        if(c.getCount() > 0 ){
          c.getString(0);
          // This block picks an Intent from the code per user type. The standalone checks that
          // follow overwrite intent whenever their code matches, so the last match wins. Example:
          // user type 2 with code 78 first gets sgrouptab with gubun 5, then the check below
          // replaces it with sgrouptab4.
          if(Xidstory_main.userType==0){
            if(c.getString(0).equals("0")){
              // A jwaseokFlag of "-1" suppresses the student card and leaves intent null for this
              // code.
              if (!Xidstory_main.jwaseokFlag.equals("-1")) {
                intent = new Intent(xidstory_main.getApplicationContext(), studentcard.class);
                intent.putExtra("gubun", c.getString(0));
              }
            }else if(c.getString(0).equals("4")){
              intent = new Intent(xidstory_main.getApplicationContext(),hgrouptabnew.class);

            }
          }else if(Xidstory_main.userType!=2){
            if(c.getString(0).equals("1")){
              if (!Xidstory_main.jwaseokFlag.equals("-1")) {
                intent = new Intent(xidstory_main.getApplicationContext(), studentcard.class);
                intent.putExtra("gubun", c.getString(0));
              }
            }else if(c.getString(0).equals("2")){
              intent = new Intent(xidstory_main.getApplicationContext(), timetable3.class);
              intent.putExtra("gubun", c.getString(0));
            }else if(c.getString(0).equals("4")){
              intent = new Intent(xidstory_main.getApplicationContext(),hgrouptabnew.class);
            }else if(c.getString(0).equals("3")) if (c.getString(1).equals("0")) {
              intent = new Intent(xidstory_main.getApplicationContext(), classtabnew.class);
              intent.putExtra("gubun", "3");
            } else{
              if(c.getString(1).equals("1")) intent = new Intent(xidstory_main.getApplicationContext(), Absence_Status.class); //결석 현황

            }
          }else if(Xidstory_main.userType==2){
            if(c.getString(0).equals("0")){
              if (!Xidstory_main.jwaseokFlag.equals("-1")) {
                intent = new Intent(xidstory_main.getApplicationContext(), studentcard.class);
                intent.putExtra("gubun", c.getString(0));
              }
            }else if(c.getString(0).equals("1")){
              intent = new Intent(xidstory_main.getApplicationContext(), classtabnew.class);
              intent.putExtra("gubun", "1");
            }else if(c.getString(0).equals("2")){
              intent = new Intent(xidstory_main.getApplicationContext(), classtabnew.class);
              intent.putExtra("gubun", "2");
            }else if(c.getString(0).equals("3")){
              intent = new Intent(xidstory_main.getApplicationContext(), classtabnew.class);
              intent.putExtra("gubun", "3");
            }else if(c.getString(0).equals("4")){
              intent = new Intent(xidstory_main.getApplicationContext(),hgrouptabnew.class);
            }else if(c.getString(0).equals("11")){
              intent = new Intent(xidstory_main.getApplicationContext(), classtabnew.class);
              intent.putExtra("gubun", "11");
            }else if(c.getString(0).equals("78")){
              intent = new Intent(xidstory_main.getApplicationContext(), sgrouptab.class);
              intent.putExtra("gubun", "5");
            }else{
              intent = new Intent(xidstory_main.getApplicationContext(), sub3.class);
              intent.putExtra("gubun", c.getString(0));

            }

          }
          if(c.getString(0).equals("666")){ //2패스: 등록 기록이 있으면 메인, 없으면 SMS 인증 화면
            // Opens a second handle on the same database file, separate from the db handle still
            // open in the activity, and closes it right after. The table is created first so the
            // count query works even before any two-pass data exists.
            SQLiteDatabase db1=xidstory_main.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            String createQuery="create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);";
            db1.execSQL(createQuery);
            Cursor c2 = db1.rawQuery("select* from twopass", null);
            if(c2.getCount()>0){
              intent = new Intent(xidstory_main.getApplicationContext(),twopass_main.class);
            }else{
              intent = new Intent(xidstory_main.getApplicationContext(),twopass_sms.class);
            }
            c2.close();
            db1.close();
          }
          if(c.getString(0).equals("77")){
            intent = new Intent(xidstory_main.getApplicationContext(), sgrouptab3.class);
            intent.putExtra("gubun", "5");
          }
          if(c.getString(0).equals("78")){
            intent = new Intent(xidstory_main.getApplicationContext(), sgrouptab4.class);
            intent.putExtra("gubun", "5");
          }
          if(c.getString(0).equals("80")){
            intent = new Intent(xidstory_main.getApplicationContext(), sgrouptab4.class);
            intent.putExtra("gubun", "6");
          }

          if(c.getString(0).equals("79")){
            intent = new Intent(xidstory_main.getApplicationContext(), sganggrouptab.class);
            intent.putExtra("gubun", "5");
          }



          if(c.getString(0).equals("19")){
            intent = new Intent(xidstory_main.getApplicationContext(), GNotice.class);
          }
          if(c.getString(0).equals("5")){
            String addStr = "index.html";
            // User type 1 gets a different page name appended to the base_url string resource;
            // every other type gets the default page.
            if(Xidstory_main.userType==1){
              addStr = "clientindex.html";
            }
            String baseUrl = xidstory_main.getResources().getString(R.string.base_url);

            intent=new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl+addStr));
          }
          if(c.getString(0).equals("6")) if(!Xidstory_main.jwaseokFlag.equals("-1")){
            intent = new Intent(xidstory_main.getApplicationContext(), studentcard.class);
            intent.putExtra("gubun", c.getString(0));
          }
          if(c.getString(0).equals("9")) {
            intent = new Intent(xidstory_main.getApplicationContext(), timetable3.class);
            intent.putExtra("gubun", c.getString(0));
          }
          // User type 0 has no branch for code 7, so that tap ends with the menu rebuilt rather
          // than a screen opened.
          if(c.getString(0).equals("7")) {
            if(Xidstory_main.userType==1){
              intent = new Intent(xidstory_main.getApplicationContext(), ble_stu_check.class);
            }else if(Xidstory_main.userType==2){
              intent = new Intent(xidstory_main.getApplicationContext(), ble_pro_check.class);

            }
          }
          if(c.getString(0).equals("8")) {
            // Clears the shared cookie store before returning to the login screen in logout mode.
            Xidstory_main.cookieStore = null;
            intent = new Intent(xidstory_main.getApplicationContext(), loginActivity.class);
            intent.putExtra("mode", "logout");

          }
          // Codes 177 and 512 open fixed web pages in an external viewer through ACTION_VIEW.
          if(c.getString(0).equals("177")) {
            intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/privacy.html"));
          }
          if(c.getString(0).equals("512")) {
            intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.university.example/"));
          }

          if(c.getString(0).equals("551")) {
            intent = new Intent(xidstory_main.getApplicationContext(), GongProTabnew.class);
          }
          if(c.getString(0).equals("552")) {
            intent = new Intent(xidstory_main.getApplicationContext(), GongStudTabnew.class);
          }

          // classid and classname from the row are attached to every Intent, including the
          // ACTION_VIEW ones for web pages.
          if(intent!=null){
        	  intent.putExtra("classid", c.getString(7));
        	  intent.putExtra("classname", c.getString(2));
        	  xidstory_main.startActivity(intent);
          }else{
        	  // A row that maps to no screen makes the activity rebuild its menu data instead of
        	  // navigating.
        	  xidstory_main.populateMenuDatabase(); 
          }
        }
        // The cursor is closed before the database that produced it; both are closed whether or
        // not a screen was started.
        c.close();
        xidstory_main.db.close();

        // 메뉴를 닫고 내비게이션 바 높이만큼 콘텐츠 하단 여백을 준다
        SlideMenu.rootLayout.removeView(SlideMenu.menuView);
        // getIdentifier returns 0 when the system dimension does not exist, which the h>0 checks
        // rely on.
        int h = Xidstory_main.slideMenu.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int nav = 0;
        // The bottom margin equals the navigation bar height only on API levels 29 to 34. Below 29
        // it stays 0, and from API 35 the next check resets it to 0. Example: API 33 with a
        // 126-pixel bar gives a 126-pixel bottom margin; API 35 gives none.
        if (h>0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          nav=Xidstory_main.slideMenu.getResources().getDimensionPixelSize(h);
        }
        if (h>0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
          nav=0;
        }
        // The cast requires layout_content to sit in a FrameLayout; margins on the other three
        // sides are forced to 0.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) SlideMenu.layout_content.getLayoutParams();
        lp.setMargins(0, 0, 0, nav);
        SlideMenu.layout_content.setLayoutParams(lp);
        // Re-enables the content's children and clears menuShown, finishing the close that began
        // with removing the menu view.
        SlideMenu.setChildrenEnabled(SlideMenu.layout_content, true);
        SlideMenu.menuShown = false;
    	
      } else {
        // Items with a negative index open nothing and leave the database untouched; they only
        // hide the menu.
        Xidstory_main.slideMenu.hideMenu();
      }
    }
  }
}
