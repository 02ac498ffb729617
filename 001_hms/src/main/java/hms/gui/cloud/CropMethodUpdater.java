package hms.gui.cloud;

import hms.ResourceLoader;
import hms.model.basin.canopy.CropCoefficientMethod;

/**
 * In cases where the object mirrored by this panel changes asynchronously with respect to
 * this panel, this Runnable is run to update the crop method selection correspondingly.
 */
class CropMethodUpdater implements Runnable
{
	private final CropCoefficientMethod meth;
	final CanopyPanel owner;

	CropMethodUpdater(final CanopyPanel owner, final CropCoefficientMethod meth)
	{
		this.owner = owner;
		this.meth = meth;
	}

	/**
	 * Select the entry of the crop method combo box that matches the method.
	 */
	@Override
	public void run()
	{
		// Updaters can still be queued after the panel closes, so a closed panel is left
		// untouched.
		if (owner.disposed)
			return;

		/**
		 * See if we are using Crop Coefficients
		 */
		if (meth.equals(CropCoefficientMethod.TIME_SERIES)) {
			// The selection is only reset when it differs, so an unchanged selection fires no
			// selection event. A null selection would throw here.
			if (((String) owner.cropMethodCombo.getSelectedItem()).compareTo
					(ResourceLoader.getString("CDY_CropMethod_TimeSeries")) != 0)
				owner.cropMethodCombo.setSelectedItem(ResourceLoader.getString("CDY_CropMethod_TimeSeries"));
			// The display text is set every time, even when the selection already matches.
			owner.cropMethodCombo.setDisplayText(ResourceLoader.getString("CDY_CropMethod_TimeSeries"));
		} else if (meth.equals(CropCoefficientMethod.VARIABLE_GRID)) {
			if (((String) owner.cropMethodCombo.getSelectedItem()).compareTo
					(ResourceLoader.getString("CDY_CropMethod_GridSeries")) != 0)
				owner.cropMethodCombo.setSelectedItem(ResourceLoader.getString("CDY_CropMethod_GridSeries"));
			owner.cropMethodCombo.setDisplayText(ResourceLoader.getString("CDY_CropMethod_GridSeries"));
		} else {
			if (((String) owner.cropMethodCombo.getSelectedItem()).compareTo
					(ResourceLoader.getString("CDY_CropMethod_None")) != 0)
				owner.cropMethodCombo.setSelectedItem(ResourceLoader.getString("CDY_CropMethod_None"));
			owner.cropMethodCombo.setDisplayText(ResourceLoader.getString("CDY_CropMethod_None"));
		}
	}
}
