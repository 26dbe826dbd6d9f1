package forwarding;

/**
 * The channel a stub is bound to.
 */
public interface Channel {
}
