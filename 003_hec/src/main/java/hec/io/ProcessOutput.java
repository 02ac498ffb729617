package hec.io;

import java.io.Serializable;

/**
 * What a program run on the server gave back: its exit value and what it printed.
 */
public class ProcessOutput implements Serializable
{
	public int exitValue;
	public String standardOutput = "";
	public String standardError = "";

	public ProcessOutput()
	{
	}

	public ProcessOutput(int exitValue, String standardOutput, String standardError)
	{
		this.exitValue = exitValue;
		this.standardOutput = standardOutput;
		this.standardError = standardError;
	}
}
