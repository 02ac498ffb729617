/*
 * List for the add-user dialog whose scrollable viewport is always 200 pixels wide, keeping the
 * height that RmaJList computes.
 */
package hec.client;

import java.awt.Dimension;

import javax.swing.ListModel;

import rma.swing.RmaJList;

class UserList extends RmaJList {
	final AddUserJDialog owner;

	UserList(AddUserJDialog owner, ListModel model) {
		super(model);
		this.owner = owner;

	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = super.getPreferredScrollableViewportSize();
		d.width = 200;
		return d;
	}
}
