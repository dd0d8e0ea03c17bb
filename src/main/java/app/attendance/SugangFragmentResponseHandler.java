/*
 * Handles HTTP responses for SugangFragment, decoding each body with CryptoHelper and parsing it
 * as JSON whose xidedu.xmsg field gives the outcome. In mode 0 an Ok reply rebuilds the gong_list
 * table in the xid_menu database from the result array, filling course details from the classtime2
 * and roll_book_subject tables, then asks the fragment to send the user info list. In any other
 * mode an Ok reply writes student names from result.userList into the existing gong_list rows and
 * then has the fragment load the course list. A NoLogin reply opens the login screen, throttled
 * through a timestamp shared on Xidstory_main, and failures are ignored.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class SugangFragmentResponseHandler extends AsyncHttpResponseHandler
{
	
	/**
	 * 0 selects the table-rebuild branch; every other value selects the name-update branch.
	 */
	public final int mode;
	/**
	 * Supplies the activity for database access, the toasts, the string resources and the
	 * follow-up calls made after a successful write.
	 */
	public final SugangFragment owner;
	
	public SugangFragmentResponseHandler(SugangFragment paramSugangFragment, final int paramInt)
	{
		this.mode = paramInt;
		this.owner = paramSugangFragment;
	}
	
	private void skipFailure(final int arg1, final Header[] paramArrayOfHeader, final byte[] paramArrayOfByte, final Throwable paramThrowable)
	{
	}
	
	@Override
	public final void onFailure(final int arg1, final Header[] paramArrayOfHeader, final byte[] paramArrayOfByte, final Throwable paramThrowable)
	{
		// failures are ignored
	}
	
	private void skipSuccess(final int arg1, final Header[] paramArrayOfHeader, final byte[] paramArrayOfByte, final Throwable paramThrowable)
	{
		
	}
	
	@Override
	public final void onSuccess(final int paramInt, final Header[] paramArrayOfHeader, final byte[] paramArrayOfByte)
	{
		String str;
		
		switch(this.mode){
		
		case 0:{
			
			 str = "";
			
			  // A null body leaves str empty, as does a decoding exception, and empty text then
			  // fails JSON parsing and reaches the catch below.
			  if (paramArrayOfByte != null) {
			      try
			      {
			         // new String(byte[]) decodes with the platform default charset before
			         // CryptoHelper turns the text into JSON.
			         str = CryptoHelper.digestdecFile(new String(paramArrayOfByte));
			      }
			      catch (UnsupportedEncodingException localUnsupportedEncodingException)
			      {
			        localUnsupportedEncodingException.printStackTrace();
			      }
			    }
			    if (str.equals("")){
			    	
			      this.owner.showToast(this.owner.getText(2131492906).toString());
			    }

			  	SQLiteDatabase menudb ;
			    
			    try
			    {
			    JSONObject localJSONObject1 = new JSONObject(str);
			      JSONObject localJSONObject2 = localJSONObject1.getJSONObject("xidedu");
			      if (localJSONObject2.getString("xmsg").toString().equals("NoLogin"))
			      {
			        // The 10000 ms check uses the static Xidstory_main.lastToastTime, so repeated
			        // NoLogin replies within ten seconds open the login screen only once.
			        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L)
			        {
			        
			          Xidstory_main.lastToastTime = System.currentTimeMillis();
			          Intent localIntent = new Intent(this.owner.getActivity().getBaseContext(), loginActivity.class);
			          localIntent.putExtra("mode", "prelogin");
			          this.owner.startActivity(localIntent);
			        }
			      }
			
			          // xmsg is tested again rather than through an else, so a NoLogin reply
			          // simply fails this test and writes nothing.
			          if (localJSONObject2.getString("xmsg").equals("Ok")) 
			          {
			        	  
			        	  menudb = this.owner.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			        	  
			              // Dropping and recreating the table means each Ok reply replaces all
			              // earlier rows rather than merging with them.
			              menudb.execSQL("drop table if exists gong_list");
			        	  menudb.execSQL("CREATE TABLE if not exists " + "gong_list" +"(sun"
					 			  + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					 			  +"sugang_student_id" + " TEXT, "
					 			  + "sugang_student_name" + " TEXT, "
					 			  + "sugang_week_info_num" + " TEXT, "
					 			  + "sugang_info_num" + " TEXT, "
					 			  + "sugang_name" + " TEXT,"
					 			  + "sugang_year" + " TEXT,"
					 			  + "sugang_date" + " TEXT, "
					 			  + "sugang_starttime" + " TEXT, "
					 			  + "sugang_endtime" + " TEXT,"
					 			  + "stu_log" + " TEXT,"
					 			  + "g_status" + " TEXT,"
					 			  + "admission_time" + " TEXT,"
					 			  + "g_gubun" + " TEXT,"
					 			  + "pro_log" + " TEXT,"
					 			  + "return_msg" + " TEXT,"
					 			  + "sugang_attend_kind" + " TEXT)");
			        	  
			        	  // Here result is read from the top-level object, beside xidedu, and is
			        	  // the array itself.
			        	  JSONArray localJSONArray1 = localJSONObject1.getJSONArray("result");
			        	  int cnt = 0;
			        	  String sql = "";
			        	  
			        	  while (cnt < localJSONArray1.length()){
			        		  String sugang_student_id = localJSONArray1.getJSONObject(cnt).getString("sugang_student_id");
			        		  String sugang_week_info_num = localJSONArray1.getJSONObject(cnt).getString("sugang_week_info_num");
			        		  String stu_log = localJSONArray1.getJSONObject(cnt).getString("stu_log");
			        		  String g_status = localJSONArray1.getJSONObject(cnt).getString("g_status");
			        		  String admission_time = localJSONArray1.getJSONObject(cnt).getString("admission_time");
			        		  String g_gubun = localJSONArray1.getJSONObject(cnt).getString("g_gubun");
			        		  String pro_log = localJSONArray1.getJSONObject(cnt).getString("pro_log");
			        		  String return_msg = localJSONArray1.getJSONObject(cnt).getString("return_msg");
			        		  String week_attend_kind = localJSONArray1.getJSONObject(cnt).getString("sugang_attend_kind");
			        		  
			        		  // Looks up the session's course code, date and start and end times
			        		  // by week number; only the first matching row is used.
			        		  Cursor c1 = menudb.rawQuery("select sugang_code,rdate,rstime,retime from classtime2 where sugang_week_info_num=?", new String[] { sugang_week_info_num });
			        		  c1.moveToFirst();
			        		  
			        		  String roomlg = "";
					    	  String roomcode = "";
					    	  // Defaults apply when classtime2 has no row: the date and both times
					    	  // stay 0000 and the course code and name end up blank.
					    	  String roomtime = "0000";
					    	  String roomtime2 = "0000";
					    	  String days = "0000";
					    	  
					    	  if(c1.getCount()!=0)
					    	  {
					    		  roomcode = c1.getString(0);
					    		  days = c1.getString(1);
					    		  roomtime = c1.getString(2);
					    		  roomtime2 = c1.getString(3);
					    		  
					    		  // roomcode first holds the sugang_code from classtime2 and
					    		  // serves as the lookup key; on a match it is overwritten with
					    		  // sno and roomlg takes sname, otherwise both are blanked.
					    		  Cursor room = menudb.rawQuery("select sname,sno from roll_book_subject where scode=?", new String[] { roomcode });
					    		  
					    		  room.moveToFirst();
					    		  
					    		  if(room.getCount()!=0)
					    		  {
					    			  roomlg = room.getString(0);
					    			  roomcode = room.getString(1);
					    		  }
					    		  else 
					    		  {
					    			  roomlg = "";
						    		  roomcode = "";
					    		  }
			        		  
					    		  room.close();
					    	  }
					    	  else 
					    	  {
					    		  roomlg = "";
					    		  roomcode = "";
					    	  }
					    	  c1.close();
					    	  
					    	  // The bound values map in order to the listed columns, so roomcode
					    	  // goes to sugang_info_num, roomlg to sugang_name, days to
					    	  // sugang_date and the two times to sugang_starttime and
					    	  // sugang_endtime, while sugang_year is left null.
					    	  sql = "insert into gong_list(sugang_student_id,sugang_student_name,sugang_week_info_num,sugang_info_num,sugang_name,sugang_date,sugang_starttime,sugang_endtime,stu_log,g_status,admission_time,g_gubun,pro_log,return_msg,sugang_attend_kind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			        	  
			        	  // The student id fills both the id and the name column; the name-update
			        	  // branch later replaces the name through an update keyed on that id.
			        	  menudb.execSQL(sql, new Object[] {
			        			  sugang_student_id,
			        			  sugang_student_id,
			        			  sugang_week_info_num,
			        			  roomcode,
			        			  roomlg,
			        			  days,
			        			  roomtime,
			        			  roomtime2,
			        			  stu_log,
			        			  g_status,
			        			  admission_time,
			        			  g_gubun,
			        			  pro_log,
			        			  return_msg,
			        			  week_attend_kind });
			
			        		  cnt = cnt + 1;
			        	  }
			        	  
			        	  menudb.close();
			        	  
			        	  // The follow-up request is made only after every row is inserted and the
			        	  // database is closed.
			        	  this.owner.sendUserInfoList();
			          }
			    }
			    catch (org.json.JSONException localJSONException)
			    {
			      // Malformed or empty text, or a missing field, lands here and shows the same
			      // toast as an empty reply.
			      localJSONException.printStackTrace();
			      this.owner.showToast(this.owner.getText(2131492906).toString());
			      str = localJSONException.getMessage().toString();
			    }
			
			  }
			break;
		// Reached for every mode other than 0; this branch only updates gong_list rows and never
		// creates the table.
		default:{
			
			 str = "";
			
			  if (paramArrayOfByte != null) {
			      try
			      {
			         str = CryptoHelper.digestdecFile(new String(paramArrayOfByte));
			      }
			      catch (UnsupportedEncodingException localUnsupportedEncodingException)
			      {
			        localUnsupportedEncodingException.printStackTrace();
			      }
			    }
			    if (str.equals("")){
			    	
			      this.owner.showToast(this.owner.getText(2131492906).toString());
			    }

			  	SQLiteDatabase menudb ;
			    
			    try
			    {	

			    	JSONObject localJSONObject1 = new JSONObject(str);
					
					JSONObject localJSONObject2 = localJSONObject1.getJSONObject("xidedu");
					
					  if (localJSONObject2.getString("xmsg").toString().equals("NoLogin"))
				      {
				        
				        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L)
				        {
				          
				          Xidstory_main.lastToastTime = System.currentTimeMillis();
				          Intent localIntent = new Intent(this.owner.getActivity().getBaseContext(), loginActivity.class);
				          localIntent.putExtra("mode", "prelogin");
				          this.owner.startActivity(localIntent);
				        }
				      }
					
					 if (localJSONObject2.getString("xmsg").equals("Ok")) {
						 
						 menudb = this.owner.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
						 
						 // Here result is an object that holds userList, unlike the mode-0 reply
						 // where result is the array itself.
						 JSONArray localJSONArray1 = localJSONObject1.getJSONObject("result").getJSONArray("userList");
						 
						 int cnt = 0;
			        	  String sql = "";
			        	  
			        	  while (cnt < localJSONArray1.length()){
			        		  String sugang_student_id = localJSONArray1.getJSONObject(cnt).getString("sugang_student_id");
			        		  String sugang_student_name = localJSONArray1.getJSONObject(cnt).getString("sugang_student_name");
			        		 
			        		  // An id with no matching row changes nothing, and an id shared by
			        		  // several rows updates all of them.
			        		  sql = "update gong_list set sugang_student_name=? where sugang_student_id=?";
			        		  
			        		  menudb.execSQL(sql, new Object[] { sugang_student_name, sugang_student_id });
			        	  
			        		  cnt = cnt + 1;
			        	  }
			        	  
			        	  menudb.close();
			        	  
			        	  // Runs only after all names are written, so the course list loads with
			        	  // real names in place of the ids stored by the rebuild branch.
			        	  this.owner.loadCourseList();
			        	  
					 }
			
			     }catch (org.json.JSONException localJSONException)
			    {
			      localJSONException.printStackTrace();
			      this.owner.showToast(this.owner.getText(2131492906).toString());
			    }
			break;
			
		}

		}
	}
}
