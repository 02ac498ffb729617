package hec.model;

/**
 * The client's copy of one data list of a workspace: read from the server when first used,
 * saved back as a whole.
 */
public interface DataList extends CommonDataList
{
    boolean hasBeenInitd();

    boolean init();

    String getModelName();

    void setModelName(String modelName);

    boolean saveAll(String name);

    void workspaceClosing();
}
