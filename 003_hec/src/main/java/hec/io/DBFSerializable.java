package hec.io;

/**
 * An object whose fields are stored as the fields of a record in a DBF table: the mapping names
 * the table field of each object field, and the tags name the indexes that find a record by the
 * object's id and by its name.
 */
public interface DBFSerializable extends FieldAccessor
{
	DBFMappingClass getMappingInformation();

	String getIDTag();

	String getNameTag();
}
