package hec.gfx2d;

/**
 * Edits the scale of a probability axis: only whether it runs reversed, since its limits are
 * the fixed probabilities of the axis.
 */
public class ProbabilityScalePropertiesPanel extends G2dScalePropertiesPanel
{
	public ProbabilityScalePropertiesPanel()
	{
		super();
		_defaultLimits.setEnabled(false);
	}
}
