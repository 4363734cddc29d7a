package util.sparse;

import search.KeySearch;

/**
 * Helper class for sparse array operations.
 * This class provides compact/tombstone handling and the get(...) / getOrDefault(...) lookups.
 */
public abstract class SparseArrayHelper {

    // Unique tombstone marker used internally by the sparse array
    private static final Object TOMBSTONE = new Object();

    /**
     * Return the tombstone object used to mark deleted slots.
     */
    public static final Object getTombstone() {
        return TOMBSTONE;
    }

    /**
     * Compact the sparse array: remove tombstones and shift non-deleted values at the beginning.
     */
    private static final void compactInternal(SparseArray sparseArray) {
        // Only the first size slots are scanned; keys and values must be at least that long, and
        // key order is kept so the surviving prefix stays searchable.
        int n = sparseArray.size;
        int[] keys = sparseArray.keys;
        Object[] values = sparseArray.values;
        int out = 0;

        for (int i = 0; i < n; i++) {
            Object value = values[i];
            if (value != TOMBSTONE) {
                // Moving a slot onto itself would null the value just kept, so the copy and clear
                // happen only when out lags behind i.
                if (i != out) {
                    keys[out] = keys[i];
                    values[out] = value;
                    // clear old slot to avoid memory leak
                    values[i] = null;
                }
                out++;
            }
        }

        // After this pass no tombstone remains in the first out slots; entries past out are
        // ignored because size shrinks to out.
        sparseArray.garbage = false;
        sparseArray.size = out;
    }

    /**
     * Public "compact" wrapper.
     */
    public static final void compact(SparseArray sparseArray) {
        compactInternal(sparseArray);
    }

    /**
     * Get a value or null if not present.
     */
    public static final Object get(SparseArray sparseArray, int key) {
        // A negative index means the key is absent from the first size entries.
        int idx = KeySearch.indexOf(sparseArray.keys, sparseArray.size, key);
        if (idx < 0) {
            return null;
        }
        Object candidate = sparseArray.values[idx];
        // A deleted slot still holds its key, so a tombstone hit must read as absent.
        return candidate == TOMBSTONE ? null : candidate;
    }

    /**
     * Get a value or return the provided default if not present.
     */
    public static final Object getOrDefault(SparseArray sparseArray, int key, Object defaultValue) {
        int idx = KeySearch.indexOf(sparseArray.keys, sparseArray.size, key);
        if (idx < 0) {
            return defaultValue;
        }
        Object candidate = sparseArray.values[idx];
        // A tombstone, like a missing key, yields defaultValue, which may itself be null.
        return candidate == TOMBSTONE ? defaultValue : candidate;
    }
}
