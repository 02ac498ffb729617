/*
 * A Runnable that recomputes which baseflow menu items are enabled. It first turns off all five
 * method items and the global editor item. It then turns each method item back on only if the
 * active basin uses that method for the names from DataManager.getBasinNames(). The global editor
 * item returns only when ErrorProcessor.canProjectFilesBeSaved() is true.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.data.DataManager;

import java.util.Arrays;

class BaseflowButtonUpdater implements Runnable {
	final MainFrame2 frame;

	BaseflowButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.boundedRecessionItem.setEnabled(false);
		frame.monthlyConstantItem.setEnabled(false);
		frame.smaGroundwaterItem.setEnabled(false);
		frame.nlBoussinesqItem.setEnabled(false);
		frame.recessionItem.setEnabled(false);
		frame.baseflowGlobalEditorItem.setEnabled(false);
		if (frame.basinView() != null) {
			Basin basin = frame.basinView().basin();
			// With no basin view, no basin, or an inactive basin, every item stays disabled.
			if (basin != null && frame.isBasinActive()) {
				// The names list is built once and reused for all five method checks.
				java.util.List elementSet = Arrays
						.asList(DataManager.getBasinNames());
				if (basin.usesBaseflowMethod(elementSet, BaseflowMethod.BOUNDED_RECESSION)) {
					frame.boundedRecessionItem.setEnabled(true);
				}
				if (basin.usesBaseflowMethod(elementSet, BaseflowMethod.MONTHLY_CONSTANT)) {
					frame.monthlyConstantItem.setEnabled(true);
				}
				if (basin.usesBaseflowMethod(elementSet, BaseflowMethod.SMA_GROUNDWATER)) {
					frame.smaGroundwaterItem.setEnabled(true);
				}
				if (basin.usesBaseflowMethod(elementSet, BaseflowMethod.RECESSION)) {
					frame.recessionItem.setEnabled(true);
				}
				if (basin.usesBaseflowMethod(elementSet, BaseflowMethod.NL_BOUSSINESQ)) {
					frame.nlBoussinesqItem.setEnabled(true);
				}
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					frame.baseflowGlobalEditorItem.setEnabled(true);
				}
			}
		}
	}
}
