/*
 * Serves two buttons of a sganggrouptab screen. Action 0 opens the SResearchNewsang screen, and
 * any other action closes the current one.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.SResearchNewsang;
import com.lormeno.shu_abookn.sganggrouptab;

public final class ResearchNewsClickListener implements View.OnClickListener {
   public final int action;
   public final sganggrouptab activity;

   public ResearchNewsClickListener(sganggrouptab activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         // The intent is built from the application context. The current screen is not finished
         // here, so it stays underneath the new one.
         Context appContext = this.activity.getApplicationContext();
         this.activity.startActivity(new Intent(appContext, SResearchNewsang.class));
         break;
      default:
         this.activity.finish();
      }
   }
}
