/*
 * Wraps JDOM reading and writing. Each load overload ends in loadDocument(Reader), which parses
 * with SAXBuilder, always closes the reader and returns null on a parse or I/O failure. Most save
 * overloads end in saveDocument(Document, Writer), which pretty-prints and closes the writer. The
 * value getters fall back to the caller's default when the parent, child or attribute is absent,
 * and the double getter also falls back when the text will not parse. saveNamedType and
 * loadNamedType work as a pair on the Name and Description children.
 */
package hec.util;

import hec.io.HecFile;
import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Reading and writing XML documents, and reading values of child elements and attributes with a
 * default for what is missing or unreadable.
 */
public class XMLUtilities
{
	private static final String NAME_ELEM = "Name";
	private static final String DESCRIPTION_ELEM = "Description";

	/** @return the document, or null (with a message) when it cannot be read */
	public static Document loadDocument(Reader reader)
	{
		if (reader == null) {
			return null;
		}
		try {
			return new SAXBuilder().build(reader);
		}
		catch (JDOMException e) {
			System.out.println("XMLUtilities.loadDocument: " + e.getMessage());
		}
		catch (IOException e) {
			System.out.println("XMLUtilities.loadDocument: " + e.getMessage());
		}
		finally {
			// The reader is closed on success and on failure alike, so callers hand it over and
			// must not use it again.
			try {
				reader.close();
			}
			catch (IOException e) {
				// already read
			}
		}
		return null;
	}

	/**
	 * A null or missing file gives null without printing anything, and so does a file that yields
	 * no reader.
	 */
	public static Document loadDocument(HecFile file)
	{
		if (file == null || !file.exists()) {
			return null;
		}
		BufferedReader reader = file.getBufferedReader();
		return reader == null ? null : loadDocument(reader);
	}

	public static Document loadDocument(File file)
	{
		try {
			// The catch only sees the FileReader constructor failing, as it does for a missing
			// file, so that case returns null quietly while parse errors are still printed by the
			// Reader overload.
			return loadDocument(new java.io.FileReader(file));
		}
		catch (IOException e) {
			return null;
		}
	}

	/** Reads a document from XML text. */
	public static Document loadDocument(String xmlText)
	{
		return xmlText == null ? null : loadDocument(new StringReader(xmlText));
	}

	/** @return true when written */
	public static boolean saveDocument(Document document, Writer writer)
	{
		try {
			new XMLOutputter(Format.getPrettyFormat()).output(document, writer);
			writer.close();
			return true;
		}
		catch (IOException e) {
			System.out.println("XMLUtilities.saveDocument: " + e.getMessage());
			try {
				writer.close();
			}
			catch (IOException ce) {
				// already failed
			}
			return false;
		}
	}

	public static boolean saveDocument(Document document, HecFile file)
	{
		java.io.BufferedWriter writer = file == null ? null : file.getBufferedWriter();
		// Short-circuit order matters: the file's save() is called only after a writer was
		// obtained and the document was written and closed without error.
		return writer != null && saveDocument(document, writer) && file.save();
	}

	public static boolean saveDocument(Document document, File file)
	{
		try {
			// The Writer overload closes this FileWriter; if the file cannot be opened for
			// writing, false comes back with no message.
			return saveDocument(document, new FileWriter(file));
		}
		catch (IOException e) {
			return false;
		}
	}

	/** The element as indented XML text; an IOException when it cannot be written. */
	public static String toXmlString(Element element) throws IOException
	{
		java.io.StringWriter writer = new java.io.StringWriter();
		new XMLOutputter(Format.getPrettyFormat()).output(element, writer);
		return writer.toString();
	}

	public static String toXmlString(Element element, Format format)
	{
		return new XMLOutputter(format).outputString(element);
	}

	/** The child of that name, added when there is none. */
	public static Element getOrCreateChild(Element parent, String name)
	{
		Element child = parent.getChild(name);
		if (child == null) {
			child = new Element(name);
			parent.addContent(child);
		}
		return child;
	}

	public static String getChildElementAsString(Element parent, String name, String defaultValue)
	{
		Element child = parent == null ? null : parent.getChild(name);
		return child == null ? defaultValue : child.getText();
	}

	public static boolean getChildElementAsBoolean(Element parent, String name, boolean defaultValue)
	{
		String text = getChildElementAsString(parent, name, null);
		// Blank text counts as missing. Otherwise Boolean.valueOf gives true only for "true" in
		// any letter case, so "yes" or "1" reads as false, not as the default.
		return text == null || text.trim().length() == 0 ? defaultValue : Boolean.valueOf(text.trim()).booleanValue();
	}

	public static double getAttributeValueAsDouble(Element element, String name, double defaultValue)
	{
		String text = element == null ? null : element.getAttributeValue(name);
		if (text == null) {
			return defaultValue;
		}
		try {
			// The text is trimmed first, so " 2.5 " gives 2.5, while "abc" gives the default.
			return Double.parseDouble(text.trim());
		}
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static void setAttributeValueAsDouble(Element element, String name, double value)
	{
		element.setAttribute(name, Double.toString(value));
	}

	public static boolean getAttributeValueAsBoolean(Element element, String name, boolean defaultValue)
	{
		String text = element == null ? null : element.getAttributeValue(name);
		// Unlike getChildElementAsBoolean, an empty attribute is not treated as missing: "" gives
		// false, not the default.
		return text == null ? defaultValue : Boolean.valueOf(text.trim()).booleanValue();
	}

	/** Writes a named object's name and description as child elements. */
	public static void saveNamedType(Element element, NamedType namedType)
	{
		getOrCreateChild(element, NAME_ELEM).setText(namedType.getName());
		getOrCreateChild(element, DESCRIPTION_ELEM).setText(namedType.getDescription());
	}

	public static void loadNamedType(Element element, NamedType namedType)
	{
		// The object's current name and description serve as the defaults, so a missing child
		// leaves that field as it was.
		namedType.setName(getChildElementAsString(element, NAME_ELEM, namedType.getName()));
		namedType.setDescription(getChildElementAsString(element, DESCRIPTION_ELEM, namedType.getDescription()));
	}
}
