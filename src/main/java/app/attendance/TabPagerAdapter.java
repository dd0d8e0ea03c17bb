package app.attendance;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormeno.shu_abookn.GongProTabnew;
import com.lormeno.shu_abookn.GongStudTabnew;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classtabnew;
import com.lormeno.shu_abookn.hgrouptabnew;

/**
 * Serves four tab hosts with one adapter. kind picks the host type that tab is cast to in getItem
 * and getCount(). The constructors set kind 0 to 3, so kind 3 uses the default branches.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

	public final FragmentManager manager;
	public int kind;

	public FragmentActivity tab;
	
	public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.manager = fm;
    }
	  
	 @Override
	 public final Fragment getItem(int position) {
		 switch(kind){
		 case 0: {
			  GongProTabnew tab = (GongProTabnew) this.tab;
			  Fragment fragment;
			  ClassListFragment listFragment;
			  // Positions 0 and 1 are fixed pages. Any higher position falls to
			  // ClassListFragment(1).
			  if (position == 0) {
				  Context context = tab.context;
				  listFragment = new ClassListFragment(0);
				  fragment = listFragment;
				  listFragment.helper = new ItemClickHandler(9, fragment);
			  } else if (position == 1) {
				  Context context = tab.context;
				  SugangFragment sugangFragment = new SugangFragment(0);
				  fragment = sugangFragment;
				  sugangFragment.itemClickListener = new ItemClickHandler(11, fragment);
			  } else {
				  Context context = tab.context;
				  listFragment = new ClassListFragment(1);
				  fragment = listFragment;
				  listFragment.helper = new ItemClickHandler(13, fragment);
			  }
			  return fragment;
		 }
		 case 1: {
			  GongStudTabnew tab = (GongStudTabnew) this.tab;
			  Fragment fragment;
			  if (position == 0) {
				  Context context = tab.context;
				  fragment = new SugangFragment(1);
			  } else {
				  Context context = tab.context;
				  fragment = new ClassListFragment(2);
			  }
			  return fragment;
		 }
		 case 2: {
			  int mode = Xidstory_main.userType;
			  classtabnew tab = (classtabnew) this.tab;
			  RollBookFragment fragment;
			  // In user mode 2, the first class page uses RollBookFragment(1) unless category is
			  // "11". Every other case gets RollBookFragment.newInstance().
			  if (mode == 2 && !classtabnew.category.equals("11") && position == 0) {
				  Context context = tab.m_context;
				  fragment = new RollBookFragment(1);
				  new ActionReceiver(8, fragment);
				  fragment.itemClickListener = new ItemClickHandler(6, fragment);
			  } else {
				  Context context = tab.m_context;
				  fragment = RollBookFragment.newInstance();
			  }
			  return fragment;
		 }
		 default: {
			  hgrouptabnew tab = (hgrouptabnew) this.tab;
			  Fragment fragment;
			  if (position == 0) {
				  Context context = tab.context;
				  SentPushFragment listFragment = new SentPushFragment();
				  fragment = listFragment;
				  listFragment.itemClickListener = new ItemClickHandler(15, fragment);
				  listFragment.itemLongClickListener = new ItemLongClickListener(3, fragment);
			  } else {
				  Context context = tab.context;
				  NoticeListFragment detailFragment = new NoticeListFragment();
				  fragment = detailFragment;
				  detailFragment.refreshReceiver = new ActionReceiver(11, fragment);
				  detailFragment.itemClickListener = new ItemClickHandler(17, fragment);
				  detailFragment.itemLongClickListener = new ItemLongClickListener(5, fragment);
			  }
			  return fragment;
		 }
		 }
	   
     }

	@Override
	public final int getCount() {
		
		// The page count is the length of the host's title array, so getItem sees positions 0 to
		// length-1.
		switch(kind){
		case 0:
			return ((GongProTabnew) this.tab).titles.length;
		case 1:
			return ((GongStudTabnew) this.tab).titles.length;
		case 2:
			return ((classtabnew) this.tab).tabtitles.length;
		default:
			return ((hgrouptabnew)this.tab).tabTitles.length;

		}
	}	
	  
	  public TabPagerAdapter(GongProTabnew tab, Context context, FragmentManager fm ) {
		  this(fm);
	      kind = 0;
	      this.tab = tab;
	      tab.context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }
	  
	  public TabPagerAdapter(GongStudTabnew tab, Context context, FragmentManager fm ) {
		  this(fm);
	      kind = 1;
	      this.tab = tab;
	      tab.context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }
	  
	  public TabPagerAdapter(classtabnew tab, Context context, FragmentManager fm ) {
		  this(fm);
	      kind = 2;
	      this.tab = tab;
	      tab.m_context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }
	  
	  public TabPagerAdapter(hgrouptabnew tab, Context context, FragmentManager fm ) {
		  this(fm);
	      kind = 3;
	      this.tab = tab; // 얻어온 프래그먼트 뷰를 포함하는 액티비티
	      tab.context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }

}
