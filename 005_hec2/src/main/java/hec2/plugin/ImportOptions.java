package hec2.plugin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named options of a data import, sent to a plug-in's server.
 */
public class ImportOptions implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<String, String> _options = new HashMap<String, String>();

	public String getOption(String name)
	{
		return _options.get(name);
	}

	public void setOption(String name, String value)
	{
		_options.put(name, value);
	}
}
