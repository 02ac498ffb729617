package hms.model.basin.hydraulics;

import hms.model.basin.BasinElement3;

import java.io.PrintWriter;

/**
 * A hydraulic structure that a reservoir adds to its outflow structures one by one (orifices,
 * culverts), each computed as a HydraulicComponent.
 */
public abstract class HydraulicElement extends HydraulicComponent {

	public HydraulicElement(BasinElement3 owner) {
		super(owner);
	}

	public HydraulicElement(HydraulicElement other, BasinElement3 owner) {
		super(other, owner);
	}

	/** Opens the element's block: its kind and whether it is a main or an auxiliary outlet. */
	@Override
	public void writeSummary(PrintWriter writer) {
		writer.println();
		writer.println("     Conduit: " + getType().toString());
		writer.println("     Conduit Outlet: " + (isActive() ? "Auxiliary" : "Main"));
	}
}
