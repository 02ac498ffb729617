package hms.model.basin;

import hms.model.basin.diversion.DiversionMethod;

/**
 * Listener attached to a diversion, with the diversion's own callbacks besides those of every
 * element; subclasses override the changes they need.
 */
public class BasinElementListener extends BasinComponent {

	public BasinElementListener(Diversion diversion) {
		super(diversion);
	}

	public Diversion getDiversion() {
		return (Diversion) getElement();
	}

	/** The diversion's link to the element it diverts to changed. */
	public void onConnectionChange(ConnectionEvent connection) {}

	/** The diversion method changed. */
	public void onMethodChange(DiversionMethod method) {}

	/** The diverter was replaced; the method is the old one. */
	public void onDiverterChanged(DiversionMethod oldMethod) {}

	public void onDiversionChanged(Diversion diversion) {}

	public void onMethodChanged(DiversionMethod method) {}
}
