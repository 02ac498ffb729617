package hec.io.dbf;

import codebase.Data4jni;

import java.io.Serializable;
import java.util.Vector;

/**
 * Goes through a record set against an open table: for each record the current record is set
 * (the record's own number, or a blank one for a new record), each value is handed to
 * processRow with its field, then handleResults finishes the record. A record that fails goes
 * to handleException and the rest continue.
 */
public abstract class RecordHandler {

	protected final Data4jni resultSet;
	protected final DbfRecordSet recordSet;
	protected final DbfResultSet results;
	protected final Vector errors;

	public RecordHandler(Data4jni db, DbfRecordSet rs, DbfResultSet grs, Vector errors) {
		this.resultSet = db;
		this.recordSet = rs;
		this.results = grs;
		this.errors = errors;
	}

	/** Handles every record of the set; the result set counts those that succeeded. */
	public void handleRecords() {
		String[] names = recordSet.getFieldNames();
		int handled = 0;
		for (int x = 0; x < recordSet.size(); x++) {
			Vector row = getRow(x);
			if (row == null)
				continue;
			DbfRecord record = recordSet.get(x);
			Serializable id = record.getId();
			int rc = record.getRecordNumber();
			try {
				if (hec.lang.Const.isValid(rc))
					resultSet.go(rc);
				else
					resultSet.blank();
				for (int i = 0; i < names.length && i < row.size(); i++)
					processRow(i, row, resultSet.field(names[i]));
				handleResults(x, rc, id, row);
				handled++;
			}
			catch (Exception e) {
				handleException(x, id, e);
			}
		}
		results.setCount(handled);
	}

	protected abstract Vector getRow(int x);

	protected abstract void handleException(int x, Serializable id, Exception e);

	protected abstract void handleResults(int x, int rc, Serializable id, Vector row) throws Exception;

	protected abstract void processRow(int x, Vector row, Object field) throws Exception;
}
