package hec.map.streamAlignment;

import hec.map.appInterface.MapApplicationModule;

/**
 * A map program module that edits a shared stream alignment; it takes the alignment's write lock
 * when it starts editing its configuration.
 */
public interface StreamModule extends MapApplicationModule
{
	/** Starts (true) or ends (false) editing, taking or giving back the write lock. */
	void editConfiguration(boolean edit);
}
