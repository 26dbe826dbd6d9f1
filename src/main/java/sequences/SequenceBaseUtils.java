package sequences;

/**
 * Base of the sequence collection helpers.
 */
class SequenceBaseUtils {
}
