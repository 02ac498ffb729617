/*
 * Holds the parameters a trial searches over, the basin elements upstream of one chosen location,
 * and the search and objective objects that judge simulated flow there against observed flow.
 * selectComponentObject builds the element list from the basin, marks each element dirty or
 * current from the trial's and basin's times, attaches one change listener per element, and
 * rebinds or drops parameters. runOptimization checks initial values and hands the ordinary
 * parameters to the search method, which calls evaluate back for each trial set of values:
 * evaluate applies them, prepares and computes the elements and passes the resulting flow to the
 * objective function. The readers run with initialized false, so settings loaded from a file are
 * not forwarded to the trial as user requests, and saveValues and writeOutput write the blocks
 * those readers parse.
 */
package hms.model.project.optimizer;

import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NumericValue;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.ModelParameter;
import hms.model.basin.Basin;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinComputation;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.FlowPatternType;
import hms.model.basin.JunctionElement;
import hms.model.basin.LocalFlowPattern;
import hms.model.basin.ReachComponent;
import hms.model.basin.SinkElement;
import hms.model.basin.Source;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.met.MeteorologyManager;
import hms.model.project.SimWindow;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentType;
import hms.model.project.OptimizerConfig;
import hms.util.ParameterRecord;
import hms.run.ElementResult;
import hms.run.GenericResult;
import hms.util.NameUtil;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Optimizer searches for parameter values of the simulation model
 *  which minimize the objective function.
 */
public class Optimizer extends Optimizer2 {

  /**
   * Basin the elements are looked up in; selectComponentObject and readOptimizerRecords
   * dereference it, so it must be set before either runs.
   */
  private Basin basinModel;

  /**
   * Elements collected from the basin for the selected one; every parameter lookup, simulation
   * pass and error count walks this list, and each entry is released before the list is rebuilt or
   * cleared.
   */
  private List components;
  /**
   * Entry of the components list whose name matches the location; its flow gage feeds the
   * objective and its compute() ends each simulation pass.
   */
  private BasinElement3 selectedComponent;
  /**
   * Meteorology given to every subbasin in components; kept so that selectNextComponent can hand
   * it to the subbasins of a rebuilt list.
   */
  private MeteorologyManager metModel;
  /**
   * 1 for English and 2 for SI, as saveValues writes it; setUnitSystem converts parameters and
   * elements when it changes.
   */
  private int unitSystem;
  /**
   * Computation engine created by selectComponentObject only when some subbasin's
   * attachComputationSet returns true; otherwise null, and each simulation pass checks for null
   * and for a positive query count before computing it.
   */
  private BasinComputation peakFlowObjective;
  /**
   * Progress counter built lazily by getEvaluationCounter; constructors and dispose set it to null
   * so the next use builds one for the current trial.
   */
  private OptimizerConfig evaluationCounter;
  /**
   * Set only by createLocalFlowPattern when the selected element is a reach, or by the copy
   * constructor; when set, evaluate hands its total flow to the objective instead of the selected
   * element's outflow.
   */
  private LocalFlowPattern localFlowPattern;
  /**
   * One listener per diversion, junction, reach, reservoir, source, subbasin or sink element,
   * rebuilt together with the components list.
   */
  private List componentRuns;     // DiversionChangeListener, RoutingChangeListener,
                                  // BasinComponentListener, etc.
  private List componentStates;   // ToggleListener
  /**
   * Trial whose path id, times, trial name and file names the optimizer reads; many methods
   * dereference it without checking for null.
   */
  private OptimizerTrial runSettings;
  /**
   * While false, setUserSet does not forward run requests to the trial; constructors and readers
   * clear it during their work and set it again at the end.
   */
  private boolean initialized = false;
  /**
   * Forwarder attached to all basin components; detached before each rebuild and in dispose.
   */
  private BasinChangeForwarder resultStore;

  /**
   * Default constructor
   */
  private Optimizer() {
    // Starts with an empty element list, no engine or pattern, a univariate gradient search and a
    // peak-weighted RMS objective, both owned by this; readOptimizerRecords can replace either by
    // name. Only the public constructor below reaches this through this().
    super();
    components = new Vector();
    selectedComponent = null;
    peakFlowObjective = null;
    localFlowPattern = null;
    // set to defaults
    searchMethod = new UnivariateGradientSearch( this );
    objectiveFunction = new PeakWeightedRmsObjective( this );

    componentRuns = new Vector();
    componentStates = new Vector();
    evaluationCounter = null;
    initialized = true;
  }

  /**
   * Constructor
   *
   * @param basin Basin model of the simulation.
   * @param startComponent Component whose flow is optimized.
   * @param runConfig Run configuration of this optimizer.
   */
  public Optimizer( Basin basin, BasinElement3 startComponent,
    OptimizerTrial runConfig )
  {
    this();
    // initialized stays false while the component is selected and is set true only at the end, so
    // nothing done during construction reaches the trial as a user request.
    this.initialized = false;
    this.basinModel = basin;
    this.unitSystem = basinModel.getUnitSystem();
    // The trial must be set before selectComponentObject, which reads its last-optimized and
    // modified times and path id.
    this.runSettings = runConfig;
    this.selectComponentObject( startComponent );  // creates the change listeners
    this.evaluationCounter = null;
    this.initialized = true;
  }

  /**
   * Copy Constructor
   *
   * @param runConfig New run configuration to be used
   * @param src Source from which the basin, selected component and
   *  parameters are copied.
   */
  public Optimizer( OptimizerTrial runConfig, Optimizer src )
  {
    super( src );

    componentRuns = new Vector();
    componentStates = new Vector();
    basinModel = null;
    unitSystem = src.unitSystem;
    runSettings = null;
    selectedComponent = null;
    peakFlowObjective = null;

    // A new pattern object is built from the source's, so this optimizer does not hold the
    // source's pattern instance.
    if( src.localFlowPattern != null ) {
      localFlowPattern = new LocalFlowPattern( src.localFlowPattern );
    }
    else {
      localFlowPattern = null;
    }

    components = new Vector();

    setBasinModel( src.getBasinModel() );
    // Run settings come before selection, because selection reads the trial's times and path id;
    // the source must have a selected element, whose name is looked up in the basin here.
    this.setRunSettings( runConfig );
    this.selectComponent( src.getSelectedComponent().getName() );

    // Copy parameter set
    Iterator it = src.getParameterList().iterator();
    // Each source parameter is copied, pointed at this optimizer and bound to the element of the
    // new list with the same name; one whose element is not found is still added, without being
    // bound.
    while( it.hasNext() ) {
      OptimizerParameter p = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      OptimizerParameter newParam = new OptimizerParameter( p );
      newParam.setOptimizer( this );
      // Find its corresponding component in the new model
      Iterator it2 = this.components.iterator();
      while( it2.hasNext() ) {
        BasinElement3 bc = (BasinElement3) it2.next();
        if( DataSettings.nameComparator().equals( bc.getName(), p.getComponentName() ) ) {
          newParam.setComponent( bc );
          break;
        }
      }
      this.getParameterList().add( newParam );
    }
    this.evaluationCounter = null;
    this.initialized = true;
  }

  protected boolean isInitialized() {
    return this.initialized;
  }

  protected void setInitialized( boolean state ) {
    this.initialized = state;
  }

  /**
   * Reclaims any memory explicitly allocated when initialized
   */
  @Override
  public void dispose()
  {
    // Releases in this order: the engine, the counter, the pattern's series, each listener, the
    // elements and the forwarder; then the references are dropped, so later calls on this object
    // see nulls until new ones are set.
    if( peakFlowObjective != null ) {
      peakFlowObjective.dispose();
      peakFlowObjective = null;
    }
    if( evaluationCounter != null ) {
      evaluationCounter = null;
    }
    if( localFlowPattern != null ) {
      localFlowPattern.clearSeries();
      localFlowPattern = null;
    }

    int count = componentRuns.size();
    for( int i = 0; i < count; i++ ) {
      ( (BasinComponent)componentRuns.get(i) ).dispose();
    }
    componentRuns.clear();

    count = componentStates.size();
    for( int i = 0; i < count; i++ ) {
      ( (ToggleListener)componentStates.get(i) ).dispose();
    }
    componentStates.clear();
    clearComponents();
    if( resultStore != null ) {
      resultStore.detach();
      resultStore = null;
    }
    selectedComponent = null;
    basinModel = null;
    metModel = null;
    runSettings = null;
    super.dispose();
  }

  /**
   * Passes the call on to the run configuration once initialized.
   */
  @Override
  public void setUserSet( String component, boolean allSubbasins )
  {
    super.setUserSet( component, allSubbasins );
    OptimizerTrial runSettings = this.getRunSettings();
    // Forwarding is skipped while initialized is false, so run requests raised while reading or
    // constructing are not passed to the trial.
    if( runSettings != null && this.isInitialized() ) {
      runSettings.setRunRequestedFor( component, allSubbasins );
    }
  }

  /**
   * Checks if input data has changed since the last run or if any of the
   *  basin components are out of date for the run's path.
   */
  public boolean hasInputChange( boolean checkBasinChanges )
  {
    // A pending user request answers true at once; otherwise, when asked, any element that needs
    // computing for the trial's path also answers true. With checkBasinChanges true the trial must
    // be set.
    if( super.isUserSet() ) {
      return true;
    }

    if( checkBasinChanges ) {
      OptimizerTrial trial = this.getRunSettings();
      String optimizePath = trial.getPathId();

      List basinComponents = this.getComponents();
      if( basinComponents != null && basinComponents.size() > 0 ) {
        Iterator it = basinComponents.iterator();
        while( it.hasNext() ) {
          BasinElement3 element = (BasinElement3) it.next();
          if( element.needsCompute( optimizePath ) ) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Checks if any of the results are dirty or components have changed.
   */
  public boolean hasOutputChange( boolean checkBasinChanges )
  {
    // Dirty results answer true at once; otherwise, when asked, any changed element does.
    if( super.isDirty() ) {
      return true;
    }

    if( checkBasinChanges ) {
      List basinComponents = this.getComponents();
      if( basinComponents != null && basinComponents.size() > 0 ) {
        // Check to see if any of the components have been changed
        Iterator it = basinComponents.iterator();
        while( it.hasNext() ) {
          BasinElement3 element = (BasinElement3) it.next();
          if( element.isChanged() ) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /** The element the objective function is computed at: the selected component. */
  public void setLocation( String name )
  {
    selectComponent( name );
  }

  /** The network the trial optimizes: the selected component, whose upstream locations it holds. */
  public BasinElement3 getBasinNetwork()
  {
    return selectedComponent;
  }

  public String getLocation()
  {
    // Empty string when no element is selected, matching getDssPathBase.
    return selectedComponent == null ? "" : selectedComponent.getName();
  }

  public ObjectiveModel getFunction()
  {
    return getObjectiveFunction();
  }

  /** The progress of the search, as the trial reports it. */
  public OptimizerConfig getConfig()
  {
    return getEvaluationCounter();
  }

  /**
   * Marks the optimizer active once its file is read; while inactive, settings applied from the
   * file are not handed on to the trial as user edits.
   */
  public void setActive( boolean active )
  {
    setInitialized( active );
  }

  /** Asks for a new search (an empty name is the optimizer itself), as a user setting does. */
  public void setRunRequestedFor( String name, boolean requested )
  {
    setUserSet( name, requested );
  }

  /** The trial's interval changed: the components take the trial's window at that interval. */
  public void setInterval( int minutes )
  {
    // Nothing happens without a trial; the trial's start and end are kept and only the interval
    // comes from the argument.
    OptimizerTrial trial = this.getRunSettings();
    if( trial != null ) {
      setComponentTimes( trial.getSimStart(), trial.getSimEnd(), minutes );
    }
  }

  /** The components take the trial's time window and interval again, before a search. */
  public void resetTimeWindows()
  {
    OptimizerTrial trial = this.getRunSettings();
    if( trial != null ) {
      setComponentTimes( trial.getSimStart(), trial.getSimEnd(), trial.getSimInterval() );
    }
  }

  /** An element of the trial's basin was renamed from element to value. */
  public void setLocationValue( String element, String value )
  {
    renameParameterComponent( element, value );
  }

  /** Marks the optimizer changed since written. */
  public void setChanged( boolean changed )
  {
    setDirty( changed );
  }

  /**
   * Set the component to the object with the given machine name.
   *
   * @param name Machine name of the basin component to select.
   * @return Zero if the component was selected successfully.  -1 if a
   *  basin has not been set.  -2 if no component with the given name
   *  is in the basin.
   */
  public int selectComponent( String name )
  {
    // Asking for the name already selected returns 0 with no rebuild and no notification.
    if( ( selectedComponent != null ) && ( name != null ) &&
      DataSettings.nameComparator().equals( selectedComponent.getName(), name ) )
    {
      return 0;
    }

    int result;
    if( basinModel != null ) {
      BasinElement3 bc = basinModel.findComponent( name );
      if( bc != null ) {
        // A found element returns selectComponentObject's result directly, so listeners are
        // notified here only on the failure paths below.
        return this.selectComponentObject( bc );
      }
      result = -2;
    }
    else {
      result = -1;
    }
    // Both failure codes, -1 and -2, still tell listeners the parameter list changed, while the
    // previous selection stays in place.
    notifyComponentChange( true );
    return result;
  }

  /**
   * Select the current component again from the basin model.
   *
   * @return Zero if the component was selected successfully.  -1 if a
   *  basin or component has not been set.  -2 if no component with the
   *  name is in the basin.
   */
  public int selectNextComponent() {
    // Rebuilds the element list and listeners under the current name, for instance after the basin
    // changed; -1 also covers having no selection, and listeners are notified on every path.
    int result = -1;

    if( basinModel != null && selectedComponent != null ) {
      String name = selectedComponent.getName();
      BasinElement3 next = basinModel.findComponent( name );
      if( next != null ) {
        result = this.selectComponentObject( next );
        if( result == 0 ) {
          // Ensure any change to the met model is reflected in any new subbasins
          this.updateSubBasinMetModel();
        }
      }
      else {
        result = -2;
      }
    }
    notifyComponentChange( true );
    return result;
  }

  /**
   * Renames the selected element and the first list entry with the old name; the parameters
   * themselves are not touched here.
   */
  protected void renameParameterComponent( String prevName, String newName )
  {
    if( selectedComponent != null ) {
      if( DataSettings.nameComparator().equals(
        selectedComponent.getName(), prevName ) )
      {
        selectedComponent.setName( newName );
      }
    }
    List componentList = this.getComponents();
    if( componentList != null && componentList.size() > 0 ) {
      Iterator it = componentList.iterator();
      while( it.hasNext() ) {
        BasinElement3 bc = (BasinElement3) it.next();
        if( DataSettings.nameComparator().equals( bc.getName(), prevName ) ) {
          bc.setName( newName );
          break;
        }
      }
    }
  }

  /**
   * Set the selected component to the given object and attach to the
   * components connected to it.
   */
  public int selectComponentObject( BasinElement3 bc )
  {
    // Everything tied to the old selection is torn down before building from bc: elements
    // released, listeners disposed, forwarder detached and engine disposed, so no listener fires
    // for an element that left the list.
    int result = 0;
    // Release existing components
    Iterator it = components.iterator();
    while( it.hasNext() ) {
      BasinElement3 c = (BasinElement3) it.next();
      c.release();
    }
    components.clear();

    // dispose all of the component change listeners
    it = componentRuns.iterator();
    while( it.hasNext() ) {
      BasinComponent run = (BasinComponent) it.next();
      run.dispose();
    }
    componentRuns.clear();
    it = componentStates.iterator();
    while( it.hasNext() ) {
      ToggleListener state = (ToggleListener) it.next();
      state.dispose();
    }
    componentStates.clear();
    if( resultStore != null ) {
      resultStore.detach();
      resultStore = null;
    }

    // dispose objective function computation engine
    if( peakFlowObjective != null ) {
      peakFlowObjective.dispose();
      peakFlowObjective = null;
    }

    // Attach to the new components
    components = basinModel.collectElements( bc, true );
    // basinModel must be set; collectElements gathers the elements for bc with its second argument
    // true, while the forwarder watches every basin component, not only these.
    resultStore = new BasinChangeForwarder( this,
      basinModel.getComponents(), this );

    // The engine is built for the first subbasin whose attachComputationSet returns true; once it
    // exists, later subbasins are not tried.
    it = components.iterator();
    while( it.hasNext() ) {
      BasinElement3 c = (BasinElement3) it.next();
      if( c.getComponentType().equals( ComponentType.SUB_BASIN ) ) {
        if( ( (BasinModel) c ).attachComputationSet() ) {
          peakFlowObjective = new BasinComputation( basinModel );
          break;
        }
      }
    }

    // Update models and listeners of basin changes
    OptimizerTrial trial = this.getRunSettings();
    // The trial must be set; its last-optimized time is compared below with the settings and basin
    // modification times.
    HecTime optimizedTime = trial.getLastOptimized(); // Last time run
    HecTime settingsModifiedTime = trial.getLastModifiedTime(); // Last time configuration settings modified
    HecTime basinModifiedTime = basinModel.lastModTime();
    String optimizePath = trial.getPathId();

    it = components.iterator();
    while( it.hasNext() ) {
      // An element is marked clean only when all of these hold: the optimized time is defined, the
      // settings time is defined and not later, the basin time is defined and not later, and the
      // element is unchanged. Example: optimized at 100, settings at 90, basin at 95 and an
      // unchanged element give clean; a basin time of 120 gives dirty.
      BasinElement3 c = (BasinElement3) it.next();

      // Compare the time of last optimization to evaluate
      // whether the component is not dated.
      if( ( optimizedTime != null ) && optimizedTime.isDefined() ) {
        if( ( settingsModifiedTime != null ) && settingsModifiedTime.isDefined() ) {
          if( settingsModifiedTime.greaterThan( optimizedTime ) ) {
            c.setDirty( true );
          }
          else if( ( basinModifiedTime != null ) && basinModifiedTime.isDefined() ) {
            if( basinModifiedTime.greaterThan( optimizedTime ) ) {
              c.setDirty( true );
            }
            else if( c.isChanged() ) {
              c.setDirty( true );
            }
            else {
              c.setDirty( false );
            }
          }
          else {
            c.setDirty( true );
          }
        }
        else {
          c.setDirty( true );
        }
      }
      else {
        c.setDirty( true );
      }
    }

    it = components.iterator();
    while( it.hasNext() ) {
      BasinElement3 c = (BasinElement3) it.next();
      BasinComponent componentRun = null;
      if( DataSettings.nameComparator().compare( c.getName(),
          bc.getName() ) == 0 )
      {
        // The selected element is taken from the new list by name, so later code works on the
        // collected object rather than on bc.
        selectedComponent = c;
      }
      // Each element type gets its own listener kind, built on the basin's element of the same
      // name found through findComponent rather than on the collected object; any other type gets
      // none.
      if( c.getComponentType().equals( ComponentType.DIVERSION ) ) {
        Diversion div = (Diversion) basinModel.findComponent( c.getName() );
        componentRun = new DiversionChangeListener( this, div, this );
      }
      else if( c.getComponentType().equals( ComponentType.JUNCTION ) ) {
        JunctionElement jn = (JunctionElement) basinModel.findComponent( c.getName() );
        componentRun = new BasinComponentListener( this, jn, this );
      }
      else if( c.getComponentType().equals( ComponentType.REACH ) ) {
        ReachComponent rch = (ReachComponent) basinModel.findComponent( c.getName() );
        componentRun = new RoutingChangeListener( this, rch, this );
      }
      else if( c.getComponentType().equals( ComponentType.RESERVOIR ) ) {
        BasinElement2 res = (BasinElement2) basinModel.findComponent( c.getName() );
        componentRun = new ReservoirChangeListener( this, res, this );
      }
      else if( c.getComponentType().equals( ComponentType.SOURCE ) ) {
        Source crs = (Source) basinModel.findComponent( c.getName() );
        componentRun = new ParameterChangeListener( this, crs, this );
      }
      else if( c.getComponentType().equals( ComponentType.SUB_BASIN ) ) {
        BasinModel sb = (BasinModel) basinModel.findComponent( c.getName() );
        componentRun = new MethodChangeListener( this, sb, this );
      }
      else if( c.getComponentType().equals( ComponentType.SINK ) ) {
        SinkElement sink = (SinkElement) basinModel.findComponent( c.getName() );
        componentRun = new ComponentChangeListener( this, sink, this );
      }

      if( componentRun != null ) {
        componentRuns.add( componentRun );
      }

      // Toggle state for every component, even if not the selected component
      ToggleListener state = new ToggleListener( c, this );
      if( state != null ) {
        componentStates.add( state );
      }

      // Compare the time of run to evaluate whether the component
      // is not dated.
      if( optimizedTime != null && c.isTimeInRange( optimizedTime, optimizePath ) ) {
        // Reached when the element's time range covers the last optimization: it is marked dirty
        // but not modified, and any other element is marked modified. This pass runs after the one
        // above and can override its false.
        c.setDirty( true );
        c.setModified( false );
      }
      else {
        c.setModified( true );
      }
    }

    // The parameter list is walked from the end because removeParameterObject deletes entries, and
    // going backward keeps the indexes still to visit valid. Parameters whose element is among the
    // selected element's locations are rebound to the new objects; the rest are removed, which
    // also notifies listeners and requests a run.
    if( this.getParameterList().size() > 0 ) {
      Iterator pit;
      for( int i = this.getParameterList().size() - 1; i >= 0; i-- ) {
        OptimizerParameter p = (OptimizerParameter) this.getParameterList().get( i );

        String componentName = p.getComponentName();
        // selectedComponent must be set here, so bc's name must match an element of the collected
        // list.
        if( selectedComponent.containsLocation( componentName ) ) {
          pit = components.iterator();
          while( pit.hasNext() ) {
            BasinElement3 c = (BasinElement3) pit.next();
            if( DataSettings.nameComparator().equals( c.getName(), componentName ) ) {
              p.setComponent( c );
              break;
            }
          }
        }
        else {
          removeParameterObject( p );
        }
      }
    }

    return result;
  }

  /**
   * Add a parameter with default bounds unless this parameter is already in the
   * list of parameters, in which case that parameter is returned.
   */
  public OptimizerParameter addParameter( String componentName,
    String parameterName, boolean componentIsGroup )
  {
    // Appends the new parameter after the existing ones.
    return this.addParameter( componentName, parameterName,
      this.getParameterList().size(), componentIsGroup );
  }

  /**
   * Add a parameter with default bounds unless this parameter is already in the
   * list of parameters, in which case that parameter is returned.
   */
  public OptimizerParameter addParameter( String componentName, String parameterName,
    int index, boolean componentIsGroup )
  {
    // Duplicate check: a parameter whose component name and label both match under the name
    // comparator is returned as it is, with no results reset and no notification. Null or empty
    // names skip the check.
    OptimizerParameter param = null;

    if( componentName != null && componentName.length() > 0 &&
      parameterName != null && parameterName.length() > 0 )
    {
      Iterator iParam = this.getParameterList().iterator();
      while( iParam.hasNext() ) {
        param = (OptimizerParameter)( (OptimizerParameter2) iParam.next() );
        if( DataSettings.nameComparator().compare( param.getComponentName(),
            componentName ) == 0 &&
          DataSettings.nameComparator().compare( param.getParameterLabel(),
            parameterName ) == 0 )
        {
          return param;
        }
        param = null;
      }
    }

    // The new parameter is inserted at index before it is known to be valid; the failure branches
    // below take it out again.
    param = new OptimizerParameter( unitSystem );
    param.setOptimizer( this );
    this.getParameterList().add( index, param );
    if( componentName != null && componentName.length() > 0 ) {
      // A group is recognised by its localized display text when componentIsGroup is true, or by
      // the fixed English name written in files when false; readLegacyRecords, for example, passes
      // false with the English name.
      if( ( componentIsGroup &&
          componentName.compareTo(
            ResourceLoader.getString( "Optparam_ALL_SUBBASINS" ) ) == 0 ) ||
        !componentIsGroup && componentName.equalsIgnoreCase( "All Subbasins" ) )
      {
        // Subbasin-group parameters are scale factors; if parsing the parameter name gives a
        // nonzero result, the parameter is removed and null returned without notification.
        param.setType( OptimizerParameterType.SCALE_FACTOR );
        if( param.parseParameter( parameterName, componentIsGroup ) == 0 ) {
          this.resetResults();
          // Send new parameter to user interface listeners
          notifyParameterAdded( param );
          return param;
        }
        else {
          this.getParameterList().remove( param );
          param = null;
        }
        return param;
      }
      else if( ( componentIsGroup &&
          componentName.compareTo(
            ResourceLoader.getString( "Optparam_SNOW_PARAMETERS" ) ) == 0 ) ||
        !componentIsGroup && componentName.equalsIgnoreCase( "Snow Parameters" ) )
      {
        param.setType( OptimizerParameterType.SNOW );
        if( param.parseParameter( parameterName, componentIsGroup ) == 0 ) {
          this.resetResults();
          // Send new parameter to user interface listeners
          notifyParameterAdded( param );
          return param;
        }
        else {
          this.getParameterList().remove( param );
          param = null;
        }
        return param;
      }
      else {
        // An element name must match one of the collected elements; otherwise error 10770 names
        // the missing element and the selected one, and null is returned. The parse result is not
        // checked on this path.
        BasinElement3 comp = null;

        Iterator it = this.getComponents().iterator();
        while( it.hasNext() ) {
          comp = (BasinElement3) it.next();
          if( DataSettings.nameComparator().compare(
              comp.getName(), componentName ) == 0 )
          {
            break;
          }
          comp = null;
        }
        if( comp != null ) {
          param.setComponent( comp );
          param.parseParameter( parameterName, componentIsGroup );
        }
        else {
          Object[] fmt = new Object[2];
          fmt[0] = componentName;
          fmt[1] = selectedComponent.getName();
          ErrorProcessor.notifyError( 10770, fmt,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
          this.getParameterList().remove( param );
          param = null;
          return param;
        }
      }
    }
    // Also reached when componentName is null or empty: an unbound placeholder parameter is added
    // and announced, which requests a new run.
    this.resetResults();
    // Send new parameter to user interface listeners
    notifyParameterAdded( param );
    return param;
  }

  /**
   * Update the element for the given parameter as specified.
   */
  public void setParameterElement( OptimizerParameter param, String componentName,
    String parameterName, boolean componentIsGroup )
  {
    if( param == null ) {
      return;
    }

    // group turns a localized group label into the fixed name used in files, so it can be compared
    // with the parameter's display name.
    String group = componentName;
    if( componentIsGroup
      && componentName.compareTo( ResourceLoader.getString( "Optparam_ALL_SUBBASINS" ) ) == 0 )
    {
      group = "All Subbasins";
    }
    else if( componentIsGroup
      && componentName.compareTo( ResourceLoader.getString( "Optparam_SNOW_PARAMETERS" ) ) == 0 ) {
      group = "Snow Parameters";
    }

    // Avoid unnecessary re-parsing
    if( param.getDisplayName() != null &&
      group != null &&
      DataSettings.nameComparator().equals( param.getDisplayName(), group ) &&
      param.getParameterKey() != null &&
      parameterName != null &&
      DataSettings.nameComparator().equals( param.getParameterKey(), parameterName ) )
    {
      // Same group or element and same parameter key: nothing needs to be parsed again.
      return;
    }
    else if( componentIsGroup ) {
      // For group rows, a parameter without an element ignores an empty or no-element choice, and
      // one with an element but no label ignores an empty or no-parameter choice for that same
      // element; these are default rows left untouched.
      if( param.getComponentName() == null || param.getComponentName().length() < 1 ) {
        if( componentName == null || componentName.length() < 1 ||
          componentName.compareTo( ResourceLoader.getString( "OptParm_NoElement" ) ) == 0 )
        {
          // Default parameter -- no element selected yet.
          return;
        }
      }
      else if( ( param.getParameterLabel() == null ||
          param.getParameterLabel().length() < 1 ) &&
        ( parameterName == null ||
          parameterName.length() < 1 ||
          parameterName.compareTo( ResourceLoader.getString( "OptParm_NoParameter" ) ) == 0 ) )
      {
        if( DataSettings.nameComparator().equals( param.getComponentName(), componentName ) ) {
          // do not modify a parameter with components when no/default parameter is selected
          return;
        }
      }
    }

    // The branches mirror addParameter but change the existing parameter: a group sets the type
    // and parses again, the no-element label clears element and parameter, and an element name
    // rebinds and parses again. Results are reset only when something was parsed successfully or
    // rebound.
    if( componentName != null && componentName.length() > 0 ) {
      BasinElement3 comp = null;
      if( ( componentIsGroup
        && componentName.compareTo( ResourceLoader.getString( "Optparam_ALL_SUBBASINS" ) ) == 0 )
        || ( !componentIsGroup && componentName.equalsIgnoreCase( "All Subbasins" ) ) )
      {
        param.setType( OptimizerParameterType.SCALE_FACTOR );
        if( param.parseParameter( parameterName, componentIsGroup ) == 0 ) {
          this.resetResults();
          return;
        }
        return;
      }
      else if( ( componentIsGroup
        && componentName.compareTo( ResourceLoader.getString( "Optparam_SNOW_PARAMETERS" ) ) == 0 )
        || ( !componentIsGroup && componentName.equalsIgnoreCase( "Snow Parameters" ) ) )
      {
        param.setType( OptimizerParameterType.SNOW );
        if( param.parseParameter( parameterName, componentIsGroup ) == 0 ) {
          this.resetResults();
          return;
        }
        return;
      }
      else if( componentIsGroup &&
        componentName.compareTo( ResourceLoader.getString( "OptParm_NoElement" ) ) == 0 ) {
        // Clearing the element also parses with no name, leaving an empty row.
        param.setComponent( (BasinElement3) null );
        param.parseParameter( null, true );
      }
      else {
        Iterator it = this.getComponents().iterator();
        while( it.hasNext() ) {
          comp = (BasinElement3) it.next();
          if( DataSettings.nameComparator().compare( comp.getName(), componentName ) == 0 ) {
            param.setComponent( comp );
            param.parseParameter( parameterName, componentIsGroup );
            this.resetResults();
            break;
          }
          comp = null;
        }
        // An unknown element name raises 10770, naming the element and the selected one, unless
        // the name is the no-parameter label.
        if( comp == null
          && componentName.compareTo( ResourceLoader.getString( "OptParm_NoParameter" ) ) != 0 )
        {
          Object[] fmt = new Object[2];
          fmt[0] = componentName;
          fmt[1] = this.selectedComponent.getName();
          ErrorProcessor.notifyError( 10770, fmt,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
          return;
        }
      }
    }
  }


  /**
   * Removes a parameter from the search list.
   *
   * @param componentName Machine name of the parameter's component
   * @return 0 on successful removal, -1 if the parameter was not found in the
   * list.
   */
  public int removeParameter( String componentName, String parameterName )
  {
    // Finds the first parameter with matching component and label; -1 when none matches.
    OptimizerParameter param = null;

    Iterator it = this.getParameterList().iterator();
    while( it.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      if( DataSettings.nameComparator().compare( param.getComponentName(),
          componentName ) == 0 &&
        DataSettings.nameComparator().compare( param.getParameterLabel(),
          parameterName ) == 0 )
      {
        break;
      }
      param = null;
    }
    if( param != null ) {
      return this.removeParameterObject( param );
    }
    return -1;
  }

  /**
   * Removes the first entry equal to param through the iterator, detaches it, clears the last
   * results and notifies listeners, which also requests a new run; -1 when no entry is equal.
   */
  private int removeParameterObject( OptimizerParameter param )
  {
    Iterator it = this.getParameterList().iterator();
    while( it.hasNext() ) {
      OptimizerParameter p = (OptimizerParameter) it.next();
      if( p.equals( param ) ) {
        it.remove();
        p.detach();
        this.resetResults();
        // Send removed parameter to user interface listeners
        notifyParameterRemoved( p );
        return 0;
      }
    }
    return -1;
  }

  /**
   * -1 for an index outside the list; -2 for a null entry at a valid index.
   */
  public int removeParameterAt( int index )
  {
    if( index < 0 || index >= this.getParameterList().size() ) {
      return -1;
    }

    OptimizerParameter param = (OptimizerParameter)
      this.getParameterList().get( index );

    if( param != null ) {
      return this.removeParameterObject( param );
    }
    return -2;
  }

  public void removeAllParameters()
  {
    List parms = this.getParameterList();
    if( parms == null || parms.size() == 0 ) {
      return;
    }

    // Iterate over a copy, since removal modifies the original list.
    List removeSet = new ArrayList( parms );
    Iterator it = removeSet.iterator();
    while( it.hasNext() ) {
      OptimizerParameter p = (OptimizerParameter)((OptimizerParameter2) it.next() );
      this.removeParameterObject( p );
    }
  }

  /**
   * Returns null when no pair matches; the readers use this to attach records to parameters that
   * already exist.
   */
  public OptimizerParameter findParameter( String componentName,
    String parameterName )
  {
    OptimizerParameter param = null;

    Iterator it = this.getParameterList().iterator();
    while( it.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      if( DataSettings.nameComparator().compare( param.getComponentName(),
          componentName ) == 0 &&
        DataSettings.nameComparator().compare( param.getParameterLabel(),
          parameterName ) == 0 )
      {
        break;
      }
      param = null;
    }
    return param;
  }

  public OptimizerParameter getParameterAt( int index )
  {
    OptimizerParameter param = null;
    // null for an index at or past the end of the list.
    if( index < this.getParameterList().size() ) {
      param = (OptimizerParameter) this.getParameterList().get( index );
    }
    return param;
  }


  /**
   * The field is cleared first, so a failed call leaves no pattern behind; a non-reach selection
   * raises 10771 and returns null, and no selection also returns null.
   */
  private LocalFlowPattern createLocalFlowPattern()
  {
    localFlowPattern = null;
    if( selectedComponent != null ) {
      if( !selectedComponent.getComponentType().equals( ComponentType.REACH ) ) {
        ErrorProcessor.notifyError( 10771, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        return null;
      }
      localFlowPattern = new LocalFlowPattern( (ReachComponent) selectedComponent );
    }
    return localFlowPattern;
  }

  /**
   * Set the MeteorologyManager for the computation engine and the subbasins.
   */
  protected void setMetModel( MeteorologyManager met )
  {
    // Stored so that selectNextComponent can give it to the subbasins of a rebuilt list.
    metModel = met;
    if( peakFlowObjective != null ) {
      peakFlowObjective.setMetModel( met );
    }

    Iterator it = getComponents().iterator();
    while( it.hasNext() ) {
      BasinElement3 c = (BasinElement3) it.next();
      if( c.getComponentType().equals( ComponentType.SUB_BASIN ) ) {
        ( (BasinModel) c ).setMetModel( met );
      }
    }
  }

  /**
   * Apply the current met model to all subbasins.
   */
  protected void updateSubBasinMetModel()
  {
    // Does nothing until setMetModel has stored a model.
    if( metModel != null ) {
      Iterator it = getComponents().iterator();
      while( it.hasNext() ) {
        BasinElement3 c = (BasinElement3) it.next();
        if( c.getComponentType().equals( ComponentType.SUB_BASIN ) ) {
          ( (BasinModel) c ).setMetModel( metModel );
        }
      }
    }
  }

  /**
   * Set the precision value of the objective function.
   */
  public int setPrecisionValue( HecDouble tolerance )
  {
    return this.getObjectiveFunction().setPrecisionValue( tolerance );
  }

  /**
   * Pass the given pair of values on to every component.
   */
  public void setComponentValues( String filePath, String otherParameter ) {
    // Every element receives the same pair of strings; the list is read by index on each step.
    int size = getComponents().size();

    for( int i = 0; i < size; i++ ) {
        BasinElement3 gageComponent = ( BasinElement3 ) getComponents().get(i);
        gageComponent.setOutputPaths( filePath, otherParameter );
    }
  }

  public void setComponentTimes( HecTime inStartTime, HecTime inEndTime, int inTimeInterval )
  {
    // Every element gets the same window and interval; setInterval and resetTimeWindows pass the
    // trial's window through here.
    int size = getComponents().size();

    for( int i = 0; i < size; i++ ) {
        BasinElement3 gageComponent = ( BasinElement3 ) getComponents().get(i);
        gageComponent.setTimeWindow( inStartTime, inEndTime, inTimeInterval );
    }
  }

   /**
    * Add the parameter described by the given record.
    */
  protected void loadParameterRecord( ParameterRecord record )
  {
    // isGroup decides whether the component name is matched as a localized group label or as the
    // fixed English name.
    this.addParameter( record.getComponentName(), record.getParameterName(), record.isGroup() );
  }

  /**
   * Set the model of the basin used by this optimizer.
   */
  protected void setBasinModel( Basin model )
  {
    basinModel = model;
  }

  /**
   * Returns basin model used by the optimizer.
   */
  private Basin getBasinModel()
  {
    return basinModel;
  }

  /** Specify the run configuration used by this optimizer. */
  protected void setRunSettings( OptimizerTrial trial )
  {
    this.runSettings = trial;
  }

  /** Returns the run configuration used by this optimizer. */
  private OptimizerTrial getRunSettings()
  {
    return runSettings;
  }

  @Override
  public int getTimeInterval()
  {
    // Requires a trial; the interval is the trial's simulation interval.
    return getRunSettings().getSimInterval();
  }

  @Override
  protected int setObjectiveValueFromString( String value )
  {
    int result = super.setObjectiveValueFromString( value );
    // After a successful parse, a nonnegative value is shown with two decimals; a negative value
    // keeps the precision the parse gave it.
    if( result == 0 ) {
      if( this.objectiveValue.value() >= 0.0 ) {
        objectiveValue.setPrecision( 2 );
      }
    }
    return result;
  }

  @Override
  public String getDssPathBase() {
    // The selected element's name, written as the location in both the settings and results files.
    String result = "";
    if( selectedComponent != null ) {
      result = selectedComponent.getName();
    }
    return result;
  }

  /**
   * A component the optimizer watches changed (its routing, losses, gages or flags): the trial's
   * component is selected again, so its copies take the change, and the listeners are told.
   */
  public static void refreshComponent( Optimizer optimizer, BasinElement3 component ) {
    // Both arguments must be non-null; the component is not used beyond that check.
    if( optimizer != null && component != null ) {
      optimizer.selectNextComponent();
    }
  }

  /**
   * The components or their parameters changed: the parameter list is told again; false, once the
   * optimizer is written or read, leaves it with nothing to write.
   */
  protected void notifyComponentChange( boolean changed ) {
    if( changed ) {
      notifyParameterListChanged();
    }
    else {
      setDirty( false );
    }
  }

  /** Forgets the optimized values, sensitivities and objective of the last search. */
  public void resetResults() {
    // The same undefined value is handed to every parameter for both optimized value and
    // sensitivity; entries that are not OptimizerParameter are skipped. The objective and
    // iteration count are cleared before listeners hear of the reset.
    HecDouble undefined = new HecDouble();
    undefined.setUndefined();
    Iterator it = getParameterList().iterator();
    while( it.hasNext() ) {
      Object p = it.next();
      if( p instanceof OptimizerParameter ) {
        ( (OptimizerParameter) p ).setOptimizedValue( undefined );
        ( (OptimizerParameter) p ).setSensitivityValue( undefined );
      }
    }
    objectiveValue.setUndefined();
    iterationCount = 0;
    notifyReset();
  }

  public void clearResults() {
    resetResults();
  }

  public void reset() {
    resetResults();
  }

  public List getParameters() {
    return getParameterList();
  }

  public List getItems() {
    return getParameterList();
  }

  public ObjectiveModel getObjectiveModel() {
    return getObjectiveFunction();
  }

  public SearchModel getSearchModel() {
    return getSearchMethod();
  }

  /** The time window of the trial the optimizer runs for. */
  public SimWindow getTimeWindow() {
    return runSettings.getSimWindow();
  }

  public void setTrial( OptimizerTrial trial ) {
    runSettings = trial;
  }

  public void setMet( MeteorologyManager met ) {
    setMetModel( met );
  }

  /** Writes the search's results (values, objective, iterations) to the trial's output file. */
  public void writeResults( PrintWriter pw ) {
    writeOutput( pw );
  }

  /** The inputs changed since the last search, so the trial must run again. */
  public boolean isRunNeeded( boolean checkBasinChanges ) {
    return hasInputChange( checkBasinChanges );
  }

  /** The results changed since written, so the trial's output must be written again. */
  public boolean isWriteNeeded( boolean checkBasinChanges ) {
    return hasOutputChange( checkBasinChanges );
  }

  /**
   * Takes the parameter at index out of the search (the trial popup's Delete Parameter, through
   * OptimizerComputeTask); as removeParameterAt.
   */
  public int getResult( int index ) {
    return removeParameterAt( index );
  }

  public List getComputeComponents() {
    return getComponents();
  }

  /** Returns the modifiable list of BasinElement3 objects which are optimizer parameter components. */
  public List getComponents()
  {
    return components;
  }

  /** Removes all of the components  */
  private void clearComponents()
  {
    // Each element is released before the list is emptied, as selectComponentObject does.
    if( components != null ) {
      Iterator it = components.iterator();
      while( it.hasNext() ) {
        BasinElement3 bc = (BasinElement3) it.next();
        bc.release();
      }
      components.clear();
    }
  }

  public BasinElement3 getSelectedComponent() {
    return selectedComponent;
  }

  public Basin getBasin() {
    return getBasinModel();
  }

  protected MeteorologyManager getMetModel() {
    return metModel;
  }

  /**
   * Find the component with the given machine name.
   * @param name Machine name to match.
   * @return Component or null if not found in the list of components.
   */
  public BasinElement3 findComponent( String name )
  {
    // Searches only the collected elements, not the whole basin.
    Iterator it = getComponents().iterator();
    while( it.hasNext() ) {
      BasinElement3 bc = (BasinElement3) it.next();
      if( DataSettings.nameComparator().equals( bc.getName(), name ) ) {
        return bc;
      }
    }
    return null;
  }

  /**
   * Returns list of reach and subbasin names.  If there is a subbasin, the
   * "All Subbasins" entry is added; if snow is simulated, the snow entry is added.
   */
  public Vector getComponentNames()
  {
    // Order of the result: reach and subbasin names in list order, then the all-subbasins entry if
    // any subbasin was seen, then the snow entry.
    ComponentType ct = ComponentType.UNSPECIFIED;
    boolean subbasin = false;
    Vector validComponents = new Vector();

    Iterator it = getComponents().iterator();

    while( it.hasNext() ){
      BasinElement3 bc = (BasinElement3) it.next();

      ct = bc.getComponentType();

      if( ct.equals( ComponentType.REACH )  ||  ct.equals( ComponentType.SUB_BASIN )) {
        validComponents.add( bc.getName() );
      }

      if( ct.equals( ComponentType.SUB_BASIN )) {
        subbasin = true;
      }
    }

    if( subbasin ){ //  Insert meta AllSubbasins entry
      validComponents.add( ResourceLoader.getString( "Optparam_ALL_SUBBASINS" ) );
    }

    // A met model must be set, since its snow method is read without a null check.
    SnowMethod snowMethod = this.getMetModel().getSnowMethod();
    if( !snowMethod.equals( SnowMethod.NONE ) ) {   //  Insert meta snow parameters entry
      validComponents.add( ResourceLoader.getString( "Optparam_SNOW_PARAMETERS" ) );
    }

    return validComponents;
  }

  /**
   * Returns the list of parameters available from the given component or group.
   * @param componentName Machine name of the component or the group name.
   * @return Names of the available parameters, or null if the named
   *  component has no parameters.
   */
  public Vector getParameterElements( String componentName )
  {
    Vector components = new Vector();
    // The group label is matched ignoring case. For all subbasins the keys of every subbasin's
    // canopy and surface method parameters go into a HashSet, so a key shared by two subbasins
    // appears once, and the list comes back in no fixed order and unsorted.
    if( componentName.equalsIgnoreCase(
        ResourceLoader.getString( "Optparam_ALL_SUBBASINS" ) ) )
    {
      List allParams = new ArrayList();
      Iterator it = this.getComponents().iterator();
      while( it.hasNext() ) {
        BasinElement3 bc = (BasinElement3) it.next();
        if( bc.getComponentType().equals( ComponentType.SUB_BASIN ) ) {
          allParams.addAll( ( (BasinModel) bc ).getCanopySurfaceMethods() );
        }
      }
      Set parameterNames = new HashSet();
      it = allParams.iterator();
      while( it.hasNext() ) {
        ModelParameter param = (ModelParameter) it.next();
        parameterNames.add( param.getKey( true ) );
      }
      it = parameterNames.iterator();
      while( it.hasNext() ) {
        components.add( (String) it.next() );
      }
      return components;
    }
    else if( componentName.equalsIgnoreCase(
        ResourceLoader.getString( "Optparam_SNOW_PARAMETERS" ) ) )
    {
      // Snow names come from the met model's snow controller, so a met model must be set.
      Iterator it = this.getMetModel().getSnowController().getParameterList().iterator();
      while( it.hasNext() ) {
        ModelParameter param = (ModelParameter) it.next();
        components.add( param.getDescriptor().getDisplayString( true ) );
      }
      return components;
    }

    // Start to find subbasin or reach
    BasinElement3 component = null;

    Iterator it = this.getComponents().iterator();
    while( it.hasNext() ) {
      component = (BasinElement3) it.next();
      if( DataSettings.nameComparator().compare( component.getName(), componentName ) == 0 ) {
        break;
      }
      component = null;
    }
    if( component == null ) {
      return null;
    }

    // Names carry a count suffix when the parameter's count is positive; a count of 3 gives "Name
    // (3)". The result is sorted with the name comparator, and is null when empty or when the
    // element is not in the list.
    List list = component.getEmptyList();
    String name;
    it = list.iterator();
    while( it.hasNext() ) {
      ModelParameter currParam = (ModelParameter) it.next();
      name = currParam.getDescriptor().getDisplayString( true );
      if( currParam.getCount() > 0 ) {
        components.add( name + " (" + currParam.getCount() + ")" );
      }
      else {
        components.add( name );
      }
    }
    if( components.size() == 0 ) {
      return null;
    }
    Collections.sort( components, DataSettings.nameComparator() );
    return components;
  }

  protected OptimizerConfig getEvaluationCounter()
  {
    // Built on first use from the current trial; it is kept until dispose or a constructor sets
    // the field to null.
    if( this.evaluationCounter == null ) {
      this.evaluationCounter = new OptimizerConfig( this.getRunSettings(), 2 );
    }
    return this.evaluationCounter;
  }

  /**
   * Sets the first stage total to the expected number of evaluations.
   *
   * - Univariate Search: 3 * iterations * parameter count.
   * - Nelder-Mead Search: parameter count + 1 + 3 * iterations.
   * - Local flow parameters multiply the total by their maximum value.
   * Then 2 * parameter count + 1 is added.
   */
  protected void updateEvaluationCount()
  {
    OptimizerConfig config = this.getEvaluationCounter();
    int paramCount = getParameterList().size();

    // The iteration limit alone is the count for search types other than the two below.
    int evalCount = searchMethod.getMaxIterations().getIntValue();
    if( this.searchMethod.getSearchType().equals(
        SearchMethodType.UNIVARIATE_GRADIENT ) )
    {
      // Example: 10 iterations and 3 parameters give 90 here, or 3 + 1 + 30 = 34 for Nelder-Mead.
      evalCount = 3 * searchMethod.getMaxIterations().getIntValue() * paramCount;
    }
    else if( this.searchMethod.getSearchType().equals(
        SearchMethodType.NELDER_MEAD ) )
    {
      evalCount = paramCount + 1 + 3 * searchMethod.getMaxIterations().getIntValue();
    }
    OptimizerParameter param;
    int maxCount;

    for( int i = 0; i < paramCount; i++ ) {
      param = (OptimizerParameter) this.getParameterList().get( i );
      // Each local flow parameter with a positive maximum multiplies the count; a maximum of 4
      // turns 90 into 360, and a maximum of zero or less leaves it unchanged.
      if( param.isLocalFlowParameter() ) {
        maxCount = param.getMaximum().getIntValue();
        if( maxCount > 0 ) {
          evalCount *= maxCount;
        }
      }
    }

    // Three parameters add 2 * 3 + 1 = 7, so 360 becomes a first-stage total of 367.
    config.setFirstStageTotal( evalCount + ( 2 * paramCount + 1 ) );
  }

  /** Fill the simulated and observed results and the objective value into
    * the given peak summary object */
  private void fillObjectiveResults( OptimizerSettings target )
  {
    // Requires a trial; results are filled only when an element is selected, otherwise target
    // keeps the values it was created with.
    OptimizerTrial trial = this.getRunSettings();

    String gagePath = trial.getPathId();

    ElementResult observer = null;
    if( selectedComponent != null ) {
      observer = new GenericResult( getRunSettings().getTrialName(), selectedComponent, gagePath );

      if( observer != null ) {
        observer.fillSimulated( target.simulated );
        observer.fillObserved( target.observed );
        target.objectiveValue = objectiveValue.value();
        observer.dispose();
        observer = null;
      }
    }
  }

  /**
   *  Create paired data record for plotting the values of the objective
   *  function during the optimization.
   */
  @Override
  public HecPairedData createObjectiveDataPair()
  {
    OptimizerTrial trial = this.getRunSettings();
    // The base record is completed with the trial's DSS file and its path id as the F part; the
    // parameter record below is completed the same way.
    HecPairedData pairedData = super.createObjectiveDataPair();
    pairedData.setDSSFileName( trial.getDssFileName() );
    pairedData.setFPart( trial.getPathId() );
    return pairedData;
  }

  /**
   *  Create paired data record for plotting the values of the given
   *  parameter during the optimization.
   */
  @Override
  public HecPairedData createParameterDataPair( int index )
  {
    OptimizerTrial trial = this.getRunSettings();
    HecPairedData pairedData = super.createParameterDataPair( index );
    pairedData.setDSSFileName( trial.getDssFileName() );
    pairedData.setFPart( trial.getPathId() );
    return pairedData;
  }

  /** Writes the search's objective and parameter values by iteration to the trial's DSS file. */
  protected int getRunIndex() {
    return writeResults( this.getRunSettings().getDssFileName() );
  }

  protected void setUnitSystem( int unitSystem ) {
    // Only a real change converts parameters and elements, notifies listeners and requests a new
    // run; switching from 1 to 2, for example, converts everything to SI.
    if( this.unitSystem != unitSystem ) {
      Iterator it = this.getParameterList().iterator();
      while( it.hasNext() ) {
        ( (AbstractOptimizerParameter) it.next() ).setUnitSystem( unitSystem );
      }
      it = this.getComponents().iterator();
      while( it.hasNext() ) {
        ( (BasinElement3) it.next() ).setUnitSystem( unitSystem );
      }
      this.unitSystem = unitSystem;
      this.notifyComponentChange( true );
      this.setUserSet( "", true );
    }
  }

  /** Flag or notify about potential errors regarding the input values.
   *
   * @return The number of serious errors which will prevent this optimizer
   *  from being able to run.
   */
  @Override
  public int countErrors()
  {
    // Checks run in stages with early returns: gage, parameter presence and completeness first,
    // then duplicates, then element errors, so a later stage runs only when the earlier ones found
    // nothing.
    int errorCount = super.countErrors();
    if( selectedComponent != null ) {
      if( !selectedComponent.hasFlowGage() ) {
        Object[] fmt = new Object[1];
        fmt[0] = selectedComponent.getName();
        ErrorProcessor.notifyError( 10775, fmt,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        errorCount++;
      }
      else {
        // Check flow gage for gaps in the objective function window
        HmsTimeSeries flow = selectedComponent.getFlowSeriesData();
        // i1 and i2 are the first and last flow slots inside the objective window, clamped to the
        // series. Example: flow starting at minute 0 with a 15-minute interval and a window from
        // minute 60 to 240 gives i1 = 4 and i2 = 16.
        int interval = flow.getInterval();

        int i1 = (getObjectiveFunction().getStartTime().value() -
          flow.getStartTime().value()) / interval;
        if( i1 < 0 ) {
          i1 = 0;
        }
        int i2 = (getObjectiveFunction().getEndTime().value() -
          flow.getStartTime().value()) / interval;
        if( i2 > flow.numberValues() - 1 ) {
          i2 = flow.numberValues() - 1;
        }

        doubleArrayContainer container = new doubleArrayContainer();
        // Only a read code of -1 leads to the count below; codes below -1 raise 10777 as an error,
        // and other codes skip the check.
        int returnCode = flow.read( container );
        if( returnCode == -1 ) {
          // Check percent of missing data
          int tests = i2 - i1 + 1;
          int missing = 0;

          for( int i = i1; i <= i2; i++ ) {
            if( container.array[i] != -3.4028234663852886E38 ) {
              missing++;
            }
          }
          double tolerance = getObjectiveFunction().getMissingFlowLimit();
          // tests is the count of slots from i1 to i2; percent is 100 minus the counted share, so
          // 9 of 10 gives 10.0. Above the objective's limit this is an error, above zero only a
          // note.
          double percent = 100.0 - ( (double) missing ) / tests * 100.0;
          if( percent > tolerance ) {
            // Too much missing data
            NumberFormat nFmt = NumberFormat.getInstance();
            nFmt.setMaximumFractionDigits( 1 );
            Object[] fmt = new Object[2];
            fmt[0] = nFmt.format( percent );
            fmt[1] = selectedComponent.getName();
            ErrorProcessor.notifyError( 10776, fmt,
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            errorCount++;
          }
          else if( percent > 0.0 ) {
            // Some missing data
            Object[] fmt = new Object[2];
            NumberFormat nFmt = NumberFormat.getInstance();
            nFmt.setMaximumFractionDigits( 1 );
            fmt[0] = nFmt.format( percent );
            fmt[1] = selectedComponent.getName();
            ErrorProcessor.notifyError( 10776, fmt,
              ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
          }
        }
        else if( returnCode < -1 ) {
          Object[] fmt = new Object[1];
          fmt[0] = selectedComponent.getName();
          ErrorProcessor.notifyError( 10777, fmt,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
          errorCount++;
        }
      }
    }

    if( this.getParameterList() == null ||
      ( this.getParameterList().size() < 1 ) )
    {
      ErrorProcessor.notifyError( 10783, null,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
      errorCount++;
    }

    // individual parameter checks
    OptimizerParameter param;
    Object[] fmt;
    int count = 0;
    Iterator it = this.getParameterList().iterator();
    while( it.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      count++;
      // count is the 1-based position used in the messages; an element parameter without an
      // element is reported before a missing parameter definition is checked.
      if( param.isElement() && !param.hasComponent() ) {
        fmt = new Object[1];
        fmt[0] = Integer.toString( count );
        ErrorProcessor.notifyError( 10784, fmt,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        errorCount++;
      }
      else if( !param.hasDefinedParameter() ) {
        fmt = new Object[2];
        fmt[0] = param.getDisplayName();
        fmt[1] = Integer.toString( count );
        ErrorProcessor.notifyError( 10785, fmt,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        errorCount++;
      }
    }

    if( errorCount > 0 ) {
      return errorCount;
    }

    List errorCheck = new ArrayList();    // OptimizerParameter objects
    int size = this.getParameterList().size();

    // Every pair is compared both ways, but errorCheck, searched with equals, lets one message
    // through per group of equal parameters: three equal entries give one error, not three.
    for( int i = 0; i < size; i++ ) {
      param = (OptimizerParameter) this.getParameterList().get( i );
      for( int j = 0; j < size; j++ ) {
        if( i == j ) {
          continue;
        }
        if( param.equals( (OptimizerParameter) this.getParameterList().get( j ) ) ) {
          if( !errorCheck.contains( param ) ) {
            errorCheck.add( param );
            fmt = new Object[2];
            fmt[0] = param.getDisplayName();
            fmt[1] = param.getParameterKey();
            ErrorProcessor.notifyError( 10789,
              fmt, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            errorCount++;
          }
        }
      }
    }
    if( errorCount > 0 ) {
      return errorCount;
    }

    // Element checks add their own counts only when everything above passed.
    Iterator compIt = this.getComponents().iterator();
    while( compIt.hasNext() ) {
      BasinElement3 bc = (BasinElement3) compIt.next();
      errorCount += bc.countErrors();
    }
    return errorCount;
  }

  /**
   * Copy the given component into the matching component of this optimizer
   * and remove the parameters that no longer match it.
   *
   * @param srcComponent Component which has changed.
   * @return Result of the copy, or 0 if no component matched.
   */
  private int removeComponentParameters( BasinElement3 srcComponent )
  {
    // Only the first element with the source's name is updated; status is 0 also when none
    // matches.
    int status = 0;
    BasinElement3 tempBc = null;

    Iterator it = this.getComponents().iterator();
    while( it.hasNext() ) {
      tempBc = (BasinElement3) it.next();
      if( DataSettings.nameComparator().compare( tempBc.getName(), srcComponent.getName() ) == 0 ) {
        status = tempBc.copyFrom( srcComponent );
        this.removeComponentParameterRecords( tempBc );
        break;
      }
    }
    return status;
  }

  private void removeComponentParameterRecords( BasinElement3 component )
  {
    List compElements = component.getEmptyList();

    OptimizerParameter param;
    boolean matched;
    Iterator pit;

    // Remove any parameter of this component that is no longer among its parameters.
    // Iterate over a copy, since removal modifies the list.
    Iterator it = new ArrayList( this.getParameterList() ).iterator();
    while( it.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      if( DataSettings.nameComparator().compare( param.getComponentName(), component.getName() ) != 0 ) {
        continue;
      }

      // matched stays true when none of the element's parameters equals this one's; such a
      // parameter gets note 10778 naming element, key and trial, and is removed.
      matched = true;
      pit = compElements.iterator();
      while( pit.hasNext() ) {
        ModelParameter srcParam = (ModelParameter) pit.next();
        if( param.getParameter().equals( srcParam ) ) {
          matched = false;
          break;
        }
      }
      if( matched ) {
        Object[] fmt = new Object[3];
        fmt[0] = component.getName();
        fmt[1] = param.getParameterKey();
        fmt[2] = getRunSettings().getTrialName();
        ErrorProcessor.notifyError( 10778, fmt,
          ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
        this.removeParameter( param.getComponentName(), param.getParameterLabel() );
      }
    }
  }

  /**
   *  Apply the initial (or current) parameter values to the components
   *  and simulate them.
   *
   * @return Negative value on error, otherwise the result of computing the
   *  selected component.
   */
  protected int searchInitialValues( boolean recompute )
  {
    ParameterValue paramValue;

    List components = this.getComponents();
    OptimizerParameter param;
    // Special parameters apply their initial value, others their current value; an undefined value
    // is skipped and leaves the elements as they were.
    Iterator it = this.getParameterList().iterator();
    while( it.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      if( param.isSpecialParameter() ) {
        paramValue = param.getInitialValue();
      }
      else {
        paramValue = param.getCurrent();
      }
      if( !paramValue.isDefined() ) {
        continue;
      }
      param.applyToComponents( paramValue, components );
    }
    // Simulate with the initial parameter values.
    int status = 0;
    // Each element is prepared for the simulation start; the first negative status is returned at
    // once and nothing is computed.
    HecTime simStartTime = DataManager.getSimulationStart();
    it = components.iterator();
    while( it.hasNext() ) {
      BasinElement3 comp = (BasinElement3) it.next();
      status = comp.prepareRun( simStartTime, false );
      if( status < 0 ) {
        return status;
      }
    }
    // The engine runs only when it exists and holds at least one query; a negative result stops
    // the pass before the selected element is computed.
    if( peakFlowObjective != null ) {
      if( peakFlowObjective.getQueryCount() > 0 ) {
        status = peakFlowObjective.compute( recompute, getRunSettings().getPathId() );
        if( status < 0 ) {
          return status;
        }
      }
    }
    return this.selectedComponent.compute();
  }

  /**
   * Evaluate the sensitivity of each ordinary parameter and warn about
   * current values outside the constraints.
   */
  protected void evaluateSensitivities( boolean recompute )
  {
    List components = this.getComponents();
    // parameterCount and parameters are set to a single slot, so evaluate, which loops over them,
    // varies only the parameter placed in slot 0 at each step.
    this.parameterCount = 1;
    this.parameters = new OptimizerParameter[ this.parameterCount ];

    OptimizerParameter param;
    ParameterValue paramValue;

    Iterator pit = this.getParameterList().iterator();
    while( pit.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) pit.next() );
      if( param.isSpecialParameter() || param.isLocalFlowParameter() ) {
        // no sensitivity for special or local flow parameters
        HecDouble d = new HecDouble();
        d.setUndefined();
        param.setSensitivityValue( d );
      }
      else {
        this.parameters[ 0 ] = param;
        // The parameter is evaluated on a copy of its current value and its current value is then
        // applied again, so the next parameter starts from elements holding the current values.
        paramValue = new ParameterValue( param.getCurrent() );
        param.evaluate( this.objectiveFunction, paramValue, recompute );
        param.applyToComponents( param.getCurrent(), components );
      }
      // Bound warnings also cover local flow parameters: exceeding the maximum gives 10786,
      // falling below the minimum gives 10787.
      if( !param.isSpecialParameter() ) {
        if( param.getCurrent().exceeds( (NumericValue) param.getMaximum() ) ) {
          Object[] fmt = new Object[2];
          fmt[0] = param.getParameterKey();
          fmt[1] = param.getDisplayName();
          ErrorProcessor.notifyError( 10786, fmt,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        }
        else if( param.getCurrent().isBelow( (NumericValue) param.getMinimum() ) ) {
          Object[] fmt = new Object[2];
          fmt[0] = param.getParameterKey();
          fmt[1] = param.getDisplayName();
          ErrorProcessor.notifyError( 10787, fmt,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        }
      }
    } // end loop over parameters

    // The slot array is dropped after the loop, while parameterCount keeps the value 1.
    this.parameters = null;
  }

  /**
   * Prepare the subbasins of the computation engine, if there is one.
   */
  protected int checkPeakFlowObjective()
  {
    int status = 0;
    if( peakFlowObjective != null ) {
      // The grid file path is the basin's grid cell file joined to the base directory; a negative
      // status from preparing the subbasins is returned, any other result gives 0.
      String gridFile = NameUtil.combine( DataSettings.getBaseDirectory(), basinModel.getGridCellFile() );
      List comps = this.getComponents();
      status = peakFlowObjective.prepareSubBasins( comps, gridFile );
      if( status < 0 ) {
        return status;
      }
    }
    return 0;
  }

  /**
   * Find the values of the parameters which lead to the best value of the
   * objective function.
   *
   * @return Non-zero value to denote an error. Zero value if the search
   * terminated normally.
   */
  public int runOptimization( boolean recompute )
  {
    int  status = 0;
    // History restarts empty with room for 100 objective values; one parameter history per
    // ordinary parameter is added below.
    this.iterationCount = 0;
    this.objectiveHistory = new HecDoubleArray( 100 );
    this.parameterHistories.clear();

    objectiveFunction.setOwner( this );
    searchMethod.setOwner( this );
    // A search that reports itself converged only gives a warning with its tolerance and iteration
    // count; the run continues.
    if( searchMethod.isConverged() ) {
      Object[] fmt = new Object[2];
      fmt[0] = searchMethod.getTolerance();
      fmt[1] = searchMethod.getIterationCount();
      ErrorProcessor.notifyError( 10788,
        fmt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    }

    if( this.peakFlowObjective != null ) {
      HecTime simStart = DataManager.getSimulationStart();
      HecTime simEnd = DataManager.getSimulationEnd();
      // The engine uses the global simulation window and interval from DataManager, not the
      // trial's.
      this.peakFlowObjective.setTimeWindow( simStart, simEnd );
      this.peakFlowObjective.setPass( DataManager.getTimeInterval() );
      this.peakFlowObjective.setIntervalMinutes( 0 );
    }
    // Without observed flow at the selected element, error 10777 is raised and status -1 stops the
    // search below, though the initial values are still checked.
    HmsTimeSeries flow = selectedComponent.getFlowSeriesData();
    if( flow != null ) {
      objectiveFunction.loadSeries( flow );
    }
    else {
      Object[] fmt = new Object[1];
      fmt[0] = selectedComponent.getName();
      ErrorProcessor.notifyError( 10777,
        fmt, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
      status = -1;
    }

    this.parameterCount = 0;
    OptimizerParameter param = null;
    OptimizerParameter pFlow = null;
    Iterator pit = this.getParameterList().iterator();
    // Ordinary parameters are counted; among local flow parameters only the last one in the list
    // is kept in pFlow. Special parameters are neither counted nor kept.
    while( pit.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) pit.next() );
      if( !param.isSpecialParameter() ) {
        if( param.isLocalFlowParameter() ) {
          pFlow = param;
        }
        else {
          this.parameterCount++;
        }
      }
    }

    if( this.parameterCount > 0 ) {
      this.initialValues = new ParameterValue[ this.parameterCount ];
      this.parameters = new OptimizerParameter[ this.parameterCount ];

      // Check initial values of parameters
      int tmpIndex = 0;
      pit = this.getParameterList().iterator();
      while( pit.hasNext() ) {
        param = (OptimizerParameter)( (OptimizerParameter2) pit.next() );
        // Any invalid initial value ends the run with -1 and drops the slot arrays: negative codes
        // give 10779, 1 gives 10780, larger codes 10781.
        int validation = new ParameterValue( param.getInitialValue() ).validate();
        if( validation != 0 ) {
          if( validation < 0 ) {
            Object[] fmt = new Object[2];
            fmt[0] = param.getDisplayName();
            fmt[1] = param.getParameterKey();
            ErrorProcessor.notifyError( 10779,
              fmt, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
          }
          else if( validation < 2 ) {
            Object[] fmt = new Object[2];
            fmt[0] = param.getDisplayName();
            fmt[1] = param.getParameterKey();
            ErrorProcessor.notifyError( 10780,
              fmt, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
          }
          else if( validation > 1 ) {
            Object[] fmt = new Object[2];
            fmt[0] = param.getDisplayName();
            fmt[1] = param.getParameterKey();
            ErrorProcessor.notifyError( 10781,
              fmt, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
          }
          this.initialValues = null;
          this.parameters = null;
          return -1;
        }
        else if( !param.isSpecialParameter() &&
          !param.isLocalFlowParameter() )
        {
          // Ordinary parameters fill the slots in list order, each with its own copy of the
          // initial value and a 100-entry history; other parameters are applied to the elements
          // directly, and the first nonzero apply status is kept.
          this.parameters[ tmpIndex ] = param;
          this.initialValues[ tmpIndex ] = new ParameterValue( param.getInitialValue() );
          this.initialValues[ tmpIndex ].getNumeric().setPrecision( -1 );
          this.parameterHistories.add( new HecDoubleArray( 100 ) );
          tmpIndex++;
        }
        else {
          int applyStatus = param.applyToComponents( param.getInitialValue(),
            this.getComponents() );
          if( status == 0 ) {
            status = applyStatus;
          }
        }
      }

      // Perform the search
      SearchModel search = this.searchMethod;

      if( status == 0 && search != null ) {
        // Nelder-Mead with one parameter is replaced by a univariate search for this run only,
        // with note 10782; the searchMethod field itself is unchanged.
        if( this.parameterCount == 1 &&
          search.getSearchType().equals( SearchMethodType.NELDER_MEAD ) )
        {
          search = new UnivariateGradientSearch( this );
          search.setOwner( this );
          ErrorProcessor.notifyError( 10782,
            null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
        }
        // With a local flow parameter the search is repeated at each of its steps; otherwise it
        // runs once.
        if( pFlow != null ) {
          status = this.optimizeGroup( pFlow, initialValues, parameterCount,
            objectiveFunction, search, recompute );
        }
        else {
          status = search.search( initialValues, parameterCount, objectiveFunction, recompute );
        }
        if( status == 0 ) {
          // The values left in initialValues become the optimized values, and the objective is the
          // last history entry, at iterationCount - 1, shown with two decimals.
          for( int j = 0; j < parameterCount; j++ ) {
            ( (OptimizerParameter)this.parameters[j] ).setOptimizedValue(
              this.initialValues[j].getNumeric() );
          }
          HecDouble objectiveValue = this.objectiveHistory.element( this.iterationCount - 1 );
          this.objectiveValue.set( objectiveValue );
          this.objectiveValue.setPrecision( 2 );
        }
        else {
          // A failed search leaves every slot's optimized value and sensitivity undefined, and the
          // objective undefined.
          ParameterValue vNaN = new ParameterValue();
          vNaN.getNumeric().setUndefined();
          for( int j = 0; j < this.parameterCount; j++ ) {
            param = (OptimizerParameter) this.parameters[j];
            param.setOptimizedValue( vNaN.getNumeric() );
            param.setSensitivityValue( vNaN.getNumeric() );
          }
          this.objectiveValue.setUndefined();
        }
      }

      this.initialValues = null;
      this.parameters = null;
      if( search.equals( this.searchMethod ) ) {
      }
    }
    else if( pFlow != null ) {
      // Only a local flow parameter and no ordinary ones: the stepping runs with plain simulations
      // and no search.
      status = this.optimizeSingle( pFlow, objectiveFunction, recompute );
    }
    else {
      // No parameter at all only warns; status keeps whatever was set above.
      ErrorProcessor.notifyError( 10783, null,
        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
    }

    if( status == 0 ) {
      // A clean run clears the pending user request, so hasInputChange reports false until
      // something changes again.
      this.userSet = false;
    }
    return status;
  }

  /**
   * Step the local flow parameter from its minimum up to its maximum,
   * searching the other parameters at each step, until the objective
   * function gets worse.  Set the parameter to the best value found.
   *
   * @return 0 if the search was performed successfully.
   */
  public int optimizeGroup( OptimizerParameter pFlow, ParameterValue[] initialValues,
    int parameterCount, ObjectiveModel objectiveFunction, SearchModel searchMethod,
    boolean recompute )
  {
    int status = 0;
    List components = this.getComponents();
    // pFlow starts at its minimum and the other parameters are searched there; bestValue is that
    // search's best objective.
    ParameterValue value = new ParameterValue( pFlow.getMinimum() );
    value.reset();
    pFlow.applyToComponents( value, components );

    ParameterValue localOptimum = new ParameterValue( value );
    status = searchMethod.search( initialValues, parameterCount, objectiveFunction, recompute );
    double bestValue = searchMethod.getBestObjective();
    // pFlow steps by 1.0 while below its maximum. Example with minimum 1: best objectives 5.0, 4.0
    // and 4.5 at steps 1, 2 and 3 stop at step 3 and revert to 2. A tie does not stop the loop,
    // since only a larger value does.
    while( status == 0 && value.isBelow( (NumericValue) pFlow.getMaximum() ) ) {
      localOptimum.copyFrom( value );
      double previous = bestValue;

      value.increment( 1.0 );

      status = pFlow.applyToComponents( value, components );
      if( status == 0 ) {
        status = searchMethod.search( initialValues, parameterCount, objectiveFunction, recompute );
      }
      if( status != 0 ) {
        break;
      }

      bestValue = searchMethod.getBestObjective();
      if( bestValue > previous ) {
        // worse -- revert to the previous value
        value.copyFrom( localOptimum );
        break;
      }
    }
    // The search runs once more at the chosen step, so the elements and the other parameters end
    // at that setting, and pFlow's optimized value is set to it.
    if( status == 0 ) {
      // apply the best parameter set
      pFlow.applyToComponents( value, components );
      status = searchMethod.search( initialValues, parameterCount, objectiveFunction, recompute );
      pFlow.setOptimizedValue( value.getNumeric() );
    }
    return status;
  }

  /**
   * Step the given parameter from its minimum up to its maximum, simulating
   * at each step, until the objective function no longer improves.
   *
   * @return 0 if the search was performed successfully.
   */
  public int optimizeSingle( OptimizerParameter param,
    ObjectiveModel objectiveFunction, boolean recompute )
  {
    double currentValue = 0.0;
    List providers = this.getComponents();

    int status = 0;

    // Starts at the minimum, simulates once and records the objective there; the recorded
    // parameter arrays are sized by parameterCount and left zero.
    ParameterValue value = new ParameterValue( param.getMinimum() );
    value.reset();
    param.applyToComponents( value, providers );

    ParameterValue localOptimum = new ParameterValue( value );

    HecTime simStartTime = DataManager.getSimulationStart();
    BasinElement3 comp;
    Iterator it = providers.iterator();
    while( it.hasNext() ) {
      comp = (BasinElement3) it.next();
      status = comp.prepareRun( simStartTime, false );
      if( status < 0 ) {
        return -1;
      }
    }
    if( peakFlowObjective != null ) {
      if( peakFlowObjective.getQueryCount() > 0 ) {
        status = peakFlowObjective.compute( recompute, getRunSettings().getPathId() );
        if( status != 0 ) {
          return status;
        }
      }
    }
    if( this.selectedComponent.compute() < 0 ) { // Simulate
      status = -1;
    }

    if( status == 0 ) {
      if( localFlowPattern != null ) {
        localFlowPattern.computeFlowPattern();
      }
      // Here the objective reads the selected element's outflow even when a local flow pattern
      // exists; the pattern is only recomputed.
      objectiveFunction.setFlow( this.selectedComponent.getOutflowSeriesData() );
      currentValue = objectiveFunction.compute();
      recordIteration( currentValue, new double[ parameterCount ] );
    }
    // Steps by 1.0 while below the maximum; unlike optimizeGroup a tie stops the loop, so
    // objectives 5.0, 4.0 and 4.0 revert to the second step.
    while( status == 0 && value.isBelow( (NumericValue) param.getMaximum() ) ) {
      localOptimum.copyFrom( value );
      double previous = currentValue;

      value.increment( 1.0 );

      param.applyToComponents( value, providers );

      it = providers.iterator();
      while( it.hasNext() ) {
        comp = (BasinElement3) it.next();

        status = comp.prepareRun( simStartTime, false );
        if( status < 0 ) {
          return -1;
        }
      }
      if( peakFlowObjective != null ) {
        if( peakFlowObjective.getQueryCount() > 0 ) {
          status = peakFlowObjective.compute( recompute, getRunSettings().getPathId() );
          if( status != 0 ) {
            return status;
          }
        }
      }
      if( this.selectedComponent.compute() < 0 ) { // Simulate
        status = -1;
        break;
      }
      if( localFlowPattern != null ) {
        localFlowPattern.computeFlowPattern();
      }
      objectiveFunction.setFlow( this.selectedComponent.getOutflowSeriesData() );

      currentValue = objectiveFunction.compute();
      recordIteration( currentValue, new double[ parameterCount ] );

      if( currentValue >= previous ) {
        // no improvement -- revert to the previous value
        value.copyFrom( localOptimum );
        break;
      }
    }
    // The best step is simulated once more so the elements hold its state, and its objective
    // becomes the stored objective value; a nonzero status leaves both the optimized value and the
    // objective undefined, while the early returns above skip this part.
    if( status == 0 ) {
      // apply the best parameter set
      param.applyToComponents( value, providers );
      it = providers.iterator();
      while( it.hasNext() ) {
        comp = (BasinElement3) it.next();
        status = comp.prepareRun( simStartTime, false );
        if( status < 0 ) {
          return -1;
        }
      }
      if( peakFlowObjective != null ) {
        if( peakFlowObjective.getQueryCount() > 0 ) {
          status = peakFlowObjective.compute( recompute, getRunSettings().getPathId() );
          if( status != 0 ) {
            return status;
          }
        }
      }
      this.selectedComponent.compute(); // Simulate
      if( localFlowPattern != null ) {
        localFlowPattern.computeFlowPattern();
      }

      objectiveFunction.setFlow( this.selectedComponent.getOutflowSeriesData() );
      currentValue = objectiveFunction.compute();
      objectiveValue.set( currentValue );

      param.setOptimizedValue( value.getNumeric() );
      recordIteration( currentValue, new double[ parameterCount ] );
    }
    else {
      HecDouble vNaN = new HecDouble();
      vNaN.setUndefined();
      param.setOptimizedValue( vNaN );
      objectiveValue.setUndefined();
    }
    return status;
  }

  /**
   * Simulate the basin model with the given set of parameter values and
   * pass the resulting flow to the objective function.  The given value
   * receives a penalty factor for values outside the constraints.
   *
   * @return Non-zero value to denote an error. Zero value if function
   *  evaluation was performed successfully.
   */
  @Override
  public int evaluate( ParameterValue[] values, doubleContainer value, boolean recompute )
  {
    // value receives only a penalty factor here, starting at 1.0; the flow handed to the objective
    // at the end is what the objective then judges.
    int status = 0;
    List components = this.getComponents();

    // Penalize values outside the constraints
    value.value = 1.0;
    ParameterValue minValue;
    ParameterValue maxValue;
    OptimizerParameter param;
    // For each slot a bound equal to the constant shown is not checked. A violated bound
    // multiplies the factor by the distance plus one: minimum 0.5 and value 0.2 give 1.3, and any
    // factor above 1.0 is then doubled, to 2.6 here.
    for( int i = 0; i < this.parameterCount; i++ ) {
      param = (OptimizerParameter) this.parameters[i];
      ParameterValue current = values[i];
      minValue = param.getMinimum();
      if( minValue.value() != -3.4028234663852886E38 ) {
        if( current.isBelow( (NumericValue) minValue ) ) {
          value.value *= ( minValue.value() - current.value() + 1.0 );
        }
      }
      maxValue = param.getMaximum();
      if( maxValue.value() != -3.4028234663852886E38 ) {
        if( current.exceeds( (NumericValue) maxValue ) ) {
          value.value *= ( current.value() - maxValue.value() + 1.0 );
        }
      }
      // Values are applied as they are, even outside the bounds; a negative apply status ends the
      // evaluation.
      status = param.applyToComponents( current, components );
      if( status < 0 ) {
        return status;
      }
    }
    if( value.value > 1.0 ) {
      value.value *= 2.0;
    }

    // With recompute set, every upstream element and the selected one are marked dirty so this
    // pass computes them again.
    if( recompute ) {
      // Dirty the upstream components.
      List runList = this.selectedComponent.getUpstreamList( false );
      Iterator it = runList.iterator();
      while( it.hasNext() ) {
        BasinElement3 upComp = (BasinElement3) it.next();
        upComp.setDirty( true );
      }
      this.selectedComponent.setDirty( true );
    }

    HecTime simStartTime = DataManager.getSimulationStart();
    BasinElement3 bc;
    Iterator it = components.iterator();
    while( it.hasNext() ) {
      bc = (BasinElement3) it.next();
      status = bc.prepareRun( simStartTime, false );
      if( status < 0 ) {
        return -1;
      }
    }
    if( peakFlowObjective != null ) {
      if( peakFlowObjective.getQueryCount() > 0 ) {
        status = peakFlowObjective.compute(
          recompute, getRunSettings().getPathId() );
        if( status != 0 ) {
          return status;
        }
      }
    }
    if( this.selectedComponent.compute() < 0 ) {
      return -1;
    }
    // Only evaluations whose selected element computed are counted; the failures above return
    // before this.
    this.getEvaluationCounter().increment();

    if( this.objectiveFunction != null ) {
      // With a local flow pattern the objective gets the pattern's total flow, otherwise the
      // selected element's outflow.
      if( this.localFlowPattern != null ) {
        localFlowPattern.computeFlowPattern();
        this.objectiveFunction.setFlow( this.localFlowPattern.getTotalFlowSeries() );
      }
      else {
        this.objectiveFunction.setFlow( this.selectedComponent.getOutflowSeriesData() );
      }
    }
    return 0;
  }

  /**
   *  Write the search, objective function and parameter settings.
   *
   * @return 0 if written successfully, otherwise the first error code.
   */
  /**
   * Reads the location block of the optimizer file as saveValues writes it: the location (the
   * block's own value), the unit system, then for each parameter its component and name, initial
   * value, constraints and lock.
   */
  public void readLocation( List records )
  {
    // param is the parameter of the current Component/Parameter pair, and value records apply to
    // it only while it is non-null.
    OptimizerParameter param = null;
    String component = "";
    Iterator it = records.iterator();
    while( it.hasNext() ) {
      ParameterRecord rec = (ParameterRecord) it.next();
      // The location record is applied even when already marked processed; other processed records
      // are skipped.
      if( rec.key.equalsIgnoreCase( "OptimizeLocation" ) ) {
        setLocation( rec.value );
      }
      else if( rec.processed ) {
        continue;
      }
      else if( rec.key.equalsIgnoreCase( "UnitSystem" ) ) {
        // Any unit text other than SI counts as English (1).
        setUnitSystem( rec.value.equalsIgnoreCase( "SI" ) ? 2 : 1 );
      }
      else if( rec.key.equalsIgnoreCase( "Component" ) ) {
        // A Component record starts a new block, so value records before its Parameter record have
        // no parameter and stay unprocessed.
        component = rec.value;
        param = null;
      }
      else if( rec.key.equalsIgnoreCase( "Parameter" ) ) {
        // addParameter returns an existing parameter with the same names, so reading twice does
        // not duplicate entries.
        param = addParameter( component, rec.value, false );
      }
      else if( param != null && rec.key.equalsIgnoreCase( "InitialValue" ) ) {
        param.setInitialValue( new HecDouble( rec.value ) );
      }
      else if( param != null && rec.key.equalsIgnoreCase( "MinimumConstraint" ) ) {
        param.setMinimumValue( new HecDouble( rec.value ) );
      }
      else if( param != null && rec.key.equalsIgnoreCase( "MaximumConstraint" ) ) {
        param.setMaximumValue( new HecDouble( rec.value ) );
      }
      else if( param != null && rec.key.equalsIgnoreCase( "Locked" ) ) {
        param.setLocked( rec.value.equalsIgnoreCase( "Yes" ) );
      }
      else {
        // Unknown keys, and values without a parameter, stay unprocessed for other readers.
        continue;
      }
      rec.processed = true;
    }
  }

  /**
   * Reads the results of the optimizer's parameters from a location block (as writeOutput writes
   * it): the objective function value and each parameter's optimized value and sensitivity. The
   * parameters are found by their component and name, also where readLocation took those records.
   */
  public void readResults( List records )
  {
    OptimizerParameter param = null;
    String component = "";
    Iterator it = records.iterator();
    while( it.hasNext() ) {
      ParameterRecord rec = (ParameterRecord) it.next();
      // Component and Parameter records are read whether processed or not, since readLocation
      // marks them, so the results still reach the parameters it made.
      if( rec.key.equalsIgnoreCase( "Component" ) ) {
        component = rec.value;
        param = null;
      }
      else if( rec.key.equalsIgnoreCase( "Parameter" ) ) {
        // findParameter gives null for an unknown pair, and that block's value records then stay
        // unprocessed.
        param = findParameter( component, rec.value );
      }
      else if( rec.processed ) {
        continue;
      }
      else if( rec.key.equalsIgnoreCase( "ObjectiveFunctionValue" ) ) {
        setObjectiveValueFromString( rec.value );
        rec.processed = true;
      }
      else if( param != null && rec.key.equalsIgnoreCase( "OptimizedValue" ) ) {
        param.setOptimizedValue( new HecDouble( rec.value ) );
        rec.processed = true;
      }
      else if( param != null && rec.key.equalsIgnoreCase( "Sensitivity" )
        && param.sensitivity != null ) {
        param.sensitivity.setValue( new HecDouble( rec.value ) );
        rec.processed = true;
      }
    }
  }

  /** Reads the results file's location block: its result records, then its parameters. */
  public void readLocationResults( List records )
  {
    readInputRecords( records );
  }

  /** Writes the optimizer's search method, objective function and location block. */
  public int write( PrintWriter writer )
  {
    return saveValues( writer );
  }

  @Override
  protected int saveValues( PrintWriter writer )
  {
    // Write order is what the readers expect: search and objective blocks, then the location line
    // and unit system, the flow pattern report, one block per parameter, and End:.
    if( searchMethod != null ) {
      searchMethod.writeTo( writer );
    }
    if( objectiveFunction != null ) {
      objectiveFunction.writeTo( writer );
    }
    writer.println();
    writer.println( "Optimize Location: " + this.getDssPathBase() );
    if( this.unitSystem == 2 ) {
      writer.println( "     UnitSystem: SI" );
    }
    else if( this.unitSystem == 1 ) {
      writer.println( "     UnitSystem: English" );
    }
    // A nonzero error from the pattern or a parameter returns at once, without End: and without
    // clearing the dirty flag.
    if( this.localFlowPattern != null ) {
      int error = this.localFlowPattern.writeReport( writer );
      if( error != 0 ) {
        return error;
      }
    }
    OptimizerParameter param;
    Iterator it = this.getParameterList().iterator();
    while( it.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      int error = param.writeInfo( writer );
      if( error != 0 ) {
        return error;
      }
    }
    writer.println( "End:" );
    // Only a complete write clears the dirty flag.
    this.notifyComponentChange( false );
    return 0;
  }

  @Override
  protected void writeOutput( PrintWriter writer )
  {
    // Results layout: location, unit system, peak summary and each parameter's results, closed by
    // End:; readInputRecords and readResults take it back.
    writer.println();
    writer.println( "Optimize Location: " + this.getDssPathBase() );
    if( this.unitSystem == 2 ) {
      writer.println( "     UnitSystem: SI" );
    }
    else if( this.unitSystem == 1 ) {
      writer.println( "     UnitSystem: English" );
    }
    writePeakSummary( writer );

    OptimizerParameter param;
    Iterator it = this.getParameterList().iterator();
    while( it.hasNext() ) {
      param = (OptimizerParameter)( (OptimizerParameter2) it.next() );
      param.writeResults( writer );
    }
    writer.println( "End:" );
  }

  private void writePeakSummary( PrintWriter writer )
  {
    // Results are read from the selected element's trial results on every write.
    OptimizerSettings answers = new OptimizerSettings();
    fillObjectiveResults( answers );
    HecTime simTime = DataManager.getSimulationStart();
    // The objective line is written only when the value differs from the constant shown.
    if( answers.objectiveValue != -3.4028234663852886E38 ) {
      NumberFormat nFmt = NumberFormat.getInstance();
      nFmt.setMinimumFractionDigits( 1 );
      nFmt.setMaximumFractionDigits( 3 );
      nFmt.setGroupingUsed( false );

      writer.println();
      writer.println( "     Objective Function Value: " +
        nFmt.format( answers.objectiveValue ) );
    }

    HecDouble diff = new HecDouble( answers.simulated.peakFlow );
    diff.subtract( answers.observed.peakFlow.value() );

    // Values are right-aligned in 9 characters: a 5-character value gets 4 leading spaces, and
    // longer values are written unpadded.
    int maxWidth = 9;
    StringBuffer digits = new StringBuffer( maxWidth );
    String buffer = answers.simulated.peakFlow.toString();
    int space = maxWidth - buffer.length();
    for( int i = 0; i < space; i++ ) {
      digits.append( ' ' );
    }
    digits.append( buffer );
    writer.println();
    writer.println( "     Simulated Peak Flow: " + digits );

    buffer = answers.observed.peakFlow.toString();
    digits = new StringBuffer( maxWidth );
    space = maxWidth - buffer.length();
    for( int i = 0; i < space; i++ ) {
      digits.append( ' ' );
    }
    digits.append( buffer );
    writer.println( "      Observed Peak Flow: " + digits );

    buffer = diff.toString();
    digits = new StringBuffer( maxWidth );
    space = maxWidth - buffer.length();
    for( int i = 0; i < space; i++ ) {
      digits.append( ' ' );
    }
    digits.append( buffer );
    writer.println( "*             Difference: " + digits );

    // Both peak times are measured from the simulation start, which cancels in the difference: 600
    // and 540 minutes after the start give 60.
    int simPeak = answers.simulated.peakTime.value() - simTime.value();
    int obsPeak = answers.observed.peakTime.value() - simTime.value();

    writer.println();
    writer.println( "     Simulated Time of Peak: " + answers.simulated.peakTime );
    writer.println( "      Observed Time of Peak: " + answers.observed.peakTime );
    writer.println( "*                Difference: " +
      Integer.toString( simPeak - obsPeak ) + " minutes" );

    HecDouble volumeDiff = new HecDouble( answers.simulated.volume );
    volumeDiff.subtract( answers.observed.volume );

    buffer = answers.simulated.volume.toString();
    digits = new StringBuffer( maxWidth );
    space = maxWidth - buffer.length();
    for( int i = 0; i < space; i++ ) {
      digits.append( ' ' );
    }
    digits.append( buffer );
    writer.println();
    writer.println( "     Simulated Volume: " + digits );

    buffer = answers.observed.volume.toString();
    digits = new StringBuffer( maxWidth );
    space = maxWidth - buffer.length();
    for( int i = 0; i < space; i++ ) {
      digits.append( ' ' );
    }
    digits.append( buffer );
    writer.println( "      Observed Volume: " + digits );

    buffer = volumeDiff.toString();
    digits = new StringBuffer( maxWidth );
    space = maxWidth - buffer.length();
    for( int i = 0; i < space; i++ ) {
      digits.append( ' ' );
    }
    digits.append( buffer );
    writer.println( "*          Difference: " + digits );
  }

   /**
    * Read the result records from the list, marking them as handled,
    * then read the parameter records.
    *
    * @param records Entries from the configuration file
    */
   protected void readInputRecords( List records )
   {
     Iterator it = records.iterator();
     while( it.hasNext() ) {
       ParameterRecord record = (ParameterRecord) it.next();
       if( record.processed ) {
         continue;
       }
       // The peak, volume and difference records are only marked handled; their values are not
       // kept, and writePeakSummary derives them again from the results when writing.
       if( record.key.equalsIgnoreCase( "ObjectiveFunctionValue" ) ) {
         this.setObjectiveValueFromString( record.value );
         record.processed = true;
       }
       else if( record.key.equalsIgnoreCase( "SimulatedPeakFlow" ) ) {
         record.processed = true;
       }
       else if( record.key.equalsIgnoreCase( "ObservedPeakFlow" ) ) {
         record.processed = true;
       }
       else if( record.key.equalsIgnoreCase( "SimulatedTimeOfPeak" ) ) {
         record.processed = true;
       }
       else if( record.key.equalsIgnoreCase( "ObservedTimeOfPeak" ) ) {
         record.processed = true;
       }
       else if( record.key.equalsIgnoreCase( "SimulatedVolume" ) ) {
         record.processed = true;
       }
       else if( record.key.equalsIgnoreCase( "ObservedVolume" ) ) {
         record.processed = true;
       }
       else if( record.key.equalsIgnoreCase( "*Difference" ) ) {
         record.processed = true;
       }
     }  // End looping over records

     // Read parameter records
     readRecordEntries( records );
   }

   /**
    * Read the parameter records into the existing parameters.
    *
    * @param records Ordered parameter records from the configuration file.
    */
   protected void readRecordEntries( List records )
   {
    // initialized is false while reading, so any run request raised by setting values is not
    // forwarded to the trial; it is set again at the end.
    this.setInitialized( false );
    String component = "";
    String pLabel = "";
    OptimizerParameter param = null;
    // Unit system 2 (SI) unless an English record comes before the parameters it applies to.
    int unitSys = 2;
    ParameterRecord record;
    int count = records.size();
    ParameterValue refValue = new ParameterValue();
    // One value object with two decimals parses every numeric record; the parameters receive its
    // numeric part.
    refValue.setPrecision( 2 );
    for( int i = 0; i < count; i++ ) {
      record = (ParameterRecord) records.get(i);
      if( !record.processed ) {
        if( record.key.compareToIgnoreCase( "UnitSystem" ) == 0 ) {
          if( record.value.equalsIgnoreCase( "English" ) ) {
            unitSys = 1;
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "Component" ) == 0 ) {
          component = record.value;
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "Parameter" ) == 0 ) {
          pLabel = record.value;
          record.processed = true;
          // Only existing parameters are found; records for an unknown one are marked processed
          // without effect.
          param = findParameter( component, pLabel );
          if( param != null ) {
            param.setUnitSystem( unitSys );
          }
        }
        else if( record.key.compareToIgnoreCase( "InitialValue" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setInitialValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if(
          record.key.compareToIgnoreCase( "MinimumConstraint" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setMinimumValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if(
          record.key.compareToIgnoreCase( "MaximumConstraint" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setMaximumValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "Locked" ) == 0 ) {
          if( param != null ) {
            // Any value containing yes, in any case, locks the parameter.
            if( record.value.toLowerCase().indexOf( "yes" ) > -1 ) {
              param.setLocked( true );
            }
            else {
              param.setLocked( false );
            }
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "OptimizedValue" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setOptimizedValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "PartialDerivative" ) == 0 ) {
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "Sensitivity" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setSensitivityValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "LocalFlowPatternType" ) == 0 ) {
          // A pattern is created only when a reach is selected; otherwise 10771 is raised and the
          // type is dropped.
          LocalFlowPattern p = createLocalFlowPattern();
          if( p != null ) {
            p.setPatternType( FlowPatternType.fromString( record.value ) );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "End" ) == 0 ) {
          record.processed = true;
        }
      }
    }
    this.setInitialized( true );
  }

  /**
   * Parse the optimizer keywords from the configuration file.
   *
   * @param records Entries from the configuration file, to be
   *   set as properties
   */
  protected void readOptimizerRecords( List records )
  {
    // Reading runs with initialized false, so setUserSet below changes only the flag until the
    // end.
    this.setInitialized( false );
    ParameterRecord record;
    Iterator it = records.iterator();

    while( it.hasNext() ) {
      record = (ParameterRecord) it.next();
      if( record.processed ) {
        continue;
      }

      if( record.key.equalsIgnoreCase( "UnitSystem" ) ) {
        if( record.value.equalsIgnoreCase( "SI" ) ) {
          this.unitSystem = 2;
        }
        else if( record.value.equalsIgnoreCase( "English" ) ) {
          this.unitSystem = 1;
        }
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "ObjectiveFunctionValue" ) == 0 ) {
        // reported objective function value
        this.setObjectiveValueFromString( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "ObjectiveFunction" ) == 0 ) {
        // type of objective function
        this.setObjectiveFunctionByName( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "PercentMissingFlow" ) == 0 ) {
        getObjectiveFunction().setMissingFlowLimit( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "SearchMethod" ) == 0 ) {
        // type of search method
        this.setSearchMethodByName( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "SearchTolerance" ) == 0 ) {
        getSearchMethod().setTolerance( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "MaximumIterations" ) == 0 ) {
        getSearchMethod().setMaxIterations( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "ObservedPeakFlow" ) == 0 ) {
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "ObservedVolume" ) == 0 ) {
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "ObservedTimeOfPeak" ) == 0 ) {
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "SimulatedPeakFlow" ) == 0 ) {
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "SimulatedVolume" ) == 0 ) {
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "SimulatedTimeOfPeak" ) == 0 ) {
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "StartDate" ) == 0 ) {
        getObjectiveFunction().setStartDate( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "StartTime" ) == 0 ) {
        // A value longer than 5 characters is read as date and time split at the first comma, and
        // nothing is set when no comma follows the first character; a short value such as 12:00 is
        // a time alone.
        if( record.value.length() > 5 ) {
          // Date and time, separated by a comma
          int comma = record.value.indexOf( ',' );
          if( comma > 0 ) {
            getObjectiveFunction().setStartDate( record.value.substring( 0, comma ) );
            getObjectiveFunction().setStartTime( record.value.substring( comma + 1 ) );
          }
        }
        else {
          getObjectiveFunction().setStartTime( record.value );
        }
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "EndDate" ) == 0 ) {
        getObjectiveFunction().setEndDate( record.value );
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "EndTime" ) == 0 ) {
        if( record.value.length() > 5 ) {
          // Date and time, separated by a comma
          int comma = record.value.indexOf( ',' );
          if( comma > 0 ) {
            getObjectiveFunction().setEndDate( record.value.substring( 0, comma ) );
            getObjectiveFunction().setEndTime( record.value.substring( comma + 1 ) );
          }
        }
        else {
          getObjectiveFunction().setEndTime( record.value );
        }
        record.processed = true;
      }
      else if( record.key.compareToIgnoreCase( "End" ) == 0 ) {
        //  end of run
        record.processed = true;
      }
    }  // Looping over  records list

    // basinModel must be set; its unit system overrides the file's, converting parameters and
    // elements and requesting a run.
    if( this.unitSystem != basinModel.getUnitSystem() ) {
      // reflect the unit system of the basin model
      this.setUnitSystem( basinModel.getUnitSystem() );
    }

    // Reading leaves nothing to write.
    this.notifyComponentChange( false );

    OptimizerTrial runSettings = this.getRunSettings();
    HecTime optyTime = runSettings.getLastOptimized();   // Last optimization time
    HecTime computeTime = runSettings.getLastModifiedTime(); // Last time settings modified
    HecTime updateTime = basinModel.lastModTime();
    // A run is requested when the trial was never optimized or when its settings or the basin
    // changed later; all three times must be non-null. Otherwise no run is requested and every
    // element is marked computed.
    if( !optyTime.isDefined() ) {
      this.setUserSet( "", true );
    }
    else if( computeTime.greaterThan( optyTime ) ) {
      this.setUserSet( "", true );
    }
    else if( updateTime.greaterThan( optyTime ) ) {
      this.setUserSet( "", true );
    }
    else {
      this.setUserSet( "", false );
      // The results are current: the elements hold them as the search left them, observed flow
      // included.
      Iterator components = getComponents().iterator();
      while( components.hasNext() ) {
        ( (BasinElement3) components.next() ).setComputed( true );
      }
    }
    this.setInitialized( true );
    return;
  }

  /**
   * Read older parameter records, adding each parameter.
   */
  protected void readLegacyRecords( List records )
  {
    // Unlike readRecordEntries, parameters are added here, so the records build the list.
    this.setInitialized( false );
    String component = "";
    String pLabel = "";
    OptimizerParameter param = null;
    int unitSys = 2;
    ParameterRecord record;
    int count = records.size();
    ParameterValue refValue = new ParameterValue();
    refValue.setPrecision( 2 );
    for( int i = 0; i < count; i++ ) {
      record = (ParameterRecord) records.get(i);
      if( !record.processed ) {
        if( record.key.compareToIgnoreCase( "UnitSystem" ) == 0 ) {
          // assume all parameters use same unit system
          if( record.value.equalsIgnoreCase( "English" ) ) {
            unitSys = 1;
          }
        }
        else if( record.key.compareToIgnoreCase( "Component" ) == 0 ) {
          component = record.value;
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "Parameter" ) == 0 ) {
          pLabel = record.value;
          record.processed = true;
          param = this.addParameter( component, pLabel, false );
          if( param != null ) {
            param.setUnitSystem( unitSys );
          }
        }
        else if( record.key.compareToIgnoreCase( "InitialValue" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setInitialValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if(
          record.key.compareToIgnoreCase( "MinimumConstraint" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setMinimumValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if(
          record.key.compareToIgnoreCase( "MaximumConstraint" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setMaximumValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "Locked" ) == 0 ) {
          if( param != null ) {
            if( record.value.toLowerCase().indexOf( "yes" ) > -1 ) {
              param.setLocked( true );
            }
            else {
              param.setLocked( false );
            }
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "OptimizedValue" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setOptimizedValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "PartialDerivative" ) == 0 ) {
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "Sensitivity" ) == 0 ) {
          if( param != null ) {
            refValue.setValueFromString( record.value );
            param.setSensitivityValue( refValue.getNumeric() );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "LocalFlowPatternType" ) == 0 ) {
          LocalFlowPattern p = createLocalFlowPattern();
          if( p != null ) {
            p.setPatternType( FlowPatternType.fromString( record.value ) );
          }
          record.processed = true;
        }
        else if( record.key.compareToIgnoreCase( "End" ) == 0 ) {
          record.processed = true;
        }
      }
    }
    // Set units for parameters if not same as configuration entry.
    if( this.unitSystem != unitSys ) {
      // Example: a file read as English (1) into an SI (2) optimizer sets each parameter back to 2
      // after the records set 1.
      int size = this.getParameterList().size();
      for( int i = 0; i < size; i++ ) {
        param = (OptimizerParameter) this.getParameterList().get( i );
        param.setUnitSystem( this.unitSystem );
      }
    }
    this.setInitialized( true );
  }

  private void notifyParameterAdded( OptimizerParameter param )
  {
    // Listeners of the list are told, a run is requested, then onBeforeChange is called on
    // listeners that implement OptimizerAdapter; others are passed over through the caught cast
    // exception.
    notifyComponentChange( true );
    this.setUserSet( "", true );
    Iterator it = this.copyListeners().iterator();
    while( it.hasNext() ) {
      OptimizerListener next = (OptimizerListener) it.next();
      try {
        ( (OptimizerAdapter) next ).onBeforeChange( param );
      }
      catch( ClassCastException e ) {
      }    // listener does not implement OptimizerAdapter
    }
  }

  private void notifyParameterRemoved( OptimizerParameter param )
  {
    // Same sequence as adding, with onAfterChange.
    notifyComponentChange( true );
    this.setUserSet( "", true );

    List listenerList = this.copyListeners();
    Iterator it = listenerList.iterator();
    while( it.hasNext() ) {
      OptimizerListener next = (OptimizerListener) it.next();
      try {
        ( (OptimizerAdapter) next ).onAfterChange( param );
      }
      catch( ClassCastException e ) {
      }    // listener does not implement OptimizerAdapter
    }
  }

  protected void notifyValueSet( ParameterValue param )
  {
    // Same sequence again, with onValueSet for a changed value.
    notifyComponentChange( true );
    this.setUserSet( "", true );
    List listenerList = this.copyListeners();
    Iterator it = listenerList.iterator();
    while( it.hasNext() ) {
      OptimizerListener next = (OptimizerListener) it.next();
      try {
        ( (OptimizerAdapter) next ).onValueSet( param );
      }
      catch( ClassCastException e ) {
      }    // listener does not implement OptimizerAdapter
    }
  }

  /**
   * Move the named components in front of the component named by before.
   */
  private void addComponentsToGroup( List names, String before )
  {
    // Each name picks the first element it matches, in the order of names; unknown names are
    // skipped, and nothing moves when none matches.
    List added = new ArrayList();
    List components = this.getComponents();
    Iterator it = names.iterator();
    int count = components.size();
    while( it.hasNext() ) {
      String name = (String) it.next();
      for( int i = 0; i < count; i++ ) {
        BasinElement3 comp = (BasinElement3) components.get( i );
        if( DataSettings.nameComparator().compare( name, comp.getName() ) == 0 ) {
          added.add( comp );
          break;
        }
      }
    }
    if( added.size() > 0 ) {
      moveComponentsBefore( added, before );
    }
  }


  /**
   * Move the given components in front of the component named by before,
   * or to the end if there is no such component.
   */
  void moveComponentsBefore( List list, String before )
  {
    BasinElement3 comp;
    BasinElement3 itemAfter = null;
    List components = this.getComponents();

    // An empty before, or a name not in the list, appends the moved elements at the end.
    if( before.length() > 0 ) {
      int count = components.size();
      for( int i = 0; i < count; i++ ) {
        comp = (BasinElement3) components.get( i );
        if( DataSettings.nameComparator().compare( before, comp.getName() ) == 0 ) {
          itemAfter = comp;
          break;
        }
      }
    }

    // Move the Components
    components.removeAll( list );

    // The index is looked up after removal. Example: [A, B, C, D] moving [D] before B removes D,
    // finds B at 1 and gives [A, D, B, C].
    if( itemAfter != null ) {
      components.addAll( components.indexOf( itemAfter ), list );
    }
    else {
      components.addAll( list );
    }
  }

}
