/*
 * Holds the user's choice of the skew a frequency curve adopts, the regional skew with its mean
 * square error, and how the adopted skew is rounded. Sample.computeWeightedSkew reads all of them,
 * checking the tenth rounding before the decimal-place rounding. The copy constructor duplicates
 * every setting, and saveResultsContent and loadResultContent move them to and from a JDOM
 * element, keeping a value whose child is missing.
 */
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
	/**
	 * Both default to 0. With a regional MSE of 0, Sample's weighted skew becomes (0·G + MSE(G)·R)
	 * / MSE(G) = R, the regional skew.
	 */
	private double _regionalSkew;
	private double _regionalSkewMSE;
	private boolean _roundAdoptedSkew;
	private boolean _roundSkewToTenth;
	/**
	 * Only used when the adopted skew is rounded but not to a tenth. With 2 places the scale is
	 * 100, so -0.237 becomes round(-23.7) / 100 = -0.24.
	 */
	private int _numberSkewDecimalPlaces = 2;

	public SkewParameters()
	{
	}

	/**
	 * Every field is a primitive or an enum constant, so the copy shares no mutable state with the
	 * original.
	 */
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

	/** Adds a SkewParameters element holding the skew settings to a data set's results element. */
	public void saveResultsContent(Element dataSet)
	{
		Element e = new Element("SkewParameters");
		// The enum name is written so that SkewType.valueOf can read it back.
		e.addContent(new Element("SkewType").setText(_skewType.name()));
		e.addContent(new Element("RegionalSkew").setText(Double.toString(_regionalSkew)));
		e.addContent(new Element("RegionalSkewMSE").setText(Double.toString(_regionalSkewMSE)));
		e.addContent(new Element("RoundAdoptedSkew").setText(Boolean.toString(_roundAdoptedSkew)));
		e.addContent(new Element("RoundSkewToTenth").setText(Boolean.toString(_roundSkewToTenth)));
		e.addContent(new Element("NumberSkewDecimalPlaces").setText(Integer.toString(_numberSkewDecimalPlaces)));
		dataSet.addContent(e);
	}

	/** Reads the settings back from a SkewParameters element; missing ones keep their values. */
	public void loadResultContent(Element e)
	{
		String t = e.getChildText("SkewType");
		if (t != null) {
			// valueOf throws IllegalArgumentException for a name that is not a SkewType constant.
			_skewType = SkewType.valueOf(t);
		}
		_regionalSkew = parse(e.getChildText("RegionalSkew"), _regionalSkew);
		_regionalSkewMSE = parse(e.getChildText("RegionalSkewMSE"), _regionalSkewMSE);
		t = e.getChildText("RoundAdoptedSkew");
		// Boolean.parseBoolean gives true only for "true", in any case; other text reads as false.
		_roundAdoptedSkew = t == null ? _roundAdoptedSkew : Boolean.parseBoolean(t);
		t = e.getChildText("RoundSkewToTenth");
		_roundSkewToTenth = t == null ? _roundSkewToTenth : Boolean.parseBoolean(t);
		// Parsed as a double and truncated by the cast, so "2.9" loads as 2.
		_numberSkewDecimalPlaces = (int) parse(e.getChildText("NumberSkewDecimalPlaces"), _numberSkewDecimalPlaces);
	}

	private static double parse(String text, double otherwise)
	{
		try {
			// A null or unparsable text returns the fallback instead of throwing.
			return text == null ? otherwise : Double.parseDouble(text);
		}
		catch (NumberFormatException ex) {
			return otherwise;
		}
	}
}
