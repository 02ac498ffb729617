package hec2.plugin.model;

import java.io.Serializable;

/**
 * One alternative of a plug-in's model, as the host program knows it: its name, the program
 * (plug-in) that owns it, its file, and the options of its next compute.
 */
public class ModelAlternative implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _name;
	private String _program;
	private String _description;
	private String _filename;
	private ComputeOptions _computeOptions = new ComputeOptions();

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getProgram()
	{
		return _program;
	}

	public void setProgram(String program)
	{
		_program = program;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getFilename()
	{
		return _filename;
	}

	public void setFilename(String filename)
	{
		_filename = filename;
	}

	public ComputeOptions getComputeOptions()
	{
		return _computeOptions;
	}

	public void setComputeOptions(ComputeOptions computeOptions)
	{
		_computeOptions = computeOptions;
	}

	public String toString()
	{
		return _name;
	}
}
