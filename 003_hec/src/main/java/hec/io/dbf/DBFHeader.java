/*
 * Declares the header of a DBF file as a serializable interface: record count and sizes, the field
 * descriptor list reachable by position or by name, edits to that list, reading from an endian
 * stream and conversion back to bytes.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.Serializable;
import java.util.List;

/**
 * The header of a DBF file: record count and size, and the field descriptors.
 */
public interface DBFHeader extends Serializable {

	int getHeaderSize();

	int getNumRecords();

	int getRecordSize();

	void deleteFieldDescriptor(int index);

	void deleteFieldDescriptor(String name);

	void resizeFieldDescriptor(int size, int index);

	void insertFieldDescriptor(DBFFieldDescriptor fd, int index);

	List getFieldDescriptors();

	String[] getFieldNames();

	DBFFieldDescriptor getFieldDescriptor(int index);

	DBFFieldDescriptor getFieldDescriptor(String fieldName);

	int getNumDescriptors();

	/**
	 * Reports success as a boolean; DbfUtil.readHeader returns the header only when this is true,
	 * and closes the stream itself afterwards.
	 */
	boolean readHeader(EndianInputStream inputStream);

	byte[] getByteArray();
}
