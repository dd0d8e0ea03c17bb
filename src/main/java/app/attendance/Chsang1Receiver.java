/*
 * Broadcast receiver for the chsang1 roll-call screen, with behaviour picked by kind. Kind 0 takes
 * a strecv message for the current roll and marks each macid it lists as present (rstatus 2) in
 * one transaction. Any other kind handles Bluetooth discovery: a found device above the signal
 * threshold is matched by address or name against roll_book_user2 and marked present. The
 * on-screen attendance and absence counts are then refreshed, and each finished discovery restarts
 * scanning until a limit is reached.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BaseBundle;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang1;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Chsang1Receiver extends BroadcastReceiver {

	public final chsang1 activity;
	public final int kind;

	public Chsang1Receiver(chsang1 activity,int kind){
		this.kind=kind;
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch(kind){
		case 0:{
		    BaseBundle extras = intent.getExtras();
		    // Assumes the intent carries extras with a gubun string; any value other than strecv
		    // is ignored.
		    String gubun = extras.getString("gubun");
		    
			if(gubun.equals("strecv")) {
			   String rno = extras.getString("rno");
			   String value = extras.getString("value");
			   // Messages for any roll other than the static chsang1.drno are ignored.
			   if(chsang1.drno.equals(rno)) {
			       String temp[] = value.split("#");
			        
				   DateFormat date_local = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
				   DateFormat time_local = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
				   long dateTime = System.currentTimeMillis();
				   Date dateObj = new Date(dateTime);
				   String s_date_local = date_local.format(dateObj);
				   String s_time_local = time_local.format(dateObj);
				   // Updates run only if the value has at least five '#' entries or contains this
				   // device's macId anywhere. For example, 'a;1#b;2' without the macId is skipped.
				   if(temp.length>=5||value.indexOf(Xidstory_main.macId)!=-1){
					   String qry="";
					   activity.db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null); 
					   // All updates from one message are committed together. Entries that do not
					   // split into exactly two ';' parts, such as 'a;1;2' or 'a', are skipped,
					   // and the first part is used as the macid.
					   activity.db.beginTransaction();
					   
					   for(int j=0;j<temp.length;j++){
						   String temp2[] = temp[j].split(";");
						   if(temp2.length==2){
							   
							   qry="update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and  macid=?";   
							   activity.db.execSQL(qry, new Object[]{s_date_local, s_time_local, chsang1.drno, temp2[0]});
						   }
					   }	           
					  activity.db.setTransactionSuccessful();
					  activity.db.endTransaction();
					  activity.db.close();
				   }
			   }
			}
			break;
		}
		default:{
		    String qry="";
		    String action = intent.getAction();
		   
		    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
		      BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		      // RSSI defaults to Short.MIN_VALUE when the extra is absent, so such a device fails
		      // the threshold check for any rssivalue of -32768 or more.
		      int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
		      String name="";
		      if(device.getName()!=null) name=device.getName();
		      
		      // Strips every character that is not a Hangul syllable, ASCII letter, digit or
		      // whitespace, so the cleaned name can be compared with macid. A null name becomes
		      // empty.
		      name=name.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
		 
		      
		
		     activity.db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		     // A row matches if its macid equals either the device address or the cleaned name.
		     // activity.db stays open until the end of this branch.
		     Cursor cursor = activity.db.rawQuery("select rno,rid from roll_book_user2 where rno=? and ( macid=? or macid=? )", new String[]{chsang1.drno, device.getAddress(), name});
		     
		     int mac_count = cursor.getCount();
		       device.getAddress();
		       Integer.toString(rssi);
		       Integer.toString(activity.rssivalue);
		    	 if(rssi>activity.rssivalue){
				     // When several rows match one device, each matching rno and rid is recorded
				     // in roll_book_macdel, and none of them is marked present on this broadcast.
				     if(mac_count>1&&device.getAddress()!=null&&name!=null&&!device.getAddress().equals("null")&&!name.equals("null")&&!device.getAddress().equals("")&&!name.equals("")&&!name.equals("0")){
					    cursor.moveToFirst();
					    for(int x=0;x<mac_count;x++){
					    	qry="insert into roll_book_macdel(rno,rid) values(?,?)";
						    activity.db.execSQL(qry, new Object[]{cursor.getString(0), cursor.getString(1)});
						    cursor.moveToNext();
					    }
				     }
			    
			
				     // With exactly one match, the row gets status 2 and today's date and time.
				     // presentCount rises on every such broadcast, including a repeat sighting of
				     // an already-marked device.
				     if(rssi>activity.rssivalue&&mac_count==1&&device.getAddress()!=null&&name!=null&&!device.getAddress().equals("null")&&!name.equals("null")&&!device.getAddress().equals("")&&!name.equals("")&&!name.equals("0")){
					    device.getAddress();
					
				 	    Integer.toString(rssi);
					
					    Integer.toString(activity.rssivalue);
					
					    DateFormat date_local = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
					    DateFormat time_local = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
					    long dateTime = System.currentTimeMillis();
					    Date dateObj = new Date(dateTime);
					    String s_date_local = date_local.format(dateObj);
					    String s_time_local = time_local.format(dateObj);
					    chsang1.presentCount++;
					    qry="update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and ( macid=? or macid=?)";
					
					    activity.db.execSQL(qry, new Object[]{s_date_local, s_time_local, chsang1.drno, device.getAddress(), name});
	
					    // If the match was by name, roll_book_mac gets one entry with the device
					    // address when none exists yet. The row's macid is then replaced by the
					    // address, so later scans match it by address.
					    Cursor matchCursor = activity.db.rawQuery("select rno,rid from roll_book_user2 where rno=? and ( macid=? )", new String[]{chsang1.drno, name}); 
				        matchCursor.moveToFirst();
					    if(matchCursor.getCount()!=0){
	
						  Cursor cursor2 =activity.db.rawQuery("select rno,rid from roll_book_mac where rno=? and rid=? ", new String[]{chsang1.drno, matchCursor.getString(1)}); 
						  cursor2.moveToFirst();
					      if(cursor2.getCount()==0){
							   qry="insert into roll_book_mac(rno,rid,macid) values(?,?,?)";
						       activity.db.execSQL(qry, new Object[]{matchCursor.getString(0), matchCursor.getString(1), device.getAddress()});
						       
						  }
						  cursor2.close();
						  
						   qry="update roll_book_user2 set macid=? where rno=? and rid=? ";
					       activity.db.execSQL(qry, new Object[]{device.getAddress(), chsang1.drno, matchCursor.getString(1)});
					    }
					    matchCursor.close();
				     }
			     }
		     cursor.close();
		     // The present count covers statuses 2, 12, 22 and 92, and the absent count covers
		     // NONE, 1, 11, 21 and 0. Rows in other statuses, such as 5 or 35, appear in neither.
		     qry="select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\") ";
		       	
		     Cursor cursor1 = activity.db.rawQuery(qry, new String[]{chsang1.drno}); 
		     String rst_str1=activity.getText(R.string.roll_att).toString()+" : "+Integer.toString(cursor1.getCount())+activity.getText(R.string.person).toString();
		       	
		     cursor1.close();
		       	
		     qry="select * from roll_book_user2 where rno=? and ( rstatus =\"NONE\" or rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ";
				 
				
			 
		     Cursor cursor2 = activity.db.rawQuery(qry, new String[]{chsang1.drno}); 
		     String rst_str2=activity.getText(R.string.roll_absent).toString()+" : "+Integer.toString(cursor2.getCount())+activity.getText(R.string.person).toString();
			    
		     cursor2.close();
			    
		     chsang1.attCnt.setText(rst_str1);
			    
		     chsang1.absCnt.setText(rst_str2);
			    
		      activity.db.close();
		
		      // Runs after every found device, matched or not, once the database is closed.
		      activity.refreshAttendanceListData();
			  } 
		    else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
		      // totalCount is static and counts finished scans; discovery restarts while it is
		      // below autoFlag + 3. For example, with autoFlag 0 and totalCount starting at 0, the
		      // third finish stops the restarts.
		      chsang1.totalCount++;
		      if(chsang1.totalCount<activity.autoFlag+3){
		     	  activity.bluetoothAdapter.startDiscovery();
		      }
		    }
			
			break;
		}
		
		}
	}
}
