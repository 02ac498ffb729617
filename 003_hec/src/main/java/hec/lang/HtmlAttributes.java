package hec.lang;

import java.io.Serializable;

/**
 * How the next lines of an html log are shown: the colour name and the font size.
 */
public class HtmlAttributes implements Serializable
{
	private String _lineColor = "black";
	private int _fontSize = 3;

	public HtmlAttributes()
	{
	}

	public String getLineColor()
	{
		return _lineColor;
	}

	public void setLineColor(String lineColor)
	{
		_lineColor = lineColor;
	}

	public int getFontSize()
	{
		return _fontSize;
	}

	public void setFontSize(int fontSize)
	{
		_fontSize = fontSize;
	}
}
