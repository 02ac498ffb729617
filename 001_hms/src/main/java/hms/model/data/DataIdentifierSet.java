/*
 * Keeps an insertion-ordered list of DataIdentifier objects in which no two are equal, behind the
 * raw Collection interface. Every lookup is a linear scan using DataIdentifier.equals, which
 * matches on collator-compared name and on data type, so add, contains and remove each take time
 * in proportion to the set size. Arguments of any other class are quietly ignored by the catch
 * blocks around the casts rather than raising an error. The bulk methods are built on add,
 * contains and remove, so a change to equality there changes them all.
 */
package hms.model.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DataIdentifierSet implements Collection
{

    /**
     * Only add puts items in, and only after a contains check, so no two elements here are equal.
     */
    private List items = new ArrayList();

    public boolean add(Object o)
    {
        boolean wasAdded = false;
        try {
            DataIdentifier item = (DataIdentifier)o;
            // This check is what keeps the set property: a second identifier with the same name
            // under the collator and the same type returns false and is not stored.
            if ( !contains(item) ) {
                items.add(item);
                wasAdded = true;
                }
            }
        catch (ClassCastException e)
            {
            //do nothing
            }
        return wasAdded;
        }

    public boolean addAll(Collection c)
    {
        boolean allWereAdded = false;
        Iterator cursor = c.iterator();
        while ( cursor.hasNext() )
            {
            try {
                DataIdentifier item = (DataIdentifier)cursor.next();
                boolean wasAdded = add(item);
                // The result is true when at least one element was added, not only when all were;
                // e.g. adding [A, B] to a set already holding A stores B and returns true.
                if ( wasAdded ) allWereAdded = true;
                }
            catch (ClassCastException e)
                {
                //do nothing
                }
            };
        return allWereAdded;
        }

    public void clear()
    {
        items.clear();
        }
    public boolean contains(Object o)
    {
        boolean comparisonResult = false;
        try {
            DataIdentifier item = (DataIdentifier)o;
            Iterator cursor = items.iterator();
            while ( cursor.hasNext() )
                {
                DataIdentifier comparisonItem = (DataIdentifier)cursor.next();
                comparisonResult = comparisonItem.equals(item);
                // The scan stops at the first match; an empty set gives false.
                if (comparisonResult) break;
                }
            }
        catch (ClassCastException e)
            {
            //never mind
            }
        return comparisonResult;
        }

    public boolean containsAll(Collection c)
    {
        // An empty argument gives true, and any element that is not a DataIdentifier makes the
        // result false.
        boolean allAreContained = true;
        try {
            Iterator cursor = c.iterator();
            while ( cursor.hasNext() )
                {
                DataIdentifier item = (DataIdentifier)cursor.next();
                boolean itemIsContained = contains(item); 
                if ( !itemIsContained ) {
                    allAreContained = false;
                    break;
                    }
                }
            }
        catch (ClassCastException e)
            {
            //never mind
            allAreContained = false;
            }
        return allAreContained;
        }

    public boolean isEmpty()
    {
        return items.isEmpty();
        }

    public Iterator iterator()
    {
        // This is the backing list's own iterator, so calling its remove takes items out of this
        // set.
        return items.iterator();
        }

    public boolean remove(Object o)
    {
        boolean wasRemoved = false;
        try {
            DataIdentifier item = (DataIdentifier)o;
            for (Iterator cursor = items.iterator(); cursor.hasNext();)
                {
                DataIdentifier comparisonItem = (DataIdentifier)cursor.next();
                // Because add keeps elements distinct, at most one item can match, so stopping at
                // the first is enough.
                if ( comparisonItem.equals(item) )
                    {
                    cursor.remove();
                    wasRemoved = true;
                    break;
                    }
                }
            }
        catch (ClassCastException e)
            {
            //do nothing
            };
        return wasRemoved;
        }

    public boolean removeAll(Collection collection)
    {
        boolean wasAnyRemoved = false;
        Iterator iterator = collection.iterator();
        while ( iterator.hasNext() )
            {
            try {
                DataIdentifier item = (DataIdentifier)iterator.next();
                boolean wasRemoved = remove(item);
                if ( wasRemoved ) wasAnyRemoved = true;
                }
            catch (ClassCastException e)
                {
                //do nothing
                }
            };
        return wasAnyRemoved;
        }

    public boolean retainAll(Collection c)
    {
        // Items to drop are gathered first and removed afterwards through removeAll, because
        // removing from items while this cursor is open would make the ArrayList iterator throw
        // ConcurrentModificationException.
        ArrayList itemsToRemove = new ArrayList();
        
        Iterator cursor = items.iterator();
        while ( cursor.hasNext() )
            {
            DataIdentifier item = (DataIdentifier)cursor.next();
            boolean isInClassifier = false;
            Iterator classifierCursor = c.iterator();
            while ( classifierCursor.hasNext() )
                {
                try {
                    // Elements of c that are not DataIdentifiers are skipped, so an item is kept
                    // only if it equals some DataIdentifier in c; with c empty, every item is
                    // removed.
                    DataIdentifier classifier = (DataIdentifier)classifierCursor.next();
                    isInClassifier = item.equals(classifier);
                    if (isInClassifier) break;
                    }
                catch (ClassCastException e)
                    {
                    //do nothing
                    }
                };
            if (!isInClassifier) itemsToRemove.add(item);
            }

        return removeAll(itemsToRemove);
        }

    public int size()
    {
        return items.size();
        }

    public Object[] toArray()
    {
        // The copy holds the elements in insertion order, and changing the returned array does not
        // change the set.
        Object[] returnArray = new Object[ items.size() ];
        for ( int index = 0; index < items.size(); index++ )
            {
            returnArray[index] = items.get(index);
            }
        return returnArray;
        }

    public Object[] toArray(Object[] destinationArray)
    {
        // not supported
        return null;
    }

}
