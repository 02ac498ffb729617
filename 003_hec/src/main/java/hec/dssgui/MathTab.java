package hec.dssgui;

import java.util.Vector;

/**
 * A tab of the math functions window: a group of operations on the window's data sets.
 */
public interface MathTab extends ComputablePanel
{
	/** Runs the chosen operation on the selected data sets. @return true when it produced a result */
	boolean compute();

	String getTabName();

	/** The data sets the operation works on. */
	Vector getSelectedDataSets();

	/** Their places in the window's list of data sets. */
	int[] getSelectedIndices();
}
