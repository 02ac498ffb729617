package hms.model.met.freqhypstorm;

/**
 * 
 * <p>
 * Title: MetListener2
 * </p>
 * <p>
 * Description: Observer attached to a meteorology method.
 * </p>
 */
public class MetListener2 {
	/**
	 * Reference to finalized Component.
	 */
	protected MetMethod component ;

	/**
	 * Create and initialize attachment for component.
	 * 
	 * @param component
	 *            MetMethod Meteorology component being observed.
	 */
	public MetListener2( MetMethod component ) {
		// Registers itself during construction, so component must not be null; from here on the
		// observer list holds this instance.
		this.component = component ;
		component.addObserver( this ) ;
	}

	/**
	 * Exit handler.
	 */
	public void detach( ) {
		// After the first call component is null, so a repeated detach ends in the caught
		// NullPointerException and does nothing.
		try {
			component.removeObserver( this ) ;
			component = null ;
		}
		catch ( NullPointerException ex0 ) {
			return ;
		}
	}

	/**
	 * Handler for run start.
	 */
	public void onBegin( ) { return ; }

	/**
	 * Handler for run end.
	 */
	public void onEnd( ) {  return ; }
}
