/*
 * Wraps a LinkedHashMap kept in access order. Any get, or any put of an existing key, moves that
 * entry to the end, so getEntries iterates from least to most recently used. get, put and remove
 * reject null keys, and put also rejects null values, by throwing NullPointerException.
 */
package n;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import java.util.Objects;

public final class LruHashMap {
   private final LinkedHashMap<Object, Object> map;

   public LruHashMap(int initialCapacity, float loadFactor) {
      // The third argument, true, selects access order instead of insertion order.
      this.map = new LinkedHashMap<Object, Object>(initialCapacity, loadFactor, true);
   }

   public final Object get(Object key) {
      Objects.requireNonNull(key, "key");
      return this.map.get(key);
   }

   public final Set<Map.Entry<Object, Object>> getEntries() {
      return this.map.entrySet();
   }

   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   public final Object put(Object key, Object value) {
      Objects.requireNonNull(key, "key");
      Objects.requireNonNull(value, "value");
      return this.map.put(key, value);
   }

   public final Object remove(Object key) {
      Objects.requireNonNull(key, "key");
      return this.map.remove(key);
   }
}
