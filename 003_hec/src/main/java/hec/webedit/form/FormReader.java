/*
 * Parses a form file of marker-delimited sections into forms, viewports, table definitions and
 * time series specifications, all keyed by form name. readFile scans the lines and hands each
 * #FORM, #VPORTS, #DEF or #DSS header to a section reader, which consumes lines up to #END.
 * Sections that follow a #FORM belong to that form. After the scan, each table definition is
 * linked to the time series specification whose label matches. Results stay in the reader's maps,
 * so the getters return data only after readFile, and a second readFile adds to or overwrites what
 * is already there.
 */
package hec.webedit.form;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import hec.webedit.util.DelimitedTokenizer;
import rma.util.RMAIO;

public class FormReader
{

	// PRIVATE ATTRIBUTES

	private static final String COMMENT_PREFIX = "*";
	private static final String END_MARKER = "#END";
	private static final String FORM_MARKER = "#FORM";
	private static final String VIEWPORTS_MARKER = "#VPORTS";
	private static final String DEF_MARKER = "#DEF";
	private static final String DSS_MARKER = "#DSS";

	/**
	 * Every map is keyed by form name. TreeMap keeps the keys sorted, so getFormNames and getForms
	 * list forms in ascending name order, and a repeated form name replaces the earlier entry.
	 */
	private java.util.Map formNameToAsciiForm = new java.util.TreeMap();
	private java.util.Map formsByName = new java.util.TreeMap();
	private java.util.Map viewportsByForm = new java.util.TreeMap();
	private java.util.Map tableDefsByForm = new java.util.TreeMap();
	private java.util.Map dssDefsByForm = new java.util.TreeMap();

	/**
	 * Holds each distinct two-character sequence starting with ^, gathered from form lines and
	 * time series ids across every file read, in first-seen order.
	 */
	private java.util.List controlCharacters = new java.util.ArrayList();

	// PUBLIC INTERFACE

	public java.lang.String[] getFormNames()
	{
		String[] formNames = new String[formNameToAsciiForm.size()];
		formNameToAsciiForm.keySet().toArray(formNames);
		return formNames;
	}
	
	public hec.webedit.form.Form[] getForms()
	{
		Form[] forms = new Form[formsByName.size()];
		formsByName.values().toArray(forms);
		return forms;
	}

	public hec.webedit.form.Form getForm(String id)
	{
		if (id == null) return null;
		return (Form)formsByName.get(id);
	}

	public java.util.List getViewports(String formName)
	{
		if (formName == null) return null;
		// Null when no #VPORTS section was read for this form.
		return (List)viewportsByForm.get(formName);
	}

	public java.util.List getTableDefSpecifiation(String formName)
	{
		if (formName == null) return null;
		return (List)tableDefsByForm.get(formName);
	}
	
	// if dssFile is a directory, relative data source paths are resolved against it.
	public void readFile(File dssFile, InputStream fileStream) throws java.io.IOException
	{
		if (fileStream == null) throw(new java.io.IOException("NULL File Reader in DWindowReader.readFile()"));

		InputStreamReader inReader = null;

		// Decodes as code page 437; if the runtime doesn't support it, the platform default
		// charset is used instead.
		try
		{
			// Use DOS encoding page 437.
			inReader = new InputStreamReader(fileStream, "437");
		}
		catch (UnsupportedEncodingException e)
		{
			System.out.println(e.getMessage());
			System.out.println("Using default Character Encoding");
			// use default character encoding.
			inReader = new InputStreamReader(fileStream);
		}
		
		BufferedReader reader = new BufferedReader(inReader);
		
		String line = null;
		String formName = "";	//in case they didn't use FORM label, set it to empty string
		// Form names in file order, used by the linking pass below; a name read twice appears
		// twice.
		List listOfFormNames = new ArrayList();
		
		try
		{
		// read all the lines
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();		// remove leading/trailing whitespace

			// Comment lines are skipped, and lines that match no marker, such as blank lines or
			// text between sections, are ignored.
			if (line.startsWith(COMMENT_PREFIX)) continue;

			if (line.startsWith(FORM_MARKER))

			{
				// readForm consumes lines through the matching #END, so this loop resumes after
				// the section; the returned name becomes the owner of the sections that follow.
				formName = readForm(reader, line);				
				listOfFormNames.add(formName);
			}
			else if (line.startsWith(VIEWPORTS_MARKER))
				readViewports(reader, formName, line);

			else if (line.startsWith(DEF_MARKER))
				readTableDefs(reader, formName, line);

			else if (line.startsWith(DSS_MARKER))
				readDss(dssFile, reader, formName, line);
		}
		}
		finally
		{
			// Closing the buffered reader also closes the caller's input stream that it wraps.
			reader.close();
		}
		
		// combine Table definitions with time series specifications
		for (int i=0; i<listOfFormNames.size(); i++)
		{
			// Linking runs after the whole file is read, so a form's #DEF and #DSS sections may
			// appear in either order.
			formName = listOfFormNames.get(i).toString();
			List tableDefs = (List)tableDefsByForm.get(formName);
			HashMap timeSeriesSpecs = (HashMap)dssDefsByForm.get(formName);
			
			// A form with no #DEF or no #DSS section is reported and left without links.
			if (tableDefs == null)
			{
				System.out.println("Form " + formName + " is missing the table defintion!");
				continue;
			}
			if (timeSeriesSpecs == null)
			{
				System.out.println("Form " + formName + " is missing the DSS Defintions");
				continue;
			}
			
			// attach TimeSeriesSpecifications to tabledefs
			for (int s = 0; s < tableDefs.size(); s++)
			{
				TableDefinition tableDef = (TableDefinition)tableDefs.get(s);
				String labelId = tableDef.getLabel();
				// For example, a table definition labelled FLOW takes the specification from the
				// #DSS line whose first field is FLOW; with no such line it keeps none.
				if (labelId == null) continue;
				
				// retrieve time series specs
				TimeSeriesSpecification tsDefs = (TimeSeriesSpecification)timeSeriesSpecs.get(labelId);
				if (tsDefs == null) continue;
								
				// update table def
				tableDef.setTimeSeriesSpecification(tsDefs);
			}
		}	
		
	}

	/**
	 * Reads the lines of a #FORM section as the form's text layout. The name is the second
	 * whitespace token of the header, or empty if there is none; for example, "#FORM MAIN" gives
	 * MAIN.
	 */
	private String readForm(BufferedReader reader, String line) throws java.io.IOException
	{
		List asciiForm = new ArrayList();
		
		String formName = "";
		// form the form name
		StringTokenizer tokens = new StringTokenizer(line);
		// first token is the # FORM label
		tokens.nextToken();
		if (tokens.hasMoreElements())
			formName = tokens.nextToken();

		String formLine = null;
		// The header is already consumed by readFile; this loop reads the lines that follow, up to
		// one that trims to exactly #END.
		while (!END_MARKER.equals(formLine = reader.readLine().trim()))
		{
			if (formLine.length() == 0) continue;
			if (formLine.startsWith(COMMENT_PREFIX)) continue;

			int index = -1;
			if ((index = formLine.indexOf((char)94)) >= 0)	// control characters a built using ^ mark
			{
				// For example, "AB^CD" gives index 2 and the sequence ^C; only the first ^ of each
				// line is looked at.
				String controlChar = formLine.substring(index, index+2);
				if (!controlCharacters.contains(controlChar))
					controlCharacters.add(controlChar);
			}

			asciiForm.add(formLine);
		}

		formNameToAsciiForm.put(formName, asciiForm);
		
		Form form = new Form();
		form.setName(formName);
		form.setAsciiForm(asciiForm);
		
		// The Form and formNameToAsciiForm share the same list of lines.
		formsByName.put(formName, form);
		
		return formName;
	}

	/**
	 * Reads a #VPORTS section. The header's second number is the row count given to every viewport
	 * in the section, and each body line holds row start, column start and column end. For
	 * example, header "#VPORTS 2 12" with line "4 1 60" gives Viewport(12, 4, 1, 60).
	 */
	private void readViewports(BufferedReader reader, String formName, String line) throws java.io.IOException
	{
		StringTokenizer tokens = new StringTokenizer(line);
		// first token is the # VPORTS label
		tokens.nextToken();

		// Null when no #FORM with this name came earlier; the viewports are then kept only in
		// viewportsByForm.
		Form form = (Form)formsByName.get(formName);
		
		int numViewports = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
		int numRows = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
		
		String vportLine = null;
		List listOfViewports = new ArrayList();
		Viewport vport = null;

		while (!END_MARKER.equals(vportLine = reader.readLine().trim()))
		{
			if (vportLine.length() == 0) continue;
			if (vportLine.startsWith(COMMENT_PREFIX)) continue;

			tokens = new StringTokenizer(vportLine);
			// Missing or non-numeric fields become 0.
			int formRowStart = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
			int formColumnStart = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
			int formColumnEnd = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) :0 ;

			vport = new Viewport(numRows, formRowStart, formColumnStart, formColumnEnd);
			
			// add to master list
			listOfViewports.add(vport);
			
			// add to form
			if (form != null)
				form.addViewportSpecification(vport);
		}

		// add the list of viewports to the map
		viewportsByForm.put(formName, listOfViewports);
	}

	/**
	 * Reads a #DEF section of whitespace-separated lines: label, viewport number, start column,
	 * width, format, min and max. A missing or non-numeric min or max becomes an infinity, which
	 * leaves that side unbounded.
	 */
	private void readTableDefs(BufferedReader reader, String formName, String line) throws java.io.IOException
	{
		String tableDefLine = null;
		List listOfTableDefs = new ArrayList();
		
		String label = null;
		int viewportNumber = 0;
		int startColumn = 0;
		int columnWidth = 0;
		String dataFormat = null;

		double minValue = 0.0;
		double maxValue = 0.0;

		// The viewports come from an earlier #VPORTS section of the same form; without one, no
		// definition is attached to a viewport.
		List listOfViewports = getViewports(formName);

		while (!END_MARKER.equals(tableDefLine = reader.readLine().trim()))
		{
			if (tableDefLine.length() == 0) continue;
			if (tableDefLine.startsWith(COMMENT_PREFIX)) continue;

			StringTokenizer tokens = new StringTokenizer(tableDefLine);
			label = tokens.hasMoreTokens() ? tokens.nextToken() : "";
			viewportNumber = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
			startColumn = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
			columnWidth = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
			dataFormat = tokens.hasMoreTokens() ? tokens.nextToken() : "";
			minValue = tokens.hasMoreTokens() ? parseDoubleOr(tokens.nextToken(), Double.NEGATIVE_INFINITY) : Double.NEGATIVE_INFINITY;
			maxValue = tokens.hasMoreTokens() ? parseDoubleOr(tokens.nextToken(), Double.POSITIVE_INFINITY) : Double.POSITIVE_INFINITY;

			TableDefinition tableDef = new TableDefinition(label, viewportNumber, startColumn, columnWidth, dataFormat, minValue, maxValue);
			
			// add to master list
			listOfTableDefs.add(tableDef);
			
			// add to viewport list
			if (listOfViewports != null && viewportNumber-1 >= 0 && viewportNumber-1 < listOfViewports.size())
			{
				// Viewport numbers start at 1, so number 2 selects index 1. A number of 0, below 0
				// or past the list leaves the definition only in the form's list.
				Viewport viewport = (Viewport)listOfViewports.get(viewportNumber-1);
				viewport.addTableDefintion(tableDef);
			}
		}

		// add the list to the table definition map
		tableDefsByForm.put(formName, listOfTableDefs);
	}

	/**
	 * Reads a #DSS section of comma-separated lines: label, type, units, row offset, column offset
	 * and data source. Specifications are mapped by label, so a repeated label keeps the last
	 * line.
	 */
	private void readDss(File dssFile, BufferedReader reader, String formName, String line) throws java.io.IOException
	{
		// key=lableName, value=TimeSeriesSpecification object
		HashMap timeSeriesMap = new HashMap();
		
		String dssLine = null;

		while (!END_MARKER.equals(dssLine = reader.readLine().trim()))
		{
			if (dssLine.length() == 0) continue;
			if (dssLine.startsWith(COMMENT_PREFIX)) continue;
			
			String path = "";
			String timeSeriesId = "";
			
			DelimitedTokenizer tokens = new DelimitedTokenizer(dssLine, ",", false);

			String labelId = tokens.hasMoreTokens() ? tokens.nextToken().trim() : "";
            String type = tokens.hasMoreTokens() ? tokens.nextToken().trim() : "";
			String units = tokens.hasMoreTokens() ? tokens.nextToken().trim() : "";
			int rowOffset = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
			int columnOffset = tokens.hasMoreTokens() ? parseIntOr(tokens.nextToken(), 0) : 0;
			String dataSource = tokens.hasMoreTokens() ? tokens.nextToken().trim() : null;

			if (dataSource != null)
			{
				// get data source path and file info
				int index = dataSource.lastIndexOf(':');
				// The data source splits at its last colon into a file path and a time series id;
				// for example, "data/run.dss:/A/B/C" gives path data/run.dss and id /A/B/C. With
				// no colon or no data source, both stay empty.
				if (index >= 0)
				{
					path = dataSource.substring(0, index);

					// With a null dssFile, or one that is not a directory, the path stays as read.
					if (!path.equalsIgnoreCase("DBI"))	// no need to manage DBI strings
						// resolve the path against the given directory
						if (dssFile != null && dssFile.isDirectory())
							path = RMAIO.makeAbsolutePath(dssFile.getAbsolutePath(), path);

					timeSeriesId = dataSource.substring(index+1);
				}

				// if time series path contains control characters, add it to the list
				int cindex = -1;
				// Only the id is scanned here, and only its first ^ sequence is recorded.
				if ((cindex = timeSeriesId.indexOf((char)94)) >= 0)	// control characters a built using ^ mark
				{
					String controlChar = timeSeriesId.substring(cindex, cindex+2);
					if (!controlCharacters.contains(controlChar))
						controlCharacters.add(controlChar);
				}					
			}
							
            // The key is the trimmed first field, which readFile matches against TableDefinition
            // labels.
            timeSeriesMap.put(labelId, new TimeSeriesSpecification(labelId, type, units, rowOffset, columnOffset, path, timeSeriesId));
		}

		// add the timeseries defintions map to the form
		dssDefsByForm.put(formName, timeSeriesMap);
	}

	/**
	 * Returns defaultVal when text is not a number; parseDouble ignores surrounding whitespace.
	 */
	private double parseDoubleOr(String text, double defaultVal)
	{
		try
		{ return Double.parseDouble(text); }
		catch (NumberFormatException ex)
			{ return defaultVal; }
	}

	/**
	 * Returns defaultVal when text is not an integer; unlike parseDouble, parseInt rejects
	 * surrounding spaces, so " 3" also gives defaultVal.
	 */
	private int parseIntOr(String text, int defaultVal)
	{
		try
			{ return Integer.parseInt(text); }
		catch (NumberFormatException ex)
			{ return defaultVal; }
	}

	/**
	 * Returns the live list, so callers also see sequences that later readFile calls add.
	 */
	public java.util.List getControlCharacters()
	{
		return controlCharacters;
	}

	/**
	 * Reads one local file with no base directory, so data source paths stay as written; any error
	 * is printed.
	 */
	public static void main(String[] args)
	{
		try
		{
			FormReader reader = new FormReader();
			reader.readFile(null, new java.io.FileInputStream(new java.io.File("j:/FORMS.dat")));
			reader.getFormNames();
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

}
