package hec.model;

/**
 * An object of a workspace's data list: it has an id unique in its list and a name, and
 * loads the rest of its data from the list on demand.
 */
public interface DataObject extends DataStruct
{
    long getId();

    void setId(long id);

    String getName();

    String getDescription();

    boolean isModified();

    void setModified(boolean modified);

    boolean isLoaded();

    /** loads the object's data from its list if it is not loaded or out of date */
    boolean loadData();

    CommonDataList getDataList();

    void setDataList(CommonDataList dataList);
}
