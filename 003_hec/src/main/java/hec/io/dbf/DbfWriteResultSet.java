package hec.io.dbf;

/**
 * The outcome of writing DBF records.
 */
public class DbfWriteResultSet extends DbfResultSet {

	static final long serialVersionUID = 1L;
}
