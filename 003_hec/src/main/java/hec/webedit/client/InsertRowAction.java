/*
 * A Swing action that asks its WebEditTable to insert a row each time it is performed.
 */
package hec.webedit.client;

public class InsertRowAction extends javax.swing.AbstractAction {
	WebEditTable parent = null;

	public InsertRowAction() {
		super();
	}

	public InsertRowAction(WebEditTable t) {
		setWebEditTable(t);
	}

	public void setWebEditTable(WebEditTable t) {
		parent = t;
	}

	public WebEditTable getWebEditTable() {
		return parent;
	}

	public void actionPerformed(java.awt.event.ActionEvent ab) {
		// The table has to be set by the one-argument constructor or by setWebEditTable first;
		// otherwise this throws NullPointerException.
		parent.insertRow();

	}
}
