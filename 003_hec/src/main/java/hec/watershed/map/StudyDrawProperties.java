package hec.watershed.map;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The drawing settings of a study's map objects (colours, widths, fonts, whether names are
 * drawn), kept by key in a properties file.
 */
public class StudyDrawProperties
{
	private final File _file;
	private final Properties _properties = new Properties();

	public StudyDrawProperties(File file)
	{
		_file = file;
	}

	/** the setting of the key; the default when it has none */
	public String getProp(String key, String defaultValue)
	{
		return _properties.getProperty(key, defaultValue);
	}

	public void setProp(String key, String value)
	{
		if (value == null)
			_properties.remove(key);
		else
			_properties.setProperty(key, value);
	}

	/** reads the settings from the file; a missing file leaves none */
	public void loadProperties() throws IOException
	{
		_properties.clear();
		if (!_file.exists())
			return;
		InputStream in = new FileInputStream(_file);
		try
		{
			_properties.load(in);
		}
		finally
		{
			in.close();
		}
	}

	/** writes the settings to the file; false when it can't be written */
	public boolean saveProperties()
	{
		try
		{
			File dir = _file.getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			OutputStream out = new FileOutputStream(_file);
			try
			{
				_properties.store(out, "Study drawing properties");
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (IOException e)
		{
			System.out.println("StudyDrawProperties.saveProperties: can't write " + _file + ": " + e);
			return false;
		}
	}
}
