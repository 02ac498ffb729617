/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.model;

import hec2.plugin.model.ModelAlternative;

/**
 * A location whose data is a whole file, such as a map a model writes.
 */
public class FileDataLocation extends DataLocation
{
	private static final long serialVersionUID = 1L;

	private String _filename;

	public FileDataLocation(ModelAlternative modelAlternative, String name, String parameter)
	{
		super(modelAlternative, name, parameter);
	}

	public String getFilename()
	{
		return _filename;
	}

	public void setFilename(String filename)
	{
		_filename = filename;
	}
}
