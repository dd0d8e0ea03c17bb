package com.lormeno.shu_abookn;

import android.app.Application;
import android.content.Context;

import com.polidea.rxandroidble2.LogConstants;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;

public class Xidsys_App extends Application {
   public RxBleClient rxBleClient;
   public static final int DEFAULT_FLAG = 0;
   @Override
   public final void onCreate() {
      super.onCreate();
      Context applicationContext = getApplicationContext();
      // The BLE client is built from the application context and kept.
      rxBleClient = RxBleClient.create(applicationContext);

      // merge the new logging options into the current setup
      RxBleClient.updateLogOptions(new LogOptions.Builder().setLogLevel(LogConstants.INFO)
            .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_FULL).setUuidsLogSetting(LogConstants.UUIDS_FULL)
            .setShouldLogAttributeValues(true).build());
   }
}
