package hec.csinterface;

import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

/**
 * The client side of RmiWkspCallBack: the open workspace that hears of changes on the server.
 */
public interface WkspCallBack
{
    void dataChanged();

    void managerChanged(int event, ManagerProxy manager, String dataType);

    void userChanged(String changeType, String userName);

    void mapAdded(MapIdentifier mapId);

    void mapRemoved(MapIdentifier mapId);
}
