package hec.io.dbf;

import hec.io.EndianInputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
* An abstract implementation of the {@link DBFHeader} interface.
*/
public abstract class AbstractDBFHeader implements DBFHeader {

	private static final int PREHEADER_SIZE = 32;

	/**
	 * The byte array on disk representing the DBF header.
	 */
	protected byte[] _header = null;

	/**
	 * The overall header <i>(includes all header info)</i> size.
	 */
	protected int _headerSize = 0;

	/**
	 * The record size.
	 */
	protected int _recordSize = 0;

	/**
	 * The number of records in the file.
	 */
	protected int _numRecords = 0;

	/**
	 * List of DBF Field descriptors. The values are stored as
	 * {@linkplain DBFFieldDescriptor} objects.
	 */
	protected List _fieldDescriptors = new ArrayList();
	
	static final long serialVersionUID = 3215625181395825024L;

	/**
	 * The size in bytes of a field descriptor in the header.
	 */
	public static final int FIELD_DESCRIPTOR_SIZE = 32;
	
	/**
	 * The offset to the field descriptor in the DBF Header.
	 */
	public static final int FIELD_DESCRIPTOR_OFFSET = 32;

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getHeaderSize()
	 */
	public int getHeaderSize()
	{
		return _headerSize;
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getNumRecords()
	 */
	public int getNumRecords()
	{
		return _numRecords;
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getRecordSize()
	 */
	public int getRecordSize()
	{
		return _recordSize;
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#deleteFieldDescriptor(int)
	 */
	public void deleteFieldDescriptor(int index) {
		if(index < 0 || index >= _fieldDescriptors.size()) return;
		DBFFieldDescriptor fd = (DBFFieldDescriptor)_fieldDescriptors.remove(index);
		// Each descriptor takes one fixed 32-byte slot in the header and its fieldSize bytes in
		// every record, so both totals shrink together.
		_headerSize = _headerSize - FIELD_DESCRIPTOR_SIZE;
		_recordSize = _recordSize - fd.fieldSize;
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#deleteFieldDescriptor(java.lang.String)
	 */
	public void deleteFieldDescriptor(String name) {
		for(int i=0; i<_fieldDescriptors.size(); i++) {
			DBFFieldDescriptor desc = (DBFFieldDescriptor) _fieldDescriptors.get(i);
			if(name.equals(desc.fieldName)) {
				deleteFieldDescriptor(i);
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#resizeFieldDescriptor(int, int)
	 */
	public void resizeFieldDescriptor(int size, int index) {
		if (index < 0 || index >= _fieldDescriptors.size())
			return;
		DBFFieldDescriptor desc = (DBFFieldDescriptor)_fieldDescriptors.get(index);
		int oldSize = desc.fieldSize;
		desc.fieldSize = size;
		// Only the difference is applied, so a negative change shrinks the record size.
		_recordSize+=(desc.fieldSize - oldSize);
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#insertFieldDescriptor(hec.io.dbf.DBFFieldDescriptor, int)
	 */
	public void insertFieldDescriptor(DBFFieldDescriptor fd, int index) {
			// index may equal size(), which appends at the end.
			if (index < 0 || index > _fieldDescriptors.size())
				return;
			_fieldDescriptors.add(index, fd);
			_headerSize+=FIELD_DESCRIPTOR_SIZE;
			_recordSize+=fd.fieldSize;
	}
	
	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getFieldDescriptors()
	 */
	public List getFieldDescriptors()
	{
		return Collections.unmodifiableList(_fieldDescriptors);
	}

	/**
	 * Gets the names of the DBF fields as an array
	 * of java.lang.String
	 * @return the names of the fields
	 */
	public String[] getFieldNames() {
		String[] fields = new String[_fieldDescriptors.size()];
		for(int i=0; i<_fieldDescriptors.size(); i++) {
			DBFFieldDescriptor desc = (DBFFieldDescriptor) _fieldDescriptors.get(i);
			fields[i] = desc.getFieldName();
		}
		return fields;
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getFieldDescriptor(int)
	 */
	public DBFFieldDescriptor getFieldDescriptor(int index)
	{
		if((index < 0) || (index >= _fieldDescriptors.size())) return null;
		return (DBFFieldDescriptor)_fieldDescriptors.get(index);
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getFieldDescriptor(java.lang.String)
	 */
	public DBFFieldDescriptor getFieldDescriptor(String fieldName)
	{
		for(int i=0; i<_fieldDescriptors.size(); i++) {
			DBFFieldDescriptor desc = (DBFFieldDescriptor)_fieldDescriptors.get(i);
			// Lookup by name ignores case, whereas deleteFieldDescriptor(String) compares with
			// exact case.
			if(desc.getFieldName().equalsIgnoreCase(fieldName)) return desc;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getNumDescriptors()
	 */
	public int getNumDescriptors()
	{
		return _fieldDescriptors.size();
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#readHeader(hec.io.EndianInputStream)
	 */
	public boolean readHeader(EndianInputStream inputStream)
	{
		// Descriptors are parsed from _header, so the pre-header read must succeed first.
		if (!readPreHeader(inputStream)) return false;

		if (!readFieldDescriptors(inputStream)) return false;

		return true;
	}

	/**
	 * Reads pre-header data from the input stream. This occurs
	 * before any descriptors are read.
	 * @param inputStream the endian input stream to read the data from.
	 * @return <code>true</code> if the read was successful, <code>false</code>
	 * otherwise.
	 */
	protected boolean readPreHeader(EndianInputStream inputStream) {
		try {
			if (inputStream == null) {
				return false;
			}
		} catch (Exception e) {
			throw e;
		}

		byte[] preHeader = new byte[PREHEADER_SIZE];

		try {
			if (inputStream.read(preHeader, 0, PREHEADER_SIZE)!=PREHEADER_SIZE)
				return false;
		} catch(Exception e) {
			System.out.println("ERROR: Exception occurred in reading header");
			System.out.println(e.getMessage());
			e.printStackTrace();
			return false;
		}

		// The record count is stored little-endian in bytes 4..7; each byte is masked with 0xff so
		// sign extension cannot set high bits. For example bytes 0x10,0x27,0,0 give 10000.
		_numRecords = (((int)preHeader[ 7] & 0xff) << 24) |
					  (((int)preHeader[ 6] & 0xff) << 16) |
					  (((int)preHeader[ 5] & 0xff) << 8) |
					  ((int)preHeader[ 4] & 0xff );

		// Header and record sizes are unsigned 16-bit little-endian values, so each is in the
		// range 0..65535.
		_headerSize = (((int)preHeader[ 9] & 0xff) << 8) |
					  ((int)preHeader[ 8] & 0xff );

		_recordSize = (((int)preHeader[ 11] & 0xff) << 8) |
					  ((int)preHeader[ 10] & 0xff );

		// A header no larger than the 32-byte pre-header would leave no room for descriptors or
		// the 0x0d terminator, and postPreHeaderSize would be zero or negative.
		if (_headerSize <= PREHEADER_SIZE) {
			System.out.println("ERROR: Invalid header size " + _headerSize);
			return false;
		}

		int postPreHeaderSize = _headerSize - PREHEADER_SIZE;

		byte[] postHeader = new byte[postPreHeaderSize];

		try {
			if (inputStream.read(postHeader, 0, postPreHeaderSize)!=postPreHeaderSize)
				return false;
		} catch(Exception e) {
			System.out.println("ERROR: Exception occurred in reading header");
			System.out.println(e.getMessage());
			e.printStackTrace();
			return false;
		}

		// _header keeps the whole header as it was read, so descriptor offsets below are measured
		// from the start of the file.
		_header = new byte[postPreHeaderSize+PREHEADER_SIZE];
		System.arraycopy(preHeader,0,_header,0,PREHEADER_SIZE);
		System.arraycopy(postHeader,0,_header,PREHEADER_SIZE,postPreHeaderSize);

		return true;
	}

	/**
	 * Reads the field descriptors starting at the offset and stores them in the
	 * {@linkplain #_fieldDescriptors} list.
	 * @param inputStream the endian input stream to read the data from.
	 * @return <code>true</code> if the read was successful, <code>false</code>
	 * otherwise.
	 */
	protected boolean readFieldDescriptors(EndianInputStream inputStream) {
		// The trailing minus one accounts for the terminator byte. For example a header of 129
		// bytes gives (129 - 32 - 1) / 32 = 3 descriptors.
		int numDescriptors = (_headerSize - FIELD_DESCRIPTOR_OFFSET - 1)/FIELD_DESCRIPTOR_SIZE;

		int offset = FIELD_DESCRIPTOR_OFFSET;
		for(int i=0; i<numDescriptors; i++) {

			int off = offset;

			// The name ends at the first zero byte or at the end of the 11-byte name area, whichever
			// comes first.
			while(off < offset + 11 && _header[off] != 0)
				off++;

			DBFFieldDescriptor desc = new DBFFieldDescriptor();
			desc.fieldName = new String(_header, offset, off - offset);
			desc.fieldType = (char) _header[offset+11];
			// Each byte is masked with 0xff, so a byte with its high bit set cannot sign-extend
			// over the bytes shifted above it.
			desc.fieldDataAddress = ((((int)_header[offset+12] & 0xff) << 24) |
									 (((int)_header[offset+13] & 0xff) << 16) |
									 (((int)_header[offset+14] & 0xff) << 8) |
									 ((int)_header[offset+15] & 0xff));
			desc.fieldSize = ((int)_header[offset+16]) & 0xff;
			desc.numDecimal = ((int)_header[offset+17]) & 0xff;
			desc.multiUserRes = (short)((_header[offset+18] & 0xff) << 8 |
										(_header[offset+19] & 0xff )) ;
			desc.workID = _header[offset+20];
			desc.multiUserRes2= (short) ((_header[offset+21] & 0xff) << 8 |
										  (_header[offset+22] & 0xff ));

			desc.setFieldsFlag = _header[offset+23];
			int start = 24;
			for(int j=start; j<start+7; j++)
				desc.reserved[j-start] = _header[offset+j];

			desc.indexFld = _header[offset+31];
			_fieldDescriptors.add(desc);
			offset+=FIELD_DESCRIPTOR_SIZE;
		}

		// Exactly one 0x0d must follow the last descriptor; a missing terminator or an offset past
		// the end means the layout does not match the declared header size.
		if(offset >= _header.length || _header[offset] != (byte) 0x0d) {
			System.out.println("ERROR: Did not find field descriptor terminator");
			return false;
		}

		return true;

	}

	/**
	 * Fills in the pre-header portion of the byte array that is
	 * meant to represent the header before any field descriptors.
	 * @param bytes the byte array to fill values in.
	 */
	protected void fillPreHeaderByteArray(byte[] bytes) {
		int numBytes = bytes.length;
		// numBytes is computed here but the copy always takes PREHEADER_SIZE bytes, so both arrays
		// must hold at least 32 bytes.
		if(_header.length < numBytes) {
			numBytes = _header.length;
		}
		// start from the pre-header bytes of the original header.
		System.arraycopy(_header, 0, bytes, 0, PREHEADER_SIZE);

		// fill the header information into the byte array.
		bytes[4] = (byte)(_numRecords & 0x000000ff);
		bytes[5] = (byte)((_numRecords & 0x0000ff00) >> 8);
		bytes[6] = (byte)((_numRecords & 0x00ff0000) >> 16);
		bytes[7] = (byte)((_numRecords & 0xff000000) >> 24);
		bytes[8] = (byte)(_headerSize & 0x000000ff);
		bytes[9] = (byte)((_headerSize & 0x0000ff00) >> 8);
		bytes[10] = (byte)(_recordSize & 0x000000ff);
		bytes[11] = (byte)((_recordSize & 0x0000ff00) >>8);
	}

	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getByteArray()
	 */
	public byte[] getByteArray() {
		// The array holds the 32-byte pre-header, one 32-byte slot per descriptor and one
		// terminator byte. For example 4 descriptors give 32 + 128 + 1 = 161 bytes.
		byte[] bytes = new byte[FIELD_DESCRIPTOR_SIZE + _fieldDescriptors.size()*
		                        FIELD_DESCRIPTOR_SIZE+1];

		// This overwrites the pre-header counts, so _headerSize should already match the array
		// length, and insert and delete keep it in step.
		fillPreHeaderByteArray(bytes);

		int offset = FIELD_DESCRIPTOR_OFFSET;

		for(int i=0; i<_fieldDescriptors.size(); i++) {
			DBFFieldDescriptor desc = (DBFFieldDescriptor) _fieldDescriptors.get(i);
			// The name is copied at its char length and unused slot bytes stay zero, which
			// readFieldDescriptors treats as the end of the name.
			System.arraycopy(desc.fieldName.getBytes(), 0, bytes, offset, desc.fieldName.length());
			bytes[offset+11] = (byte)(desc.fieldType & 0xff);
			bytes[offset+12] = (byte) ((desc.fieldDataAddress  & 0xff000000) >> 24);
			bytes[offset+13] = (byte) ((desc.fieldDataAddress & 0x00ff0000) >> 16);
			bytes[offset+14] = (byte) ((desc.fieldDataAddress & 0x0000ff00) >> 8);
			bytes[offset+15] = (byte) (desc.fieldDataAddress  & 0x000000ff);
			bytes[offset+16] = (byte) (desc.fieldSize & 0xff);
			bytes[offset+17] = (byte) (desc.numDecimal & 0xff);

			bytes[offset+18] = (byte) ((desc.multiUserRes & 0xff00) >> 8);
			bytes[offset+19] = (byte) (desc.multiUserRes & 0xff);
			bytes[offset+20] = desc.workID;
			bytes[offset+21] = (byte) ((desc.multiUserRes2 & 0xff00) >> 8);
			bytes[offset+22] = (byte) (desc.multiUserRes2 & 0xff);

			bytes[offset+23] = desc.setFieldsFlag;
			int start = 24;
			for(int j=start; j<start+7; j++)
				bytes[offset+j] = desc.reserved[j-start];

			bytes[offset+31] = desc.indexFld;

			offset+=FIELD_DESCRIPTOR_SIZE;

		}

		bytes[bytes.length-1] = (byte) 0x0d;

		return bytes;
	}

}
