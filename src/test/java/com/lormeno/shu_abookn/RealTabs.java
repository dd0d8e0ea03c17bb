package com.lormeno.shu_abookn;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import java.util.HashMap;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tab screens as Android runs them. Robolectric's stand-ins for ActivityGroup, TabActivity, TabHost and TabSpec hand
 * out a TabHost of their own that is not the layout's, whose addTab puts no indicator into the layout's TabWidget and
 * starts no tab's activity; the empty shadows below let Android's own code run instead. Android's
 * LocalActivityManager starts a tab's activity through ActivityThread, which Robolectric does not run; Tabs starts it
 * as Robolectric starts any activity, as a child of the tab screen, and moves it along the tab screen's lifecycle,
 * the one whose tab is shown resumed (TabActivity's single activity mode). Listed in robolectric.properties, so
 * tests and the start runner both use them.
 */
public final class RealTabs {
  private RealTabs() {}

  /** A tab's activity that finishes finishes its tab screen, as Activity.finish does for a child. */
  @Implements(Activity.class)
  public static class Child extends ShadowActivity {
    @RealObject private Activity self;

    @Implementation
    @Override
    protected void finish() {
      if (self.getParent() != null) self.getParent().finishFromChild(self);
      else super.finish();
    }
  }

  @Implements(ActivityGroup.class)
  public static class Group extends Child {}

  @Implements(TabActivity.class)
  public static class Host extends Group {}

  @Implements(TabHost.class)
  public static class View extends ShadowViewGroup {}

  @Implements(TabHost.TabSpec.class)
  public static class Spec {}

  @Implements(LocalActivityManager.class)
  public static class Tabs {
    private static final int CREATED = 0, RESUMED = 1, PAUSED = 2, STOPPED = 3;
    private final HashMap<String, ActivityController<? extends Activity>> started = new HashMap<>();
    private final HashMap<ActivityController<? extends Activity>, Integer> state = new HashMap<>();
    private ActivityController<? extends Activity> shown;
    private boolean resumed;
    @RealObject private LocalActivityManager real;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
      ActivityController<? extends Activity> tab = started.get(id);
      if (tab == null) {
        tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        // a child: what it starts or finishes goes through the tab screen
        ReflectionHelpers.setField(tab.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
        Shadows.shadowOf(tab.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
        started.put(id, tab);
        state.put(tab, CREATED);
      }
      if (resumed && shown != tab) {
        if (shown != null) to(shown, PAUSED);
        to(tab, RESUMED);
      }
      shown = tab;
      return tab.get().getWindow();
    }

    private void to(ActivityController<? extends Activity> tab, int next) {
      int now = state.get(tab);
      if (next == RESUMED && now == CREATED) tab.start().postCreate(null).resume();
      if (next == RESUMED && now == PAUSED) tab.resume();
      if (next == RESUMED && now == STOPPED) tab.restart().resume();
      if (next != RESUMED && now == RESUMED) tab.pause();
      if (next == STOPPED && now != STOPPED && now != CREATED) tab.stop();
      state.put(tab, next == STOPPED && now == CREATED ? CREATED : next);
    }

    @Implementation
    protected Activity getCurrentActivity() {
      return shown == null ? null : shown.get();
    }

    @Implementation
    protected Activity getActivity(String id) {
      return started.containsKey(id) ? started.get(id).get() : null;
    }

    @Implementation
    protected void dispatchResume() {
      resumed = true;
      if (shown != null) to(shown, RESUMED);
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
      resumed = false;
      if (shown != null) to(shown, PAUSED);
    }

    @Implementation
    protected void dispatchStop() {
      for (ActivityController<? extends Activity> tab : started.values()) to(tab, STOPPED);
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
      for (ActivityController<? extends Activity> tab : started.values()) tab.destroy();
      started.clear();
    }
  }
}
