/*
 * Routes list-row taps from many screens to the screens that follow them, using one listener whose
 * integer type picks a branch of the switch in onItemClick. Each branch first checks a static
 * field that holds its screen's adapter, reads the tapped row from that adapter by position and
 * casts target to that screen's class. It then starts a new activity with extras copied from the
 * row and from static screen state, returns a result to the caller and finishes, shows a toast, or
 * does nothing. Several branches also read the signed-in user's type, id and name from static
 * fields of Xidstory_main, and several save the list's first visible row into a static field of
 * the screen before leaving. Branch 19 also queries a local SQLite database before deciding
 * whether to open anything.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import app.util.RequestHelper;

import com.lormeno.shu_abookn.MemberList;
import com.lormeno.shu_abookn.ResearchView;
import com.lormeno.shu_abookn.ResearchView2;
import com.lormeno.shu_abookn.ResearchView5;
import com.lormeno.shu_abookn.SearchPhone;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu2;
import com.lormeno.shu_abookn.chsangstu3;
import com.lormeno.shu_abookn.classgp;
import com.lormeno.shu_abookn.classsub;
import com.lormeno.shu_abookn.classsubtoday;
import com.lormeno.shu_abookn.etcsub;
import com.lormeno.shu_abookn.gongprosangse;
import com.lormeno.shu_abookn.gongprotab1;
import com.lormeno.shu_abookn.gongprotab2;
import com.lormeno.shu_abookn.gongprotab3;
import com.lormeno.shu_abookn.hNoticeView;
import com.lormeno.shu_abookn.hNoticeViewsang;
import com.lormeno.shu_abookn.hResearchViewsang;
import com.lormeno.shu_abookn.hgrouptab1;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.sResearchList;
import com.lormeno.shu_abookn.sangse;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sangsesub;
import com.lormeno.shu_abookn.sganggrouptab2;
import com.lormeno.shu_abookn.sganggrouptab3;
import com.lormeno.shu_abookn.sgrouptab1;
import com.lormeno.shu_abookn.sgrouptab2;
import com.lormeno.shu_abookn.sgrouptab3;
import com.lormeno.shu_abookn.sgrouptab4;
import com.lormeno.shu_abookn.sub1;
import com.lormeno.shu_abookn.sub12;
import com.lormeno.shu_abookn.sub1sub;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

// Shared item click listener; type selects the screen that target belongs to.
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Switch key for onItemClick, fixed at construction, so one handler instance always runs the
     * same branch.
     */
    public final int type;
    /**
     * The owning screen, typed as Object so one class can serve both activities and fragments;
     * each branch casts it to that branch's own screen class.
     */
    public final Object target;

    /**
     * type is the screen code used by onItemClick below: 0–25 have their own branches, and any
     * other value does nothing.
     */
    public ItemClickHandler(int type, Object target) {
        this.type = type;
        // No check ties target to type here. A target that does not match the branch's screen
        // class only fails, with a ClassCastException, when onItemClick casts it on the first tap.
        this.target = target;
    }

    /**
     * The row is read from the screen's static adapter at position, not from parent, so that
     * static field must hold the adapter bound to the tapped list or a different row is read.
     * Every case ends with return, so no branch falls through into the next one.
     */
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        switch (type) {
        case 0:
            if (MemberList.memberAdapter != null) {
                // Example: position 0 gives the first MemberItem, and its id and name travel back
                // to the caller under "id" and "name", tagged with gubun "member".
                MemberItem o = (MemberItem) MemberList.memberAdapter.getItem(position);
                Activity activity = (MemberList) target;
				// Reuses the intent that launched this screen as the result data, so the caller
				// receives the original extras plus the ones added here. setResult comes before
				// finish so that the result is delivered when the screen closes.
				Intent intent = activity.getIntent();
				intent.putExtra("gubun", "member");
				intent.putExtra("id", o.id);
				intent.putExtra("name", o.name);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
            // When memberAdapter is null, no result is set and the screen stays open.
            return;
        case 1:
            if (SearchPhone.listAdapter != null) {
            	FoundDeviceItem o = (FoundDeviceItem) SearchPhone.listAdapter.getItem(position);
            	Activity activity = (SearchPhone) target;
				Intent intent = activity.getIntent();
				// Same pick-and-return pattern as case 0. The gubun value "mac" tells this reply
				// apart from the member reply, and the row's first and second values go out as
				// name and mac.
				intent.putExtra("gubun", "mac");
				intent.putExtra("name", o.first);
				intent.putExtra("mac", o.second);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
            return;
        case 2:
            if (classgp.listAdapter != null) {
            	TextRecord litem = (TextRecord) classgp.listAdapter.getItem(position);
        		
        		// Only rows whose value (response state) is exactly "0" open the research view. Any other state
        		// ignores the click. A null state throws here.
        		if (litem.value.equals("0")) {
        			Context context = (classgp) target;
		    		// The application context only supplies the component. startActivity is called
		    		// on the classgp activity itself, so the new screen opens in that activity's
		    		// task without a new-task flag.
		    		Intent i = new Intent(context.getApplicationContext(), ResearchView.class);
		    		
		    		// The row's label is sent as the research number.
		    		i.putExtra("researchnum", litem.label);
    		
		    		context.startActivity(i);
        		} 
			
        	}
            return;
        case 3:
            if (classsub.adapter != null) {
    	   		SubjectItem litem = (SubjectItem)classsub.adapter.getItem(position);
    	   		Context context = (classsub) target;
        	  	
        	  	Intent i;
        	  	
        	  	// Xidstory_main.userType 0 or 2 takes the first set of targets. Any other value,
        	  	// including 1, takes the second set below.
        	  	if (Xidstory_main.userType == 0 || Xidstory_main.userType == 2) {
    		    	// classsub.gubun is a screen-wide string, so every row on this screen goes to
    		    	// the same target class and only the extras come from the clicked row.
    		    	// Example: gubun "2" with userType 0 opens sub2 with the row's classGubun,
    		    	// classIds and timeTable.
    		    	if (classsub.gubun.equals("1")) {
    		    		i = new Intent(context.getApplicationContext(), sub12.class);
    		    		i.putExtra("gubun", classsub.gubun);
    		    		i.putExtra("cgubun", litem.classGubun);
    		    		i.putExtra("classids", litem.classIds);
    		    		i.putExtra("timet", litem.timeTable);
    		    		
    		    		String classcode=litem.classIds[0];
    		    	} else if (classsub.gubun.equals("2")) {
    		    		i = new Intent(context.getApplicationContext(), sub2.class);
    		    		i.putExtra("gubun", classsub.gubun);
    		    		i.putExtra("cgubun", litem.classGubun);
    		    		i.putExtra("classids", litem.classIds);
    		    		i.putExtra("timet", litem.timeTable);
    		    	} else if (classsub.gubun.equals("3")) {
    		    		i = new Intent(context.getApplicationContext(), sub3.class);
    		    		
    		    		i.putExtra("gubun", classsub.gubun);
    		    		i.putExtra("cgubun", litem.classGubun);
    		    		i.putExtra("classids", litem.classIds);
    		    		i.putExtra("timet", litem.timeTable);
    		    		
    		    	    int arrayLength=litem.classIds.length;
    		    	    String sAL=Integer.toString(arrayLength);
    		    	}
    		    	else if (classsub.gubun.equals("11")) {
    		    		// Code "11" has a target only in this first set; it opens sangsenew in
    		    		// "indi_profess" mode for room "0" with the signed-in user's id and name
    		    		// and the row's sclass and stime.
    		    		i = new Intent(context.getApplicationContext(), sangsenew.class);

	                    i.putExtra("gubun", "indi_profess");
	                    i.putExtra("roomno", "0");
	                    i.putExtra("uid", Xidstory_main.userId);
	                    i.putExtra("uname", Xidstory_main.userName);
	                    i.putExtra("sclass", litem.sclass);
			            i.putExtra("stime", litem.stime);
    		    	} else {
    		    		// An unrecognised gubun leaves i null, and the null check after the
    		    		// branches turns the tap into a no-op.
    		    		i = null;
    		    	}
    		    } else {
    		    	if (classsub.gubun.equals("1")) {
    		    		// In the second set, code "1" opens chsangstu2 with the row's sclass and
    		    		// stime instead of the classGubun and classIds pair.
    		    		i = new Intent(context.getApplicationContext(), chsangstu2.class);

	                    i.putExtra("gubun", classsub.gubun);

	                    i.putExtra("sclass", litem.sclass);
			            i.putExtra("stime", litem.stime);

	                    i.putExtra("timet", litem.timeTable);
    		    	} else if (classsub.gubun.equals("2")) {
		    			// Only gubun is sent here, besides the classid and classname that are
		    			// added after the branches.
		    			i = new Intent(context.getApplicationContext(), sub2.class);
	                    i.putExtra("gubun", classsub.gubun);
    		 	     
    		    	} else if (classsub.gubun.equals("3")) {
		                // Here code "3" opens sangsenew in "indi" mode, while the first set sends
		                // "3" to sub3. Code "11" has no target in this set and ends as a no-op.
		                i = new Intent(context.getApplicationContext(), sangsenew.class);

	                    i.putExtra("gubun", "indi");
	                    i.putExtra("roomno", "0");
	                    i.putExtra("uid", Xidstory_main.userId);
	                    i.putExtra("uname", Xidstory_main.userName);
	                    i.putExtra("sclass", litem.sclass);
			            i.putExtra("stime", litem.stime);
    		    	} else {
    		    		i = null;
    		    	}

    		    }
	  	
	            // This is the single exit for the no-target case. classid and classname are added
	            // only after a target has been chosen, so every intent this case starts carries
	            // them.
	            if (i == null) return;
	            i.putExtra("classid", litem.classId);
	        	i.putExtra("classname", litem.className);
        	
	            context.startActivity(i);
        	}
            return;
        case 4:
            // Mirrors case 3 for the fragment screen. RollBookFragment.userType is a string code
            // that plays the part classsub.gubun plays there, while the user-type test still reads
            // the int Xidstory_main.userType.
            if (RollBookFragment.adapter != null) {
            	SubjectItemGray litem = (SubjectItemGray)RollBookFragment.adapter.getItem(position);
            	Fragment fragment = (RollBookFragment) target;
            	
            	Intent i;
            	if (Xidstory_main.userType == 0 || Xidstory_main.userType == 2) {
          	    	if (RollBookFragment.userType.equals("1")) { 
          	    		// getActivity() is dereferenced, so the fragment must be attached when the
          	    		// tap arrives. The host activity's base context only supplies the
          	    		// component, and fragment.startActivity launches it.
          	    		i = new Intent(fragment.getActivity().getBaseContext(), sub12.class);
          	    		i.putExtra("gubun", RollBookFragment.userType);
          	    		i.putExtra("cgubun", litem.classGubun);
          	    		i.putExtra("classids", litem.classIds);
          	    		i.putExtra("timet", litem.timeTable);
          	    		
          	    		String classcode=litem.classIds[0];
          	    	} else if (RollBookFragment.userType.equals("2")) {
          	    		i = new Intent(fragment.getActivity().getBaseContext(), sub2.class);
          	    		i.putExtra("gubun", RollBookFragment.userType);
          	    		i.putExtra("cgubun", litem.classGubun);
          	    		i.putExtra("classids", litem.classIds);
          	    		i.putExtra("timet", litem.timeTable);
          	    	} else if (RollBookFragment.userType.equals("3")) {
          	    		i = new Intent(fragment.getActivity().getBaseContext(), sub3.class);
          	    		
          	    		i.putExtra("gubun", RollBookFragment.userType);
          	    		i.putExtra("cgubun", litem.classGubun);
          	    		i.putExtra("classids", litem.classIds);
          	    		i.putExtra("timet", litem.timeTable);
          	    		
          	    	    int arrayLength=litem.classIds.length;
          	    	    String sAL=Integer.toString(arrayLength);
          	    	}
          	    	else if (RollBookFragment.userType.equals("11")) {
          	    		i = new Intent(fragment.getActivity().getBaseContext(), sangsenew.class);

      	                    i.putExtra("gubun", "indi_profess");
      	                    i.putExtra("roomno", "0");
      	                    i.putExtra("uid", Xidstory_main.userId);
      	                    i.putExtra("uname", Xidstory_main.userName);
      	                    i.putExtra("sclass", litem.sclass);
      			            i.putExtra("stime", litem.stime);
          	    	} else {
          	    		i = null;
          	    	}
      		    } else {
      		    	if (RollBookFragment.userType.equals("1")) {
      		    		i = new Intent(fragment.getActivity().getBaseContext(), chsangstu2.class);
   
  	                    i.putExtra("gubun", RollBookFragment.userType);
  	                    i.putExtra("sclass", litem.sclass);
  			            i.putExtra("stime", litem.stime);
  	                    i.putExtra("timet", litem.timeTable);
      		    	} else if (RollBookFragment.userType.equals("2")) {
  		    			i = new Intent(fragment.getActivity().getBaseContext(), sub2.class);
  	                    i.putExtra("gubun", RollBookFragment.userType);
      		 	     
      		    	} else if (RollBookFragment.userType.equals("3")) {
  		                i = new Intent(fragment.getActivity().getBaseContext(), sangsenew.class);

  	                    i.putExtra("gubun", "indi");
  	                    i.putExtra("roomno", "0");
  	                    i.putExtra("uid", Xidstory_main.userId);
  	                    i.putExtra("uname", Xidstory_main.userName);
  	                    i.putExtra("sclass", litem.sclass);
  			            i.putExtra("stime", litem.stime);
      		    	} else {
      		    		i = null;
      		    	}
      		    }
          	        	
          	    // As in case 3, a null intent means the code was not recognised, and nothing
          	    // opens.
          	    if (i == null) return;
          	    i.putExtra("classid", litem.classId);
          	    i.putExtra("classname", litem.className);
          	
          	    fragment.startActivity(i);
            	
            }
            return;
        case 5:
            // Today's-list variant. Unlike cases 3 and 4, each branch adds classid and classname
            // and starts its own intent, and an unmatched menuGubun simply starts nothing, so this
            // case needs no shared null check.
            if (classsubtoday.adapter != null) {
            	TodayItem litem = (TodayItem)classsubtoday.adapter.getItem(position);
            	Context context = (classsubtoday) target;
            	
            	Intent i;
            	
            	if (Xidstory_main.userType == 0 || Xidstory_main.userType == 2) {
            		if (classsubtoday.menuGubun.equals("1")) {
		 	      	    	i = new Intent(context.getApplicationContext(), sub12.class);
		 	      	    	
		 	      		    i.putExtra("gubun", classsubtoday.menuGubun);
		 	      	    	i.putExtra("cgubun", litem.classGubun);
		 	      		    i.putExtra("classids", litem.classIds);
		 	      	    	i.putExtra("timet", litem.timeTable);
		 	      	    	
		 	            	i.putExtra("classid", litem.classId);
				        	i.putExtra("classname", litem.className);
            		    	context.startActivity(i);
            		    } else if (classsubtoday.menuGubun.equals("2")) {
            		    	i = new Intent(context.getApplicationContext(), sub2.class);
            			    
            			    i.putExtra("gubun", classsubtoday.menuGubun);
		 	      		    i.putExtra("cgubun", litem.classGubun);
		 	      		    i.putExtra("classids", litem.classIds);
		 	      		    i.putExtra("timet", litem.timeTable);
		 	      		    
		 	      		    i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
            		    	context.startActivity(i);
            		    } else if (classsubtoday.menuGubun.equals("3")) {
            		    	i = new Intent(context.getApplicationContext(), sub3.class);
            			    
            			    i.putExtra("gubun", classsubtoday.menuGubun);
		 	      		    i.putExtra("cgubun", litem.classGubun);
		 	      		    i.putExtra("classids", litem.classIds);
		 	      		    i.putExtra("timet", litem.timeTable);
		 	      		    
		 	      		    i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
		 	      		    int arrayLength=litem.classIds.length;
		 	      		    String sAL=Integer.toString(arrayLength);
            			    context.startActivity(i);
            		    } else if (classsubtoday.menuGubun.equals("11")) {
            		    	// Code "11" sends sangsenew the same user and session extras as cases
            		    	// 3 and 4, plus classid and classname.
            		    	i = new Intent(context.getApplicationContext(), sangsenew.class);
            			    
            			    i.putExtra("gubun", "indi_profess");
		 	      		    
		 	      		  i.putExtra("roomno", "0");
		                    i.putExtra("uid", Xidstory_main.userId);
		                    i.putExtra("uname", Xidstory_main.userName);
		                    i.putExtra("sclass", litem.sclass);
           			    	i.putExtra("stime", litem.stime);
		 	      		    
		 	      		  i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
            		    	context.startActivity(i);
            		    } 
            	} else {
            		if (classsubtoday.menuGubun.equals("1")) {
            			// For other user types, code "1" opens a screen only when the row's policy
            			// parses to a number above 10. policy must be a decimal integer string, or
            			// parseInt throws. Example: "5" opens nothing, "12" opens chsangstu2 and
            			// "103" opens chsangstu3.
            			if (Integer.parseInt(litem.policy)>10) {
	 	            	    if (litem.policy.equals("103"))
	 	            	    	i = new Intent(context.getApplicationContext(), chsangstu3.class);
	 	            	    else 
	 	            	    	i = new Intent(context.getApplicationContext(), chsangstu2.class);
	 	            	    
	 	            	    i.putExtra("gubun", classsubtoday.menuGubun);
	 	            	    // In this branch the sclass extra is filled from the row's classIds,
	 	            	    // and policy and detail are sent as well.
	 	            	    i.putExtra("sclass", litem.classIds);
	 	            	    i.putExtra("stime", litem.stime);
	 	            	    i.putExtra("timet", litem.timeTable);
	 	            	    i.putExtra("policy", litem.policy);
	 	            	    i.putExtra("detail", litem.detail);
		            		
		 	      	    	i.putExtra("classid", litem.classId);
				        	i.putExtra("classname", litem.className);
				        	
				            context.startActivity(i);
            			}
            		} else if (classsubtoday.menuGubun.equals("2")) {
	 	            	// For these users, code "2" sends only gubun, classid and classname.
	 	            	i = new Intent(context.getApplicationContext(), sub2.class);
	 	            	i.putExtra("gubun", classsubtoday.menuGubun);
	 	      	    	i.putExtra("classid", litem.classId);
			        	i.putExtra("classname", litem.className);
			            context.startActivity(i);
            		} else if (classsubtoday.menuGubun.equals("3")) {
		                i = new Intent(context.getApplicationContext(), sangsenew.class);

	                    i.putExtra("gubun", "indi");
	                    i.putExtra("uid", Xidstory_main.userId);
	                    i.putExtra("uname", Xidstory_main.userName);
	                    i.putExtra("sclass", litem.sclass);
			            i.putExtra("stime", litem.stime);

	                    i.putExtra("roomno", "0");

	                    i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
			            context.startActivity(i);
            		}
            	}
            }
            return;
        case 6:
            // Makes the same decisions as case 5, driven by RollBookFragment.userType2 and the
            // TodayItemGray rows of adapter2, and starts each screen through the fragment.
            if (RollBookFragment.adapter2 != null) {
            	TodayItemGray litem = (TodayItemGray)RollBookFragment.adapter2.getItem(position);
            	Fragment fragment = (RollBookFragment) target;
            	
            	Intent i;
            	
            	if (Xidstory_main.userType == 0 || Xidstory_main.userType == 2) {
            		if (RollBookFragment.userType2.equals("1")) {
            			i = new Intent(fragment.getActivity().getBaseContext(), sub12.class);
		 	      	    	
		 	      		    i.putExtra("gubun", RollBookFragment.userType2);
		 	            	i.putExtra("cgubun", litem.classGubun);
		 	      		    i.putExtra("classids", litem.classIds);
		 	      	    	i.putExtra("timet", litem.timeTable);
		 	      	    	
		 	            	i.putExtra("classid", litem.classId);
				        	i.putExtra("classname", litem.className);
				        	
            		    	fragment.startActivity(i);
            		} else if (RollBookFragment.userType2.equals("2")) {
            			i = new Intent(fragment.getActivity().getBaseContext(), sub2.class);
            			    
            			    i.putExtra("gubun", RollBookFragment.userType2);
		 	            	i.putExtra("cgubun", litem.classGubun);
		 	      		    i.putExtra("classids", litem.classIds);
		 	      		    i.putExtra("timet", litem.timeTable);
		 	      		    
		 	      		    i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
			        	
            		    	fragment.startActivity(i);
            		} else if (RollBookFragment.userType2.equals("3")) {
            			i = new Intent(fragment.getActivity().getBaseContext(), sub3.class);
            			    
            			    i.putExtra("gubun", RollBookFragment.userType2);
		 	            	i.putExtra("cgubun", litem.classGubun);
		 	      		    i.putExtra("classids", litem.classIds);
		 	      		    i.putExtra("timet", litem.timeTable);
		 	      		    
		 	      		    i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
		 	      		    int arrayLength=litem.classIds.length;
		 	      		    String sAL=Integer.toString(arrayLength);
		 	      		    
		 	      		fragment.startActivity(i);
            		}
            		else if (RollBookFragment.userType2.equals("11")) {
	              		i = new Intent(fragment.getActivity().getBaseContext(), sangsenew.class);

	                    i.putExtra("gubun", "indi_profess");
		 	      		    
		 	      		  i.putExtra("roomno", "0");
		                    i.putExtra("uid", Xidstory_main.userId);
		                    i.putExtra("uname", Xidstory_main.userName);
		                    i.putExtra("sclass", litem.sclass);
           			    	i.putExtra("stime", litem.stime);
           			     i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
		 	      		    
		 	      	fragment.startActivity(i);
            		} 
            	} else {
            		if (RollBookFragment.userType2.equals("1")) {
            			// Same policy gate as case 5: only a policy above 10 opens a screen, and
            			// exactly "103" picks chsangstu3 over chsangstu2.
            			if (Integer.parseInt(litem.policy)>10) {
	 	            	    if (litem.policy.equals("103"))
	 	            	    	i = new Intent(fragment.getActivity().getBaseContext(), chsangstu3.class);
	 	            	    else
	 	            	    	i = new Intent(fragment.getActivity().getBaseContext(), chsangstu2.class);
	 	            	    
	 	            	    i.putExtra("gubun", RollBookFragment.userType2);
	 	            	    i.putExtra("sclass", litem.classIds);
	 	            	    i.putExtra("stime", litem.stime);
	 	            	    i.putExtra("timet", litem.timeTable);
	 	            	    i.putExtra("policy", litem.policy);
		 	            	i.putExtra("detail", litem.detail);
		 	            	
		 	      	    	i.putExtra("classid", litem.classId);
				        	i.putExtra("classname", litem.className);
				        	
				            fragment.startActivity(i);
            			}
            		} else if (RollBookFragment.userType2.equals("2")) {
	 	            	i = new Intent(fragment.getActivity().getBaseContext(), sub2.class);
	 	            	i.putExtra("gubun", RollBookFragment.userType2);
	 	            	i.putExtra("classid", litem.classId);
			        	i.putExtra("classname", litem.className);
			            fragment.startActivity(i);
            		} else if (RollBookFragment.userType2.equals("3")) {
		                // For these users, code "3" opens sangsenew in "indi" mode with room "0",
		                // as in case 5.
		                i = new Intent(fragment.getActivity().getBaseContext(), sangsenew.class);

	                    i.putExtra("gubun", "indi");
	                    i.putExtra("uid", Xidstory_main.userId);
	                    i.putExtra("uname", Xidstory_main.userName);
	                    i.putExtra("sclass", litem.sclass);
			            i.putExtra("stime", litem.stime);

	                    i.putExtra("roomno", "0");

	                    i.putExtra("classid", litem.classId);

		 	      		i.putExtra("classname", litem.className);
			            fragment.startActivity(i);
            		}
            	}
            }
            return;
        case 7:
            if (etcsub.subjectAdapter != null) {
           	 	EtcSubjectItem litem = (EtcSubjectItem)etcsub.subjectAdapter.getItem(position);
           	 	
           	 	Intent i;
           	 	
           	 	// Rows with this gubun are ignored in categories "1" and "2". The same gubun in
           	 	// category "3" still opens sangse below. Example: category "2" with this gubun
           	 	// does nothing, while category "3" with it opens sangse in "indistu" mode.
           	 	if ((litem.gubun).equals("seasonSugangInfoListForProAndStu") && (etcsub.category.equals("1") || etcsub.category.equals("2"))) {
           	 		// nothing is opened for these entries
           	 	} else {
           	 		Context context = (etcsub) target;
           	 		if (Xidstory_main.userType == 0 || Xidstory_main.userType == 2) {
       		    		if (etcsub.category.equals("1")) {
       		    			i = new Intent(context.getApplicationContext(), sub1.class);
	 					    // Categories "1" to "3" map to sub1, sub2 and sub3, with gubun built
	 					    // as "season_" plus the category; for example, category "1" sends
	 					    // "season_1".
	 					    i.putExtra("gubun", "season_" + etcsub.category);
       		    		} else if (etcsub.category.equals("2")) {
       		    			i = new Intent(context.getApplicationContext(), sub2.class);
	 					    i.putExtra("gubun", "season_" + etcsub.category);
       		    		} else if (etcsub.category.equals("3")) {
       		    			// For user types 0 and 2, category "3" checks gubun again: this gubun
       		    			// opens sangse, and any other opens sub3.
       		    			if ((litem.gubun).equals("seasonSugangInfoListForProAndStu")) {
		                        i = new Intent(context.getApplicationContext(), sangse.class);

	                            i.putExtra("gubun", "indistu");
		                        i.putExtra("roomno", "0");
		                        i.putExtra("uid", Xidstory_main.userId);
		                        i.putExtra("uname", Xidstory_main.userName);
       		    			} else {
       		    				i = new Intent(context.getApplicationContext(), sub3.class);
	 						    i.putExtra("gubun", "season_" + etcsub.category);
       		    			}
       		    		} else {
       		    			i = null;
       		    		}
       		    	} else {
       		    		if (etcsub.category.equals("1")) {
       		    			i = new Intent(context.getApplicationContext(), sub1.class);
	 					    i.putExtra("gubun", "season_" + etcsub.category);
       		    		} else if (etcsub.category.equals("2")) {
       		    			i = new Intent(context.getApplicationContext(), sub2.class);
	 					    i.putExtra("gubun", "season_" + etcsub.category);
       		    		} else if (etcsub.category.equals("3")) {
       		                // For other user types, every category "3" row opens sangse in
       		                // "indistu" mode, whatever its gubun.
       		                i = new Intent(context.getApplicationContext(), sangse.class);

       	                    i.putExtra("gubun", "indistu");
       		                i.putExtra("roomno", "0");
       		                i.putExtra("uid", Xidstory_main.userId);
       		                i.putExtra("uname", Xidstory_main.userName);
       		    		} else {
       		    			i = null;
       		    		}

       		    	}
           	 		
           	 		// The row's code and title go out under the same classid and classname keys
           	 		// that cases 3 to 6 send.
           	 		i.putExtra("classid", litem.code);
   		    		i.putExtra("classname", litem.title);
   		    		
   		    		context.startActivity(i);
           	 	}

            }
            return;
        case 8:
            if (gongprotab1.adapter != null) {
	   	 	   	int firstViewIndex = gongprotab1.listView.getFirstVisiblePosition();
	   	 	   	
	   	 	   	SessionRecord litem = (SessionRecord)gongprotab1.adapter.getItem(position);
	   	 	   	Context context = (gongprotab1) target;
	   	 	   	
	   	 	   	// Cases 8 to 13 all open gongprosangse with a gubun of "0", "1" or "2" and a code
	   	 	   	// taken from the row. The activity and the fragment that share a gubun take that
	   	 	   	// code from different row fields.
	   	 	   	Intent i = new Intent(context.getApplicationContext(), gongprosangse.class);
	   	 	   	
	   	 	   	i.putExtra("gubun", "0");
	   	 	   	i.putExtra("code", litem.code);
	   	 	   	
	   	 	   	context.startActivity(i);
	 	   	}
            return;
        case 9:
            if (ClassListFragment.dateAdapter != null) {
	   	 	   	int firstViewIndex = ClassListFragment.dateList.getFirstVisiblePosition();
	   	 	   	
	   	 	   	RollRecord litem = (RollRecord)ClassListFragment.dateAdapter.getItem(position);
	   	 	   	Fragment fragment = (ClassListFragment) target;
	   	 	   	
	   	 	   	Intent i = new Intent(fragment.getActivity().getBaseContext(), gongprosangse.class);
	   	 	   	
	   	 	   	i.putExtra("gubun", "0");
	   	 	   	// ClassListFragment serves cases 9 and 13 from two static adapters: dateAdapter
	   	 	   	// with gubun "0" and studentAdapter with gubun "2". Which one applies depends on
	   	 	   	// the type given to the handler, not on parent.
	   	 	   	i.putExtra("code", litem.code);
	   	 	   	
	   	 	   	fragment.startActivity(i);
	   	 	}
            return;
        case 10:
            if (gongprotab2.adapter != null) {
	   	 	   	int firstViewIndex = gongprotab2.listView.getFirstVisiblePosition();
	   	 	   	
	   	 	   	ItemStrings litem = (ItemStrings)gongprotab2.adapter.getItem(position);
	   	 	   	Context context = (gongprotab2) target;
	   	 	   	
	   	 	   	Intent i = new Intent(context.getApplicationContext(), gongprosangse.class);
	   	 	   	
	   	 	   	i.putExtra("gubun", "1");
	   	 	   	// For gubun "1", the code comes from the row's value2 field.
	   	 	   	i.putExtra("code", litem.value2);
	   	 	   	
	   	 	   	context.startActivity(i);
	   	 	}
            return;
        case 11:
            if (SugangFragment.courseAdapter != null) {
	   	 	   	int firstViewIndex = SugangFragment.courseListView.getFirstVisiblePosition();
	   	 	   	
	   	 	   	CourseRequestCountItem litem = (CourseRequestCountItem)SugangFragment.courseAdapter.getItem(position);
	   	 	   	Fragment fragment = (SugangFragment) target;
	   	 	   	
	   	 	   	Intent i = new Intent(fragment.getActivity().getBaseContext(), gongprosangse.class);
	   	 	   	
	   	 	   	i.putExtra("gubun", "1");
	   	 	   	// SugangFragment rows send gubun "1", as case 10 does, with the row's code field.
	   	 	   	i.putExtra("code", litem.code);
	   	 	   	
	   	 	   	fragment.startActivity(i);
	   	 	}
            return;
        case 12:
            if (gongprotab3.adapter != null) {
	   	 	   	int firstViewIndex = gongprotab3.listView.getFirstVisiblePosition();
	   	 	   	
	   	 	   	GongproTab3StudentItem litem = (GongproTab3StudentItem)gongprotab3.adapter.getItem(position);
	   	 	   	Context context = (gongprotab3) target;
	   	 	   	
	   	 	   	Intent i = new Intent(context.getApplicationContext(), gongprosangse.class);
	   	 	   	
	   	 	   	i.putExtra("gubun", "2");
	   	 	   	// For gubun "2", the code comes from the row's valueTwo field.
	   	 	   	i.putExtra("code", litem.valueTwo);
	   	 	   	
	   	 	   	context.startActivity(i);
	   	 	}
            return;
        case 13:
            if (ClassListFragment.studentAdapter != null) {
	   	 	   	int firstViewIndex = ClassListFragment.studentList.getFirstVisiblePosition();
	   	 	   	
	   	 	   	RollRecord litem = (RollRecord)ClassListFragment.studentAdapter.getItem(position);
	   	 	   	Fragment fragment = (ClassListFragment) target;
	   	 	   	
	   	 	   	Intent i = new Intent(fragment.getActivity().getBaseContext(), gongprosangse.class);
	   	 	   	
	   	 	   	i.putExtra("gubun", "2");
	   	 	   	i.putExtra("code", litem.code);
	   	 	   	
	   	 	   	fragment.startActivity(i);
	   	 	}
            return;
        case 14:
            if (hgrouptab1.adapter != null) {
            	// Saves the list's first visible row in hgrouptab1.mode before the detail screen
            	// opens, so the value is already set when control returns to that screen.
            	hgrouptab1.mode = hgrouptab1.listView.getFirstVisiblePosition();
            	
            	PushItem notice = (PushItem)hgrouptab1.adapter.getItem(position);
            	Context context = (hgrouptab1) target;
        		
        		Intent i = new Intent(context.getApplicationContext(), hNoticeViewsang.class);
        		i.putExtra("notice_num", notice.noticeNum);
        		
        		// A null subject is replaced with a fixed fallback string and a null glName with
        		// an empty string, so the detail screen never receives null under these two keys.
        		i.putExtra("subject", (notice.subject == null)? "관리자":notice.subject);
        		
        		i.putExtra("notice_content", notice.content);
        		i.putExtra("gl_name", (notice.glName == null)? "":notice.glName);
        		i.putExtra("wtime", notice.subject);
        		i.putExtra("sms", notice.sms);
        		i.putExtra("push", notice.push);
        		context.startActivity(i);
        	}
            return;
        case 15:
            if (SentPushFragment.adapter != null) {
            	// Same first-visible-row snapshot as case 14, stored in SentPushFragment.position.
            	SentPushFragment.position = SentPushFragment.listView.getFirstVisiblePosition();
            	PushItem notice = (PushItem)SentPushFragment.adapter.getItem(position);
            	Fragment fragment = (SentPushFragment) target;
        		
        		Intent i = new Intent(fragment.getActivity().getBaseContext(), hNoticeViewsang.class);
        		i.putExtra("notice_num", notice.noticeNum);
        		
        		String wdate = notice.subject;
        		i.putExtra("subject", (notice.subject == null)? "관리자":notice.subject);
        		
        		i.putExtra("notice_content", notice.content);
        		i.putExtra("gl_name", (notice.glName == null)? "":notice.glName);
        		i.putExtra("wtime", wdate);
        		i.putExtra("sms", notice.sms);
        		i.putExtra("push", notice.push);
        		i.putExtra("date", wdate);
        		fragment.startActivity(i);
	      	}
            return;
        case 16:
            if (hgrouptab2.noticeAdapter != null) {
		   	 	
		   	 	// hgrouptab2 keeps its snapshot in scrollPos.
		   	 	hgrouptab2.scrollPos = hgrouptab2.listView.getFirstVisiblePosition();
		   	 	
		   	 	Notice notice = (Notice)hgrouptab2.noticeAdapter.getItem(position);
		   	 	Context context = (hgrouptab2) target;
				
				// Cases 16 and 17 open hNoticeView instead of hNoticeViewsang. Instead of sms and
				// push, they send the Notice's own wtime, its reply value and its writer id.
				Intent i = new Intent(context.getApplicationContext(), hNoticeView.class);
				i.putExtra("notice_num", notice.noticeNum);
				
				i.putExtra("subject", (notice.subject == null)? "관리자":notice.subject);
				
				i.putExtra("notice_content", notice.content);
				i.putExtra("gl_name", (notice.glName == null)? "":notice.glName);
				i.putExtra("wtime", notice.wtime);
				i.putExtra("reply", notice.reply);
				i.putExtra("wid", notice.writerId);
				context.startActivity(i);
			}
            return;
        case 17:
            if (NoticeListFragment.noticeAdapter != null) {
		   	 	
		   	 	int firstViewIndex = NoticeListFragment.noticeList.getFirstVisiblePosition();
		   	 	// NoticeListFragment keeps the snapshot in listPosition; the local copy serves
		   	 	// only this assignment.
		   	 	NoticeListFragment.listPosition = firstViewIndex;
		   	 	
		   	 	Notice notice = (Notice)NoticeListFragment.noticeAdapter.getItem(position);
		   	 	Fragment fragment = (NoticeListFragment) target;
				
				Intent i = new Intent(fragment.getActivity().getBaseContext(), hNoticeView.class);
				i.putExtra("notice_num", notice.noticeNum);
				
				i.putExtra("subject", (notice.subject == null)? "관리자":notice.subject);
				
				i.putExtra("notice_content", notice.content);
				i.putExtra("gl_name", (notice.glName == null)? "":notice.glName);
				i.putExtra("wtime", notice.wtime);
				i.putExtra("reply", notice.reply);
				i.putExtra("wid", notice.writerId);
				fragment.startActivity(i);
			}
            return;
        case 18:
            if (sResearchList.researchAdapter != null) {
	   	 	   	int firstViewIndex = sResearchList.researchListView.getFirstVisiblePosition();
	   	 	   	
	   	 	   	ResearchListItem rlitem = (ResearchListItem)sResearchList.researchAdapter.getItem(position);
	   	 	   	Activity activity = (sResearchList) target;
	   	 	   	
	   			// Like cases 0 and 1, returns the picked research number to the caller through the
	   			// launching intent, then closes the screen.
	   			Intent i = activity.getIntent();
	   			i.putExtra("research_num", rlitem.researchNum);
	   			activity.setResult(Activity.RESULT_OK, i);
	   			activity.finish();
	   	 	}
            return;
        case 19:
            if (sangse.listAdapter != null) {
	   	 	   	SangseStudentItem litem = (SangseStudentItem)sangse.listAdapter.getItem(position);
	   	 	   	Context context = (sangse) target;
	   	 	   	
	   	 	   	// Opens the private database "xid_menu", creating it if it does not exist. It is
	   	 	   	// closed below, after both cursors.
	   	 	   	SQLiteDatabase db = context.openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
	 	            
        	    String [] psstr = null;
        	    String [] psstr2 = null;
	 		    
	 		    // First lookup: the sdcode of the subject whose scode equals this screen's
	 		    // classId. Only the first matching row is read.
	 		    Cursor cursor = db.rawQuery("select sdcode from roll_book_subject where scode=?", new String[] {String.valueOf(sangse.classId)});
	 		    
	 		    // If the class has no row, psstr stays null and the tap opens nothing.
	 		    if (cursor.getCount()>0) {
	 		    	cursor.moveToFirst();
	 		    	String sdcode = cursor.getString(0);

	               	// Second lookup: every rollbook subject that shares that sdcode, ordered by
	               	// start time, so the arrays built below list the sessions in time order.
	               	Cursor cursor2 = db.rawQuery("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode=? order by sstarttime", new String[] {String.valueOf(sdcode)});
	               	
			       	// On an empty cursor moveToFirst returns false. The count check then skips the
			       	// loop and leaves both arrays null.
			       	cursor2.moveToFirst();
	 		    
				   	if (cursor2.getCount()>0) {
				    	// psstr and psstr2 are parallel arrays: index j holds one session's scode
				    	// and its time-range text.
				    	psstr = new String[cursor2.getCount()];
				   		psstr2 = new String[cursor2.getCount()];
	
					  	for(int j=0; j<cursor2.getCount(); j++){
					  		psstr[j] = cursor2.getString(0);
					  		// builds "start ~ end" from the start and end time columns
					  		StringBuilder start = new StringBuilder();
					  		// The start time is built from column 1 in two calls, given the ranges
					  		// 0–2 and 2–4, with ":" appended between them. Column 2 is handled the
					  		// same way for the end time, and RequestHelper.d joins the two parts
					  		// with " ~ ".
					  		RequestHelper.appendColumnPart(cursor2, 1, 0, 2, start);
					  		String s = RequestHelper.appendColumnPartToString(cursor2, 1, 2, 4, start.append(":"));
					  		StringBuilder end = new StringBuilder();
					  		RequestHelper.appendColumnPart(cursor2, 2, 0, 2, end);
					  		psstr2[j] = RequestHelper.d(s, " ~ ",
					  				RequestHelper.appendColumnPartToString(cursor2, 2, 2, 4, end.append(":")));
					  		
					  		// Advancing last keeps each pass reading its own row, and the loop
					  		// runs exactly getCount times.
					  		cursor2.moveToNext();
					  	}
				   	}
				   	cursor2.close();
	 		    
	 		    }
	 		    
	 		    // The database is closed before any screen starts. The arrays hold plain strings,
	 		    // so the intent does not depend on the closed cursors.
	 		    cursor.close();
	 		    db.close();
	   	 	    // Opens sangsesub only when the class has at least two sessions and the user type
	   	 	    // is not 1. Example: three rollbook rows give arrays of length 3 and the screen
	   	 	    // opens; one row gives length 1 and nothing happens.
	   	 	    if (psstr != null && psstr.length>1) {
	   	 	    	if (Xidstory_main.userType!=1) {
		   	 	    	// The first visible row is stored in sangse.encodedCode only on this path.
		   	 	    	sangse.encodedCode = sangse.listView.getFirstVisiblePosition();
		 	            Intent i = new Intent(context.getApplicationContext(), sangsesub.class);
		 	            i.putExtra("gubun", sangse.category);
		 	    	    i.putExtra("uid", litem.userId);
		 	    	    i.putExtra("rno", litem.rno);
		 	    	    i.putExtra("classname", sangse.className);
	
		 	            // Both arrays go out as String[] extras, under sclass and stime.
		 	            i.putExtra("sclass", psstr);
		 	            i.putExtra("stime", psstr2);
		 	            
		 	            context.startActivity(i);
	   	 	    	}
	   	 	    }
	 	   	}
            return;
        case 20:
            if (sganggrouptab2.adapter != null) {
            	int mode = sganggrouptab2.listView.getFirstVisiblePosition();
        		
            	// Each field of the offered-course row is copied into its own extra for
            	// sganggrouptab3; the receiving screen gets only the fields listed here.
            	OfferedCourseItem assignment = (OfferedCourseItem)sganggrouptab2.adapter.getItem(position);
            	Context context = (sganggrouptab2) target;
        		
        		Intent i = new Intent(context.getApplicationContext(), sganggrouptab3.class);
        		i.putExtra("sugang_code", assignment.sugangCode);
        		i.putExtra("sugang_name", assignment.sugangName);
        		i.putExtra("sugang_info_num", assignment.sugangInfoNum);
        		i.putExtra("professor_name", assignment.professorName);
        		i.putExtra("class_room", assignment.classRoom);
        		i.putExtra("sugang_string_time", assignment.sugangStringTime);
        		i.putExtra("sugang_starttime", assignment.sugangStartTime);
        		i.putExtra("sugang_endtime", assignment.sugangEndTime);
        		i.putExtra("sugang_sub_code", assignment.sugangSubCode);
        		i.putExtra("sugang_startdate", assignment.sugangStartDate);
        		i.putExtra("sugang_enddate", assignment.sugangEndDate);
        		i.putExtra("sugang_department_name", assignment.departmentName);
        		i.putExtra("sugang_department_code", assignment.departmentCode);
        		i.putExtra("sugang_grade", assignment.grade);
        		i.putExtra("s_startdate", assignment.sStartDate);
        		i.putExtra("s_enddate", assignment.sEndDate);
        		i.putExtra("s_max_number", assignment.sMaxNumber);
        		i.putExtra("kind", assignment.kind);
        		context.startActivity(i);
        	}
            return;
        case 21:
            if (sgrouptab1.m_ResearchAdapter != null) {
            	int mode = sgrouptab1.plist.getFirstVisiblePosition();
        		
            	CountItem research = (CountItem)sgrouptab1.m_ResearchAdapter.getItem(position);
            	Context context = (sgrouptab1) target;
        		
        		Intent i = new Intent(context.getApplicationContext(), hResearchViewsang.class);
        		// Only the research number is passed; the row's other data stays behind.
        		i.putExtra("researchnum", research.researchNum);
        		context.startActivity(i);
        	}
            return;
        case 22:
            if (sgrouptab2.panel_kindlist_Adapter != null) {
            	// Stored in sgrouptab2.intPos before the research view opens.
            	sgrouptab2.intPos = sgrouptab2.pklist.getFirstVisiblePosition();
            	ReceivedSurveyItem research = (ReceivedSurveyItem)sgrouptab2.panel_kindlist_Adapter.getItem(position);
            	Context context = (sgrouptab2) target;
        		
        		// Opens ResearchView2 with the survey's research number and kind.
        		Intent i = new Intent(context.getApplicationContext(), ResearchView2.class);
        		i.putExtra("researchnum", research.researchNum);
        		i.putExtra("kind", research.kind);
        		context.startActivity(i);
        	}
            return;
        case 23:
                // 설문/퀴즈
                if (sgrouptab3.MLAITEM4 == null) {
                    return;
                }
                // The first visible row is stored before the answered check, so it is updated
                // whether or not a screen opens.
                sgrouptab3.selectIndex = sgrouptab3.lv.getFirstVisiblePosition();
                LectureItem item_quiz = (LectureItem)sgrouptab3.MLAITEM4.getItem(position);

                // Only the exact string "1" counts as answered; any other value opens
                // ResearchView2, while a null answered throws here.
                boolean isChecked = item_quiz.answered.equals("1");
                sgrouptab3 quizScreen = (sgrouptab3) target;

                if (isChecked) {
                    // An answered row only shows a toast through the screen's showToast, and
                    // nothing is launched.
                    quizScreen.showToast("이미 응답한 평가입니다.");
                } else {
                    // Besides research number and kind, the row's lecture list number, subject
                    // code and class go along.
                    Intent research_quiz_intent = new Intent(quizScreen.getApplicationContext(), ResearchView2.class);
                    research_quiz_intent.putExtra("researchnum", item_quiz.researchNum);
                    research_quiz_intent.putExtra("lecture_list_num", item_quiz.lectureListNum);
                    research_quiz_intent.putExtra("sugang_sub_code", item_quiz.sugangSubCode);
                    research_quiz_intent.putExtra("sugang_class", item_quiz.sugangClass);
                    research_quiz_intent.putExtra("kind", item_quiz.kind);
                    quizScreen.startActivity(research_quiz_intent);
                }
                return;
            
        case 24:
                // 설문 퀴즈
                if (sgrouptab4.MLAITEM4 == null) {
                    return;
                }
                // Stored in sgrouptab4.selectIndex before either outcome.
                sgrouptab4.selectIndex = sgrouptab4.lv.getFirstVisiblePosition();
                SurveyQuizItem item_survey = (SurveyQuizItem)sgrouptab4.MLAITEM4.getItem(position);

                boolean is_survey_checked = item_survey.answered.equals("1");
                sgrouptab4 surveyScreen = (sgrouptab4) target;
                if (is_survey_checked) {
                    // sgrouptab4.mode picks the toast text: "5" selects the first already-answered
                    // message, and any other mode selects the second.
                    if (sgrouptab4.mode.equals("5")) {
                        surveyScreen.showToast("이미 응답한 설문입니다.");
                    } else {
                        surveyScreen.showToast("이미 응답한 퀴즈입니다.");
                    }
                } else {
                    // Unanswered rows open ResearchView5 and pass the screen's mode as gubun, so
                    // the same mode value reaches the next screen.
                    Intent survey_quiz_intent = new Intent(surveyScreen.getApplicationContext(), ResearchView5.class);
                    survey_quiz_intent.putExtra("researchnum", item_survey.researchNum);
                    survey_quiz_intent.putExtra("kind", item_survey.kind);
                    survey_quiz_intent.putExtra("gubun", sgrouptab4.mode);
                    surveyScreen.startActivity(survey_quiz_intent);
                }
                return;
            
        case 25:
        	if (sub1sub.adapter != null) {
	        		// i starts null and is set only by the branches below. gubunType is a
	        		// screen-wide string read from sub1sub, so it picks the target for every row.
	        		Intent i=null;
		  	   		
		  	   		LectureInfo litem = (LectureInfo)sub1sub.adapter.getItem(position);
		  	   		Context context = (sub1sub) target;
		  	   		
		  	   		if (Xidstory_main.userType == 0 || Xidstory_main.userType == 2) {
		  	   			if (sub1sub.gubunType.equals("1")) {
			    			// For user types 0 and 2, code "1" opens sub1 with the row's note,
			    			// tags and type sent as cgubun, classids and timet.
			    			i = new Intent(context.getApplicationContext(), sub1.class);
			    			i.putExtra("gubun", sub1sub.gubunType);
			    			i.putExtra("cgubun", litem.note);
			    			i.putExtra("classids", litem.tags);
			    			i.putExtra("timet", litem.type);
			    		} else if (sub1sub.gubunType.equals("2")) {
			    			i = new Intent(context.getApplicationContext(), sub2.class);
			    			i.putExtra("gubun", sub1sub.gubunType);
			    		} else if (sub1sub.gubunType.equals("3")) {
				    			i = new Intent(context.getApplicationContext(), sub3.class);
				    			i.putExtra("gubun", sub1sub.gubunType);
		  	     	    } 
		  	   		} else {
		  	   			if (sub1sub.gubunType.equals("1")) {
			    			i = new Intent(context.getApplicationContext(), sub1.class);
			    			i.putExtra("gubun", sub1sub.gubunType);
			    		} else if (sub1sub.gubunType.equals("2")) {
			    			 i = new Intent(context.getApplicationContext(), sub2.class);
		  	   		   		 i.putExtra("gubun", sub1sub.gubunType);
		  	   		   		
			    		} else if (sub1sub.gubunType.equals("3")) {
			    			// Other user types with gubunType "3" open sangse with the
			    			// screen-level sub1sub.sngh, not a value from the clicked row.
			    			i = new Intent(context.getApplicationContext(), sangse.class);

		    	                    i.putExtra("gubun", "indi");
			                    i.putExtra("roomno", "0");
			                    i.putExtra("uid", Xidstory_main.userId);
			                    i.putExtra("uname", Xidstory_main.userName);
			                    i.putExtra("sclass", sub1sub.sngh);
			    			
			    		}
		  	   		}
		  	   		// The row's id and name go out as classid and classname on whichever intent
		  	   		// was chosen.
		  	   		i.putExtra("classid", litem.id);
		    		i.putExtra("classname", litem.name);
		    		context.startActivity(i);
        	 }
	            
          return;
        default:
            return;
        }
    }
}
