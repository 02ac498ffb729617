/*
 * Ties a java.util.Properties table to one file: the constructor resolves the path and loads it,
 * and each setProp rewrites the whole file through save. I/O failures are printed, not thrown.
 */
package hec.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A program's settings, kept in a properties file: read when made, written back at each
 * change. A file name without a directory is kept in the settings directory, the system
 * property <code>hec.properties.dir</code> (default ~/.hec).
 */
public class HECProperties
{
    protected Properties properties = new Properties();
    protected final File _file;

    public HECProperties(String filename)
    {
        File f = new File(filename);
        // A bare name like hecGlobal.properties has no parent, so it goes into the settings
        // directory; a relative path such as conf/a.properties stays relative to the working
        // directory.
        if (!f.isAbsolute() && f.getParent() == null)
            f = new File(getPropertiesDirectory(), filename);
        _file = f;
        load();
    }

    public static String getPropertiesDirectory()
    {
        return System.getProperty("hec.properties.dir",
                System.getProperty("user.home") + File.separator + ".hec");
    }

    public File getFile()
    {
        return _file;
    }

    protected synchronized void load()
    {
        // A missing file is not an error: the settings start empty and the first save creates it.
        if (!_file.exists())
            return;
        try
        {
            InputStream in = new FileInputStream(_file);
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            System.out.println("HECProperties: can't read " + _file + ": " + e);
        }
    }

    public synchronized boolean save()
    {
        File dir = _file.getParentFile();
        // Creates the settings directory on first save; if that fails, the FileOutputStream below
        // throws and save returns false.
        if (dir != null)
            dir.mkdirs();
        try
        {
            OutputStream out = new FileOutputStream(_file);
            try
            {
                properties.store(out, null);
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (IOException e)
        {
            System.out.println("HECProperties: can't write " + _file + ": " + e);
            return false;
        }
    }

    public String getProp(String key)
    {
        return properties.getProperty(key);
    }

    public String getProp(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    /** sets the setting and writes the file; a null value removes it */
    public void setProp(String key, String value)
    {
        // Only the change is locked here; save takes the lock itself, so a change another thread
        // makes in between is written too.
        synchronized (this)
        {
            if (value == null)
                properties.remove(key);
            else
                properties.setProperty(key, value);
        }
        save();
    }
}
