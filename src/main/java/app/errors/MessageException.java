/*
 * Checked exception whose public constructors pass the detail message to p_2.f along with an
 * emptiness message; the deprecated protected constructor skips that call.
 */
package app.errors;

import t2.p_2;

public class MessageException extends Exception {

  public MessageException(String detailMessage) {
    super(p_2.f(detailMessage, "Detail message must not be empty"));
  }

  public MessageException(String detailMessage, Throwable throwable) {
    super(p_2.f(detailMessage, "Detail message must not be empty"), throwable);
  }

  @Deprecated
  protected MessageException() {
    super();
  }
}
