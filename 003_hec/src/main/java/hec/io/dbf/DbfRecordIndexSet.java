package hec.io.dbf;

import java.io.Serializable;

/**
 * The keys of records in a DBF file, looked up through an index tag.
 */
public interface DbfRecordIndexSet extends Serializable {

	String getTag();

	Serializable[] getKeys();
}
