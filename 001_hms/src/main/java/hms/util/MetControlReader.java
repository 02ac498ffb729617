/*
 * Loads a meteorologic model's control file into a MeteorologyManager. loadModelFile reads the
 * file block by block; the first block must start with a Precip or Meteorology record, and
 * parseGlobalSettings turns it into the precipitation, radiation, snow and ET methods and the
 * basin list. Each later block is routed by its first record's key to a parser chosen by the
 * precipitation method, so that method must come from the first block before any parameter block
 * is read. All parsers share the inherited records list and record cursor: each skips records
 * already marked processed and marks the ones it takes, which lets a subbasin block be read by
 * several section parsers in turn. After the last block the loader syncs basins, applies version
 * upgrades, optionally sets up Priestley-Taylor ET, and saves the model again if any controller is
 * dirty.
 */
package hms.util;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Version;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.Gage;
import hms.model.data.MissingRecordAction;
import hms.model.data.StormCategory;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.evapotrans.GriddedPriestleyTaylorSetup;
import hms.model.met.evapotrans.PriestleyTaylorSetup;
import hms.model.met.evapotrans.ZoneEvapotrans;
import hms.model.met.freqhypstorm.GagePrecipMethod;
import hms.model.met.freqhypstorm.GageWeight;
import hms.model.met.freqhypstorm.GriddedPrecip;
import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.HyetographPrecip;
import hms.model.met.freqhypstorm.InverseDistanceMethod;
import hms.model.met.freqhypstorm.Node;
import hms.model.met.freqhypstorm.NodeGroup;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.PrecipRadar;
import hms.model.met.freqhypstorm.SpecifiedAverageMethod;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.met.freqhypstorm.ThiessenPrecip;
import hms.model.met.freqhypstorm.WeightedGagesMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.RunLogEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MetControlReader
	extends ControlBlockBase
{
	/**
	 * Target model, replaced on each loadModelFile call; every parser reads and updates it.
	 */
	private hms.model.met.MeteorologyManager model;

	/**
	 * Precipitation method from the first block; it picks the parser for MethodParameters and
	 * Subbasin blocks, the gage category mapping and the upgrade steps after loading.
	 */
	private PrecipMethod precipMethod;

	/**
	 * ET method as named by an EvapotranspirationMethod record. Only this field, not the model's
	 * method, gates EvapotranspirationZone blocks and the monthly gage-path upgrade;
	 * EnableEvapotranspiration changes the model alone.
	 */
	private EvapotransMethod evapotransMethod;

	/**
	 * Stays UNDEFINED when the first block has no SnowmeltMethod record; a SnowMethodParameters
	 * block then sets the model's snow method from its own value, even though the first block set
	 * the model to NONE.
	 */
	private SnowMethod snowMethod;

	/**
	 * Set by any precipitation parameter block asking for missing data to be zeroed or set to
	 * default; read only by the upgrade step for files from before version 3.
	 */
	private boolean zeroMissingData;

	/**
	 * Gage names from Gage records in specified-average subbasin sections, in read order with
	 * duplicates kept; registered with the model's precipitation gages after the load.
	 */
	private List gageNames;

	/**
	 * No model is attached until loadModelFile supplies one, so no parser may run before that
	 * call.
	 */
	public MetControlReader()
	{
		super();

		model = null;
		precipMethod = PrecipMethod.UNDEFINED;
		snowMethod = SnowMethod.UNDEFINED;
		evapotransMethod = EvapotransMethod.NONE_EVAPOTRANS;
		zeroMissingData = false;

		gageNames = new ArrayList(10);
	}

	private MeteorologyManager getModel()
	{
		return model;
	}

	/**
	 * Used on the early error returns; a failure to close is printed, not thrown, so the caller
	 * still gets -1.
	 */
	private void closeReader( BufferedReader reader )
	{
		try
		{
			reader.close();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the first block, already in records, key by key; each known key sets a method or model
	 * property and is marked processed, and unknown keys are left alone. Keys that never appear
	 * get defaults after the loop. The result is the local status, which nothing changes, so it is
	 * always 0.
	 */
	private int parseGlobalSettings( Project project )
	{
		int status = 0;

		// Paired with the updateModel call at the end, so all global settings are applied between
		// the two calls.
		prepareModel( model );

		// Keep track of what we have set.
		boolean isShort = false;
		// Flags for keys seen in this block; a key left unseen gets its default after the loop.
		int isLong = 0;
		int isEvap = 0;
		int isSnow = 0;
		int isBasinSet = 0;
		// Names from UseBasinModel records that the project knows; when any exist they replace a
		// BasinModelList.
		Vector basinsToLoad = new Vector();
		String modifiedDate = "";
		String modifiedTime = "";

		int count = records.size();
		// The block's first record was marked processed by loadModelFile, so the loop starts at
		// the settings themselves.
		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key == null || record.key.length() < 1 )
			{
				// A record with no key is taken and ignored.
				record.processed = true;
			}
			else if( ( record.key.compareToIgnoreCase( "Method" ) == 0 )
				|| ( record.key.compareToIgnoreCase( "PrecipitationMethod" ) == 0 ) )
			{
				// Set the method.
				if( (record.value.compareToIgnoreCase( PrecipMethod.FREQUENCY.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "Frequency Based Hypothetical" ) == 0))
				{
					// Either key sets the method, and a value may be the enum's own name or its
					// long label, case ignored; "weighted gages" gives WEIGHTED_GAGES. Any other
					// text gives UNDEFINED, and no MethodParameters block is parsed then.
					precipMethod = PrecipMethod.FREQUENCY;
				}
				else if( (record.value.compareToIgnoreCase( PrecipMethod.STANDARD_STORM.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "Standard Project Storm" ) == 0))
				{
					precipMethod = PrecipMethod.STANDARD_STORM;
				}
				else if( (record.value.compareToIgnoreCase( PrecipMethod.WEIGHTED_GAGES.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "Weighted Gages" ) == 0))
				{
					precipMethod = PrecipMethod.WEIGHTED_GAGES;
				}
				else if( (record.value.compareToIgnoreCase( PrecipMethod.INVERSE_DISTANCE.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "Inverse Distance Squared" ) == 0))
				{
					precipMethod = PrecipMethod.INVERSE_DISTANCE;
				}
				else if( (record.value.compareToIgnoreCase( PrecipMethod.SPECIFIED_AVERAGE.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "Specified Average" ) == 0))
				{
					precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
				}
				else if( (record.value.compareToIgnoreCase( PrecipMethod.GRIDDED.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "Gridded Precipitation" ) == 0))
				{
					precipMethod = PrecipMethod.GRIDDED;
				}
				else if( (record.value.compareToIgnoreCase( PrecipMethod.NONE.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "No Precipitation" ) == 0))
				{
					precipMethod = PrecipMethod.NONE;
				}
				else if( (record.value.compareToIgnoreCase( PrecipMethod.SCS.toString() ) == 0)
					|| (record.value.compareToIgnoreCase( "SCS Storm" ) == 0))
				{
					precipMethod = PrecipMethod.SCS;
				}
				else
				{
					precipMethod = PrecipMethod.UNDEFINED;
				}

				// The method is stored both on the model and in the field, because the field
				// drives block routing later.
				model.setPrecipMethod( precipMethod );
				record.processed = true;
			}
			else if( ( record.key.compareToIgnoreCase( "RadiationMethod" ) == 0 ) )
			{
				// Set the method.
				setShortWaveMethod( record.value );
				// This older key has no "Zero" mapping; its value goes straight to
				// RadiationMethod.fromString.
				isShort = true;
				record.processed = true;
			}
			else if( ( record.key.compareToIgnoreCase( "Long-WaveRadiationMethod" ) == 0 ) )
			{
				// Set the method.
				if( record.value.equalsIgnoreCase( "Zero" ) )
				{
					// "Zero" is turned into NONE's own name so fromString can resolve it.
					setLongWaveMethod( RadiationMethod.NONE.toString() );
				}
				else
				{
					setLongWaveMethod( record.value );
				}

				isLong = 1;
				record.processed = true;
			}
			else if( ( record.key.compareToIgnoreCase( "Short-WaveRadiationMethod" ) == 0 ) )
			{
				// Set the method.
				if( record.value.equalsIgnoreCase( "Zero" ) )
				{
					setShortWaveMethod( RadiationMethod.NONE.toString() );
				}
				else
				{
					setShortWaveMethod( record.value );
				}

				isShort = true;
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "SnowmeltMethod" ) == 0 )
			{
				// Set the method.
				snowMethod = SnowMethod.fromString( record.value );
				// Counted as set even when fromString cannot match the value, so the NONE default
				// below is skipped.
				model.setSnowMethod( snowMethod );
				isSnow = 1;
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EvapotranspirationMethod" ) == 0 )
			{
				// Set the method.
				if( record.value.equalsIgnoreCase( "Monthly Evapotranspiration" ) )
				{
					// The long label is matched here; every other value goes through fromString.
					evapotransMethod = EvapotransMethod.MONTHLY_EVAP;
				}
				else
				{
					evapotransMethod = EvapotransMethod.fromString( record.value );
				}

				model.setEvapMethod( evapotransMethod );
				isEvap = 1;
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EnableEvapotranspiration" ) == 0 )
			{
				// Set the method.
				if( record.value.compareToIgnoreCase( "No" ) == 0 )
				{
					// Only "No" changes anything, and only on the model, not on the
					// evapotransMethod field; any value still counts as set, so the NONE default
					// below is skipped.
					model.setEvapMethod(EvapotransMethod.NONE_EVAPOTRANS);
				}

				isEvap = 1;
				record.processed = true;
			}
			else if( record.key.equalsIgnoreCase( "SetMissingDataToDefault" ) )
			{
				if (record.value.equalsIgnoreCase("Yes"))
				{
					// Only "Yes", case ignored, gives true; any other value gives false.
					model.setMissingDataToDefault(true);
				}
				else
				{
					model.setMissingDataToDefault(false);
				}
				record.processed = true;
			}
			else if ( record.key.equalsIgnoreCase( "AllowETwithPrecip" ) )
			{
				if (record.value.equalsIgnoreCase("Yes"))
				{
					model.setAllowEtWithPrecip(true);
				}
				else
				{
					model.setAllowEtWithPrecip(false);
				}
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "BasinModelList" ) == 0 )
			{
				// Names are split on commas with no trimming, so "A, B" yields "A" and " B".
				Vector basins = new Vector();

				StringTokenizer tokenizer =
					new StringTokenizer( record.value, ",", false );

				while( tokenizer.hasMoreTokens() )
				{
					basins.add( tokenizer.nextToken() );
				}

				model.setBasinModels( basins );
				isBasinSet = 1;
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "UseBasinModel" ) == 0 )
			{
				// See if this name is in the project.
				if( project.isBasinInList( record.value ) )
				{
					// A name the project does not list is dropped without a warning.
					basinsToLoad.add( record.value );
				}

				record.processed = true;
			}
			else if( record.key.equalsIgnoreCase( "LastModifiedDate" ) )
			{
				modifiedDate = record.value;
				record.processed = true;
			}
			else if( record.key.equalsIgnoreCase( "LastModifiedTime" ) )
			{
				modifiedTime = record.value;
				record.processed = true;
			}
			else if( record.key.equalsIgnoreCase( "UnitSystem" ) )
			{
				model.setUnitSystem( record.value );
				record.processed = true;
			}
			else if( record.key.equalsIgnoreCase( "Version" ) )
			{
				// A file older than version 3 is written again once loaded.
				model.setSavedModelVersion( record.value );
				record.processed = true;
			}
			else if( record.key.equalsIgnoreCase( "Description" ) )
			{
				// The description was taken with the model's name.
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "DSSfile" ) == 0 )
			{
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "DSSpath" ) == 0 )
			{
				record.processed = true;
			}
		}

		MeteorologyManager met = getModel();

		// Defaults for methods the block never named.
		if( isSnow == 0 )
		{
			met.setSnowMethod( SnowMethod.NONE );
		}

		if( isEvap == 0 )
		{
			met.setEvapMethod( EvapotransMethod.NONE_EVAPOTRANS );
		}

		if( isShort == false )
		{
			// With no short-wave key, the short-wave method follows the model's ET method:
			// Priestley-Taylor gets GAGE, gridded Priestley-Taylor gets GRID, and anything else
			// gets NONE.
			if( met.getEvapMethod().equals( EvapotransMethod.PRIESTLEY_TAYLOR ) )
			{
				met.setShortWaveMethod( RadiationMethod.GAGE );
			}
			else if( met.getEvapMethod().equals( EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR ) )
			{
				met.setShortWaveMethod( RadiationMethod.GRID );
			}
			else
			{
				met.setShortWaveMethod( RadiationMethod.NONE );
			}
		}

		if( isLong == 0 )
		{
			met.setLongWaveMethod( RadiationMethod.NONE );
		}

		// UseBasinModel names win over BasinModelList. With neither, basins are rebuilt from
		// run-log entries for this meteorologic model; an empty run log leaves the basin list as
		// it was.
		if( basinsToLoad.size() > 0 )
		{
			model.setBasinModels( basinsToLoad );
		}
		else if( isBasinSet == 0 )
		{
			// see if we have any records!
			List records = DataManager.getInstance().runLog().getEntries();

			// The local records here hides the inherited block list until the end of this branch.
			if( records.size() > 0 )
			{
				Vector basins = new Vector();

				for( int i = 0; i < records.size(); ++i )
				{
					RunLogEntry entry = (RunLogEntry)records.get( i );

					// Each matching run-log entry adds its basin, so two runs of basin "A" with
					// this model add "A" twice.
					if( DataSettings.getInstance().equals( entry.getMetModelName(),  model.name() ) )
					{
						basins.add( entry.getBasinModelName() );
					}
				}

				model.setBasinModels( basins );
			}
		}

		// The model keeps the time it was last changed, as its file records it.
		if( modifiedDate.length() > 0 && modifiedTime.length() > 0 )
		{
			// Only applied when both a date and a time were read; either one alone is ignored.
			HecTime modified = new HecTime();
			modified.setDate( modifiedDate );
			modified.setTime( modifiedTime );
			model.setLastModTime( NameUtil.adjustTime( modified ) );
		}

		// Closes the prepareModel call made at the start.
		updateModel( model );
		return status;
	}

	/**
	 * Reads the whole control file into met. Returns -1 when the file has no first block, when
	 * that block starts with the wrong key, or when a later block has an unknown key. Otherwise it
	 * returns the inherited status, which it resets to 0. sync asks the model to sync its basin
	 * models, and setupEtMethods applies the Priestley-Taylor setup after loading.
	 */
	public int loadModelFile( Project project, String controlFilepath,
		MeteorologyManager met, boolean sync, boolean setupEtMethods )
	{
		// Global status.
		status = 0;

		// Every parser below works on this model through the field.
		model = met;

		// openReader comes from the base class; a zero result from readBlock on this reader is
		// taken as no block read.
		BufferedReader reader = openReader(controlFilepath);

		// An empty file is reported with error 12151 and the load stops.
		if( NameUtil.readBlock( reader, records, false, false ) == 0 )
		{
			Object[] params = new Object[]{ controlFilepath };

			ErrorProcessor.notifyError( 12151,
				params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			closeReader( reader );
			return -1;
		}

		// The first record of the first block names the file kind; Precip and Meteorology are both
		// accepted, case ignored.
		record = (ParameterRecord)records.get( 0 );

		if( record != null )
		{
			if( record.key.compareToIgnoreCase( "Precip" ) != 0
				&& record.key.compareToIgnoreCase( "Meteorology" ) != 0 )
			{
				Object[] params = new Object[]{ controlFilepath };

				ErrorProcessor.notifyError( 12151,
					params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

				closeReader( reader );
				return -1;
			}

			// Marked so that parseGlobalSettings skips the header record.
			record.processed = true;
		}
		else
		{
			// A null first record is reported, but the load still goes on to the global settings.
			Object[] params = new Object[]{ controlFilepath };

			ErrorProcessor.notifyError( 12151,
				params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
		}

		// Its status is not checked; it is always 0.
		parseGlobalSettings( project );
		//
		//	READ THE REST OF THE METEOROLOGY MODEL FILE
		//

		while( NameUtil.readBlock( reader, records, false, false ) != 0 )
		{
			// Each call to readBlock refills records with the next block, and its first record's
			// key picks the handler.
			int count = records.size();
			record = (ParameterRecord)records.get( 0 );

			// Either key holds the precipitation parameters. The parser follows precipMethod, so
			// with NONE or UNDEFINED no parser runs and the block's records are left unprocessed
			// without a warning.
			if(( record.key.equalsIgnoreCase( "methodparameters" ) )
				|| (record.key.equalsIgnoreCase( "precipmethodparameters" ) ))
			{
				// Precipitation parameters.
				record.processed = true;

				// These run before the Subbasin blocks, so settings such as indexing and depth
				// override are known when the subbasins are read.
				if( precipMethod.equals
					( PrecipMethod.FREQUENCY ) )
				{
					parseHypotheticalParams();
				}
				else if( precipMethod.equals
					( PrecipMethod.STANDARD_STORM ) )
				{
					parseIndexPrecipParams();
				}
				else if( precipMethod.equals
					( PrecipMethod.GRIDDED ) )
				{
					parseGriddedPrecipParams();
				}
				else if( precipMethod.equals
					( PrecipMethod.WEIGHTED_GAGES ) )
				{
					parseHec1Params();
				}
				else if( precipMethod.equals
					( PrecipMethod.INVERSE_DISTANCE ) )
				{
					parseSearchParams();
				}
				else if( precipMethod.equals
					( PrecipMethod.SCS ) )
				{
					parseStormParams();
				}
				else if( precipMethod.equals
					( PrecipMethod.SPECIFIED_AVERAGE ) )
				{
					parseDepthOverrideParams();
				}
			}
			else if( record.key.equalsIgnoreCase( "RadiationMethodParameters" ) )
			{
				record.processed = true;
				// The combined block is handed to both controllers; each takes the records it
				// knows.
				model.getShortWaveController().parseCommands( records );
				model.getLongWaveController().parseCommands( records );
			}
			else if( record.key.equalsIgnoreCase( "Short-WaveRadiationMethodParameters" ) )
			{
				record.processed = true;
				model.getShortWaveController().parseCommands( records );

			}
			else if( record.key.equalsIgnoreCase( "Long-WaveRadiationMethodParameters" ) )
			{
				record.processed = true;
				model.getLongWaveController().parseCommands( records );

			}
			else if( record.key.equalsIgnoreCase( "SnowMethodParameters" ) )
			{
				record.processed = true;
				//
				//	IF MODEL DOESN'T HAVE A SNOW METHOD, THEN USE THE ONE IN THIS FILE
				//
				if( model.getSnowMethod().equals( SnowMethod.UNDEFINED )
					|| snowMethod.equals( SnowMethod.UNDEFINED ) )
				{
					model.setSnowMethod(SnowMethod.fromString( record.value) );
				}

				model.getSnowController().loadList( records );
			}
			else if( record.key.equalsIgnoreCase( "EvapotranspirationMethodParameters" ) )
			{
				record.processed = true;
				//
				//	IF MODEL DOESN'T HAVE A ET METHOD, THEN USE THE ONE IN THIS FILE
				//
				if( model.getEvapMethod().equals( EvapotransMethod.NONE_EVAPOTRANS ) )
				{
					model.setEvapMethod( EvapotransMethod.fromString( record.value	) );
				}

				model.getEvapController().readParameters( records );
			}
			else if( record.key.equalsIgnoreCase( "Gage" ) )
			{
				record.processed = true;
				// A gage the model cannot add leaves the block's other records unread; the -1
				// result is not checked here.
				parseGageParams();
			}
			else if( record.key.equalsIgnoreCase( "Subbasin" ) )
			{
				// A null subbasin skips the whole block. For each subbasin, the precipitation
				// section is read first, then snow, ET, short-wave and long-wave. Each section
				// parser stops at the next section's Begin marker and leaves it for the parser
				// that owns it.
				MetSubbasin sub = model.addElement( record.value );
				record.processed = true;

				if( sub != null )
				{
					// Methods without a branch, such as GRIDDED or NONE, read no precipitation
					// section here.
					if( precipMethod.equals( PrecipMethod.WEIGHTED_GAGES ) )
					{
						parseSubbasinPrecip( sub );
					}
					else if( precipMethod.equals( PrecipMethod.INVERSE_DISTANCE ) )
					{
						parseNodeParams( sub );
					}
					else if( precipMethod.equals( PrecipMethod.SCS ) )
					{
						skipSubbasinEnd( sub );
					}
					else if( precipMethod.equals( PrecipMethod.SPECIFIED_AVERAGE ) )
					{
						parseTotalStormParams( sub );
					}
					else if( precipMethod.equals( PrecipMethod.STANDARD_STORM ) )
					{
						parseTranspositionParams( sub );
					}
					else if( precipMethod.equals( PrecipMethod.FREQUENCY ) )
					{
						parseDepthParams( sub );
					}

					// These run for every precipitation method and only take records inside their
					// own Begin and End markers.
					parseSnowSection(sub );
					parseEtSection( sub );
					parseShortWaveSection( sub );
					parseLongWaveSection( sub );
					consumeEndRecords( sub );
				}
			}
			else if( record.key.equalsIgnoreCase( "EvapotranspirationZone" ) )
			{
				// With any other ET method, the zone block is left unprocessed and no warning is
				// given.
				if (evapotransMethod.equals( EvapotransMethod.MONTHLY_EVAP))
				{
					record.processed = true;
					parseEvapZone();
				}
			}
			else
			{
				// Warning 12152 carries the path and the first record as "key:value".
				Object[] params = new Object[]
				{
					controlFilepath,
					record.key + ":" + record.value
				};

				ErrorProcessor.notifyError( 12152,
					params, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );

				// An unrecognized block stops the load at once. The reader is closed, but none
				// of the post-load steps below run.
				closeReader( reader );
				return -1;
			}

			// Applied after each block, so the model sees each block's changes before the next
			// block is read.
			updateModel( model );
		}

		// A close failure is only printed; the post-load steps still run.
		try
		{
			reader.close();
		}
		catch( IOException e )
		{
			System.out.println( "File IO Exception: " + controlFilepath );
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}

		// Done before the element getters and the upgrade steps below.
		if( sync )
		{
			model.syncBasinModels();
		}

		model.getPrecipElements();
		model.getEvapElements();
		model.getSnowElements();
		model.getShortWaveElements();
		model.getLongWaveElements();

		// Gage names gathered from specified-average subbasins are registered only for that
		// method.
		if( precipMethod.equals( PrecipMethod.SPECIFIED_AVERAGE ) )
		{
			addBasinModels( gageNames );
		}
		
		if ( status == 0 )
		{
			// The parameters just read are the file's own; only the upgrades below mark the model
			// changed.
			model.setModelDirty( false ) ;
			// Upgrade steps compare versions as strings. An empty saved version skips the 3.0 step
			// but triggers the 4.0 and 3 steps; a file this version saved is not upgraded again
			// (its rewrite would stamp the model changed at every open).
			if( model.savedModelVersion().length() != 0 &&
				Version.compare( model.savedModelVersion(), "3.0" ) <= 0 )
			{
				// Upgrade data saved by older versions.
				if( model.getEvapController() != null &&
					evapotransMethod.equals( EvapotransMethod.MONTHLY_EVAP ) )
				{
					model.getEvapController().updateGagePaths();
					model.getEvapController().setModelDirty(true);
				}

				if( model.getPrecipController() != null )
				{
					if( precipMethod.equals( PrecipMethod.WEIGHTED_GAGES ) )
					{
						model.getPrecipController().updateGagePaths();
						model.getPrecipController().setDirty(true);
					}
					else if( precipMethod.equals( PrecipMethod.INVERSE_DISTANCE ) )
					{
						model.getPrecipController().updateGagePaths();
						model.getPrecipController().setDirty(true);
					}
				}
			}
			
			// Runs when there is no saved version, or when the saved version is both at most "4.0"
			// and below version 3.
			if( model.savedModelVersion().length() == 0 ||
				(Version.compare( model.savedModelVersion(), "4.0" ) <= 0
				&& Version.compare( model.savedModelVersion(), Version.toVersionString( 3 ) ) < 0 )
				)
			{
				// Set missing data.
				if( zeroMissingData )
				{
					model.setMissingDataToDefault(true);
					model.getPrecipController().setDirty(true);
				}

				// Depth arrays from old frequency storms are resized on the frequency controller,
				// and the controller is marked dirty.
				if( precipMethod.equals(
					PrecipMethod.FREQUENCY ) )
				{
					((hms.model.met.freqhypstorm.FreqBasedHypStormMethod)
						model.getPrecipController()).resizeDepths();
					model.getPrecipController().setDirty(true);
				}
			}

			if( model.savedModelVersion().length() == 0 ||
				Version.compare( model.savedModelVersion(), Version.toVersionString( 3 ) ) < 0 )
			{
				model.getPrecipController().setDirty(true);
			}

			// Both setups are given the whole model, after the upgrades and before the dirty
			// check, so any change they make to a controller can trigger the save below.
			if( setupEtMethods )
			{
				if( model.getEvapMethod().equals( EvapotransMethod.PRIESTLEY_TAYLOR ) )
				{
					PriestleyTaylorSetup.applyToBasins( model );
				}
				else if( model.getEvapMethod().equals( EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR ) )
				{
					GriddedPriestleyTaylorSetup.applyGriddedEt( model );
				}
			}

			
			// A dirty controller rewrites the file at the same path and lets DataManager check for
			// a save. Otherwise the model is marked clean again.
			if ( model.hasDirtyController() )
			{
				model.saveValues( controlFilepath );
				
				DataManager.checkForSave();
			}
			else
			{
				model.setModelDirty(false);
			}
		}

		// Runs even after a failed status; a file that cannot be written blocks later saves of
		// this model.
		File f = new File( controlFilepath );

		if( f.canWrite() == false )
		{
			model.setSavePermitted(false);
		}

		// Called on every path that reaches this point, whatever the status.
		model.finishLoading();

		return status;
	}

	/**
	 * Reads a frequency-based storm block into the model's precipitation controller, which must be
	 * a FreqBasedHypStormMethod. Values are parsed with a precision of 2. Depth records fill one
	 * array in file order, and End records are only marked taken.
	 */
	private void parseHypotheticalParams()
	{
		HecDoubleArray precipError = new HecDoubleArray();
		int index = 0;
		FreqBasedHypStormMethod hyp =
			(FreqBasedHypStormMethod)model.getPrecipController();

		// One ParameterValue is reused for every numeric record, so each parse replaces the
		// previous value.
		ParameterValue parameter = new ParameterValue();
		parameter.setPrecision( 2 );

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "ExceedenceFrequency" ) == 0 )
			{
				parameter.parse( record.value );
				hyp.setExceedence( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "SingleHypotheticalStormSize" ) == 0 )
			{
				// Accepted but not used.
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "ConvertFromAnnualSeries" ) == 0 )
			{
				// For this and the next two flags, only "Yes" or "No" change the setting; any
				// other value is marked taken and leaves the setting unchanged.
				if( record.value.compareToIgnoreCase( "Yes" ) == 0 )
				{
					hyp.setConvertFromAnnual( true );
				}
				else if( record.value.compareToIgnoreCase( "No" ) == 0 )
				{
					hyp.setConvertFromAnnual( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "ConvertToAnnualSeries" ) == 0 )
			{
				if( record.value.compareToIgnoreCase( "Yes" ) == 0 )
				{
					hyp.setConvertToAnnual( true );
				}
				else if( record.value.compareToIgnoreCase( "No" ) == 0 )
				{
					hyp.setConvertToAnnual( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "UniformDepthDurationCurve" ) == 0 )
			{
				if( record.value.compareToIgnoreCase( "Yes" ) == 0 )
				{
					hyp.setUniformDepthDuration( true );
				}
				else if( record.value.compareToIgnoreCase( "No" ) == 0 )
				{
					hyp.setUniformDepthDuration( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "StormSize" ) == 0 )
			{
				parameter.parse( record.value );
				hyp.setStormSize( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "TotalDuration" ) == 0 )
			{
				parameter.parse( record.value );
				hyp.setTotalDuration( parameter.getValue(), false );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "TimeInterval" ) == 0 )
			{
				parameter.parse( record.value );
				hyp.setTimeInterval( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "PercentOfDurationBeforePeakRainfall" ) == 0 )
			{
				parameter.parse( record.value );
				hyp.setPeakPercent( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "Depth" ) == 0 )
			{
				record.processed = true;
				parameter.parse( record.value );
				// Each Depth record has its slot, a blank one too, as the storm wrote it.
				precipError.resize( Math.max( precipError.numberElements(), index + 1 ) );

				// Only a valid, positive raw value is stored; a blank or zero depth keeps its slot
				// but is left as resize leaves it. Depth 1.2, blank, 3.4 gives three slots with
				// slot 1 unset.
				if( parameter.isValid() )
				{
					double value = parameter.getRawValue();

					if( value > 0 )
					{
						precipError.element(
							index ).set( parameter.getValue() );
					}
				}

				// The index moves on for every Depth record, valid or not, so the positions match
				// the file.
				++index;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}

		// With no Depth records, the controller's existing depths are kept.
		if( index > 0 )
		{
			hyp.setDepths( precipError );
		}
	}

	/**
	 * Reads a standard project storm block into a StandardProjectStormMethod controller; numbers
	 * are parsed with a precision of 2.
	 */
	private void parseIndexPrecipParams()
	{
		StandardProjectStormMethod hyp =
			(StandardProjectStormMethod)model.getPrecipController();

		ParameterValue parameter = new ParameterValue();
		parameter.setPrecision( 2 );

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "IndexPrecipitation" ) == 0 )
			{
				parameter.parse( record.value );
				hyp.setIndexPrecip( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "StormSize" ) == 0 )
			{
				parameter.parse( record.value );
				hyp.setStormSize( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "UseSwdDistribution" ) == 0 )
			{
				// Only "Yes", case ignored, turns the distribution on; any other value turns it
				// off.
				if( record.value.compareToIgnoreCase( "Yes" ) == 0 )
				{
					hyp.setUseSwdDistribution( true );
				}
				else
				{
					hyp.setUseSwdDistribution( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}
	}

	/**
	 * Reads a gridded precipitation block into a GriddedPrecip2 controller: grid name, DSS file
	 * and path, missing-data action and time shift.
	 */
	private void parseGriddedPrecipParams()
	{
		GriddedPrecip2 hyp =
			(GriddedPrecip2)model.getPrecipController();

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "PrecipGridName" ) == 0 )
			{
				hyp.setGridName( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "GriddedPrecipFilename" ) == 0 )
			{
				hyp.setDssFileName( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "GriddedPrecipPath" ) == 0 )
			{
				hyp.setPathname( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "MissingRecordAction" ) == 0 )
			{
				// Only SET_TO_DEFAULT raises the flag; no action here ever clears it.
				if( MissingRecordAction.fromString( record.value ).equals( MissingRecordAction.SET_TO_DEFAULT ) )
				{
					zeroMissingData = true;
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "TimeShift" ) == 0 )
			{
				// The trimmed value must be a plain integer; otherwise Integer.parseInt throws
				// NumberFormatException out of the load.
				hyp.setTimeShift( Integer.parseInt( record.value.trim() ) );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}

		hyp.getGridName();
	}

	/**
	 * Reads a weighted-gages block into a WeightedGagesMethod controller.
	 */
	private void parseHec1Params()
	{
		WeightedGagesMethod hyp =
			(WeightedGagesMethod)model.getPrecipController();

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "UseHec1WeightingScheme" ) == 0 )
			{
				// For this and the other Yes flags here, "yes" anywhere in the value, case
				// ignored, means true, so "Yes (HEC-1)" counts; SetMissingDataToZero needs the
				// exact word.
				if( record.value.toLowerCase().indexOf( "yes" ) > -1 )
				{
					hyp.setHec1Weighting( true );
				}
				else
				{
					hyp.setHec1Weighting( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "SetMissingDataToZero" ) == 0 )
			{
				if( record.value.equalsIgnoreCase( "yes" ) )
				{
					zeroMissingData = true;
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "UseIndexing" ) == 0 )
			{
				if( record.value.toLowerCase().indexOf( "yes" ) > -1 )
				{
					hyp.setIndexing( true );
				}
				else
				{
					hyp.setIndexing( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "AllowDepthOverride" ) == 0 )
			{
				if( record.value.toLowerCase().indexOf( "yes" ) > -1 )
				{
					hyp.setAllowDepthOverride( true );
				}
				else
				{
					hyp.setAllowDepthOverride( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}

		// Files saved at version 3.0 or earlier get indexing turned on whatever their UseIndexing
		// record says. The saved version comes from the first block, which is read before this
		// one.
		if( Version.compare( model.savedModelVersion(), "3.0" ) <= 0 )
		{
			hyp.setIndexing( true );
		}
	}

	/**
	 * Reads an inverse-distance block: missing-data flag, indexing and search distance.
	 */
	private void parseSearchParams()
	{
		InverseDistanceMethod hyp =
			(InverseDistanceMethod)model.getPrecipController();

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "SetMissingDataToZero" ) == 0 )
			{
				// Matched as the whole word, case ignored, unlike UseIndexing, which matches "yes"
				// anywhere in the value.
				if( record.value.equalsIgnoreCase( "yes" ) )
				{
					zeroMissingData = true;
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "UseIndexing" ) == 0 )
			{
				if( record.value.toLowerCase().indexOf( "yes" ) > -1 )
				{
					hyp.setIndexing( true );
				}
				else
				{
					hyp.setIndexing( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "SearchDistance" ) == 0 )
			{
				ParameterValue parameter = new ParameterValue();
				parameter.setPrecision( 2 );

				parameter.parse( record.value );
				hyp.setDistance( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}
	}

	/**
	 * Reads an SCS storm block: depth parsed with a precision of 2, and storm type passed on as
	 * text.
	 */
	private void parseStormParams()
	{
		PrecipRadar hyp =
			(PrecipRadar)model.getPrecipController();

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "StormDepth" ) == 0 )
			{
				ParameterValue parameter = new ParameterValue();
				parameter.setPrecision( 2 );

				parameter.parse( record.value );
				hyp.setStormDepth( parameter.getValue() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "StormType" ) == 0 )
			{
				// The type text is passed unchanged; this reader does not check it.
				hyp.setStormType( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}
	}

	/**
	 * Reads a Gage block in two passes. The first finds the first Type record to pick a storm
	 * category, because addGage needs the category. The gage is then named by the block's first
	 * record. The second pass reads index and total values. Returns -1 when the model will not add
	 * the gage, and 0 otherwise.
	 */
	private int parseGageParams()
	{
		//
		//	MUST GET STORM CATEGORY FIRST
		//
		StormCategory category = StormCategory.UNSPECIFIED;
		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}

			// An unknown Type value leaves the category UNSPECIFIED.
			if( record.key.compareToIgnoreCase( "Type" ) == 0 )
			{
				if( record.value.compareToIgnoreCase( "Recording" ) == 0 )
				{
					category = StormCategory.RECORDING;
				}
				else if( record.value.compareToIgnoreCase( "Total Storm" ) == 0 )
				{
					category = StormCategory.TOTAL_STORM;
				}
				else if( record.value.compareToIgnoreCase( "Non Recording" ) == 0 )
				{
					// Under weighted gages, a non-recording gage is stored as a total-storm gage.
					if( precipMethod.equals( PrecipMethod.WEIGHTED_GAGES ) )
					{
						category = StormCategory.TOTAL_STORM;
					}
					else
					{
						category = StormCategory.NON_RECORDING;
					}
				}

				record.processed = true;
				// Only the first unprocessed Type record counts; any later one is not matched in
				// the second pass and stays unprocessed.
				break;
			}
		}

		//
		//	NOW GET THE GAGE NAME
		//
		record = (ParameterRecord)records.get( 0 );
		// Index 0 is the block's Gage header, whose value is the gage name.
		Gage gage = model.getPrecipGages().addGage(
			record.value, category);

		// The block's remaining records are left unprocessed.
		if( gage == null )
		{
			return -1;
		}

		ParameterValue parameter = new ParameterValue();
		parameter.setPrecision( 2 );

		count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "GageIndex" ) == 0 )
			{
				parameter.parse( record.value );

				// The index is kept only for weighted-gages and inverse-distance models; for other
				// methods it is parsed and dropped.
				if( model.getPrecipMethod().equals( PrecipMethod.WEIGHTED_GAGES ) )
				{
					gage.setIndex( parameter.getValue() );
				}
				else if( model.getPrecipMethod().equals( PrecipMethod.INVERSE_DISTANCE ) )
				{
					gage.setIndex( parameter.getValue() );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "TotalPrecipitation" ) == 0 )
			{
				parameter.parse( record.value );

				// A total only counts for weighted gages with a total-storm or recording category,
				// so a non-recording gage under another method loses it.
				if( model.getPrecipMethod().equals( PrecipMethod.WEIGHTED_GAGES ) )
				{
					if( gage.getCategory().equals
						( StormCategory.TOTAL_STORM) )
					{
						gage.setTotalPrecipitation( parameter.getValue() );
					}
					else if( gage.getCategory().equals
						( StormCategory.RECORDING) )
					{
						gage.setTotalPrecipitation( parameter.getValue() );
					}
				}

				record.processed = true;
		  }
		}

		// processGage is not declared here; it gets the fully read gage.
		processGage( gage );
		return 0;
	}

	/**
	 * Registers each collected name with the model's precipitation gages, in list order and with
	 * duplicates kept.
	 */
	private void addBasinModels( List gages )
	{
		Iterator itr = gages.iterator();

		while( itr.hasNext() )
		{
			model.getPrecipGages().addGageName( (String)itr.next() );
		}
	}

	/**
	 * Reads a weighted-gages subbasin section into its precipitation element, cast to
	 * GriddedPrecip. A Gage record opens a gage weight, and the VolumeWeight and
	 * TemporalDistributionWeight records after it apply to that gage. Returns -1 when the subbasin
	 * has no precipitation element.
	 */
	private int parseSubbasinPrecip( MetSubbasin sub )
	{
		GageWeight gage = null;
		GriddedPrecip element = (GriddedPrecip)sub.getPrecipitation();

		if( element == null )
		{
			return -1;
		}

		ParameterValue parameter = new ParameterValue();
		parameter.setPrecision( 2 );

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "SubbasinIndex" ) == 0 )
			{
				parameter.parse( record.value );

				// The index is kept only while the method-level block turned indexing on.
				if( ((WeightedGagesMethod)model.getPrecipController()).isIndexing() )
				{
					element.setSubbasinIndex( parameter.getValue() );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "Gage" ) == 0 )
			{
				// A repeated gage name goes back to that gage's entry through getOrAddGage.
				gage = element.getOrAddGage( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "VolumeWeight" ) == 0 )
			{
				// A weight that comes before any Gage record is marked taken and dropped.
				if( gage != null )
				{
					parameter.parse( record.value );
					gage.setVolumeWeight( parameter.getValue() );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "TemporalDistributionWeight" ) == 0 )
			{
				if( gage != null )
				{
					parameter.parse( record.value );
					gage.setTimingWeight( parameter.getValue() );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "BeginPrecip" ) == 0 )
			{
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndPrecip" ) == 0 )
			{
				record.processed = true;
				// Stops after the section's end so that later section parsers start from unread
				// records.
				break;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 )
				|| ( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 ) )
			{

				// Left unmarked so the snow or ET parser can claim it.
				break;
			}
		}

		return 0;
	}

	/**
	 * Reads an inverse-distance subbasin section into its NodeGroup. Node opens a node, and the
	 * weight, index and position records after it apply to that node. Old and Node-prefixed keys
	 * are both accepted. Returns -1 when the subbasin has no precipitation element.
	 */
	private int parseNodeParams( MetSubbasin sub )
	{
		Node node = null;
		NodeGroup element = (NodeGroup)sub.getPrecipitation();

		if( element == null )
		{
			return -1;
		}

		ParameterValue parameter = new ParameterValue();
		parameter.setPrecision( 2 );

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "Node" ) == 0 )
			{
				// Each Node record adds a node through addNode, which returns the node that later
				// records update.
				node = element.addNode( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "Weight" ) == 0 || record.key.compareToIgnoreCase( "NodeWeight" ) == 0 )
			{
				// As with weights in the gage section, a value before any Node is marked taken and
				// dropped.
				if( node != null )
				{
					parameter.parse( record.value );
					node.setWeight( parameter.getValue() );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "Index" ) == 0 || record.key.compareToIgnoreCase( "NodeIndexPrecip" ) == 0 )
			{
				if( node != null )
				{
					parameter.parse( record.value );

					if( ((InverseDistanceMethod)model.getPrecipController()).isIndexing() )
					{
						node.setPrecipIndex( parameter.getValue() );
					}
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "Latitude" ) == 0 || record.key.compareToIgnoreCase( "NodeLatitude" ) == 0 )
			{
				if( node != null )
				{
					// Latitude and longitude values must be whole numbers, or Long.parseLong
					// throws NumberFormatException. Degree forms go through Double.parseDouble.
					long value = Long.parseLong( record.value );
					node.getLatitude().setValue( value );
					// Unlike weights, a position record read before any Node stays unprocessed.
					record.processed = true;
				}
			}
			else if( record.key.compareToIgnoreCase( "NodeLatitudeDegrees" ) == 0 )
			{
				if( node != null )
				{
					double value = Double.parseDouble( record.value );
					node.getLatitude().setDegrees( value );
					record.processed = true;
				}
			}
			else if( record.key.compareToIgnoreCase( "Longitude" ) == 0 || record.key.compareToIgnoreCase( "NodeLongitude" ) == 0 )
			{
				if( node != null )
				{
					long value = Long.parseLong( record.value );
					node.getLongitude().setValue( value );
					record.processed = true;
				}
			}
			else if( record.key.compareToIgnoreCase( "NodeLongitudeDegrees" ) == 0 )
			{
				if( node != null )
				{
					double value = Double.parseDouble( record.value );
					node.getLongitude().setDegrees( value );
					record.processed = true;
				}
			}
			else if( record.key.compareToIgnoreCase( "BeginPrecip" ) == 0 )
			{

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndPrecip" ) == 0 )
			{

				record.processed = true;
				// Stops after EndPrecip, as in the other subbasin precipitation parsers.
				break;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 ) || ( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 ) )
			{

				break;
			}
		}

		return 0;
	}

	/**
	 * Reads a specified-average block; the override flag set here decides later whether subbasin
	 * storm totals are kept.
	 */
	private void parseDepthOverrideParams()
	{
		SpecifiedAverageMethod hyp =
			(SpecifiedAverageMethod)model.getPrecipController();

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "AllowDepthOverride" ) == 0 )
			{
				if( record.value.toLowerCase().indexOf( "yes" ) > -1 )
				{
					hyp.setAllowDepthOverride( true );
				}
				else
				{
					hyp.setAllowDepthOverride( false );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "SetMissingDataToZero" ) == 0 )
			{
				if( record.value.equalsIgnoreCase( "yes" ) )
				{
					zeroMissingData = true;
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}
	}

	/**
	 * Reads a specified-average subbasin section: its gage name, also kept for addBasinModels, and
	 * its storm total. Returns -1 when the subbasin has no precipitation element.
	 */
	private int parseTotalStormParams( MetSubbasin sub )
	{
		GagePrecipMethod element =
			(GagePrecipMethod)sub.getPrecipitation();

		if( element == null )
		{
			return -1;
		}

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "Gage" ) == 0 )
			{
				element.setGageName( record.value );
				// Names are appended for every subbasin, so a gage shared by two subbasins appears
				// twice.
				gageNames.add( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "TotalStormPrecipitation" ) == 0 )
			{
				ParameterValue parameter = new ParameterValue();
				parameter.setPrecision( 2 );

				parameter.parse( record.value );

				// The total is kept only when the method-level block allowed depth override;
				// otherwise it is parsed and dropped.
				if( ((SpecifiedAverageMethod)model.getPrecipController()).isAllowDepthOverride() )
				{
					element.setPrecipValue( parameter.getValue() );
				}

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "BeginPrecip" ) == 0 )
			{
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndPrecip" ) == 0 )
			{
				record.processed = true;
				break;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 ) || ( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 ) )
			{

				break;
			}
		}

		return 0;
	}

	/**
	 * Reads a standard project storm subbasin section; its Transposition value, at a precision of
	 * 2, sets the element's factor.
	 */
	private int parseTranspositionParams( MetSubbasin sub )
	{
		ThiessenPrecip element =
			(ThiessenPrecip)sub.getPrecipitation();

		if( element == null )
		{
			return -1;
		}

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "Transposition" ) == 0 )
			{
				ParameterValue parameter = new ParameterValue();
				parameter.setPrecision( 2 );

				parameter.parse( record.value );

				// Each Transposition record replaces the factor, so the last one wins.
				element.setFactor( parameter.getValue() );

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "BeginPrecip" ) == 0 )
			{
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndPrecip" ) == 0 )
			{
				record.processed = true;
				break;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 ) || ( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 ) )
			{

				break;
			}
		}

		return 0;
	}

	/**
	 * Collects a frequency storm subbasin's Depth values in file order and gives them to its
	 * HyetographPrecip. Unlike the global depths, every value is stored, zero included. Depth 1
	 * then Depth 2 gives the array [1, 2].
	 */
	private void parseDepthParams( MetSubbasin sub )
	{
		HecDoubleArray precipError = new HecDoubleArray();
		int index = 0;

		ParameterValue parameter = new ParameterValue();
		parameter.setPrecision( 2 );

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "Depth" ) == 0 )
			{
				parameter.parse( record.value );
				double value = parameter.getValue().value();
				// The array grows by one slot for each Depth record.
				precipError.resize( index + 1 );
				precipError.element( index++ ).set( value );

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				// End sets the depths but is neither marked nor stops the loop, so a later
				// EndPrecip or Begin marker sets the same array again.
				if( index > 0 )
				{
					HyetographPrecip hyperGraph = (HyetographPrecip)sub.getPrecipitation();
					hyperGraph.setDepths( precipError );
				}
			}
			else if( record.key.compareToIgnoreCase( "BeginPrecip" ) == 0 )
			{
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndPrecip" ) == 0 )
			{
				// With no Depth records, the element keeps its existing depths.
				if( index > 0 )
				{
					HyetographPrecip hyperGraph = (HyetographPrecip)sub.getPrecipitation();
					hyperGraph.setDepths( precipError );
				}

				record.processed = true;
				break;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 ) || ( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 ) )
			{
				// The subbasin's writer puts its snow and ET sections after the depths.
				if( index > 0 )
				{
					HyetographPrecip hyperGraph = (HyetographPrecip)sub.getPrecipitation();
					hyperGraph.setDepths( precipError );
				}

				break;
			}
		}
	}

	/**
	 * An SCS subbasin has no precipitation parameters; only its End records are marked, including
	 * ones already marked, and the other records are left for the section parsers.
	 */
	private void skipSubbasinEnd( MetSubbasin sub )
	{
		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			// Other keys are not looked at here.
			if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
		}
	}

	/**
	 * Collects every unprocessed record that is not a marker until EndSnow, then hands the list to
	 * the subbasin's snow element. BeginSnow attaches the model's snow controller to the subbasin
	 * first. Collected records are not marked processed here.
	 */
	private void parseSnowSection( MetSubbasin sub )
	{
		Vector snow = new Vector();

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 )
			{
				// Attaching comes before EndSnow so that getSnow has an element to load.
				sub.attachSnow( model.getSnowController() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndSnow" ) == 0 )
			{
				// Only EndSnow delivers the list; leaving at BeginEt or BeginRadiation drops what
				// was collected.
				sub.getSnow().loadList( snow );
				record.processed = true;
				break;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 ) || ( record.key.compareToIgnoreCase( "BeginRadiation" ) == 0 ) )
			{

				// Left unmarked for the ET or radiation parser.
				break;
			}
			else
			{
				// Every other unread key goes to the snow list.
				snow.add( record );
			}
		}
	}

	/**
	 * Collects ET records until EndEt and passes them to the subbasin's ET element. An EtZoneName
	 * anywhere before the stop sets the subbasin's zone name.
	 */
	private void parseEtSection( MetSubbasin sub )
	{
		Vector et = new Vector();

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "EtZoneName" ) == 0 )
			{
				// The zone name is set on the subbasin, not on its ET element, and is not added to
				// the ET list.
				sub.setEtZoneName( record.value );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "BeginEt" ) == 0 )
			{
				sub.attachEvapotranspiration( model.getEvapController() );
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndEt" ) == 0 )
			{
				// readCards gets only the records gathered since the loop began, with markers
				// excluded.
				sub.getEvapotranspiration().readCards( et );
				record.processed = true;
				break;
			}
			else if( record.key.compareToIgnoreCase( "BeginRadiation" ) == 0 )
			{

				// A radiation section stops the ET search without marking it.
				break;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
			else
			{
				et.add( record );
			}
		}
	}

	/**
	 * Collects the short-wave records of a subbasin and attaches them to its short-wave element at
	 * EndShort-WaveRadiation. Long-wave records are skipped by a flag, and their markers are left
	 * unmarked for parseLongWaveSection.
	 */
	private void parseShortWaveSection( MetSubbasin sub )
	{
		// Local copies hide the inherited records and record, so this parser does not move the
		// shared record cursor.
		List records = this.records;
		Vector shortWave = new Vector();

		boolean isLongWave = false;

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			// Every other record key is matched exactly as the file writes it, case ignored.
			ParameterRecord record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "BeginShort-WaveRadiation" ) == 0 )
			{
				sub.attachRadiation( getModel().getShortWaveController() );
				isLongWave = false;
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndShort-WaveRadiation" ) == 0 )
			{
				sub.getShortWaveRadiation().attachSeries( shortWave );
				record.processed = true;
				break;
			}
			else if( record.key.compareToIgnoreCase( "BeginLong-WaveRadiation" ) == 0 )
			{
				// Long-wave markers only switch the flag and stay unmarked, so the long-wave
				// parser still finds them.
				isLongWave = true;
			}

			else if( record.key.compareToIgnoreCase( "EndLong-WaveRadiation" ) == 0 )
			{
				isLongWave = false;
			}
			else if( record.key.compareToIgnoreCase( "BeginRadiation" ) == 0 )
			{

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndRadiation" ) == 0 )
			{

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 ) || ( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 ) )
			{

				break;
			}
			else if( !isLongWave )
			{
				// A record is kept only outside a long-wave span.
				shortWave.add( record );
			}
		}
	}

	/**
	 * Works like the short-wave parser with the roles swapped: it attaches the long-wave
	 * controller, skips short-wave spans and hands its records to the long-wave element at
	 * EndLong-WaveRadiation.
	 */
	private void parseLongWaveSection( MetSubbasin sub )
	{
		List records = this.records;
		Vector longWave = new Vector();

		boolean isShortWave = false;

		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			ParameterRecord record = (ParameterRecord)records.get( i );

			if( record.processed )
			{
				continue;
			}
			else if( record.key.compareToIgnoreCase( "BeginLong-WaveRadiation" ) == 0 )
			{
				sub.attachRadiation( getModel().getLongWaveController() );
				isShortWave = false;
				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndLong-WaveRadiation" ) == 0 )
			{
				sub.getLongWaveRadiation().attachSeries( longWave );
				record.processed = true;
				break;
			}
			else if( record.key.compareToIgnoreCase( "BeginShort-WaveRadiation" ) == 0 )
			{
				// Short-wave markers are already marked by the short-wave parser, which runs
				// first, so this flag is set only when that parser left them.
				isShortWave = true;
			}
			else if( record.key.compareToIgnoreCase( "EndShort-WaveRadiation" ) == 0 )
			{
				isShortWave = false;
			}
			else if( record.key.compareToIgnoreCase( "BeginRadiation" ) == 0 )
			{

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "EndRadiation" ) == 0 )
			{

				record.processed = true;
			}
			else if( record.key.compareToIgnoreCase( "End" ) == 0 )
			{
				record.processed = true;
			}
			else if( ( record.key.compareToIgnoreCase( "BeginEt" ) == 0 ) || ( record.key.compareToIgnoreCase( "BeginSnow" ) == 0 ) )
			{

				break;
			}
			else if( !isShortWave )
			{

				// Records outside a short-wave span go to the long-wave list.
				longWave.add( record );
			}
		}
	}

	/**
	 * Loads one monthly ET zone block. The zone is named by the value of the shared record cursor,
	 * which still holds the block's first record. Returns -1 and leaves the block unread when the
	 * model has no zone of that name.
	 */
	private int parseEvapZone()
	{
		// The cast assumes the model returns a ZoneEvapotrans for monthly ET.
		ZoneEvapotrans et = (ZoneEvapotrans)model.getMonthlyEvapForBasin( record.value );

		if( et == null )
		{
			return -1;
		}

		// The whole block goes to the zone, header included; it is already marked processed.
		et.loadParams( records );

		return 0;
	}

	/**
	 * Runs after the section parsers and marks any End record they did not take, case ignored.
	 */
	protected void consumeEndRecords( MetSubbasin sub )
	{
		int count = records.size();

		for( int i = 0; i < count; ++i )
		{
			record = (ParameterRecord)records.get( i );

			// Only unprocessed records are touched; other keys stay as the section parsers left
			// them.
			if( !record.processed && record.key.compareToIgnoreCase( "end" ) == 0 )
			{
				record.processed = true;
			}
		}
	}

	/**
	 * Converts the text with RadiationMethod.fromString and stores the result on the model;
	 * callers map "Zero" before calling.
	 */
	private void setShortWaveMethod( String controller )
	{
		RadiationMethod method = RadiationMethod.fromString( controller );
		getModel().setShortWaveMethod( method );
	}

	/**
	 * Same conversion as the short-wave setter, applied to the long-wave method.
	 */
	private void setLongWaveMethod( String controller )
	{
		RadiationMethod method = RadiationMethod.fromString( controller );
		getModel().setLongWaveMethod( method );
	}
}
