package hms.gui.explorer;

import hec.heclib.util.HecTime;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.ExplorerPanelA;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.SummaryPanel;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.StationComparator;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.WeightedGagesPrecip;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.TemperatureIndexSnow;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Split pane holding the project tree and the tabbed views. It is its own listener for actions,
 * mouse events, tab changes and tree selection.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener,
    MouseListener, ChangeListener, TreeSelectionListener {

  protected MainFrame2 host;
  protected Project project;
  protected JTabbedPane tabbedPane;
  protected DraggableProjectTree projectTree;
  protected boolean verbose = false;

  protected ExplorerPanelA componentsPanel;

  protected JScrollPane treeScrollPane;

  protected BasinPane basinModelPanel;

  protected SummaryPanel aPanel;
  protected JScrollPane gridScrollPane;
  protected GridPanel basinPanel3;
  protected JScrollPane controlScrollPane;

  // the tree updates below are deferred to the event dispatch thread
  protected void replaceTimeSeriesRecordLater(TimeSeriesGage gage, HecTime startTime,
      HecTime endTime, HecTime oldStartTime, HecTime oldEndTime) {
    // Name and type are read here, on the calling thread, and only these values reach the task.
    // The task therefore works from the values as they were at this call.
    String gageName = gage.getGageName();
    TimeSeriesGageType type = gage.getGageType();
    SwingUtilities.invokeLater(new ReplaceTimeSeriesRecordTask(this, gageName, type,
        startTime, endTime, oldStartTime, oldEndTime));
  }

  protected void removeTimeSeriesNodeLater(TimeSeriesGage gage, HecTime startTime,
      HecTime endTime) {
    String gageName = gage.getGageName();
    TimeSeriesGageType type = gage.getGageType();
    SwingUtilities.invokeLater(new RemoveTimeSeriesNodeTask(this, gageName, type,
        startTime, endTime));
  }

  protected void insertDataSetNodeLater(TimeSeriesGage gage, HecTime startTime,
      HecTime endTime) {
    // Unlike the two methods above, the task receives the gage itself. Anything it reads from the
    // gage is read when it runs on the event dispatch thread, not now.
    SwingUtilities.invokeLater(new InsertDataSetNodeTask(this, gage, startTime, endTime));
  }

  public void selectFirstTab() {
    // setSelectedIndex throws IndexOutOfBoundsException when the pane has fewer tabs than the
    // index needs.
    tabbedPane.setSelectedIndex(0);
  }

  public void selectSecondTab() {
    // Index 1 needs at least two tabs in the pane.
    tabbedPane.setSelectedIndex(1);
  }

  /**
   * Works in two modes. If the basin node already has children, it is reconciled against the
   * basin's components: components with no node go to refreshBasinElement, and node names with no
   * component go to showBasinNode. Nothing is built in that mode and the node is not expanded.
   * Otherwise one node per component is built, appended, and the node is expanded.
   */
  protected void buildBasinNodes(ProjectListTreeNode tni, Basin basin) {
    try {
      if (tni.getFirstChild() != null) {
        // loop through every component in the basin model

        List elements = basin
            .getComponents().getComponentsOfType(
                ComponentType.UNSPECIFIED);

        for (int i = 0; i < elements.size(); i++) {
          BasinElement3 oe = (BasinElement3) elements.get(i);
          // see if this node already exists
          ProjectListTreeNode basinNode = findNodeInBasin( basin.name(), oe
              .getName());
          if (basinNode == null) {
            // we've got a new component in the basin
            refreshBasinElement( oe.getName());
          }
        }

        // see if we need to remove any components now
        ArrayList nodeNames = new ArrayList();
        // Collect every child name, then strike out each current component name; what remains are
        // nodes with no matching component. Example: children A, B, C and components A, C, D leave
        // B, while D was handled by the loop above. remove() drops only the first match, so a name
        // that occurs twice among the children leaves one copy behind.
        for (int k = 0; k < tni.getChildCount(); k++) {
          ProjectListTreeNode tni4 = (ProjectListTreeNode) tni
              .getChildAt(k);
          NodeData objectNode2 = (NodeData) tni4.getUserObject();

          nodeNames.add(objectNode2.getRef().getName());
        }
        if (nodeNames.size() > 0) {
          for (int m = 0; m < elements.size(); m++) {
            String name3 = ((BasinElement3) elements.get(m))
                .getName();
            nodeNames.remove(name3);
          }
        }

        for (int m = 0; m < nodeNames.size(); m++) {
          String nodeName = (String) nodeNames.get(m);
          showBasinNode( basin.name(), nodeName);
        }
        return;
      }
      // else we're building the basin model for the first time and
      // we need to populate the basin tree from scratch
    } catch (NoSuchElementException e) {
      // thrown by getFirstChild() when the node has no children
    }

    ProjectListTreeNode newNode = null;
    List components = basin
        .getComponents().getComponentsOfType(
            ComponentType.UNSPECIFIED);
    int count = components.size();

    ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();

    // Child nodes are appended in the order getComponentsOfType returns them.
    for (int i = 0; i < count; i++) {
      BasinElement3 element = (BasinElement3) components.get(i);
      BasinRef ref = new BasinRef();
      ref.setName(element.getName());
      ref.setDescription(element.getDescription());

      // Junctions and sinks get no child nodes. A component of any type not listed here gets no
      // node at all.
      if (element.getComponentType().equals( ComponentType.SUB_BASIN)) {
        NodeData userData = new NodeData(NodeType.SUB_BASIN, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addSubbasinNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.REACH)) {
        NodeData userData = new NodeData(NodeType.REACH, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addReachNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.RESERVOIR)) {
        NodeData userData = new NodeData(NodeType.RESERVOIR, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addReservoirNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.DIVERSION)) {
        NodeData userData = new NodeData(NodeType.DIVERSION, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addDiversionNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.JUNCTION)) {
        NodeData userData = new NodeData(NodeType.JUNCTION, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
      } else if (element.getComponentType().equals( ComponentType.SOURCE)) {
        NodeData userData = new NodeData(NodeType.SOURCE, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addSourceNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.SINK)) {
        NodeData userData = new NodeData(NodeType.SINK, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
      }

      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
      // Reset so that a component of an unlisted type cannot insert again the node built for the
      // previous component.
      newNode = null;
    }
    // Only the full build expands the basin node; the reconcile path returned above without
    // expanding.
    TreePath path = new TreePath(model.getPathToRoot(tni));
    projectTree.expandPath(path);
  }

  /**
   * Same two modes as buildBasinNodes. When the node has children, only MET_SUBBASIN children are
   * compared with the manager's subbasins, and expand is ignored. Otherwise the method nodes
   * chosen by the manager's current methods are appended, then one MET_SUBBASIN node per subbasin.
   */
  @SuppressWarnings("unchecked")
  protected void buildMetNodes(ProjectListTreeNode tni, MeteorologyManager met, boolean expand) {
    try{
      if( tni.getFirstChild() != null){
        
        List elements = met.copyElements();
        
        for( int i = 0; i < elements.size(); i++){
          MetSubbasin el = (MetSubbasin )elements.get( i );
          ProjectListTreeNode nn = findChildNode( met.name(), el.getSubbasinName ());
          // A subbasin with no node goes to scheduleEvapotranspirationUpdate; a node whose
          // subbasin is gone goes to scheduleMetNameUpdate below.
          if( nn == null){
            //new node
            scheduleEvapotranspirationUpdate( el.getSubbasinName());
  
          }
        }
        
        ArrayList list = new ArrayList();
  
        // now see if we need to remove any
        for( int k = 0; k < tni.getChildCount(); k++){
          ProjectListTreeNode nn2 = (ProjectListTreeNode )tni.getChildAt( k ); 
          NodeData nd2 = (NodeData )nn2.getUserObject();
          // Method nodes such as shortwave or precipitation are not collected, so they are never
          // passed to scheduleMetNameUpdate.
          if( nd2.getType().isOfType(hms.NodeType.MET_SUBBASIN)){
            list.add( nd2.getRef().getName() );
          }
        }
        if(list.size() > 0){
          for( int g = 0; g < elements.size(); g++){
            list.remove( ((MetSubbasin )elements.get( g )).getSubbasinName ());
          }
        }
  
        for( int m = 0; m < list.size(); m++){
          String del = (String )list.get( m );
          scheduleMetNameUpdate( met.name(), del);
        }
  
        return;
  
      }
    } catch(NoSuchElementException nose){
      // thrown by getFirstChild() when the node has no children
    }


    ProjectListTreeNode newNode = null;

    RadiationMethod longWaveMethod = met.getLongWaveMethod();
    RadiationMethod shortWaveMethod = met.getShortWaveMethod();
    PrecipMethod precipMethod = met.getPrecipMethod();
    EvapotransMethod evapMethod = met.getEvapMethod();
    SnowMethod snowMethod = met.getSnowMethod();

    // Each flag below decides whether one node is inserted. Its label is chosen later by a second
    // chain of tests on the same method. Every value that sets a flag needs a matching label
    // branch, or the node is inserted with a BasinRef whose name was never set.
    boolean shortWaveObj = false;
    // The shortwave node depends on getLongWaveMethod(), and its label below reads that same
    // value. Keep the two chains in step.
    if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRID )){
      shortWaveObj = true;
    }
    else{
      if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GAGE )){
        shortWaveObj = true;
      }
      else{
        if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)){
          shortWaveObj = true;
        }
      }
    }

    boolean longWaveObj = false;
    // The longwave node depends on getShortWaveMethod(), and its label below reads that same
    // value.
    if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRID )){
      longWaveObj = true;
    }
    else{
      if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GAGE )){
        longWaveObj = true;
      }
      else{
        if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.SATTERLUND)){
          longWaveObj = true;
        }
      }
    }

    boolean gridObj = false; 
    if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY )){
      gridObj = true;
    }
    else{
      if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.GRIDDED )){
        gridObj = true;
      }
      else{
        if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.SCS )){
          gridObj = true;
        }
        else{
          if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.SPECIFIED_AVERAGE )){
            gridObj = true;
          }
          else{
            if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.STANDARD_STORM )){
              gridObj = true;
            }
            else{
              // The cast runs only when the method is WEIGHTED_GAGES, because && skips the right
              // side otherwise. The precip controller must then be a WeightedGagesPrecip, or a
              // ClassCastException is thrown. Weighted gages get the precip method node only when
              // indexing.
              if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES ) && ((WeightedGagesPrecip )met.getPrecipController()).isIndexing()){
                gridObj = true;
              }
            }
          }
        }
      }
    }

    boolean evapObj = false;
    if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR )){
      evapObj = true;
    }
    else{
      if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.SPECIFIED_ET )){
        evapObj = true;
      }
      else{
        if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PENMAN_MONTEITH)){
          evapObj = true;
        }
      }
    }

    boolean snowObj = false ;
    if(snowMethod.equals (hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
      snowObj = true;
    }
    else{
      if(snowMethod.equals (hms.model.met.snow.SnowMethod.GRIDDED_TEMPERATURE_INDEX)){
        snowObj = true;
      }
      else{
        if(snowMethod.equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET )){
          snowObj = true;
        }
        else{
          if(snowMethod.equals (hms.model.met.snow.SnowMethod.GRIDDED_ENERGY_BUDGET )){
            snowObj = true;
          }
        }
      }
    }
    // GRIDDED_BRISTOW_CAMPBELL sets both this flag and shortWaveObj. It therefore yields a
    // top-level node and a radiation settings node under every subbasin.
    boolean specObj = false;

    if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.BRISTOW_CAMPBELL )){
      specObj = true;
    }
    else{
      if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL )){
        specObj = true;
      }
      else{
        if( longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.THREE_LAYER_CLOUD ) ){
          specObj = true;
        }
      }
    }

    boolean cloudSpecObject = false;
    boolean basinGrig = false;
    // FREQUENCY also set gridObj, so frequency storms get both a top-level precip node and
    // per-subbasin precip settings.
    if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.INVERSE_DISTANCE )){
      basinGrig = true;
    }
    else{
      if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES )){
        basinGrig = true;
      }
      else{
        if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY )){
          basinGrig = true;
        }
      }
    }
    boolean basinSpecObj = false;
    if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.MONTHLY_EVAP )){
      basinSpecObj = true;
    }
    else{
      if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.PRIESTLEY_TAYLOR )){
        basinSpecObj = true;
      }
      else{
        if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.PENMAN_MONTEITH)){
          basinSpecObj = true;
        }
      }
    }
    // Only the two non-gridded snow methods get per-subbasin snow settings; the gridded variants
    // get just the top-level snow method node.
    boolean basinForceObj = false;

    if(snowMethod.equals (hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
      basinForceObj = true;
    }
    else{
      if( snowMethod.equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET)){
        basinForceObj = true;
      }
    }
    // Inverse distance and weighted gages add a PRECIP_GAGES node; weighted gages does so whether
    // or not it is indexing.
    boolean netWorkObj = false;
    if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.INVERSE_DISTANCE )){
      netWorkObj = true;
    }
    else{
      if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES)){
        netWorkObj = true;
      }
    }


    // Top-level nodes are appended, so their tree order is the order of these blocks: shortwave,
    // longwave, precipitation, ET, snow, gages, then the subbasins.
    ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();
    
    // shortwave radiation components
    if( shortWaveObj){
      BasinRef ref = new BasinRef();
      if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GAGE )){
        ref.setName(ResourceLoader.getString("SpecShortwave_Name"));
      }
      else{
        if( longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRID )){
          ref.setName(ResourceLoader.getString("GridShortwave_Name"));
        }
        else{
          if(longWaveMethod.equals ( hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)){
            ref.setName(ResourceLoader.getString("GridBrisCamp_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.SHORTWAVE_RADIATION, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }    
    }

    if( longWaveObj){
      BasinRef ref = new BasinRef();
      if( shortWaveMethod.equals( hms.model.met.radiation.RadiationMethod.GAGE )){
        ref.setName(ResourceLoader.getString("SpecLongwave_Name"));
      }
      else{
        if( shortWaveMethod.equals( hms.model.met.radiation.RadiationMethod.GRID )){
          ref.setName(ResourceLoader.getString("GridLongwave_Name"));
        }
        else{
          if( shortWaveMethod.equals( hms.model.met.radiation.RadiationMethod.SATTERLUND )){
            ref.setName(ResourceLoader.getString("SatterlundLongwave_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.LONGWAVE_RADIATION, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }    
    }

    if( gridObj){
      BasinRef ref = new BasinRef();
      if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY )){
        ref.setName(ResourceLoader.getString("Frequency_Name"));
      }
      else{
        if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.GRIDDED )){
          ref.setName(ResourceLoader.getString("Grid_Name"));
        }
        else{
          if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.SCS )){
            ref.setName(ResourceLoader.getString("SCS_Name"));
          }
          else{
            if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.SPECIFIED_AVERAGE )){
              ref.setName(ResourceLoader.getString("Hyeto_Name"));
            }
            else{
              if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.STANDARD_STORM )){
                ref.setName(ResourceLoader.getString("SPS_Name"));
              }
              else{
                if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES )){
                  ref.setName(ResourceLoader.getString("Gages_Name"));
                }
              }
            }
          }
        }
      }
      NodeData nd = new NodeData(NodeType.PRECIP_METHOD, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }
    if( evapObj){
      BasinRef ref = new BasinRef();
      if( evapMethod.equals( hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)){
        ref.setName(ResourceLoader.getString("GridPriestTaylorET_Name"));
      }
      else{
        if( evapMethod.equals( hms.model.met.evapotrans.EvapotransMethod.SPECIFIED_ET )){
          ref.setName(ResourceLoader.getString("SpecifiedET_Name"));
        }
        else{
          if( evapMethod.equals( hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PENMAN_MONTEITH )){
            ref.setName(ResourceLoader.getString("GridPenmanMonteithET_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.ET_METHOD, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }

    if( snowObj){
      BasinRef ref = new BasinRef();
      if(snowMethod.equals(hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
        ref.setName(ResourceLoader.getString("TempIndex_Name"));
      }
      else{
        if( snowMethod.equals( hms.model.met.snow.SnowMethod.GRIDDED_TEMPERATURE_INDEX )){
          ref.setName(ResourceLoader.getString("GridTempIndex_Name"));
        }
        else{
          if( snowMethod.equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET )){
            ref.setName(ResourceLoader.getString("EnergyBudget_Name"));
          }
          else{
            if( snowMethod.equals( hms.model.met.snow.SnowMethod.GRIDDED_ENERGY_BUDGET )){
              ref.setName(ResourceLoader.getString("GridEnergyBudget_Name"));
            }
          }
        }
      }
      NodeData nd = new NodeData(NodeType.SNOW_METHOD, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }
    if( netWorkObj){
      BasinRef ref = new BasinRef();
      ref.setName(ResourceLoader.getString("PE1_Met_GagesPrecip"));
      NodeData nd = new NodeData(NodeType.PRECIP_GAGES, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }

    // subbasin method components
    if( specObj || cloudSpecObject || basinGrig || basinSpecObj || basinForceObj){
      // load all of the subbasin elements
      List subbasinList = met.copyElements();
      // Subbasin nodes are built only when a per-subbasin flag is set and the list is neither null
      // nor empty. Otherwise the met node holds only the method nodes above.
      if( subbasinList != null && subbasinList.size() > 0){
        // Sorted so subbasin nodes appear in StationComparator order.
        Collections.sort( subbasinList, new StationComparator());
        for( int y = 0; y < subbasinList.size(); y++){
          MetSubbasin el = (MetSubbasin )subbasinList.get( y );
          String name = new String( el.getSubbasinName());
          BasinRef ref = new BasinRef();
          ref.setName( name );
          NodeData nd = new NodeData(NodeType.MET_SUBBASIN, ref);
          newNode = new ProjectListTreeNode(nd);
          if (newNode != null) {
            model.insertNodeInto(newNode, tni, tni.getChildCount());
            // The subbasin node is inserted first, so its settings children are added under a node
            // already in the model.
            addMetMethodNodes( newNode, el, met, specObj, cloudSpecObject, basinGrig, basinSpecObj, basinForceObj );
          }
        }
      }
    }
    
    if (expand) {
      TreePath path = new TreePath(model.getPathToRoot(tni));
      projectTree.expandPath(path);
    }

  }

  /**
   * Appends settings nodes under one met subbasin node in a fixed order: radiation, cloud,
   * precipitation, evaporation, snow. The flags are taken as given from the caller; the labels are
   * read from the manager's current methods.
   */
  protected void addMetMethodNodes( ProjectListTreeNode subbasinNode, MetSubbasin subbasin, MeteorologyManager manager,
      boolean specObj, boolean cloudSpecObject, boolean basinGrig, boolean basinSpecObj, boolean basinForceObj ){
    ProjectListTreeNode newNode = null;
    ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();
    
    
    if( specObj ){
      BasinRef ref = new BasinRef();
      if( manager.getLongWaveMethod().equals(hms.model.met.radiation.RadiationMethod.BRISTOW_CAMPBELL) ){
        ref.setName( ResourceLoader.getString("BrisCamp_Name"));
      }
      else{
        if( manager.getLongWaveMethod().equals( hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL )){
          ref.setName( ResourceLoader.getString("GridBrisCamp_Name"));
        }
        else{
          if( manager.getLongWaveMethod().equals( hms.model.met.radiation.RadiationMethod.THREE_LAYER_CLOUD )){
            ref.setName( ResourceLoader.getString("ThreeLayerCloud_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.RADIATION_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
      
    }
    if( cloudSpecObject ){
      BasinRef ref = new BasinRef();
      NodeData nd = new NodeData(NodeType.CLOUD_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
    }
    if( basinGrig ){
      BasinRef ref = new BasinRef();
      if( manager.getPrecipMethod().equals( hms.model.met.freqhypstorm.PrecipMethod.INVERSE_DISTANCE ) ){
        ref.setName( ResourceLoader.getString("Inverse_Name"));
      }
      else{
        if( manager.getPrecipMethod().equals( hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES) ){
          ref.setName( ResourceLoader.getString("Gages_Name"));
        }
        else{
          if( manager.getPrecipMethod().equals( hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY) ){
            ref.setName( ResourceLoader.getString("Frequency_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.PRECIP_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
    }
    if( basinSpecObj ){
      BasinRef ref = new BasinRef();
      if( manager.getEvapMethod().equals( hms.model.met.evapotrans.EvapotransMethod.MONTHLY_EVAP ) ){
        ref.setName( ResourceLoader.getString("MonthlyET_Name"));
      }
      else{
        if( manager.getEvapMethod().equals( hms.model.met.evapotrans.EvapotransMethod.PRIESTLEY_TAYLOR) ){
          ref.setName( ResourceLoader.getString("PriestTaylorET_Name"));
        }
        else{
          if( manager.getEvapMethod().equals( hms.model.met.evapotrans.EvapotransMethod.PENMAN_MONTEITH) ){
            ref.setName( ResourceLoader.getString("PenmanMonteithET_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.EVAP_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
    }
    if( basinForceObj ){
      BasinRef ref = new BasinRef();
      if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX ) ){
        ref.setName( ResourceLoader.getString("TempIndex_Name"));
      }
      else{
        if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET) ){
          ref.setName( ResourceLoader.getString("EnergyBudget_Name"));
        }
      }
      NodeData nd = new NodeData(NodeType.SNOW_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
        List bandNames = null;
        // The cast follows the snow method: subbasin.getSnow() must be a TemperatureIndexSnow for
        // temperature index and an EnergyBudgetSnow for energy budget, or a ClassCastException is
        // thrown. basinForceObj is set only for these two methods in buildMetNodes, so one branch
        // applies when the flags come from there.
        if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
          bandNames = ((TemperatureIndexSnow )subbasin.getSnow()).getBandNames();
        }
        else{
          if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET)){
            bandNames = ((EnergyBudgetSnow )subbasin.getSnow()).getBandNames();
          }
        }
        if( bandNames != null && bandNames.size() > 0){
          // Collections.sort reorders the list returned by getBandNames in place. The band nodes
          // are then appended in that sorted order under the snow settings node.
          Collections.sort( bandNames, hms.model.data.DataSettings.getNameComparator() ); // sort array
          for( int i = 0; i < bandNames.size(); i++){
            BasinRef sref = new BasinRef();
            sref.setName( (String )bandNames.get( i ));
            NodeData snd = new NodeData(NodeType.SNOW_BAND, sref);
            ProjectListTreeNode snode = new ProjectListTreeNode(snd);
            if( snode != null ){
              model.insertNodeInto( snode, newNode, newNode.getChildCount());
            }
          }
        }
      }    
    }
    
    
  }
}
