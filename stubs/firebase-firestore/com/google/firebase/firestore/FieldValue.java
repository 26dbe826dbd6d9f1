// Stand-in for com.google.firebase.firestore.FieldValue (Cloud Firestore SDK): the arrayUnion
// sentinel, which an update applies to the stored array when it commits.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public abstract class FieldValue {

    /** The stored value that this sentinel leaves in place of {@code current}. */
    abstract Object applyTo(Object current);

    /** Adds each element that the stored array doesn't hold yet; a field that isn't an array becomes one. */
    public static FieldValue arrayUnion(Object... elements) {
        List<Object> added = new ArrayList<>();
        for (Object element : elements) {
            added.add(Values.normalize(element, "arrayUnion", true));
        }
        return new FieldValue() {
            @Override
            Object applyTo(Object current) {
                List<Object> result = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : added) {
                    if (result.stream().noneMatch(e -> Values.valueEquals(e, element))) {
                        result.add(element);
                    }
                }
                return result;
            }
        };
    }
}
