package hec.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Preference files in four levels, the first one holding a file winning: 0 the user's own,
 * 1 the group's, 2 the site's, 3 the program's defaults. Each level is a directory, set by
 * the system properties <code>hec.preferences.user</code>, <code>.group</code>,
 * <code>.site</code> and <code>.defaults</code> (defaults: ~/.hec/preferences, and under the
 * working directory preferences/group, preferences/site, preferences/defaults).
 */
public class PreferencesManager
{
    public static final int USER = 0;
    public static final int GROUP = 1;
    public static final int SITE = 2;
    public static final int DEFAULTS = 3;
    public static final int LEVELS = 4;

    private static final String[] KEYS = {"user", "group", "site", "defaults"};

    private PreferencesManager()
    {
    }

    public static String getDirectoryForLocation(int location)
    {
        int level = Math.max(USER, Math.min(DEFAULTS, location));
        String def = level == USER ? System.getProperty("user.home") + File.separator + ".hec" + File.separator + "preferences"
                : System.getProperty("user.dir") + File.separator + "preferences" + File.separator + KEYS[level];
        return System.getProperty("hec.preferences." + KEYS[level], def);
    }

    /** the path of the file at the level */
    public static String getFileName(int location, String fileName)
    {
        return new File(getDirectoryForLocation(location), fileName).getPath();
    }

    /** the level the file is found at first, or -1 */
    public static int getLocationForFile(String fileName)
    {
        for (int i = USER; i < LEVELS; i++)
        {
            if (new File(getFileName(i, fileName)).isFile())
                return i;
        }
        return -1;
    }

    /** the path of the file at the first level holding it; the user's when none does */
    public static String getFileName(String fileName)
    {
        int location = getLocationForFile(fileName);
        return getFileName(location < 0 ? USER : location, fileName);
    }

    /** a reader of the file at the level, or null if it isn't there */
    public static BufferedReader getBufferedReader(int location, String fileName)
    {
        File f = new File(getFileName(location, fileName));
        if (!f.isFile())
            return null;
        try
        {
            return new BufferedReader(new FileReader(f));
        }
        catch (IOException e)
        {
            System.out.println("PreferencesManager: can't read " + f + ": " + e);
            return null;
        }
    }

    /** a reader of the file at the first level holding it, or null */
    public static BufferedReader getBufferedReader(String fileName)
    {
        int location = getLocationForFile(fileName);
        return location < 0 ? null : getBufferedReader(location, fileName);
    }

    /** a writer of the file at the level, its directory made; null if it can't be written */
    public static BufferedWriter getBufferedWriter(int location, String fileName)
    {
        File f = new File(getFileName(location, fileName));
        f.getParentFile().mkdirs();
        try
        {
            return new BufferedWriter(new FileWriter(f));
        }
        catch (IOException e)
        {
            System.out.println("PreferencesManager: can't write " + f + ": " + e);
            return null;
        }
    }

    /** the properties in the file at the level; empty when there is none */
    public static Properties getProperties(int location, String fileName)
    {
        Properties props = new Properties();
        File f = new File(getFileName(location, fileName));
        if (!f.isFile())
            return props;
        try
        {
            InputStream in = new FileInputStream(f);
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            System.out.println("PreferencesManager: can't read " + f + ": " + e);
        }
        return props;
    }

    public static boolean setProperties(int location, String fileName, Properties props, String header)
    {
        File f = new File(getFileName(location, fileName));
        f.getParentFile().mkdirs();
        try
        {
            OutputStream out = new FileOutputStream(f);
            try
            {
                props.store(out, header);
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (IOException e)
        {
            System.out.println("PreferencesManager: can't write " + f + ": " + e);
            return false;
        }
    }
}
