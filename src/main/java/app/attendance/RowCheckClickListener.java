/*
 * Handles checkbox clicks in list rows for several screens, with kind choosing which screen's
 * static state is changed. Kind 0 rewrites the comma-separated answer string of the first ItemData
 * in ResearchView5.items and then refreshes its holder. Kinds 1 and 2 first ask the host whether
 * the row's entry is blocked. If it is, they show a reused toast and uncheck the box; otherwise
 * they store the check in a static flag array and show a layout while any flag is set. Other kinds
 * mark or clear one column of sangsenew items, only while it is in edit mode.
 */
package app.attendance;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lormeno.shu_abookn.ResearchView5;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.gongstudtab1;
import com.lormeno.shu_abookn.sangsenew;

/**
 * kind selects the click behaviour. The four-argument constructor always uses kind 0, with o an
 * EditText and o1 an OptionInfo. Other callers must pass the o and o1 types that the matching
 * case casts to.
 */
public final class RowCheckClickListener implements View.OnClickListener {
   public final CheckBox tv;
   public final int position;
   public final Object o;
   public final Object o1;
   /**
    * Set once at construction and switched on for every click, so o and o1 must match the casts
    * made in that case.
    */
   public final int kind;
   
   public RowCheckClickListener(CheckBox tv,int position,OptionInfo answer, EditText edit){
	   this.kind=0;
	   this.tv=tv;
	   this.position=position;
	   this.o1=answer;
	   this.o=edit;
   }
   
   public RowCheckClickListener(Object o,Object o1,CheckBox tv,int position,int kind){
	   this.kind=kind;
	   this.o=o;
	   this.o1=o1;
	   this.tv=tv;
	   this.position=position;
   }
   
   
   @Override
   public void onClick(final View view) {
	   switch(kind){
	   case 0: {
		   // Always the first entry of the static items list; position only decides which option
		   // number is added or removed.
		   final ItemData qitem = (ItemData)ResearchView5.items.get(0);
		   if(tv.isChecked()) {
				 String temp = "";
				 boolean grflag;
				 int answer_;
				 // Single-choice path: when date is "0" or this option's answerNumber is "0", the
				 // answer becomes just this option, numbered from 1.
				 if(qitem.date.equals("0") || ((OptionInfo)o1).answerNumber.equals("0")){
					 temp = Integer.toString(position+1);
				 }
				 else {
					((EditText)o).setText("");
					temp="";
					// Multi-choice path: keep earlier picks whose answerNumber is not "0", then
					// append this one. For example, with answer "2,5", option 2 grouped and option
					// 5 not, checking position 3 gives "2,4".
					String ans[] = qitem.answer.split(",");
					if(ans.length>0){
						
						if(!qitem.answer.equals("")){
							for(int j=0;j<ans.length;j++){
								if(!ans[j].equals("")) answer_ = Integer.parseInt(ans[j]);
								else answer_=0;
								
								grflag=false;
								
								
								// answer_ is 1-based, so option n is looked up at unusedList index
								// n-1.
								if(!((OptionInfo)ResearchView5.unusedList.get(answer_-1)).answerNumber.equals("0")) grflag=true;
								else grflag=false;
								
								
								if(grflag){ 
									if(temp.equals("")) temp=ans[j];
									else temp=temp+","+ans[j];
								}
							}
						}
					}
					if(!temp.equals("")){
						temp=temp+","+Integer.toString(position+1);
					}
					else temp=Integer.toString(position+1);
				 }
				 
				 qitem.answer=temp;
			} else {
				 String temp="";
				 int answer_;
				 // When date is "0", unchecking leaves temp empty, so the whole answer is cleared.
				 if(!qitem.date.equals("0")){
					 String ans[] = qitem.answer.split(",");
					 if(ans.length>0){
						if(!qitem.answer.equals("")){
							temp="";
							for(int j=0;j<ans.length;j++){
								
								if(!ans[j].equals("")) answer_ = Integer.parseInt(ans[j]);
								else answer_ = 0;
								
								// Drops this option's number and keeps the rest, each followed by
								// a comma. For example, "2,4" unchecked at position 1 gives "4,".
								if(answer_-1!=position&&ans[j]!=""){
									if(temp.equals("")) temp=ans[j]+",";
									else temp=temp+ans[j]+",";
								}
							}
						}
					}
				 }
				 qitem.answer=temp;
			}
			
			// Redraws the option rows so they show the rewritten answer.
			ResearchView5.unusedHolder.notifyDataSetChanged();
			break;
	   }
	   case 1: {
		   // A true result means this entry can no longer be chosen, so the click is undone
		   // instead of recorded.
		   if(((gongstudtab1)((NoticeAdapter)o).host).updateSugangValid(((GongstudTab1SessionItem)o1).value1)){
			   // One static Toast is created on first use and then reused with new text.
			   if(gongstudtab1.toast==null){
				   gongstudtab1.toast = Toast.makeText(((gongstudtab1)((NoticeAdapter)o).host).getApplicationContext(), "선택한 과목은 더이상 유고결석 신청을 할 수 없습니다.", Toast.LENGTH_SHORT);
			   }
			   else{
				   gongstudtab1.toast.setText("선택한 과목은 더이상 유고결석 신청을 할 수 없습니다.");
			   }
			   gongstudtab1.toast.show();
			   tv.setChecked(false);
		   }
		   else{
			   if(tv.isChecked()) {
				   gongstudtab1.std_chk[position]=true;
			   }
			   else
			   {
 			       gongstudtab1.std_chk[position]=false;
 			   }
			   // emptyLayout stays visible while at least one flag is set.
			   int cnt=0;
			   for(int k=0;k<gongstudtab1.std_chk.length;k++){
				   if(gongstudtab1.std_chk[k]==true) cnt++;
			   }
				
			    if(cnt>0) {
			    	gongstudtab1.emptyLayout.setVisibility(View.VISIBLE);
			    }
			    else {
			    	gongstudtab1.emptyLayout.setVisibility(View.GONE);
			    }
		   }
		   break;
	   }
	   case 2: {
		   // Same flow as kind 1, but the host is a SugangFragment checked by weekInfoNum, and the
		   // flags live in SugangFragment.checkedFlags.
		   if(((SugangFragment)((NoticeAdapter)o).host).updateValidity(((RecordItem)o1).weekInfoNum)){
			   if(SugangFragment.weekToast==null){
				   SugangFragment.weekToast = Toast.makeText(((SugangFragment)((NoticeAdapter)o).host).getActivity(), "선택한 과목은 더이상 유고결석 신청을 할 수 없습니다.", Toast.LENGTH_SHORT);
			   }
			   else{
				   SugangFragment.weekToast.setText("선택한 과목은 더이상 유고결석 신청을 할 수 없습니다.");
			   }
			   SugangFragment.weekToast.setGravity(Gravity.CENTER, 0, 100);
			   SugangFragment.weekToast.show();
			   tv.setChecked(false);
		   }
		   else{
			   if(tv.isChecked()) {
				   SugangFragment.checkedFlags[position]=true;
			   }
			   else
			   {
				   SugangFragment.checkedFlags[position]=false;
			   }
			   int cnt=0;
			   for(int k=0;k<SugangFragment.checkedFlags.length;k++){
				   if(SugangFragment.checkedFlags[k]==true) cnt++;
			   }
				
			    if(cnt>0) {
			    	SugangFragment.validLayout.setVisibility(View.VISIBLE);
			    }
			    else {
			    	SugangFragment.validLayout.setVisibility(View.GONE);
			    }
		   }
		   break;
	   }
	   default: {
		   // The click changes nothing unless checkWeekAccess on o1, cast to String, returns 1.
		   if(Xidstory_main.checkWeekAccess((String)o1) != 1) break;
		   // Outside editMode 1, the checkbox toggles but no flags change.
		   if(((sangsenew)((ModeExpandableAdapter)o).activity).editMode==1){
				if(tv.isChecked()){
					
					sangsenew.groupExpandedStates[position]=true;
					
					// itemList holds groupList.size() items per row, so this group's items sit at
					// position, position+size, and so on. With 3 groups and 6 items, position 1
					// marks indices 1 and 4. Any remainder left by the integer division is
					// skipped.
					for(int jfor=0;jfor<sangsenew.itemList.size()/sangsenew.groupList.size();jfor++){
						
						String result=sangsenew.itemList.get(((sangsenew.groupList.size()*jfor)+position)).weekInfoNum;	
						sangsenew.checkedItems[(sangsenew.groupList.size()*jfor)+position] = true;
					}					
					
				}
				else
				{
					sangsenew.groupExpandedStates[position]=false;      // 초기화
					for (int jfor = 0; jfor < sangsenew.itemList.size()/sangsenew.groupList.size(); jfor++) 
						sangsenew.checkedItems[(sangsenew.groupList.size()*jfor)+position]=false;      // 초기화
				}

				sangsenew.adapter.notifyDataSetChanged(); // 새로고침
				((sangsenew)((ModeExpandableAdapter)o).activity).getClass();
				// Called after the flags are written so the count includes this click.
				sangsenew.updateSelectionCount();
		   }
		   break;
	   }
	   }
   }
}
