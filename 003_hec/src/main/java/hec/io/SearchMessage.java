package hec.io;

import java.io.Serializable;

/**
 * A word to look for in the lines of a file, with the type of line it marks.
 */
public class SearchMessage implements Serializable
{
	private final String _word;
	private final int _type;

	public SearchMessage(String word, int type)
	{
		_word = word;
		_type = type;
	}

	public String getWord()
	{
		return _word;
	}

	public int getType()
	{
		return _type;
	}
}
