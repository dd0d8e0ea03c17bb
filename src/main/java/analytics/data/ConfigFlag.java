/*
 * Maps an integer type code to one stored value and returns it boxed, from the no-argument get().
 * A switch on type picks a value by calling b() on a static field of Z2 or S3, after calling a()
 * on X2.k or Q3.k. Types 19, 20, 21, 23 and 24 read through S3 and every other type reads through
 * Z2. Callers receive a plain Object and must know which boxed type their code yields. The
 * two-string get always returns null.
 */
package analytics.data;

import com.google.android.gms.internal.measurement.Q3;
import com.google.android.gms.internal.measurement.S3;
import com.google.android.gms.internal.measurement.X2;
import com.google.android.gms.internal.measurement.Z2;

import java.util.List;

// Each instance reads one configuration flag value, selected by its type.
public final class ConfigFlag implements Supplier, Provider {
  /**
   * Chosen once in the constructor and never changed, so each instance always returns the value
   * for the same case.
   */
  public final int type;

  public ConfigFlag(int type) {
    this.type = type;
  }

  /**
   * Shared instances for codes 0 to 29; FLAG_0 and FLAG_29 have no case of their own and both take
   * the default branch.
   */
  public static final ConfigFlag FLAG_0 = new ConfigFlag(0);
  public static final ConfigFlag FLAG_1 = new ConfigFlag(1);
  public static final ConfigFlag FLAG_2 = new ConfigFlag(2);
  public static final ConfigFlag FLAG_3 = new ConfigFlag(3);
  public static final ConfigFlag FLAG_4 = new ConfigFlag(4);
  public static final ConfigFlag FLAG_5 = new ConfigFlag(5);
  public static final ConfigFlag FLAG_6 = new ConfigFlag(6);
  public static final ConfigFlag FLAG_7 = new ConfigFlag(7);
  public static final ConfigFlag FLAG_8 = new ConfigFlag(8);
  public static final ConfigFlag FLAG_9 = new ConfigFlag(9);
  public static final ConfigFlag FLAG_10 = new ConfigFlag(10);
  public static final ConfigFlag FLAG_11 = new ConfigFlag(11);
  public static final ConfigFlag FLAG_12 = new ConfigFlag(12);
  public static final ConfigFlag FLAG_13 = new ConfigFlag(13);
  public static final ConfigFlag FLAG_14 = new ConfigFlag(14);
  public static final ConfigFlag FLAG_15 = new ConfigFlag(15);
  public static final ConfigFlag FLAG_16 = new ConfigFlag(16);
  public static final ConfigFlag FLAG_17 = new ConfigFlag(17);
  public static final ConfigFlag FLAG_18 = new ConfigFlag(18);
  public static final ConfigFlag FLAG_19 = new ConfigFlag(19);
  public static final ConfigFlag FLAG_20 = new ConfigFlag(20);
  public static final ConfigFlag FLAG_21 = new ConfigFlag(21);
  public static final ConfigFlag FLAG_22 = new ConfigFlag(22);
  public static final ConfigFlag FLAG_23 = new ConfigFlag(23);
  public static final ConfigFlag FLAG_24 = new ConfigFlag(24);
  public static final ConfigFlag FLAG_25 = new ConfigFlag(25);
  public static final ConfigFlag FLAG_26 = new ConfigFlag(26);
  public static final ConfigFlag FLAG_27 = new ConfigFlag(27);
  public static final ConfigFlag FLAG_28 = new ConfigFlag(28);
  public static final ConfigFlag FLAG_29 = new ConfigFlag(29);

  /**
   * Return types by code: Boolean for 19, String for 20, Double for 24, Integer for 13, 16, 17,
   * 22, 23, 25, 26 and 28, and Long for all the rest, including the default branch.
   */
  @Override
  public final Object get() {
    // Codes 1 to 28 have their own cases; 0, 29 and any other int, negative ones included, fall
    // through to the default at the bottom.
    switch (type) {
      case 1:
        List flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        // The stored value is returned as the Long it already is, with no conversion.
        return (Long) Z2.L.b();
      case 2:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.x.b();
      case 3:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.b.b();
      case 4:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.p.b();
      case 5:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.g.b();
      case 6:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.n.b();
      case 7:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.m.b();
      case 8:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.s.b();
      case 9:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.q.b();
      case 10:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.w.b();
      case 11:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.a.b();
      case 12:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.J.b();
      case 13:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        // Integer cases narrow the stored long with an int cast, which keeps only the low 32 bits:
        // 4294967297L becomes 1, and 2147483648L becomes -2147483648. Values outside the int range
        // change silently rather than failing.
        return (Integer) (int) ((Long) Z2.I.b()).longValue();
      case 14:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.F.b();
      case 15:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.o.b();
      case 16:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Integer) (int) ((Long) Z2.h.b()).longValue();
      case 17:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Integer) (int) ((Long) Z2.k.b()).longValue();
      case 18:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.r.b();
      case 19:
        // This case and cases 20, 21, 23 and 24 read through S3, fetched with Q3.k.a(), not
        // through Z2.
        flags = DialogClickListener.flags;
        ((S3) Q3.k.a()).getClass();
        return (Boolean) S3.a.b();
      case 20:
        flags = DialogClickListener.flags;
        ((S3) Q3.k.a()).getClass();
        return (String) S3.e.b();
      case 21:
        flags = DialogClickListener.flags;
        ((S3) Q3.k.a()).getClass();
        return (Long) S3.d.b();
      case 22:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Integer) (int) ((Long) Z2.D.b()).longValue();
      case 23:
        flags = DialogClickListener.flags;
        ((S3) Q3.k.a()).getClass();
        // Same narrowing as the other Integer cases, but the long comes through S3.
        return (Integer) (int) ((Long) S3.c.b()).longValue();
      case 24:
        flags = DialogClickListener.flags;
        ((S3) Q3.k.a()).getClass();
        return (Double) S3.b.b();
      case 25:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Integer) (int) ((Long) Z2.j.b()).longValue();
      case 26:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Integer) (int) ((Long) Z2.l.b()).longValue();
      case 27:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.d.b();
      case 28:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Integer) (int) ((Long) Z2.c.b()).longValue();
      // Reached for FLAG_0, FLAG_29 and any unlisted code, so all of them return the same Long.
      default:
        flags = DialogClickListener.flags;
        ((Z2) X2.k.a()).getClass();
        return (Long) Z2.t.b();
    }
  }

  /**
   * The switch has only a default branch, so this returns null for every type and both arguments
   * are ignored.
   */
  @Override
  public final String get(String s1, String s2) {
    switch(type) {
      default:
        return null;
    }
  }
}
