package message;

/**
 * One item of a StreamSource's streams.
 */
public interface Message {
}
