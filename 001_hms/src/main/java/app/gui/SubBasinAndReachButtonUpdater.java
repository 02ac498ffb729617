/*
 * A Runnable that decides which global editor items to enable. It first turns off all nine. The
 * six subbasin editors come back when a subbasin is present, and the three reach editors (channel
 * loss, route, gain-loss) come back when a reach is present. With a selection, only the selected
 * elements are searched. With no selection, the whole active basin is searched. The baseflow,
 * sediment, channel-loss and route editor items are shared with the method updaters, which may
 * later change them again.
 */
package app.gui;

import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

class SubBasinAndReachButtonUpdater implements Runnable {
	final MainFrame2 frame;

	SubBasinAndReachButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.canopyGlobalEditorItem.setEnabled(false);
		frame.surfaceGlobalEditorItem.setEnabled(false);
		frame.lossGlobalEditorItem.setEnabled(false);
		frame.transformGlobalEditorItem.setEnabled(false);
		frame.baseflowGlobalEditorItem.setEnabled(false);
		frame.sedimentGlobalEditorItem.setEnabled(false);
		frame.channelLossGlobalEditorItem.setEnabled(false);
		frame.routeGlobalEditorItem.setEnabled(false);
		frame.gainLossGlobalEditorItem.setEnabled(false);
		if (frame.basinView() != null && frame.basinView().basin() != null
				&& frame.isBasinActive()) {
			// With at least one element selected, only the selection counts. A basin containing
			// subbasins still leaves the subbasin editors off if none of them is selected.
			if (DataManager.selectedElementCount() > 0) {
				BasinElement3[] array = DataManager.selectedElements();
				boolean foundOne = false;
				for (int i = 0; i < array.length; i++) {
					// The loop stops at the first subbasin, because one match is enough to enable
					// the group.
					if (array[i].componentType().equals(ComponentType.SUB_BASIN)) {
						foundOne = true;
						break;
					}
				}
				if (foundOne) {
					frame.canopyGlobalEditorItem.setEnabled(true);
					frame.surfaceGlobalEditorItem.setEnabled(true);
					frame.lossGlobalEditorItem.setEnabled(true);
					frame.transformGlobalEditorItem.setEnabled(true);
					frame.baseflowGlobalEditorItem.setEnabled(true);
					frame.sedimentGlobalEditorItem.setEnabled(true);
				}
				// The flag is reused for the reach search, so it must be reset here, or a subbasin
				// match would also enable the reach editors.
				foundOne = false;
				for (int i = 0; i < array.length; i++) {
					if (array[i].componentType().equals(ComponentType.REACH)) {
						foundOne = true;
						break;
					}
				}
				if (foundOne) {
					frame.channelLossGlobalEditorItem.setEnabled(true);
					frame.routeGlobalEditorItem.setEnabled(true);
					frame.gainLossGlobalEditorItem.setEnabled(true);
				}
			} else {
				// With nothing selected, any subbasin or reach in the basin enables its group, and
				// a null list counts as empty.
				java.util.List list = frame.basinView().basin()
						.elementsOfType(ComponentType.SUB_BASIN);
				if (list != null) {
					if (list.size() > 0) {
						frame.canopyGlobalEditorItem.setEnabled(true);
						frame.surfaceGlobalEditorItem.setEnabled(true);
						frame.lossGlobalEditorItem.setEnabled(true);
						frame.transformGlobalEditorItem.setEnabled(true);
						frame.baseflowGlobalEditorItem.setEnabled(true);
						frame.sedimentGlobalEditorItem.setEnabled(true);
					}
				}
				list = frame.basinView().basin()
						.elementsOfType(ComponentType.REACH);
				if (list != null) {
					if (list.size() > 0) {
						frame.channelLossGlobalEditorItem.setEnabled(true);
						frame.routeGlobalEditorItem.setEnabled(true);
						frame.gainLossGlobalEditorItem.setEnabled(true);
					}
				}
			}
		}
	}
}
