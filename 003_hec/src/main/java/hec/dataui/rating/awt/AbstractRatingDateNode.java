package hec.dataui.rating.awt;

import hec.data.usgsRating.RatingModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import rma.swing.tree.RmaTreeModel;

/**
 * A tree node showing a date of a rating (such as its effective date) as "label: date". Its one
 * child edits the date; an edit is handed to the rating by setProxyDate. Long.MIN_VALUE stands
 * for no date.
 */
abstract class AbstractRatingDateNode extends AbstractRatingNode {
	/** the date shown, in milliseconds; Long.MIN_VALUE when there is none */
	long _date;
	protected final String _label;

	AbstractRatingDateNode(RmaTreeModel treeModel, RatingModel rmodel, String label, long date,
			boolean canEdit) {
		super(treeModel, rmodel);
		_label = label;
		_date = date;
		add(new AbstractRatingDateNodeEditor(this, treeModel, rmodel, canEdit));
		fillDateNode();
	}

	/** Gives the date to the rating this node shows. */
	protected abstract void setProxyDate(long date);

	/** The date as ddMMMyyyy HHmm in the rating time zone, or "" when there is none. */
	public String getFormattedDate() {
		if (_date == Long.MIN_VALUE) {
			return "";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy HHmm");
		dateFormat.setTimeZone(RatingTimeZones.getRatingTimeZone());
		return dateFormat.format(new Date(_date));
	}

	/** Shows the label and the current date, and tells the tree. */
	void fillDateNode() {
		setUserObject(_label + ": " + getFormattedDate());
		if (_treeModel != null) {
			_treeModel.nodeChanged(this);
		}
	}
}
