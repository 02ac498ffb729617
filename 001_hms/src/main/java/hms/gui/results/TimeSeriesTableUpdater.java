package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import hms.ResourceLoader;
import app.gui.ResultsWindow;

/**
 * This class updates a time series table on a frame.
 *
 */
class TimeSeriesTableUpdater implements Runnable
  {
	/**
	 * The table frame
	 */
	final TimeSeriesFrame2 frame;
	
	/**
	 * The element name.
	 */
	private final String name;
  
	/**
	 * The results window.
	 */
	private final ResultsWindow app;

  	/**
  	 * The element type.
  	 */
	private final int type;

	/**
	 * The units type.
	 */
	private final String units;

	/**
	 * Constructor.
	 * @param aFrame The time series table frame to be updated
	 * @param anElementName The element name
	 * @param an     The results window
	 * @param aType  The type of time series
	 * @param aUnits The units type
	 */
	TimeSeriesTableUpdater(TimeSeriesFrame2 aFrame,
								  String anElementName,
								  ResultsWindow an,
								  int aType, String aUnits)
	  {
		frame = aFrame;
		name = anElementName;
		app = an;
		type = aType;
		units = aUnits;
	  }
	
	/**
	 * Updates the table frame.
	 */
	@Override
	public void run()
	  {
		// update the title
		String s = ResourceLoader.getString("SubTS_Title");
		Object[] oa = { name };
		// The element name is placed into the localized title pattern as argument {0}.
		frame.setTitle(MessageFormat.format(s, oa));

		// remove all the components
		Container co = frame.getContentPane();
		// The content pane is cleared first so that running this again replaces the table instead
		// of adding a second one.
		co.removeAll();

		// update the panel
		frame.handler =new TimeSeriesTablePanel(app, type, units, name);
		// The panel is stored on the frame before it is added, so the frame can reach the current
		// table.
		co.add(frame.handler);
		
		// update the frame
		frame.pack();
	  }
  }
