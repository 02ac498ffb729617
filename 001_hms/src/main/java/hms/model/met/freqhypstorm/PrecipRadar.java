package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;

import hms.model.data.DataManager;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SCS storm method: a 24-hour storm of the given total depth, spread over the day by
 * the cumulative distribution of the chosen SCS storm type (I, IA, II or III), starting
 * at the run start. Each subbasin gets the same hyetograph.
 */
public class PrecipRadar extends MetMethod {

	/** Hours at which the cumulative fractions below are given. */
	private static final double[] HOURS = { 0.0, 2.0, 4.0, 6.0, 7.0, 8.0, 8.5, 9.0, 9.5, 9.75,
		10.0, 10.5, 11.0, 11.5, 11.75, 12.0, 12.5, 13.0, 13.5, 14.0, 16.0, 20.0, 24.0 };

	/** Cumulative fraction of the storm depth at each of HOURS, for types I, IA, II and III. */
	private static final double[] TYPE_I = { 0.0, 0.035, 0.076, 0.125, 0.156, 0.194, 0.219, 0.254,
		0.303, 0.362, 0.515, 0.583, 0.624, 0.654, 0.669, 0.682, 0.706, 0.727, 0.748, 0.767, 0.830,
		0.926, 1.0 };
	private static final double[] TYPE_IA = { 0.0, 0.050, 0.116, 0.206, 0.268, 0.480, 0.520, 0.550,
		0.577, 0.589, 0.601, 0.624, 0.645, 0.664, 0.674, 0.683, 0.701, 0.719, 0.736, 0.753, 0.816,
		0.919, 1.0 };
	private static final double[] TYPE_II = { 0.0, 0.022, 0.048, 0.080, 0.098, 0.120, 0.133, 0.147,
		0.163, 0.172, 0.181, 0.204, 0.235, 0.283, 0.357, 0.663, 0.735, 0.772, 0.799, 0.820, 0.880,
		0.952, 1.0 };
	private static final double[] TYPE_III = { 0.0, 0.020, 0.043, 0.072, 0.089, 0.115, 0.130, 0.148,
		0.167, 0.178, 0.189, 0.216, 0.250, 0.298, 0.339, 0.500, 0.702, 0.751, 0.785, 0.811, 0.886,
		0.957, 1.0 };

	private HecDouble stormDepth;
	private StormType stormType;

	public PrecipRadar( MeteorologyManager model ) {
		super( model ) ;
		stormDepth = new HecDouble();
		stormType = StormType.TYPE_II;
	}

	public PrecipRadar( PrecipRadar source, MeteorologyManager model ) {
		super( source, model ) ;
		stormDepth = new HecDouble( source.stormDepth );
		stormType = source.stormType;
	}

	public PrecipMethod getType() {
		return PrecipMethod.SCS ;
	}

	public synchronized HecDouble getStormDepth() {
		return new HecDouble( stormDepth );
	}

	public synchronized void setStormDepth( HecDouble depth ) {
		if ( stormDepth.equals( depth ) )
			return ;
		stormDepth = new HecDouble( depth );
		setModified( true ) ;
		setEnabledAll( true ) ;
		List list = copyObservers() ;
		for ( Iterator i = list.iterator(); i.hasNext(); ) {
			Object o = i.next() ;
			if ( o instanceof ComponentAdapter )
				((ComponentAdapter)o).onParameterChanged( null ) ;
		}
	}

	public synchronized StormType getStormType() {
		return stormType;
	}

	public void setStormType( String name ) {
		setStormType( StormType.parse( name ) ) ;
	}

	public synchronized void setStormType( StormType type ) {
		if ( stormType.equals( type ) )
			return ;
		stormType = type ;
		setModified( true ) ;
		setEnabledAll( true ) ;
		List list = copyObservers() ;
		for ( Iterator i = list.iterator(); i.hasNext(); ) {
			Object o = i.next() ;
			if ( o instanceof ComponentAdapter )
				((ComponentAdapter)o).onStormTypeChanged( type ) ;
		}
	}

	private List copyObservers() {
		synchronized ( observers ) {
			return new ArrayList( observers ) ;
		}
	}

	/**
	 * The cumulative fraction of the storm fallen after the given hours, interpolated in
	 * the table of the storm type; 1 from 24 hours on.
	 */
	public static double cumulativeFraction( StormType type, double hours ) {
		double[] table = TYPE_II ;
		if ( StormType.TYPE_I.equals( type ) )
			table = TYPE_I ;
		else if ( StormType.TYPE_IA.equals( type ) )
			table = TYPE_IA ;
		else if ( StormType.TYPE_III.equals( type ) )
			table = TYPE_III ;
		if ( hours <= 0.0 )
			return 0.0 ;
		if ( hours >= 24.0 )
			return 1.0 ;
		int i = 1 ;
		while ( HOURS[i] < hours )
			i++ ;
		double f = ( hours - HOURS[i - 1] ) / ( HOURS[i] - HOURS[i - 1] ) ;
		return table[i - 1] + f * ( table[i] - table[i - 1] ) ;
	}

	/**
	 * The storm as depths per interval: element 0 is the run start and holds 0, element
	 * i the depth that falls in interval i.
	 */
	public static double[] hyetograph( double depth, StormType type, int intervalMinutes, int count ) {
		double[] values = new double[count] ;
		for ( int i = 1; i < count; i++ ) {
			double end = i * intervalMinutes / 60.0 ;
			double start = ( i - 1 ) * intervalMinutes / 60.0 ;
			values[i] = depth * ( cumulativeFraction( type, end ) - cumulativeFraction( type, start ) ) ;
		}
		return values ;
	}

	public synchronized PrecipElement createHandler( MetSubbasin basin ) {
		return new HyetographPrecip( getPartCount(), basin ) ;
	}

	public synchronized PrecipElement createHandler( PrecipElement source, MetSubbasin basin ) {
		return new HyetographPrecip( (HyetographPrecip)source, basin ) ;
	}

	/** The method has no grid, so the label is not used. */
	public void setLabel( String label ) { }

	/** Loads the storm into the hyetograph of each active subbasin in the list. */
	@Override
	public int compute( List list, String type ) {
		int interval = DataManager.getIntervalMinutes() ;
		int count = 24 * 60 / interval + 1 ;
		// The depth is given in the model's units; the subbasins take millimetres.
		double depth = getStormDepth().value() * ( getUnitSystem() == 1 ? 25.4 : 1.0 ) ;
		double[] values = hyetograph( depth, getStormType(), interval, count ) ;
		for ( Iterator it = list.iterator(); it.hasNext(); ) {
			PrecipElement element = ((MetSubbasin)it.next()).getPrecipitation() ;
			if ( element.isActiveFor( type ) ) {
				int status = ((HyetographPrecip)element).loadValues( values, count ) ;
				if ( status != 0 )
					return status ;
			}
		}
		enabled = false ;
		return 0 ;
	}

	@Override
	public synchronized int writeParameters( PrintWriter writer ) {
		// A block of its own, as the met file reader reads each method's parameters.
		writer.println() ;
		writer.println( "Precip Method Parameters: " + getType().toString() ) ;
		if ( stormDepth.isDefined() )
			writer.println( "     Storm Depth: " + stormDepth.toString() ) ;
		writer.println( "     Storm Type: " + stormType.toString() ) ;
		writer.println( "End:" ) ;
		return super.writeParameters( writer ) ;
	}
}
