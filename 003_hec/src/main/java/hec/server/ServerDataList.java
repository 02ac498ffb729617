package hec.server;

/**
 * The server's side of a data list: the class of the objects it holds, and an object loaded by
 * its id.
 */
public interface ServerDataList
{
    String getObjectClass();

    void setObjectClass(String newType);

    Object loadObject(long id);
}
