/*
 * A Runnable that recomputes the seven transform method items and the transform global editor
 * item. It disables all eight, then enables each method item whose transform the active basin uses
 * for the names from DataManager.getBasinNames(). The editor item is enabled when project files
 * can be saved. A method that no checked element uses keeps its item disabled, so the menu offers
 * only transforms present in the basin.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;

import java.util.Arrays;

class TransformButtonUpdater implements Runnable {
	final MainFrame2 frame;

	TransformButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.clarkItem.setEnabled(false);
		frame.kinematicWaveTransformItem.setEnabled(false);
		frame.modClarkItem.setEnabled(false);
		frame.snyderItem.setEnabled(false);
		frame.scsTransformItem.setEnabled(false);
		frame.sGraphTransformItem.setEnabled(false);
		frame.tabularTransformItem.setEnabled(false);
		frame.transformGlobalEditorItem.setEnabled(false);
		// If the basin view or its basin is missing, or the basin is inactive, every item stays
		// off.
		if (frame.basinView() != null) {
			Basin basin = frame.basinView().basin();
			if (basin != null && frame.isBasinActive()) {
				// The selected names are passed as-is, even when empty. How usesTransformMethod
				// treats an empty list decides what happens with no selection.
				java.util.List elementSet = Arrays.asList(DataManager.getBasinNames());
				if (basin.usesTransformMethod(elementSet, TransformMethod.CLARK)) {
					frame.clarkItem.setEnabled(true);
				}
				if (basin.usesTransformMethod(elementSet, TransformMethod.KINEMATIC_WAVE)) {
					frame.kinematicWaveTransformItem.setEnabled(true);
				}
				if (basin.usesTransformMethod(elementSet, TransformMethod.MOD_CLARK)) {
					frame.modClarkItem.setEnabled(true);
				}
				if (basin.usesTransformMethod(elementSet, TransformMethod.SNYDER)) {
					frame.snyderItem.setEnabled(true);
				}
				if (basin.usesTransformMethod(elementSet, TransformMethod.SCS_TRANSFORM)) {
					frame.scsTransformItem.setEnabled(true);
				}
				if (basin.usesTransformMethod(elementSet, TransformMethod.S_GRAPH_TRANSFORM)) {
					frame.sGraphTransformItem.setEnabled(true);
				}
				if (basin.usesTransformMethod(elementSet, TransformMethod.TABULAR_TRANSFORM)) {
					frame.tabularTransformItem.setEnabled(true);
				}
				// The global editor item depends only on whether files can be saved, not on which
				// transform methods are in use.
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					frame.transformGlobalEditorItem.setEnabled(true);
				}
			}
		}
	}

}
