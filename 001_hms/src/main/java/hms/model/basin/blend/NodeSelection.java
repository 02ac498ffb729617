package hms.model.basin.blend;

import hms.ParameterValue;

/**
 * Listener of a linear taper blend: besides the shared blend parameters it hears of changes to
 * the taper duration. Like BlendListener, each notification does nothing unless overridden.
 */
public class NodeSelection extends BlendListener {

	public void taperDurationChanged(ParameterValue value) {}
}
