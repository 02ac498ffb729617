/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hfp.model;

import java.io.Serializable;

/**
 * An element where computed flow is blended with observed flow, and how.
 */
public class BlendLocation implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _name;
	private String _blendMethod;
	private double _taperTime;

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public String getBlendMethod() { return _blendMethod; }
	public void setBlendMethod(String method) { _blendMethod = method; }
	public double getTaperTime() { return _taperTime; }
	public void setTaperTime(double taperTime) { _taperTime = taperTime; }
}
