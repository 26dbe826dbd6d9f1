/*
 * Declares a named source that opens Message streams and accepts listeners.
 */
package app.api;

import stream.Stream;

import message.Message;

public interface StreamSource {
  Stream<Message> open(boolean isTestStream);

  String getName();

  void attach(Listener listener);
}
