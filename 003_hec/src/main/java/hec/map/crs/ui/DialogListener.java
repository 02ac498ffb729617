package hec.map.crs.ui;

import hec.map.crs.CoordinateReferenceSystem;

/**
 * Hears how the coordinate system dialog closed: status 0 for OK (with the chosen system), 1 for
 * Cancel.
 */
public interface DialogListener
{
	int OK = 0;
	int CANCEL = 1;

	void dialogActionPerformed(int dialogStatus, CoordinateReferenceSystem crs);
}
