package hec.webedit.util;

/**
 * Splits text at each occurrence of any delimiter character. Unlike StringTokenizer, an empty
 * field between two delimiters is a token of its own (an empty string), so fields keep their
 * positions; with returnDelims the delimiters are tokens too.
 */
public class DelimitedTokenizer
{
	private final String _text;
	private final String _delimiters;
	private final boolean _returnDelims;
	private int _position = 0;
	private boolean _fieldPending = true;

	public DelimitedTokenizer(String text, String delimiters, boolean returnDelims)
	{
		_text = text == null ? "" : text;
		_delimiters = delimiters;
		_returnDelims = returnDelims;
	}

	public boolean hasMoreTokens()
	{
		return _position < _text.length() || _fieldPending;
	}

	public String nextToken()
	{
		if (!hasMoreTokens()) {
			throw new java.util.NoSuchElementException();
		}
		if (!_fieldPending) {
			// at a delimiter
			String delimiter = _text.substring(_position, _position + 1);
			_position++;
			_fieldPending = true;
			if (_returnDelims) {
				return delimiter;
			}
		}
		int start = _position;
		while (_position < _text.length() && _delimiters.indexOf(_text.charAt(_position)) < 0) {
			_position++;
		}
		_fieldPending = false;
		String field = _text.substring(start, _position);
		if (_position >= _text.length()) {
			_position = _text.length() + 1;
		}
		return field;
	}
}
