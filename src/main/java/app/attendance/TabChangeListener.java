/*
 * Keeps the hosting activity's tab buttons in step with its ViewPager, using type to pick the
 * activity class that target is cast to: 0 GongProTabnew, 1 GongStudTabnew, 2 classtabnew,
 * anything else hgrouptabnew. Selection reads the activity's own pager's current item, not the
 * position argument.
 */
package app.attendance;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lormeno.shu_abookn.GongProTabnew;
import com.lormeno.shu_abookn.GongStudTabnew;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classtabnew;
import com.lormeno.shu_abookn.hgrouptabnew;

public final class TabChangeListener extends ViewPager.SimpleOnPageChangeListener {
   public final FragmentActivity target;
   public final int type;

   /**
    * The target must be an instance of the class matching type, or onPageSelected throws
    * ClassCastException.
    */
   public TabChangeListener(FragmentActivity target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
      switch(this.type) {
      case 0:
         Integer.toString(state);
         break;
      case 1:
         Integer.toString(state);
         break;
      case 2:
         Integer.toString(state);
         break;
      default:
         Integer.toString(state);
      }

   }

   @Override
   public final void onPageSelected(int position) {
      switch(this.type) {
      case 0:
         // When Xidstory_main.userType is 1 the right button is chosen on every page; otherwise
         // page 0 gives lbtn, page 1 mbtn and any later page rbtn.
         if (Xidstory_main.userType == 1) {
            ((GongProTabnew)this.target).setTabButtonState("rbtn");
         } else if (((GongProTabnew)this.target).viewPager.getCurrentItem() == 0) {
            ((GongProTabnew)this.target).setTabButtonState("lbtn");
         } else if (((GongProTabnew)this.target).viewPager.getCurrentItem() == 1) {
            ((GongProTabnew)this.target).setTabButtonState("mbtn");
         } else {
            ((GongProTabnew)this.target).setTabButtonState("rbtn");
         }
         break;
      case 1:
         ((GongStudTabnew)this.target).setTabButtonState(((GongStudTabnew)this.target).viewPager.getCurrentItem() == 0 ? "lbtn" : "rbtn");
         break;
      case 2:
         // The left button needs all three conditions; e.g. page 0 with category "11" still
         // selects rbtn.
         if (Xidstory_main.userType != 1 && !classtabnew.category.equals("11") && ((classtabnew)this.target).mPager.getCurrentItem() == 0) {
            ((classtabnew)this.target).setSelectedTab("lbtn");
         } else {
            ((classtabnew)this.target).setSelectedTab("rbtn");
         }
         break;
      default:
         ((hgrouptabnew)this.target).selectTab(((hgrouptabnew)this.target).pager.getCurrentItem() == 0 ? "lbtn" : "rbtn");
      }

   }
}
