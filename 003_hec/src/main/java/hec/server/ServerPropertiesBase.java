package hec.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings file of a server: the defaults its subclass creates, overlaid by the file of the
 * given name in the server's working directory, which is written with the defaults when it does
 * not exist yet.
 */
public abstract class ServerPropertiesBase
{
    private File _file;
    protected Properties _properties;

    public ServerPropertiesBase(String fileName)
    {
        _file = new File(fileName);
        _properties = createProperties(new Properties());
        if (_file.isFile())
        {
            load();
        }
        else
        {
            save();
        }
    }

    /** Puts the server's default settings into props and returns it. */
    public abstract Properties createProperties(Properties props);

    public String getProperty(String key)
    {
        return _properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue)
    {
        return _properties.getProperty(key, defaultValue);
    }

    public void setProperty(String key, String value)
    {
        _properties.setProperty(key, value);
    }

    public File getFile()
    {
        return _file;
    }

    public boolean load()
    {
        try (InputStream in = new FileInputStream(_file))
        {
            _properties.load(in);
            return true;
        }
        catch (IOException e)
        {
            System.out.println("ServerPropertiesBase: can't read " + _file + ", using defaults: " + e);
            return false;
        }
    }

    public boolean save()
    {
        try (OutputStream out = new FileOutputStream(_file))
        {
            _properties.store(out, "Server settings");
            return true;
        }
        catch (IOException e)
        {
            System.out.println("ServerPropertiesBase: can't write " + _file + ": " + e);
            return false;
        }
    }
}
