/*
 * Holds a reference to another object through its id, a type string and free-text notes, rather
 * than keeping the object itself. The constructors reject a null type or source and copy the id
 * from the given DataObject or Project. Reflection accessors read and write this instance's
 * fields, reporting failure with null or false.
 */
package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.model.DataObject;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * a means of having a referencable object form other objects (without
 * triggering updates.
 */
public class ProjectRef implements Serializable, AsciiSerializable
{	
	static final long serialVersionUID = 5583053550794403219L; 
	
	private long _id;
	private String _type;
	private String _notes;
	
	// some things like to have a transient flag to operate on
	public transient boolean transientFlag = false;
	
	/**
	 * Leaves _type null, so toString throws NullPointerException unless _type is filled in later,
	 * for example through setFieldObject.
	 */
	public ProjectRef() {}
	
	/**
	 * PreCondition: !objectType.equals(null)
	 *
	 */
	public ProjectRef(long id, String objectType, String notes)
	{   
		if(objectType == null)
			throw new IllegalArgumentException(
				"Object type can not be null");        
		
		_id = id;
		_type = objectType;
		_notes = notes;
	}
	
	public ProjectRef(DataObject dataObj, String objectType, String notes)
	{
		if(dataObj == null)
			throw new IllegalArgumentException(
				"Data Object can not be null");      
		
		if(objectType == null)
			throw new IllegalArgumentException(
			"Object type can not be null");     
		
		_id = dataObj.getId();
		_type = objectType;
		_notes = notes;
	}
	
	public ProjectRef(Project project, String notes)
	{
		if(project == null)
			throw new IllegalArgumentException(
				"Project can not be null");      
		
		_id = project.getId();
		// The type comes from the project itself, not from a caller argument.
		_type = project.getType();
		_notes = notes;
	}
	
	public long getProjectId(){ return _id; }
	public String getProjectType(){ return _type; }
	public String getNotes() { return _notes; }
	public void setNotes(String notes)
	{
		_notes = notes;
	}
	
	public String toString()
	{
		int dotIdx = _type.lastIndexOf('.');
		
		// A type of "hec.watershed.model.Levee" with id 7 gives "Levee 7"; a type with no dot
		// gives lastIndexOf -1, so the whole type is kept.
		return _type.substring( dotIdx+1 ) + " " + _id;
	}
        
        // implement StudyObject methods
        public Object getFieldObject(Field field)
        {
            try
            {
                return field.get(this);
            }
            catch(IllegalAccessException iae)
            {
                // A field that holds null also yields null, so callers cannot tell it apart from
                // an access failure.
                return null;
            }
        }

        public boolean setFieldObject(Field field, Object value)
        {
            try
            {
                field.set(this, value);

                return true;
            }
            catch(IllegalAccessException iae)
            {
                // not in this class
            }        
            catch(IllegalArgumentException iae)
            {
                // argument does not match the fields signature
            }

            // Reached when the field is inaccessible or the value's type does not match; the field
            // keeps its old value.
            return false;
        }
	
}
