package hec2.gfa.model;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Which skew a curve adopts (weighted by default), the regional skew and its mean square error,
 * and how the adopted skew is rounded.
 */
public class SkewParameters implements Serializable
{
	private static final long serialVersionUID = 1L;

	private SkewType _skewType = SkewType.WEIGHTED;
	private double _regionalSkew;
	private double _regionalSkewMSE;
	private boolean _roundAdoptedSkew;
	private boolean _roundSkewToTenth;
	private int _numberSkewDecimalPlaces = 2;

	public SkewParameters()
	{
	}

	public SkewParameters(SkewParameters other)
	{
		_skewType = other._skewType;
		_regionalSkew = other._regionalSkew;
		_regionalSkewMSE = other._regionalSkewMSE;
		_roundAdoptedSkew = other._roundAdoptedSkew;
		_roundSkewToTenth = other._roundSkewToTenth;
		_numberSkewDecimalPlaces = other._numberSkewDecimalPlaces;
	}

	public SkewType getSkewType() { return _skewType; }
	public void setSkewType(SkewType type) { _skewType = type; }
	public double getRegionalSkew() { return _regionalSkew; }
	public void setRegionalSkew(double skew) { _regionalSkew = skew; }
	public double getRegionalSkewMSE() { return _regionalSkewMSE; }
	public void setRegionalSkewMSE(double mse) { _regionalSkewMSE = mse; }
	public boolean isRoundAdoptedSkew() { return _roundAdoptedSkew; }
	public void setRoundAdoptedSkew(boolean round) { _roundAdoptedSkew = round; }
	public boolean isRoundSkewToTenth() { return _roundSkewToTenth; }
	public void setRoundSkewToTenth(boolean round) { _roundSkewToTenth = round; }
	public int getNumberSkewDecimalPlaces() { return _numberSkewDecimalPlaces; }
	public void setNumberSkewDecimalPlaces(int places) { _numberSkewDecimalPlaces = places; }

	/** Adds the skew settings to a data set's results element. */
	public void saveResultsContent(Element dataSet)
	{
		dataSet.addContent(new Element("SkewType").setText(_skewType.name()));
		if (_skewType == SkewType.REGIONAL || _skewType == SkewType.WEIGHTED) {
			dataSet.addContent(new Element("RegionalSkew").setText(Double.toString(_regionalSkew)));
			dataSet.addContent(new Element("RegionalSkewMSE").setText(Double.toString(_regionalSkewMSE)));
		}
	}
}
