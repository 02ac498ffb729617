/*
 * Base class for the per-kind border option panels. It holds the edited border returned by
 * getValue, and borderChanged replaces that border and fires a "border" change with the old and
 * new values.
 */
package hec.webedit.client;

import javax.swing.border.Border;

public abstract class BorderOptionsPanel extends WebEditCustomEditor {
	protected Border border;
	public void borderChanged(Border b) {
		Border oldBorder = border;
		border = b;
		support.firePropertyChange("border", oldBorder, b);
	}
	@Override
	public Object getValue() {
		return border;
	}
	@Override
	public String getAsText() {
		return null;
	}
	@Override
	public String getJavaInitializationString() {
		return null;
	}
}
