package hec2.plugin.selfcontained;

import java.util.List;

import javax.swing.Action;

/**
 * Interface for plugins that can provide their own actions into
 * various UI menus (e.g. ContentTree).
 */
public interface SelfContainedPlugin {

	/**
	 * The returned actions are offered in the content tree menus.
	 */
	public List<Action> getActions();
}
