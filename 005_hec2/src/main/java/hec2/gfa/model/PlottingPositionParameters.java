package hec2.gfa.model;

import java.io.Serializable;

/**
 * How plotting positions are computed: the formula, and for another formula its constants A and
 * B in (i - A) / (n + 1 - A - B). Weibull by default.
 */
public class PlottingPositionParameters implements Serializable
{
	private static final long serialVersionUID = 1L;

	private PlottingPositionType _plottingPositionType = PlottingPositionType.WEIBULL;
	private double _ppConstantA;
	private double _ppConstantB;

	public PlottingPositionParameters()
	{
	}

	public PlottingPositionParameters(PlottingPositionParameters other)
	{
		_plottingPositionType = other._plottingPositionType;
		_ppConstantA = other._ppConstantA;
		_ppConstantB = other._ppConstantB;
	}

	public PlottingPositionType getPlottingPositionType() { return _plottingPositionType; }
	public void setPlottingPositionType(PlottingPositionType type) { _plottingPositionType = type; }
	public double getPpConstantA() { return _ppConstantA; }
	public void setPpConstantA(double a) { _ppConstantA = a; }
	public double getPpConstantB() { return _ppConstantB; }
	public void setPpConstantB(double b) { _ppConstantB = b; }
}
