package hec.model;

import hec.io.Identifier;

/**
 * What holds the managers of several workspaces (a simulation, a workspace and its children):
 * opens, finds and unloads a manager by workspace name, and hands out the data lists.
 */
public interface ManagerProxyListContainer
{
    Manager openManager(String wkspName, String className, Identifier id);

    Manager openManager(String wkspName, String className, int index);

    ManagerProxy getManagerProxy(String wkspName, String className, Identifier id);

    ManagerProxy getManagerProxy(String wkspName, String className, int index);

    void unloadManager(String wkspName, Identifier id);

    CommonDataList getCommonDataList(String className, String wkspName);

    Object getChildWorkspace(String wkspName);
}
