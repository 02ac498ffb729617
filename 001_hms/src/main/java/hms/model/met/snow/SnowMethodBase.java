/*
 * Holds the temperature index snow method's parameters in one ElevationBandTables object and
 * forwards most queries and updates to it. Subbasin elements are built as TemperatureIndexSnow
 * objects that keep a reference to this method, and copies are built from the source element.
 * countRecords checks the parameters in a fixed order, reports each problem through ErrorProcessor
 * and returns the error count plus the superclass count. A parameter change runs updateAll and
 * then refreshes the observers that are snow state nodes. Several getters return the same
 * parameter under different names.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NumericValue;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * This class manages the parameter values for the snow temperature index
 * method.
 */
public class SnowMethodBase extends SnowComputation
{
	/**
	 * The parameter values of the temperature index method
	 */
	protected ElevationBandTables parameters;

	/**
	 * Constructor
	 * 
	 * @param basinModel
	 */
	public SnowMethodBase( MeteorologyManager basinModel )
	{
		// Java runs the superclass constructor first, so the inherited part is set up before
		// ElevationBandTables receives this method as its owner.
		super( basinModel );
		parameters = new ElevationBandTables( this );
		// default values
		parameters.setInterceptionCapacity( "10000" );
		parameters.setGroundMeltRate( "0.0" );
	}

	/**
	 * A new tables object is created from gc's tables with this method as owner. No defaults are
	 * applied, so the copy starts from gc.parameters and not from the values set in the other
	 * constructor.
	 */
	public SnowMethodBase( SnowMethodBase gc, MeteorologyManager basinModel )
	{
		super( gc, basinModel );
		parameters = new ElevationBandTables( gc.parameters, this );
	}

	@Override
	public void dispose()
	{
		// The tables are released first, then the inherited state.
		parameters.dispose();
		super.dispose();
	}

	@Override
	public SnowMethod getMethod()
	{
		// The parameter type enums for this method report the same TEMPERATURE_INDEX value from
		// method().
		return SnowMethod.TEMPERATURE_INDEX;
	}

	@Override
	public synchronized SnowElement createElement( MetSubbasin element )
	{
		// Each call builds a new TemperatureIndexSnow for the subbasin in the current unit system.
		// Because the method is synchronized, element creation cannot interleave with copyElement,
		// setStep or writeSummary on the same object.
		TemperatureIndexSnow ti = new TemperatureIndexSnow( getUnitSystem(), element, this );
        if ( ti == null )
        {
        	{
        		// The subbasin name is the message's only argument.
        		Object[] msgArgs = { element.getSubbasinName() };
        		ErrorProcessor.notifyError( 21000, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        	}
            return null;
        }
        
        return ti;
		
	}
		
	@Override
	public synchronized SnowElement copyElement( SnowElement element, MetSubbasin subbasin )
	{
		// The element is cast to TemperatureIndexSnow, so passing an element from another snow
		// method throws ClassCastException.
		SnowAccumulator element2 = new TemperatureIndexSnow(
				(TemperatureIndexSnow) element, subbasin, this );
        if ( element2 == null )
        {
        	{
        		Object[] msgArgs = { subbasin.getSubbasinName() };
        		ErrorProcessor.notifyError( 21000, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        	}
            return null;
        }
        
        // The copy takes the target subbasin's name.
        element2.setName( subbasin.getSubbasinName() );
		return element2;
	}

	@Override
	public boolean isReady()
	{
		return false;
	}

	/**
	 * The getters and setters from here to setElevationEvaporationTableName pass straight through
	 * to the tables object and add no checks of their own.
	 */
	public ParameterValue getBaseTemperatureTable()
	{
		return parameters.getBaseTemperature();
	}

	public ParameterValue getInterceptionCapacityTable()
	{
		return parameters.getInterceptionCapacity();
	}

	public ParameterValue getLapseRateTable()
	{
		return parameters.getLapseRate();
	}

	public ParameterValue getLiquidWaterCapacityTable()
	{
		return parameters.getLiquidWaterCapacity();
	}

	public ParameterValue getMeltRateTable()
	{
		return parameters.getMeltRate();
	}

	public ParameterValue getGroundMeltTable()
	{
		return parameters.getGroundMelt();
	}

	public ParameterValue getRainMeltTable()
	{
		return parameters.getRainMelt();
	}

	public ParameterValue getTreeLineElevation()
	{
		return parameters.getTreeLineElevation();
	}

	public ParameterValue getSnowRainTemperature()
	{
		return parameters.getSnowRainTemperature();
	}

	public ParameterValue getColdContentLimit()
	{
		return parameters.getColdContentLimit();
	}

	/**
	 * Despite its name, this returns the ground melt method code. That is the same int that
	 * countRecords compares with 1 and 2.
	 */
	public int getDryMeltLimit()
	{
		return parameters.getGroundMeltMethod();
	}

	public ParameterValue getGroundMeltRate()
	{
		return parameters.getGroundMeltRate();
	}

	public String getInterceptionPatternName()
	{
		return parameters.getInterceptionPatternName();
	}

	public String getGroundMeltPatternName()
	{
		return parameters.getGroundMeltPatternName();
	}

	public String getEvaporationPatternName()
	{
		return parameters.getEvaporationPatternName();
	}

	public String getMeltRatePatternName()
	{
		return parameters.getMeltRatePatternName();
	}

	public String getPercentPatternName()
	{
		return parameters.getPercentPatternName();
	}

	public String getMrAtiColdRateTableName()
	{
		return parameters.getMrAtiColdRateTableName();
	}

	public String getMrAtiMeltRateTableName()
	{
		return parameters.getMrAtiMeltRateTableName();
	}

	public String getElevationEvaporationTableName()
	{
		return parameters.getElevationEvaporationTableName();
	}

	public String getTemperatureEvaporationTableName()
	{
		return parameters.getTemperatureEvaporationTableName();
	}

	/**
	 * Each indexOf method passes the name to the matching lookup on the tables object. The int
	 * that comes back, including the value for an unknown name, is whatever the tables object
	 * returns.
	 */
	public int indexOfElevationTable( String name )
	{
		return parameters.indexOfElevationTable( name );
	}

	public int indexOfLiquidWaterCapacity( String name )
	{
		return parameters.indexOfLiquidWaterCapacity( name );
	}

	public int indexOfMeltRate( String name )
	{
		return parameters.indexOfMeltRate( name );
	}

	public int indexOfColdContentLimit( String name )
	{
		return parameters.indexOfColdContentLimit( name );
	}

	public int indexOfRainMelt( String name )
	{
		return parameters.indexOfRainMelt( name );
	}

	public int indexOfGroundMelt( String name )
	{
		return parameters.indexOfGroundMelt( name );
	}

	public int indexOfBaseTemperature( String name )
	{
		return parameters.indexOfBaseTemperature( name );
	}

	public int indexOfSnowRainTemperature( String name )
	{
		return parameters.indexOfSnowRainTemperature( name );
	}

	public int indexOfDryMeltLimit( String name )
	{
		return parameters.indexOfDryMeltLimit( name );
	}

	public int getTableIndex( int parameterIndex )
	{
		return parameters.getTableIndex( parameterIndex );
	}

	/**
	 * The elevation is passed as text, like the defaults in the constructor.
	 */
	public void setTreeLineElevation( String elevationString )
	{
		parameters.setTreeLineElevation( elevationString );
	}

	public void setInterceptionPatternName( String name )
	{
		parameters.setInterceptionPatternName( name );
	}

	public void setGroundMeltPatternName( String name )
	{
		parameters.setGroundMeltPatternName( name );
	}

	public void setEvaporationPatternName( String name )
	{
		parameters.setEvaporationPatternName( name );
	}

	public void setMeltRatePatternName( String name )
	{
		parameters.setMeltRatePatternName( name );
	}

	public void setPercentPatternName( String name )
	{
		parameters.setPercentPatternName( name );
	}

	public void setMrAtiColdRateTableName( String name )
	{
		parameters.setMrAtiColdRateTableName( name );
	}

	public void setMrAtiMeltRateTableName( String name )
	{
		parameters.setMrAtiMeltRateTableName( name );
	}

	public void setElevationEvaporationTableName( String table )
	{
		parameters.setElevationEvaporationTableName( table );
	}

	@Override
	public synchronized void setStep( int step )
	{
		// The tables get the new step before the superclass does, so they already hold it when the
		// inherited setStep runs.
		parameters.setStep( step );
		super.setStep( step );
	}

	/**
	 * Count the errors that exist within the snow method
	 * 
	 * @param utilizedDataSets the list of data set names that are used
	 * @return The number of errors in the snow method, in total.
	 */
	@Override
	public int countRecords( List utilizedDataSets )
	{
		// Only ERROR-level problems raise the count, and WARNING-level ones are reported but not
		// counted. For example, a lapse rate with no value adds a warning and 0, while a lapse
		// rate that has a value with a non-zero status adds 1.
		int errorNum = 0;
		// msgArgs stays null, so the parameter checks send messages with no arguments. The table
		// and pattern checks build their own msgArgs2 holding the name.
		Object[] msgArgs = null;

		ParameterValue value = parameters.getInterceptionCapacity();
		// Interception capacity is required. A missing value or a value with a non-zero status
		// counts as one error, never both, because of the else-if.
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21001, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21002, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		// Base temperature follows the same required-value rule as interception capacity.
		value = parameters.getBaseTemperature();
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21003, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21004, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		ParameterValue cap = parameters.getInterceptionCapacity();
		ParameterValue temp = parameters.getBaseTemperature();
		// The cross check runs only when both values exist. It asks whether the base temperature
		// exceeds the capacity and only warns, leaving the count unchanged. cap must be a
		// NumericValue or the cast throws.
		if ( cap.hasValue() && temp.hasValue() && temp.exceeds( (NumericValue) cap ) )
		{
    		{
    			ErrorProcessor.notifyError( 21005, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    		}
		}
		
		// Liquid water capacity is required in the same way.
		value = parameters.getLiquidWaterCapacity();
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21006, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21007, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		// From lapse rate through cold content limit, a missing value is only a warning, but a
		// present value with a non-zero status still counts as an error.
		value = parameters.getLapseRate();
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21008, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    		}
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21009, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		value = parameters.getGroundMelt();
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21010, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    		}
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21011, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		value = parameters.getRainMelt();
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21012, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    		}
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21013, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		value = parameters.getMeltRate();
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21014, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    		}
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21015, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		// The ground melt rate is checked only for method 2, and the ground melt pattern only for
		// method 1. With any other method value, neither is checked.
		if ( parameters.getGroundMeltMethod() == 2 )
		{
			value = parameters.getGroundMeltRate();
			if ( !value.hasValue() )
			{
	    		{
	    			ErrorProcessor.notifyError( 21016, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
	    		}
			}
			else if ( value.getStatus() != 0 )
			{
	    		{
	    			ErrorProcessor.notifyError( 21017, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
	    		}
				errorNum++;
			}
		}

		value = parameters.getColdContentLimit();
		if ( !value.hasValue() )
		{
    		{
    			ErrorProcessor.notifyError( 21018, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    		}
		}
		else if ( value.getStatus() != 0 )
		{
    		{
    			ErrorProcessor.notifyError( 21019, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}

		// ATI tables
		String name = parameters.getMrAtiMeltRateTableName();
		// The melt rate table is required. A null or empty name counts 1, and a name not found as
		// an ATI melt rate table counts 1. A found table adds its own countErrors result, so one
		// table can add several errors.
		if ( name != null && name.length() > 0 )
		{
			PairedDataTable ptable = DataManager.getPairedDataTable( name, PairedDataType.ATI_MELT_RATE );
			if ( ptable == null )
			{
	    		{
	    			Object[] msgArgs2 = { name };
	    			ErrorProcessor.notifyError( 21020, msgArgs2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
	    		}
				errorNum++;
			}
			else
				errorNum += ptable.countErrors();
		}
		else
		{
    		{
    			ErrorProcessor.notifyError( 21021, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		}
			errorNum++;
		}
		// The cold rate table differs from the melt rate table. An empty name is only a warning,
		// but a name that does not resolve is still an error.
		name = parameters.getMrAtiColdRateTableName();
		if ( name != null && name.length() > 0 )
		{
			PairedDataTable ptable = DataManager.getPairedDataTable( name, PairedDataType.ATI_COLD_RATE );
			if ( ptable == null )
			{
	    		{
	    			Object[] msgArgs2 = { name };
	    			ErrorProcessor.notifyError( 21022, msgArgs2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
	    		}
				errorNum++;
			}
			else
				errorNum += ptable.countErrors();
		}
		else
		{
    		{
    			ErrorProcessor.notifyError( 21023, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    		}
		}

		// optional pattern
		name = parameters.getPercentPatternName();
		// The percent pattern is optional. With no name there is no message at all, while a named
		// pattern that is missing or has errors is counted.
		if ( name != null && name.length() > 0 )
		{
			AnnualPattern pattern = DataManager.getAnnualPattern( name, PairedDataType.PERCENT_PATTERN );
			if ( pattern == null )
			{
	    		{
	    			Object[] msgArgs2 = { name };
	    			ErrorProcessor.notifyError( 21024, msgArgs2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
	    		}
				errorNum++;
			}
			else
				errorNum += pattern.countErrors();
		}
		// the ground melt pattern is required when the ground melt method is 1
		if ( parameters.getGroundMeltMethod() == 1 )
		{
			name = parameters.getGroundMeltPatternName();
			// Unlike the percent pattern, an empty ground melt pattern name is an error when the
			// method is 1.
			if ( name != null && name.length() > 0 )
			{
				AnnualPattern pattern = DataManager.getAnnualPattern( name, PairedDataType.GROUND_MELT_PATTERN );
				if ( pattern == null )
				{
		    		{
		    			Object[] msgArgs2 = { name };
		    			ErrorProcessor.notifyError( 21025, msgArgs2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
		    		}
					errorNum++;
				}
				else
					errorNum += pattern.countErrors();
			}
			else
			{
	    		{
	    			ErrorProcessor.notifyError( 21026, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
	    		}
				errorNum++;
			}
		}

		// Snow/rain temperature and tree line elevation are optional. Without a value nothing is
		// reported, and only a present value with a non-zero status counts.
		value = parameters.getSnowRainTemperature();
		if ( value.hasValue() )
		{
			if ( value.getStatus() != 0 )
			{
	    		{
	    			ErrorProcessor.notifyError( 21027, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
	    		}
				errorNum++;
			}
		}

		value = parameters.getTreeLineElevation();
		if ( value.hasValue() )
		{
			if ( value.getStatus() != 0 )
			{
	    		{
	    			ErrorProcessor.notifyError( 21028, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
	    		}
				errorNum++;
			}
		}

		// The superclass count is added last. For example, 2 errors here and 1 from the superclass
		// return 3.
		return errorNum += super.countRecords( utilizedDataSets );
	}

	@Override
	public synchronized int writeSummary( PrintWriter outBuff )
	{
		// A blank line, a heading, the tables' report and an End: marker are written before the
		// superclass writes its part. The returned int comes from the superclass alone.
		outBuff.println();
		outBuff.println( "Snow Method Parameters: Temperature Index" );
		parameters.writeReport( outBuff );
		outBuff.println( "End:" );
		return super.writeSummary( outBuff );
	}

	@Override
	public void loadList( List propSet )
	{
		// Only the tables receive the properties.
		parameters.loadProperties( propSet );
	}

	protected void onParameterChanged( ModelParameter reason )
	{
		// Every change runs the same full update, whatever parameter the reason names.
		updateAllParameters();
	}

	protected void updateAllParameters()
	{
		// Snow state nodes are refreshed only after updateAll returns.
		updateAll();
		List changes = null;
		synchronized ( observers )
		{
			// The list is copied while holding the observers lock, and the loop runs over the
			// copy. That way refresh runs outside the lock, and changes to observers during the
			// loop do not disturb the iteration.
			changes = new ArrayList( observers );
		}
		// only snow state nodes are refreshed, other observers are skipped
		for ( Object observer : changes )
		{
			try
			{
				SnowStateNode node = (SnowStateNode) observer;
				node.refresh();
			}
			catch ( ClassCastException cce )
			{
			}
		}
	}

	/**
	 * The method to fetch the value of the desired model parameter.
	 * 
	 * @param parameter
	 *         the model parameter desired
	 * @return the value of the desired model parameter
	 * 
	 */
	@Override
	public ParameterValue getParameterValue( ModelParameter parameter )
	{
		return parameters.getParameterValue( parameter );
	}

	/**
	 * The method to set a desired model parameter value.
	 * 
	 * @param parameter
	 *         the model parameter to be set
	 * @param value
	 *         the new instance of the parameter value for setting as the new
	 *         parameter value
	 * @return the error code of the change
	 */
	@Override
	public int setValue( ModelParameter parameter, HecDouble value )
	{
		return parameters.setParameterValue( parameter, value );
	}

	/**
	 * The method to set the value of a model parameter from text.
	 * 
	 * @param factory
	 *         the parameter set
	 * @param parameterText
	 *         the text of the parameter value
	 * @return the error code of the change
	 */
	@Override
	public int setNamedValue( BaseflowFactory factory, String parameterText )
	{
		return parameters.setParameterText( factory, parameterText );
	}

	@Override
	public List getParameterList()
	{
		return parameters.getParameterList();
	}

	/**
	 * Gets the parameter series.
	 * 
	 * @param parameter
	 *         the model parameter desired
	 * @return the series of the model parameter
	 */
	@Override
	public DataSeries getDataSeries( ModelParameter parameter )
	{
		return parameters.getParameterSeries( parameter );
	}

	/**
	 * This static lookup needs no instance and delegates to the static lookup in
	 * ElevationBandTables.
	 */
	public static BaseflowFactory lookupParameterSet( String name )
	{
		return ElevationBandTables.lookupParameterSet( name );
	}

	/*
	 * The method's temperature index parameters, under the names its elements read them by
	 * when they hold none of their own.
	 */

	/** The interception capacity. */
	public ParameterValue getInitialSwe()
	{
		return parameters.getInterceptionCapacity();
	}

	/** The liquid water holding capacity. */
	public ParameterValue getInitialWater()
	{
		return parameters.getLiquidWaterCapacity();
	}

	/** The cold content ATI snow rate limit. */
	public ParameterValue getInitialDepth()
	{
		return parameters.getColdContentLimit();
	}

	/** The base temperature. */
	public ParameterValue getInitialTemperature()
	{
		return parameters.getBaseTemperature();
	}

	/** The cold content ATI decay factor. */
	public ParameterValue getInitialColdContent()
	{
		return parameters.getColdContentDecay();
	}

	/** The dry melt rain rate limit. */
	public ParameterValue getInitialLiquid()
	{
		return parameters.getGroundMelt();
	}

	/** The snow vs rain temperature. */
	public ParameterValue getInitialAirTemperature()
	{
		return parameters.getSnowRainTemperature();
	}

	/** The rain melt rate. */
	public ParameterValue getInitialMeltRate()
	{
		return parameters.getRainMelt();
	}

	/** The lapse rate. */
	public ParameterValue getPatternName()
	{
		return parameters.getLapseRate();
	}

	/** The melt rate ATI decay factor. */
	public ParameterValue getInitialCumulative()
	{
		return parameters.getMeltRate();
	}

	/** The ground melt rate. */
	public ParameterValue getInitialLwass()
	{
		return parameters.getGroundMeltRate();
	}

	/** The ground melt method: 1 by annual pattern, 2 a fixed rate. */
	public int getInitialStep()
	{
		return parameters.getGroundMeltMethod();
	}

	/**
	 * The name getters from here to getTemperatureName map the TemperatureIndexValues-style names
	 * onto table and pattern names of the tables object. For example, the SWE name is the
	 * elevation evaporation table name.
	 */
	public String getSweName()
	{
		return parameters.getElevationEvaporationTableName();
	}

	public String getLwassName()
	{
		return parameters.getGroundMeltPatternName();
	}

	public String getAirTemperatureName()
	{
		return parameters.getInterceptionPatternName();
	}

	public String getColdContentName()
	{
		return parameters.getEvaporationPatternName();
	}

	public String getMeltRateName()
	{
		return parameters.getMeltRatePatternName();
	}

	public String getLiquidWaterName()
	{
		return parameters.getTemperatureEvaporationTableName();
	}

	public String getPrecipName()
	{
		// The correction table name is reached only through this getter in this class.
		return parameters.getCorrectionTableName();
	}

	public String getCumulativeName()
	{
		return parameters.getMrAtiColdRateTableName();
	}

	public String getTemperatureName()
	{
		return parameters.getMrAtiMeltRateTableName();
	}

	public String getPxTemperaturePattern()
	{
		// Each getter and setter pair for a pattern passes the same ElevationBandTables key
		// constant to getPatternName and setPatternName.
		return parameters.getPatternName( ElevationBandTables.PX_TEMPERATURE_PATTERN );
	}

	public void setPxTemperaturePattern( String name )
	{
		parameters.setPatternName( ElevationBandTables.PX_TEMPERATURE_PATTERN, name );
	}

	public String getBaseTemperaturePattern()
	{
		return parameters.getPatternName( ElevationBandTables.BASE_TEMPERATURE_PATTERN );
	}

	public void setBaseTemperaturePattern( String name )
	{
		parameters.setPatternName( ElevationBandTables.BASE_TEMPERATURE_PATTERN, name );
	}

	public String getRainRatePattern()
	{
		return parameters.getPatternName( ElevationBandTables.RAIN_RATE_PATTERN );
	}

	public void setRainRatePattern( String name )
	{
		parameters.setPatternName( ElevationBandTables.RAIN_RATE_PATTERN, name );
	}

	public String getWaterCapacityPattern()
	{
		return parameters.getPatternName( ElevationBandTables.WATER_CAPACITY_PATTERN );
	}

	public void setWaterCapacityPattern( String name )
	{
		parameters.setPatternName( ElevationBandTables.WATER_CAPACITY_PATTERN, name );
	}

	public String getWetMeltratePattern()
	{
		return parameters.getPatternName( ElevationBandTables.WET_MELTRATE_PATTERN );
	}

	public void setWetMeltratePattern( String name )
	{
		parameters.setPatternName( ElevationBandTables.WET_MELTRATE_PATTERN, name );
	}

	/*
	 * The parameters under the names of their record keys.
	 */

	public ParameterValue getBaseTemperature()
	{
		return parameters.getBaseTemperature();
	}

	public ParameterValue getPxTemperature()
	{
		// This is the snow/rain temperature, which getSnowRainTemperature and
		// getInitialAirTemperature also return.
		return parameters.getSnowRainTemperature();
	}

	public ParameterValue getCcAtiDecayFactor()
	{
		// This is the cold content decay value, which getInitialColdContent also returns.
		return parameters.getColdContentDecay();
	}

	public ParameterValue getCcAtiSnowLimit()
	{
		return parameters.getColdContentLimit();
	}

	public ParameterValue getDryMeltPrecipLimit()
	{
		// This is the tables' ground melt value, which getGroundMeltTable and getInitialLiquid
		// also return.
		return parameters.getGroundMelt();
	}

	public ParameterValue getRainMeltRate()
	{
		return parameters.getRainMelt();
	}

	public ParameterValue getMrAtiDecayFactor()
	{
		// This is the melt rate value, which getMeltRateTable and getInitialCumulative also
		// return.
		return parameters.getMeltRate();
	}

	public ParameterValue getLiquidWaterCapacity()
	{
		return parameters.getLiquidWaterCapacity();
	}

	public int getGroundMeltMethod()
	{
		// This is the same method code that getDryMeltLimit and getInitialStep return.
		return parameters.getGroundMeltMethod();
	}

	public String getGroundMeltPattern()
	{
		return parameters.getGroundMeltPatternName();
	}

	public String getMeltRatePattern()
	{
		return parameters.getMeltRatePatternName();
	}

	public String getMeltRateTableName()
	{
		return parameters.getMrAtiMeltRateTableName();
	}

	public String getColdRateTableName()
	{
		return parameters.getMrAtiColdRateTableName();
	}
}
