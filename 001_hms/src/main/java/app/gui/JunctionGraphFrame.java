/*
 * Frame that shows graph results for one basin element. The constructor stores the element and an
 * optional screen location. showResults reads the element's component type and queues the matching
 * runnable on the Swing event thread, passing this frame as both target and result host. The
 * runnable fills the content pane and sets resultsPanel. closeWindow releases that panel,
 * unregisters from the dialog manager and disposes the frame; close does the same steps without
 * releasing the panel.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.GraphPanel3;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class JunctionGraphFrame extends JFrame implements GraphData, DialogCloseListener
{
	private String name;
	private BasinElement3 basin;
	/**
	 * When null, JunctionGraphInitializer2 centres the frame on screen instead of using a stored
	 * position.
	 */
	Point location;
	/**
	 * JunctionGraphInitializer2 assigns this, and the toolbar listeners call selectArrow,
	 * selectZoom and startEdit on it, so it must be set before any toolbar button is used.
	 */
	GraphPanel3 resultsPanel;

	public JunctionGraphFrame(String name, BasinElement3 basin, Point location)
	{
		setIconImage(IconResources.getIcon("EX_Graph").getImage());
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
		resultsPanel.release();
		resultsPanel = null;
		Hms.hmsDialogManager().unregister((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Shows the form with the results of the basin element
	 * @param withToolbar True if the toolbar is wanted
	 */
	public void showResults(boolean withToolbar)
	{
		final String NAME = this.name;
		// The element name is read now, on the caller's thread, and passed to the queued runnable
		// as the basin name.
		final String BASIN_NAME = basin.getName();
		final boolean WITH_BUTTONS = withToolbar;
		final JunctionGraphFrame FORM = this;
		// The types are checked in order. A type that matches none of the seven branches queues
		// nothing, so the frame is never filled or shown.
		if (basin.getComponentType().equals(ComponentType.JUNCTION))
			SwingUtilities.invokeLater(new JunctionGraphInitializer2(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.SUB_BASIN))
			SwingUtilities.invokeLater(new SubBasinGraphOpener(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.REACH))
			SwingUtilities.invokeLater(new RchGraphOpener(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.RESERVOIR))
			SwingUtilities.invokeLater(new ResGraphOpener(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.DIVERSION))
			SwingUtilities.invokeLater(new DivGraphOpener(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.SINK))
			SwingUtilities.invokeLater(new SinkGraphOpener(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
		else if (basin.getComponentType().equals(ComponentType.SOURCE))
			SwingUtilities.invokeLater(new SourceGraphOpener(this, BASIN_NAME, FORM, NAME, WITH_BUTTONS));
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
