package hec.io.dbf;

import java.io.Serializable;

/**
 * A read of DBF records through an index tag: those with the given keys, or all of them in the
 * tag's order when no keys are given, returning the named fields.
 */
public class DbfRecordQuery implements Serializable {

	static final long serialVersionUID = 1L;

	private final String _tag;
	private final Serializable[] _keys;
	private final String[] _fieldNames;

	public DbfRecordQuery(String tag, String[] fieldNames) {
		this(tag, null, fieldNames);
	}

	public DbfRecordQuery(String tag, Serializable[] keys, String[] fieldNames) {
		_tag = tag;
		_keys = keys;
		_fieldNames = fieldNames;
	}

	public String getTag() {
		return _tag;
	}

	/**
	 * @return the keys, or null for every record
	 */
	public Serializable[] getKeys() {
		return _keys;
	}

	public String[] getFieldNames() {
		return _fieldNames;
	}
}
