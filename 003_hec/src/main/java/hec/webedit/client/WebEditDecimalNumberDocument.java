package hec.webedit.client;

import javax.swing.text.BadLocationException;

import rma.swing.text.DecimalNumberDocument;

/**
 * A decimal number document that also takes the missing-value marker "M" (any case) as the
 * whole entry, as the form tables' decimal cell editor expects.
 */
public class WebEditDecimalNumberDocument extends DecimalNumberDocument
{
	protected String filter(int offs, String str)
	{
		try {
			String text = getText(0, getLength());
			String result = text.substring(0, offs) + str + text.substring(offs);
			if (result.equalsIgnoreCase("m")) {
				return str;
			}
		}
		catch (BadLocationException e) {
			return null;
		}
		return super.filter(offs, str);
	}
}
