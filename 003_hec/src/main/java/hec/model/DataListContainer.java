package hec.model;

/**
 * The client's copy of a workspace's data lists: found by type or class, saved together,
 * read-only when the user may not change them.
 */
public interface DataListContainer extends CommonDataListContainer
{
    DataList getDataList(String dataListType);

    DataList getDataList(String dataListType, String userfile);

    DataList getDataListByClass(String className, String userfile);

    boolean saveAll(String name);

    void workspaceClosing();

    boolean checkUser(String user);

    boolean isReadOnly();

    void setReadOnly(boolean readOnly);
}
