package com.ixnebex.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

/**
 * A styled document that keeps at most a given number of characters: text inserted past the
 * limit pushes the oldest text out from the start.
 */
public class BoundedStyledDocument extends DefaultStyledDocument
{
	private static final long serialVersionUID = 1L;

	private final int _maxLength;

	/**
	 * @param document the document this one replaces; its text is carried over
	 * @param maxLength the most characters kept
	 */
	public BoundedStyledDocument(StyledDocument document, int maxLength)
	{
		_maxLength = maxLength;
		try {
			insertString(0, document.getText(0, document.getLength()), null);
		}
		catch (BadLocationException e) {
			// the whole of the old text is always in range
		}
	}

	public void insertString(int offset, String text, AttributeSet attrs) throws BadLocationException
	{
		super.insertString(offset, text, attrs);
		int excess = getLength() - _maxLength;
		if (excess > 0) {
			remove(0, excess);
		}
	}
}
