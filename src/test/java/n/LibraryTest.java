package n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 21: the kept library classes n.a_2 and n.c_2. */
public class LibraryTest {
    @Test
    public void searchesGiveTheIndexOrTheComplementOfTheInsertionPoint() {
        int[] ints = {1, 3, 5, 99};
        assertEquals(1, a_2.a(ints, 3, 3));
        assertEquals(-3, a_2.a(ints, 3, 4));
        assertEquals(-4, a_2.a(ints, 3, 99));
        assertEquals(-1, a_2.a(ints, 0, 1));
        long[] longs = {10L, 20L, 30L};
        assertEquals(2, a_2.b(longs, 3, 30L));
        assertEquals(-1, a_2.b(longs, 3, 5L));
        assertThrows(NullPointerException.class, () -> a_2.a(null, 0, 1));
        assertTrue(a_2.c(null, null));
    }

    @Test
    public void sizeRoundingGivesTheDocumentedValues() {
        assertEquals(20, a_2.d(20));
        assertEquals(52, a_2.d(21));
        assertEquals(4, a_2.d(-3));
        assertEquals(Integer.MAX_VALUE, a_2.d(Integer.MAX_VALUE));
        assertEquals(5, a_2.e(3));
        assertEquals(2, a_2.f(2));
    }

    @Test
    public void accessOrderedMapIteratesFromLeastToMostRecentlyUsed() {
        c_2 map = new c_2(4, 0.75f);
        assertTrue(map.c());
        map.d("a", 1);
        map.d("b", 2);
        assertNull(map.d("c", 3));
        assertEquals(1, map.a("a"));
        assertEquals(3, map.d("c", 30));
        List<Object> order = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : map.b()) order.add(entry.getKey());
        assertEquals(List.of("b", "a", "c"), order);
        assertEquals(2, map.e("b"));
        assertThrows(NullPointerException.class, () -> map.d("x", null));
    }
}
