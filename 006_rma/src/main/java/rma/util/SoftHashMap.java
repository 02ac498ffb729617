package rma.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 *  A <tt>Map</tt> implementation with <em>soft keys</em>.
 *  Keys are held through soft references, so an entry is dropped
 *  once the garbage collector has cleared its key.
 */
public class SoftHashMap extends AbstractMap implements Map  {

    /**
     * Holds SoftKey wrappers as keys, or null for a null key, and the caller's values as values.
     */
    private Map		map;
    /**
     * Cleared SoftKeys from put() are queued here so expungeStaleEntries() can drop their entries.
     */
    private ReferenceQueue queue = new ReferenceQueue();
    private Set entrySet = null;

    /**
     *  Soft reference to a key.  It keeps the key's hash code so that the
     *  entry can still be found and removed from the underlying map after
     *  the key has been cleared and put onto the ReferenceQueue.
     */
    private static class SoftKey extends SoftReference {
        private int hash; // Hashcode of key, stored here since the key may be tossed by the GC

        private SoftKey(Object k) {
            super(k);
            // Cached now because after the referent is cleared the hash is still needed to find
            // and remove the entry.
            this.hash = k.hashCode();
        }

        /**
         * Lookup keys are made without the queue, so only keys stored by put() are ever enqueued.
         */
        private static SoftKey create(Object k) {
            if (k == null) {
                return null;
            }
            else {
                return new SoftKey(k);
            }
        }

        private SoftKey(Object k, ReferenceQueue q) {
            super(k, q);
            this.hash = k.hashCode();
        }

        private static SoftKey create(Object k, ReferenceQueue q) {
            if (k == null) {
                return null;
            }
            else {
                return new SoftKey(k, q);
            }
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SoftKey)) return false;
            // Since we're interested in equality of referents, not of references, we don't
            // call super.equals().
            Object t = this.get();
            Object u = ((SoftKey)o).get();
            // A cleared key equals only itself (caught by the identity check above), so a stale
            // entry can still be removed by its own SoftKey but never matches a live lookup.
            if ((t == null) || (u == null)) return false;
            if (t == u) return true;
            return t.equals(u);
        }

        public int hashCode() {
            return hash;
        }

    }

    /**
     *  Map entry that holds the key itself instead of its <code>SoftKey</code>
     *  and passes value access through to the underlying entry.
     */
    private static class Entry implements Map.Entry {
        private Map.Entry entry;
        private Object key;

        Entry(Map.Entry e, Object k) {
            entry = e;
            key = k;
        }

        public Object getKey() {
            return key;
        }
        public Object getValue() {
            return entry.getValue();
        }
        public Object setValue(Object v) {
            return entry.setValue(v);
        }

        private static boolean equalsNullSafe(Object o1, Object o2) {
            return (o1 == null) ? (o2 == null) : o1.equals(o2);
        }

        public boolean equals(Object o) {
            if (!(o instanceof Map.Entry)) return false;
            Map.Entry e = (Map.Entry)o;
            return ((equalsNullSafe(key, e.getKey())) &&
                (equalsNullSafe(getValue(), e.getValue())));
        }

        public int hashCode() {
            Object value;
            // Same formula as the Map.Entry contract, so these entries compare and hash like any
            // other map's entries.
            return (((key == null) ? 0 : key.hashCode()) ^
                (((value = getValue()) == null) ? 0 : value.hashCode()));
        }

    }

    /**
     *  Entry view of the map that skips entries whose keys have been cleared.
     */
    private class EntrySet extends AbstractSet {
        Set hashEntrySet = map.entrySet();// entry set of the underlying map

        public int size() {
            // Stale entries are purged first so the count leaves out keys the collector has
            // already queued.
            expungeStaleEntries();
            return hashEntrySet.size();
        }

        public boolean isEmpty() {
            expungeStaleEntries();
            return hashEntrySet.isEmpty();
        }

        public Iterator iterator() {
            /**
             *  This returns an iterator which enumerates Entry values.
             */
            return new Iterator() {
                // reference to HashMap's iterator
                Iterator i = hashEntrySet.iterator();
                Entry next = null;

                public boolean hasNext() {
                    while (i.hasNext()) {
                        Map.Entry ent = (Map.Entry)i.next();
                        SoftKey sk = (SoftKey)ent.getKey();
                        Object k = null;
                        // A null SoftKey stands for a null map key and is kept, while an entry
                        // whose referent is gone is skipped. Holding k in the Entry keeps the key
                        // reachable while the caller uses it.
                        if ((sk == null) || ((k = sk.get()) != null)) {
                            next = new Entry(ent, k);
                            return true;
                        }
                    }
                    return false;
                }

                public Object next() {
                    // hasNext() may already have fetched and cached the entry, so it is fetched
                    // only when nothing is waiting.
                    if ((next == null) && !hasNext())
                        throw new NoSuchElementException();
                    Entry e = next;
                    next = null;
                    return e;
                }

                public void remove() {
                    // Removes the last entry that the underlying iterator read, which after a skip
                    // may not be the one last returned by next().
                    i.remove();
                }

            };
        }
    }

    private void expungeStaleEntries() {
        SoftKey sv;
        while ((sv = (SoftKey)queue.poll()) != null)
            map.remove(sv);
    }

    /**
     * rma.util.SoftHashMap - A <tt>Map</tt> implementation with <em>soft
     * keys</em>.
     *
     */
    public SoftHashMap(int initialCapacity, float loadFactor) {
        map = new HashMap(initialCapacity, loadFactor);
    }

    public SoftHashMap(int initialCapacity) {
        map = new HashMap(initialCapacity);
    }

    public SoftHashMap() {
	map = new HashMap();
    }

    public SoftHashMap(Map t){
       // Sized to twice the source map, at least 11, so that copying in the entries does not force
       // a rehash.
       this(Math.max(2*t.size(), 11), 0.75f);
       putAll(t) ;
    }

    public int size() {
        // Goes through the entry set so stale entries are purged before counting.
        return entrySet().size();
    }

    public boolean isEmpty() {
        return entrySet().isEmpty();
    }

    public boolean containsKey(Object key) {
	// A null key maps to a null SoftKey, which the HashMap stores as its own null key.
	return map.containsKey(SoftKey.create(key));
    }

    public Object get(Object key) {
        return map.get(SoftKey.create(key));
    }

    public Object put(Object key, Object value) {
	expungeStaleEntries();
        // The stored key carries the queue so its entry can be purged once the collector clears
        // it.
        return map.put(SoftKey.create(key, queue), value);
    }

    public Object remove(Object key) {
	expungeStaleEntries();
        return map.remove(SoftKey.create(key));
    }

    public void clear() {
	expungeStaleEntries();
	map.clear();
    }

    public Set entrySet() {
	if (entrySet == null) {
            entrySet = new EntrySet();
        }
	return entrySet;
    }

}
