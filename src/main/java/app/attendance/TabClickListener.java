/*
 * Routes clicks for a GongProTabnew screen. Actions 0, 1 and 2 pass the button key "lbtn", "mbtn"
 * or "rbtn" to setTabButtonState and show pager page 0, 1 or 2. Any other action finishes the
 * screen.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.GongProTabnew;

public final class TabClickListener implements View.OnClickListener {
   public final int action;
   public final GongProTabnew tabActivity;

   public TabClickListener(GongProTabnew tabActivity, int action) {
      this.action = action;
      this.tabActivity = tabActivity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         // Each case pairs one button key with one page index, so a new tab needs both a new key
         // and a new case.
         this.tabActivity.setTabButtonState("lbtn");
         this.tabActivity.viewPager.setCurrentItem(0);
         break;
      case 1:
         this.tabActivity.setTabButtonState("mbtn");
         this.tabActivity.viewPager.setCurrentItem(1);
         break;
      case 2:
         this.tabActivity.setTabButtonState("rbtn");
         this.tabActivity.viewPager.setCurrentItem(2);
         break;
      default:
         this.tabActivity.finish();
      }
   }
}
