package hec.client;

import hec.io.FileLock;
import hec.io.Identifier;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapPanel;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import rma.lang.Modifiable;

/**
 * The client's layer tree: the layers are the open workspace's, shared with its other users,
 * so they are changed only while this client holds the write lock of the workspace's file.
 */
public class HecLayerSelectorTreePanel extends JLayerSelectorTreePanel
{
    private boolean _locked;

    public HecLayerSelectorTreePanel(Window owner, Modifiable modifiable, Frame parentForDialogs, boolean showOnTop,
            MapPanel mapPanel)
    {
        super(owner, modifiable, parentForDialogs, showOnTop, mapPanel);
        setEnabled(false);
    }

    /**
     * The workspace file that holds the layers, or null without a workspace; the tree can be
     * changed only while this client holds its lock.
     */
    public Identifier getLockFile()
    {
        ClientWorkspace ws = ClientApp.Workspace();
        String path = ws == null ? null : ws.getWorkspaceConfigFile(ClientWorkspace.MAIN);
        if (path == null)
        {
            setEnabled(false);
            return null;
        }
        Identifier id = new Identifier(path);
        if (_locked && ws.getFileManager() != null)
        {
            try
            {
                String holder = ws.getFileManager().getLockedBy(id);
                _locked = holder == null || holder.equals(ClientApp.app().getUser());
            }
            catch (RemoteException e)
            {
                _locked = false;
            }
        }
        setEnabled(_locked);
        return id;
    }

    /** takes the write lock of the layers' file, so the layers can be changed */
    public void unlock()
    {
        Identifier id = getLockFile();
        ClientWorkspace ws = ClientApp.Workspace();
        if (id == null || ws == null)
            return;
        FileLock lock = new FileLock(FileLock.WRITE_LOCK);
        lock.setUser(ClientApp.app().getUser());
        _locked = ws.lockFile(id, lock);
        setEnabled(_locked);
    }

    /** gives the lock back; the layers can no longer be changed here */
    public void lock()
    {
        Identifier id = getLockFile();
        ClientWorkspace ws = ClientApp.Workspace();
        if (id != null && ws != null && _locked)
        {
            FileLock lock = new FileLock(FileLock.WRITE_LOCK);
            lock.setUser(ClientApp.app().getUser());
            ws.unlockFile(id, lock);
        }
        _locked = false;
        setEnabled(false);
    }
}
