/*
 * Copies a sequence's elements into collections. toCollection drains one iterator into the given
 * destination and returns that same destination, toMutableList targets a new ArrayList, and toList
 * passes that list on to v6.g_2.d.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class SequenceCollections extends SequenceBaseUtils {
    public static final <T, C extends Collection<? super T>> C toCollection(Sequence<? extends T> sequence, C collection) {
        Intrinsics.checkNotNullParameter(sequence, "$this$toCollection");
        Intrinsics.checkNotNullParameter(collection, "destination");
        // Iteration starts here, so a once-only sequence that was already consumed throws at this
        // call.
        Iterator<? extends T> iterator = sequence.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            // Elements are added in iteration order to whatever the destination already holds; a
            // Set destination keeps one copy of equal elements.
            collection.add(next);
        }
        return collection;
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "$this$toList");
        return v6.g_2.d(toMutableList(sequence));
    }

    public static final <T> List<T> toMutableList(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "$this$toMutableList");
        return toCollection(sequence, new ArrayList<T>());
    }
}
