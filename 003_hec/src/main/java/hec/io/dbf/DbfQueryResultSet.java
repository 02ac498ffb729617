package hec.io.dbf;

/**
 * The records a query read, with any errors.
 */
public class DbfQueryResultSet extends DbfResultSet {

	static final long serialVersionUID = 1L;

	private final DbfRecordSet _records;

	public DbfQueryResultSet(DbfRecordSet records) {
		_records = records;
	}

	public DbfRecordSet getRecords() {
		return _records;
	}
}
