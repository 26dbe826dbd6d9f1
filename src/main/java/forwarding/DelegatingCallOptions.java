package forwarding;

import com.google.common.base.MoreObjects;

import java.util.concurrent.TimeUnit;

public abstract class DelegatingCallOptions<T extends DelegatingCallOptions<T>> extends CallOptionsBase<T> {
    protected DelegatingCallOptions() {
    }

    protected abstract CallOptionsBase<?> delegate();

    @Override
    public T withDeadlineAfter(long duration, TimeUnit unit) {
        // The delegate's return value is ignored; this wrapper is returned so chained calls keep
        // the subclass type.
        delegate().withDeadlineAfter(duration, unit);
        return self();
    }

    /**
     * Unchecked cast; it holds only when each subclass names itself as T.
     */
    protected final T self() {
        return (T) this;
    }

    @Override
    public T withWaitForReady() {
        delegate().withWaitForReady();
        return self();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
