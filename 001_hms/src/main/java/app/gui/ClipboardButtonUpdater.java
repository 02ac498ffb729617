/*
 * A Runnable that disables cut, copy and paste, then re-enables them. When the frame has a
 * clipboard target, the target decides. Otherwise the current basin element selection decides.
 */
package app.gui;

import hms.Hms;
import hms.model.data.DataManager;

import java.awt.datatransfer.Transferable;

class ClipboardButtonUpdater implements Runnable {
	final MainFrame2 frame;

	ClipboardButtonUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.cutMenuItem.setEnabled(false);
		frame.copyMenuItem.setEnabled(false);
		frame.pasteMenuItem.setEnabled(false);
		if (frame.clipboardTarget != null) {
			if (frame.clipboardTarget.canCut()) {
				frame.cutMenuItem.setEnabled(true);
			}
			if (frame.clipboardTarget.canCopy()) {
				frame.copyMenuItem.setEnabled(true);
			}
			// Paste depends on what the system clipboard holds right now, read with the main frame
			// as the requester.
			Transferable transferable = frame.getToolkit().getSystemClipboard()
					.getContents(Hms.hmsFrame());
			if (frame.clipboardTarget.canPaste(transferable)) {
				frame.pasteMenuItem.setEnabled(true);
			}
		} else {
			// Without a target, cut and copy follow the selection. Paste also needs a basin view
			// whose element clipboard is not empty, so with nothing selected all three stay off.
			if (DataManager.selectedElementCount() > 0) {
				frame.cutMenuItem.setEnabled(true);
				frame.copyMenuItem.setEnabled(true);
				if (frame.basinView() != null) {
					if (frame.basinView().countElementClipboard() > 0) {
						frame.pasteMenuItem.setEnabled(true);
					}
				}
			}
		}
	}
}
