package hec.dssgui;

import java.awt.event.ActionEvent;
import java.util.Observable;

public class BrowseDSS extends ListSelection {
	
	Object _parent;

	/**
 * Constructs the browser for the given parent.
 */
public BrowseDSS(Object parent, String title, boolean isTimeSeries) {
	super(title, 1, false, isTimeSeries);
	_parent = parent;
	
}


	/**
	 * Handles updates from an observable and forwards the add and replace
	 * pathname actions to the parent.
	 * @param obs the observable that triggered the event
	 * @param obj the object that the observable sent; may be any type 
	 *        dependent on the observable.
	 */
	public void update(Observable obs, Object obj) {
		// The base class handles the event first, and only then are add and replace forwarded.
		super.update(obs, obj);
		ActionEvent ev;
		String evName;
		if(obj instanceof ActionEvent) {
			ev = (ActionEvent)obj;
			evName = ev.getActionCommand();
			if("addPathnames".compareTo(evName) == 0) {
				DataReferenceSet ds = getSelectionList();
				// A parent that is not an IBrowseDSSParent receives nothing, although the
				// selection is still read.
				if(_parent instanceof IBrowseDSSParent)
					((IBrowseDSSParent)_parent).addPathnames(ds);
			} else if("replacePathnames".compareTo(evName) == 0) {
				DataReferenceSet ds = getSelectionList();
				if(_parent instanceof IBrowseDSSParent)
					((IBrowseDSSParent)_parent).replacePathnames(ds);
			}
		} 
	}
}
