/*
 * Holds a tag and a key array fixed at construction; getKeys returns the same array that was
 * passed in, so changes made through either reference show in both.
 */
package hec.io.dbf;

import java.io.Serializable;

/**
 * Record keys held in an array.
 */
public class DefaultDbfRecordIndexSet implements DbfRecordIndexSet {

	static final long serialVersionUID = 1L;

	private final String _tag;
	private final Serializable[] _keys;

	public DefaultDbfRecordIndexSet(String tag, Serializable[] keys) {
		_tag = tag;
		_keys = keys;
	}

	public String getTag() {
		return _tag;
	}

	public Serializable[] getKeys() {
		return _keys;
	}
}
