package hec.io.dbf;

import java.io.Serializable;

/**
 * Class to hold data from each field descriptor of the DBF
 * file header
 */
public class DBFFieldDescriptor implements Serializable
{
	/************************************
	 * The serial version UID
	 ************************************/
	static final long serialVersionUID = 6700521680276037364L;
	
	/**
	 * The field name
	 */
	public String fieldName;
	
	/**
	 * The field description
	 */
	public String fieldDescription;
	
	/**
	 * The type of field
	 */
	public char fieldType;
	
	/**
	 * The offset from the first record
	 */
	public int fieldDataAddress;
	
	/**
	 * The size of field
	 */
	public int fieldSize;
	
	/**
	 * The number of decimals in a field of type float
	 */
	public int numDecimal;
	
	/**
	 * Multi-User environment reserved bits
	 */
	public short multiUserRes;
	
	/**
	 * Multi-User environment reserved bits
	 */
	public byte workID;
	
	/**
	 * Multi-User environment reserved bits
	 */
	public short multiUserRes2;
	
	/**
	 * Set fields flag
	 */
	public byte setFieldsFlag;
	
	/**
	 * Reserved
	 */
	public byte reserved[] = new byte[7];
	
	/**
	 * Index fields flag
	 */
	public byte indexFld;
	
	/**
	 * Constructor for Base Field Descripter */
	public DBFFieldDescriptor() {
	}
	
	/**
	 * Creates a new DBFFieldDescriptor object.
	 *
	 * @param name contains the name of the new dbf field
	 * @param type a character indicating the type of field.
	 *        'M' indicates memo data, 'L' a logical field and 'D' a date
	 *        field; for these the size is ignored
	 *        Other values use the given size
	 * @param size the size of this data field when stored on disk.
	 */
	public DBFFieldDescriptor(String name, char type, int size, int numDecimal) {
		this(name, null, type, size, numDecimal);
	}
	
	/**
	 * Names are upper-cased and cut to 10 characters; two long names sharing their first 10
	 * characters would then collide.
	 */
	public DBFFieldDescriptor(String name, String desc, char type, int size, int numDecimal) {
		this.fieldName = name.toUpperCase();
		this.fieldDescription = desc;
		if(fieldName.length() > 10) {
			fieldName = fieldName.substring(0,10);
			System.err.println("WARNING <DBFFieldDescriptor.INIT> : Field name," + name
					+ " , is greater than 10 characters.  Truncating to 10 characters. This may pose a problem if this");
			System.err.println("substring matches another field name!");		
		}
		try {
			this.fieldType = type;
			this.numDecimal = numDecimal;
			// Memo, logical and date fields have fixed sizes of 10, 1 and 8 with zero decimals,
			// and the given size is ignored for them, even when negative.
			if(fieldType == 'M') {
				this.fieldSize = 10;
				this.numDecimal = 0;
				return;
			}
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		try {
			if(fieldType == 'L') {
				this.fieldSize = 1;
				this.numDecimal = 0;
				return;
			}
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		try {
			if(fieldType == 'D') {
				this.fieldSize = 8;
				this.numDecimal = 0;
				return;
			}
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		try {
			// Only the remaining types check the size; zero is accepted.
			if(size < 0) {
				throw new IllegalArgumentException("ERROR <DBFFieldDescriptor.<init>> :" + 
						" Invalid field size.  Size cannot be less than 0");
			}
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		this.fieldSize = size;
	}

	/**
	 * Returns the string representation of this DBFFieldDescriptor.
	 * @return the name of the field descriptor
	 */
	@Override
	public String toString() {
		return fieldName;
	}

	/**
	 * Checks whether this DBFFieldDescriptor is the same as 
	 * another. 
	 * @param other the DBFFieldDescriptor to compare
	 * @return true if they are equal. false otherwise
	 */
	public boolean equals(DBFFieldDescriptor other) {
		try {
			if(other == null)
				return false;
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		try {
			// those not listed are not important in comparing equality
			if(!other.fieldName.equals(fieldName))
				return false;
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		try {
			if(other.fieldType != fieldType)
				return false;
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		try {
			// Matching size and decimals settle equality; otherwise memo and logical fields still
			// count as equal, since their sizes are fixed.
			if(other.fieldSize == fieldSize && other.numDecimal == numDecimal)
				return true;
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		try {
			// size and decimals only matter for fields other than memo and logical
			if(fieldType != 'M' && fieldType != 'L')
				return false;
		} catch(IllegalArgumentException e)
		{
			throw e;
		}
		return true;
	}
	
	/**
	 * Gets the field name
	 * @return the name field
	 */
	public String getFieldName() {
		return fieldName;
	}
	
	/**
	 * Gets the field description
	 * @return the description
	 */
	public String getFieldDescription() {
		return fieldDescription;
	}
	
	/**
	 * Gets the field type
	 * @return the type
	 */
	public char getFieldType() {
		return fieldType;
	}
	
	/**
	 * Gets the field size
	 * @return the size of the field
	 */
	public int getFieldSize() {
		return fieldSize;
	}
	
	/**
	 * Gets the number of decimal places
	 * @return the number of decimals
	 */
	public int getNumDecimal() {
		return numDecimal;
	}
	
	/**
	 * Sets the field name
	 * @param name the field name
	 */
	public void setFieldName(String name) {
		// Names are kept upper-case like the constructor, but this setter does not truncate to 10
		// characters.
		fieldName = name.toUpperCase();
	}
}
