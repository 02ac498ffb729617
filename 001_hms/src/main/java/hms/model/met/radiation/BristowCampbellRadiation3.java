package hms.model.met.radiation;

import hec.heclib.util.HecTime;

/**
 *   Per-cell short-wave radiation computed with the Bristow-Campbell method from the coefficients of the
 * controlling radiation and the cell's offset value.
 */
public class BristowCampbellRadiation3
  extends BasinRadiation
{
	/**
	 *  The hms.model.met.radiation.BristowCampbellCalculator object maintained by this radiation
	 */
	private BristowCampbellCalculator coefficients = null;

	/**
	 * The offset value passed to the calculator
	 */
	private double offset;

	/**
	 * Constructor.
	 *
	 * @param cell The instance of the basin element for which this radiation data will be maintained
	 */
	public BristowCampbellRadiation3(hms.model.basin.BasinCell cell)
	{
		super(cell);
	}

	/**
	 * Return the radiation method used to generate this data
	 *
	 * @return Bristow Campbell
	 */
	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.BRISTOW_CAMPBELL;
	}

	@Override
	public void updateFrom(hms.model.met.radiation.Radiation controller)
	{
		// Only Bristow-Campbell controllers supply coefficients. Any other method leaves the
		// calculator as it was, which may still be null.
		RadiationMethod type = controller.getMethod();
		switch (type)
		{
			case GRIDDED_BRISTOW_CAMPBELL:
			case BRISTOW_CAMPBELL:
			 loadCoefficients((BristowCampbellRadiation2) controller);
			 break;
		}

	}

	private void loadCoefficients(BristowCampbellRadiation2 r)
	{
		// A new calculator each time, replacing values set earlier through the setters.
		coefficients = new BristowCampbellCalculator();
		coefficients.setClearSkyTransmittance(r.getClearSkyTransmittanceParam().doubleValue());
		coefficients.setTemperatureRangeExponent(r.getTemperatureRangeExponentParam().doubleValue());

		// The basin's first and second values serve as latitude and longitude.
		coefficients.setLatitude(r.getBasinFirstValue());
		coefficients.setLongitude(r.getBasinSecondValue());
	}

	/**
	 * Sets the coefficients latitude and longitude values for this radiation object
	 *
	 * @param latitudeCoeff the latitude coefficient
	 * @param longitudeCoeff the longitude coefficient
	 */
	public void setCoefficients(double latitudeCoeff, double longitudeCoeff)
	{
		// The setters need a calculator, so updateFrom with a Bristow-Campbell controller must run
		// first.
		coefficients.setLatitude(latitudeCoeff);
		coefficients.setLongitude(longitudeCoeff);
	}

	public void setCoefficientA(double aCoeff)
	{
		coefficients.setClearSkyTransmittance(aCoeff);
	}

	public void setCoefficientB(double bCoeff)
	{
		coefficients.setTemperatureRangeExponent(bCoeff);
	}

	public void setOffset(double offsetValue)
	{
		offset = offsetValue;
	}

	@Override
	public double getValue()
	{
		HecTime dateTime = new HecTime(getBasin().getTime());
		// Integer division: a 60 minute step at 12:00 gives 11:30, while a 5 minute step moves
		// back only 2 minutes.
		dateTime.subtractMinutes(getBasin().getStepMinutes() / 2); // middle of the current step

		// The offset is 0 for cells whose grid value was missing.
		return coefficients.radiationFromRange(dateTime, offset);
	}

}
