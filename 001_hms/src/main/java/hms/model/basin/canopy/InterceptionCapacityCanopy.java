/*
 * Keeps the name of a storage capacity parameter grid for a canopy's interception method and ties
 * it to loaded grid data. setGridName clears the cached grid, attaches a listener that refreshes
 * the owner node when the grid changes, and notifies child nodes; validate fills the cached grid
 * while it is still null. The name travels in the text format under the key
 * InterceptionCapacityGrid.
 */
package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelParameter;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public abstract class InterceptionCapacityCanopy extends CanopyMethodSource {
	private String gridName;
	private ParameterGrid grid;
	private InterceptionCapacityGridListener gridListener;

	protected InterceptionCapacityCanopy(Canopy owner) {
		super(owner);
		// Starts empty, so validate reports a missing name until one is set; grid and listener
		// start null.
		gridName = "";
	}

	public synchronized String getGridName() {
		return gridName;
	}

	public synchronized void setGridName(String name) {
		// A name equal under the data settings comparator returns early without touching the
		// listener or children; null on either side skips the comparison.
		if (gridName != null && name != null) {
			if (DataSettings.getNameComparator().compare(gridName, name) == 0)
				return;
		}
		gridName = name;
		
		grid = null;
		// Detach first so the former grid's events stop refreshing the owner; a new listener is
		// made only when the named grid is already loaded.
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
		
		if (gridName != null && gridName.length() > 0) {
			ParameterGrid pgrid = 
					DataManager.findParameterGrid(gridName, 
												  ParameterGridType.STORAGE_CAPACITY);
			if (pgrid != null) {
				gridListener = new InterceptionCapacityGridListener(this, pgrid);
			}
		}

		notifyChildren(gridName);
	}

	@Override
	public void setIndex(int index) {
	}

	/**
	 * Checks parameter values for validity.
	 * If no errors are found, the return value is 0.
	 * Otherwise, the return value is the number of errors found.
	 */
	@Override
	public int validate() {
		Object args[];
		int errors = 0;
		
		String basinName = getOwnerNode().getBasin().getName();
		String pname = getGridName();
		// Checks stop at the first failing one, so the result is 0 or 1; a named but unresolved
		// grid is looked up once more before being reported missing.
		if (pname.length() == 0) {
			args = new Object[1];
			args[0] = basinName;
			ErrorProcessor.notifyError(45100, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else {
			if (grid == null) {
				// try to repair
				grid = DataManager.getParameterGridManager().findParameterGrid(pname, 
														ParameterGridType.STORAGE_CAPACITY);
			}
			
			if (grid == null) {
				args = new Object[2];
				args[0] = pname;
				args[1] = basinName;
				ErrorProcessor.notifyError(45101, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
			else if (!grid.isDataAvailable(true)) {
				args = new Object[2];
				args[0] = pname;
				args[1] = basinName;
				ErrorProcessor.notifyError(45102, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		return errors;
	}
	

	@Override
	public void copyFrom(CanopyMethodSource source) {
		if (source instanceof InterceptionCapacityCanopy) {
			InterceptionCapacityCanopy icp = 
				(InterceptionCapacityCanopy)source;
			setGridName(icp.getGridName());
		}
	}

	@Override
	protected void onParameterChanged(ModelParameter param) {
	}


	@Override
	public void readInput(List inputData) {
		// Skips processed records and stops at the first unprocessed EndCanopy; with duplicate
		// keys the later name wins.
		for (Iterator iter = inputData.iterator(); iter.hasNext();) {
			ParameterRecord record = (ParameterRecord)iter.next();
			if (record.processed)
				continue;

			if (record.key.equalsIgnoreCase("InterceptionCapacityGrid")) {
				setGridName(record.value);
				record.processed = true;
			}

			if (record.processed == false) {
				if (record.key.equalsIgnoreCase("EndCanopy"))
					return;
			}
		}
	}


	@Override
	public void writeOutput(PrintWriter printer) {
		super.writeOutput(printer);
		
		if (gridName.length() > 0) {
			printer.println("     Interception Capacity Grid: " + gridName);
		}
	}

	protected void refreshOwner() {
		getOwnerNode().refresh();
	}
	
	private void notifyChildren(String gridName) {
		// The owner is refreshed before any child; children that are not InterceptionCapacityChild
		// instances are skipped through the caught ClassCastException.
		getOwnerNode().refresh();

		List children = getChildren();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			try {
				InterceptionCapacityChild child = (InterceptionCapacityChild)iter.next();
				
				child.onGridNameChanged(gridName);
			}
			catch(ClassCastException e) {
				//do nothing
			}
		}
	}

}
