package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import app.gui.ResultSet;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

//------------------------------------------------------------------------
/** GridFrame - frame holding the global summary of a run. */

public class GridFrame extends JInternalFrame
	implements ResultSet {

protected ElementSummaryPanel summaryPanel;
protected String name;
protected List entries;
	

//============
// CONSTRUCTORS
//============
/** GridFrame(name, entries) constructor. */
public GridFrame(String name, List entries)
{
	setFrameIcon(IconResources.getIcon("EX_GlobalSummaryTable"));
	setClosable(true);
	setMaximizable(true);
	setIconifiable(true);
	setResizable(true);
	addInternalFrameListener(Hms.hmsFrame());
	addInternalFrameListener(new FrameClosingListener(this));
	// Closing does nothing by itself. It goes through FrameClosingListener to closeWindow, which
	// also disposes the summary panel.
	setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
	this.name = name;
	this.entries = entries;
}

//===========
// CALLBACKS
//===========

/**
getRunName() -- return the name of the run.

@return the run name.
*/
public String getRunName()
{
	return name;
}

/**
discard() -- dispose of the frame.
*/
@Override
public void close()
{
	setVisible(false);
	// The summary panel is dropped here without calling its dispose, unlike in closeWindow.
	summaryPanel = null;
	dispose();
}

/**
closeWindow() -- called when the frame is closing.
*/
public void closeWindow()
{
	// The visibility check turns a second close into a no-op, so the nulled summary panel is not
	// disposed twice.
	if (isVisible()) {
		setVisible(false);
		summaryPanel.dispose();
		summaryPanel = null;
		dispose();
	}
}

/**
printTable() -- print the result table.
*/
public void printTable()
{
	// summaryPanel is null until the queued GlobalSummaryFrameInit has run, and again after
	// closing.
	hms.util.FeatureAccess.printComponent(summaryPanel,true);
}

/** populate - create the frame content in the EDT. */
public void populate(boolean incremental) {
    // incremental is not used. Every call rebuilds the whole content.
    SwingUtilities.invokeLater(new GlobalSummaryFrameInit(this,name,this,entries));		
}

/** Closes the frame when the desktop removes it; see closeWindow. */
public void closeFrame()
{
	closeWindow();
}

/** The name of the run whose results the frame shows. */
public String getResultName()
{
	return getRunName();
}

} // end class GridFrame
