/*
 * An append-only collection backed by a growable array. AbstractCollection builds the remaining
 * Collection methods on iterator and size.
 */
package collection;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/** Entries kept in an array: the first size slots of values hold them, in the order added. */
public final class IndexedArray extends AbstractCollection<Object> {
    public Object[] values = new Object[4];
    public int size;

    @Override
    public boolean add(Object value) {
        if (size == values.length) {
            // Example: the fifth add finds size 4 equal to length 4 and copies the entries into an
            // array of length 8.
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
        return true;
    }

    @Override
    public Iterator<Object> iterator() {
        return new IndexIterator(this);
    }

    @Override
    public int size() {
        return size;
    }
}
