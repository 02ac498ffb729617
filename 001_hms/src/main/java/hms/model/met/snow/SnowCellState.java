/*
 * Per-cell snow state: setState builds the model element that getElement returns, and dispose
 * releases it.
 */
package hms.model.met.snow;

import hms.model.basin.ModelParams;

import java.io.PrintWriter;
import java.util.List;

public interface SnowCellState
{

	void dispose();

	int setState(GriddedSnowMethod component);

	ModelParams getElement();

	int writeState(PrintWriter out);

	int loadValues(List values);

}
