/*
 * Handles one button of the sub3 screen, the button being chosen by the index fixed at
 * construction. Most indices scroll the screen's list to a Hangul initial consonant through
 * scrollToPrefix. Index 5 closes the screen. Index 6 switches the global view mode between "text"
 * and "image", stores the choice in the xidoption table of the "xid_menu" database, and reloads
 * the screen's data.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sub3;

public final class SubScreenClickListener implements View.OnClickListener {
      /**
       * Selects the action: 7 to 14 give ㄱ to ㅇ, any unlisted index gives ㅈ, and 0 to 4 give ㅊ to
       * ㅎ.
       */
      public final int buttonIndex;
      public final sub3 screen;
      public SubScreenClickListener(sub3 screen, int buttonIndex) {
            this.buttonIndex = buttonIndex;
            this.screen = screen;
         }
         @Override
         public final void onClick(View view) {

            Cursor crsView;
            SQLiteDatabase db;
            // Worked example: index 9 scrolls to "ㄷ", while an index of 15 or -1 falls to the
            // default and scrolls to "ㅈ".
            switch (this.buttonIndex) {
               case 0:
                  this.screen.scrollToPrefix("ㅊ");
                  break;
               case 1:
                  this.screen.scrollToPrefix("ㅋ");
                  break;
               case 2:
                  this.screen.scrollToPrefix("ㅌ");
                  break;
               case 3:
                  this.screen.scrollToPrefix("ㅍ");
                  break;
               case 4:
                  this.screen.scrollToPrefix("ㅎ");
                  break;
               case 5:
                  // Closes the sub3 screen.
                  this.screen.finish();
                  break;
               case 6:
                  // Only the exact value "text" switches to image; any other value, including
                  // "image", switches to text.
                  if (Xidstory_main.viewMode
                        .equals("text")) {
                     Xidstory_main.viewMode = "image";
                     // The button label names the mode a further press would switch to.
                     sub3.toggleB.setText("Text");

                     // 보기 모드 옵션 저장
                     db = this.screen.openOrCreateDatabase("xid_menu",
                           Context.MODE_PRIVATE, null);
                     // The table is created if it is missing, so the lookup below works on a
                     // database that has no options yet.
                     db.execSQL("create table if not exists xidoption"
                           + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                           + "optname TEXT,optvalue TEXT,gita TEXT);");
                     crsView = db.rawQuery("select * from xidoption where optname='view'", null);
                     crsView.moveToFirst();
                     // Updates the stored value when a 'view' row exists, otherwise inserts one,
                     // so repeated toggles do not add more rows once a row exists.
                     db.execSQL(crsView.getCount() > 0
                              ? "update xidoption set optvalue='image' where optname='view';"
                              : "insert into xidoption(optname,optvalue) values('view','image');");
                     crsView.close();
                     db.close();

                     // Data is reloaded after the option is saved, so the screen redraws in the
                     // new mode.
                     this.screen.requestData();
                  } else {
                     // Mirror of the branch above with "text" stored, and the button label set to
                     // "Image".
                     Xidstory_main.viewMode = "text";
                     sub3.toggleB.setText("Image");

                     // 보기 모드 옵션 저장
                     db = this.screen.openOrCreateDatabase("xid_menu",
                           Context.MODE_PRIVATE, null);
                     db.execSQL("create table if not exists xidoption"
                           + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                           + "optname TEXT,optvalue TEXT,gita TEXT);");
                     crsView = db.rawQuery("select * from xidoption where optname='view'", null);
                     crsView.moveToFirst();
                     db.execSQL(crsView.getCount() > 0
                              ? "update xidoption set optvalue='text' where optname='view';"
                              : "insert into xidoption(optname,optvalue) values('view','text');");
                     crsView.close();
                     db.close();

                     // Reloads after saving, as in the image branch.
                     this.screen.requestData();
                  }
                  break;
               case 7:
                  this.screen.scrollToPrefix("ㄱ");
                  break;
               case 8:
                  this.screen.scrollToPrefix("ㄴ");
                  break;
               case 9:
                  this.screen.scrollToPrefix("ㄷ");
                  break;
               case 10:
                  this.screen.scrollToPrefix("ㄹ");
                  break;
               case 11:
                  this.screen.scrollToPrefix("ㅁ");
                  break;
               case 12:
                  this.screen.scrollToPrefix("ㅂ");
                  break;
               case 13:
                  this.screen.scrollToPrefix("ㅅ");
                  break;
               case 14:
                  this.screen.scrollToPrefix("ㅇ");
                  break;
               default:
                  this.screen.scrollToPrefix("ㅈ");
                  break;
            }
         }
      }
