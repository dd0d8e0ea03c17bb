package app.attendance;

import android.content.Context;
import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.shu_abookn.GongProTabnew;
import com.lormeno.shu_abookn.GongStudTabnew;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classtabnew;
import com.lormeno.shu_abookn.hgrouptabnew;

/**
 * Serves four tab hosts with one adapter. kind picks the host type that tab is cast to in getItem
 * and c(). The constructors set kind 0 to 3, so kind 3 uses the default branches.
 */
public final class TabPagerAdapter extends N.a_2 {

	public final B.u_2 manager;
	public int kind;

	public B.m_2 tab;
	
    public B.b_2 transaction;
    public B.i_2 primaryItem;
	
	public TabPagerAdapter(B.y_2 fm) {
        new DataSetObservable();
        this.manager = fm;
        transaction = null;
        primaryItem = null;
    }
	
    @Override
    public final void e(ViewGroup container) {
        // The pager container must carry a view id; a container without one is rejected before any
        // page is added.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }
	
    @Override
    public final void a(B.i_2 item) {
       // The transaction is created lazily and reused for every queued operation until b() commits
       // it and clears the field.
       if (transaction == null) {

            transaction = new B.b_2((B.y_2) manager);
       }
       // queue op 6 for the item on the pending transaction
       transaction.b(new B.a_2(6, item));
    }
	  
	 public final B.i_2 getItem(int position) {
		 switch(kind){
		 case 0: {
			  new B.i_2();
			  GongProTabnew tab = (GongProTabnew) this.tab;
			  B.i_2 fragment;
			  ModeListFragment listFragment;
			  // Positions 0 and 1 are fixed pages. Any higher position falls to
			  // ModeListFragment(1).
			  if (position == 0) {
				  Context context = tab.context;
				  listFragment = new ModeListFragment(0);
				  fragment = listFragment;
				  listFragment.listener = new FragmentListener(9, fragment);
			  } else if (position == 1) {
				  Context context = tab.context;
				  SugangFragment sugangFragment = new SugangFragment(0);
				  fragment = sugangFragment;
				  sugangFragment.listener = new FragmentListener(11, fragment);
			  } else {
				  Context context = tab.context;
				  listFragment = new ModeListFragment(1);
				  fragment = listFragment;
				  listFragment.listener = new FragmentListener(13, fragment);
			  }
			  return fragment;
		 }
		 case 1: {
			  new B.i_2();
			  GongStudTabnew tab = (GongStudTabnew) this.tab;
			  B.i_2 fragment;
			  if (position == 0) {
				  Context context = tab.context;
				  fragment = new SugangFragment(1);
			  } else {
				  Context context = tab.context;
				  fragment = new ModeListFragment(2);
			  }
			  return fragment;
		 }
		 case 2: {
			  new B.i_2();
			  int mode = Xidstory_main.userMode;
			  classtabnew tab = (classtabnew) this.tab;
			  ClassListFragment fragment;
			  // In user mode 2, the first class page uses ClassListFragment(1) unless typeCode is
			  // "11". Every other case gets ClassListFragment.newInstance().
			  if (mode == 2 && !classtabnew.typeCode.equals("11") && position == 0) {
				  Context context = tab.context;
				  fragment = new ClassListFragment(1);
				  new FragmentCallback(8, fragment);
				  fragment.listener = new FragmentListener(6, fragment);
			  } else {
				  Context context = tab.context;
				  fragment = ClassListFragment.newInstance();
			  }
			  return fragment;
		 }
		 default: {
			  new B.i_2();
			  hgrouptabnew tab = (hgrouptabnew) this.tab;
			  B.i_2 fragment;
			  if (position == 0) {
				  Context context = tab.context;
				  GroupListFragment listFragment = new GroupListFragment();
				  fragment = listFragment;
				  listFragment.listener = new FragmentListener(15, fragment);
				  listFragment.action = new FragmentAction(3, fragment);
			  } else {
				  Context context = tab.context;
				  GroupDetailFragment detailFragment = new GroupDetailFragment();
				  fragment = detailFragment;
				  detailFragment.callback = new FragmentCallback(11, fragment);
				  detailFragment.listener = new FragmentListener(17, fragment);
				  detailFragment.action = new FragmentAction(5, fragment);
			  }
			  return fragment;
		 }
		 }
	   
     }

	@Override
	public final int c() {
		
		// The page count is the length of the host's title array, so getItem sees positions 0 to
		// length-1.
		switch(kind){
		case 0:
			return ((GongProTabnew) this.tab).titles.length;
		case 1:
			return ((GongStudTabnew) this.tab).titles.length;
		case 2:
			return ((classtabnew) this.tab).tabTitles.length;
		default:
			return ((hgrouptabnew)this.tab).tabTitles.length;

		}
	}	
	  
	  public TabPagerAdapter(GongProTabnew tab, Context context, B.y_2 fm ) {
		  this(fm);
	      kind = 0;
	      this.tab = tab;
	      tab.context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }
	  
	  public TabPagerAdapter(GongStudTabnew tab, Context context, B.y_2 fm ) {
		  this(fm);
	      kind = 1;
	      this.tab = tab;
	      tab.context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }
	  
	  public TabPagerAdapter(classtabnew tab, Context context, B.y_2 fm ) {
		  this(fm);
	      kind = 2;
	      this.tab = tab;
	      tab.context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }
	  
	  public TabPagerAdapter(hgrouptabnew tab, Context context, B.y_2 fm ) {
		  this(fm);
	      kind = 3;
	      this.tab = tab; // 얻어온 프래그먼트 뷰를 포함하는 액티비티
	      tab.context = context; // 이 탭이 속해있는 부모 액티비티의 컨텍스트가 필요함
	    
	  }
	
	  @Override
	  public final void b() {
	        B.b_2 current = transaction;
	        if (current != null) {
	        	  // A transaction already marked for the back stack cannot be committed here.
	        	  if (current.i) {
	        		  throw new IllegalStateException("This transaction is already being added to the back stack");
	        	  }
	        	  // commit the pending transaction right away, allowing state loss
	        	  B.y_2 fm = current.a;
	        	  // Operations run only while fm.p is set and fm.v is false. Either way, the field
	        	  // is cleared below, so the queued operations are no longer reachable from here.
	        	  if (fm.p != null && !fm.v) {
	        		  fm.I();
	        		  current.a(fm.x, fm.y);
	        		  fm.f = true;
	        		  // The finally block makes fm.i() run even when a0 throws.
	        		  try {
	        			  fm.a0(fm.x, fm.y);
	        		  } finally {
	        			  fm.i();
	        		  }
	        		  if (fm.w_3) {
	        			  fm.w_3 = false;
	        			  fm.k0();
	        		  }
	        		  fm.h();
	        	  }
	        	  // Clearing the field in both branches makes the next a() start a fresh
	        	  // transaction.
	        	  transaction = null;
	        }
	    }

	  
    
}
