/*
 * Keeps the name of a crop coefficient parameter grid for a canopy and ties it to loaded grid
 * data. Setting the name, whether from input, copyFrom or setGridName, clears the cached grid,
 * replaces the listener that refreshes the owner node when the grid's data changes, and tells
 * child nodes. The cached grid is looked up on demand by validate and getGrid while it is null.
 * readInput and writeOutput carry the name in the text format under the key
 * CropCoefficientGridName.
 */
package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public abstract class CropCoefficientCanopy extends EditableTree {
	private String cropCoefficientGridName;
	/**
	 * Cached grid; cleared on each name change and filled lazily by validate or getGrid.
	 */
	private ParameterGrid grid;
	private CropCoefficientGridListener gridListener;

	public CropCoefficientCanopy(Canopy owner) {
		super(owner);
		cropCoefficientGridName = "";
		grid = null;
		gridListener = null;
	}
	
	public CropCoefficientCanopy(CropCoefficientCanopy source, Canopy owner) {
		super(owner);
		cropCoefficientGridName = source.getCropCoefficientGridName();
		grid = null;
		gridListener = null;
		
		// The listener is built only when a grid with this name is already loaded; the grid field
		// itself stays unresolved until first needed.
		if (cropCoefficientGridName != null && cropCoefficientGridName.length() > 0) {
			ParameterGrid pgrid = 
					DataManager.findParameterGrid(cropCoefficientGridName, 
												  ParameterGridType.CROP_COEFFICIENT);
			if (pgrid != null) {
				gridListener = new CropCoefficientGridListener(this, pgrid);
			}
		}
	}


	public synchronized String getCropCoefficientGridName() {
		return cropCoefficientGridName;
	}

	/** The crop coefficient grid under the name the evapotranspiration setup gives it. */
	public void setGridName(String name) {
		setCropCoefficientGridName(name);
	}

	public synchronized void setCropCoefficientGridName(String cpcv) {
		// Names equal under the data settings comparator are a no-op, so no listener rebuild or
		// child notice happens; a null on either side skips the check.
		if (cropCoefficientGridName != null && cpcv != null) {
			if (DataSettings.getNameComparator().compare(cropCoefficientGridName, cpcv) == 0)
				return;
		}
		cropCoefficientGridName = cpcv;
		
		grid = null;
		// The old listener is detached before a new one is made, so events from the previously
		// named grid no longer refresh the owner.
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
		
		if (cropCoefficientGridName != null && cropCoefficientGridName.length() > 0) {
			ParameterGrid pgrid = 
					DataManager.findParameterGrid(cropCoefficientGridName, 
												  ParameterGridType.CROP_COEFFICIENT);
			if (pgrid != null) {
				gridListener = new CropCoefficientGridListener(this, pgrid);
			}
		}

		notifyChildren(cropCoefficientGridName);
	}

	
	@Override
	public void setIndex(int idx) {	}

	
	/**
	 * Checks parameter values for validity.
	 * If no errors are found, the return value is 0.
	 * Otherwise, the return value is the number of errors found.
	 */
	@Override
	public int validate() {
		Object args[];
		int errors = 0;
		String gridName;
		
		BasinModel basin = getOwnerNode().getBasin();
		String basinName = basin.getName();

		// Each failing check adds one error and checking continues, so the result runs from 0 to
		// 2; a failed computation set plus a missing grid gives 2.
		if (!basin.attachComputationSet()) {
			args = new Object[1];
			args[0] = basinName;
			ErrorProcessor.notifyError(45163, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		
		gridName = getCropCoefficientGridName();
		if (gridName.length() == 0) {
			args = new Object[1];
			args[0] = basinName;
			ErrorProcessor.notifyError(45160, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else {
			if (grid == null) {
				// try to repair
				grid = DataManager.getParameterGridManager().findParameterGrid(gridName, 
														ParameterGridType.CROP_COEFFICIENT);
			}
			
			if (grid == null) {
				args = new Object[2];
				args[0] = gridName;
				args[1] = basinName;
				ErrorProcessor.notifyError(45161, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
			else if (!grid.isDataAvailable(true)) {
				args = new Object[2];
				args[0] = gridName;
				args[1] = basinName;
				ErrorProcessor.notifyError(45162, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		
		return errors;
	}
	

	@Override
	public void copyFrom(EditableTree obj) {
		if (obj instanceof CropCoefficientCanopy) {
			CropCoefficientCanopy et = (CropCoefficientCanopy)obj;
			setCropCoefficientGridName(et.getCropCoefficientGridName());
		}
	}


	@Override
	public void readInput(List inputData) {
		// Records already processed are skipped; scanning stops at the first unprocessed EndCanopy
		// record, and if the key appears twice the later value wins.
		for (Iterator iter = inputData.iterator(); iter.hasNext();) {
			ParameterRecord record = (ParameterRecord)iter.next();
			if (record.processed)
				continue;

			if (record.key.equalsIgnoreCase("CropCoefficientGridName")) {
				setCropCoefficientGridName(record.value);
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
		
		if (cropCoefficientGridName.length() > 0) {
			printer.println("     Crop Coefficient Grid Name: " + cropCoefficientGridName);
		}
	}

	protected void refreshOwner() {
		getOwnerNode().refresh();
	}
	
	private void notifyChildren(String gridName) {
		// The owner is refreshed before any child hears of the change.
		getOwnerNode().refresh();

		List children = getChildren();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			// Children that are not CropCoefficientChild instances are skipped through the caught
			// ClassCastException.
			try {
				CropCoefficientChild child = (CropCoefficientChild)iter.next();
				
				child.onGridNameChanged(gridName);
			}
			catch(ClassCastException e) {
				//do nothing
			}
		}
	}

	protected ParameterGrid getGrid() {
		// Resolves lazily and caches; a failed lookup reports an error and leaves grid null, so
		// each later call searches and reports again.
		if (grid == null) {
			String gridName;
			ParameterGrid pgrid = null;
			
			gridName = getCropCoefficientGridName();
			if (gridName!= null && gridName.length() > 0) {
				pgrid = 
					DataManager.getParameterGridManager().findParameterGrid(gridName, 
												  ParameterGridType.CROP_COEFFICIENT);
			}
			if (pgrid == null) {
				Object[] args = new Object[2];
				args[0] = cropCoefficientGridName;
				args[1] = getOwnerNode().getBasin().getName();
				ErrorProcessor.notifyError(45161, args, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			
			grid = pgrid;
		}
		return grid;
	}
	
}
