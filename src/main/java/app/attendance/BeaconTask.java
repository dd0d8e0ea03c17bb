package app.attendance;

import android.content.ContextWrapper;

import com.lormeno.shu_abookn.MyOptionSangse2;

/**
 * Parses one scan record for BeaconScanCallback (kind 0).
 */
public final class BeaconTask implements Runnable {
      public final int kind;
      public final Object payload;
      public final Object target;
      public final int rssi;
      public BeaconTask(BeaconScanCallback scanCallback, byte[] scanRecord, int rssi) {
          this.kind = 0;
          this.target = scanCallback;
          this.payload = scanRecord;
          this.rssi = rssi;
      }

@Override
public final void run() {

    int mAdverl_position = 2;
    String mUuid = "";
    String mRetRegMajor = "";
    String mRetRegMinor = "";
    String mRetRegRssi = "";

    switch (kind) {
        case 0:

            byte[] scanRecord = (byte[]) payload;
            String mAdver_length = Integer.toString(scanRecord.length);

            // Find the iBeacon prefix (0x02 0x15)
            for (mAdverl_position = 2; mAdverl_position <= 5
                    && mAdverl_position + 3 < scanRecord.length; mAdverl_position++) {

                if (((scanRecord[mAdverl_position + 2] & 0xff) == 0x02)
                        && ((scanRecord[mAdverl_position + 3] & 0xff) == 0x15)) {
                    break;
                }

            }

            // From the position, the record needs 24 bytes: UUID at +4..+19, major at +20..+21 and
            // minor at +22..+23. Records without the prefix or shorter than that are dropped.
            if (mAdverl_position > 5 || scanRecord.length < mAdverl_position + 24) {
                break;
            }

            byte[] uuidBytes = new byte[16];
            System.arraycopy(scanRecord, mAdverl_position + 4, uuidBytes, 0, 16);

            char[] hexChars = new char[32];
            for (int j = 0; j < 16; j++) {
                int v = uuidBytes[j] & 0xff;
                hexChars[j * 2] = MyOptionSangse2.hexChars[v >>> 4];
                hexChars[j * 2 + 1] = MyOptionSangse2.hexChars[v & 0x0f];
            }
            String hexString = new String(hexChars);

            //Here is your UUID
            StringBuilder sb = new StringBuilder();
            sb.append(hexString.substring(0, 8));
            sb.append("-");
            sb.append(hexString.substring(8, 12));
            sb.append("-");
            sb.append(hexString.substring(12, 16));
            sb.append("-");
            sb.append(hexString.substring(16, 20));
            sb.append("-");
            sb.append(hexString.substring(20, 32));

            mUuid = sb.toString();

            //Here is your Major value
            int major = (scanRecord[20 + mAdverl_position] & 0xff) * 0x100 + (scanRecord[21 + mAdverl_position] & 0xff);
            //Here is your Minor value
            int minor = (scanRecord[22 + mAdverl_position] & 0xff) * 0x100 + (scanRecord[23 + mAdverl_position] & 0xff);

            mRetRegMajor = Integer.toString(major);
            mRetRegMinor = Integer.toString(minor);

            int nRegMacInfo = 0;

            // Only beacons with one of these UUIDs are registered
            if (!mUuid.equals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0")
                    && !mUuid.equals("12345678-9012-3456-7890-123456789012")
                    && !mUuid.equals("D5756247-57A2-4344-915D-9599497940A7")
                    && !mUuid.equals("648E3B8C-0D09-4DEB-98D1-B0B2122AE7F5")
                    && !mUuid.equals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0")
                    ) {
                nRegMacInfo = 0;
            } else {
                nRegMacInfo = 1;
            }

            int mRegFlag = 0;

            // A beacon counts as already stored when an item's uuid, major and minor equal
            // its UUID, major and minor as decimal strings. So each beacon is added at most once.
            for (int k = 0; k < MyOptionSangse2.itemList.size(); k++)
            {
                BeaconEntry item = (BeaconEntry) MyOptionSangse2.itemList.get(k);

                if (item.uuid.equals(mUuid)) {
                    String mTemp_M = Integer.toString(major);
                    if (item.major.equals(mTemp_M)) {
                        String mTemp_m = Integer.toString(minor);
                        if (item.minor.equals(mTemp_m)) {
                            mRegFlag = 1;
                        }
                    }
                }
            }

            // A new beacon is stored with its RSSI kept as a decimal string in rssi.
            if (mRegFlag == 0 && nRegMacInfo == 1) {
                ContextWrapper rContext = ((BeaconScanCallback) target).context;
                mRetRegMajor = Integer.toString(major);
                mRetRegMinor = Integer.toString(minor);
                mRetRegRssi = Integer.toString(rssi);
                final BeaconEntry entry = new BeaconEntry();
                entry.uuid = mUuid;
                entry.major = mRetRegMajor;
                entry.minor = mRetRegMinor;
                entry.rssi = mRetRegRssi;

                MyOptionSangse2.itemList.add(entry);

                mRetRegMajor = Integer.toString(major);
                mRetRegMinor = Integer.toString(minor);
                mRetRegRssi = Integer.toString(rssi);
            }

            break;
    }
}
}
