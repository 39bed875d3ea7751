package app.scheduler.holders;

import app.rules.StringBuilderHelper;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Box object contains a value, time as long, and a TimeUnit.
 */
public final class TimedValue2 {
    /** The value. */
    public final Object value;
    /** The time value. */
    public final long time;
    /** The time unit. */
    public final TimeUnit unit;
    /**
     * Constructor taking all three values.
     * @param value the value
     * @param time the time value
     * @param unit the time unit
     */
    public TimedValue2(Object value, long time, TimeUnit unit) {
        // A null value is allowed. Only the unit is checked.
        this.value = value;
        this.time = time;
        ObjectHelper.requireNonNull(unit, "unit is null");
        this.unit = unit;
    }

    /**
     * Two instances are equal when value, time and unit all match.
     */
    @Override public final boolean equals(Object o) {
        if (o instanceof TimedValue2) {
            TimedValue2 other = (TimedValue2) o;
            return ObjectHelper.equals(value, other.value)
                    && time == other.time
                    && ObjectHelper.equals(unit, other.unit);
        }
        return false;
    }

    /**
     * Mixes value, time and unit with multiplier 31, so instances that are equal hash the same. A
     * null value contributes 0.
     */
    @Override public final int hashCode() {
        int hash = value != null ? value.hashCode() : 0;
        long time = this.time;
        hash = hash * 31 + (int)(time ^ (time >>> 31));
        // The unit is never null here, because the constructor rejects null.
        hash = hash * 31 + unit.hashCode();
        return hash;
    }

    @Override public final String toString() {
        return StringBuilderHelper.appendAndFinish(new StringBuilder("Timed[time=").append(time).append(", unit=")
                .append(unit).append(", value="), value, "]");
    }
}
