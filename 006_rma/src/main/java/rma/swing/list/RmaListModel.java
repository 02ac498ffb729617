package rma.swing.list;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import rma.util.Contains;
import rma.util.RMASort;

/**
 * List and combo-box model that keeps its items in a Vector and fires the matching ListDataEvent
 * after each change. Several methods cast delegate to Vector, so delegate must always hold a
 * Vector.
 */
public class RmaListModel extends AbstractListModel
implements MutableComboBoxModel, Serializable {

	protected boolean _ascendingSort = true;
	protected boolean _enableSort = false;
	protected boolean _caseInsensitiveSort = false;
	protected Object _selectedObject;
	/**
	 * Must stay a Vector. copyInto, trimToSize, setSize, capacity, elements, indexOf(elem, index),
	 * firstElement, lastElement and getList all cast it.
	 */
	protected List delegate = new Vector();

	/**
	 * Sorting only happens when enableSort is true. It can be switched later with setEnableSort.
	 */
	public RmaListModel(boolean enableSort) {
		super();
		_enableSort = enableSort;
	}

	/**
	 * The initial items go through addAll, so they are sorted when enableSort is true.
	 */
	public RmaListModel(boolean enableSort, List data){
		this(enableSort);
		addAll(data);
	}

	public RmaListModel(boolean enableSort, Object... objs) {
		this(enableSort);
		addAll(objs);
	}

	public void setAscendingSort(boolean b) {
		_ascendingSort = b;
	}

	public boolean isAscendingSort() {
		return _ascendingSort;
	}

	// implements javax.swing.ListModel
	public int getSize() {
		return delegate.size();
	}

	// implements javax.swing.ListModel
	public Object getElementAt(int index) {
		return delegate.get(index);
	}

	// implements java.util.Vector.copyInto
	public void copyInto(Object[] anArray) {
		((Vector) delegate).copyInto(anArray);
	}

	// implements java.util.Vector.trimToSize
	public void trimToSize() {
		((Vector) delegate).trimToSize();
	}

	// implements java.util.Vector.ensureCapacity
	public void ensureCapacity(int minCapacity) {
		((Vector) delegate).ensureCapacity(minCapacity);
	}

	// implements java.util.Vector.setSize
	public void setSize(int newSize) {
		int oldSize = delegate.size();
		((Vector) delegate).setSize(newSize);
		// Shrinking reports the dropped tail. Growing reports the new slots, which Vector fills
		// with null.
		if (oldSize > newSize) {
			fireIntervalRemoved(this, newSize, oldSize - 1);
		} else if (oldSize < newSize) {
			fireIntervalAdded(this, oldSize, newSize - 1);
		}
	}

	// implements java.util.Vector.capacity
	public int capacity() {
		return ((Vector) delegate).capacity();
	}

	// implements java.util.Vector.size
	public int size() {
		return delegate.size();
	}

	// implements java.util.Vector.isEmpty
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	// implements java.util.Vector.elements
	public Enumeration elements() {
		return ((Vector) delegate).elements();
	}

	public Iterator iterator() {
		return delegate.iterator();
	}

	// implements java.util.Vector.contains
	public boolean contains(Object elem) {
		return delegate.contains(elem);
	}

	/**
	 * Searches for first occurance of the tested value, starting at the
	 * specified index, optionally wrapping around to the beginning of the list.
	 *
	 * @param searchValue the value to be searched for
	 * @param startingAtIndex zero-based index at which to start the search
	 * @param isWrapSearch flag indicating if the search should wrap around to
	 *    the beginning of the list when necessary.
	 * @param isStartWith flag indicating if the search value should match only
	 *    at the beginning of each object, as opposed to the middle or end of
	 *    the object text.
	 * @param isCaseSensitive flag indicating if the search value should be
	 *    case-sensitive.
	 *
	 * @return the index in the list wherein the matching value is found, or -1
	 *    if not found.
	 */
	public int firstIndexOf(String searchValue, int startingAtIndex,
							boolean isWrapSearch, boolean isStartWith,
							boolean isCaseSensitive)
	{
		// An out-of-range start, including any start on an empty list, returns -1 without
		// searching.
		if (startingAtIndex < 0 || startingAtIndex >= delegate.size()) {
			return -1;
		}
		// Determine if the test is to be 'startsWith' or 'contains'
		Contains doContains = new Contains(isStartWith);

		// Determine if the test is to be case sensitive
		String searchValueTxt =
			isCaseSensitive ? searchValue : searchValue.toUpperCase();

		// Seek locations after the starting point (including starting point).
		for (int p = startingAtIndex; p < delegate.size(); p++) {
			if (matchesAt(p, searchValueTxt, isCaseSensitive, doContains)) {
				return p;
			}
		}

		if (!isWrapSearch) {
			return -1;
		}

		// Optionally seek locations before the starting point.
		for (int p = 0; p < startingAtIndex; p++) {
			if (matchesAt(p, searchValueTxt, isCaseSensitive, doContains)) {
				return p;
			}
		}

		return -1;
	}

	/**
	 * Searches backwards for the last occurance of the tested value, starting
	 * at the specified index and moving toward the beginning of the list.
	 *
	 * @param searchValue the value to be searched for
	 * @param startingAtIndex zero-based index at which to start the search
	 * @param isStartWith flag indicating if the search value should match only
	 *    at the beginning of each object, as opposed to the middle or end of
	 *    the object text.
	 * @param isCaseSensitive flag indicating if the search value should be
	 *    case-sensitive.
	 *
	 * @return the index in the list wherein the matching value is found, or -1
	 *    if not found.
	 */
	public int lastIndexOf(String searchValue, int startingAtIndex,
						   boolean isStartWith, boolean isCaseSensitive)
	{
		if (startingAtIndex < 0 || startingAtIndex >= delegate.size()) {
			return -1;
		}

		// Determine if the test is to be 'startsWith' or 'contains'
		Contains doContains = new Contains(isStartWith);

		// Determine if the test is to be case sensitive
		String searchValueTxt =
			isCaseSensitive ? searchValue : searchValue.toUpperCase();

		// Seek locations between the starting point and the beginning (including
		// starting point).
		for (int p = startingAtIndex; p >= 0; p--) {
			if (matchesAt(p, searchValueTxt, isCaseSensitive, doContains)) {
				return p;
			}
		}

		return -1;
	}

	private boolean matchesAt(int p,
							  String searchValueTxt,
							  boolean isCaseSensitive,
							  Contains doContains)
	{
		Object obj = delegate.get(p);
		// A null item never matches.
		if (obj == null) {
			return false;
		}

		// Obtain the text of the object.
		String objTxt = obj.toString();
		if (!isCaseSensitive) objTxt = objTxt.toUpperCase();
		if (doContains.contains(objTxt, searchValueTxt)) {
			return true;
		}
		else {
			return false;
		}
	}

	// implements java.util.Vector.indexOf
	public int indexOf(Object elem) {
		return delegate.indexOf(elem);
	}

	// implements java.util.Vector.indexOf
	public int indexOf(Object elem, int index) {
		return ((Vector) delegate).indexOf(elem, index);
	}

	// implements java.util.Vector.lastIndexOf
	public int lastIndexOf(Object elem) {
		return delegate.lastIndexOf(elem);
	}

	// implements java.util.Vector.lastIndexOf
	public int lastIndexOf(Object elem, int index) {
		return ((Vector) delegate).lastIndexOf(elem, index);
	}

	// implements java.util.Vector.get
	public Object get(int index) {
		return delegate.get(index);
	}

	// implements java.util.Vector.firstElement
	public Object firstElement() {
		return ((Vector) delegate).firstElement();
	}

	// implements java.util.Vector.lastElement
	public Object lastElement() {
		return ((Vector) delegate).lastElement();
	}

	// implements java.util.Vector.setElementAt
	public void setElementAt(Object obj, int index) {
		delegate.set(index, obj);
		fireContentsChanged(this, index, index);
	}

	// implements java.util.Vector.removeElementAt
	public void removeElementAt(int index) {
		Object obj = delegate.get(index);
		delegate.remove(index);
		fireIntervalRemoved(this, index, index);
		// The item is matched by identity (==), not equals, when deciding whether to clear the
		// selection. The same holds in removeElement, removeElements, remove and removeRange.
		if (_selectedObject == obj) {
			_selectedObject = null;
		}
	}

	// implements java.util.Vector.insertElementAt
	public void insertElementAt(Object obj, int index) {
		delegate.add(index, obj);
		fireIntervalAdded(this, index, index);
	}

	/**
	 * A null element is not an instance of Comparable, so it makes this check return false.
	 */
	public boolean checkComparable(List list) {
		// A null list has nothing that could fail the check.
		if (list == null) {
			return true;
		}
		for (int cc = 0; cc < list.size(); cc++) {
			if (!(list.get(cc) instanceof Comparable)) {
				return false;
			}
		}
		return true;
	}

	public boolean getCaseInsensitiveSort() {
		return _caseInsensitiveSort;
	}

	public void setCaseInsensitiveSort(boolean caseInsensitiveSort) {
		_caseInsensitiveSort = caseInsensitiveSort;
	}

	/**
	 * Reorders delegate in place and fires no event. It returns true only when sorting is enabled.
	 * Callers use that result to choose between reporting the whole list as changed and reporting
	 * just the appended interval.
	 */
	public boolean sort() {
		if (!_enableSort) {
			return false;
		}
		// This path is taken only if case-insensitive sorting is off and every item implements
		// Comparable. A null item fails that test, so a list containing nulls falls through to
		// the other branches.
		if (!_caseInsensitiveSort && checkComparable(delegate)) { // Use Collections.sort
			Comparator c = new Comparator() {
				public int compare(Object obj1, Object obj2) {
					if (obj1 == null && obj2 == null) {
						return 0;
					}
					else if (obj1 == null) {
						// Nulls sort first when ascending and last when descending.
						return _ascendingSort ? -1 : 1;
					}
					else if (obj2 == null) {
						return _ascendingSort ? 1 : -1;
					}
					else {
						return _ascendingSort ?
							((Comparable) obj1).compareTo(obj2) :
							((Comparable) obj2).compareTo(obj1);
					}
				}
			};
			Collections.sort(delegate, c);
		}
		else if (_caseInsensitiveSort) {
			Comparator c = new Comparator() {
				public int compare(Object obj1, Object obj2) {
					if (obj1 == null && obj2 == null) {
						return 0;
					}
					else if (obj1 == null) {
						return _ascendingSort ? -1 : 1;
					}
					else if (obj2 == null) {
						return _ascendingSort ? 1 : -1;
					}
					else {
						// Case is ignored by comparing the upper-cased toString text of each item.
						String obj1Text = obj1.toString().toUpperCase();
						String obj2Text = obj2.toString().toUpperCase();
						return _ascendingSort ?
							obj1Text.compareTo(obj2Text) :
							obj2Text.compareTo(obj1Text);
					}
				}
			};
			RMASort.quickSort(delegate, _ascendingSort, c);
		}
		else {
			RMASort.quickSort(delegate, _ascendingSort);
		}
		return true;
	}

	public void addElements(Object[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return;
		}
		int oldSize = delegate.size();
		for (int cc = 0; cc < anArray.length; cc++) {
			if (anArray[cc] == null) {
				continue;
			}
			delegate.add(anArray[cc]);
		}
		// Last index after the appends. Null entries were skipped, so this can be below oldSize
		// plus the array length.
		int newSize = delegate.size()-1;
		// Sorting may have moved every item, so the whole list is reported as changed instead of
		// only the appended range.
		if (sort()) {
			fireContentsChanged(this, 0, delegate.size()-1);
		}
		else {
			fireIntervalAdded(this, oldSize, newSize);
		}
	}

	// implements java.util.Vector.addElement
	public void addElement(Object obj) {
		int index = addToDelegate(obj);
		if (index < 0) {
			return;
		}
		fireIntervalAdded(this, index, index);
	}

	/**
	 * Appends obj and returns its index, or returns -1 without changing anything when an equal
	 * item (by equals) is already present. With sorting enabled, obj goes before the first item
	 * that should follow it in the current sort direction, so equal items end up after the
	 * existing ones. Example: adding "b" to ascending [a, c] inserts it at index 1.
	 */
	private int addToDelegate(Object obj) {
		int index = delegate.size();
		if (!delegate.contains(obj)) {
			// An empty list needs no search. The index stays 0, which is the size before the add.
			if (!_enableSort || index == 0) { // No sorting, or empty list
				delegate.add(obj);
			}
			else {
				boolean isInserted = false;
				for (index = 0; index < delegate.size(); index++) {
					int diff = _ascendingSort ? compare(obj, delegate.get(index)) :
						compare(delegate.get(index), obj);
					if (diff < 0) {
						delegate.add(index, obj);
						isInserted = true;
						break;
					}
				}
				// Nothing ranked above obj, so it goes at the end. index has run up to the old
				// size, which is where it lands.
				if (!isInserted) {
					delegate.add(obj);
				}
			}
		}
		else {
			return -1;
		}
		return index;
	}

	/**
	 * Orders items by their toString text. Both arguments must be non-null. Only addToDelegate
	 * uses it.
	 */
	protected int compare(Object obj1, Object obj2) {
		// Compare based on the toString
		if (_caseInsensitiveSort) {
			return
				obj1.toString().toUpperCase().compareTo(obj2.toString().toUpperCase());
		}
		else {
			return obj1.toString().compareTo(obj2.toString());
		}
	}

	// implements java.util.Vector.removeElement
	public void removeElement(Object obj) {
		// The index is read before removal because the event must name the item's position before
		// it was removed.
		int index = indexOf(obj);
		delegate.remove(obj);
		if (index >= 0) {
			fireIntervalRemoved(this, index, index);
		}
		if (_selectedObject == obj) {
			_selectedObject = null;
		}
	}

	public void removeElements(Object[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return;
		}
		// Each removal is reported on its own. Each index is looked up after the earlier removals,
		// so it refers to the list as it stands at that moment.
		for (int cc = 0; cc < anArray.length; cc++) {
			if (anArray[cc] == null) {
				continue;
			}
			int index = indexOf(anArray[cc]);
			if (index < 0) {
				// Object not found in list
				continue;
			}
			delegate.remove(anArray[cc]);
			fireIntervalRemoved(this, index, index);
			if (_selectedObject == anArray[cc]) {
				_selectedObject = null;
			}
		}
	}

	// implements java.util.Vector.removeAllElements
	public void removeAllElements() {
		// The last index is captured before clearing. An empty list fires no event, but the
		// selection is cleared either way.
		int index1 = delegate.size()-1;
		delegate.clear();
		if (index1 >= 0) {
			fireIntervalRemoved(this, 0, index1);
		}
		_selectedObject = null;
	}

	public Object[] toArray() {
		Object[] anArray = new Object[delegate.size()];
		delegate.toArray(anArray);
		return anArray;
	}

	public Object elementAt(int index) {
		return delegate.get(index);
	}

	public Object set(int index, Object element) {
		Object oldValue = delegate.get(index);
		delegate.set(index, element);
		fireContentsChanged(this, index, index);
		return oldValue;
	}

	public void add(int index, Object element) {
		delegate.add(index, element);
		fireIntervalAdded(this, index, index);
	}

	public Object remove(int index) {
		Object o = delegate.get(index);
		delegate.remove(index);
		fireIntervalRemoved(this, index, index);
		if (_selectedObject == o) {
			_selectedObject = null;
		}
		return o;
	}

	public void clear() {
		int index1 = delegate.size()-1;
		delegate.clear();
		if (index1 >= 0) {
			fireIntervalRemoved(this, 0, index1);
		}
	}

	public void removeRange(int fromIndex, int toIndex) {
		// Removes from the end toward the start so that indexes not yet visited keep their
		// positions. Both ends are inclusive.
		for (int cc = toIndex; cc >= fromIndex; cc--) {
			Object o = delegate.get(cc);
			delegate.remove(cc);
			if (_selectedObject == o) {
				_selectedObject = null;
			}
		}
		fireIntervalRemoved(this, fromIndex, toIndex);
	}

	public void setEnableSort(boolean enableSort) {
		_enableSort = enableSort;
	}

	public boolean isEnableSort() {
		return _enableSort;
	}

	// implements javax.swing.MutableComboBoxModel
	public void setSelectedItem(Object anObject) {
		// Fires only when the selection actually changes under equals. The range -1..-1 marks a
		// selection change, not an element change, which is how JComboBox listens for it.
		if ((_selectedObject != null && !_selectedObject.equals(anObject)) ||
			(_selectedObject == null && anObject != null))
		{
			_selectedObject = anObject;
			fireContentsChanged(this, -1, -1);
		}
	}

	// implements javax.swing.MutableComboBoxModel
	public Object getSelectedItem() {
		return _selectedObject;
	}

	public int getSelectedIndex() {
		return delegate.indexOf(_selectedObject);
	}

	/**
	 * Set the list to the provided elements.  The list will be cleared, and
	 * re-filled with the provided objects.  (This method does not change
	 * the sort setting)
	 */
	public void setAll(Object[] array) {
		if (array == null) {
			return;
		}
		// Each item goes through addToDelegate, so duplicates are dropped and, when sorting is
		// enabled, items are inserted in order. Sorting is not re-run afterwards.
		int oldSize = delegate.size();
		delegate.clear();
		if (oldSize > 0) {
			fireIntervalRemoved(this, 0, oldSize - 1);
		}
		for (int cc = 0; cc < array.length; cc++) {
			addToDelegate(array[cc]);
		}
		if (delegate.size() > 0) {
			fireIntervalAdded(this, 0, delegate.size() - 1);
		}
	}

	/**
	 * Set the list to the provided elements.  The list will be cleared, and
	 * re-filled with the provided objects.  If the RmaListModel sort option
	 *   is not set, the list order will be maintained.
	 */
	public void setAll(Collection newData) {
		int oldSize = delegate.size();
		delegate.clear();
		if (oldSize > 0) {
			fireIntervalRemoved(this, 0, oldSize - 1);
		}
		if (newData == null) {
			return;
		}
		// Unlike setAll(Object[]), duplicates and nulls are kept here, and the list is sorted once
		// at the end.
		for (Iterator it = newData.iterator(); it.hasNext(); ) {
			Object nxt = it.next();
			delegate.add(nxt);
		}
		sort();
		if (delegate.size() > 0) {
			fireIntervalAdded(this, 0, delegate.size() - 1);
		}
	}

	public void addAll(Collection newData) {
		// An empty collection changes nothing and fires nothing.
		if (newData == null || newData.size() == 0) {
			return;
		}
		Iterator it = newData.iterator();
		int fromIndex = delegate.size();
		while (it.hasNext()) {
			Object nxt = it.next();
			delegate.add(nxt);
		}
		// The collection was non-empty, so the list has at least one item. This clamp keeps
		// endIndex from going below 0.
		int endIndex = delegate.size()-1;
		if (endIndex < 0) {
			endIndex = 0;
		}
		if (sort()) {
			fireContentsChanged(this, 0, endIndex);
		}
		else {
			fireIntervalAdded(this, fromIndex, endIndex);
		}
	}

	public void addAll(Object[] arr) {
		if (arr == null || arr.length == 0) {
			return;
		}
		int fromIndex = delegate.size();
		for (int cc = 0; cc < arr.length; cc++) {
			// Null entries are skipped, so the list may grow by fewer items than arr.length.
			if (arr[cc] != null) {
				delegate.add(arr[cc]);
			}
		}
		int endIndex = delegate.size()-1;
		if (sort()) {
			fireContentsChanged(this, 0, endIndex);
		}
		else {
			fireIntervalAdded(this, fromIndex, endIndex);
		}
	}

	/**
	 * Returns a new Vector, so changes to it do not reach this model.
	 */
	public Vector getVector() {
		return new Vector(delegate);
	}

	/**
	 * Returns a clone of the backing Vector, so adding to or removing from the result leaves the
	 * model unchanged.
	 */
	public List getList() {
		return (List) ((Vector) delegate).clone();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int cc = 0; cc < delegate.size(); cc++) {
			// A null item would throw here because toString is called on it directly.
			buf.append(delegate.get(cc).toString()).append("\n");
		}
		return buf.toString();
	}

	/**
	 * Self-check run on 1000 random numeric strings. The second addAll adds the same strings
	 * again, so the printout shows duplicates followed by a sorted result.
	 */
	public static void main(String[] args) {
		System.out.println("Generating test strings");
		Vector dataVec = new Vector();
		Random rand = new Random();
		for (int cc = 0; cc < 1000; cc++) {
			dataVec.addElement(Double.toString(rand.nextDouble()*100000));
		}
		Object[] dataArries = new Object[dataVec.size()];
		dataVec.copyInto(dataArries);

		RmaListModel dataModel = new RmaListModel(true);
		System.out.println("Testing addElements");
		dataModel.addElements(dataArries);
		System.out.println("Testing addAll (Collection)");
		dataModel.addAll(dataVec);
		System.out.println(dataModel);
		System.out.println("Testing addAll (Object[])");
		dataModel.removeAllElements();
		dataModel.addAll(dataArries);
		System.out.println(dataModel);

		System.out.println("Testing setAll (Collection)");
		dataModel.setAll(dataVec);
		System.out.println(dataModel);
		System.out.println("Testing setAll (Object[])");
		dataModel.setAll(dataArries);
		System.out.println(dataModel);
	}


	/**
	 * Lets code outside the class fire a change event for a range of indexes, for example after
	 * mutating items in place.
	 */
	public void fireContentsChanged(int idx0, int idx1) {
		fireContentsChanged(this, idx0, idx1);
	}
}
