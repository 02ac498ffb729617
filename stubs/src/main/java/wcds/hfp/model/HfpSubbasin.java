/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hfp.model;

/**
 * A subbasin of the basin model with the loss, transform and baseflow parameters the host
 * shows.
 */
public class HfpSubbasin extends HfpBasinElement
{
	private static final long serialVersionUID = 1L;

	private double _area;
	private double _constantLossRate;
	private double _initialDeficit;
	private double _recoveryRateFactor;
	private double _timeOfConcentration;
	private double _storageCoefficient;
	private String _baseflowMethod;
	private double _recessionConstant;
	private double _recessionThreshold;
	private double _flowAreaRatio;

	public HfpSubbasin(String name)
	{
		super(name);
	}

	public double getArea() { return _area; }
	public void setArea(double area) { _area = area; }
	public double getConstantLossRate() { return _constantLossRate; }
	public void setConstantLossRate(double rate) { _constantLossRate = rate; }
	public double getInitialDeficit() { return _initialDeficit; }
	public void setInitialDeficit(double deficit) { _initialDeficit = deficit; }
	public double getRecoveryRateFactor() { return _recoveryRateFactor; }
	public void setRecoveryRateFactor(double factor) { _recoveryRateFactor = factor; }
	public double getTimeOfConcentration() { return _timeOfConcentration; }
	public void setTimeOfConcentration(double hours) { _timeOfConcentration = hours; }
	public double getStorageCoefficient() { return _storageCoefficient; }
	public void setStorageCoefficient(double hours) { _storageCoefficient = hours; }
	public String getBaseflowMethod() { return _baseflowMethod; }
	public void setBaseflowMethod(String method) { _baseflowMethod = method; }
	public double getRecessionConstant() { return _recessionConstant; }
	public void setRecessionConstant(double constant) { _recessionConstant = constant; }
	public double getRecessionThreshold() { return _recessionThreshold; }
	public void setRecessionThreshold(double threshold) { _recessionThreshold = threshold; }
	public double getFlowAreaRatio() { return _flowAreaRatio; }
	public void setFlowAreaRatio(double ratio) { _flowAreaRatio = ratio; }
}
