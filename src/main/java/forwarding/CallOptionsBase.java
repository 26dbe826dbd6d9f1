package forwarding;

import java.util.concurrent.TimeUnit;

/**
 * Call options that can be refined with a deadline or wait-for-ready, returning their own type.
 */
public abstract class CallOptionsBase<T extends CallOptionsBase<T>> {
    public abstract T withDeadlineAfter(long duration, TimeUnit unit);

    public abstract T withWaitForReady();
}
