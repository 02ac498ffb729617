/*
 * Server side of the supplemental workspace. For each application type it keeps two lists of
 * `ProgramOrderItem`: defined programs and the models to run in order. Both live in a `Programs`
 * object that is read once from a ".programs" file in the constructor. Every change rewrites that
 * whole file through `writePrograms`. Most public methods are synchronized on the workspace, so
 * changes and file writes happen one at a time. `computeAlternative` builds a command from a
 * program's script plus an alternative's arguments and runs it through the file manager.
 */
package hec.supplemental.server;

import hec.csinterface.RmiFileManager;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.model.ComputeInfo;
import hec.model.Manager;
import hec.server.RmiWorkspaceImpl;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The server's supplemental workspace: the supplemental programs each kind of application
 * defines, the models it runs in order, and the compute of a program's alternative. The
 * programs and models are kept in a ".programs" file beside the workspace file.
 */
public class SupplementalRmiWorkspaceImpl extends RmiWorkspaceImpl implements SupplementalRmiWorkspace
{
    /**
     * The name the client dialog passes to `getChildWorkspace` to reach this workspace.
     */
    public static final String WORKSPACE_TYPE = "supplemental";

    private Programs _programs = new Programs();

    /** set when the ".programs" file exists but could not be read, so it is not overwritten */
    private boolean _programsUnreadable;

    /** what the ".programs" file holds: ProgramOrderItems by application type */
    static class Programs
    {
        /**
         * Both tables map an application type (null stored as "") to a `Vector` of
         * `ProgramOrderItem`. `programs` holds definitions; `models` holds the run list, sorted by
         * each item's index.
         */
        Hashtable programs = new Hashtable();
        Hashtable models = new Hashtable();
    }

    public SupplementalRmiWorkspaceImpl(RmiFileManager fileManager, String workspaceFile) throws RemoteException
    {
        super(fileManager, workspaceFile);
        // Done once, so file changes made outside this object are not seen later.
        readPrograms();
    }

    private File getProgramsFile()
    {
        // Replaces only a final extension. The character class stops at '.', '/' and '\', so
        // "study.wksp" gives "study.programs" while "dir.v/ws" gives "dir.v/ws.programs".
        return new File(getWorkspaceFile().replaceFirst("\\.[^.\\\\/]*$", "") + ".programs");
    }

    private void readPrograms()
    {
        File f = getProgramsFile();
        // A missing file leaves the empty tables without setting `_programsUnreadable`, so the
        // first write creates the file.
        if (!f.isFile())
            return;
        try (BufferedReader r = new BufferedReader(new FileReader(f)))
        {
            Programs p = new Programs();
            // A false result from the deserializer keeps the empty tables and does not set the
            // unreadable flag.
            if (new HecAsciiDeserializer(r).deserializeObject(p))
                _programs = p;
        }
        catch (IOException e)
        {
            System.out.println("SupplementalRmiWorkspaceImpl: can't read " + f + ": " + e);
            // Once set, this is never cleared in the shown code, so every later write returns
            // false.
            _programsUnreadable = true;
        }
    }

    /**
     * Rewrites the whole file from `_programs`. It returns the serializer's result, or false on an
     * I/O error or an unreadable file.
     */
    private synchronized boolean writePrograms()
    {
        File f = getProgramsFile();
        if (_programsUnreadable)
        {
            System.out.println("SupplementalRmiWorkspaceImpl: not writing " + f + ", it could not be read");
            return false;
        }
        try (BufferedWriter w = new BufferedWriter(new FileWriter(f)))
        {
            return new HecAsciiSerializer(w).serializeObject(_programs);
        }
        catch (IOException e)
        {
            System.out.println("SupplementalRmiWorkspaceImpl: can't write " + f + ": " + e);
            return false;
        }
    }

    /**
     * Returns the stored list itself, so callers change the table in place. A type seen for the
     * first time gets an empty list put under its key, even on a read.
     */
    private static Vector list(Hashtable table, String appType)
    {
        String key = appType == null ? "" : appType;
        Vector v = (Vector)table.get(key);
        if (v == null)
        {
            v = new Vector();
            table.put(key, v);
        }
        return v;
    }

    public synchronized boolean addProgram(String appType, ProgramOrderItem item) throws RemoteException
    {
        // Names are unique per application type, ignoring case. A null item or a repeated name
        // returns false without writing.
        if (item == null || findProgram(appType, item.getName()) != null)
            return false;
        list(_programs.programs, appType).add(item);
        return writePrograms();
    }

    public synchronized boolean deleteProgram(String appType, ProgramOrderItem item) throws RemoteException
    {
        if (item == null)
            return false;
        Vector v = list(_programs.programs, appType);
        for (int i = 0; i < v.size(); i++)
        {
            // Removes only the first item whose name matches ignoring case. If none matches, it
            // returns false without writing.
            if (((ProgramOrderItem)v.get(i)).getName().equalsIgnoreCase(item.getName()))
            {
                v.remove(i);
                return writePrograms();
            }
        }
        return false;
    }

    /** the program of that name, of whatever application, takes the item's settings */
    public synchronized boolean updateProgram(ProgramOrderItem item) throws RemoteException
    {
        if (item == null)
            return false;
        // Looks through every application type in `Hashtable` enumeration order and replaces only
        // the first item with that name.
        for (java.util.Enumeration e = _programs.programs.elements(); e.hasMoreElements();)
        {
            Vector v = (Vector)e.nextElement();
            for (int i = 0; i < v.size(); i++)
            {
                if (((ProgramOrderItem)v.get(i)).getName().equalsIgnoreCase(item.getName()))
                {
                    v.set(i, item);
                    return writePrograms();
                }
            }
        }
        return false;
    }

    public synchronized ProgramOrderItem findProgram(String programName) throws RemoteException
    {
        for (java.util.Enumeration e = _programs.programs.keys(); e.hasMoreElements();)
        {
            // Calls the two-argument overload; it is also synchronized, and Java monitors are
            // reentrant.
            ProgramOrderItem p = findProgram((String)e.nextElement(), programName);
            if (p != null)
                return p;
        }
        return null;
    }

    public synchronized ProgramOrderItem findProgram(String appType, String programName) throws RemoteException
    {
        Vector v = list(_programs.programs, appType);
        // A null name skips the loop and returns null.
        for (int i = 0; programName != null && i < v.size(); i++)
        {
            ProgramOrderItem p = (ProgramOrderItem)v.get(i);
            if (programName.equalsIgnoreCase(p.getName()))
                return p;
        }
        return null;
    }

    public synchronized Vector getAllPrograms(String appType) throws RemoteException
    {
        // A new `Vector` is returned, so callers cannot add to or remove from the stored list.
        return new Vector(list(_programs.programs, appType));
    }

    /** the models of every application */
    public synchronized Vector getModels() throws RemoteException
    {
        // Joins the lists of all types in `Hashtable` enumeration order; the result is not sorted.
        Vector all = new Vector();
        for (java.util.Enumeration e = _programs.models.elements(); e.hasMoreElements();)
            all.addAll((Vector)e.nextElement());
        return all;
    }

    public synchronized Vector getModels(String appType) throws RemoteException
    {
        return new Vector(list(_programs.models, appType));
    }

    public boolean setModels(Vector models, String appType) throws RemoteException
    {
        return setModels(models, appType, null);
    }

    /** the models the application runs, numbered in the order given where not numbered yet */
    public synchronized boolean setModels(Vector models, String appType, String userName) throws RemoteException
    {
        // The copy is stored, but the items are shared, so `setIndex` below also changes the
        // caller's items.
        Vector v = models == null ? new Vector() : new Vector(models);
        int next = 0;
        // `next` is one past the highest index given, or 0 when every index is negative. Items
        // with a negative index are then numbered in list order. For example, 0, -1, 3, -1 become
        // 0, 4, 3, 5.
        for (int i = 0; i < v.size(); i++)
            next = Math.max(next, ((ProgramOrderItem)v.get(i)).getIndex() + 1);
        for (int i = 0; i < v.size(); i++)
        {
            ProgramOrderItem p = (ProgramOrderItem)v.get(i);
            if (p.getIndex() < 0)
                p.setIndex(next++);
        }
        // Replaces the type's whole model list rather than merging into it.
        _programs.models.put(appType == null ? "" : appType, v);
        return writePrograms();
    }

    public Vector getOrderedModels() throws RemoteException
    {
        return order(getModels());
    }

    /** the application's models in the order they run */
    public Vector getOrderedModels(String appType) throws RemoteException
    {
        return order(getModels(appType));
    }

    /**
     * Sorts the given vector in place by ascending index. `Collections.sort` is stable, so equal
     * indexes keep their list order. Callers pass copies, so the stored lists keep their own
     * order.
     */
    private static Vector order(Vector models)
    {
        Collections.sort(models, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((ProgramOrderItem)a).getIndex() - ((ProgramOrderItem)b).getIndex();
            }
        });
        return models;
    }

    /**
     * Same rule as in `setModels`: one past the highest index, or 0 for an empty list.
     */
    public synchronized int getNextModelIndex(String appType) throws RemoteException
    {
        Vector v = list(_programs.models, appType);
        int next = 0;
        for (int i = 0; i < v.size(); i++)
            next = Math.max(next, ((ProgramOrderItem)v.get(i)).getIndex() + 1);
        return next;
    }

    /**
     * Runs the program of the alternative (its script, with the alternative's own arguments)
     * to its end in the workspace's folder.
     * @return the program's exit value; -1 if it can't be run
     */
    public int computeAlternative(ComputeInfo computeInfo) throws RemoteException
    {
        // A null request returns -1 without recording an error.
        if (computeInfo == null)
            return -1;
        // The program is found by name across every application type.
        ProgramOrderItem program = findProgram(computeInfo.programName);
        // A missing program or a blank script records an error for the requesting user and returns
        // -1.
        if (program == null || program.getScript() == null || program.getScript().trim().length() == 0)
        {
            setError(computeInfo.user, "no program " + computeInfo.programName + " to run");
            return -1;
        }
        String command = program.getScript().trim();
        if (computeInfo.modelRef != null)
        {
            // Only a manager that is a `SupplementalProgramAlt` adds arguments; other types run
            // the bare script.
            Manager m = openManager(null, computeInfo.modelRef.className, computeInfo.modelRef.newId);
            if (m instanceof SupplementalProgramAlt)
            {
                String args = ((SupplementalProgramAlt)m).getUserSpecifiedProgramArgs();
                if (args != null && args.trim().length() > 0)
                    command += " " + args.trim();
            }
        }
        // Returns whatever the file manager's `execute` reports for the command.
        return getFileManager().execute(command);
    }
}
