/*
 * Walks the objects of a DefaultDataList in array order by reading the list's object array
 * directly. Removal is not supported.
 */
package hec.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

class Itr implements Iterator {
    int index;
    final DefaultDataList list;

    public Itr(final DefaultDataList list) {
        this.index = 0;
        this.list = list;
        // Called only for its effect on the list; the returned array is discarded, and next reads
        // _objectsArray instead.
        list.getObjectArray();
    }

    @Override
    public boolean hasNext() {
        try {
            // Iteration ends when the index reaches the list's object count, which is re-read on
            // every call.
            return (this.index != this.list.getObjectCount());
        }
        catch (NoSuchElementException e) {
            throw e;
        }
    }
    
    @Override
    public Object next() {
    	try {
    		if (this.list._objectsArray == null) {
                throw new NoSuchElementException();
            }
        }
        catch (IndexOutOfBoundsException e) {
            throw e;
        }
        try {
            final DataObject dref = this.list._objectsArray[this.index];
            ++this.index;
            return dref;
        }
        catch (IndexOutOfBoundsException outOfBoundsException) {
            throw new NoSuchElementException();
        }
    }
    
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
