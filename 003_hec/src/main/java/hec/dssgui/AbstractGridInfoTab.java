package hec.dssgui;

import hec.heclib.grid.GridData;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Abstract base class from which concrete GridInfo tabs extend.
 * 
 */
public abstract class AbstractGridInfoTab extends JPanel {

	/**
	 * Default constructor
	 */
	public AbstractGridInfoTab() {
		super();
		// A non-null tip registers the panel with the Swing tooltip manager, so
		// getToolTipText(MouseEvent) is consulted. The empty text itself never shows.
		setToolTipText("");
	}

	/**
	 * Constructs objects of this class.  A LayoutManager must be provided.
	 * @param layout user defined LayoutManager.
	 */
	public AbstractGridInfoTab(LayoutManager layout) {
		super(layout);
		// Same tooltip registration as the default constructor.
		setToolTipText("");
	}

	/**
	 * The implementing subclass must fill this tab's information.
	 * @param gridPathname the full path name of the grid data object of interest.
	 * @param gridData the grid data object of interest.
	 */
	public abstract void fillPanel(String gridPathname, GridData gridData);

	/**
	 * The implementing subclass should return a label for the tab the data
	 * entered by the subclass will be placed on.
	 * @return the name for the tab
	 */
	public abstract String getTabname();

	/**
	 * The implementing subclass will print the data on this tab.
	 * @return the result of printing, as defined by the subclass.
	 */
	public abstract boolean print();

	/**
	 * Overrides the tool tip to show the class name when the Alt, Control
	 * and Shift keys are pressed at the same time.
	 * 
	 */
	public String getToolTipText(MouseEvent event) {
		if (event.isAltDown() && event.isControlDown() && event.isShiftDown()) {
			return this.getClass().getName();
		}
		
		String tip = super.getToolTipText();
		if (tip == null) {
			return null;
		}
		// An empty tip becomes null, so Swing shows no tooltip unless a subclass sets real text.
		if (tip.length() == 0) {
			return null;
		}
		return tip;
	}

}
