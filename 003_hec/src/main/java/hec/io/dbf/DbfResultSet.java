package hec.io.dbf;

import java.io.Serializable;
import java.util.Vector;

/**
 * The outcome of an operation on DBF records: the number of records it handled and the errors
 * of those it could not.
 */
public class DbfResultSet implements Serializable {

	static final long serialVersionUID = 1L;

	private int _count;
	private final Vector _errors = new Vector();

	public int getCount() {
		return _count;
	}

	public void setCount(int count) {
		_count = count;
	}

	public Vector getErrors() {
		return _errors;
	}
}
