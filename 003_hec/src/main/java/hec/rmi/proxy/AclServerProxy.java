/*
 * Holds an AclFile for the named file and reads it at construction and again on each
 * reloadAclFile. setAclFile copies the given list into a fresh AclFile on the current file name,
 * writes it, and swaps it in only after the write succeeds. The two methods that change or reload
 * the list are synchronized on the proxy. Read and write failures are printed and returned as
 * false.
 */
package hec.rmi.proxy;

import hec.security.AclFile;

import java.io.IOException;

/**
 * Keeps a server's access control list: read from its file, replaced and written back
 * by an administrator, reloaded on request.
 */
public class AclServerProxy
{
    private AclFile _aclFile;
    private boolean _debug;

    public AclServerProxy(String aclFileName)
    {
        _aclFile = new AclFile(aclFileName);
        reloadAclFile();
    }

    public void setDebug(boolean debug)
    {
        _debug = debug;
    }

    public boolean isDebugOn()
    {
        return _debug;
    }

    public AclFile getAclFile()
    {
        return _aclFile;
    }

    public synchronized boolean setAclFile(AclFile aclFile)
    {
        if (aclFile == null)
            return false;
        // The new list keeps the current file name, so the given list's own file name is never
        // written to.
        AclFile file = new AclFile(_aclFile.getFileName());
        for (Object resource : aclFile.getResources())
            file.setUsers((String)resource, aclFile.getUsers((String)resource));
        try
        {
            file.write();
        }
        catch (IOException e)
        {
            System.out.println("AclServerProxy: can't write " + file.getFileName() + ": " + e);
            return false;
        }
        // Reached only after a successful write, so a failed write leaves the old list in use.
        _aclFile = file;
        return true;
    }

    public synchronized boolean reloadAclFile()
    {
        try
        {
            return _aclFile.read();
        }
        catch (IOException e)
        {
            System.out.println("AclServerProxy: can't read " + _aclFile.getFileName() + ": " + e);
            return false;
        }
    }
}
