/*
 * Frame that shows time-series results for one basin element. The constructor stores the element
 * and an optional location. showResults reads the element's component type and queues the matching
 * runnable on the Swing event thread, passing this frame as both target and result host. The
 * runnable fills the content pane and sets resultsPanel. closeWindow disposes that panel,
 * unregisters from the dialog manager and disposes the frame; close does the same steps without
 * disposing the panel.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.ElementTimeSeriesPanel;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class TimeSeriesFrame extends JFrame implements GraphData, DialogCloseListener
{
	private String name;
	private BasinElement3 basin;
	/**
	 * The initializers read this field; when it is null they centre the packed frame on screen.
	 */
	Point location;
	/**
	 * The initializers assign this, and the print listeners and closeWindow use it, so it is null
	 * until the queued runnable has run.
	 */
	ElementTimeSeriesPanel resultsPanel;

	public TimeSeriesFrame(String name, BasinElement3 basin, Point location)
	{
		setIconImage(IconResources.getIcon("EX_TimeSeriesTable").getImage());
		setResizable(true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Together with the event mask above, this sends every close request through
		// processWindowEvent, and from there to closeWindow.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.name = name;
		this.basin = basin;
		this.location = location;
	}

	/**
	 * Processes closing events
	 * @param e window event
	 */
	@Override
	public void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			closeWindow();
		else
			super.processWindowEvent(e);
	}

	@Override
	public void close()
	{
		setVisible(false);
		resultsPanel = null;
		Hms.hmsDialogManager().unregister((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Closes the form
	 */
	public void closeWindow()
	{
		setVisible(false);
		// Needs resultsPanel to be set; it is nulled just after, so calling closeWindow again
		// finds null.
		resultsPanel.dispose();
		resultsPanel = null;
		Hms.hmsDialogManager().unregister((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Shows the form with the results of the basin element
	 * @param withButtons True if the table needs buttons
	 */
	public void showResults(boolean withButtons)
	{
		final String NAME = this.name;
		// The element name is read now, on the caller's thread, and passed to the queued runnable
		// as the basin name.
		final String BASIN_NAME = basin.getName();
		final boolean WITH_BUTTONS = withButtons;
		final TimeSeriesFrame FORM = this;
		// The types are checked in order. A type that matches none of the seven branches queues
		// nothing, so the frame stays empty and hidden.
		if (basin.getComponentType().equals(ComponentType.JUNCTION))
			SwingUtilities.invokeLater(new JunctionTimeSeriesInitializer(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.SUB_BASIN))
			SwingUtilities.invokeLater(new SubBasinTimeSeriesInitializer(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.REACH))
			SwingUtilities.invokeLater(new ReachTimeSeriesInitializer(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.RESERVOIR))
			SwingUtilities.invokeLater(new ReservoirSummaryRunner(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.DIVERSION))
			SwingUtilities.invokeLater(new DiversionSummaryRunner(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.SINK))
			SwingUtilities.invokeLater(new SinkSummaryRunner(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.SOURCE))
			SwingUtilities.invokeLater(new SourceSummaryRunner(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
	}

	/**
	 * @return name for the results
	 */
	public String getResultName()
	{
		return name;
	}

	/**
	 * @return name of the basin element who produced the results
	 */
	public String getBasinName()
	{
		return basin.getName();
	}
}
