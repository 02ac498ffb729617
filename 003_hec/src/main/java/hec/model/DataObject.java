package hec.model;

import hec.lang.DataObjectReference;

/**
 * An object of a workspace's data list: it has an id unique in its list and a name, and
 * loads the rest of its data from the list on demand.
 */
public interface DataObject extends DataStruct
{
    long getId();

    void setId(long id);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    /** the record that holds the object's data */
    DataStruct getData();

    /** notes an object of another program that stands for this one */
    void addObjectReference(DataObjectReference reference);

    DataObjectReference[] getObjectReferences();

    boolean isModified();

    void setModified(boolean modified);

    boolean isLoaded();

    /** loads the object's data from its list if it is not loaded or out of date */
    boolean loadData();

    CommonDataList getDataList();

    void setDataList(CommonDataList dataList);
}
