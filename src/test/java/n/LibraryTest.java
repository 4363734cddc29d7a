/*
 * Asserts exact results for chosen inputs to the static search and array-sizing helpers of
 * ContainerHelpers and to the access-ordered LruHashMap, covering misses, a zero size, null input
 * and extreme sizes.
 */
package n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The kept library classes n.ContainerHelpers and n.LruHashMap. */
public class LibraryTest {
    @Test
    public void searchesGiveTheIndexOrTheComplementOfTheInsertionPoint() {
        int[] ints = {1, 3, 5, 99};
        assertEquals(1, ContainerHelpers.binarySearch(ints, 3, 3));
        // 4 lies between 3 and 5, so its insertion point is 2 and a miss comes back as -(2)-1 =
        // -3.
        assertEquals(-3, ContainerHelpers.binarySearch(ints, 3, 4));
        // Only the first 3 elements are searched, so 99 at index 3 is missed and falls at
        // insertion point 3, giving -4.
        assertEquals(-4, ContainerHelpers.binarySearch(ints, 3, 99));
        assertEquals(-1, ContainerHelpers.binarySearch(ints, 0, 1));
        long[] longs = {10L, 20L, 30L};
        assertEquals(2, ContainerHelpers.binarySearch(longs, 3, 30L));
        assertEquals(-1, ContainerHelpers.binarySearch(longs, 3, 5L));
        assertThrows(NullPointerException.class, () -> ContainerHelpers.binarySearch((int[]) null, 0, 1));
        assertTrue(ContainerHelpers.equal(null, null));
    }

    @Test
    public void sizeRoundingGivesTheDocumentedValues() {
        assertEquals(20, ContainerHelpers.idealByteArraySize(20));
        // Both expected sizes are 12 below a power of two: 20 = 32 - 12 and 52 = 64 - 12.
        assertEquals(52, ContainerHelpers.idealByteArraySize(21));
        assertEquals(4, ContainerHelpers.idealByteArraySize(-3));
        assertEquals(Integer.MAX_VALUE, ContainerHelpers.idealByteArraySize(Integer.MAX_VALUE));
        assertEquals(5, ContainerHelpers.idealIntArraySize(3));
        assertEquals(2, ContainerHelpers.idealLongArraySize(2));
    }

    @Test
    public void accessOrderedMapIteratesFromLeastToMostRecentlyUsed() {
        LruHashMap map = new LruHashMap(4, 0.75f);
        assertTrue(map.isEmpty());
        map.put("a", 1);
        map.put("b", 2);
        assertNull(map.put("c", 3));
        assertEquals(1, map.get("a"));
        // Re-putting c returns its old value 3 and counts as a use, as did the get of a, so the
        // insertion order a, b, c becomes b, a, c.
        assertEquals(3, map.put("c", 30));
        List<Object> order = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : map.getEntries()) order.add(entry.getKey());
        assertEquals(List.of("b", "a", "c"), order);
        assertEquals(2, map.remove("b"));
        assertThrows(NullPointerException.class, () -> map.put("x", null));
    }
}
