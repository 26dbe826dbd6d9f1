package forwarding;

import com.google.common.base.MoreObjects;

import java.util.concurrent.TimeUnit;

public abstract class DelegatingCallOptions<T extends DelegatingCallOptions<T>> extends CallOptionsBase<T> {
    protected DelegatingCallOptions() {
    }

    protected abstract CallOptionsBase<?> delegate();

    /**
     * A wrapper of the subclass's type around the given options, which a with-method of the
     * delegate returned.
     */
    protected abstract T wrap(CallOptionsBase<?> delegate);

    @Override
    public T withDeadlineAfter(long duration, TimeUnit unit) {
        // The delegate may return new options and leave its own as they are, so the wrapper
        // returned is around what it returns; chained calls keep the subclass type.
        return wrap(delegate().withDeadlineAfter(duration, unit));
    }

    /**
     * Unchecked cast; it holds only when each subclass names itself as T.
     */
    protected final T self() {
        return (T) this;
    }

    @Override
    public T withWaitForReady() {
        return wrap(delegate().withWaitForReady());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
