package hec.io.dbf;

import hec.lang.Const;

import java.io.Serializable;
import java.util.Vector;

/**
 * One record of a DBF file: its key, its record number in the file (undefined for a record not
 * yet in the file) and its field values in the record set's field order.
 */
public class DbfRecord implements Serializable {

	static final long serialVersionUID = 1L;

	private final Serializable _id;
	private final int _recordNumber;
	private final Vector _data;

	public DbfRecord(Serializable id, Vector data) {
		this(id, Const.UNDEFINED_INT, data);
	}

	public DbfRecord(Serializable id, int recordNumber, Vector data) {
		_id = id;
		_recordNumber = recordNumber;
		_data = data;
	}

	public Serializable getId() {
		return _id;
	}

	public int getRecordNumber() {
		return _recordNumber;
	}

	public Vector getData() {
		return _data;
	}
}
