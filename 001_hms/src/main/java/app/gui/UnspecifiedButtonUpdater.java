/*
 * A Runnable that enables the element item when an active basin exists and either some elements
 * are selected or, with nothing selected, the basin has any UNSPECIFIED element.
 */
package app.gui;

import hms.model.data.DataManager;
import hms.model.project.ComponentType;

class UnspecifiedButtonUpdater implements Runnable {
	final MainFrame2 frame;

	UnspecifiedButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.elementItem.setEnabled(false);
		if (frame.basinView() != null && frame.basinView().basin() != null
				&& frame.isBasinActive()) {
			if (DataManager.selectedElementCount() < 1) {
				java.util.List list = frame.basinView().basin()
						.elementsOfType(ComponentType.UNSPECIFIED);
				if (list != null) {
					if (list.size() > 0) {
						frame.elementItem.setEnabled(true);
					}
				}
			} else {
				// Any selection enables the item, whatever the component types of the selected
				// elements.
				frame.elementItem.setEnabled(true);
			}
		}

	}

}
