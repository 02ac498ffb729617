package hec.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.io.DBFMappingClass;
import hec.io.DBFSerializable;

import java.lang.reflect.Field;

/**
 * AbstractDBFObject is a subclass to make a class look and behave as 
 * a DBFSerializable, DataObject, or PersistentObject
 */
public abstract class AbstractDBFObject extends AbstractDataObject implements DBFSerializable {

	///////////////////////////////////////////////////
	// 
	// STATIC VARIABLES
	//
	///////////////////////////////////////////////////

	// field descriptors to have consistency between non-Alt objects
	public static String ID_TAG = "ID_TAG";
	protected static String NAME_TAG = "TAG_NAME";
	public static final int FALSE = 0;
	public static final int TRUE = 1;

	///////////////////////////////////////////////////
	// 
	// INSTANCE VARIABLES
	//
	///////////////////////////////////////////////////

	//
	// Dbf Field Names
	//
	protected String FD_ID = "FD_ID";
	protected String FD_NAME = "FD_NAME";
	/**
	 * NAME_SIZE and DESC_SIZE are read when the mapping is built in the constructor, so changing
	 * them on an instance afterwards does not change the stored width.
	 */
	public int NAME_SIZE = 64;
	public int DESC_SIZE = 64;

	/**
	 * Left null here and filled in by createMappingInfo, which only creates it when still null, so
	 * a subclass may install its own map first.
	 */
	protected DBFMappingClass _dbfMap = null;
	
	/**
	* AbstractDBFObject constructor
	*/
	public AbstractDBFObject() {
		super();
		// The mapping is built here, so every constructor that chains to this one has a non-null
		// _dbfMap before any subclass code runs.
		createMappingInfo();
	}
	
	/**
	* Constructs an AbstractDBFObject with specified value for id and CommonDataList
	* @param id  the unique identifier for the DBFObject
	* @param dataList the CommonDataList that this object will belong to
	*/
	public AbstractDBFObject(long id, CommonDataList dataList) {
		// Chains to the no-arg constructor first so the mapping exists before the id and list are
		// assigned.
		this();
		_id = id;
		_dataList = dataList;
	}

	/**
	* Method that establishes the mapping information that associates
	* fields in this instance with fields to be stored in a Dbf file
	*/
	protected void createMappingInfo(){
		// Catching IllegalArgumentException only to rethrow it leaves the behaviour as if no try
		// were present.
		try {
			// mapping information, DBFMappingClass
			if (_dbfMap == null)
				_dbfMap = new DBFMappingClass();

		} catch (IllegalArgumentException iae) {
			throw iae;
		}

		//
		// Add mapping information.  If any of your instance variables are objects
		// with a unique id then  you will have to create two fields, one for the
		// object (transient) and a long for the id to store in the DBF.  This
		// will have to be done when you read or write a datafile.
		//
		_dbfMap.addDbfMap("_id",
			FD_ID, 'N', 8, 0, false, ID_TAG, FD_ID, ".NOT. DELETED()", (byte)20, false);
		// The name is indexed upper-cased through UPPER(FD_NAME), so name lookups through NAME_TAG
		// do not depend on letter case.
		_dbfMap.addDbfMap("_name",
			FD_NAME, "Name", 'C', NAME_SIZE, 0, true, NAME_TAG, "UPPER(FD_NAME)", ".NOT. DELETED()", (byte)20, false);
		// The description has no index tag or expression, so records cannot be looked up by it.
		_dbfMap.addDbfMap("_description",
			"FD_DESC", "Description", 'M', DESC_SIZE, 0, true, null, null, null, (byte)0, false);
	}

	/**
	* Returns the DBFMappingClass that will map fields in this object
	* to fields in a DBF table 
	* @return the DBFMappingClass for this DBFSerializable
	* @see DBFSerializable
	*/
	public DBFMappingClass getMappingInformation(){
		return _dbfMap;
	}

	/**
	* Uses the CommonDataList that this DBFSerializable knows about to load it's unloaded
	* delay fields.  If successful, the object is marked as loaded.
	* @return true if the object is loaded, false otherwise
	*/
	public boolean loadData() {
		Object obj = null;
		try {
			// Reloads when never loaded or when the data is marked out of date; otherwise the
			// current state is returned unchanged.
			if (!_loaded || _outOfDateData) {
				//
				// check list to see if it is loaded
				//
				obj = _dataList.loadObject(this);
				// Only an AbstractDBFObject returned by the list is copied in; any other result,
				// including null, is ignored and the delay fields still load.
				if (obj instanceof AbstractDBFObject) {
					copyInto( (AbstractDBFObject)obj);
				}
				//
				// load the delay fields
				//
				if (super.loadData())
					_loaded = true;

				// Cleared even if the delay-field load fails, because the values just read match
				// the stored state.
				setModified(false);
			}
		} catch (IllegalArgumentException iae) {
			throw iae;
		}

		return _loaded;
	}

	/**
	* Returns the field name in a table that stores the unique id for a particular
	* record, this field name may be used to find a record by this id.
	* @return the name for this objects id tag
	*/
	public String getIDTag(){
		return ID_TAG;
	}
	/**
	* Returns the unique id associated with this object.
	* @return <code>_id</code>
	* @see #getName
	* @see #setId
	*/
	public long getId() {
		return super.getId();
	}
	/**
	* Returns the field name in a table that stores the name for a particular
	* record, this field name may be used to find a record by this name.
	* Here NAME_TAG is defined as TAG_NAME.
	* @return the name for this objects name tag
	*/

	public String getNameTag() {
		return NAME_TAG;
	}

	/**
	* Returns the name associated with this object.
	* @return <code>_name</code>
	* @see #getId
	* @see #setName
	*/
	public String getName() {
		return super.getName();
	}

	/**
	* Call back method to provide subclasses with lock event information
	* when a lock is changed
	* @param lockEvent a LockEvent, not used in this default
	* implementation, but provided for subclass use
	*/
	public void locked(LockEvent lockEvent) {
	}

	/**
	* Call back method to notify subclasses of data changes via DataChangeEvent
	* @param dataChangeEvent the DataChangeEvent, not used in this default
	* implementation, but provided for subclass use
	*/
	public void DataChanged(DataChangeEvent dataChangeEvent) {
	}

	/**
	* Returns a String this object
	* @return this objects name
	*/
	public String toString() {
		return getName();
	}

	/**
	* Return the Object associated with the named Field.This method
	* will be implemented by subclasses to provide a quick means of obtaining
	* the content of a field as an Object.
	* @return the field associated with the specified Field
	*/
	public Object getFieldObject(Field field) {
		try {
		  // Reflection reads the field directly; only an access failure falls back to the
		  // superclass.
		  return  field.get(this);
		}
		catch (IllegalAccessException e) {
		  return super.getFieldObject(field);
		}
	}

	/**
	* Sets the value of a field to the specified value.  This method
	* will be implemented by subclasses to provide a quick means of setting
	* the content of a named field from an Object.
	* @param field the field whose content will be set
	* @param value the Object with which to set the specified field
	* @return true if setting of the named field was successful, false otherwise
	*/
	public boolean setFieldObject(Field field, Object value) {
		try {
			 // A value of the wrong type raises IllegalArgumentException, which also falls back to
			 // the superclass instead of propagating.
			 field.set(this, value);
		return true;
		}
		catch (IllegalAccessException e) {
		  return super.setFieldObject(field, value);
		}
		catch (IllegalArgumentException e) {
		  return super.setFieldObject(field, value);
		}
	}
}
