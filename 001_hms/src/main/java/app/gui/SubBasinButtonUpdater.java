/*
 * A Runnable that enables the subbasin item when there is an active basin and at least one
 * subbasin among the selected elements, or, with nothing selected, anywhere in the basin.
 */
package app.gui;

import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.util.Arrays;

class SubBasinButtonUpdater implements Runnable {
	final MainFrame2 frame;

	SubBasinButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.subBasinItem.setEnabled(false);
		if (frame.basinView() != null && frame.basinView().basin() != null
				&& frame.isBasinActive()) {
			// An empty selection falls back to every subbasin in the basin, so the item works on
			// the whole basin.
			if (DataManager.selectedElementCount() < 1) {
				java.util.List list = frame.basinView().basin()
						.elementsOfType(ComponentType.SUB_BASIN);
				if (list != null) {
					if (list.size() > 0) {
						frame.subBasinItem.setEnabled(true);
					}
				}
			} else {
				// filterElementsOfType keeps only the selected items that are subbasins, and a
				// null or empty result leaves the item off.
				java.util.List elementSet = Arrays.asList(DataManager.selectedItems());
				java.util.List list = frame.basinView().basin().filterElementsOfType(
						elementSet,
						ComponentType.SUB_BASIN);
				if (list != null) {
					if (list.size() > 0) {
						frame.subBasinItem.setEnabled(true);
					}
				}
			}
		}
	}

}
