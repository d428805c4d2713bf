/*
 * Pairs a timeout amount with its TimeUnit in two final public fields, unchecked.
 */
package network;

import java.util.concurrent.TimeUnit;

public final class TimeoutSettings {
    public final long timeout;
    public final TimeUnit unit;

    public TimeoutSettings(long timeout, TimeUnit unit) {
        this.timeout = timeout;
        this.unit = unit;
    }
}
