/*
 * Keeps, for each resource, a comma-separated user list in a Properties table that read() replaces
 * from the named file and write() stores back to it. getUsers splits a value into trimmed names,
 * setUsers joins a list into one value, and isAllowed checks a user against the table held in
 * memory. Queries see the file's contents only after a successful read(). An instance built with
 * no file name keeps its table in memory only: read() and write() both return false.
 */
package hec.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * An access control list: for each resource, the users (or user types) allowed to use it.
 * On disk, one line a resource: <code>resource=user1,user2</code>.
 */
public class AclFile implements Serializable
{
    /**
     * Null when the no-argument constructor is used; read() and write() then return false without
     * touching any file.
     */
    private String _fileName;
    /**
     * Starts empty, so until a read() succeeds isAllowed returns true for every resource.
     */
    private Properties _entries = new Properties();

    public AclFile()
    {
    }

    public AclFile(String fileName)
    {
        _fileName = fileName;
    }

    public String getFileName()
    {
        return _fileName;
    }

    public boolean read() throws IOException
    {
        // A missing file is not an error: it returns false and keeps the current entries.
        if (_fileName == null || !new File(_fileName).exists())
            return false;
        // Loads into a fresh table and swaps it in only after load() returns, so an IOException
        // while reading leaves the old entries in place.
        Properties entries = new Properties();
        InputStream in = new FileInputStream(_fileName);
        try
        {
            entries.load(in);
        }
        finally
        {
            in.close();
        }
        _entries = entries;
        return true;
    }

    public boolean write() throws IOException
    {
        if (_fileName == null)
            return false;
        OutputStream out = new FileOutputStream(_fileName);
        try
        {
            // FileOutputStream truncates the file, so the file ends up holding exactly what the
            // table holds.
            _entries.store(out, "access control list");
        }
        finally
        {
            out.close();
        }
        return true;
    }

    public List getResources()
    {
        List list = new ArrayList();
        // The order comes from the hash table, not from the file's line order.
        for (Enumeration e = _entries.propertyNames(); e.hasMoreElements();)
            list.add(e.nextElement());
        return list;
    }

    public List getUsers(String resource)
    {
        List list = new ArrayList();
        String users = _entries.getProperty(resource);
        if (users != null)
        {
            // StringTokenizer skips empty tokens, and trimming drops spaces: "a, ,b" gives [a, b].
            // An empty value gives an empty list, so the entry still exists and isAllowed refuses
            // every user.
            StringTokenizer st = new StringTokenizer(users, ",");
            while (st.hasMoreTokens())
                list.add(st.nextToken().trim());
        }
        return list;
    }

    public void setUsers(String resource, List users)
    {
        // Joins with bare commas: [a, b] is stored as "a,b". An empty list stores "", which closes
        // the resource to all users.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < users.size(); i++)
        {
            if (i > 0)
                sb.append(',');
            sb.append(users.get(i));
        }
        _entries.setProperty(resource, sb.toString());
    }

    /**
     * A resource with no entry is open to all; one with an entry only to the users it names.
     */
    public boolean isAllowed(String resource, String user)
    {
        if (_entries.getProperty(resource) == null)
            return true;
        // The match is exact and case-sensitive, and it is made after trimming.
        return getUsers(resource).contains(user);
    }
}
