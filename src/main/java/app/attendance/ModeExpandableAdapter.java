/*
 * Feeds an ExpandableListView from static data held on one of six screens, chosen by mode: 0 reads
 * MyOption_New.groups, 1 the hnoticesearch arrays, 2 the sangsenew lists, 3 the sresearchsearch
 * arrays, 4 the sub2 lists, and any other value the sub3 lists. Each adapter callback switches on
 * mode and reads that screen's static fields directly, so the screen has to fill them before the
 * list first asks for counts or views. The view builders cast activity to the screen class of the
 * current mode. Modes 2, 4 and the default keep children in one flat list indexed
 * child*groupCount+group and share that list evenly among groups. Rows are inflated once and
 * refilled on reuse, and per-row listener objects take the clicks.
 */
package app.attendance;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormeno.shu_abookn.MyOption_New;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.hnoticesearch;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sresearchsearch;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

/**
 * Answers every BaseExpandableListAdapter callback with one switch on mode; ids are plain
 * positions, and hasStableIds and isChildSelectable answer true in every mode.
 */
public final class ModeExpandableAdapter extends BaseExpandableListAdapter {
	// selects which screen's data this adapter shows; any value above 4 means sub3
	public final int mode;
	/**
	 * The screen that owns the list; each mode casts it to its own screen class to inflate layouts
	 * and read resources, so a mode paired with another screen's activity fails with
	 * ClassCastException.
	 */
	public final Activity activity;

	/**
	 * Only stores the screen and mode; no data is read here, so the screen's static lists may be
	 * filled after construction as long as they are ready before the list asks for counts.
	 */
	public ModeExpandableAdapter(Activity activity2, int i) {
		mode = i;
		this.activity = activity2;
	}

	/**
	 * Builds the mode 4 group row from sub2: the group title, one line of attendance totals summed
	 * over the group's children, a week button and the expand icon. The isExpanded flag is not
	 * read; the icon follows sub2's parentState array instead.
	 */
	private final View getScoreGroupView(int groupType, boolean isExpanded, View view, ViewGroup viewgroup) {
		TextView sumTextView;
		sub2 submit2 = (sub2) activity;
		if (view == null) {
			// A new row is inflated only when the list has no view to reuse; a reused view is
			// refilled below, so each field has to be set again on every call.
			LayoutInflater layoutinflater = (LayoutInflater) submit2.getSystemService("layout_inflater");
			view = layoutinflater.inflate(2131296438, null);
		}

		TextView text = (TextView) view.findViewById(2131165500);
		sumTextView = (TextView) view.findViewById(2131166486);
		ImageView imageView = (ImageView) view.findViewById(2131165937);
		Button button = (Button) view.findViewById(2131165752);
		// A focusable button inside a list row takes the touch focus from the row, so focus is
		// turned off to keep group clicks reaching the list.
		button.setFocusable(false);
		ScoreItem classslot = (ScoreItem) sub2.groupList.get(groupType);
		if (text != null) {
			text.setText(classslot.title);
		}
		if (sumTextView != null) {
			// Clearing first matters because the totals are appended below; without it a reused
			// view would keep the totals of the group it showed before.
			sumTextView.setText("");
			int attendi=0;
			int delayi=0;
			int absenti=0;
			// Children are ordered by child position first, then group, so child f of this group
			// sits at f*groupCount+groupType. With 3 groups and 12 children the loop runs 4 times
			// and, for group 1, reads elements 1, 4, 7 and 10. Each count string goes through
			// Integer.parseInt, so a non-numeric count throws NumberFormatException and the row is
			// not built.
			for(int f=0;f<sub2.childList.size()/sub2.groupList.size();f++){
				ScoreItem classslot2 = (ScoreItem) sub2.childList.get(f*sub2.groupList.size()+groupType);
				attendi+=Integer.parseInt(classslot2.attendCount);
				delayi+=Integer.parseInt(classslot2.lateCount);
				absenti+=Integer.parseInt(classslot2.absentCount);
			}
			SpannableStringBuilder ssb;
			// The three labels each begin with two spaces so they stay apart once appended into
			// one TextView; each colour span starts at index 1, leaving the first space
			// uncoloured.
			String totalScoreS="  출석:"+Integer.toString(attendi);
			String attendScoreS="  지각,조퇴:"+Integer.toString(delayi);
			String movementScoreS="  결석:"+Integer.toString(absenti);
			ssb = new SpannableStringBuilder(totalScoreS); 
			// Each total gets its own colour span; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
			// either end of a span from taking its colour.
			ssb.setSpan(
			new ForegroundColorSpan(Color.parseColor("#93c214")), // 글씨색
			1, // start
			totalScoreS.length(),               // end
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder ssb1 = new SpannableStringBuilder(attendScoreS); 
			ssb1.setSpan(
				new ForegroundColorSpan(Color.parseColor("#000000")), // 글씨색
				1, // start
				attendScoreS.length(),               // end
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder ssb2 = new SpannableStringBuilder(movementScoreS); 
			ssb2.setSpan(
				new ForegroundColorSpan(Color.parseColor("#F19A17")), // 글씨색
				1, // start
				movementScoreS.length(),               // end
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sumTextView.append(ssb);
			sumTextView.append(ssb1);
			sumTextView.append(ssb2);
		}
		// The button label is the group's week value followed by a string resource, joined with no
		// separator.
		button.setText(classslot.week+submit2.getText(2131493246).toString());
		if (imageView != null) {
			int f=groupType+1;
			// The accessibility description counts from one, so group 0 is announced as "1 번째 항목
			// 펼쳐보기".
			imageView.setContentDescription(Integer.toString(f) + " 번째 항목 펼쳐보기");
			// The toggle listener gets this adapter, the group position and 0; the default mode's
			// group rows pass 1 to the same listener class.
			imageView.setOnClickListener(new GroupToggleListener(this,groupType,0));
			// parentState holds 1 for a group the screen marks as open; any other value shows the
			// other icon.
			if(submit2.parentState[groupType]==1)
				imageView.setImageResource(2131100210);
			else
				imageView.setImageResource(2131100209);
		}
		return view;
	}

	/**
	 * Returns the model object behind a child row from the same storage the matching getChildView
	 * branch reads. For modes 2, 4 and the default the flat index is j*groupCount+i, so with 5
	 * groups child 1 of group 2 is element 7; modes 1 and 3 return the text from a two-dimensional
	 * array.
	 */
	@Override
	public final Object getChild(int i, int j) {
		Object obj;
		switch(mode) {
		case 0:
			obj = ((OptionItemGroup)MyOption_New.groups.get(i)).messages.get(j);
			break;

		case 1:
			obj = hnoticesearch.childNamesDefault[i][j];
			break;

		case 2:
			obj = sangsenew.itemList.get(j * sangsenew.groupList.size() + i);
			break;

		case 3:
			obj = sresearchsearch.sampleGroups[i][j];
			break;
			
		case 4:
			obj = sub2.childList.get(j * sub2.groupList.size() + i);
			break;
			
		default:
			obj = sub3.childList.get(j * sub3.groupList.size() + i);
			break;
		}
		return obj;
	}

	/**
	 * Every branch, including the default and case 5, returns the child position j, so child ids
	 * are positions within their group.
	 */
	@Override
	public final long getChildId(int i, int j) {
		long l;
		switch(mode) {
		default:
			l = j;
			break;

		case 0:
			l = j;
			break;

		case 1:
			l = j;
			break;

		case 2:
			l = j;
			break;

		case 3:
			l = j;
			break;
			
		case 4:
			l = j;
			break;
			
		case 5:
			l = j;
			break;
		}
		return l;
	}

	/**
	 * Builds or refills one child row for the current mode. Each branch inflates a layout only
	 * when view is null, otherwise rewrites the reused view, and hands the result back through
	 * view1.
	 */
	@Override
	public final View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup) {
		View view1;
		view1 = null;
		switch(mode) {
		case 0: {
			if(view == null) {
				LayoutInflater layoutinflater14 = (LayoutInflater)((MyOption_New)activity).getSystemService("layout_inflater");
				view1 = layoutinflater14.inflate(2131296361, null);
			} else {
				view1 = view;
			}
			// The option is read from the same group list getChild uses; a null entry leaves a
			// reused view's old text in place.
			OptionItem option = (OptionItem)((OptionItemGroup)MyOption_New.groups.get(i)).messages.get(j);
			if(option != null) {
				TextView textview = (TextView)view1.findViewById(2131165594);
				if(textview != null)
					textview.setText(option.text);
			}
			break;
		}

		case 1: {
			hnoticesearch snotice = (hnoticesearch)activity;
			if(view == null) {
				LayoutInflater layoutinflater = (LayoutInflater)snotice.getSystemService("layout_inflater");
				view1 = layoutinflater.inflate(2131296468, null);
			} else {
				view1 = view;
			}
			LinearLayout childRowLayout = (LinearLayout)view1.findViewById(2131165766);
			TextView textView = (TextView)view1.findViewById(2131166184);
			CheckBox checkBox = (CheckBox)view1.findViewById(2131166156);
			ImageView imageView = (ImageView)view1.findViewById(2131165937);
			// Three bitmaps are decoded from resources on each bind; the status test below picks
			// one of the first two and child 0 overrides both with the third.
			Bitmap sendOkImg = BitmapFactory.decodeResource(snotice.getResources(), 2131100130);
			Bitmap sendFailImg = BitmapFactory.decodeResource(snotice.getResources(), 2131100131);
			Bitmap mImageNull = BitmapFactory.decodeResource(snotice.getResources(), 2131100208);
			// The status is compared as text: "SMS" or the four-letter string "null" selects the
			// second bitmap, any other value the first. A null entry in childStatus would throw
			// here.
			if(((hnoticesearch.childStatus[i][j].equals("SMS")) || hnoticesearch.childStatus[i][j].equals("null"))) {
				imageView.setImageBitmap(sendFailImg);
			} else {
				imageView.setImageBitmap(sendOkImg);
			}
			// Child 0 always shows the third bitmap whatever its status, and below it also gets
			// the grey background and blue text that other children do not.
			if(j==0){
				imageView.setImageBitmap(mImageNull);
			}
			// A new listener is attached on each bind, replacing the one a reused checkbox
			// carried; it receives the checkbox, both positions and 0, while mode 3 passes 1.
			checkBox.setOnClickListener(new SelectionCheckListener(checkBox,i,j,0));
			if(j==0 ){ 
				childRowLayout.setBackgroundColor(Color.parseColor("#E7E7E7"));
				textView.setTextColor(Color.BLUE);
			} else{ 
				childRowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				textView.setTextColor(Color.BLACK);
			}
			// The tick is restored from hnoticesearch.expandedState on every bind, because a
			// reused checkbox would otherwise keep the tick of the row it showed before.
			checkBox.setChecked(hnoticesearch.expandedState[i][j]);
			textView.setText(hnoticesearch.childNamesDefault[i][j]);
			break;
		}

		case 2: {
			sangsenew classView = (sangsenew)activity;
			if (view == null) {
				LayoutInflater layoutinflater1 = (LayoutInflater) classView.getSystemService("layout_inflater");
				view1 = layoutinflater1.inflate(2131296412, null);
			} else {
				view1 = view;
			}
			// Child j of group i is read from the flat item list at j*groupCount+i; with 4 groups,
			// child 2 of group 1 is element 9. A null entry skips all refilling, and the view is
			// returned as it was.
			final LectureRecord itemChild = sangsenew.itemList.get(j * sangsenew.groupList.size() + i);
			if (itemChild != null) {
				TextView textView1 = (TextView)view1.findViewById(2131166246);
				TextView textView2 = (TextView)view1.findViewById(2131165881);
				TextView textView3 = (TextView)view1.findViewById(2131166203);
				Button conditionButton = (Button)view1.findViewById(2131166205);
				LinearLayout linearlayout = (LinearLayout)view1.findViewById(2131165523);
				((LinearLayout)view1.findViewById(2131166825))
						.setContentDescription(Integer.toString(i)+"-"+ Integer.toString(j) + "번째항목");
				// Both content descriptions use zero-based positions joined by a dash, so group 0,
				// child 2 reads "0-2번째항목" and "0-2번째 출결현황".
				conditionButton.setContentDescription(Integer.toString(i)+"-"+ Integer.toString(j) + "번째 출결현황");
				LinearLayout studenttitle = (LinearLayout)view1.findViewById(2131166827);
				LinearLayout studenttitle2 = (LinearLayout)view1.findViewById(2131166826);
				LinearLayout AlinearLayout = (LinearLayout)view1.findViewById(2131166837);
				LinearLayout lin = (LinearLayout)view1.findViewById(2131166101);
				LinearLayout lin_bor = (LinearLayout)view1.findViewById(2131165228);
				String week = itemChild.weekText;
				
				// Five layouts share one visibility. For user type 2 they hide when hasEnrollment
				// returns 0 for the week's id, and in indi_profess lists the week-text test then
				// replaces that result. For user type 1 only the week-text test applies; for any
				// other user type the layouts keep whatever visibility the view already had.
				if(Xidstory_main.userType==2){
					int visibility = Xidstory_main.hasEnrollment(itemChild.weekInfoNum) == 0 ? View.GONE : View.VISIBLE;
					studenttitle.setVisibility(visibility);
					studenttitle2.setVisibility(visibility);
					AlinearLayout.setVisibility(visibility);
					lin.setVisibility(visibility);
					lin_bor.setVisibility(visibility);
					if(sangsenew.listType.equals("indi_profess")){
						// Only a week text of exactly "00월 00일" hides the layouts; any other text
						// shows them.
						visibility = week.equals("00월 00일") ? View.GONE : View.VISIBLE;
						studenttitle.setVisibility(visibility);
						studenttitle2.setVisibility(visibility);
						AlinearLayout.setVisibility(visibility);
						lin.setVisibility(visibility);
						lin_bor.setVisibility(visibility);
					}
				}else if(Xidstory_main.userType==1){
					int visibility = week.equals("00월 00일") ? View.GONE : View.VISIBLE;
					studenttitle.setVisibility(visibility);
					studenttitle2.setVisibility(visibility);
					AlinearLayout.setVisibility(visibility);
					lin.setVisibility(visibility);
					lin_bor.setVisibility(visibility);
				}
				Button dayButton;
				dayButton = (Button)view1.findViewById(2131166208);
				Button dayButton2;
				dayButton2 = (Button)view1.findViewById(2131166209);
				Button dayButton3;
				dayButton3 = (Button)view1.findViewById(2131166210);
				Button dayButton4;
				dayButton4 = (Button)view1.findViewById(2131166211);
				LinearLayout attendLayout = (LinearLayout)view1.findViewById(2131166101);
				ImageView image_mask = (ImageView)view1.findViewById(2131165317);
				CheckBox checkBox = (CheckBox)view1.findViewById(2131166157);
				// The buttons and checkbox inside the child row are made non-focusable so the row
				// itself still receives list clicks.
				conditionButton.setFocusable(false);
				checkBox.setFocusable(false);
				dayButton.setFocusable(false);
				dayButton2.setFocusable(false);
				dayButton3.setFocusable(false);
				dayButton4.setFocusable(false);
				
				// The tick comes from sangsenew.checkedItems at the same flat index as the item,
				// so that array has to be at least as long as itemList.
				checkBox.setChecked(sangsenew.checkedItems[j * sangsenew.groupList.size() + i]);
				checkBox.setOnClickListener(new CheckBoxClickListener(this,checkBox,i,j));

				if (null != textView1) {
					textView1.setText(week);
				}
				if (textView2 != null ) {
					String day = itemChild.dayText;
					// A day text that is null or at most four characters is replaced by
					// classTimes[j] when that array has an entry for j; with no such entry the
					// view keeps its previous text. A day text of five or more characters is shown
					// unchanged.
					if ((day == null) || (day.length()<=4)) {
						String[] classTimes = sangsenew.classTimes;
						if(classTimes != null && classTimes.length > j) {
							day = classTimes[j];
							textView2.setText(day);
						}
					} else {
						textView2.setText(day);
					}
				}

				if (textView3!= null) {
					String atend = itemChild.attendText;
					// The attendance layout shows only for values other than "0", "1", the text
					// "null" and empty; a null attendText throws here because equals is called on
					// it.
					if (!atend.equals("0") && !atend.equals("1") && !atend.equals("null") && !atend.equals("")) {
						attendLayout.setVisibility(View.VISIBLE);
					} else {
						attendLayout.setVisibility(View.GONE);
					}
					textView3.setText(((classView).getText(2131493223).toString())+" : "+atend);
				}
				
				String courseId = itemChild.weekInfoNum;
				// expandFlag "1" shows the inline state buttons in place of the state button and
				// checkbox.
				if(itemChild.expandFlag.equals("1"))
				{
					conditionButton.setVisibility(View.GONE);
					checkBox.setVisibility(View.GONE);
					linearlayout.setVisibility(View.VISIBLE);
				}
				else
				{
					conditionButton.setVisibility(View.VISIBLE);
					// Outside inline mode the checkbox shows only when checkWeekAccess returns 1
					// for the week's id and the screen's editMode is 1; the user-type check
					// further down can still hide it.
					if (Xidstory_main.checkWeekAccess(courseId) == 1 && classView.editMode == 1)
						checkBox.setVisibility(View.VISIBLE);
					else
						checkBox.setVisibility(View.GONE);
					linearlayout.setVisibility(View.GONE);
				}
				
				// Each inline button gets a listener with the same row data, inline layout and
				// state button, differing only in the final code: 2, 3, 0 and 1 in button order.
				dayButton.setOnClickListener(new SangsenewStatusChoiceListener(this,i,j,itemChild,linearlayout,conditionButton,2));
				dayButton2.setOnClickListener(new SangsenewStatusChoiceListener(this,i,j,itemChild,linearlayout,conditionButton,3));
				dayButton3.setOnClickListener(new SangsenewStatusChoiceListener(this,i,j,itemChild,linearlayout,conditionButton,0));
				dayButton4.setOnClickListener(new SangsenewStatusChoiceListener(this,i,j,itemChild,linearlayout,conditionButton,1));
				
				// This runs after the visibility choices above, so for user type 1 or indi_profess
				// lists the checkbox stays hidden even when editing is on.
				if(Xidstory_main.userType==1 || sangsenew.listType.equals("indi_profess")){
					checkBox.setVisibility(View.GONE);
				}

				final Bitmap sendOkImg = BitmapFactory.decodeResource(classView.getResources(), 2131099754);
				final Bitmap sendFailImg = BitmapFactory.decodeResource(classView.getResources(), 2131100206);
				// The marker shows the first bitmap for state "2", the second for "12", "22" or
				// "92", and is hidden for any other state.
				if (itemChild.stateCode.equals("2")) {
					image_mask.setVisibility(View.VISIBLE);
					image_mask.setImageBitmap(sendOkImg);
				} else if (itemChild.stateCode.equals("12") || itemChild.stateCode.equals("22") || itemChild.stateCode.equals("92")) {
					image_mask.setVisibility(View.VISIBLE);
					image_mask.setImageBitmap(sendFailImg);	
				} else {
					 image_mask.setVisibility(View.GONE);
				}
				// Whatever is chosen here does not last, because every state branch below calls
				// setEnabled(true). The click listener is attached only for user types 0 and 2
				// outside indi_profess lists.
				if(Xidstory_main.userType!=1 && !sangsenew.listType.equals("indi_profess"))
				{
					conditionButton.setEnabled(true);
				}
				else
				{
					conditionButton.setEnabled(false);
				}
				if((Xidstory_main.userType==0 || Xidstory_main.userType==2) && !sangsenew.listType.equals("indi_profess")){
					conditionButton.setOnClickListener(new VisibilityToggleListener(this, courseId, linearlayout, itemChild, conditionButton, checkBox));
				}
				// The state code sets the button's look: "NONE", "0", "1", "11" and "21" share one
				// background with white text, "NONE" taking its own label; "3", "13", "23" and
				// "4", "14", "24" take two resource labels with blue text; "5", "6", "35", "36"
				// and "92" have literal labels; any other code falls to the last branch.
				// getGroupView repeats this table for group rows.
				if (itemChild.stateCode.equals("NONE") || itemChild.stateCode.equals("0") || itemChild.stateCode.equals("1") || itemChild.stateCode.equals("11") || itemChild.stateCode.equals("21")) {
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099982));
					conditionButton.setTextColor(Color.parseColor("#ffffff"));
					conditionButton.setEnabled(true);
					if (itemChild.stateCode.equals("NONE")) {
						conditionButton.setTextColor(Color.parseColor("#ffffff"));
						conditionButton.setText(classView.getText(2131493247).toString());
						conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099982));
					} else {
						conditionButton.setText(classView.getText(2131493244).toString());
					}
				}else if (itemChild.stateCode.equals("3") || itemChild.stateCode.equals("13") || itemChild.stateCode.equals("23")) {
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#25758E"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099974));
					conditionButton.setText(classView.getText(2131493243).toString());
				}else if (itemChild.stateCode.equals("4") || itemChild.stateCode.equals("14") || itemChild.stateCode.equals("24")) {
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#25758E"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099974));
					conditionButton.setText(classView.getText(2131493248).toString());
				}else if (itemChild.stateCode.equals("5")) {
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#ffffff"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					conditionButton.setText("출석(1차)");
				}else if (itemChild.stateCode.equals("6")) {
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#ffffff"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					conditionButton.setText("출석(위치X)");
				}else if (itemChild.stateCode.equals("35")) {
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#ffffff"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					conditionButton.setText("지각(1차)");
				}else if (itemChild.stateCode.equals("36")) {
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#ffffff"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					conditionButton.setText("지각(위치X)");
				}else if (itemChild.stateCode.equals("92")) {
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#ffffff"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099993));
					conditionButton.setText("유고결석");
				}else{
					conditionButton.setEnabled(true);
					conditionButton.setTextColor(Color.parseColor("#25758E"));
					conditionButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099974));
					conditionButton.setText(((classView).getText(2131493242)).toString());
				}
			}
			break;
		}

		case 3: {
			sresearchsearch presearchsearch = (sresearchsearch) activity;
			if(view == null) {
				LayoutInflater layoutinflater2 = (LayoutInflater) presearchsearch.getSystemService("layout_inflater");
				view1 = layoutinflater2.inflate(2131296468, null);
			} else {
				view1 = view;
			}
			
			// Mode 3 rows reuse the same child layout and view ids as mode 1, with data taken from
			// sresearchsearch.
			LinearLayout linearlayout = (LinearLayout)view1.findViewById(2131165766);
			TextView textview1 = (TextView)view1.findViewById(2131166184);
			CheckBox checkbox = (CheckBox)view1.findViewById(2131166156);
			ImageView imageview = (ImageView)view1.findViewById(2131165937);
			Bitmap bitmap = BitmapFactory.decodeResource(presearchsearch.getResources(), 2131100130);
			Bitmap bitmap1 = BitmapFactory.decodeResource(presearchsearch.getResources(), 2131100131);
			Bitmap bitmap2 = BitmapFactory.decodeResource(presearchsearch.getResources(), 2131100208);
			// Unlike mode 1, only "SMS" selects the second bitmap here; the text "null" shows the
			// first.
			if(((sresearchsearch.childLabels[i][j].equals("SMS")))) {
				imageview.setImageBitmap(bitmap1);
			} else {
				imageview.setImageBitmap(bitmap);
			}
			if(j==0){
				imageview.setImageBitmap(bitmap2);
			}
			// The final argument 1 is the only difference from the listener mode 1 attaches.
			checkbox.setOnClickListener(new SelectionCheckListener(checkbox,i,j,1));
			if(j==0 ){ 
				linearlayout.setBackgroundColor(Color.parseColor("#E7E7E7"));
				textview1.setTextColor(Color.BLUE);
			} else{ 
				linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				textview1.setTextColor(Color.BLACK);
			}
			// The tick comes from sresearchsearch.checkedFlags, indexed like the label arrays as
			// [group][child].
			checkbox.setChecked(sresearchsearch.checkedFlags[i][j]);
			textview1.setText(sresearchsearch.sampleGroups[i][j]);
			break;
		}
			
		case 4: {
			ScoreItem child;
			// Same flat indexing as mode 2: element j*groupCount+i of sub2.childList.
			child=(ScoreItem)sub2.childList.get(j*sub2.groupList.size()+i);
			if(view==null){
				LayoutInflater layoutInflater = (LayoutInflater)((sub2)activity).getSystemService("layout_inflater");
				view1 = layoutInflater.inflate(2131296439, null);
			} else {
				view1 = view;
			}

			TextView girdgroup_title = (TextView)view1.findViewById(2131165500);
			TextView gradegroup_total = (TextView)view1.findViewById(2131165656);
			TextView gradegroup_attend = (TextView)view1.findViewById(2131165662);
			TextView gradegroup_movement = (TextView)view1.findViewById(2131165660);
			LinearLayout teamLinear = (LinearLayout)view1.findViewById(2131165766);
			LinearLayout linearlayout_num = (LinearLayout)view1.findViewById(2131166825);
			linearlayout_num.setContentDescription(Integer.toString(i)+"-"+ Integer.toString(j) + "번째항목");
			
			// The team layout hides only when teamFlag is exactly "0"; any other value, empty
			// included, shows it.
			teamLinear.setVisibility(child.teamFlag.equals("0") ? View.GONE : View.VISIBLE);
			
			if(girdgroup_title!=null)
			{
				girdgroup_title.setText(child.title);
			}
			if(gradegroup_total!=null)
			{
				// By the code, the second view shows attendCount, the third absentCount and the
				// fourth lateCount, each as the raw string from the item.
				gradegroup_total.setText(child.attendCount);
			}
			if(gradegroup_attend!=null)
			{
				gradegroup_attend.setText(child.absentCount);
			}
			if(gradegroup_movement!=null)
			{
				gradegroup_movement.setText(child.lateCount);
			}
			break;
		}
			
		default: {
			sub3 subActivity = (sub3)activity;
			if(view == null) {
				LayoutInflater nodelayout = (LayoutInflater)subActivity.getSystemService("layout_inflater");
				view1 = nodelayout.inflate(2131296442, null);
			}
			else{
				view1 = view;
			}
			SubItem childItem;
			// Same flat indexing over sub3.childList, and the item is cast to SubItem, so that
			// list has to hold only SubItem objects.
			childItem = (SubItem)sub3.childList.get(j * sub3.groupList.size() + i);
			TextView girdgroup_name = (TextView)view1.findViewById(2131165881);
			TextView gradegroup_num = (TextView)view1.findViewById(2131165483);
			TextView gradegroup_sum = (TextView)view1.findViewById(2131165581);
			TextView gradegroup_seven = (TextView)view1.findViewById(2131165573);
			LinearLayout teamLinear_sangstudent = (LinearLayout)view1.findViewById(2131166827);
			LinearLayout teamLinear_sangstudent2 = (LinearLayout)view1.findViewById(2131166826);
			LinearLayout teamLinear_sangstudent3 = (LinearLayout)view1.findViewById(2131166837);
			LinearLayout LinearLayoutWeek = (LinearLayout)view1.findViewById(2131166825);
			LinearLayoutWeek.setContentDescription(Integer.toString(i)+"-"+ Integer.toString(j) + "번째항목");
			
			if(girdgroup_name!=null)
			{
				// The name field shows the child's timeText, while the three count fields below
				// show the attend, absent and late counts.
				girdgroup_name.setText(childItem.timeText);
			}
			
			if(gradegroup_num!=null)
			{
				gradegroup_num.setText(childItem.attendCount);
			}
			if(gradegroup_sum!=null)
			{
				gradegroup_sum.setText(childItem.absentCount);
			}
			if(gradegroup_seven!=null)
			{
				gradegroup_seven.setText(childItem.lateCount);
			}
			break;
		}
		}
		return view1;
	}

	/**
	 * Modes 0, 1 and 3 size each group separately. Modes 2, 4 and the default give every group the
	 * same count, the flat list size divided by the group count and rounded down: with 11 children
	 * and 3 groups each group shows 3, and elements 9 and 10 are never reached. An empty group
	 * list makes that division throw ArithmeticException.
	 */
	@Override
	public final int getChildrenCount(int i) {
		int j;
		switch(mode) {
		case 0:
			j = ((OptionItemGroup)MyOption_New.groups.get(i)).messages.size();
			break;

		case 1:
			j = hnoticesearch.childNamesDefault[i].length;
			break;

		case 2:
			j = sangsenew.itemList.size() / sangsenew.groupList.size();
			break;

		case 3:
			j = sresearchsearch.sampleGroups[i].length;
			break;
		
		case 4:
			j = sub2.childList.size() / sub2.groupList.size();
			break;
			
		default:
			j = sub3.childList.size() / sub3.groupList.size();
			break;
		}
		return j;
	}

	/**
	 * Modes 1 and 3 return the group's name string; the other modes return the group's model
	 * object.
	 */
	@Override
	public final Object getGroup(int i) {
		Object obj;
		switch(mode) {
		case 0:
			obj = MyOption_New.groups.get(i);
			break;

		case 1:
			obj = hnoticesearch.groupNames[i];
			break;

		case 2:
			obj = sangsenew.groupList.get(i);
			break;

		case 3:
			obj = sresearchsearch.sampleNames[i];
			break;
		
		case 4:
			obj = sub2.groupList.get(i);
			break;
			
		default:
			obj = sub3.groupList.get(i);
			break;
		}
		return obj;
	}

	/**
	 * Sets the group count the other callbacks index with; for modes 1 and 3 the name arrays set
	 * it, so childNamesDefault and sampleGroups need at least that many rows.
	 */
	@Override
	public final int getGroupCount() {
		int i;
		switch(mode) {
		case 0:
			i = MyOption_New.groups.size();
			break;

		case 1:
			i = hnoticesearch.groupNames.length;
			break;

		case 2:
			i = sangsenew.groupList.size();
			break;

		case 3:
			i = sresearchsearch.sampleNames.length;
			break;
		
		case 4:
			i = sub2.groupList.size();
			break;
			
		default:
			i = sub3.groupList.size();
			break;

		}
		return i;
	}

	/**
	 * Every branch returns the group position i, so group ids are positions.
	 */
	@Override
	public final long getGroupId(int i) {
		long l;
		switch(mode) {
		default:
			l = i;
			break;

		case 0:
			l = i;
			break;

		case 1:
			l = i;
			break;

		case 2:
			l = i;
			break;

		case 3:
			l = i;
			break;
		
		case 4:
			l = i;
			break;
			
		case 5:
			l = i;
			break;
		}
		return l;
	}

	/**
	 * Builds or refills one group row for the current mode; mode 4 returns early through
	 * getScoreGroupView and every other branch hands its view back through view1.
	 */
	@Override
	public final View getGroupView(int groupType, boolean isExpanded, View view, ViewGroup viewgroup) {
		View view1;
		view1 = null;
		int i = groupType;
		switch(mode) {
		case 0: {
			if(view == null) {
				LayoutInflater layoutinflater5 = (LayoutInflater)((MyOption_New)activity).getSystemService("layout_inflater");
				view1 = layoutinflater5.inflate(2131296360, null);
			} else {
				view1 = view;
			}
			OptionItemGroup optiongroup4 = (OptionItemGroup)MyOption_New.groups.get(i);
			// A null group leaves the reused view's old title in place.
			if(optiongroup4 != null) {
				TextView textview4 = (TextView)view1.findViewById(2131165594);
				if(textview4 != null)
					textview4.setText(optiongroup4.title);
			}
			break;
		}

		case 1: {
			hnoticesearch snoticeView = (hnoticesearch)activity;
			View noticeGroupView;
			if(view == null) {
				LayoutInflater layoutinflater3 = (LayoutInflater)snoticeView.getSystemService("layout_inflater");
				noticeGroupView = layoutinflater3.inflate(2131296466, null);
			} else {
				noticeGroupView = view;
			}			
			TextView noteTitle = (TextView)noticeGroupView.findViewById(2131165580);
			ImageView noteNum = (ImageView)noticeGroupView.findViewById(2131165937);
			
			// expandedCounts holding 1 for this group selects the first icon and any other value
			// the second; unlike modes 4 and the default, no click listener is attached to the
			// icon here.
			if(snoticeView.expandedCounts[i]==1) {
				noteNum.setImageResource(2131100210);
			} else {
				noteNum.setImageResource(2131100209);
			}
			noteTitle.setText(hnoticesearch.groupNames[i]);
			view1 = noticeGroupView;
			break;
		}

		case 2: {
			sangsenew classView = (sangsenew)activity;
			final View view2;
			if(view == null) {
				LayoutInflater layoutinflater = (LayoutInflater)classView.getSystemService("layout_inflater");
				// The layout is chosen only when inflating: text view mode or indi/indistu lists
				// get the first layout, other combinations the second. A recycled view keeps the
				// layout it was inflated with, so a change of viewMode or listType only reaches
				// newly inflated rows.
				if(Xidstory_main.viewMode.equals("text") 
						|| sangsenew.listType.equals("indi")
						|| sangsenew.listType.equals("indistu")){
					view2 = layoutinflater.inflate(2131296408, null);
				}
				else {
					view2 = layoutinflater.inflate(2131296414, null);
				}
			} else {
				view2 = view;
			}
			final LectureRecord lectureRecord = sangsenew.groupList.get(i);
			if(lectureRecord != null) {
				TextView textview1 = (TextView)view2.findViewById(2131166246);
				TextView textview2 = (TextView)view2.findViewById(2131165881);
				TextView textview3 = (TextView)view2.findViewById(2131166203);
				Button addstudentButton = (Button)view2.findViewById(2131166205);
				LinearLayout btnlayout = (LinearLayout)view2.findViewById(2131165523);
				LinearLayout linearStr2 = (LinearLayout)view2.findViewById(2131165723);
				
				Button weekButton;
				Button youngButton;
				Button studyButton;
				Button artButton;
								
				weekButton = (Button)view2.findViewById(2131166208);
				youngButton = (Button)view2.findViewById(2131166209);
				studyButton = (Button)view2.findViewById(2131166210);
				artButton = (Button)view2.findViewById(2131166211);
				
				CheckBox checkBox = (CheckBox)view2.findViewById(2131166157);
				checkBox.setFocusable(false);
				String courseId = lectureRecord.weekInfoNum;
				// The checkbox hides for user type 1, when checkWeekAccess returns 0 for the
				// week's id, or when the screen's editMode is 0.
				if(Xidstory_main.userType == 1 || 
						Xidstory_main.checkWeekAccess(courseId)==0 || 
						classView.editMode == 0)
					checkBox.setVisibility(View.GONE);
				// The tick is restored from groupExpandedStates[i] on every bind, so a reused
				// checkbox does not keep another group's tick.
				checkBox.setChecked(sangsenew.groupExpandedStates[i]);
				// The row listener gets this adapter, the week id, the checkbox, the group
				// position and the code 3.
				checkBox.setOnClickListener(new RowCheckClickListener(this,courseId,checkBox,i,3));
				
				// The four result buttons share the record, inline layout, state button and
				// checkbox, differing only in the final code 0 to 3.
				weekButton.setOnClickListener(new ResultButtonListener(this,lectureRecord,btnlayout,addstudentButton,checkBox,0));
				youngButton.setOnClickListener(new ResultButtonListener(this,lectureRecord,btnlayout,addstudentButton,checkBox,1));
				studyButton.setOnClickListener(new ResultButtonListener(this,lectureRecord,btnlayout,addstudentButton,checkBox,2));
				artButton.setOnClickListener(new ResultButtonListener(this,lectureRecord,btnlayout,addstudentButton,checkBox,3));
				
				final LinearLayout seubview=(LinearLayout)view2.findViewById(2131166101);
				ImageView sangImage = (ImageView)view2.findViewById(2131165317);
				
				// Pictures load only in image view mode and only outside indi and indistu lists;
				// any exception during lookup or loading is caught, so a bad picture never stops
				// the row from binding.
				if (Xidstory_main.viewMode.equals("image") && !sangsenew.listType.equals("indi")
						&& !sangsenew.listType.equals("indistu")) {
					try {
						ImageView img = (ImageView) view2.findViewById(2131165927);
						if(img != null) {
							// The picture address is the resource prefix plus studentId and
							// ".jpg". When that prefix is "local", bundled pictures are used
							// instead, picked by position modulo 10; group 23 gets the fourth of
							// the ten (23 % 10 = 3).
							String imgurl = classView.getResources().getString(2131493122)
									+ lectureRecord.studentId + ".jpg";
							if(classView.getResources().getString(2131493122).equals("local")){
								Bitmap img1 = BitmapFactory.decodeResource(classView.getResources(), 2131099960);
								Bitmap img2 = BitmapFactory.decodeResource(classView.getResources(), 2131099814);
								Bitmap img3 = BitmapFactory.decodeResource(classView.getResources(), 2131099815);
								Bitmap img4 = BitmapFactory.decodeResource(classView.getResources(), 2131099816);
								Bitmap img5 = BitmapFactory.decodeResource(classView.getResources(), 2131099817);
								Bitmap img6 = BitmapFactory.decodeResource(classView.getResources(), 2131099818);
								Bitmap img7 = BitmapFactory.decodeResource(classView.getResources(), 2131099819);
								Bitmap img8 = BitmapFactory.decodeResource(classView.getResources(), 2131099820);
								Bitmap img9 = BitmapFactory.decodeResource(classView.getResources(), 2131099821);
								Bitmap img10 = BitmapFactory.decodeResource(classView.getResources(), 2131099822);
								Bitmap img11 = BitmapFactory.decodeResource(classView.getResources(), 2131099823);
								img.setImageBitmap(img1);
								
								// Positions are never negative, so i%10 is 0 to 9 and exactly one
								// of these lines replaces the bitmap set just before; that first
								// bitmap never stays on screen.
								if(i%10==0)			img.setImageBitmap(img2);
								if(i%10==1)			img.setImageBitmap(img3);
								if(i%10==2)			img.setImageBitmap(img4);
								if(i%10==3)			img.setImageBitmap(img5);
								if(i%10==4)			img.setImageBitmap(img6);
								if(i%10==5)			img.setImageBitmap(img7);
								if(i%10==6)			img.setImageBitmap(img8);
								if(i%10==7)			img.setImageBitmap(img9);
								if(i%10==8)			img.setImageBitmap(img10);
								if(i%10==9)			img.setImageBitmap(img11);
							}else{
								// The loader is a static field shared through sangsenew, so
								// setting loadMode to 3 here also applies to any other request
								// made through that loader afterwards.
								ImageLoader a =  sangsenew.imageLoader;
								a.loadMode = 3;
								a.displayImage(imgurl, img);
							}
						}
					} catch (Exception e) {
						// the row is still shown without its picture
					}
				}
				
				// Inline mode shows the result buttons in place of the state button and checkbox;
				// outside it the checkbox reappears only under the reverse of the three conditions
				// that hid it above.
				if(lectureRecord.expandFlag.equals("1")) {
					addstudentButton.setVisibility(View.GONE);
					checkBox.setVisibility(View.GONE);
					btnlayout.setVisibility(View.VISIBLE);
				} else {
					addstudentButton.setVisibility(View.VISIBLE);
					if(Xidstory_main.userType != 1 && Xidstory_main.checkWeekAccess(courseId) != 0 && classView.editMode != 0)
						checkBox.setVisibility(View.VISIBLE);
					btnlayout.setVisibility(View.GONE);
				}
				weekButton.setFocusable(false);
				youngButton.setFocusable(false);
				studyButton.setFocusable(false);
				artButton.setFocusable(false);
				addstudentButton.setFocusable(false);
				
				//번호출력
				if(textview1!=null){
					// Rows are numbered from one, so group 0 shows "1".
					textview1.setText(Integer.toString(i+1));
				}
				if (textview2 != null) {
					textview2.setText(lectureRecord.studentName);
					String sangstyle=lectureRecord.mark;
					
					// Marks are shown only outside indi and indistu lists. "※" and "◈" become
					// fixed words and any other mark is kept behind a leading space; the red span
					// starts at 1, so that space stays uncoloured.
					if(sangstyle!=null && sangstyle!="" && !sangstyle.equals("null")
							&& !sangsenew.listType.equals("indi") && !sangsenew.listType.equals("indistu")){
						if(sangstyle.equals("※"))sangstyle=" 특기생";
						else if(sangstyle.equals("◈"))sangstyle=" 외국인";
						else sangstyle=" ".concat(sangstyle);
						SpannableStringBuilder ssb9;
						ssb9 = new SpannableStringBuilder(sangstyle); 
						ssb9.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ff0000")), // 글씨색
						1, // start
						sangstyle.length(),               // end
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						textview2.append(ssb9);
					}
					
					String subtitle = lectureRecord.professor;
					// The grey second line needs a professor that is neither empty nor one space
					// and a contact that is not one space; it begins with a newline, which the
					// span start of 1 skips.
					if(!subtitle.equals("") && !subtitle.equals(" ") && !lectureRecord.contact.equals(" ")) {
						subtitle = (new StringBuilder("\n")).append(subtitle).append("  ").append(lectureRecord.contact).toString();
						SpannableStringBuilder ssb4; 
						ssb4 = new SpannableStringBuilder(subtitle); 
						ssb4.setSpan(
						new ForegroundColorSpan(Color.parseColor("#878787")), // 글씨색
						1, // start
						subtitle.length(),               // end
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						textview2.append(ssb4);
					}
					
					int attend=0;
					int delaya=0;
					int absent=0;
					//출석활동만
					for(int c=0;c<sangsenew.itemList.size()/sangsenew.groupList.size();c++){
					   final LectureRecord lectureRecord1 = sangsenew.itemList.get(c * sangsenew.groupList.size() + i);
					   if(lectureRecord1.stateCode.equals("0")||lectureRecord1.stateCode.equals("1")||lectureRecord1.stateCode.equals("11")||
							   lectureRecord1.stateCode.equals("21"))
					   {
						   absent++;
					   }
					   else if(lectureRecord1.stateCode.equals("3")||lectureRecord1.stateCode.equals("13")||lectureRecord1.stateCode.equals("23")||
								   lectureRecord1.stateCode.equals("35")||lectureRecord1.stateCode.equals("36")||lectureRecord1.stateCode.equals("4")
								 ||lectureRecord1.stateCode.equals("14")||lectureRecord1.stateCode.equals("24"))
					   {
						   delaya++;
					   }
					   else if(lectureRecord1.stateCode.equals("2")||lectureRecord1.stateCode.equals("12")||lectureRecord1.stateCode.equals("22")||
							   lectureRecord1.stateCode.equals("92")||lectureRecord1.stateCode.equals("5")||lectureRecord1.stateCode.equals("6"))
					   {
						   attend++;
					   }
					}
					
					// Unlike the mode 4 group line, these labels start with a newline so the
					// totals sit below the name and notes; the span start of 1 leaves that newline
					// out of the colour.
					String attendi_text="\n출석:"+Integer.toString(attend);
					String delayi_text="  지각,조퇴:"+Integer.toString(delaya);
					String absenti_text="  결석:"+Integer.toString(absent);
					
					SpannableStringBuilder ssb; 
					ssb = new SpannableStringBuilder(attendi_text); 
					ssb.setSpan(
					new ForegroundColorSpan(Color.parseColor("#93c214")), // 글씨색
					1, // start
					attendi_text.length(),               // end
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpannableStringBuilder ssb1 = new SpannableStringBuilder(delayi_text); 
					ssb1.setSpan(
					new ForegroundColorSpan(Color.parseColor("#000000")), // 글씨색
					1, // start
					delayi_text.length(),               // end
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					SpannableStringBuilder ssb2 = new SpannableStringBuilder(absenti_text); 
					ssb2.setSpan(
					new ForegroundColorSpan(Color.parseColor("#F19A17")), // 글씨색
					1, // start
					(absenti_text).length(),               // end
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
					textview2.append(ssb);
					textview2.append(ssb1);
					textview2.append(ssb2);
				}

				if (textview3 != null) {
					String state = lectureRecord.attendText;
					if(state.equals("0") || state.equals("1") || state.equals("null") || state.equals("")){
						seubview.setVisibility(View.GONE);
					}else{
						seubview.setVisibility(View.VISIBLE);
					}
					seubview.setVisibility(View.GONE);
					// The label is a string resource, then " : ", then the raw attendText.
					textview3.setText((classView).getText(2131493223).toString()+" : "+state);
				}
				
				// Same marker rule as the child rows: state "2" picks the first bitmap; "12", "22"
				// and "92" pick the second.
				final Bitmap sendOkImg = BitmapFactory.decodeResource(classView.getResources(), 2131099754);
				final Bitmap sendFailImg = BitmapFactory.decodeResource(classView.getResources(), 2131100206);
				if (lectureRecord.stateCode.equals("2")) {
					sangImage.setVisibility(View.VISIBLE);
					sangImage.setImageBitmap(sendOkImg);
				}else if(lectureRecord.stateCode.equals("12") || lectureRecord.stateCode.equals("22") || lectureRecord.stateCode.equals("92")){
					sangImage.setVisibility(View.VISIBLE);
					sangImage.setImageBitmap(sendFailImg);
				}else{
					sangImage.setVisibility(View.GONE);
				}
				
				sangImage.setVisibility(View.GONE);
				
				addstudentButton.setVisibility(View.GONE);
				
				if(Xidstory_main.userType==1 )
					addstudentButton.setEnabled(false);
				else
					addstudentButton.setEnabled(true);
			
				// The state button's listener is attached only for user types 0 and 2; for other
				// types a reused button keeps whatever listener it already had.
				if(Xidstory_main.userType ==0 || Xidstory_main.userType ==2 ){
					addstudentButton.setOnClickListener(
							new VisibilityToggleListener(this, courseId, btnlayout, lectureRecord, checkBox, addstudentButton));
				}
				
				// Same state-to-look table as getChildView, applied to the group's own record.
				if(lectureRecord.stateCode.equals("NONE") || lectureRecord.stateCode.equals("0") || lectureRecord.stateCode.equals("1") || lectureRecord.stateCode.equals("11") || lectureRecord.stateCode.equals("21")) {
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099982));
					addstudentButton.setTextColor(Color.parseColor("#ffffff"));
					addstudentButton.setEnabled(true);
					if(lectureRecord.stateCode.equals("NONE")){
						addstudentButton.setText(classView.getText(2131493247).toString());
					} else {
						addstudentButton.setText(classView.getText(2131493244).toString());
					}
				}else if(lectureRecord.stateCode.equals("3") || lectureRecord.stateCode.equals("13") || lectureRecord.stateCode.equals("23")) {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#25758E"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099974));
					addstudentButton.setText(classView.getText(2131493243).toString());
				}else if(lectureRecord.stateCode.equals("4") || lectureRecord.stateCode.equals("14") || lectureRecord.stateCode.equals("24")) {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#25758E"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099974));
					addstudentButton.setText(classView.getText(2131493248).toString());
				}else if(lectureRecord.stateCode.equals("5")) {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#ffffff"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					addstudentButton.setText("출석(1차)");
				}else if(lectureRecord.stateCode.equals("6")) {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#ffffff"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					addstudentButton.setText("출석(위치X)");
				}else if(lectureRecord.stateCode.equals("35")) {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#ffffff"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					addstudentButton.setText("지각(1차)");
				}else if(lectureRecord.stateCode.equals("36")) {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#ffffff"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099971));
					addstudentButton.setText("지각(위치X)");
				}else if(lectureRecord.stateCode.equals("92")) {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#ffffff"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099993));
					addstudentButton.setText("유고결석");
				}else {
					addstudentButton.setEnabled(true);
					addstudentButton.setTextColor(Color.parseColor("#25758E"));
					addstudentButton.setBackgroundDrawable(classView.getResources().getDrawable(2131099974));
					addstudentButton.setText(classView.getText(2131493242).toString());
				}
				// Uses the same conditions that picked the first layout at inflate time to hide
				// the second strip of the row.
				if(Xidstory_main.viewMode.equals("text") || sangsenew.listType.equals("indi")
						|| sangsenew.listType.equals("indistu")){
					linearStr2.setVisibility(View.GONE);
				}
			}
			view1=view2;
			break;
		}

		case 3: {
			sresearchsearch presearchsearch = (sresearchsearch)activity;
			final View sreseachView;
			if(view == null){
				LayoutInflater nodelayout = (LayoutInflater)presearchsearch.getSystemService("layout_inflater");
				sreseachView = nodelayout.inflate(2131296466, null);
			} else {
				sreseachView = view;
			}
			
			TextView nodeTextView = (TextView)sreseachView.findViewById(2131165580);
			ImageView researchimageView = (ImageView)sreseachView.findViewById(2131165937);
			
			// selectedIndexes holding 1 for this group selects the first icon, any other value the
			// second; as in mode 1, no listener is attached here.
			if(presearchsearch.selectedIndexes[i]==1) {
				researchimageView.setImageResource(2131100210);
			} else {
				researchimageView.setImageResource(2131100209);
			}
			nodeTextView.setText(sresearchsearch.sampleNames[i]);
			view1 = sreseachView;
			break;
		}
		
		case 4:
			// Mode 4 has its own builder, which also handles a reused view and returns without
			// passing through view1.
			return getScoreGroupView(groupType, isExpanded, view, viewgroup);
			
		default: {
			sub3 subActivity = (sub3)activity;
			final View subView2;
			if (view == null) {
				LayoutInflater subLayout = (LayoutInflater) subActivity.getSystemService("layout_inflater");
				// The layout is picked only at inflate time, so a reused view keeps the layout of
				// the viewMode it was created under.
				if(Xidstory_main.viewMode.equals("text")){
					subView2 = subLayout.inflate(2131296441, null);
				} else {
					subView2 = subLayout.inflate(2131296444, null);
				}
			} else {
				subView2 = view;
			}
			
			TextView subItemName = (TextView)subView2.findViewById(2131166246);
			TextView subItemTime = (TextView)subView2.findViewById(2131165881);
			ImageView subItemImage = (ImageView)subView2.findViewById(2131165937);
			
			// The group item is cast to SubItem, so sub3.groupList has to hold only SubItem
			// objects.
			final SubItem classItem = (SubItem)sub3.groupList.get(i);
			// The same picture rules as mode 2 apply, but the file name comes from code and
			// loading goes through sub3.imageLoader.
			if (Xidstory_main.viewMode.equals("image")) {
			try {
					ImageView img = (ImageView) subView2.findViewById(2131165927);
					if(img != null) {
					String imgurl = subActivity.getResources()
					.getString(2131493122)
					+ classItem.studentId + ".jpg";
										
					if(subActivity.getResources()
						.getString(2131493122)
						.equals("local")){
						
						Bitmap img1 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099960);
						Bitmap img2 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099814);
						Bitmap img3 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099815);
						Bitmap img4 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099816);
						Bitmap img5 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099817);
						Bitmap img6 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099818);
						Bitmap img7 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099819);
						Bitmap img8 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099820);
						Bitmap img9 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099821);
						Bitmap img10 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099822);
						Bitmap img11 = BitmapFactory.decodeResource(
								subActivity.getResources(), 2131099823);
						img.setImageBitmap(img1);
						
						// The else-if chain ends in a plain else, so a remainder of 9 lands on the
						// last bundled image; mode 2 tests each remainder separately with the same
						// outcome.
						if(i%10==0)			img.setImageBitmap(img2);
						else if(i%10==1)	img.setImageBitmap(img3);
						else if(i%10==2)	img.setImageBitmap(img4);
						else if(i%10==3)	img.setImageBitmap(img5);
						else if(i%10==4)	img.setImageBitmap(img6);
						else if(i%10==5)	img.setImageBitmap(img7);
						else if(i%10==6)	img.setImageBitmap(img8);
						else if(i%10==7)	img.setImageBitmap(img9);
						else if(i%10==8)	img.setImageBitmap(img10);
						else				img.setImageBitmap(img11);
					}else{
						// As in mode 2, loadMode is set on a shared static loader, so the value 3
						// stays for later requests through sub3.imageLoader.
						ImageLoader a =  sub3.imageLoader;
						a.loadMode = 3;
						a.displayImage(imgurl, img);
					}
					}
				
			} catch (Exception e) {
				// the row is still shown without its picture
			}
			}
			
			if(subItemName!=null) 
			{
				int f=i+1;
				// Rows are numbered from one, so group 0 shows "1".
				subItemName.setText(Integer.toString(f));
			}
			if(subItemTime!=null) 
			{
				// The text is reset with the name, then the student id in brackets, the mark, the
				// grey notes line and the totals are appended in that order; the reset keeps a
				// reused view from piling up earlier appends.
				subItemTime.setText(classItem.name);
				subItemTime.append(" ( "+classItem.studentId+" )");
				String classState = classItem.mark;
				// Same mark rule as mode 2, but applied in every list type.
				if(classState != null && classState != "" && !classState.equals("null")){
					if(classState.equals("※")) classState = " 특기생";
					else if(classState.equals("◈")) classState = " 외국인";
					else classState = " ".concat(classState);
					SpannableStringBuilder stateSpan = new SpannableStringBuilder(classState); 
					stateSpan.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ff0000")), 
					1, 
					classState.length(),               // end
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					subItemTime.append(stateSpan);
				}
				
				int attendCount = 0;
				int lateCount = 0;
				int absentCount = 0;

				 //출석활동만
				for(int c=0;c<sub3.childList.size()/sub3.groupList.size();c++){
				   SubItem child = (SubItem)sub3.childList.get(c * sub3.groupList.size() + i);
				   
				   attendCount += Integer.parseInt(child.attendCount);
				   lateCount += Integer.parseInt(child.lateCount);
				   absentCount += Integer.parseInt(child.absentCount);
				}
				
				String s1 = "\n출석:"+Integer.toString(attendCount);
				String s2 = "  지각,조퇴:"+Integer.toString(lateCount);
				String s3 = "  결석:"+Integer.toString(absentCount);
				
				SpannableStringBuilder ssb = new SpannableStringBuilder(s1); 
				ssb.setSpan(
				new ForegroundColorSpan(Color.parseColor("#93c214")), // 글씨색
				1, // start
				s1.length(),               // end
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				SpannableStringBuilder ssb1 = new SpannableStringBuilder(s2); 
				ssb1.setSpan(
				new ForegroundColorSpan(Color.parseColor("#000000")), // 글씨색
				1, // start
				s2.length(),               // end
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				SpannableStringBuilder ssb2 = new SpannableStringBuilder(s3); 
				ssb2.setSpan(
				new ForegroundColorSpan(Color.parseColor("#F19A17")), // 글씨색
				1, // start 
				s3.length(),               // end
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				String nodeState=" ";
				// Both view-mode branches build the same grey line: a newline, the detail, two
				// spaces and the contact, or a single space when the detail is empty, where the
				// span from 1 to 1 colours nothing. A null detail throws at the equals call.
				if(Xidstory_main.viewMode.equals("text")){
					String a=classItem.contact;
					String b=classItem.detail;
					if(!b.equals(""))
					{
						nodeState = (new StringBuilder("\n")).append(b).append("  ").append(a).toString();
					}
					SpannableStringBuilder stateSpan = new SpannableStringBuilder(nodeState); 
					stateSpan.setSpan(
					new ForegroundColorSpan(Color.parseColor("#878787")), 
					1, 
					nodeState.length(),               // end
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					subItemTime.append(stateSpan);
				}
				else{
					String a=classItem.contact;
					String b=classItem.detail;
					if(!b.equals(""))
					{
						nodeState = (new StringBuilder("\n")).append(b).append("  ").append(a).toString();
					}
					SpannableStringBuilder stateSpan = new SpannableStringBuilder(nodeState); 
					stateSpan.setSpan(
					new ForegroundColorSpan(Color.parseColor("#878787")), 
					1, 
					nodeState.length(),               // end
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					subItemTime.append(stateSpan);
				}
				// The totals come last, after the notes line, each starting on a new line only for
				// the first label.
				subItemTime.append(ssb);
				subItemTime.append(ssb1);
				subItemTime.append(ssb2);
				
			}
			
			if (subItemImage != null) {
				int f = i + 1;
				subItemImage.setContentDescription(Integer.toString(f)+ " 번째 항목 펼쳐보기");
				// The toggle listener gets this adapter, the group position and 1; mode 4 passes
				// 0.
				subItemImage.setOnClickListener(new GroupToggleListener(this,i,1));
				// The screen's ok array holding 1 for this group selects the first icon, any other
				// value the second.
				if (subActivity.ok[i] == 1)
					subItemImage.setImageResource(2131100210);
				else
					subItemImage.setImageResource(2131100209);
			}
			view1 = subView2;
			break;
		}
			
		}
		return view1;
		}

	/**
	 * Returns true for every mode; the ids it vouches for are the positions returned by getGroupId
	 * and getChildId.
	 */
	@Override
	public final boolean hasStableIds() {
		boolean flag;
		switch(mode) {
		default:
			flag = true;
			break;

		case 0:
			flag = true;
			break;

		case 1:
			flag = true;
			break;

		case 2:
			flag = true;
			break;

		case 3:
			flag = true;
			break;
			
		case 4:
			flag = true;
			break;
		
		case 5:
			flag = true;
			break;
		}
		return flag;
	}

	/**
	 * Returns true for every mode, so a tap on any child row reaches the list's child-click
	 * handling.
	 */
	@Override
	public final boolean isChildSelectable(int i, int j) {
		boolean flag;
		switch(mode) {
		default:
			flag = true;
			break;

		case 0:
			flag = true;
			break;

		case 1:
			flag = true;
			break;

		case 2:
			flag = true;
			break;

		case 3:
			flag = true;
			break;
			
		case 4:
			flag = true;
			break;
			
		case 5:
			flag = true;
			break;
		}
		return flag;
	}
}
