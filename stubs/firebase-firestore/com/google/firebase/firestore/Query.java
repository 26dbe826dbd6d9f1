// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore SDK): filters, ordering, a
// start cursor and a limit over one collection of the in-memory Firestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * An immutable query; every builder method returns a new Query. The order in which clauses are
 * added does not change the result.
 *
 * <p>Semantics: {@code whereEqualTo} matches documents whose field equals the value (Firestore
 * equality, so 1 equals 1.0); {@code whereArrayContains} matches documents whose field is an array
 * containing the value. Results are ordered by the {@code orderBy} fields and then by document ID
 * in the direction of the last {@code orderBy} (ascending if there is none); documents lacking an
 * {@code orderBy} field are left out. {@code startAfter(snapshot)} starts right after the position
 * of the snapshot's own (captured) field values and ID; {@code limit(n)} keeps the first n.
 */
public class Query {

    /** The direction of an orderBy clause. */
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private static final class Filter {
        final String field;
        final boolean arrayContains;
        final Object value;

        Filter(String field, boolean arrayContains, Object value) {
            this.field = field;
            this.arrayContains = arrayContains;
            this.value = value;
        }

        boolean matches(Map<String, Object> data) {
            Object stored = Values.getField(data, field);
            if (stored == Values.MISSING) {
                return false;
            }
            if (arrayContains) {
                if (!(stored instanceof List)) {
                    return false;
                }
                for (Object element : (List<?>) stored) {
                    if (Values.valueEquals(element, value)) {
                        return true;
                    }
                }
                return false;
            }
            return Values.valueEquals(stored, value);
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.emptyList(), Collections.emptyList(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    // ------------------------------------------------------------------------------- builders

    /** Documents whose {@code field} equals {@code value}. */
    public Query whereEqualTo(String field, Object value) {
        return withFilter(new Filter(checkField(field), false, Values.normalize(value, field, false)));
    }

    /** Documents whose {@code field} is an array that contains {@code value}. */
    public Query whereArrayContains(String field, Object value) {
        for (Filter filter : filters) {
            if (filter.arrayContains) {
                throw new IllegalArgumentException(
                        "Invalid Query. You cannot use more than one 'array_contains' filter.");
            }
        }
        return withFilter(new Filter(checkField(field), true, Values.normalize(value, field, false)));
    }

    /** Orders by {@code field}; documents without the field are left out of the results. */
    public Query orderBy(String field, Direction direction) {
        if (direction == null) {
            throw new NullPointerException("Provided direction must not be null.");
        }
        if (startAfter != null) {
            throw new IllegalStateException(
                    "Invalid query. You must not call Query.startAt() or Query.startAfter() before calling Query.orderBy().");
        }
        List<Order> newOrders = new ArrayList<>(orders);
        newOrders.add(new Order(checkField(field), direction));
        return new Query(firestore, collectionPath, filters, Collections.unmodifiableList(newOrders), limit, startAfter);
    }

    /** Keeps only the first {@code limit} results. */
    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter);
    }

    /**
     * Starts the results right after the given document. The position is the snapshot's own
     * values for the orderBy fields plus its document ID, not the document's current state.
     */
    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null) {
            throw new NullPointerException("Provided snapshot must not be null.");
        }
        if (snapshot.data == null) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist for startAfter().");
        }
        for (Order order : orders) {
            if (Values.getField(snapshot.data, order.field) == Values.MISSING) {
                throw new IllegalArgumentException("Invalid query. You are trying to start or end a query using a document for which the field '"
                        + order.field + "' (used as the orderBy) does not exist.");
            }
        }
        return new Query(firestore, collectionPath, filters, orders, limit, snapshot);
    }

    // ------------------------------------------------------------------------------- running

    /** Runs the query once. The task is already complete when returned; listeners run on the main thread. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents;
        try {
            documents = firestore.store.run(this);
        } catch (RuntimeException e) {
            return Tasks.forException(new FirebaseFirestoreException(String.valueOf(e.getMessage()),
                    FirebaseFirestoreException.Code.INVALID_ARGUMENT, e));
        }
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        }
        return Tasks.forResult(new QuerySnapshot(new ArrayList<>(documents), changes));
    }

    /**
     * Listens to the query. The first event (posted to the main thread) lists every current match
     * as ADDED, even when there are none; each later commit that changes the results posts one
     * event with only the changes: REMOVED first, then ADDED, then MODIFIED, each in query order.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        if (listener == null) {
            throw new NullPointerException("Provided EventListener must not be null.");
        }
        return firestore.store.listen(this, listener);
    }

    // ------------------------------------------------------------------------------- evaluation

    private Query withFilter(Filter filter) {
        List<Filter> newFilters = new ArrayList<>(filters);
        newFilters.add(filter);
        return new Query(firestore, collectionPath, Collections.unmodifiableList(newFilters), orders, limit, startAfter);
    }

    private static String checkField(String field) {
        if (field == null) {
            throw new NullPointerException("Provided field path must not be null.");
        }
        Values.checkFieldPath(field);
        return field;
    }

    boolean matches(Map<String, Object> data) {
        for (Filter filter : filters) {
            if (!filter.matches(data)) {
                return false;
            }
        }
        for (Order order : orders) {
            if (Values.getField(data, order.field) == Values.MISSING) {
                return false;
            }
        }
        return true;
    }

    private boolean lastDescending() {
        return !orders.isEmpty() && orders.get(orders.size() - 1).direction == Direction.DESCENDING;
    }

    private int comparePositions(Map<String, Object> aData, String aPath, Map<String, Object> bData, String bPath) {
        for (Order order : orders) {
            int c = Values.compare(Values.getField(aData, order.field), Values.getField(bData, order.field));
            if (c != 0) {
                return order.direction == Direction.DESCENDING ? -c : c;
            }
        }
        int c = Values.comparePaths(aPath, bPath);
        return lastDescending() ? -c : c;
    }

    /** Sorts the matching documents, then applies the cursor and the limit. */
    List<QueryDocumentSnapshot> orderAndCut(List<QueryDocumentSnapshot> matches) {
        List<QueryDocumentSnapshot> sorted = new ArrayList<>(matches);
        Comparator<QueryDocumentSnapshot> comparator = (a, b) -> comparePositions(a.data, a.path, b.data, b.path);
        sorted.sort(comparator);
        if (startAfter != null) {
            for (Order order : orders) {
                if (Values.getField(startAfter.data, order.field) == Values.MISSING) {
                    throw new IllegalArgumentException("Invalid query. The startAfter() document lacks the orderBy field '"
                            + order.field + "'.");
                }
            }
        }
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot document : sorted) {
            if (startAfter != null
                    && comparePositions(document.data, document.path, startAfter.data, startAfter.path) <= 0) {
                continue;
            }
            result.add(document);
            if (limit > 0 && result.size() >= limit) {
                break;
            }
        }
        return result;
    }
}
