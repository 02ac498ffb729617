package hec.model;

import hec.map.streamAlignment.StreamAlignmentIfc;

/**
 * The data lists of a workspace as its objects see them, on the server or in the client.
 */
public interface CommonDataListContainer
{
    CommonDataList getCommonDataList(String dataListType);

    CommonDataList getCommonDataList(String dataListType, String domainName);

    DataObject findObjectById(long id, String dataListType);

    ManagerProxyListContainer getProxyListContainer();

    int getUnitSystem();

    int getGmtOffset();

    StreamAlignmentIfc getStreamAlignment();
}
