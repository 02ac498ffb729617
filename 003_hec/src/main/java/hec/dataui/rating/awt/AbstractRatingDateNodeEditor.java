package hec.dataui.rating.awt;

import hec.data.usgsRating.RatingModel;

import java.awt.Component;
import java.util.Date;

import javax.swing.JPopupMenu;

import rma.swing.tree.RmaTreeModel;

/**
 * Abstract rating table node date editor.
 */
class AbstractRatingDateNodeEditor extends AbstractRatingNode {
	DateTimePanel _editor;
	final AbstractRatingDateNode owner;
	final boolean canEdit;

	/**
	 * Create an AbstractRatingDateNodeEditor object. Holds the Rating node, and
	 * editor panel.
	 */
	AbstractRatingDateNodeEditor(AbstractRatingDateNode owner,
			RmaTreeModel treeModel, RatingModel rmodel, boolean canEdit) {
		super(treeModel, rmodel);
		this.owner = owner;
		this.canEdit = canEdit;
	}

	/**
	 * Accesses the editor component.
	 */
	public Component getEditorComponent() {
		// The panel is built once and then reloaded from the owner on every call.
		if (_editor == null) {
			_editor = new DateTimePanel(owner, canEdit);
		}
		if (owner._date == Long.MIN_VALUE)
			_editor.setValue(null); //empty
		else  _editor.setValue(new Date(owner._date));
		return _editor;
	}

	/**
	 * Reads user changes from the editor.
	 */
	public Object getEditorValue() {
		if (_editor == null)
			return null;

		// A blank or unparseable entry sets the date to the no-date marker, Long.MIN_VALUE. The
		// proxy date and the date node are updated before the formatted text is returned.
		Date date = _editor.getValue();
		if (date == null) 
			owner._date = Long.MIN_VALUE;
		else owner._date = date.getTime();
		owner.setProxyDate(owner._date);
		owner.fillDateNode();
		return owner.getFormattedDate();
	}


	protected void buildPopupMenu(JPopupMenu pm, IRatingEditorNodeActions actions) {
		owner.buildPopupMenu(pm, actions);
	}

}
