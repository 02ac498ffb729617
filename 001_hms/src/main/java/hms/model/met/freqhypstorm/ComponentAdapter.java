package hms.model.met.freqhypstorm;

import hms.ParameterValue;

/**
 * 
 * <p>
 * Title: ComponentAdapter
 * </p>
 * <p>
 * Description: Director handler for radar method.
 * </p>
 */
public class ComponentAdapter extends MetListener2 {

	/**
	 * Constructor.
	 * 
	 * @param radar
	 *            PrecipRadar
	 */
	public ComponentAdapter( PrecipRadar radar ) {
		// The observer registers with the radar method through the MetListener2 constructor; both
		// change handlers ignore their arguments.
		super( radar ) ;
	}

	/**
	 * Handler for parameter change.
	 * 
	 * @param value
	 *            ParameterValue
	 */
	public void onParameterChanged( ParameterValue value ) { return ;
	}

	/**
	 * Handler for storm type change.
	 * 
	 * @param method
	 *            StormType
	 */
	public void onStormTypeChanged( StormType method ) { return ; }

}
