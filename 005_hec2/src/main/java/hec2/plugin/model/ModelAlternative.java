package hec2.plugin.model;

import hec.lang.NamedType;

/**
 * One alternative of a plug-in's model, as the host program knows it: its name and description,
 * the program (plug-in) that owns it, its file, and the options of its next compute.
 */
public class ModelAlternative extends NamedType
{
	private static final long serialVersionUID = 1L;

	private String _program;
	private String _filename;
	private ComputeOptions _computeOptions = new ComputeOptions();

	public String getProgram()
	{
		return _program;
	}

	public void setProgram(String program)
	{
		_program = program;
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
}
