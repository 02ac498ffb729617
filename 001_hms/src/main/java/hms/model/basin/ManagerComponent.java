package hms.model.basin;

/**
 * A part that the basin manager serves: it registers with the manager when made and leaves it on
 * detach, which the manager also calls when it is disposed.
 */
public class ManagerComponent {
	protected BasinManager manager;

	public ManagerComponent(BasinManager manager) {
		this.manager = manager;
		if (manager != null)
			manager.addComponent(this);
	}

	public BasinManager getManager() {
		return manager;
	}

	public void detach() {
		if (manager != null)
			manager.removeComponent(this);
		manager = null;
	}
}
