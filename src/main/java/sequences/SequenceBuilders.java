/*
 * Builds sequences limited to one pass. asSequence wraps an iterator, which can be walked only
 * once, and constrainOnce makes a second iteration throw instead of yielding an exhausted
 * iterator. constrainOnce returns a sequence that is already ConstrainedOnceSequence as it is,
 * avoiding a second wrapper.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.Iterator;

class SequenceBuilders extends SequenceBase {
    public static <T> Sequence<T> asSequence(final Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "$this$asSequence");
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "$this$constrainOnce");
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<T>(sequence) : (Sequence<T>) sequence;
    }
}
