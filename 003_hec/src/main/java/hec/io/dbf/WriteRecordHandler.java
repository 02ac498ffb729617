/*
 * Supplies the write-specific steps to RecordHandler: which row to write, how each value is stored
 * into a codebase field, what follows a row, and how a failure is recorded. getRow takes the data
 * Vector of a record from the record set, processRow copies one element of it into a typed field,
 * handleResults calls update or append on resultSet, and handleException adds a DbfWriteException
 * to the shared errors Vector.
 */
package hec.io.dbf;

import codebase.Data4jni;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4boolean;
import codebase.Field4byteArray;
import codebase.Field4date;
import codebase.Field4double;
import codebase.Field4stringBuffer;
import codebase.Field4stringBufferUnicode;

import hec.lang.Const;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class WriteRecordHandler extends RecordHandler {
	/**
	 * Constructor for WriteRecordHandler.
	 */
	public WriteRecordHandler(
		Data4jni db,
		DbfRecordSet rs,
		DbfWriteResultSet grs,
		Vector errors) {
		super(db, rs, grs, errors);
	}

	protected Vector getRow(int x) {
		// A missing record gives null instead of a row.
		DbfRecord r = recordSet.get(x);
		if (r == null)
			return null;
		return r.getData();
	}
	protected void handleException(int x, Serializable id, Exception e) {
		// The failure is recorded with the record id instead of being rethrown here.
		DbfWriteException dwe = new DbfWriteException(id, e);
		errors.add(dwe);
	}
	 //overriden method
	protected void handleResults(
		int x,
		int rc,
		Serializable id,
		Vector row)
		throws
			IOException,
			Error4message,
			Error4unexpected,
			Error4usage,
			Error4locked,
			Error4unique {
			// rc alone decides between the two calls: when Const.isValid accepts it the result set
			// is updated, otherwise appended; x, id and row are not used.
			if (Const.isValid(rc)) {
					resultSet.update();
			} else {
					resultSet.append();
			}

	}
	 //overriden method
	protected void processRow(int x, Vector row, Object field)
		throws IOException, Error4message, Error4unexpected {
		// Element x is written into the field only when its Java type matches the field's kind; a
		// null or mismatched value leaves the field unchanged without error.
		Serializable o = (Serializable) row.get(x);

		if (field instanceof Field4boolean) { //BOOLEAN
			if (o instanceof Boolean)
				((Field4boolean) field).set((Boolean) o);
		}
		else if (field instanceof Field4byteArray) { //BYTE ARRAY
			if (o instanceof byte[])
				((Field4byteArray) field).set((byte[]) o);
		}
		else if (field instanceof Field4date) { //DATE
			if (o instanceof Date)
				((Field4date) field).set((Date) o);
		}
		else if (field instanceof Field4double) {
			// Float, Integer and Long are widened to Double before storing, so Integer 7 is set as
			// 7.0; any other type is ignored.
			if (o instanceof Float) //DOUBLE
				((Field4double) field).set(new Double(((Float) o).doubleValue()));
			else if (o instanceof Double)
							//DOUBLE
				((Field4double) field).set((Double) o);
			else if (o instanceof Integer) //INTEGER
				((Field4double) field).set(new Double(((Integer) o).doubleValue()));
			else if (o instanceof Long) //LONG
				((Field4double) field).set(new Double(((Long) o).doubleValue()));
		}
		else if (field instanceof Field4stringBuffer) //STRINGBUFFER
			{
			// A String is wrapped in a new StringBuffer, since set is called here only with
			// StringBuffer values.
			if (o instanceof StringBuffer)
				((Field4stringBuffer) field).set((StringBuffer) o);
			else if (o instanceof String)
				((Field4stringBuffer) field).set(new StringBuffer(o.toString()));
		} else if (field instanceof Field4stringBufferUnicode) //Unicode STRINGBUFFER
			{
			if (o instanceof StringBuffer)
				((Field4stringBufferUnicode) field).set((StringBuffer) o);
			else if (o instanceof String)
				((Field4stringBufferUnicode) field).set(new StringBuffer(o.toString()));
		}
	}
}
