package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.util.Vector;

/**
 * The proxies of a workspace's managers, one per manager file, found by class and identifier
 * or by class and index; loads, opens, saves and unloads managers through them. Managers of
 * other workspaces are reached through the container.
 */
public class ManagerProxyList extends Vector
{
    private transient RmiWorkspace _workspace;
    private transient ManagerProxyListContainer _container;

    public ManagerProxyList(RmiWorkspace workspace)
    {
        super();
        _workspace = workspace;
    }

    public RmiWorkspace getWorkspace()
    {
        return _workspace;
    }

    public ManagerProxyListContainer getContainer()
    {
        return _container;
    }

    public void setContainer(ManagerProxyListContainer container)
    {
        _container = container;
    }

    private static boolean samePath(Identifier a, Identifier b)
    {
        return a != null && b != null && a.getPath() != null && a.getPath().replace('\\', '/').equals(b.getPath().replace('\\', '/'));
    }

    public synchronized ManagerProxy getManagerProxy(Identifier id)
    {
        for (int i = 0; i < size(); i++)
        {
            ManagerProxy p = (ManagerProxy)get(i);
            if (samePath(p.getId(), id))
                return p;
        }
        return null;
    }

    /**
     * The proxy of the given class and file; in another workspace, the container's.
     */
    public ManagerProxy getManagerProxy(String wkspName, String className, Identifier id)
    {
        ManagerProxy p = getManagerProxy(id);
        if (p != null && (className == null || p.represents(className)))
            return p;
        if (_container != null && wkspName != null)
            return _container.getManagerProxy(wkspName, className, id);
        return null;
    }

    /**
     * The proxy of the given class and index; in another workspace, the container's.
     */
    public ManagerProxy getManagerProxy(String wkspName, String className, int index)
    {
        ManagerProxy p = getManagerProxy(className, index);
        if (p != null)
            return p;
        if (_container != null && wkspName != null)
            return _container.getManagerProxy(wkspName, className, index);
        return null;
    }

    public synchronized ManagerProxy getManagerProxy(String className, int index)
    {
        for (int i = 0; i < size(); i++)
        {
            ManagerProxy p = (ManagerProxy)get(i);
            if (p.getIndex() == index && p.represents(className))
                return p;
        }
        return null;
    }

    /**
     * Loads the manager of the given class from its file, adding a proxy for a file the list
     * doesn't hold yet.
     */
    public Manager loadManager(String className, Identifier id)
    {
        ManagerProxy p;
        synchronized (this)
        {
            p = getManagerProxy(id);
            if (p == null)
            {
                p = new ManagerProxy(className, id);
                p.setProxyList(this);
                if (_workspace != null)
                    p.setWorkspace(new RemoteWrapper(_workspace));
                p.setIndex(nextIndex());
                addElement(p);
            }
        }
        return p.loadManager(className, id);
    }

    private int nextIndex()
    {
        int max = -1;
        for (int i = 0; i < size(); i++)
            max = Math.max(max, ((ManagerProxy)get(i)).getIndex());
        return max + 1;
    }

    /** the manager of the given class and index, loaded if it is not; null if there is none */
    public Manager openManager(String className, int index)
    {
        ManagerProxy p = getManagerProxy(className, index);
        return p == null ? null : p.loadManager(className, p.getId());
    }

    public void unloadManager(Identifier id)
    {
        ManagerProxy p = getManagerProxy(id);
        if (p != null)
            p.unloadManager();
    }

    /**
     * Saves the manager through its proxy; one of another workspace, through the container's.
     */
    public boolean saveManager(String wkspName, Manager manager)
    {
        if (manager == null)
            return false;
        ManagerProxy p = getManagerProxy(manager.getIdentifier());
        if (p == null && _container != null)
            p = _container.getManagerProxy(wkspName, manager.getClass().getName(), manager.getIdentifier());
        return p != null && p.saveManager(manager, manager.getIdentifier());
    }
}
