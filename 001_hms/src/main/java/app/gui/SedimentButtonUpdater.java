/*
 * A Runnable that resets the standard, extended and sediment global editor items. It then enables
 * each method item the active basin uses for the current selection, and the editor item when files
 * can be saved.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.data.DataManager;

import java.util.Arrays;

class SedimentButtonUpdater implements Runnable {
	final MainFrame2 frame;

	SedimentButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.standardSedimentItem.setEnabled(false);
		frame.extendedSedimentItem.setEnabled(false);
		frame.sedimentGlobalEditorItem.setEnabled(false);
		if (frame.basinView() != null) {
			Basin basin = frame.basinView().basin();
			if (basin != null && frame.isBasinActive()) {
				// Unlike the other method updaters, this one checks DataManager.selectedItems()
				// rather than DataManager.getBasinNames().
				java.util.List elementSet = Arrays.asList(DataManager.selectedItems());
				if (basin.usesSedimentMethod(elementSet, SedimentMethod.STANDARD)) {
					frame.standardSedimentItem.setEnabled(true);
				}
				if (basin.usesSedimentMethod(elementSet, SedimentMethod.EXTENDED)) {
					frame.extendedSedimentItem.setEnabled(true);
				}
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					frame.sedimentGlobalEditorItem.setEnabled(true);
				}
			}
		}
	}

}
