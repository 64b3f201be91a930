package com.garnedor.idp.common.cachemap;

import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrSeal;

import java.util.concurrent.TimeUnit;

/**
 * Class to contain a value and information about its expiration.
 *
 */
public final class ExpiringValue<V> {

    /**
     * The wrapped value.
     */
    private final V value;

    /**
     * Whether to wait a certain period of time before expiring.  Not all implementations honor this field.
     */
    private final ExpirationPolicy expirationPolicy;

    /**
     * Unspecified time to live value.
     */
    private static final long UNSET_DURATION = -1;

    /**
     * Amount of time before this value expires.
     */
    private final long duration;

    /**
     * Unit of time for the duration.
     */
    private final TimeUnit timeUnit;

    /**
     * @return {@link ExpirationPolicy}
     */
    public ExpirationPolicy getExpirationPolicy() {
        return this.expirationPolicy;
    }

    /**
     * Constructs a new ExpiringValue.
     *
     * @param value            value.
     * @param expirationPolicy {@link ExpirationPolicy}
     * @param duration         the length of time a value lives.
     * @param timeUnit         the time unit applied to duration (required).
     */
    public ExpiringValue(final V value, final ExpirationPolicy expirationPolicy,
                         final long duration, final TimeUnit timeUnit) {
        this(value, duration, timeUnit, expirationPolicy);
        if (timeUnit == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final ExpiringValue<?> that = (ExpiringValue<?>) other;
        return (this.value != null ? this.value.equals(that.value) : that.value == null)
                && this.expirationPolicy == that.expirationPolicy
                && this.duration == that.duration
                && this.timeUnit == that.timeUnit;

    }

    @Override
    public int hashCode() {
        return this.value != null ? this.value.hashCode() : 0;
    }

    /**
     * @return the duration value if applicable.
     */
    public long getDuration() {
        return this.duration;
    }

    /**
     * @return the value of the object contained within this object
     */
    public V getValue() {
        return this.value;
    }

    /**
     * Get back the time unit.
     *
     * @return the time unit associated with the duration.
     */
    public TimeUnit getTimeUnit() {
        return this.timeUnit;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, OcrSeal.float_("")).append(this.value)
                .append(DictSingle.interface_(""))
                .append(this.expirationPolicy).append(OcrSeal.float_("")).append(duration)
                .append(DictSingle.interface_("")).append(this.timeUnit).append('}').toString();
    }

    /**
     * Constructs a new ExpiringValue with the given expiration policy and no duration.
     *
     * @param value            value.
     * @param expirationPolicy {@link ExpirationPolicy}
     */
    public ExpiringValue(final V value, final ExpirationPolicy expirationPolicy) {
        this(value, UNSET_DURATION, null, expirationPolicy);
    }

    /**
     * Constructs a new immutable ExpiringValue with no expiration.
     *
     * @param value the value to wrap.
     */
    public ExpiringValue(final V value) {
        this(value, UNSET_DURATION, null, null);
    }

    /**
     * Constructs a new ExpringValue, but takes a time-to-live be applied with the supplied timeunit.
     *
     * @param value    value.
     * @param duration the length of time a value lives.  Unit is in the units given by the timeunit.
     * @param timeUnit the time unit applied to duration (required).
     */
    public ExpiringValue(final V value, final long duration, final TimeUnit timeUnit) {
        this(value, duration, timeUnit, null);
        if (timeUnit == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Exists to bypass validation in the public constructor.
     *
     * @param value            value
     * @param duration         duration
     * @param timeUnit         the time unit
     * @param expirationPolicy the {@link ExpirationPolicy}
     */
    private ExpiringValue(final V value, final long duration, final TimeUnit timeUnit,
                          final ExpirationPolicy expirationPolicy) {
        this.value = value;
        this.expirationPolicy = expirationPolicy;
        this.duration = duration;
        this.timeUnit = timeUnit;
    }
}
