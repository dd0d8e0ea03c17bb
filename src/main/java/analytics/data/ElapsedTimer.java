/*
 * Pairs a clock, checked for null at construction, with a mutable long timestamp.
 */
package analytics.data;

import timing.TimeSource;

public final class ElapsedTimer {
  public final TimeSource clock;
  public long timestamp;

  public ElapsedTimer(TimeSource clock) {
    Crypto.DialogClickListener.checkNotNull(clock);
    this.clock = clock;
  }
}
