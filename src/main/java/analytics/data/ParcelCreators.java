package analytics.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

// The type selects which parcelable class this creator reads and allocates.
public final class ParcelCreators implements Parcelable.Creator {
  public final int type;

  public ParcelCreators(int type) {
    this.type = type;
  }

  @Override
  public final Object[] newArray(int size) {
    switch(type) {
      case 0: return new ConditionalUserProperty[size];
      case 1: return new EventParams[size];
      case 2: return new Event[size];
      case 3: return new UserProperty[size];
      default: return new AppConfig[size];
    }
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    switch(type) {
      case 0: {
        int start1 = com.google.android.gms.internal.measurement.g1_2.y(parcel);
        String string1 = null;
        String string2 = null;
        UserProperty userProperty = null;
        long long1 = 0L;
        boolean bool = false;
        String string3 = null;
        Event event1 = null;
        long long2 = 0L;
        Event event2 = null;
        long long3 = 0L;
        Event event3 = null;
        while (parcel.dataPosition() < start1) {
          int readInt = parcel.readInt();
          switch ((char) readInt) {
            case '\u0002':
              string1 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0003':
              string2 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0004':
              userProperty = (UserProperty) com.google.android.gms.internal.measurement.g1_2.i(parcel, readInt, UserProperty.CREATOR);
              continue;
            case '\u0005':
              long1 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\u0006':
              bool = com.google.android.gms.internal.measurement.g1_2.q(parcel, readInt);
              continue;
            case '\u0007':
              string3 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\b':
              event1 = (Event) com.google.android.gms.internal.measurement.g1_2.i(parcel, readInt, Event.CREATOR);
              continue;
            case '\t':
              long2 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\n':
              event2 = (Event) com.google.android.gms.internal.measurement.g1_2.i(parcel, readInt, Event.CREATOR);
              continue;
            case '\u000b':
              long3 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\f':
              event3 = (Event) com.google.android.gms.internal.measurement.g1_2.i(parcel, readInt, Event.CREATOR);
              continue;
            default:
              com.google.android.gms.internal.measurement.g1_2.w(parcel, readInt);
              continue;
          }
        }
        com.google.android.gms.internal.measurement.g1_2.l(parcel, start1);
        return new ConditionalUserProperty(string1, string2, userProperty, long1, bool, string3, event1, long2, event2, long3, event3);
      }
      case 1: {
        int start3 = com.google.android.gms.internal.measurement.g1_2.y(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < start3) {
          int readInt = parcel.readInt();
          if ((char) readInt != '\u0002') {
            com.google.android.gms.internal.measurement.g1_2.w(parcel, readInt);
          } else {
            bundle = com.google.android.gms.internal.measurement.g1_2.d(parcel, readInt);
          }
        }
        com.google.android.gms.internal.measurement.g1_2.l(parcel, start3);
        return new EventParams(bundle);
      }
      case 2: {
        int start2 = com.google.android.gms.internal.measurement.g1_2.y(parcel);
        String string = null;
        EventParams eventParams = null;
        String string2 = null;
        long long1 = 0L;
        while (parcel.dataPosition() < start2) {
          int readInt = parcel.readInt();
          char c = (char) readInt;
          if (c != '\u0002') {
            if (c != '\u0003') {
              if (c != '\u0004') {
                if (c != '\u0005') {
                  com.google.android.gms.internal.measurement.g1_2.w(parcel, readInt);
                } else {
                  long1 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
                }
              } else {
                string2 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              }
            } else {
              eventParams = (EventParams) com.google.android.gms.internal.measurement.g1_2.i(parcel, readInt, EventParams.CREATOR);
            }
          } else {
            string = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
          }
        }
        com.google.android.gms.internal.measurement.g1_2.l(parcel, start2);
        return new Event(string, eventParams, string2, long1);
      }
      case 3: {
        int start4 = com.google.android.gms.internal.measurement.g1_2.y(parcel);
        int i = 0;
        String string = null;
        long long1 = 0L;
        Long long2 = null;
        String string2 = null;
        String string3 = null;
        Float float1 = null;
        Double double1 = null;
        while (parcel.dataPosition() < start4) {
          int readInt = parcel.readInt();
          switch ((char) readInt) {
            case '\u0001':
              i = com.google.android.gms.internal.measurement.g1_2.s(parcel, readInt);
              continue;
            case '\u0002':
              string = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0003':
              long1 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\u0004': {
              int u = com.google.android.gms.internal.measurement.g1_2.u(parcel, readInt);
              if (u == 0) {
                long2 = null;
              } else {
                com.google.android.gms.internal.measurement.g1_2.A(parcel, u, 8);
                long long3 = parcel.readLong();
                long2 = long3;
              }
              continue;
            }
            case '\u0005': {
              int u = com.google.android.gms.internal.measurement.g1_2.u(parcel, readInt);
              if (u == 0) {
                float1 = null;
              } else {
                com.google.android.gms.internal.measurement.g1_2.A(parcel, u, 4);
                float float3 = parcel.readFloat();
                float1 = float3;
              }
              continue;
            }
            case '\u0006':
              string2 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0007':
              string3 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\b': {
              int u = com.google.android.gms.internal.measurement.g1_2.u(parcel, readInt);
              if (u == 0) {
                double1 = null;
              } else {
                com.google.android.gms.internal.measurement.g1_2.A(parcel, u, 8);
                double double2 = parcel.readDouble();
                double1 = double2;
              }
              continue;
            }
            default:
              com.google.android.gms.internal.measurement.g1_2.w(parcel, readInt);
              continue;
          }
        }
        com.google.android.gms.internal.measurement.g1_2.l(parcel, start4);
        return new UserProperty(i, string, long1, long2, float1, string2, string3, double1);
      }
      default: {
        int start = com.google.android.gms.internal.measurement.g1_2.y(parcel);
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        String string6 = null;
        String string7 = null;
        String string8 = null;
        String string9 = null;
        int i = 0;
        boolean bool = false;
        long long1 = -2147483648L;
        long long2 = 0L;
        long long3 = 0L;
        long long4 = 0L;
        long long5 = 0L;
        long long6 = 0L;
        ArrayList<String> list = null;
        Boolean bool2 = null;
        String string11 = "";
        String string12 = "";
        boolean bool1 = false;
        long long7 = 0L;
        boolean bool4 = false;
        boolean bool5 = true;
        boolean bool6 = true;
        while (parcel.dataPosition() < start) {
          int readInt = parcel.readInt();
          switch ((char) readInt) {
            case '\u0002':
              string3 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0003':
              string4 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0004':
              string5 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0005':
              string6 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0006':
              long2 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\u0007':
              long3 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\b':
              string7 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\t':
              bool5 = com.google.android.gms.internal.measurement.g1_2.q(parcel, readInt);
              continue;
            case '\n':
              bool = com.google.android.gms.internal.measurement.g1_2.q(parcel, readInt);
              continue;
            case '\u000b':
              long1 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\f':
              string8 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\r':
              long4 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\u000e':
              long5 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\u000f':
              i = com.google.android.gms.internal.measurement.g1_2.s(parcel, readInt);
              continue;
            case '\u0010':
              bool6 = com.google.android.gms.internal.measurement.g1_2.q(parcel, readInt);
              continue;
            case '\u0012':
              bool4 = com.google.android.gms.internal.measurement.g1_2.q(parcel, readInt);
              continue;
            case '\u0013':
              string9 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0015':
              int output = com.google.android.gms.internal.measurement.g1_2.u(parcel, readInt);
              if (output == 0) {
                bool2 = null;
              } else {
                com.google.android.gms.internal.measurement.g1_2.A(parcel, output, 4);
                boolean bool7 = parcel.readInt() != 0;
                bool2 = bool7;
              }
              continue;
            case '\u0016':
              long6 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            case '\u0017':
              int u2 = com.google.android.gms.internal.measurement.g1_2.u(parcel, readInt);
              int dataPosition = parcel.dataPosition();
              if (u2 == 0) {
                list = null;
              } else {
                list = parcel.createStringArrayList();
                parcel.setDataPosition(dataPosition + u2);
              }
              continue;
            case '\u0018':
              string2 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u0019':
              string11 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u001a':
              string12 = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u001b':
              string = com.google.android.gms.internal.measurement.g1_2.j(parcel, readInt);
              continue;
            case '\u001c':
              bool1 = com.google.android.gms.internal.measurement.g1_2.q(parcel, readInt);
              continue;
            case '\u001d':
              long7 = com.google.android.gms.internal.measurement.g1_2.t(parcel, readInt);
              continue;
            default:
              com.google.android.gms.internal.measurement.g1_2.w(parcel, readInt);
              continue;
          }
        }
        com.google.android.gms.internal.measurement.g1_2.l(parcel, start);
        return new AppConfig(string3, string4, string5, string6, long2, long3, string7, bool5, bool, long1, string8, long4, long5, i, bool6, bool4, string9, bool2, long6, list, string2, string11, string12, string, bool1, long7);
      }
    }
  }

  public static void writeEvent(Event event, Parcel parcel, int i) {
    int start = parceling.ParcelWriter.beginObjectHeader(parcel, 20293);
    parceling.ParcelWriter.writeString(parcel, 2, event.name);
    parceling.ParcelWriter.writeParcelable(parcel, 3, event.params, i);
    parceling.ParcelWriter.writeString(parcel, 4, event.origin);
    parceling.ParcelWriter.writeHeader(parcel, 5, 8);
    parcel.writeLong(event.timestamp);
    parceling.ParcelWriter.finishObjectHeader(parcel, start);
  }

  public static void writeUserProperty(UserProperty userProperty, Parcel parcel) {
    int start = parceling.ParcelWriter.beginObjectHeader(parcel, 20293);
    int i = userProperty.id;
    parceling.ParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(i);
    parceling.ParcelWriter.writeString(parcel, 2, userProperty.name);
    parceling.ParcelWriter.writeHeader(parcel, 3, 8);
    parcel.writeLong(userProperty.timestamp);
    Long l = userProperty.longValue;
    if (l != null) {
      parceling.ParcelWriter.writeHeader(parcel, 4, 8);
      parcel.writeLong(l.longValue());
    }
    parceling.ParcelWriter.writeString(parcel, 6, userProperty.origin);
    parceling.ParcelWriter.writeString(parcel, 7, userProperty.stringValue);
    Double d = userProperty.doubleValue;
    if (d != null) {
      parceling.ParcelWriter.writeHeader(parcel, 8, 8);
      parcel.writeDouble(d.doubleValue());
    }
    parceling.ParcelWriter.finishObjectHeader(parcel, start);
  }
}
