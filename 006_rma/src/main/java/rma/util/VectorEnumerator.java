/*
 * Steps through a LongVector by index and returns its elements as primitive longs.
 */
package rma.util;

import java.util.NoSuchElementException;

final class VectorEnumerator
{
    LongVector vector;
    int index;

    VectorEnumerator(LongVector vector)
    {
        this.vector = vector;
        index = 0;
    }

    public boolean hasMoreElements()
    {
        return (index < vector.elementCount);
    }

    public long nextElement()
    {
        // The bounds check and the read happen under the vector's lock; hasMoreElements does not
        // take the lock.
        synchronized (vector)
        {
            if (index < vector.elementCount)
            {
                return vector.elementData[index++];
            }
        }
        throw new NoSuchElementException("VectorEnumerator");
    }
}
