/*
 * Turns each alarm broadcast into at most one lesson reminder, using the "xid_menu" database. It
 * reads the lead time from moptions, then finds an unchecked chktime slot for today's date and the
 * current HHmm. It takes the latest retime among rows sharing that slot's sugang_dcode, date and
 * week_attend_detail2, subtracts the lead, and compares the result with now. A posted notice opens
 * Xidstory_main. The matching rows are then updated to chchk '1', so later broadcasts skip them.
 */
package com.lormeno.shu_abookn;

import app.attendance.ApiCompat;

import app.util.RequestHelper;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import androidx.core.app.NotificationCompat;

/**
 * Handling of alarm intent.
 *
 */
@SuppressLint("NewApi")
public class PushAlarmReceiver extends BroadcastReceiver {

	/**
	 * Looks for an unchecked chktime slot that covers the current time. When the lesson's closing
	 * time, minus the chosen lead, is within 10 s of now, it posts a notice and marks the
	 * lesson's slots as checked.
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) { 

		 String attDate,  tTime, tTime2, lessonName,dCode,otherDate;
		 String studyTime = "0";

		SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase( "xid_menu", Context.MODE_PRIVATE, null);
       
		String sql0 = "create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);";
        db.execSQL(sql0);
		
		Calendar cal;
		long nowDate = System.currentTimeMillis();
		java.sql.Date tDates = new java.sql.Date(nowDate);

		// These formats match how rdate and rstime/retime are stored. Zero-padded, fixed-width
		// text compares in time order, so "0905" <= "0930" <= "1000".
		SimpleDateFormat timesFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		SimpleDateFormat timesFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);

		attDate = timesFormat.format(tDates);
		tTime = timesFormat2.format(tDates);

        sql0 = "select ovalue from moptions where okey='autotime'"; 
    	Cursor tCursors = db.rawQuery(sql0, null );
    	tCursors.moveToFirst() ;

		// minutes before the closing time at which the reminder is due
		int TIME_EXTRA;
		// Option "1" gives 5 minutes, "2" gives 10 and "3" gives 20. A missing row, "0" or any
		// other value gives 0.
		if(tCursors.getCount()==0||tCursors.getString(0).equals("0"))
			TIME_EXTRA = 0;
		else if(tCursors.getString(0).equals("1"))
			TIME_EXTRA = 5;
		else if(tCursors.getString(0).equals("2"))
			TIME_EXTRA = 10;
		else if(tCursors.getString(0).equals("3"))
			TIME_EXTRA = 20;
		else
			TIME_EXTRA = 0;
		
		tCursors.close() ; 
		String timeExtraString = Integer.toString(TIME_EXTRA);
        // The date and time are formatted here and concatenated into the SQL text. Only the first
        // matching row is read.
        sql0 ="select sugang_name,rdate,retime,sugang_dcode,week_attend_detail2 from chktime where rdate='" + attDate + "' and ( rstime <='" + tTime + "' and retime >='" + tTime + "') and chchk='0' ";
        tCursors = db.rawQuery(sql0, null );
		tCursors.moveToFirst();

        if(tCursors.getCount()!= 0) {

            lessonName = tCursors.getString(0);
            attDate = tCursors.getString(1);
            tTime = tCursors.getString(2);
            tTime2 = tTime.substring(0, 2);
            tTime = tTime.substring(2, 4);
            dCode = tCursors.getString(3);

            // For rows 0900–0950 and 1000–1050 in the same group, this returns 0900 and 1050. The
            // whole group is then treated as one lesson span.
            sql0 ="select min(rstime),max(retime) from chktime where sugang_dcode=? and rdate = ? and week_attend_detail2 = ? ";  
            Cursor tCursors2 = db.rawQuery(sql0, new String[] {String.valueOf(dCode), String.valueOf(attDate), String.valueOf(tCursors.getString(4))}); 
            tCursors2.moveToFirst();
            
        	if(tCursors2.getCount()!= 0) {
        		studyTime = tCursors2.getString(0) ;
        		otherDate = tCursors2.getString(1) ;
        		cal = Calendar.getInstance();
            	cal.set(Calendar.YEAR, Integer.parseInt(attDate.substring(0, 4)));
            	// Calendar months start at 0, so "03" in rdate becomes 2.
            	cal.set(Calendar.MONTH, Integer.parseInt(attDate.substring(4, 6)) -1 );
            	cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(attDate.substring(6, 8)));
            	cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(otherDate.substring(0,2)));
            	cal.set(Calendar.MINUTE, Integer.parseInt(otherDate.substring(2,4)));
        		cal.set(Calendar.SECOND, 0);
        		// With an end of 1050 and a 10-minute lead, the target is 10:40:00 on the lesson
        		// date.
        		cal.add(Calendar.MINUTE, TIME_EXTRA * (-1));
        		String firstDateS= Long.toString(cal.getTimeInMillis());
        		String secondDateS= Long.toString(System.currentTimeMillis());
        		long diff = cal.getTimeInMillis() - System.currentTimeMillis();
        		String secDiffTime = (Long.toString(diff));

        		// diff is in milliseconds; the notice is posted when the receiver runs within 10 s
        		// of the target, on either side.
        		if(Math.abs(diff) / 1000 < 10 )
        		{

                    // Lets the user know about alarm and pushes activity to the
                    // front.
                	 StringBuilder sbuf = new StringBuilder();

	 
	 // The body is built from the date split into year, month and day, then the start and end
	 // times split into hour and minute, each part followed by its Korean unit text.
	 RequestHelper.appendSubstring(attDate, 0, 4, sbuf, "년 ");
	 RequestHelper.appendSubstring(attDate, 4, 6, sbuf, "월 ");
	 RequestHelper.appendSubstring(attDate, 6, 8, sbuf, "일 ");
	  
                    RequestHelper.appendSubstring(studyTime, 0, 2, sbuf, "시");
                    RequestHelper.appendSubstring(studyTime, 2, 4, sbuf, "분 ~ ");

                    RequestHelper.appendSubstring(otherDate, 0, 2, sbuf, "시");
                    RequestHelper.appendSubstring(otherDate, 2, 4, sbuf, "분\n위 수업의 자동출결 마감시간이 ");
                	 // studyTime is reused to hold the whole body, which ends with the lead in
                	 // minutes.
                	 studyTime = sbuf.append(Integer.toString(TIME_EXTRA)).append("분 남았습니다.\n\n출석체크를 진행해 주세요").toString();

                    NotificationCompat.Builder mBuilder;
                    NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// From Android 8 (O) a notification needs a channel. The builder below
						// names "xidstory_channel", which must be the id of the channel created
						// here.
						mNotificationManager.createNotificationChannel(ApiCompat.createChannel());
					}
                    Intent targetIntent = new Intent(context.getApplicationContext(), Xidstory_main.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front
                    // instead of stacking a new copy.
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // UPDATE_CURRENT refreshes any pending intent already made with request code
                    // 0. A mutability flag is required from Android 12.
                    PendingIntent contentIntent = PendingIntent. getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


                     
 NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle(); 
 inboxStyle.setBigContentTitle(lessonName + " 미출결 알림");
 inboxStyle.bigText(studyTime);

 
				    mBuilder = new NotificationCompat.Builder(context, "xidstory_channel");

					mBuilder.setSmallIcon(R.drawable.icon_7_1);
			 mBuilder.setContentTitle(lessonName + " 미출결 알림");
			 mBuilder.setStyle(inboxStyle);
			 mBuilder.setAutoCancel( true);
			 mBuilder.setSound( soundUri);
			 mBuilder.setContentIntent(contentIntent);
				      
			 Notification notification = mBuilder. build();
			 // Notification id 0 is used every time, so a new reminder replaces one still showing.
			 mNotificationManager. notify(0, notification);

					
					
 	 				// Only rows that are still unchecked in this group are marked. If the
 	 				// 10-second window was missed, nothing is marked and a later broadcast checks
 	 				// again.
 	 				sql0= "update chktime set chchk='1' where sugang_dcode=? and rdate = ? and week_attend_detail2 = ?  and chchk='0'"; 	 				
					db.execSQL(sql0, new Object[] {String.valueOf(dCode), String.valueOf(attDate), String.valueOf(tCursors.getString(4))});
        		}
        	}
        	
            tCursors2.close() ;
        }
		
        tCursors.close() ;
		// The database is closed on every path, whether or not a notice was posted.
		db.close() ; 


	}
 

  
}
