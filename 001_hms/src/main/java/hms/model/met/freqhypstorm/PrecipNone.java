package hms.model.met.freqhypstorm;

import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

/**
 * Meteorology method that produces no precipitation.
 */
public class PrecipNone extends MetMethod {

	/**
	 * Constructor that sets variable initial values.
	 * 
	 * @param model
	 *            reference to model
	 */
	public PrecipNone( MeteorologyManager model ) {
		super( model );
	}

	/**
	 * @see hms.model.met.freqhypstorm.MetMethod#getType()
	 */
	public PrecipMethod getType() {
		return PrecipMethod.NONE ;
	}

	/**
	 * @see hms.model.met.freqhypstorm.MetMethod#createHandler(hms.model.met.MetSubbasin)
	 */
	public synchronized PrecipElement createHandler( MetSubbasin basin ) {
		// The handler's first argument is the model's unit system value, taken through
		// getPartCount.
		return new StandardHandler( getPartCount(), basin );
	}

	/**
	 * @see hms.model.met.freqhypstorm.MetMethod#createHandler(hms.model.met.freqhypstorm.PrecipElement,
	 *      hms.model.met.MetSubbasin)
	 */
	public synchronized PrecipElement createHandler( PrecipElement source, MetSubbasin basin ) {
		// source must be a StandardHandler, or the cast throws ClassCastException; the copy's rank
		// is then taken from the basin type.
		PrecipElement e = new StandardHandler( (StandardHandler)source, basin );
		e.setRank( basin.getUnitSystem() ); 
		return e;
	}

	/**
	 * @see hms.model.met.freqhypstorm.MetMethod#setLabel(java.lang.String)
	 */
	public void setLabel( String label ) { 
		// The label is ignored because this method has no grid to name.
		return ; 
	}

}
