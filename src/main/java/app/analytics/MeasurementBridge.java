/*
 * Implements AnalyticsApi by wrapping the e0_2 held in delegate. Every call builds one of Q_2,
 * Z_2, W_2, T_2, V_2 or X_2 around the delegate and the call's arguments, then passes it to
 * delegate.b. Setter methods return right after that call. Getter methods also pass in a fresh
 * D_2, read it back through result.c with a method-specific number, and take the value from D_2.d
 * using the expected class. Several getters substitute a fallback where that value can be null.
 */
package app.analytics;

import analytics.data.AnalyticsApi;

import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.D_2;
import com.google.android.gms.internal.measurement.Q_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.Z_2;
import com.google.android.gms.internal.measurement.e0_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MeasurementBridge implements AnalyticsApi {
  public final e0_2 delegate;

  public MeasurementBridge(final e0_2 delegate) {
    this.delegate = delegate;
  }

  @Override // analytics.data.AnalyticsApi
  public final void logEvent(
    final String origin, final String name, final Bundle params) {
    // Q_2 is shared with getConditionalUserProperties. The two uses differ in the fourth argument
    // (a Bundle here, a D_2 there) and in the trailing int (0 here, 1 there), so keep each int
    // paired with its argument list.
    delegate.b(new Q_2(delegate, origin, name, params, 0));
  }

  @Override // analytics.data.AnalyticsApi
  public final void setUserProperty(
    final String name, final String value, final Bundle params) {
    delegate.b(new Z_2(delegate, name, value, params));
  }

  @Override // analytics.data.AnalyticsApi
  public final List getConditionalUserProperties(final String origin, final String name) {
    D_2 result = new D_2();
    delegate.b(new Q_2(delegate, origin, name, result, 1));
    // A null from D_2.d becomes an immutable empty list, so callers never receive null from this
    // method.
    List list = (List) D_2.d(result.c(5000L), List.class);
    return list == null ? Collections.emptyList() : list;
  }

  @Override // analytics.data.AnalyticsApi
  public final Map getUserProperties(
    final String query, final String key, final boolean includeInternal) {
    D_2 result = new D_2();
    delegate.b(new W_2(delegate, query, key, includeInternal, result));
    BaseBundle bundle = result.c(5000L);
    // A missing or empty bundle returns an immutable empty map before any copying starts.
    if (bundle == null || bundle.size() == 0) {
      return Collections.emptyMap();
    }
    // Values of any type other than Double, Long or String are dropped. For example, a bundle
    // {a=1.5, b=true, c="x"} yields {a=1.5, c="x"}.
    HashMap properties = new HashMap<>(bundle.size());
    for (String name : bundle.keySet()) {
      Object value = bundle.get(name);
      // only number and text values are passed on
      if (value instanceof Double || value instanceof Long || value instanceof String) {
        properties.put(name, value);
      }
    }
    return properties;
  }

  @Override // analytics.data.AnalyticsApi
  public final String getAppInstanceId() {
    D_2 result = new D_2();
    // The V_2 getters differ only in the trailing int (0 to 4) and the number given to result.c.
    // That number is 500 here; getGmpAppId uses 50, and the other lookups use 5000 or 10000.
    delegate.b(new V_2(delegate, result, 3));
    return (String) D_2.d(result.c(500L), String.class);
  }

  @Override // analytics.data.AnalyticsApi
  public final void deleteConditionalUserProperty(final String condition) {
    delegate.b(new T_2(delegate, condition, 1));
  }

  @Override // analytics.data.AnalyticsApi
  public final void setUserId(final String userId) {
    delegate.b(new T_2(delegate, userId, 0));
  }

  @Override // analytics.data.AnalyticsApi
  public final void setDefaultEventParameters(final Bundle defaults) {
    delegate.b(new T_2(delegate, defaults, 2));
  }

  @Override // analytics.data.AnalyticsApi
  public final String getCurrentScreenName() {
    D_2 result = new D_2();
    delegate.b(new V_2(delegate, result, 4));
    return (String) D_2.d(result.c(500L), String.class);
  }

  @Override // analytics.data.AnalyticsApi
  public final long generateSessionId() {
    D_2 result = new D_2();
    delegate.b(new V_2(delegate, result, 2));
    Long sessionId = (Long) D_2.d(result.c(500L), Long.class);
    // With no Long back, the method builds a value from a Random seeded with nanoTime XOR
    // currentTimeMillis. It adds the delegate's counter e, which is incremented first. This
    // changes state shared on delegate, so two fallbacks in a row add different offsets even if
    // their seeds happened to match.
    if (sessionId == null) {
      long seed = System.nanoTime() ^ System.currentTimeMillis();
      return new Random(seed).nextLong() + ++delegate.e;
    }
    return sessionId;
  }

  @Override // analytics.data.AnalyticsApi
  public final String getCurrentScreenClass() {
    D_2 result = new D_2();
    delegate.b(new V_2(delegate, result, 0));
    return (String) D_2.d(result.c(500L), String.class);
  }

  @Override // analytics.data.AnalyticsApi
  public final int getMaxUserProperties(final String str) {
    D_2 result = new D_2();
    delegate.b(new X_2(delegate, str, result));
    Integer max = (Integer) D_2.d(result.c(10000L), Integer.class);
    // With no Integer back, the method reports 25 instead of failing.
    return max == null ? 25 : max.intValue();
  }

  @Override // analytics.data.AnalyticsApi
  public final String getGmpAppId() {
    D_2 result = new D_2();
    delegate.b(new V_2(delegate, result, 1));
    return (String) D_2.d(result.c(50L), String.class);
  }
}
