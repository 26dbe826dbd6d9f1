package app.rpc.stub;

import static com.google.common.base.Preconditions.checkNotNull;

import java.util.concurrent.Executor;

import forwarding.CallOption;
import forwarding.CallOptions;
import forwarding.Channel;

/**
 * Base class for stubs that are bound to a channel and a set of call options.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {
  /**
   * Both fields are final and never null, so a stub never changes. withOption and withExecutor
   * build a new stub instead.
   */
  private final Channel channel;
  private final CallOptions callOptions;

  /**
   * Creates stubs of a concrete type for a channel and call options.
   */
  public interface StubFactory<T extends AbstractStub<T>> {
    T create(Channel channel, CallOptions callOptions);
  }

  /**
   * @param channel the channel that this stub uses
   * @param callOptions the call options of this stub
   */
  protected AbstractStub(Channel channel, CallOptions callOptions) {
    this.channel = checkNotNull(channel, "channel");
    this.callOptions = checkNotNull(callOptions, "callOptions");
  }

  /**
   * Creates a stub of the concrete type with the given channel and call options.
   *
   * @param channel the channel that the new stub uses
   * @param callOptions the call options of the new stub
   * @return an instance of the stub
   */
  protected abstract S newStub(Channel channel, CallOptions callOptions);

  /**
   * Returns the {@link CallOptions} used by this stub.
   */
  public final CallOptions getCallOptions() {
    return callOptions;
  }

  /**
   * Returns a new stub on the same channel whose call options carry the given option.
   */
  public final S withOption(CallOption option) {
    // The new stub uses the same channel with different options. This stub keeps its old options.
    return newStub(channel, callOptions.withOption(option));
  }

  /**
   * Returns a new stub on the same channel whose call options carry the given executor.
   */
  public final S withExecutor(Executor executor) {
    return newStub(channel, callOptions.withExecutor(executor));
  }
}
