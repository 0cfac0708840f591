// Stand-in for Firebase's Query: hands the children of its path to a listener on the main thread,
// in key order, or ordered by value (nulls, booleans, numbers, strings, then nodes) after orderByValue,
// and then each child added later, until the listener is removed.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final boolean byValue;

    Query(FirebaseDatabase database, String path, boolean byValue) {
        this.database = database;
        this.path = path;
        this.byValue = byValue;
    }

    public Query orderByValue() {
        return new Query(database, path, true);
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        final List<DataSnapshot> children = database.children(path);
        if (byValue) {
            children.sort((a, b) -> compareValues(a.getValue(), b.getValue()));
        }
        database.listen(path, listener);
        String previousKey = null;
        for (DataSnapshot child : children) {
            database.deliver(listener, child, previousKey);
            previousKey = child.getKey();
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.stopListening(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        int byType = Integer.compare(rank(a), rank(b));
        if (byType != 0 || a == null || a instanceof Map) {
            return byType;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2
                : value instanceof String ? 3 : 4;
    }
}
