package com.lormeno.shu_abookn;

import injection.AlarmScheduler;
import injection.AppComponent;

import logging.ErrorLogger;

import logsetup.LogSetup;

import request.ContainerRequest;

import android.app.Application;
import android.content.Context;

public class Xidsys_App extends Application {
   public AlarmScheduler appComponent;
   public static final int DEFAULT_FLAG = 0;
   @Override
   public final void onCreate() {
      super.onCreate();
      Context applicationContext = getApplicationContext();
      // The app component is built from the application context and its scheduler provider result
      // is kept.
      appComponent = (AlarmScheduler) new AppComponent(applicationContext).schedulerProvider.get();

      // merge the new logging options into the current setup
      ContainerRequest options = new ContainerRequest(2);
      LogSetup oldSetup = ErrorLogger.setup;
      // The new setup keeps the old destination and filter and replaces the other settings. It is
      // logged before ErrorLogger.setup is swapped.
      LogSetup newSetup = new LogSetup(4, 2, 2, true, oldSetup.destination, oldSetup.filter);
      ErrorLogger.log(3, null, "Received new options (%s) and merged with old setup: %s. New setup: %s", options, oldSetup, newSetup);
      ErrorLogger.setup = newSetup;
   }
}
