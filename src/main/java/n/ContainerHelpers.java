/*
 * Provides static helpers for sorted primitive arrays and for rounding array capacities up to a
 * fixed size table.
 */
package n;

import java.util.Objects;

public abstract class ContainerHelpers {
   public static final int[] EMPTY_INTS = new int[0];
   public static final long[] EMPTY_LONGS = new long[0];
   public static final Object[] EMPTY_OBJECTS = new Object[0];

   /**
    * Searches the first size elements, which must be sorted ascending. On a miss it returns
    * ~insertionPoint; for example, {1,3,5} searched for 4 gives ~2 = -3.
    */
   public static final int binarySearch(int[] array, int size, int value) {
      Objects.requireNonNull(array, "array");
      int high = size - 1;
      int low = 0;

      while(low <= high) {
         // The addition happens before the unsigned shift, so even an overflowing sum halves to a
         // nonnegative index.
         int mid = low + high >>> 1;
         int midValue = array[mid];
         if (midValue < value) {
            low = mid + 1;
         } else {
            if (midValue <= value) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return ~low;
   }

   /**
    * Same search as binarySearch(int[], int, int), for long arrays.
    */
   public static final int binarySearch(long[] array, int size, long value) {
      Objects.requireNonNull(array, "array");
      int high = size - 1;
      int low = 0;

      while(low <= high) {
         int mid = low + high >>> 1;
         long midValue = array[mid];
         if (midValue < value) {
            low = mid + 1;
         } else {
            if (midValue <= value) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return ~low;
   }

   public static final boolean equal(Object first, Object second) {
      return Objects.equals(first, second);
   }

   /**
    * Returns the first 2^shift - 12 that is at least need: 4, 20, 52, 116 and so on, so need 30
    * gives 52.
    */
   public static final int idealByteArraySize(int need) {
      for(int shift = 4; shift < 32; ++shift) {
         int candidate = (1 << shift) - 12;
         if (need <= candidate) {
            return candidate;
         }
      }

      return need;
   }

   /**
    * Converts to bytes and back: 10 ints is 40 bytes, which rounds to 52 bytes, giving 13 ints.
    */
   public static final int idealIntArraySize(int need) {
      return idealByteArraySize(need * 4) / 4;
   }

   public static final int idealLongArraySize(int need) {
      return idealByteArraySize(need * 8) / 8;
   }
}
