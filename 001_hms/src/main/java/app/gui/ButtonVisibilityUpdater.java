/*
 * A Runnable that hides the sediment and gain-loss menus, then shows both again only when the
 * active basin has sediment enabled, so the two menus always share visibility.
 */
package app.gui;

import hms.model.basin.Basin;

class ButtonVisibilityUpdater implements Runnable {
	final MainFrame2 frame;

	ButtonVisibilityUpdater(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.sedimentMenu.setVisible(false);
		frame.gainLossMenu.setVisible(false);
		if (frame.basinView() != null) {
			Basin basin = frame.basinView().basin();
			if (basin != null && frame.isBasinActive()) {
				if (basin.isSedimentEnabled()) {
					frame.sedimentMenu.setVisible(true);
					frame.gainLossMenu.setVisible(true);
				}
			}
		}
	}
}
