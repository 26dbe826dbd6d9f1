/*
 * Concrete MessageException that takes only a detail message and no cause.
 */
package app.errors;

public class SimpleMessageException extends MessageException {

  public SimpleMessageException(String detailMessage) {
    super(detailMessage);
  }
}
