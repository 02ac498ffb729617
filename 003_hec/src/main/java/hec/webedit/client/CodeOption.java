/*
 * Pairs a display string with an Integer code. toString returns only the string, so any Swing
 * component that renders items through toString shows the text, while callers read the code.
 */
package hec.webedit.client;

public class CodeOption
{
	public CodeOption()
	{
		// The no-argument form builds a placeholder entry whose text is "--" and whose code is
		// Integer.MIN_VALUE.
		contentString = "--";
		numericCode = new Integer(Integer.MIN_VALUE);
	}

	public CodeOption(String contentString, Integer numericCode)
	{
		this.contentString = contentString;
		this.numericCode = numericCode;
	}

	public Integer getNumericCode()
	{
		return numericCode;
	}

	public void setNumericCode(Integer numericCode)
	{
		this.numericCode = numericCode;
	}

	public String getContentString()
	{
		return contentString;
	}

	public void setContentString(String contentString)
	{
		this.contentString = contentString;
	}

	public String toString()
	{
		return contentString;
	}

	private String contentString;
	private Integer numericCode;
}
