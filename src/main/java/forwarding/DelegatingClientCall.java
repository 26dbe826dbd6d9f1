/*
 * Forwards cancel, halfClose and request unchanged to the call returned by delegate(), which a
 * subclass supplies. toString names that delegate, so forwarding layers show up nested when
 * printed.
 */
package forwarding;

import com.google.common.base.MoreObjects;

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
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
