package hec.io.dbf;

import codebase.Error4usage;

import java.io.Serializable;
import java.util.Vector;

/**
 * A DBF header with fixed id, name, description and object fields,
 * indexed by an id tag and a name tag.
 */
public class AsciiSerializableDbfHeader  extends AbstractDBFHeader {
	public static final String TAG_NAME = "TAG_NAME";
	public static final String TAG_ID = "TAG_ID";
	public static final String FIELD_ID = "F_ID";
	public static final String FIELD_NAME = "F_NAME";
	public static final String FIELD_DESC = "F_DESC";
	public static final String FIELD_OBJ = "F_OBJ";
	
	static final long serialVersionUID = 3436057734687859510L;
	
	protected Vector _fieldNames = new Vector();
	protected Field4infoContainer _f4infoC = new Field4infoContainer();
	protected Tag4infoContainer _tag4infoC = new Tag4infoContainer();
	
	public AsciiSerializableDbfHeader()
	{
		init();
	}
	
	/**
	 * _fieldNames and the field container are filled in the same order, so names and descriptors
	 * line up by index.
	 */
	protected void init()
	{
		_fieldNames.add(FIELD_ID);
		_fieldNames.add(FIELD_NAME);
		_fieldNames.add(FIELD_DESC);
		_fieldNames.add(FIELD_OBJ);
		
		try
		{
			_f4infoC.add(FIELD_ID,    'N',  6, 0, false);
			_f4infoC.add(FIELD_NAME,  'C', 64, 0, false);
			_f4infoC.add(FIELD_DESC,  'M',  0, 0, false);
			_f4infoC.add(FIELD_OBJ,   'M',  0, 0, false);
			
			// TAG_ID indexes the raw id field and TAG_NAME indexes the upper-cased name, so name
			// lookups through that tag ignore case; both skip deleted records.
			_tag4infoC.add(TAG_ID, FIELD_ID, ".NOT. DELETED()", 
					(byte)20, false);
			_tag4infoC.add(TAG_NAME, "UPPER(" + FIELD_NAME + ")", ".NOT. DELETED()", 
					(byte)0, false);
		}
		catch(Error4usage e)
		{
			// The error is only printed, so construction still completes and the descriptors added
			// so far are copied below.
			System.out.println("Error creating AsciiSerializable Field4info. " + e.getMessage());
		}
		
		// Descriptors come from the container so that header sizes stay consistent with the field
		// definitions above.
		this._fieldDescriptors.addAll(_f4infoC.getFieldDescriptors());
	}
	
	/**
	 * Gets the field names
	 * @return the fields
	 */
	public String[] getFieldNames() {
		String[] fields = new String[_fieldNames.size()];
		_fieldNames.toArray(fields);
		return fields;
	}

	/**
	 * Gets the tag names
	 * @return the tag names
	 */
	public String[] getTags() {
		String[] tags = new String[this._tag4infoC.size()];
		for(int i=0; i<tags.length; i++) {
			Tag4info tag4info = this._tag4infoC.get(i);
			tags[i] = tag4info.name;
		}
		return tags;
	}
	
	/**
	 * Gets the field4info container
	 * @return the containter
	 */
	public Field4infoContainer getField4infoContainer()
	{
		return _f4infoC;
	}
	
	/**
	 * Gets the tag4info container
	 * @return the container
	 */
	public Tag4infoContainer getTag4infoContainer() throws Error4usage
	{
		return _tag4infoC;
	}
	
	/**
	 * Builds a record query on the tag ID
	 * @return the record query
	 */
	public DbfRecordQuery buildDbfRecordIdQuery() {
		return new DbfRecordQuery(TAG_ID, getFieldNames());
	}
	
	/**
	 * Builds a record query on the tag ID with the specified value
	 * @param fieldId the tag id
	 * @return the record query
	 */
	public DbfRecordQuery buildDbfRecordIdQuery(Serializable[] fieldId) {
		return new DbfRecordQuery(TAG_ID, fieldId, getFieldNames());
	}
	
	/**
	 * Builds a record query on the tag name with the specified values.
	 * @param fieldName the tag name values.
	 * @return the record query.
	 */
	public DbfRecordQuery buildDbfRecordNameQuery(Serializable[] fieldName) {
		return new DbfRecordQuery(TAG_NAME, fieldName, getFieldNames());
	}
	
	/**
	 * Builds a record index set on the tag ID
	 * @param ids the tag ids to produce the index set for
	 * @return the index set
	 */
	public DefaultDbfRecordIndexSet buildDbfRecordIndexSet(Serializable[] ids) {
		return new DefaultDbfRecordIndexSet(TAG_ID, ids);
	}
	
	/**
	 * Builds a record set on the tag ID
	 * @return the default record set
	 */
	public DbfRecordSet buildDbfRecordSet()
	{
		return new DefaultDbfRecordSet(TAG_ID, getFieldNames(), 0);
	}

}
