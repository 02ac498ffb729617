/*
 * JPanel that asks its layout for a preferred size on the first request and returns that same
 * Dimension on every later call, so adding content afterwards does not change the reported size.
 */
package hec.client;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class CachedSizePanel extends JPanel {
	Dimension preferredSize = null;
	final RunTreeContainer owner;

	CachedSizePanel(RunTreeContainer owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	// the preferred size is computed once and then cached
	@Override
	public Dimension getPreferredSize() {
		// Null means the size has not been computed yet; nothing in this class resets it.
		if (preferredSize == null) {
			preferredSize = super.getPreferredSize();
		}
		return preferredSize;
	}
}
