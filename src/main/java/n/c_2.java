package n;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import java.util.Objects;

public final class c_2 {
   private final LinkedHashMap<Object, Object> a;

   public c_2(int initialCapacity, float loadFactor) {
      // Access order: get and put move an entry to the end, so iteration runs from least to most
      // recently used.
      this.a = new LinkedHashMap<Object, Object>(initialCapacity, loadFactor, true);
   }

   public final Object a(Object key) {
      Objects.requireNonNull(key, "key");
      return this.a.get(key);
   }

   public final Set<Map.Entry<Object, Object>> b() {
      // Live view of the map, so removing through it changes the map.
      Set<Map.Entry<Object, Object>> entries = this.a.entrySet();
      Objects.requireNonNull(entries, "map.entries");
      return entries;
   }

   public final boolean c() {
      return this.a.isEmpty();
   }

   /**
    * Returns the previous value for key, or null if there was none.
    */
   public final Object d(Object key, Object value) {
      Objects.requireNonNull(key, "key");
      Objects.requireNonNull(value, "value");
      return this.a.put(key, value);
   }

   public final Object e(Object key) {
      Objects.requireNonNull(key, "key");
      return this.a.remove(key);
   }
}
