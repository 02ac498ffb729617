package hec.data;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A reference to a database office by its id, written as the text of an XML element.
 */
public class DbOfficeRef implements Serializable
{
	private final String _officeId;

	public DbOfficeRef(String officeId)
	{
		_officeId = officeId;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	/** Writes the office id as the element's text (an empty text for no office). */
	public void buildElement(Element element)
	{
		element.setText(_officeId == null ? "" : _officeId);
	}

	/** The office named by an element's text; null for no element, a null id for empty text. */
	public static DbOfficeRef parse(Element element)
	{
		if (element == null) {
			return null;
		}
		String text = element.getTextTrim();
		return new DbOfficeRef(text.length() == 0 ? null : text);
	}

	public String toString()
	{
		return _officeId == null ? "" : _officeId;
	}
}
