package hms.gui.explorer;

import hec.heclib.util.booleanContainer;
import hms.IconResources;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;
import hms.async.ComputeFlagTask;
import hms.async.ComputeStartTask;
import hms.async.EnableComputeTask;
import hms.async.SetDepthAreaCommand;
import hms.gui.cloud.RatioEditorPanel;
import hms.gui.cloud.SaveEditorPanel;
import hms.gui.cloud.StartEditorPanel;
import hms.gui.cloud.RunNnEditorPanel;
import hms.gui.cloud.LogView;
import hms.gui.cloud.SimpleCanopyPanel;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.DepthPointsPanel;
import hms.gui.cloud.TableView2;
import hms.gui.cloud.ScheduleView;
import hms.gui.cloud.ControlEditorPanel;
import hms.gui.cloud.DepthAreaPanel;
import hms.gui.cloud.CanopyPanel;
import hms.gui.cloud.ForecastEditorPanel;
import hms.gui.cloud.ParameterGridPanel;
import hms.gui.cloud.GriddedCanopyPanel;
import hms.gui.cloud.RateView;
import hms.gui.cloud.ObjectivePanel;
import hms.gui.cloud.OptimizerParameterPanel;
import hms.gui.cloud.OptimizerEditor;
import app.gui.MainFrame2;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import java.util.ArrayList;
import java.util.concurrent.Future;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

/**
 * Explorer split pane that shows one group of editor tabs at a time for the node picked in the
 * project tree. Each show method builds new panels and scroll panes and stores them in the fields.
 * The scroll pane fields are then used with tabs.indexOfComponent to find, select or replace those
 * tabs.
 */
public class ExplorerPanel
    extends JSplitPane
    implements java.awt.event.ActionListener, java.awt.event.MouseListener, javax.swing.event.ChangeListener, javax.swing.event.TreeSelectionListener
{
  protected MainFrame2 host;

  protected Project project;

  protected javax.swing.JTabbedPane tabbedPane;

  protected DraggableProjectTree projectTree;

  protected ProjectTree runTree;

  BasinEventListener basinController;

  protected javax.swing.JScrollPane treeScrollPane;

  protected javax.swing.JTabbedPane tabs; /** Holds the different editor panels (tab) */

  protected javax.swing.JScrollPane basinScroll3;

  protected javax.swing.JScrollPane divertScroll;

  protected JunctionPanel baseflowPanel;

  protected javax.swing.JScrollPane baseflowScroll; /** scrollpane of the baseflowPanel */

  protected JunctionPanel canopyTab2; /** second tab of the canopy method panel */

  protected javax.swing.JScrollPane canopyScroll2; /** scrollpane of the canopyTab2 */

  protected RateView channelPanel;

  protected javax.swing.JScrollPane channelScroll;

  protected TableView2 controlPanel;

  protected ScheduleView divertEditor;

  protected LogView diversionSedimentEditor;

  protected javax.swing.JScrollPane diversionSedimentScroll;

  protected ReportView altPanel;

  protected javax.swing.JScrollPane altScroll;

  protected ControlEditorPanel controlTab;

  protected javax.swing.JScrollPane controlScroll3;

  protected ParameterGridPanel gridTab;

  protected javax.swing.JScrollPane gridScroll2;

  protected RunNnEditorPanel channelSectionPanel;

  protected javax.swing.JScrollPane channelSectionScroll;

  protected RatioEditorPanel basinDataPanel;

  protected javax.swing.JScrollPane bookmarkScroll; /** scroll needed for the basinDataPanel */

  protected StartEditorPanel outflowEditor;

  protected javax.swing.JScrollPane outflowScroll; /** scrollpane of the outflowEditor */

  protected SaveEditorPanel lossEditor;

  protected javax.swing.JScrollPane lossScroll;

  protected OptimizerEditor dischargePanel;

  protected javax.swing.JScrollPane dischargeScroll;

  protected ObjectivePanel objectiveTab;

  protected javax.swing.JScrollPane objectiveScroll; /** scroll needed for the objectiveTab */

  protected OptimizerParameterPanel paramTab;

  protected javax.swing.JScrollPane paramScroll;

  protected ForecastEditorPanel forecastTab;

  protected javax.swing.JScrollPane forecastScroll; /** scroll needed for the forecastTab */

  protected DepthAreaPanel analysisTab;

  protected javax.swing.JScrollPane analysisScroll2; /** scroll needed for the analysisTab */

  protected DepthPointsPanel losslessPanel;

  protected javax.swing.JScrollPane losslessScroll; /** scroll needed for the losslessPanel */

  /**
   * Shows the grid tab when a grid data node is selected.
   */
  protected void showGridTab(ProjectListTreeNode node)
  {
    String nodeGridName = ((NodeData) node.getUserObject()).getElement().getName();
    ParameterGridObserver gridManager = DataManager.getParameterGridManager();

    // Determine parent's user object
    NodeData data = (NodeData) ( (ProjectListTreeNode) node.getParent()).getUserObject();
    ParameterGrid grid = null;

    String nodeName = data.getElement().getName();

    // The grid type comes from the parent folder's display name, matched exactly against resource
    // strings, so parent node names must be built from these same resource keys. A parent that
    // matches none returns here before any tab is removed or added.
    if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.PRECIPITATION);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.TEMPERATURE);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SOLAR_RADIATION);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.CROP_COEFFICIENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.STORAGE_CAPACITY);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.PERCOLATION_RATE);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.STORAGE_COEFFICIENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SCS_CURVE_NUMBER);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.MOISTURE_DEFICIT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.IMPERVIOUS_AREA);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.ELEVATION);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.COLD_CONTENT_ATI);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.COLD_CONTENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.MELT_RATE_ATI);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.LIQUID_WATER_CONTENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.WATER_CONTENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.WATER_POTENTIAL);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.AIR_PRESSURE);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.WIND_SPEED);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.HUMIDITY);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.ALBEDO);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.ENERGY);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SNOW_DEPTH);
    else
      return;

    // insert view's tab
    if (tabs.indexOfComponent(gridScroll2) == -1)
      closeProject();
    else
      removeGraphTab();

    gridTab = new ParameterGridPanel(grid, gridManager);
    gridScroll2 = new JScrollPane(gridTab);
    gridScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
    tabs.addTab(ResourceLoader.getString("Grid_NN"),
                IconResources.getIcon("EX_GridData"), gridScroll2, null);

    // set the grid input tab there
    int indexOfComponent = tabs.indexOfComponent(gridScroll2);
    tabs.setSelectedIndex(indexOfComponent);
  }

  /**
   * Shows the control specifications tab for a selected control specification set.
   */
  protected boolean showControlTab(ProjectListTreeNode node) {
    String nodeControlName = ((NodeData) node.getUserObject()).getElement().
        getName();

    booleanContainer prompt = new booleanContainer();
    UnsavedChangesPrompt.confirmSaveControl(host,
                                                  prompt);

    // if accepted from the dialog
    if (prompt.value) {

      // open the control using the specified control name
      hms.model.project.ControlModel runData = project.
          openControl(nodeControlName);

      // load the data
      if (runData != null) {
        String controlName = runData.name();
        // Tabs are replaced only when the control returned by openControl has the requested name
        // under the DataSettings collator. Otherwise false is returned and the current tabs are
        // left in place.
        if (DataSettings.getCollator().equals(controlName, nodeControlName)) {
          if (tabs.indexOfComponent(controlScroll3) == -1)
            closeProject();
          else
            removeMetTab();

          // add control panel
          controlTab = new ControlEditorPanel(runData);
          controlScroll3 = new JScrollPane(controlTab);
          controlScroll3.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
          tabs.addTab(ResourceLoader.getString("Control_NN"),
                      IconResources.getIcon("EX_ControlSpecifications"),
                      controlScroll3, null);

          // set control tab selected
          int indexOfComponent = tabs.indexOfComponent(controlScroll3);
          tabs.setSelectedIndex(indexOfComponent);
          return true;
        }
        return false;
      }
      return false;
    }
    return false;
  }

  /**
   * Shows the Run tabs when a run is chosen.
   * @param node the run node
   * @param runName Name of the Run to show.
   */
  protected boolean showRunTabs(ExplorerTreeNode node, String runName)
  {
    booleanContainer prompt = new booleanContainer();
    //prompt the user to save any changes
    UnsavedChangesPrompt.confirmSaveAll( host, prompt );

    if( !prompt.value )
      return false;

    // The task is submitted before the old tabs are torn down below. future.get() then blocks this
    // thread until it ends, so the new panels read project.runData() only after the task has
    // completed.
    Future future = TaskExecutor.submitSerial(
        new EnableComputeTask( runName ) );

    // -1 also covers a null channelSectionScroll before any run was shown. In that case
    // closeProject() is used instead of removeSimulationTabs().
    if( tabs.indexOfComponent( channelSectionScroll ) == -1 )
      closeProject();
    else
      removeSimulationTabs();

    //get results from the future
    try
    {
      // On interruption or task failure this returns false after the previous tabs were already
      // removed, and no run tabs are added.
      future.get();
    }
    catch (InterruptedException ex) //the operation was cancelled
    {
      return false;
    }
    catch (java.util.concurrent.ExecutionException ex )
    {
      return false;
    }


    // All four run tabs share this runData. showRatioTab, showStartTab and showSaveTab find their
    // tab through bookmarkScroll, outflowScroll and lossScroll, so these fields must stay assigned
    // to the panes added here.
    RunLogEntry runData = project.runData();

    channelSectionPanel = new RunNnEditorPanel( runData, project );
    channelSectionScroll = new JScrollPane( channelSectionPanel );
    channelSectionScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_NN"), IconResources.getIcon( "EX_Run" ), channelSectionScroll, null );

    basinDataPanel = new RatioEditorPanel( runData, project );
    bookmarkScroll = new JScrollPane( basinDataPanel );
    bookmarkScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_Ratio_TabName_L"), null, bookmarkScroll, null );

    outflowEditor = new StartEditorPanel( runData, project );
    outflowScroll = new JScrollPane( outflowEditor );
    outflowScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_Start_TabName_L"), null, outflowScroll, null );

    lossEditor = new SaveEditorPanel( runData, project );
    lossScroll = new JScrollPane( lossEditor );
    lossScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_Save_TabName_L"), null, lossScroll, null );

    int indexOfComponent = tabs.indexOfComponent( channelSectionScroll );
    // The main run tab is selected. Callers that want another run tab select it afterwards.
    tabs.setSelectedIndex( indexOfComponent );

    return true;
  }

  /**
   * Called when the user has selected a Ratio node.
   * @param node the ratio node
   */
  protected boolean showRatioTab( ExplorerTreeNode node )
  {
    String runName = new String();
    ExplorerTreeNode runNode = (ExplorerTreeNode)node.getParent();

    NodeData runData = (NodeData)runNode.getUserObject();

    // Only a node whose parent is a RUN node is handled. Any other parent returns false without
    // prompting or touching the tabs.
    if( runData.getType().is( NodeType.RUN ) )
    {
      boolean result = showRunTabs( runNode, runData.getElement().getName() );
      if( result ) //run tabs successfully shown
      {
        // indexOfComponent is checked because a failed lookup yields -1, and setSelectedIndex(-1)
        // would clear the selection instead.
        int indexOfComponent = tabs.indexOfComponent( bookmarkScroll );
        if( indexOfComponent > -1 )
          tabs.setSelectedIndex( indexOfComponent );

        //set the lead selection of the explorer
        ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
        TreePath currentPath = runTree.getLeadSelectionPath();
        TreePath path = new TreePath( model.getPathToRoot( node ) );
        // The tree selection is moved only when it differs from this node's path, comparing the
        // path strings with the collator. path is always non-null here, so the else branch runs
        // only with a non-null currentPath.
        if( currentPath == null && path != null )
        {
          runTree.setSelectionPath( path );
        }
        else if( DataSettings.getCollator().compare( currentPath.toString(), path.toString() ) != 0 )
        {
          runTree.setSelectionPath( path );
        }

        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Called when the user has selected a Start node.
   * @param node the start node
   */
  protected boolean showStartTab( ExplorerTreeNode node )
  {
    String runName = new String();
    ExplorerTreeNode runNode = (ExplorerTreeNode)node.getParent();

    NodeData runData = (NodeData)runNode.getUserObject();

    // Same rule as showRatioTab: the parent must be a RUN node, and the start tab is selected only
    // if showRunTabs succeeded.
    if( runData.getType().is( NodeType.RUN ) )
    {
      boolean result = showRunTabs( runNode, runData.getElement().getName() );
      if( result ) //run tabs successfully shown
      {
        int indexOfComponent = tabs.indexOfComponent( outflowScroll );
        if( indexOfComponent > -1 )
          tabs.setSelectedIndex( indexOfComponent );

        //set the lead selection of the explorer
        ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
        TreePath currentPath = runTree.getLeadSelectionPath();
        TreePath path = new TreePath( model.getPathToRoot( node ) );
        if( currentPath == null && path != null )
        {
          runTree.setSelectionPath( path );
        }
        else if( DataSettings.getCollator().compare( currentPath.toString(), path.toString() ) != 0 )
        {
          runTree.setSelectionPath( path );
        }

        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Called when the user has selected a Save node.
   * @param node the save node
   */
  protected boolean showSaveTab( ExplorerTreeNode node )
  {
    String runName = new String();
    ExplorerTreeNode runNode = (ExplorerTreeNode)node.getParent();

    NodeData runData = (NodeData)runNode.getUserObject();

    // Same rule as showRatioTab: the parent must be a RUN node, and the save tab is selected only
    // if showRunTabs succeeded.
    if( runData.getType().is( NodeType.RUN ) )
    {
      boolean result = showRunTabs( runNode, runData.getElement().getName() );
      if( result ) //run tabs successfully shown
      {
        int indexOfComponent = tabs.indexOfComponent( lossScroll );
        if( indexOfComponent > -1 )
          tabs.setSelectedIndex( indexOfComponent );

        //set the lead selection of the explorer
        ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
        TreePath currentPath = runTree.getLeadSelectionPath();
        TreePath path = new TreePath( model.getPathToRoot( node ) );
        if( currentPath == null && path != null )
        {
          runTree.setSelectionPath( path );
        }
        else if( DataSettings.getCollator().compare( currentPath.toString(), path.toString() ) != 0 )
        {
          runTree.setSelectionPath( path );
        }

        return true;
      }
      return false;
    }
    return false;
  }


  /**
   * Shows the forecast alternative tab.
   * @param node the forecast node
   * @param runName String
   * @return boolean
   */
  protected boolean showForecastTab( ExplorerTreeNode node, String runName )
  {
    //prompt the user to save any changes
    booleanContainer prompt = new booleanContainer();

    UnsavedChangesPrompt.confirmSaveAll(host, prompt);
    if( !prompt.value )
      return false;

    // The task runs while the previous forecast or report tab is removed. The editor reads the
    // current alternative only after future.get() returns without error.
    Future future = TaskExecutor.submitSerial(
        new ComputeStartTask( runName ) );

    if( tabs.indexOfComponent( forecastScroll ) == -1 )
      closeProject();
    else
      removeReportTab();

    //get results from the future
    try
    {
      future.get();
    }
    catch (InterruptedException ex) //the operation was cancelled
    {
      return false;
    }
    catch (java.util.concurrent.ExecutionException ex )
    {
      return false;
    }

    ForecastAlternative forecastData = project.getForecastManager().getCurrentAlternative();
    forecastTab = new ForecastEditorPanel( forecastData, project );
    forecastScroll = new JScrollPane( forecastTab );
    forecastScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1 ) );
    // The forecast tab is added but not selected, unlike the run, control and grid tabs.
    tabs.addTab( ResourceLoader.getString("ForecastAlt_NN"), IconResources.getIcon( "EX_ForecastAlternative" ), forecastScroll, null );

    return true;
  }

  /**
   * Shows the analysis tabs for requested analysis node in the project tree.
   * @param node the analysis node
   * @param analysisName String
   */
  protected void showAnalysisTabs(ExplorerTreeNode node, String analysisName)
    {
      // No unsaved-changes prompt is shown before switching to an analysis, unlike runs and
      // forecasts.
      Future future = TaskExecutor.submitSerial(new SetDepthAreaCommand(
          analysisName));

      if (tabs.indexOfComponent(analysisScroll2) == -1)
        closeProject();
      else
        removeDataTabs();

      //get results from the future
      try
      {
        future.get();
      }
      catch (InterruptedException ex) //the operation was cancelled
      {
        // An interrupted or failed task returns after the previous tabs were already removed, and
        // no analysis tabs are added.
        return;
      }
      catch (java.util.concurrent.ExecutionException ex )
      {
        return;
      }

      // load the depth area analysis and show its table
      AlternativeElement depthArea = (AlternativeElement)project.getAnalysisManager().getAnalysis(analysisName,
          AnalysisType.DEPTH_AREA, true );
      // Both analysis tabs are built on the same depthArea object, so they edit one analysis.
      analysisTab = new DepthAreaPanel(depthArea, project);
      analysisScroll2 = new JScrollPane(analysisTab);

      // add analysis panel
      analysisScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
      tabs.addTab(ResourceLoader.getString("DepthArea_NN"),
                  IconResources.getIcon("EX_Analysis"),
                  analysisScroll2, null);

      // add depth points panel
      losslessPanel = new DepthPointsPanel(depthArea, project);
      losslessScroll = new JScrollPane(losslessPanel);
      losslessScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
      tabs.addTab(ResourceLoader.getString("DepthPoints_Tab"), null,
                  losslessScroll, null);

      // set the analysis table selected
      int indexOfComponent = tabs.indexOfComponent(analysisScroll2);
      // The depth-area tab is selected, not the depth points tab that was added last.
      tabs.setSelectedIndex(indexOfComponent);

    }

    /**
     * Show the tabs associated with an optimizer trial.
     * @param node the optimizer trial node
     * @param optimizerTrialName String
     */
  protected void showOptimizerTabs(ExplorerTreeNode node,
                                   String optimizerTrialName)
  {
    // No save prompt is shown here. A failed or interrupted task returns before addBasinNodes and
    // before any optimizer tab is added.
    Future future = TaskExecutor.submitSerial(new ComputeFlagTask(optimizerTrialName));

        if( tabs.indexOfComponent( dischargeScroll ) == -1 )
          closeProject();
        else
          removeGageTabs();

        //get results from the future
        try
        {
          future.get();
        }
        catch (InterruptedException ex) //the operation was cancelled
        {
          return;
        }
        catch (java.util.concurrent.ExecutionException ex )
        {
          return;
        }

    // Basin nodes are added under the trial node only after the task finished without error.
    addBasinNodes(node);


    OptimizerTrial optimizerTrial = project.basinOptimizerManager()
        .getTrial(optimizerTrialName);

    dischargePanel = new OptimizerEditor(optimizerTrial, project);
    dischargeScroll = new JScrollPane(dischargePanel);
    dischargeScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
    tabs.addTab(ResourceLoader.getString("OPT_NN"),
                IconResources.getIcon("EX_Optimize"),
                dischargeScroll, null);

    // set the optimizer tab selected
    int indexOfComponent = tabs.indexOfComponent(dischargeScroll);
    tabs.setSelectedIndex(indexOfComponent);
  }

  /**
   * Show the Objective function tab.
   * @param node the objective function node
   */
  protected void showObjectiveTab(ExplorerTreeNode node )
  {
    ExplorerTreeNode dischargeNode = (ExplorerTreeNode)node.getParent();
    String optimizerName = ((NodeData)dischargeNode.getUserObject()).getElement().getName();

    // showOptimizerTabs returns nothing. When its task fails, this method still looks up the trial
    // and may add the objective tab next to whatever tabs remain.
    this.showOptimizerTabs( dischargeNode, optimizerName );

    //get the OptimizerTrial
    OptimizerTrial optimizerTrial = null;
    // Linear search by collator name. optimizerTrial is reset after each miss, so it stays
    // non-null only on a match. An empty list or no match returns without adding a tab.
    ArrayList optTrials = (ArrayList)project.basinOptimizerManager().getTrials();
    for( int i = 0; i < optTrials.size(); i++ )
    {
      optimizerTrial = (OptimizerTrial)optTrials.get( i );
      if( DataSettings.getCollator().compare( optimizerTrial.getName(),
                                    optimizerName ) == 0 )
        break;
      optimizerTrial = null;
    }
    if( optimizerTrial == null )
      return;

    this.objectiveTab = new ObjectivePanel( optimizerTrial, project );
    objectiveScroll = new JScrollPane( this.objectiveTab );
    objectiveScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1 ) );
    tabs.addTab( ResourceLoader.getString( "OBJ_Tab_Title" ), null, objectiveScroll, null );

    // set the objective tab selected
    tabs.setSelectedIndex( tabs.indexOfComponent( objectiveScroll ) );
  }

  /**
   * Show the parameter functions tab.
   * @param node the parameter node
   */
  protected void showOptimizerParamTab(ExplorerTreeNode node )
  {
    ExplorerTreeNode dischargeNode = (ExplorerTreeNode)node.getParent();
    String optimizerName = ((NodeData)dischargeNode.getUserObject()).getElement().getName();

    // As in showObjectiveTab, the optimizer tabs are rebuilt first and the trial is looked up
    // again by name.
    this.showOptimizerTabs( dischargeNode, optimizerName );

    //get the OptimizerTrial
    OptimizerTrial optimizerTrial = null;
    ArrayList optTrials = (ArrayList)project.basinOptimizerManager().getTrials();
    for( int i = 0; i < optTrials.size(); i++ )
    {
      optimizerTrial = (OptimizerTrial)optTrials.get( i );
      if( DataSettings.getCollator().compare( optimizerTrial.getName(),
                                    optimizerName ) == 0 )
        break;
      optimizerTrial = null;
    }
    if( optimizerTrial == null )
      return;

    //get the request parameter function number
    String nodeParamName = ((NodeData)node.getUserObject()).getElement().getName();
    // Node names are expected to be the PE2_Param label, one separator character, then a 1-based
    // number. If the label were "Param", the name "Param 3" gives "3". A shorter name throws
    // StringIndexOutOfBoundsException, and a non-numeric tail makes parseInt throw
    // NumberFormatException.
    nodeParamName = nodeParamName.substring(
                                  ( ResourceLoader.getString( "PE2_Param" )).length()+1,
                                  nodeParamName.length() );
    int parameterFunctionNumber = Integer.parseInt( nodeParamName );

    // The panel takes a 0-based index, so node number 3 opens function index 2. The tab title
    // keeps the 1-based number.
    paramTab = new OptimizerParameterPanel( optimizerTrial, project, parameterFunctionNumber - 1 );
    paramScroll = new JScrollPane( paramTab );
    paramScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1 ) );

    String title = ResourceLoader.getString( "OptParm_Tab_Title" ).concat(" ").concat( Integer.toString(parameterFunctionNumber) );
    tabs.addTab( title, null, paramScroll, null );

    // set the parameter tab selected
    tabs.setSelectedIndex( tabs.indexOfComponent( paramScroll ) );

  }

  /* Loads the parent element and selects the tab matching the node
  * @param node ProjectListTreeNode
  */
  protected boolean selectNodeTab(ProjectListTreeNode node)
  {
    // Tab selection happens only when loadSubbasin on the parent returns true, and that result is
    // passed back unchanged.
    boolean result = loadSubbasin((ProjectListTreeNode) node.getParent());
    if (result)
    {
      if (((NodeData)node.getUserObject()).getType().is(NodeType.CANOPY_TAB1))
      {
        int indexOfComponent = tabs.indexOfComponent(baseflowScroll);
        if (indexOfComponent > -1)
          tabs.setSelectedIndex(indexOfComponent);
      }
      else
      {
        // Any node type other than CANOPY_TAB1 selects the second canopy tab. The check skips
        // selection when canopyScroll2 is not among the tabs, for example when only one canopy tab
        // was made.
        int indexOfComponent = tabs.indexOfComponent(canopyScroll2);
        if (indexOfComponent > -1)
          tabs.setSelectedIndex(indexOfComponent);
      }
    }
    return result;
  }

  /**
   * Shows the canopy method tabs of the given element.
   */

  protected void showCanopyTabs(BasinModel parent, Basin parentElement, int tabPosition)
  {
    TransformMethod transformMethod = parent.getTransformMethod();
    CanopyMethod canopyMethod = parent.getCanopyMethod();

    // With a kinematic wave transform, SIMPLE and DYNAMIC canopies get two tabs with numbered
    // titles, built as panel pages 1 and 2. Otherwise there is a single tab. GRIDDED_SIMPLE is
    // handled only without kinematic wave. Any other combination adds no tab and leaves
    // baseflowScroll and canopyScroll2 at their previous values.
    if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
      if ( canopyMethod.equals(CanopyMethod.SIMPLE)) {
        baseflowPanel = new SimpleCanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        // A tabPosition of 0 or less appends at the end instead of inserting at index 0. insertTab
        // throws IndexOutOfBoundsException when tabPosition is greater than the tab count.
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"));

        canopyTab2 = new SimpleCanopyPanel(parent, 2, parentElement);
        canopyScroll2 = new JScrollPane(canopyTab2);
        canopyScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        // The second tab goes right after the first: position 3 puts the tabs at 3 and 4.
        // tabPosition + 1 is valid because the first insert has just raised the tab count.
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CSM_Name"), tabPosition + 1);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CSM_Name"));
      }
      else if (canopyMethod.equals(CanopyMethod.DYNAMIC)) {
        baseflowPanel = new CanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"));

        canopyTab2 = new CanopyPanel(parent, 2, parentElement);
        canopyScroll2 = new JScrollPane(canopyTab2);
        canopyScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CDY_Name"), tabPosition + 1);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CDY_Name"));
      }
    }
    else { // Not kinematic wave
      if (canopyMethod.equals(CanopyMethod.SIMPLE)) {
        baseflowPanel = new SimpleCanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        // With no kinematic wave there is only one tab, so canopyScroll2 is not reassigned and
        // keeps whatever pane it held before.
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"));
      }
      else if (canopyMethod.equals(CanopyMethod.GRIDDED_SIMPLE)) {
        baseflowPanel = new GriddedCanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSG_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSG_Name"));
      }
      else if (canopyMethod.equals(CanopyMethod.DYNAMIC)) {
        baseflowPanel = new CanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"));
      }
    }
  }

  }
