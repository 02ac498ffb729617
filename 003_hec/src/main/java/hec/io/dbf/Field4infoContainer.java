/*
 * Holds a DBF table's field definitions in serializable form. Each is kept as a DBFFieldDescriptor
 * in a Vector; the transient codebase Field4info is built from that Vector on the first
 * getField4info call, including after deserialization, and each add also feeds it once built.
 */
package hec.io.dbf;

import codebase.Error4usage;
import codebase.Field4info;

import java.io.Serializable;
import java.util.Vector;

public class Field4infoContainer extends Field4info implements Serializable{

	static final long serialVersionUID = -2714584192248350460L;
	Vector fieldDescriptors = new Vector();
	transient Field4info fieldInfo;
	
	
	public Field4info getField4info() throws Error4usage 
	{
		if (fieldInfo != null)
			return fieldInfo;
	
		fieldInfo = new Field4info();
		for (int i = 0; i < fieldDescriptors.size(); i++) {
			DBFFieldDescriptor descriptor = 
				(DBFFieldDescriptor) fieldDescriptors.get(i);
			fieldInfo.add(
				descriptor.getFieldName(), 
				descriptor.getFieldType(), 
				descriptor.getFieldSize(), 
				descriptor.getNumDecimal(), 
				false);
		}
		return fieldInfo;
	}

    public synchronized void add (String name, char type,
		int size, int dec, boolean signed) throws Error4usage 
	{
		DBFFieldDescriptor descriptor = new DBFFieldDescriptor(name, type, size, dec);
		fieldDescriptors.add(descriptor);
		if (fieldInfo != null)
			fieldInfo.add(name, type, size, dec, signed);
	}
	
	public synchronized void add(DBFFieldDescriptor descriptor)
        throws Error4usage	{
		fieldDescriptors.add(descriptor);
		if (fieldInfo != null)
			fieldInfo.add(
				descriptor.getFieldName(), 
				descriptor.getFieldType(), 
				descriptor.getFieldSize(), 
				descriptor.getNumDecimal(), 
				false);
	}
	
	/**
	 * Returns the backing Vector itself; entries added through it do not reach a Field4info that
	 * is already built.
	 */
	public Vector getFieldDescriptors()
	{
		return fieldDescriptors;
	}
}
