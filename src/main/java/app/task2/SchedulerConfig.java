/*
 * Maps each BackoffConfig to a DelayConfig and computes how long to wait before the next attempt
 * from the clock and that entry. Equality and hashing use both the clock and the map.
 */
package app.task2;

import backoff.BackoffConfig;
import time.Clock;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap hashMap) {
        this.clock = clock;
        this.values = hashMap;
    }

    public final long nextDelay(BackoffConfig buckets, long baseDelay, int attemptNumber) {
        // This is positive when baseDelay lies in the future: it is the time remaining until
        // baseDelay, not time elapsed.
        long timeSinceStart = baseDelay - this.clock.getTime();
        DelayConfig config = (DelayConfig) this.values.get(buckets);

        // Exponential backoff on the configured delay, kept between the remaining wait and the maximum delay
        long range = config.delay;
        long base = range > 1 ? range : 2L;
        // For attempt 1 the log argument is 0, whose log is negative infinity, so the ratio
        // becomes -0.0 and the multiplier is 1.0. Later attempts shrink the ratio until the floor
        // of 1.0 takes over.
        double multiplier = Math.max(1.0, Math.log(10000.0) / Math.log(base * (attemptNumber - 1)));
        // Example: with delay 1000 and attempt 2, the multiplier is log 10000 / log 1000 = 4/3,
        // giving 3 × 1000 × 4/3 = 4000. Attempt 1 gives just 1000.
        long jitterDelay = (long) (Math.pow(3.0, attemptNumber - 1) * range * multiplier);
        long jitterValue = Math.max(jitterDelay, timeSinceStart);
        return Math.min(jitterValue, config.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig config = (SchedulerConfig) obj;
            return this.clock.equals(config.clock) && this.values.equals(config.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode() ^ ((this.clock.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
