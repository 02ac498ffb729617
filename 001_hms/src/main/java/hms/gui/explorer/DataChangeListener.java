package hms.gui.explorer;

import java.util.ArrayList;
import java.util.List;

import hms.model.basin.BasinElement3;
import hms.model.data.DataRegistrant;

public class DataChangeListener extends DataRegistrant {
	private ExplorerPanel explorer;

	/**
	 * Constructor
	 * 
	 * @param explorer
	 */
	public DataChangeListener(ExplorerPanel explorer) {
		super();
		this.explorer = explorer;
	}

	/**
	 * Release references which enable garbage collection.
	 */
	@Override
	public void unregister() {
		super.unregister();
		this.explorer = null;
	}

	/**
	 * Watch for changes to basins in a list. Changes raised by the explorer
	 * panel itself are ignored; otherwise the names of the changed elements
	 * are passed on to the explorer panel.
	 */
	@Override
	public void onBasinsChanged(BasinElement3[] changedBasins, Class source) {
		try {
			// Only a source other than ExplorerPanel is forwarded. A null source or array throws
			// and is swallowed, and an empty array sends an empty list.
			if (0 != source.getName().compareTo(ExplorerPanel.class.getName())) {
				final List names = new ArrayList(changedBasins.length);
				for (int i = 0; i < changedBasins.length; i++) {
					names.add(changedBasins[i].getName());
				}
				this.explorer.updateSelection(names);
			}
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
