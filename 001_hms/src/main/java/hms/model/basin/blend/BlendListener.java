package hms.model.basin.blend;

import hms.ParameterValue;

/**
 * Listener of a blend calculator, with the callbacks the calculator sends; subclasses override
 * the changes they need.
 */
public class BlendListener {

	public void blendChanged() {}

	public void missingAllowedChanged(ParameterValue value) {}

	public void maxTimeSpanChanged(ParameterValue value) {}
}
