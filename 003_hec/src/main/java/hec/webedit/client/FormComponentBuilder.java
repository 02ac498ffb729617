package hec.webedit.client;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import hec.webedit.form.Form;
import hec.webedit.form.TableDefinition;
import hec.webedit.form.Viewport;
import rma.util.RMAIO;

public class FormComponentBuilder
{
	///timewindow stuff for table models
	private static transient Date timeWindowStart; //period start
	private static transient Date timeWindowEnd;   //period end
	
	/**
	 * Static state: a new window reaches only tables created after this call.
	 */
	public static void setTimeWindow(Date start, Date end)
	{
		timeWindowStart = start;
		timeWindowEnd = end;
	}

	//debug stuff
	private static final boolean DEBUG_ENABLED = false;
	private static BufferedWriter logWriter;


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//	Group:  Form Builder
	//
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
		This is the primary driving method for the long form
		It returns a WebEditComponentPanel with the ascii component
		and the wrapper tables and components.
	*/
	public static WebEditComponentPanel buildForm(Form form)
	{
		// A null form yields an empty panel rather than an exception.
		if(form == null)
			return new WebEditComponentPanel();
		
	
		WebEditComponentPanel parentPanel = new WebEditComponentPanel();
		List viewports = form.getViewports();
		int currentStartRow = 0;
		List formStrings = form.getAsciiForm();
		int columnCount = 0;
		String currentLine;
		// The widest ascii line sets the label width, e.g. 80 chars * 7 px = 560 px.
		for(int i = 0; i < formStrings.size(); i++)
		{
			currentLine = (String)formStrings.get(i);
			if(currentLine.length() > columnCount)
				columnCount = currentLine.length();
		}
		// Tables are added before the ascii label, so they come first in the panel's child order.
		for(int i = 0; i < viewports.size(); i++)
		{
			addViewportTables(form, parentPanel, (Viewport)viewports.get(i));
		}
		// Assumes a fixed-width font 7 px wide; it must match fontWidth in addViewportTables.
		int asciiFontWidth = 7;
		
		//create label with entire form
		String asciiText = buildAsciiHtml(formStrings, currentStartRow, formStrings.size());
		JComponent asciiLabel = new WebEditLabel(asciiText);
		asciiLabel.setFont(WebEditProperties.WEBEDIT_FONT);
		asciiLabel.setOpaque(false);
		parentPanel.add(asciiLabel);
		Dimension asciiSize = new Dimension(columnCount * asciiFontWidth, 
											formStrings.size() * WebEditProperties.ROW_HEIGHT);
		//add global scrollbar
		JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL);
		Dimension scrollBarDim = scrollBar.getPreferredSize();	
		// The scrollbar sits just right of the ascii text and spans its full height.
		scrollBar.setBounds(asciiSize.width, 0, scrollBarDim.width, 
							asciiSize.height);
		parentPanel.add(scrollBar);
		
		//set it up
		scrollBar.setMinimum(0);
		// Only the first viewport sets the scrollbar's visible amount and the visible rows.
		if(form.getNumViewports() > 0)
		{
			Viewport viewport = (Viewport)form.getViewports().get(0);
			scrollBar.setVisibleAmount(viewport.getNumRows()); 
			parentPanel.setVisibleRows(viewport.getNumRows());
		}
				
		// Widened after the scrollbar is placed, so the panel's preferred width includes it.
		asciiSize.width += scrollBarDim.width;

		// Label height gets one extra pixel per form line on top of the row height total.
		asciiLabel.setBounds(0, 0, asciiSize.width, asciiSize.height + formStrings.size());
		parentPanel.setPreferredSize(asciiSize);
		parentPanel.invalidate(); 
		parentPanel.validate();
		return parentPanel;
	}

	private static void addViewportTables(Form form, WebEditComponentPanel componentPanel, Viewport viewport)
	{
		// A null viewport or panel adds nothing.
		if((viewport == null) || (componentPanel == null))
			return;

		//adjusting for label so it aligns with first ascii row to correct
		//for double spaced lines that cause misalignment.
		//that space doesn't seem to matter with text fields, but with table header on bottom
		//you get overlap with ascii above.
		int yOffset = -5;
		
		int fontWidth = 7;
		// Form rows are used as given, e.g. row 3 * ROW_HEIGHT, then shifted up 5 px.
		int rowPixels = viewport.getFormRowStart() * WebEditProperties.ROW_HEIGHT;
		rowPixels += yOffset; 
		//viewport start multipled by font width
		int x1OffsetPixels = (viewport.getFormColumnStart() - 1) * fontWidth;
		int x2OffsetPixels = viewport.getFormColumnEnd() * fontWidth;
		x2OffsetPixels += 100; //extra for scrollbar
		int viewportRowCount = viewport.getNumRows();
		int viewportHeightPixels = viewportRowCount * WebEditProperties.ROW_HEIGHT;
		
		int numTables = viewport.getNumTableDefintions();
		for(int i=0; i < numTables; i++)
		{
			TableDefinition definition = viewport.getTableDefinition(i);

			WebEditTable webTable = createTable(definition);
			int tableCol = definition.getStartColumn();
			// Column 5 gives (5-1)*7-2 = 26 px; the 2 px shift offsets the table border.
			int columnPixels = (tableCol - 1) * fontWidth - 2;
			
			//Take border at width.  also update parent's scrollbar model
			JScrollPane scrollPane = webTable.getScrollPane();
			// The panel is set before resizing so the table can update the parent's scrollbar
			// model.
			webTable.setWebEditComponentPanel(componentPanel);
			webTable.resizeScrollPane();
			scrollPane.setLocation(columnPixels, rowPixels);
			componentPanel.add(scrollPane);
		}
		//check the viewport's row range against the form lines
		List asciiStrings = form.getAsciiForm();
		// Row checks run after the tables are added, so an out-of-range viewport still shows its
		// tables and only logs.
		int asciiStart = viewport.getFormRowStart() - 1;
		int asciiEnd = asciiStart + viewport.getNumRows();
		if(asciiStart < 0)
		{
			System.out.println("Error, negative starting row in form: " + form.getName() + ".");
			return;
		}
		// asciiEnd equal to the line count is reported too, so the last line can't be the
		// viewport's end.
		if(asciiEnd >= asciiStrings.size())
		{
			System.out.println("Error, ending row greater than form line count in form: " + form.getName() + ".");
			return;
		}
	}
	
	private static WebEditTable createTable(TableDefinition definition)
	{
		WebEditTable newTable = new WebEditTable();
		int colWidth = definition.getColumnWidth();
		String dataFormat = definition.getDataFormat();
		
		//date table
		if(definition.getLabel().charAt(0) == '@')
		{
			DateTableModel tableModel = new DateTableModel();
			tableModel.setFormatPattern(WebEditProperties.createDateFormatFromIntrinsic(definition.getLabel()));
			//set the time window for the table
			tableModel.setStartDate(timeWindowStart);
			tableModel.setEndDate(timeWindowEnd);
			newTable.setModel(tableModel);
		}
		else if(dataFormat.charAt(0) == 'n' || dataFormat.charAt(0) == 'N') //numeric data
		{
			int prec = 0;
			int numChars = dataFormat.length();
			if(numChars > 1) //format specified
			{
				String precString = dataFormat.substring(1, dataFormat.length());
				prec = RMAIO.parseInt(precString, 0);
			}
			String dataPath = definition.getDataSource();
			String dataId = definition.getTimeSeriesId();
			TimeSeriesTableModel tableModel = new TimeSeriesTableModel();
			tableModel.setStartDate(timeWindowStart);
			tableModel.setEndDate(timeWindowEnd);
			BaseDataTableModel colModel = ColumnTableModelFactory.createColumnTableModel(dataPath,
                                                                              		dataId, 
                                                                              		timeWindowStart,
                                                                              		timeWindowEnd,
                                                                              		definition.getDefaultUnits(),
                                                                              		definition.getDefaultType());
			// A factory model replaces the default column 0; otherwise the default stays.
			if(colModel != null)
			{
				tableModel.removeTimeSeriesColumnTableModel(0);
				tableModel.addTimeSeriesColumnTableModel(colModel);
			}
		    // Width, precision and limits apply to the last column only.
		    int columnIndex = tableModel.getColumnCount();
		    tableModel.setWidth(columnIndex - 1, colWidth);
		    tableModel.setPrecision(columnIndex - 1, prec);
		    tableModel.setMaximumValue(columnIndex - 1, definition.getMaxValue());
		    tableModel.setMinimumValue(columnIndex - 1, definition.getMinValue());
			
			newTable.setModel(tableModel);
		}
		else //alphanumeric data
		{
			//<TODO> implement alpha table handling
		}
		// Any other format returns a table with no model set.
		return newTable;
	}



	///////////////////////////////////////////////////////////////////////////////////////
	//
	//	Group:  Helper Methods
	//
	//////////////////////////////////////////////////////////////////////////////////////

	/**
		0-index, inclusive start line and exclusive end line
	*/
	private static String buildAsciiHtml(List asciiFormLines, int startRow, int endRow)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<HTML><HEAD></HEAD><BODY><CODE><font face=\"" + WebEditProperties.fontName + "\">");
		for(int i = startRow; i < endRow && i < asciiFormLines.size(); i++)
		{
			// Negative start rows are skipped, not treated as an error.
			if(i < 0)
				continue;
			String currentLine = (String)asciiFormLines.get(i);
			//escape markup characters
			currentLine = currentLine.replaceAll("&", "&amp;").replaceAll("<", "&lt;");
			//break spaces
			currentLine = currentLine.replaceAll(" ", "&nbsp;");
			buffer = buffer.append(currentLine).append("<br>");
		}
		buffer.append("</FONT></BODY></HTML>");
		return buffer.toString();
	}
}
