package hms.model.basin;

/**
 * Listener of a soil moisture unit, registered with the unit when made. The unit reports a new
 * name or any other change; subclasses override nameChanged and changed.
 */
public class UnitListener {

	protected SoilMoistureUnit unit;

	public UnitListener(SoilMoistureUnit unit) {
		this.unit = unit;
		if (unit != null)
			unit.addListener(this);
	}

	public void detach() {
		if (unit != null)
			unit.removeListener(this);
		unit = null;
	}

	public void onNameChanged(String name) {
		nameChanged(name);
	}

	public void onChanged() {
		changed();
	}

	public void nameChanged(String name) {}

	public void changed() {}
}
