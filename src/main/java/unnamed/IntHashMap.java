/*
 * Maps int keys to objects with separate chaining: a key's bucket is (key & 0x7FFFFFFF) % table
 * length, and put grows the table to 2n+1 buckets once count reaches three quarters of the
 * capacity. There is no removal, so count only rises.
 */
package unnamed;

public class IntHashMap {
    private int count;
    private IntHashEntry[] buckets;
    private int threshold;


    public IntHashMap(int capacity) {
        // Capacity is at least 1; capacity 10 gives threshold 30 >> 2 = 7, while capacity 1 gives
        // threshold 0, so the first put already grows the table to 3 buckets.
        capacity = Math.max(1, capacity);
        this.buckets = new IntHashEntry[capacity];
        this.threshold = capacity * 3 >> 2;
    }

    private void rehash() {
        int oldCapacity = this.buckets.length;
        IntHashEntry oldMap[] = this.buckets;
        int newCapacity = oldCapacity * 2 + 1;
        IntHashEntry newMap[] = new IntHashEntry[newCapacity];
        threshold = newCapacity * 3 >> 2;
        buckets = newMap;
        while (oldCapacity > 0) {
            oldCapacity--;
            IntHashEntry entry = oldMap[oldCapacity];
            while (entry != null) {
                IntHashEntry hashEntry = entry;
                entry = entry.next;
                // Existing entries are relinked rather than copied, and each lands at the head of
                // its new chain, so chain order can change.
                int newIndex = (hashEntry.hash & 0x7FFFFFFF) % newCapacity;
                hashEntry.next = newMap[newIndex];
                newMap[newIndex] = hashEntry;
            }
        }
    }


    public Object put(int key, Object value) {
        Object result;
        int index;
        IntHashEntry[] table = this.buckets;
        index = (key & Integer.MAX_VALUE) % table.length;
        for (IntHashEntry entry = table[index]; entry != null; entry = entry.next) {
            if (entry.hash != key) continue;
            Object previous = entry.value;
            entry.value = value;
            return previous;
        }
        IntHashEntry entry;
        if (this.count >= this.threshold) {
            this.rehash();
            // The recursive call reads the new buckets, so the index computed above is not reused.
            result = put(key, value);
        } else {
            entry = new IntHashEntry();
            entry.hash = key;
            entry.value = value;
            entry.next = table[index];
            table[index] = entry;
            this.count = 1 + this.count;
            return null;
        }
        return result;
    }

    public Object get(int key) {
        IntHashEntry[] table = this.buckets;
        int index = (key & Integer.MAX_VALUE) % table.length;
        for (IntHashEntry entry = table[index]; entry != null; entry = entry.next) {
            if (entry.hash != key) continue;
            return entry.value;
        }
        return null;
    }

}
