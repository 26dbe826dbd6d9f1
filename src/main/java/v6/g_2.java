package v6;

import java.util.Collections;
import java.util.List;

/**
 * List helpers under the short name SequenceCollections calls.
 */
public final class g_2 {
    private g_2() {
    }

    /** A read-only list: the shared empty list, a single-element list, or the list itself wrapped. */
    public static <T> List<T> d(List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                return Collections.unmodifiableList(list);
        }
    }
}
