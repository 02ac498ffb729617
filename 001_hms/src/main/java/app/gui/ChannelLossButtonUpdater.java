/*
 * A Runnable that turns off the constant, percolation and channel-loss global editor items, then
 * re-enables each method item whose method the active basin uses for the names from
 * DataManager.getBasinNames(). The global editor item returns only when
 * ErrorProcessor.canProjectFilesBeSaved() is true.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataManager;

import java.util.Arrays;

class ChannelLossButtonUpdater implements Runnable {
	final MainFrame2 frame;

	ChannelLossButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.constantLossItem.setEnabled(false);
		frame.percolationLossItem.setEnabled(false);
		frame.channelLossGlobalEditorItem.setEnabled(false);
		if (frame.basinView() != null) {
			Basin basin = frame.basinView().basin();
			// Without an active basin in the basin view, all three items stay disabled.
			if (basin != null && frame.isBasinActive()) {
				java.util.List elementSet = Arrays.asList(DataManager.getBasinNames());
				if (basin.usesChannelLossMethod(elementSet, ChannelLossMethod.CONSTANT)) {
					frame.constantLossItem.setEnabled(true);
				}
				if (basin.usesChannelLossMethod(elementSet, ChannelLossMethod.PERCOLATION)) {
					frame.percolationLossItem.setEnabled(true);
				}
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					frame.channelLossGlobalEditorItem.setEnabled(true);
				}
			}
		}
	}
}
