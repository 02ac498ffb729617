package hec.model;

/**
 * A data object that a read-only data list serves: found by its name and id, never changed
 * through the list.
 */
public interface UnmodifiableDataObject extends DataObject
{
}
