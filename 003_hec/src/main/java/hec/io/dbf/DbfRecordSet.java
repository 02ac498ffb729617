package hec.io.dbf;

import java.io.Serializable;

/**
 * Records to write to a DBF file, keyed through an index tag, with the names of the fields their
 * values go to.
 */
public interface DbfRecordSet extends Serializable {

	String getTag();

	String[] getFieldNames();

	int size();

	DbfRecord get(int index);

	void add(DbfRecord record);
}
