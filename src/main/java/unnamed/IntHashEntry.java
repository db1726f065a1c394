/*
 * Chain node of IntHashMap: the int key in hash, its value, next node.
 */
package unnamed;

class IntHashEntry {
    int hash;
    Object value;
    IntHashEntry next;

    IntHashEntry() {
    }
}
