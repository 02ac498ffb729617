package com.ixnebex.util;

import com.ixnebex.io.RmaFile;

import hec.io.HecFile;
import hec.lang.NamedType;

import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;

/**
 * The shell's XML reading and writing, done by the program's own hec.util.XMLUtilities.
 */
public class XMLUtilities
{
	/** @return the document, or null when the file is missing or cannot be read */
	public static Document loadDocument(RmaFile file)
	{
		return hec.util.XMLUtilities.loadDocument((HecFile) file);
	}

	/** Reads a document from XML text; null when it cannot be read. */
	public static Document loadDocument(String xmlText)
	{
		return hec.util.XMLUtilities.loadDocument(xmlText);
	}

	/** @return true when written */
	public static boolean saveDocument(Document document, RmaFile file)
	{
		return hec.util.XMLUtilities.saveDocument(document, (HecFile) file);
	}

	public static String toXmlString(Element element, Format format) throws IOException
	{
		return hec.util.XMLUtilities.toXmlString(element, format);
	}

	public static String getChildElementAsString(Element parent, String name, String defaultValue)
	{
		return hec.util.XMLUtilities.getChildElementAsString(parent, name, defaultValue);
	}

	public static boolean getChildElementAsBoolean(Element parent, String name, boolean defaultValue)
	{
		return hec.util.XMLUtilities.getChildElementAsBoolean(parent, name, defaultValue);
	}

	public static double getAttributeValueAsDouble(Element element, String name, double defaultValue)
	{
		return hec.util.XMLUtilities.getAttributeValueAsDouble(element, name, defaultValue);
	}

	public static void setAttributeValueAsDouble(Element element, String name, double value)
	{
		hec.util.XMLUtilities.setAttributeValueAsDouble(element, name, value);
	}

	public static boolean getAttributeValueAsBoolean(Element element, String name, boolean defaultValue)
	{
		return hec.util.XMLUtilities.getAttributeValueAsBoolean(element, name, defaultValue);
	}

	public static void saveNamedType(Element element, NamedType namedType)
	{
		hec.util.XMLUtilities.saveNamedType(element, namedType);
	}

	public static void loadNamedType(Element element, NamedType namedType)
	{
		hec.util.XMLUtilities.loadNamedType(element, namedType);
	}
}
