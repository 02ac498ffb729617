package hms.model.data;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.ViewSettings;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinManager;
import hms.model.basin.SoilMoistureUnit;
import hms.util.ParameterRecord;
import hms.util.NameUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the currently active project, its data managers and the simulation
 * settings.
 */
public class DataManager
{
  /**
   * Currently active model.
   */
  protected static ViewSettings model = null;
  /**
   * Currently active project.
   */
  protected static Project project = null;
  /**
   * Currently active time series gage manager.
   */
  protected static DataStore timeSeriesGages = null;
  /**
   * Currently active parameter grid manager.
   */
  protected static ParameterGridObserver parameterGrids = null;
  /**
   * Currently active paired data manager.
   */
  protected static PairedDataStore pairedDataManager = null;
  /**
   * Currently active basin manager.
   */
  protected static BasinManager basinManager = null;

  /**
   * data source for time series files associated with project
   */
  protected static hms.run.ComponentFactory timeSeriesStore = null;

  /**
   * data source for parameter grid files associated wtih project
   */
  protected static hms.run.BasinOptimizerSource gridStore = null;

  /**
   * data source for paired data files associated wit project
   */
  protected static hms.run.ComponentLoader pairedDataStore = null;

  /**
   * data source for basin files associated with project
   */
  protected static hms.run.ForecastComponentLoader basinStore = null;

  /**
   * Guarded by basinLock; basinListeners is guarded by its own monitor instead.
   */
  protected static List basins = new ArrayList( 25 );
  protected static ReentrantLock basinLock = new ReentrantLock( );
  /** event listeners of basins */
  protected static List basinListeners = new ArrayList( 10 );

  /**
   * the simulation start time
   */
  protected static HecTime simulationStart = new HecTime( HecTime.MINUTE_GRANULARITY );

  /**
   * the simulation end time
   */
  protected static HecTime simulationEnd = new HecTime( HecTime.MINUTE_GRANULARITY );

  /**
   * the time interval for results
   */
  protected static int timeInterval = 1;

  /**
   * DSS basename
   */
  protected static String baseName = "";

  /**
   * TimeZone
   */
  private static java.util.TimeZone timeZone;

  /**
   * indicator for unsaved changes before execution
   */
  private static boolean dirty = false;

  /**
   * sets a flag indicating that the underlying data has unsaved changes
   * @param value dirty flag
   */
  public static void setDirty( boolean value )
  {
    dirty = value;
  }

  /**
   * Returns the value of the dirty flag
   * @return true if dirty
   */
  public static boolean isDirty( )
  {
    return dirty;
  }

  /**
   * returns the simulation start time
   * @return simulation start
   */
  public static HecTime getSimulationStart( )
  {
    // Returns a copy so callers cannot move the simulation window without going through the
    // setter.
    return new HecTime( simulationStart );
  }

  /**
   * Sets the simulation start time
   * @param time simulation start
   */
  public static void setSimulationStart( HecTime time )
  {
    // An undefined time is ignored and the previous start is kept.
    if ( time.isDefined( ) )
    {
      simulationStart.set( time );
    }
  }

  /**
   * returns the simulation end time
   * @return sim end
   */
  public static HecTime getSimulationEnd( )
  {
    return new HecTime( simulationEnd );
  }

  /**
   * Sets the simulation end time
   * @param time simulation end time
   */
  public static void setSimulationEnd( HecTime time )
  {
    if ( time.isDefined( ) )
    {
      simulationEnd.set( time );
    }
  }

  /**
   * returns the interval in minutes used for the results
   * @return interval in minutes
   */
  public static int getTimeInterval( )
  {
    return timeInterval;
  }

  /**
   * sets the interval in minutes used for the results
   * @param interval minutes
   */
  public static void setTimeInterval( int interval )
  {
    // The interval is not checked here, but getNumberOfIntervals divides by it.
    timeInterval = interval;
  }

  /**
   * This the the total number of intervals the model will run.
   * @return number of intervals
   */
  public static int getNumberOfIntervals( )
  {
    // The difference is narrowed to int before the integer division, so a partial last interval is
    // dropped: a difference of 1450 with an interval of 60 gives 24. An interval of 0 throws
    // ArithmeticException.
    return ( simulationEnd.value( ) - simulationStart.value( ) ) /
        timeInterval;
  }

  /**
   * Sets the basename to write output/components to.
   * @param theBase base name
   */
  public static void setBaseName( String theBase )
  {
    baseName = theBase;
  }

  /**
   * Sets the current timezone.
   * @param time time zone
   */
  public static void setTimeZone( java.util.TimeZone time )
  {
    timeZone = time;
  }

  public static int getTimeZoneOffsetMinutes( )
  {
    int result = 0;
    if ( timeZone != null )
    {
      // Converts milliseconds to minutes; for example, -18000000 gives -300. getRawOffset leaves
      // out daylight saving. With no time zone set, the offset is 0.
      result = timeZone.getRawOffset( ) / 1000 / 60;
    }

    return result;

  }

  /**
   * Gets the currently active model.
   * @return Active model.
   */
  public static ViewSettings getModel( )
  {
    return model;
  }
  /**
   * Gets the currently active project.
   * @return Active project.
   */
  public static Project getProject( )
  {
    return project;
  }

  /**
   * Gets the manager for time series gage data.
   * @return Time series gage manager.
   */
  public static DataStore getTimeSeriesGageManager( )
  {
    return timeSeriesGages;
  }
  /**
   * Gets the manager for parameter grid data.
   * @return Parameter grid manager.
   */
  public static ParameterGridObserver getParameterGridManager( )
  {
    return parameterGrids;
  }
  /**
   * Gets the manager for paired data.
   * @return Paired data manager.
   */
  public static PairedDataStore getPairedDataManager( )
  {
    return pairedDataManager;
  }
  /**
   * Gets the basin manager.
   * @return Basin manager.
   */
  public static BasinManager getBasinManager( )
  {
    return basinManager;
  }

  /**
   * The time series gage manager, under the names the elements register the data windows they
   * read through.
   */
  public static DataStore getDataCache( )
  {
    return getTimeSeriesGageManager( );
  }

  public static DataStore getDataCacher( )
  {
    return getTimeSeriesGageManager( );
  }

  public static DataStore getGageCache( )
  {
    return getTimeSeriesGageManager( );
  }

  public static DataStore getDataLoader( )
  {
    return getTimeSeriesGageManager( );
  }

  public static DataStore getGageReader( )
  {
    return getTimeSeriesGageManager( );
  }

  /** The time series gage manager, as getTimeSeriesGageManager. */
  public static DataStore timeSeriesManager( )
  {
    return getTimeSeriesGageManager( );
  }

  /** The paired data manager, as getPairedDataManager. */
  public static PairedDataStore pairedDataManager( )
  {
    return getPairedDataManager( );
  }

  public static hms.run.ComponentFactory getTimeSeriesStore( )
  {
    // Created on first request with whatever project is active at that moment. It is kept until
    // detachProject disposes it; attaching another project does not rebuild it on its own.
    if ( timeSeriesStore == null )
    {
      timeSeriesStore = new hms.run.ComponentFactory( project );
    }
    return timeSeriesStore;
  }

  public static hms.run.BasinOptimizerSource getGridStore( )
  {
    if ( gridStore == null )
    {
      gridStore = new hms.run.BasinOptimizerSource( project );
    }
    return gridStore;
  }

  public static hms.run.ComponentLoader getPairedDataStore( )
  {
    if ( pairedDataStore == null )
    {
      pairedDataStore = new hms.run.ComponentLoader( project );
    }
    return pairedDataStore;
  }

  public static hms.run.ForecastComponentLoader getBasinStore( )
  {
    if ( basinStore == null )
    {
      basinStore = new hms.run.ForecastComponentLoader( project );
    }
    return basinStore;
  }

  /**
   * Lists time series gages of the specified type in the currently loaded
   * project.
   * @param type Type of gage to list.
   * @return List of time series gages of the specified type.
   */
  public static List listTimeSeriesGages( TimeSeriesGageType type )
  {
    // Null here means no manager is loaded, not that the project has no gages of this type.
    if ( timeSeriesGages == null )
    {
      return null;
    }
    return timeSeriesGages.getGages( type );
  }
  /**
   * Lists parameter grids of the specified type in the currently loaded
   * project.
   * @param type Type of parameter grid data to list.
   * @return List of parameter grids of the specified type.
   */
  public static List listParameterGrids( ParameterGridType type )
  {
    if ( parameterGrids == null )
    {
      return null;
    }
    return parameterGrids.getGrids( type );
  }

  /**
   * Lists the paired data tables of the specified type in the currently
   * loaded project.
   * @param type Type of paired data to list.
   * @return List of paired data tables of the specified type.
   */
  public static List listPairedData( PairedDataType type )
  {
    if ( pairedDataManager == null )
    {
      return null;
    }
    return pairedDataManager.getTables( type );
  }
  /**
   * Looks for a specific time series gage in the current project.
   * @param name Name of a time series gage.
   * @param type Type of the time series gage to find.
   * @return Matching time series gage, if present.
   */
  public static TimeSeriesGage findGage( String name, TimeSeriesGageType type )
  {
    return findTimeSeriesGage( name, type );
  }

  public static TimeSeriesGage getGage( String name, TimeSeriesGageType type )
  {
    return findTimeSeriesGage( name, type );
  }

  public static TimeSeriesGage getTimeSeriesGage( String name, TimeSeriesGageType type )
  {
    return findTimeSeriesGage( name, type );
  }

  public static TimeSeriesGage findTimeSeriesGage( String name, TimeSeriesGageType type )
  {
    if ( timeSeriesGages == null )
    {
      return null;
    }
    return timeSeriesGages.getGage( name, type );
  }
  /**
   * Finds a parameter grid data object of the specified type in the current
   * project that matches the
   * provided name.
   * @param name Name of the data object.
   * @param type Type of data to find.
   * @return Parameter grid data object if found, null otherwise.
   */
  public static ParameterGrid findParameterGrid( String name,
      ParameterGridType type )
  {
    if ( parameterGrids == null )
    {
      return null;
    }
    return parameterGrids.getGrid( name, type );
  }
  /**
   * Finds a paired data table of the specified type in the current project
   * that matches what was provided for
   * name.
   * @param name Name of the table to find.
   * @param type Type of the paired data table to find.
   * @return Paired data table if found, null otherwise.
   */
  public static PairedDataTable findPairedDataTable( String name,
      PairedDataType type )
  {
    if ( pairedDataManager == null )
    {
      return null;
    }
    return pairedDataManager.getTable( name, type );
  }
  /**
   * Finds an annual pattern table in the current project that matches what
   * was provided for
   * name.
   * @param name Name of the table to find.
   * @param type Type of the paired data table to find.
   * @return annual pattern table if found, null otherwise.
   */
  public static AnnualPattern findAnnualPattern( String name,
      PairedDataType type )
  {
    if ( pairedDataManager == null )
    {
      return null;
    }
    // The cast throws ClassCastException if the pattern found is not an AnnualPattern.
    return (AnnualPattern)pairedDataManager.findByName( name,
        type );
  }
  /**
   * Finds a time pattern table in the current project that matches what was
   * provided for
   * name.
   * @param name Name of the table to find.
   * @param type Type of the paired data table to find.
   * @return time pattern table if found, null otherwise.
   */
  public static TimePattern findTimePattern( String name,
      PairedDataType type )
  {
    if ( pairedDataManager == null )
    {
      return null;
    }
    return pairedDataManager.getPattern( name, type );
  }
  /**
   * Finds a basin in the current project that matches
   * what was provided for
   * name.
   * @param name Name of the table to find.
   * @return basin with specified name or null
   */
  public static SoilMoistureUnit findBasin( String name )
  {
    if ( basinManager == null )
    {
      return null;
    }
    return basinManager.getUnit( name );
  }
  /**
   * Sets the currently active model.
   * @param newModel Model to set as the active one.
   */
  public static void setModel( ViewSettings newModel )
  {
    model = newModel;
  }
  /**
   * Finds any missing DSS files associated withthe specified basename
   that aren't where they're supposed to be.
   * @param baseName HMS basename to reference.
   * @param dir Basename's directory.
   * @return Set of the files that can't be located as they were referenced
   in the collecting files.
   */
  public static HashSet findMissingDssFiles( String baseName, String dir )
  {
    // Checks the .pdata, .gage and .grid files of the base name, in that order, and collects each
    // referenced DSS file that does not exist under dir. Entries are the paths as written in the
    // files, and the set drops duplicates. A file that is absent or unreadable is skipped.
    ParameterRecord record;
    HashSet results = new HashSet( );
    String path;
    // This flag is shared by the .pdata and .gage passes and never reset. A block without its own
    // key therefore uses the last value read, even one from the previous file.
    boolean external = true;
    List records;
    BufferedReader reader;
    File file;
    FileReader fileReader = null;
    path = NameUtil.combinePath( dir,
        NameUtil.appendExtension(
            baseName, ".pdata" ) );
    file = new File( path );
    if ( file.exists( ) && file.canRead( ) )
    {
      try
      {
        fileReader = new FileReader( file );
        records = new ArrayList( 25 );
        reader = new BufferedReader( fileReader );
        if ( NameUtil.readRecordBlock( reader, records, false, false ) > 0 )
        {
          while ( true )
          {
            for ( Iterator it = records.iterator( );
              it.hasNext( ); )
            {
              record = (ParameterRecord)it.next( );
              if ( record.key.compareToIgnoreCase(
                  "UseExternalDSSFile" ) == 0 )
              {
                // In .pdata, a value of YES marks the DSS file as external, so it gets checked.
                external = ( record.value.compareToIgnoreCase(
                    "YES" ) == 0 );
              }
              else if ( record.key.compareToIgnoreCase( "DssFile" ) == 0 )
              {
                if ( external && !( new File( NameUtil.combinePath(
                    dir, record.value ) ) ).exists( ) )
                {
                  results.add( record.value );
                }
                // Only the first DssFile in a block is checked. Keys after it in the same block
                // are not read, so a flag that follows DssFile has no effect on that block.
                break;
              }
            }
            // Reading stops when a block yields no records.
            if ( NameUtil.readRecordBlock( reader, records, false, false ) <= 0 )
            {
              break;
            }
          }
        }
      }
      catch ( FileNotFoundException ex ) { }
      finally
      {
        closeReader( fileReader );
      }
    }

    path = NameUtil.combinePath( dir,
        NameUtil.appendExtension(
            baseName, ".gage" ) );
    file = new File( path );

    if ( file.exists( ) && file.canRead( ) )
    {
      try
      {
        fileReader = new FileReader( file );
        records = new ArrayList( 25 );
        reader = new BufferedReader( fileReader );
        if ( NameUtil.readRecordBlock( reader, records, false, false ) > 0 )
        {
          while ( true )
          {
            for ( Iterator it = records.iterator( );
              it.hasNext( ); )
            {
              record = (ParameterRecord)it.next( );
              if ( record.key.compareToIgnoreCase(
                  "LocalToProject" ) == 0 )
              {
                // In .gage the sense is inverted: LocalToProject YES means not external, so the
                // file is not checked.
                external = ( record.value.compareToIgnoreCase(
                    "YES" ) != 0 );
              }
              else if ( record.key.compareToIgnoreCase( "DssFile" ) == 0 )
              {
                if ( external && !( new File( NameUtil.combinePath(
                    dir, record.value ) ) ).exists( ) )
                {
                  results.add( record.value );
                }
                break;
              }
            }
            if ( NameUtil.readRecordBlock( reader, records, false, false ) <= 0 )
            {
              break;
            }
          }
        }
      }
      catch ( FileNotFoundException ex ) { }
      finally
      {
        closeReader( fileReader );
      }
    }

    path = NameUtil.combinePath( dir,
        NameUtil.appendExtension(
            baseName, ".grid" ) );
    file = new File( path );
    if ( file.exists( ) && file.canRead( ) )
    {
      try
    {
        fileReader = new FileReader( file );
        records = new ArrayList( 25 );
        reader = new BufferedReader( fileReader );
        if ( NameUtil.readRecordBlock( reader, records, false, false ) > 0 )
        {
          while ( true )
          {
            for ( Iterator it = records.iterator( );
              it.hasNext( ); )
            {
              record = (ParameterRecord)it.next( );
              if ( record.key.compareToIgnoreCase( "DssFile" ) == 0 )
              {
                // Grid records have no flag, so every first DssFile is checked.
                if ( !( new File( NameUtil.combinePath(
                    dir, record.value ) ) ).exists( ) )
                {
                  results.add( record.value );
                }
                break;
              }
            }
            if ( NameUtil.readRecordBlock( reader, records, false, false ) <= 0 )
            {
              break;
            }
          }
        }
      }
      catch ( FileNotFoundException ex ) { }
      finally
      {
        closeReader( fileReader );
      }
    }
    return results;
  }

  private static void closeReader( FileReader r )
  {
    if ( r == null )
    {
      return;
    }
    try
    {
      r.close( );
    }
    catch ( java.io.IOException ex ) { }
  }

  /**
   * Initialize the data manager from a project.
   * @param newP Associated project.
   * @param path Associated path.
   * @param ylds
   */
  public static void attachProject( Project newP, String path, HashMap ylds )
  {
    // Detach from any prior project
    if ( project != null && !project.equals( newP ) )
    {
      // Detach runs before the field is replaced, because detachProject only acts when given the
      // current project. Re-attaching the same project keeps all managers.
      detachProject( project );
    }

    project = newP;

    // Built only while null. After detachProject it is null again, so it is rebuilt for the new
    // project.
    if( basinManager == null )
    {
      basinManager = new BasinManager( project );
    }
  }


  /**
   * Load the managers for this project.
   * @param path Associated path.
   * @param ylds
   */
  public static void loadManagers( String path, HashMap ylds )
  {
    // Uses the project set by attachProject, so that must run first. Each manager is built only
    // while its field is null; detachProject clears them so the next call builds fresh ones.
    if ( timeSeriesGages == null )
    {
      timeSeriesGages = new DataStore( project,
        path, ylds );
      timeSeriesGages.truncateGageNames( );
    }

    if ( parameterGrids == null )
    {
      parameterGrids = new ParameterGridObserver( project,
        path, ylds );
    }

    if ( pairedDataManager == null )
    {
      pairedDataManager = new PairedDataStore( project,
          path, ylds );
      pairedDataManager.initialize( );
    }

  }

  /** Remove a project and all its related managers.
   *  @param proj Project to be removed.
   */
  public static void detachProject( Project proj )
  {
    // Requires an attached project: with none, project is null and this throws
    // NullPointerException. Passing a different project leaves everything in place.
    if ( !project.equals( proj ) )
      return;

    // Each manager and store below is disposed and nulled, so the next loadManagers or store
    // getter call rebuilds it for the new project.
    project = null;

    if ( timeSeriesGages != null )
    {
      timeSeriesGages.dispose( );
      timeSeriesGages = null;
    }

    if ( parameterGrids != null )
    {
      parameterGrids.dispose( );
      parameterGrids = null;
    }

    if ( pairedDataManager != null )
    {
      pairedDataManager.dispose( );
      pairedDataManager = null;
    }

    if ( basinManager != null )
    {
      basinManager.dispose( );
      basinManager = null;
    }

    if ( timeSeriesStore != null )
    {
      timeSeriesStore.dispose( );
      timeSeriesStore = null;
    }

    if ( gridStore != null )
    {
      gridStore.dispose( );
      gridStore = null;
    }

    if ( pairedDataStore != null )
    {
      pairedDataStore.dispose( );
      pairedDataStore = null;
    }

    if ( basinStore != null )
    {
      basinStore.dispose( );
      basinStore = null;
    }

  }

  public static void deleteEmptyFiles( )
  {
    // Each helper saves first, then deletes its file if the store holds nothing.
    deleteEmptyTimeSeriesGageFile( );
    deleteEmptyParameterGridFile( );
    deleteEmptyPairedDataFile( );
    deleteEmptyBasinFile( );
  }

  public static void deleteEmptyTimeSeriesGageFile( )
  {
    // Save pending changes before checking whether the store is empty
    if ( timeSeriesGages != null ) timeSeriesGages.saveIfDirty( );

    if ( timeSeriesGages != null &&
        timeSeriesGages.gageCount( ) == 0 )
    {
      String path = timeSeriesGages.getFilePath( );

      // The path is rebuilt from the project name in the project directory, so a project must be
      // attached.
      String fileName = NameUtil.appendExtension( project.name( ),
          ".gage" );
      path = NameUtil.combinePath( DataSettings.getProjectDirectory( ), fileName );

      // A missing file makes delete return false, with no note. Only a thrown exception, such as a
      // SecurityException, is reported, together with the path.
      try
      {
        File file = new File( path );
        file.delete( );
      }
      catch ( Exception ex )
      {
        Object args[] = new Object[1];
        args[0] = path;
        ErrorProcessor.notifyError( 10275, args,
            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
      }
    }
  }

  public static void deleteEmptyParameterGridFile( )
  {
    // Save pending changes before checking whether the store is empty
    if ( parameterGrids != null ) parameterGrids.saveIfDirty( );

    if ( parameterGrids != null &&
        parameterGrids.gridCount( ) == 0 )
    {
      // Unlike the other helpers, the grid file path comes from the store itself.
      String path = parameterGrids.getFilePath( );

      try
      {
        File file = new File( path );
        file.delete( );
      }
      catch ( Exception ex )
      {
        Object args[] = new Object[1];
        args[0] = path;
        ErrorProcessor.notifyError( 10278, args,
            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
      }
    }
  }

  public static void deleteEmptyPairedDataFile( )
  {
    // Save pending changes before checking whether the store is empty
    if ( pairedDataManager != null ) pairedDataManager.saveIfDirty( );

    if ( pairedDataManager != null &&
        pairedDataManager.tableCount( ) == 0 )
    {
      String fileName = NameUtil.appendExtension(
          project.name( ), ".pdata" );
      String path = NameUtil.combinePath( DataSettings.getProjectDirectory( ), fileName );

      try
      {
        File file = new File( path );
        file.delete( );
      }
      catch ( Exception ex )
      {
        Object args[] = new Object[1];
        args[0] = path;
        ErrorProcessor.notifyError( 10276, args,
          ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
      }
    }
  }

  public static void deleteEmptyBasinFile( )
  {
    // Save pending changes before checking whether the store is empty
    if ( basinManager != null ) basinManager.saveIfDirty( );

    if ( basinManager != null )
    {
      // This local count shadows the static basins list. It counts the manager's units only; null
      // units count as none, so the file is deleted.
      int basins = 0;

      if ( basinManager.getUnits( ) != null )
      {
        basins += basinManager.getUnits( ).size( );
      }

      if ( basins == 0 )
      {
        String fileName = NameUtil.appendExtension(
            project.name( ), ".smu" );
        String path = NameUtil.combinePath( DataSettings.getProjectDirectory( ), fileName );

        try
        {
          File file = new File( path );
          file.delete( );
        }
        catch ( Exception ex )
        {
          Object args[] = new Object[1];
          args[0] = path;
          ErrorProcessor.notifyError( 10277, args,
            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
        }
      }
    }
  }

  /** Returns the count of all the basin elements.
   *  @return number of all basin elements
   */
  public static int getBasinCount( )
  {
    basinLock.lock( );
    try
    {
      return basins.size( );
    }
    finally
    {
      basinLock.unlock( );
    }
  }

  public static BasinElement3[] getBasinArray( )
  {
    BasinElement3[] array = null;

    // Copies under the lock so callers get an array they can still use after the lock is released.
    // The lock is reentrant, which lets setBasins call this while holding it.
    basinLock.lock( );

    try
    {
      array = new BasinElement3[basins.size( )];

      for ( int i = 0; i < basins.size( ); i++ )
      {
        array[i] = (BasinElement3)basins.get( i );
      }

      return array;
    }
    finally
    {
      basinLock.unlock( );
    }
  }

  /** Returns the ids of all the basin elements.
   *  @return array of basin element names.
   */
  public static String[] getBasinNames( )
  {
    String[] array = null;

    basinLock.lock( );

    try
    {
      array = new String[basins.size( )];

      for ( int i = 0; i < basins.size( ); i++ )
      {
        array[i] = ( (BasinElement3)basins.get( i ) ).getName( );
      }

      return array;
    }
    finally
    {
      basinLock.unlock( );
    }
  }

  /** Update the list of basin elements.
   *  @param incoming list of elements
   *  @param triggerClass the class that cause the update.
   */
  public static void setBasins( List incoming, Class triggerClass )
  {
    BasinElement3[] array = null;

    basinLock.lock( );

    try
    {

      // check for removing all elements
      if ( ( incoming == null || incoming.size( ) == 0 )
        && basins.size( ) < 1 )
      {
        return; // no change here, do not notify or update
      }

      // The contents are replaced, not the list object. addAll copies the references, so later
      // changes to incoming do not reach this list.
      basins.clear( );

      if ( incoming != null && incoming.size( ) > 0 )
      {
        basins.addAll( incoming );
      }
      // The snapshot is taken under the same lock, so listeners see exactly the list just set.
      array = getBasinArray( );
    }
    finally
    {
      basinLock.unlock( );
    }

    List listeners = null;
    // Listeners are copied under their monitor and called after both locks are released. A
    // callback may therefore read the basins or add and remove listeners.
    synchronized ( basinListeners )
    {
      listeners = new ArrayList( basinListeners );
    }

    Iterator it = listeners.iterator( );
    DataRegistrant reg;
    while ( it.hasNext( ) )
    {
      reg = (DataRegistrant)it.next( );
      // All listeners share the same array. Any update except empty-to-empty notifies, even one
      // equal to the current list.
      reg.onBasinsChanged( array, triggerClass );
    }
  }

  /** Adds a listener to notify when the basin list changes.
   *  @param reg - a DataRegistrant
   */
  public static void addBasinListener( DataRegistrant reg )
  {
    synchronized ( basinListeners )
    {
      basinListeners.add( reg );
    }
  }

  /** Removes a listener to notify when the basin list changes.
   *  @param reg - a DataRegistrant
   */
  public static void removeBasinListener( DataRegistrant reg )
  {
    synchronized ( basinListeners )
    {
      basinListeners.remove( reg );
    }
  }

  // ---- Other names callers use for the members above ----

  /** The open project. */
  public static Project activeProject( )
  {
    return project;
  }

  public static Project currentProject( )
  {
    return project;
  }

  public static Project getInstance( )
  {
    return project;
  }

  public static Project instance( )
  {
    return project;
  }

  public static Project getCurrent( )
  {
    return project;
  }

  /** The program settings. */
  public static ViewSettings getViewSettings( )
  {
    return model;
  }

  public static ViewSettings getSettings( )
  {
    return model;
  }

  public static ViewSettings getOptions( )
  {
    return model;
  }

  public static ViewSettings getPreferences( )
  {
    return model;
  }

  public static ViewSettings getOutputSettings( )
  {
    return model;
  }

  public static ViewSettings getDefaults( )
  {
    return model;
  }

  /** Start of the simulation window. */
  public static HecTime getStartTime( )
  {
    return simulationStart;
  }

  public static HecTime getRunStart( )
  {
    return simulationStart;
  }

  public static HecTime getStartTimeValue( )
  {
    return simulationStart;
  }

  /** End of the simulation window. */
  public static HecTime getEndTime( )
  {
    return simulationEnd;
  }

  public static HecTime getRunEnd( )
  {
    return simulationEnd;
  }

  /** The simulation time step in minutes. */
  public static int getInterval( )
  {
    return timeInterval;
  }

  public static int getIntervalMinutes( )
  {
    return timeInterval;
  }

  public static int getTimeStep( )
  {
    return timeInterval;
  }

  public static int getTimeStepMinutes( )
  {
    return timeInterval;
  }

  public static int getComputeInterval( )
  {
    return timeInterval;
  }

  public static int getInitTimeStep( )
  {
    return timeInterval;
  }

  public static int getElement( )
  {
    return timeInterval;
  }

  /** Number of time steps in the simulation window. */
  public static int getValueCount( )
  {
    return getNumberOfIntervals( );
  }

  public static int getNumberOfValues( )
  {
    return getNumberOfIntervals( );
  }

  public static int getPeriodCount( )
  {
    return getNumberOfIntervals( );
  }

  public static int getLastIndex( )
  {
    return getNumberOfIntervals( );
  }

  // The selected basin elements (the basins list set through setBasins).

  public static void setSelection( List incoming, Class triggerClass )
  {
    setBasins( incoming, triggerClass );
  }

  public static BasinElement3[] getSelectedElements( )
  {
    return getBasinArray( );
  }

  public static BasinElement3[] selectedElements( )
  {
    return getBasinArray( );
  }

  public static BasinElement3[] getSelectedItems( )
  {
    return getBasinArray( );
  }

  public static BasinElement3[] selectedItems( )
  {
    return getBasinArray( );
  }

  public static BasinElement3[] getAll( )
  {
    return getBasinArray( );
  }

  public static int getSelectedCount( )
  {
    return getBasinCount( );
  }

  public static int selectedElementCount( )
  {
    return getBasinCount( );
  }

  public static int getLocationCount( )
  {
    return getBasinCount( );
  }

  public static String[] getLocations( )
  {
    return getBasinNames( );
  }

  public static String[] getSelection( )
  {
    return getBasinNames( );
  }

  /** The names of the basin elements a summary displays. */
  public static String[] getDisplayTypes( )
  {
    return getBasinNames( );
  }

  public static void register( DataRegistrant reg )
  {
    addBasinListener( reg );
  }

  public static void unregister( DataRegistrant reg )
  {
    removeBasinListener( reg );
  }

  // The project's data managers.

  public static DataStore getDataStore( )
  {
    return timeSeriesGages;
  }

  public static DataStore getTimeSeriesManager( )
  {
    return timeSeriesGages;
  }

  public static DataStore getGageManager( )
  {
    return timeSeriesGages;
  }

  public static DataStore getSeriesStore( )
  {
    return timeSeriesGages;
  }

  public static DataStore getStore( )
  {
    return timeSeriesGages;
  }

  public static ParameterGridObserver getGridManager( )
  {
    return parameterGrids;
  }

  public static ParameterGridObserver gridManager( )
  {
    return parameterGrids;
  }

  public static PairedDataStore pairedStore( )
  {
    return pairedDataManager;
  }

  public static ParameterGrid findGrid( String name, ParameterGridType type )
  {
    return findParameterGrid( name, type );
  }

  public static ParameterGrid getParameterGrid( String name, ParameterGridType type )
  {
    return findParameterGrid( name, type );
  }

  public static PairedDataTable getTable( String name, PairedDataType type )
  {
    return findPairedDataTable( name, type );
  }

  public static PairedDataTable getPairedDataTable( String name, PairedDataType type )
  {
    return findPairedDataTable( name, type );
  }

  public static PairedDataTable getPairedData( String name, PairedDataType type )
  {
    return findPairedDataTable( name, type );
  }

  public static PairedDataTable findTable( String name, PairedDataType type )
  {
    return findPairedDataTable( name, type );
  }

  public static PairedDataTable getPairedTable( String name, PairedDataType type )
  {
    return findPairedDataTable( name, type );
  }

  /** The paired data item (table or pattern) of the name and type, or null. */
  public static DataSource findPairedData( String name, PairedDataType type )
  {
    return pairedDataManager == null ? null : pairedDataManager.findByName( name, type );
  }

  public static DataSource lookupPairedData( String name, PairedDataType type )
  {
    return findPairedData( name, type );
  }

  /**
   * The result stores by the kind of the element's compute, as the summary and table panels
   * reach them: runs, optimization trials, forecast alternatives and analyses.
   */
  public static hms.run.ComponentFactory getSubbasinManager( )
  {
    return getTimeSeriesStore( );
  }

  public static hms.run.BasinOptimizerSource getReservoirManager( )
  {
    return getGridStore( );
  }

  public static hms.run.ForecastComponentLoader getJunctionManager( )
  {
    return getBasinStore( );
  }

  public static hms.run.ComponentLoader getSourceManager( )
  {
    return getPairedDataStore( );
  }

  public static hms.run.ForecastComponentLoader getForecastStore( )
  {
    return getBasinStore( );
  }

  /** The open project, as the confirmation dialogs title themselves by it. */
  public static Project getProduct( )
  {
    return getProject( );
  }

  /** The program settings, as getModel. */
  public static ViewSettings getCurrentData( )
  {
    return getModel( );
  }

  /** The results of the open project's simulation runs (the store getTimeSeriesStore keeps). */
  public static hms.run.ComponentFactory getRunResults( )
  {
    return getTimeSeriesStore( );
  }

  public static hms.run.BasinContext getResults( )
  {
    return new hms.run.BasinContext( );
  }

  /** The run results by element, as the frequency analyses read them (as getResults). */
  public static hms.run.BasinContext getBasinContext( )
  {
    return getResults( );
  }

  /** The depth-area analysis results by element, as the frequency analyses read them. */
  public static hms.run.ElementStore getElementStore( )
  {
    return new hms.run.ElementStore( );
  }

  public static hms.run.ComponentFactory getRunManager( )
  {
    return getTimeSeriesStore( );
  }

  public static hms.run.ComponentFactory getSimulationResults( )
  {
    return getTimeSeriesStore( );
  }

  public static hms.run.ComponentFactory getRunElements( )
  {
    return getTimeSeriesStore( );
  }

  /** The results of the open project's optimization trials (the store getGridStore keeps). */
  public static hms.run.BasinOptimizerSource getOptimizerResults( )
  {
    return getGridStore( );
  }

  public static hms.run.BasinOptimizerSource getOptimizationResults( )
  {
    return getGridStore( );
  }

  public static hms.run.BasinOptimizerSource getOptimizationManager( )
  {
    return getGridStore( );
  }

  public static hms.run.BasinOptimizerSource getOptimizationRunManager( )
  {
    return getGridStore( );
  }

  public static hms.run.BasinOptimizerSource getTrialResults( )
  {
    return getGridStore( );
  }

  public static hms.run.BasinOptimizerSource getTrialElements( )
  {
    return getGridStore( );
  }

  /** The results of the open project's analyses (the store getPairedDataStore keeps). */
  public static hms.run.ComponentLoader getAnalysisResults( )
  {
    return getPairedDataStore( );
  }

  public static hms.run.ComponentLoader getAnalysisRunManager( )
  {
    return getPairedDataStore( );
  }

  public static hms.run.ComponentLoader getDaaManager( )
  {
    return getPairedDataStore( );
  }

  public static hms.run.ComponentLoader getAnalysisElements( )
  {
    return getPairedDataStore( );
  }

  /** The results of the open project's forecast alternatives (the store getBasinStore keeps). */
  public static hms.run.ForecastComponentLoader getForecastResults( )
  {
    return getBasinStore( );
  }

  public static hms.run.ForecastComponentLoader getForecastManager( )
  {
    return getBasinStore( );
  }

  public static hms.run.ForecastComponentLoader getForecastRunManager( )
  {
    return getBasinStore( );
  }

  public static hms.run.ForecastComponentLoader getForecastElements( )
  {
    return getBasinStore( );
  }

  /** The open project, which names the project DSS file. */
  public static Project getDssStore( )
  {
    return project;
  }

  public static AnnualPattern getAnnualPattern( String name, PairedDataType type )
  {
    return findAnnualPattern( name, type );
  }

  public static TimePattern getTimePattern( String name, PairedDataType type )
  {
    return findTimePattern( name, type );
  }

  /** Saves the gages when they changed. */
  public static void saveTimeSeries( )
  {
    if ( timeSeriesGages != null )
      timeSeriesGages.saveIfDirty( );
  }

  public static void savePairedData( )
  {
    if ( pairedDataManager != null )
      pairedDataManager.save( );
  }

  /**
   * The project's terrain data. This program keeps no terrain store, so a project has no terrain
   * manager and saveTerrain, reached only through one, has nothing to write.
   */
  public static Object terrainManager( )
  {
    return null;
  }

  /** The project's terrain data: its elevation grids, which the grid manager keeps. */
  public static ParameterGridObserver terrainDataManager( )
  {
    return parameterGrids;
  }

  /** The project's grid data, as getParameterGridManager. */
  public static ParameterGridObserver gridDataManager( )
  {
    return parameterGrids;
  }

  /**
   * The time the simulation's intervals are counted from (its start), as the met elements find
   * the interval of a time with computeNumberIntervals.
   */
  public static HecTime getIntervalCalculator( )
  {
    return getSimulationStart( );
  }

  /**
   * Minutes from the simulation start to the time of its first value: values end their
   * interval, so one interval.
   */
  public static int getStartOffsetMinutes( )
  {
    return timeInterval;
  }

  /**
   * The unit system (1 English, 2 metric) sediment computes in: metric, as the sediment methods
   * compute; an element converts its sediment series to its own system after a compute.
   */
  public static int getSedimentUnits( )
  {
    return hms.ParameterValue.SI;
  }

  /** The cancel state of the compute under way, which the models check between their steps. */
  public static hms.model.ComputeControl getRunState( )
  {
    return hms.model.ComputeControl.getInstance( );
  }

  /** The program's session: the open project, whose models the views and map tools work on. */
  public static Project getSession( )
  {
    return project;
  }

  public static void saveTerrain( )
  {
  }

  public static void saveGrids( )
  {
    if ( parameterGrids != null )
      parameterGrids.save( );
  }

  /** Saves the data managers when any data changed, and clears the dirty flag. */
  public static void checkForSave( )
  {
    if ( !dirty )
      return;
    saveTimeSeries( );
    savePairedData( );
    saveGrids( );
    dirty = false;
  }
}
