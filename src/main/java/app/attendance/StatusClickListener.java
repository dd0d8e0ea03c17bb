/*
 * Handles a click on an attendance status control: the type fixed at construction picks status
 * "12" (type 0), "11" (type 1) or "13" (any other value). That status is written, with the current
 * Korean-formatted date and time, into the local roll_book_user2 row matching rno and rid. The
 * same status is then reported through the host's sendAttendanceCheck. Every branch also stores
 * the list's first visible position in sangsesub.selectedIndex, sets sub1.refreshFlag to 1 and
 * shows a toast, so the owner adapter's host must be a sangsesub or the casts throw.
 */
package app.attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.util.RequestHelper;

import com.lormeno.shu_abookn.sangsesub;
import com.lormeno.shu_abookn.sub1;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class StatusClickListener implements View.OnClickListener {
   public final NoticeAdapter owner;
   public final String rid;
   public final String rno;
   public final int type;

   /**
    * The constructor takes rno before rid, the reverse of the field order, so callers must pass
    * them in this order.
    */
   public StatusClickListener(NoticeAdapter owner, String rno, String rid, int type) {
      this.type = type;
      this.owner = owner;
      this.rno = rno;
      this.rid = rid;
   }

   @Override
   public final void onClick(View view) {
      SQLiteDatabase database;
      DateFormat dateFormat;
      DateFormat timeFormat;
      Date date;
      StringBuilder query;
      sangsesub host;
      // The three branches differ only in the status code written and sent and in the string
      // resource shown; e.g. type 5 falls to default and writes "13".
      switch(this.type) {
      case 0:
         database = ((sangsesub)this.owner.host).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
         dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
         timeFormat = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
         date = new Date(System.currentTimeMillis());
         // Date and time are spliced into the SQL text, while rno and rid are bound as parameters;
         // e.g. a click at 14:05 writes rtime as "14시 05분".
         query = RequestHelper.newBuilder("update roll_book_user2 set rstatus=\"12\",rdate=\"", dateFormat.format(date), "\",rtime=\"", timeFormat.format(date), "\" where rno=?");
         query = query.append(" and rid=?");
         // If no row matches both rno and rid, SQLite updates nothing and raises no error, yet the
         // status is still sent below.
         database.execSQL(query.toString(), new Object[]{this.rno, this.rid});
         database.close();
         // Stores the index of the topmost visible row in a static field shared through the
         // sangsesub class.
         sangsesub.selectedIndex = sangsesub.listView.getFirstVisiblePosition();
         ((sangsesub)this.owner.host).sendAttendanceCheck(this.rno, this.rid, "12");
         // The static flag is only set here, never cleared, so it stays 1 after any status click.
         sub1.refreshFlag = 1;
         host = (sangsesub)this.owner.host;
         host.showToast(host.getText(2131492937).toString());
         break;
      case 1:
         database = ((sangsesub)this.owner.host).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
         dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
         timeFormat = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
         date = new Date(System.currentTimeMillis());
         query = RequestHelper.newBuilder("update roll_book_user2 set rstatus=\"11\",rdate=\"", dateFormat.format(date), "\",rtime=\"", timeFormat.format(date), "\" where rno=?");
         query = query.append(" and rid=?");
         database.execSQL(query.toString(), new Object[]{this.rno, this.rid});
         database.close();
         sangsesub.selectedIndex = sangsesub.listView.getFirstVisiblePosition();
         ((sangsesub)this.owner.host).sendAttendanceCheck(this.rno, this.rid, "11");
         sub1.refreshFlag = 1;
         host = (sangsesub)this.owner.host;
         host.showToast(host.getText(2131492938).toString());
         break;
      default:
         database = ((sangsesub)this.owner.host).openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
         dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
         timeFormat = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
         date = new Date(System.currentTimeMillis());
         query = RequestHelper.newBuilder("update roll_book_user2 set rstatus=\"13\",rdate=\"", dateFormat.format(date), "\",rtime=\"", timeFormat.format(date), "\" where rno=?");
         query = query.append(" and rid=?");
         database.execSQL(query.toString(), new Object[]{this.rno, this.rid});
         database.close();
         sangsesub.selectedIndex = sangsesub.listView.getFirstVisiblePosition();
         ((sangsesub)this.owner.host).sendAttendanceCheck(this.rno, this.rid, "13");
         sub1.refreshFlag = 1;
         host = (sangsesub)this.owner.host;
         host.showToast(host.getText(2131492939).toString());
      }

   }
}
