package hec.gageInterp;

import hec.gui.AbstractEditorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager2;

/**
 * Panel whose setEnabled applies to all of its descendants, recursively.
 */
public abstract class EnableAwarePanel extends AbstractEditorPanel {
	public EnableAwarePanel(LayoutManager2 layout) {
		super(layout);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setChildrenEnabled(getComponents(), enabled);
	}

	private void setChildrenEnabled(Component[] comps, boolean enabled) {
		for (int i = 0; i < comps.length; i++) {
			setComponentEnabled(comps[i], enabled);
			// Every Swing component is a Container, so the recursion goes down to every level of
			// the component tree, except below an EnableAwarePanel, which sets its own descendants.
			if (comps[i] instanceof Container
					&& !(comps[i] instanceof EnableAwarePanel)) {
				setChildrenEnabled(((Container) comps[i]).getComponents(),
						enabled);
			}
		}
	}

	/**
	 * Override this to exclude or change how individual components are enabled.
	 */
	protected void setComponentEnabled(Component comp, boolean enabled) {
		comp.setEnabled(enabled);
	}
}
