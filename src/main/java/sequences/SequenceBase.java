package sequences;

/**
 * Base of the sequence helpers.
 */
class SequenceBase {
}
