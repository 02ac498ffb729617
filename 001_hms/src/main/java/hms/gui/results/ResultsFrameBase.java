/*
 * Base for closable, resizable internal result frames that carry an id, name, label and title and
 * forward copy requests to an ElementTimeSeriesPanel handler. Each constructor registers the
 * object from Hms.hmsFrame() and a frame listener as internal frame listeners. Each also turns off
 * the default close action, so closing is left to those listeners and to close, closeIfVisible or
 * closeFrame. The handler is never assigned here, so a subclass must set it before copyTo or
 * openEditor use it.
 */
package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import app.gui.BasinBaseDialog;
import app.gui.ResultSet;
import hms.util.FeatureAccess;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JInternalFrame;

public abstract class ResultsFrameBase extends JInternalFrame implements BasinBaseDialog, ResultSet
{

	protected int id;
	protected String name;
	protected String label;
	protected String title;
	protected ElementTimeSeriesPanel handler;
	
	public ResultsFrameBase(int id, String name, String title)
	{
		// Frame properties
		setFrameIcon(IconResources.getIcon("EX_TimeSeriesTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		// This form registers ResultsFrameListener and leaves label as an empty string rather than
		// null; the four-argument form registers ResultsFrameListenerB instead.
		addInternalFrameListener(new ResultsFrameListener(this));
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		// instance variables within our class
		this.id = id;
		this.name = name;
		this.label = "";
		this.title = title;
	}
	
	public ResultsFrameBase(int id, String name, String label, String title)
	{
		// Frame properties
		setFrameIcon(IconResources.getIcon("EX_TimeSeriesTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new ResultsFrameListenerB(this));
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		// instance variables within our class
		this.id = id;
		this.name = name;
		this.label = label;
		this.title = title;
	}
	
	@Override
	public void close()
	{
		// Runs even when the frame is already hidden, and drops the handler reference without
		// calling the handler's dispose.
		setVisible(false);
		handler = null;
		dispose();
	}
	
	public void closeIfVisible()
	{
		// Acts only while visible, so a second call after the frame is hidden does nothing. The
		// handler is disposed before its reference is cleared.
		if (isVisible())
		{
			setVisible(false);
			handler.dispose();
			handler = null;
			dispose();
		}
	}
	
	public String getResultTitle()
	{
		return title;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getResultName()
	{
		return name;
	}
	public int getId()
	{
		return id;
	}
	
	public void openEditor()
	{
		FeatureAccess.open(handler, true);
	}
	
	@Override
	public boolean canCopy()
	{
		return false;
	}
	
	@Override
	public boolean acceptsDrop(Transferable data)
	{
		return false;
	}
	
	@Override
	public boolean isPasteable()
	{
		return true;
	}
	
	@Override
	public void pasteFrom(Clipboard cb)
	{
	}
	
	@Override
	public void copyTo(Clipboard cb)
	{
		handler.copyToClipboard(cb);
	}
	
	@Override
	public void dropFrom(Transferable data)
	{
	}

	/** Closes the frame when the desktop removes it; see closeIfVisible. */
	public void closeFrame()
	{
		closeIfVisible();
	}
}
