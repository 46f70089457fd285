/*
 * Reads the array's values and size on each call instead of copying them, so entries added during
 * a walk are seen. remove is not supported and throws UnsupportedOperationException.
 */
package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an IndexedArray's entries by index. */
public final class IndexIterator implements Iterator<Object> {
    private final IndexedArray array;
    private int index;

    public IndexIterator(IndexedArray array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return array.values[index++];
    }
}
