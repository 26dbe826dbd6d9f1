package forwarding;

/**
 * A client call that can be cancelled, half-closed and asked for more messages.
 */
public abstract class ClientCallBase<ReqT, RespT> {
    public abstract void cancel(String message, Throwable cause);

    public abstract void halfClose();

    public abstract void request(int numMessages);
}
