/*
 * Keeps a record set as a tag, field names and an ArrayList of records in the order they were
 * added; RecordHandler reads it by index from 0 up to size().
 */
package hec.io.dbf;

import java.util.ArrayList;
import java.util.List;

/**
 * A record set kept in a list.
 */
public class DefaultDbfRecordSet implements DbfRecordSet {

	static final long serialVersionUID = 1L;

	private final String _tag;
	private final String[] _fieldNames;
	private final List _records;

	public DefaultDbfRecordSet(String tag, String[] fieldNames, int initialSize) {
		_tag = tag;
		_fieldNames = fieldNames;
		// initialSize only sets the list's starting capacity, so size() is 0 until add is called;
		// a negative value makes the ArrayList constructor throw.
		_records = new ArrayList(initialSize);
	}

	public String getTag() {
		return _tag;
	}

	public String[] getFieldNames() {
		return _fieldNames;
	}

	public int size() {
		return _records.size();
	}

	/**
	 * An out-of-range index returns null.
	 */
	public DbfRecord get(int index) {
		if (index < 0 || index >= _records.size())
			return null;
		return (DbfRecord) _records.get(index);
	}

	public void add(DbfRecord record) {
		// Null and duplicate records are appended as given, with no checks.
		_records.add(record);
	}
}
