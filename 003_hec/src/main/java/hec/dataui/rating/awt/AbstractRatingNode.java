package hec.dataui.rating.awt;

import hec.data.usgsRating.RatingModel;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.tree.RmaTreeModel;

/**
 * A node of the rating editor's tree: it knows its tree model and the ratings it shows, gives
 * the component that edits it and reads the edited value back, and fills its popup menu.
 */
abstract class AbstractRatingNode extends DefaultMutableTreeNode {
	protected final RmaTreeModel _treeModel;
	protected final RatingModel _ratingModel;

	AbstractRatingNode(RmaTreeModel treeModel, RatingModel rmodel) {
		super();
		_treeModel = treeModel;
		_ratingModel = rmodel;
	}

	/** The component that edits this node. */
	public abstract Component getEditorComponent();

	/** Takes the edits from the editor component; returns the node's new value. */
	public abstract Object getEditorValue();

	/** Adds this node's items to a popup menu. */
	protected abstract void buildPopupMenu(JPopupMenu pm, IRatingEditorNodeActions actions);
}
