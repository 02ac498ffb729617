package com.ixnebex.message;

import java.awt.Color;

/**
 * A message for a message view, with the colors and style it is shown in and whether its arrival
 * sounds a beep. Colors left null take the view's own.
 */
public class Message
{
	private final String _messageTxt;
	private Color _foreground;
	private Color _background;
	private boolean _bold;
	private boolean _italic;
	private boolean _beep;

	public Message(String messageTxt)
	{
		_messageTxt = messageTxt;
	}

	public Message(String messageTxt, Color foreground)
	{
		_messageTxt = messageTxt;
		_foreground = foreground;
	}

	public String getMessageTxt()
	{
		return _messageTxt;
	}

	public Color getMessageForegroundColor()
	{
		return _foreground;
	}

	public Color getMessageBackgroundColor()
	{
		return _background;
	}

	public void setMessageBackgroundColor(Color background)
	{
		_background = background;
	}

	public boolean isBold()
	{
		return _bold;
	}

	public void setBold(boolean bold)
	{
		_bold = bold;
	}

	public boolean isItalic()
	{
		return _italic;
	}

	public void setItalic(boolean italic)
	{
		_italic = italic;
	}

	public boolean shouldBeep()
	{
		return _beep;
	}

	public void setBeep(boolean beep)
	{
		_beep = beep;
	}

	public String toString()
	{
		return _messageTxt;
	}
}
