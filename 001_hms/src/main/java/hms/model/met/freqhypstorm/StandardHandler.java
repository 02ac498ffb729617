package hms.model.met.freqhypstorm;

import hms.model.met.MetSubbasin;

/**
 * Precipitation handler whose computation produces nothing.
 */
public class StandardHandler extends PrecipElement {

	/**
	 * Constructor
	 * 
	 * @param units
	 *            int
	 * @param basin
	 *            MetSubbasin
	 */
	public StandardHandler( int units, MetSubbasin basin ) {
		super( units, basin );
	}

	/**
	 * Clone Constructor
	 * 
	 * @param source
	 *            PrecipElement
	 * @param basin
	 *            MetSubbasin
	 */
	public StandardHandler( PrecipElement source, MetSubbasin basin ) {
		super( source, basin );
	}

	/**
	 * @see hms.model.met.freqhypstorm.PrecipElement#computePrecipitation(double)
	 */
	public int computePrecipitation( double scale ) {
		// Always 0 whatever the scale, so computeFirst moves on to the next element and never
		// stops on this one.
		return 0;
	}

}
