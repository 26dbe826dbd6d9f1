package forwarding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Immutable options of a call: each with-method returns a new instance and leaves this one as is.
 */
public final class CallOptions {
    private final List<CallOption> options;
    private final Executor executor;

    public CallOptions(List<CallOption> options, Executor executor) {
        this.options = Collections.unmodifiableList(new ArrayList<>(options));
        this.executor = executor;
    }

    public CallOptions withOption(CallOption option) {
        List<CallOption> next = new ArrayList<>(options);
        next.add(option);
        return new CallOptions(next, executor);
    }

    public CallOptions withExecutor(Executor executor) {
        return new CallOptions(options, executor);
    }
}
