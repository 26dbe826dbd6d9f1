package forwarding;

/**
 * One option a call can carry.
 */
public interface CallOption {
}
