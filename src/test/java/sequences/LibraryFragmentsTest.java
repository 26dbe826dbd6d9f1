/*
 * Two checks: a sequence built over an iterator can be read only once and yields an unmodifiable
 * list, and SimpleMessageException keeps its message but rejects an empty one.
 */
package sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.errors.SimpleMessageException;
import kotlin.sequences.Sequence;

/** The rules the first commit's library fragments hold. */
public class LibraryFragmentsTest {
    @Test
    public void aSequenceOverAnIteratorIsConsumedOnce() {
        Sequence<String> sequence = SequenceBuilders.asSequence(Arrays.asList("a", "b").iterator());
        // constrainOnce gives back the same sequence, because one built over an iterator is
        // already limited to a single pass.
        assertEquals(sequence, SequenceBuilders.constrainOnce(sequence));
        List<String> list = SequenceCollections.toList(sequence);
        assertEquals(Arrays.asList("a", "b"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("c"));
        // A second iterator call fails because toList has already used the single pass.
        assertThrows(IllegalStateException.class, sequence::iterator);
    }

    @Test
    public void aMessageExceptionNeedsItsDetail() {
        assertEquals("broken", new SimpleMessageException("broken").getMessage());
        assertThrows(IllegalArgumentException.class, () -> new SimpleMessageException(""));
    }
}
