package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import hms.ResourceLoader;
import app.gui.ResultsWindow;

/**
 * This class updates a time series table on a frame
 * with extra data.
 *
 */
class TimeSeriesTableUpdaterExt implements Runnable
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
	 * The extra data.
	 */
	private final String extra;

	/**
	 * Constructor.
	 * @param aFrame The time series table frame to be updated
	 * @param anElementName The element name
	 * @param an     The results window
	 * @param aType  The type of time series
	 * @param aUnits The units type
	 * @param anExtra The extra data
	 */
	TimeSeriesTableUpdaterExt(TimeSeriesFrame2 aFrame,
							String anElementName,
							ResultsWindow an,
							int aType, String aUnits, String anExtra)
	  {
		frame = aFrame;
		name = anElementName;
		app = an;
		type = aType;
		units = aUnits;
		extra = anExtra;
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
		// The content pane is cleared so that running this again replaces the table instead of
		// stacking another one.
		co.removeAll();

		// update the panel
		frame.handler = new TimeSeriesTablePanel(app, type, units, extra, name);
		// The extra value is passed as the external-units argument of the five-argument panel
		// constructor.
		co.add(frame.handler);
		
		// update the frame
		frame.pack();
	  }
  }
