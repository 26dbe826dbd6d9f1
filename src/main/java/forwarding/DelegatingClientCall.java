package forwarding;

/**
 * Each call goes unchanged to delegate(), which is fetched again on every call.
 */
abstract class DelegatingClientCall<ReqT, RespT> extends ClientCallBase<ReqT, RespT> {
    protected abstract ClientCallBase<?, ?> delegate();

    @Override
    public void cancel(String message, Throwable cause) {
        delegate().cancel(message, cause);
    }

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public void request(int numMessages) {
        delegate().request(numMessages);
    }

    @Override
    public String toString() {
        return f4.h_2.c(this).d("delegate", delegate()).toString();
    }
}
