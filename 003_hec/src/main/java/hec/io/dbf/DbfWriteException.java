package hec.io.dbf;

import java.io.Serializable;

/**
 * A record that could not be written, by its key.
 */
public class DbfWriteException extends Exception {

	static final long serialVersionUID = 1L;

	private final Serializable _id;

	public DbfWriteException(Serializable id, Exception cause) {
		super("Record " + id + ": " + cause.getMessage(), cause);
		_id = id;
	}

	public Serializable getId() {
		return _id;
	}
}
