package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.project.ComponentType;

/**
 * An observer of the open basin: each element added to or removed from it gains or loses its
 * node in the project tree, and each reservoir its entry in the explorer, as the elements present
 * when the basin opened did; a renamed element's node takes its new name.
 */
public class BasinEventListener extends BasinListenerAdapter {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public BasinEventListener(Basin basin, ExplorerPanel explorer) {
		super(basin);
		this.explorer = explorer;
	}

	/**
	 * The name of the basin listened to, or null once detached.
	 */
	public String getBasinName() {
		Basin basin = getBasin();
		return (basin == null) ? null : basin.name();
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void onElementAdded(BasinElement3 element) {
		super.onElementAdded(element);
		try {
			Basin basin = getBasin();
			if (basin.getElements(ComponentType.RESERVOIR).contains(element)) {
				this.explorer.addBasinEntry(basin, element);
			}
			this.explorer.refreshBasinElement(element.getName());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onRenamed(String oldName, String newName) {
		try {
			this.explorer.renameBasinNode(getBasin(), oldName, newName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onElementRemoved(BasinElement3 element) {
		super.onElementRemoved(element);
		try {
			this.explorer.removeBasinEntry(getBasin(), element);
			this.explorer.showBasinNode(getBasin().name(), element.getName());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
