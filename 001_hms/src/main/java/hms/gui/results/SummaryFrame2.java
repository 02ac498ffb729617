package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import hms.util.FeatureAccess;

import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;

import app.gui.ResultSet;

//**********************************************************************
// Class: SummaryFrame2
//**********************************************************************

/**
 * Customizes a JInternalFrame for viewing source summaries
 */
public class SummaryFrame2 extends JInternalFrame implements ResultSet {
	// -------------------------------------------------------------------
	// Member Variables
	// -------------------------------------------------------------------

	protected String groupName; // Source group name
	protected String elementName; // Source name
	protected String runName; // Run name
	/**
	 * kind holds the type passed to the constructor and is returned unchanged by getKind.
	 */
	protected int kind; // run or alternative etc.

	/**
	 * content is null after close or dismiss, so anything that uses it must run before those.
	 */
	protected ElementSummaryPanel2 content;

	// ===================================================================
	// Constructor
	// ===================================================================

	public SummaryFrame2(int type, String name, String groupName) {
		setFrameIcon(IconResources.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);

		// Both constructors register the main frame as a listener. This one adds
		// ResultsWindowCloseListener, and the run constructor adds ResultsWindowCloseListenerB
		// instead.
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new ResultsWindowCloseListener(this));

		// The window manager does nothing on close by itself. The frame is hidden and disposed
		// only by code, such as close() or dismiss().
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		elementName = name;
		// An empty run name marks a summary without a run.
		runName = ""; // no name
		this.groupName = groupName;
		kind = type;
	}

	public SummaryFrame2(int type, String name, String runName, String groupName) {
		setFrameIcon(IconResources.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);

		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new ResultsWindowCloseListenerB(this));

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		elementName = name;
		this.runName = runName;
		this.groupName = groupName;
		kind = type;
	}

	// ===================================================================
	// SummaryFrame2 Methods
	// ===================================================================

	/**
	 * Closes and disposes the frame.
	 */
	@Override
	public void close() {
		// Hides the frame
		setVisible(false);

		// Dereferences the content panel
		content = null;

		// Disposes the frame.
		dispose();
	}

	/**
	 * Dismisses the summary frame.
	 *
	 * Releases the content panel and disposes the frame if it is visible.
	 */
	public void dismiss() {
		// Prevents multiple calls to dismiss the window
		if (isVisible()) {
			// Hides the frame
			setVisible(false);

			// Tells the panel to release
			content.release();
			// Dereferences the content panel
			content = null;

			// Disposes the frame.
			dispose();
		}
	}

	/**
	 * Returns the element type for the result set.
	 */
	public int getKind() {
		return kind;
	}

	/**
	 * Returns the element name for the result set.
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * Returns the run name for the result set.
	 */
	public String getRunName() {
		return runName;
	}

	/**
	 * Returns the group name for the result set.
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Exports the content panel.
	 */
	public void exportContent() {
		// content is null once the frame has been closed or dismissed.
		FeatureAccess.export(content, true);
	}

	/** Closes the frame when the desktop removes it; see dismiss. */
	public void closeFrame() {
		dismiss();
	}

	/** The name of the run, trial, forecast or analysis whose results the frame shows. */
	public String getResultName() {
		return runName;
	}

	/** The kind of results shown (run, trial, analysis or forecast), as the desktop selects them. */
	public int getSelectionType() {
		return kind;
	}
}
