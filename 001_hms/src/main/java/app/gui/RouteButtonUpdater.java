/*
 * A Runnable that recomputes the routing menu items. It disables the six method items and the
 * route global editor item. It then enables each method item whose routing method the active basin
 * uses for the names from DataManager.getBasinNames(), and re-enables the global editor item only
 * when project files can be saved.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.RouteMethod;
import hms.model.data.DataManager;

import java.util.Arrays;

class RouteButtonUpdater implements Runnable {
	final MainFrame2 frame;

	RouteButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.kinematicWaveRouteItem.setEnabled(false);
		frame.lagItem.setEnabled(false);
		frame.modifiedPulsItem.setEnabled(false);
		frame.muskingumCungeItem.setEnabled(false);
		frame.muskingumItem.setEnabled(false);
		frame.straddleStaggerItem.setEnabled(false);
		frame.routeGlobalEditorItem.setEnabled(false);
		if (frame.basinView() != null) {
			Basin basin = frame.basinView().basin();
			// If the basin view, its basin, or the active-basin state is missing, all seven items
			// remain disabled.
			if (basin != null && frame.isBasinActive()) {
				// One list is shared by all six usesRouteMethod checks.
				java.util.List elementSet = Arrays.asList(DataManager.getBasinNames());
				if (basin.usesRouteMethod(elementSet, RouteMethod.KINEMATIC_WAVE_ROUTE)) {
					frame.kinematicWaveRouteItem.setEnabled(true);
				}
				if (basin.usesRouteMethod(elementSet, RouteMethod.LAG)) {
					frame.lagItem.setEnabled(true);
				}
				if (basin.usesRouteMethod(elementSet, RouteMethod.MODIFIED_PULS)) {
					frame.modifiedPulsItem.setEnabled(true);
				}
				if (basin.usesRouteMethod(elementSet, RouteMethod.MUSKINGUM_CUNGE)) {
					frame.muskingumCungeItem.setEnabled(true);
				}
				if (basin.usesRouteMethod(elementSet, RouteMethod.MUSKINGUM)) {
					frame.muskingumItem.setEnabled(true);
				}
				if (basin.usesRouteMethod(elementSet, RouteMethod.STRADDLE_STAGGER)) {
					frame.straddleStaggerItem.setEnabled(true);
				}
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					frame.routeGlobalEditorItem.setEnabled(true);
				}
			}
		}
	}

}
