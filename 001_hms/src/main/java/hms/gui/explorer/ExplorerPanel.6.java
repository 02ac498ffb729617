package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainWindow;
import hms.gui.cloud.GriddedDataPanel;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisPointComparator;
import hms.model.project.compute.BasinRunner;
import hms.model.project.optimizer.OptimizerTrial;
import hms.run.ElementResult;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Split pane that holds the explorer tree and acts as its action, mouse, change and tree-selection
 * listener. The load methods below fill parts of the tree lazily, the first time a node is
 * reached.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener,
    ChangeListener,TreeSelectionListener
{

  protected MainWindow mainWindow;

  protected EditableTree editableTree;

  protected ExplorerTree basinTree;

  protected JScrollPane treeScrollPane;

  protected GriddedDataPanel channelEditor2;


  protected JScrollPane channelScroll3;

  /**
   * Add the result nodes of one element of an optimizer trial to the tree.
   * If the node already has children and is not up to date, the results
   * are handed on for updating instead.
   *
   * @param optimizerTrial          An optimizer trial.
   * @param optElementSetNode The element node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadOptimizerElementResults(final OptimizerTrial optimizerTrial,
      final ExplorerNode optElementSetNode)
  {

    // Having children means this node was populated earlier. A stale node is handed to
    // scheduleGageUpdate, and a current one is left alone. Either way the method returns here, so
    // result nodes are never inserted twice.
    if (optElementSetNode.getChildCount() > 0)
    {
      if (!optElementSetNode.isUpToDate())
      {
        String elementName = ((NodeData) optElementSetNode.getUserObject())
            .getRef().getName();
        // The element node's parent is expected to be the optimizer trial node, and its ref name
        // is passed as the alternative name.
        ExplorerNode optimizerNode = (ExplorerNode) optElementSetNode.getParent();
        String alternativeName = ((NodeData) optimizerNode.getUserObject()).getRef().getName();
        scheduleGageUpdate(alternativeName,elementName);

      }
      return;
    }


    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    String elementName = ((NodeData) optElementSetNode.getUserObject()).getRef().getName();


    // Optimizer results are read by trial name and element name.
    ElementResult summary = DataManager.getBasinStore().readElementResult(
        optimizerTrial.getName(), elementName, true);

    if (summary != null)
    {

      BasinRef ref1 = new BasinRef();
      ref1.setName(ResourceLoader.getText("PE3_OptElementGraph"));
      ExplorerNode graphNode = new ExplorerNode(
          new NodeData(NodeType.OPT_ELEMENT_GRAPH, ref1
          ));
      model
          .insertNodeInto(graphNode, optElementSetNode,
              optElementSetNode.getChildCount());
      // isComputed is the up-to-date state of the graph node just created. The summary,
      // time-series, sediment and quality nodes below take their availability from it.
      boolean isComputed = graphNode.isUpToDate();


      BasinRef ref2 = new BasinRef();
      ref2.setName(ResourceLoader.getText("PE3_OptElementSummary"));
      ExplorerNode summaryNode = new ExplorerNode(
          new NodeData(NodeType.OPT_ELEMENT_SUMMARY, ref2));
      summaryNode.setAvailable(isComputed);
      model.insertNodeInto(summaryNode, optElementSetNode,
          optElementSetNode.getChildCount());

      BasinRef ref3 = new BasinRef();
      ref3.setName(ResourceLoader.getText("PE3_OptElementTimeSeries"));
      ExplorerNode timeseriesNode = new ExplorerNode(
          new NodeData(NodeType.OPT_ELEMENT_TIME_SERIES, ref3));
      timeseriesNode.setAvailable(isComputed);
      model.insertNodeInto(timeseriesNode, optElementSetNode,
          optElementSetNode.getChildCount());

      {
        // Hydrologic series go directly under the element node, after the graph, summary and
        // time-series nodes. Sediment and quality series go into their own folders below.
        List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.HYDRO);
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.TIME_SERIES, itemRef
              ));
          // Hydrologic result nodes are always made available, whatever isComputed says.
          resultNode.setAvailable(true);
          model.insertNodeInto(resultNode, optElementSetNode,
              optElementSetNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.SEDIMENT);
      // The sediment folder is added only when at least one sediment series exists; an empty list
      // adds no folder.
      if (list.size() > 0)
      {
        BasinRef ref7 = new BasinRef();
        ref7.setName(ResourceLoader.getText("PE3_SedimentResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.SEDIMENT_RESULTS, ref7));
        model.insertNodeInto(folderNode, optElementSetNode,
            optElementSetNode.getChildCount());
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.TIME_SERIES, itemRef
              ));
          resultNode.setAvailable(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list1 = summary.getTimeSeries(TimeSeriesCategory.QUALITY);
      // The quality folder is likewise added only when quality series exist.
      if (list1.size() > 0)
      {
        BasinRef ref8 = new BasinRef();
        ref8.setName(ResourceLoader.getText("PE3_WaterQualityResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.QUALITY_RESULTS, ref8));
        model.insertNodeInto(folderNode, optElementSetNode,
            optElementSetNode.getChildCount());
        for (int i = 0; i < list1.size(); i++)
        {
          TimeSeriesTypeItem item = list1.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.TIME_SERIES, itemRef
              ));
          resultNode.setAvailable(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      // The nodes keep only names and type items, so the result can be released once all nodes are
      // built.
      summary.release();
      summary = null;

      TreePath targetPath = new TreePath(model
          .getPathToRoot(optElementSetNode));
      // Expanding the element node shows the children just inserted.
      basinTree.expandPath(targetPath);
    }
    else
    {
      // No result was found, so the node is marked unavailable and stays childless. A later call
      // passes the child check and reads again.
      optElementSetNode.setAvailable(false);
    }


  }

  /**
   * Read elements in a forecast and create tree nodes for each one.
   *
   * @param forecast             A forecast.
   * @param fcPointSetNode The forecast node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadForecastElements(final ForecastAlternative forecast,
      final ExplorerNode fcPointSetNode)
  {
    // Population happens at most once. A populated or unavailable node is skipped. A forecast
    // without results marks the node unavailable, so later calls stop at the availability check.
    if (fcPointSetNode.getChildCount() > 0)
    {
      return;
    }

    if (!fcPointSetNode.isAvailable())
    {
      return;
    }

    if (!forecast.hasResults(false))
    {
      fcPointSetNode.setAvailable(false);
      return;
    }

    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    // Every insertion in this method happens between this call and adjustLock(false) after the
    // loop.
    adjustLock(true);
    // Names come from the forecast store and are then resolved through the forecast itself. Each
    // reported name must match an element of the forecast, or element is null below.
    String[] elements = DataManager.getForecastStore().getElementNames(forecast.getName(),
        false);
    for (int i = 0; i < elements.length; i++)
    {
      BasinElement3 element = forecast.getElement(elements[i]);
      BasinRef ref1 = new BasinRef();
      ref1.setName(element.getName());
      // Component types not matched below fall back to the generic ELEMENT node type.
      NodeType type = NodeType.ELEMENT;
      if (element.getComponentType().equals(ComponentType.SUB_BASIN))
      {
        type = NodeType.SUB_BASIN;
      }
      else if (element.getComponentType().equals(ComponentType.REACH))
      {
        type = NodeType.REACH;
      }
      else if (element.getComponentType().equals(ComponentType.RESERVOIR))
      {
        type = NodeType.RESERVOIR;
      }
      else if (element.getComponentType().equals(ComponentType.DIVERSION))
      {
        type = NodeType.DIVERSION;
      }
      else if (element.getComponentType().equals(ComponentType.JUNCTION))
      {
        type = NodeType.JUNCTION;
      }
      else if (element.getComponentType().equals(ComponentType.SOURCE))
      {
        type = NodeType.SOURCE;
      }
      else if (element.getComponentType().equals(ComponentType.SINK))
      {
        type = NodeType.SINK;
      }

      NodeData nodeData = new NodeData(type, ref1);
      nodeData.setDescription(element.getDescription());
      ExplorerNode setNode = new ExplorerNode(nodeData);
      // Each element node is available only when the forecast store holds results for that
      // element.
      if (DataManager.getForecastStore().hasResults(forecast.getName(), element.getName()))
      {
        setNode.setAvailable(true);
      }
      else
      {
        setNode.setAvailable(false);
      }
      model.insertNodeInto(setNode, fcPointSetNode, fcPointSetNode
          .getChildCount());
    }


    adjustLock(false);

    TreePath targetPath = new TreePath(model
        .getPathToRoot(fcPointSetNode));
    basinTree.expandPath(targetPath);

  }

  /**
   * Add the result nodes of one element of a forecast to the tree.
   * If the node already has children and is not up to date, the results
   * are handed on for updating instead.
   *
   * @param forecast          A forecast.
   * @param fcElementSetNode The element node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadForecastElementResults(final ForecastAlternative forecast,
      final ExplorerNode fcElementSetNode)
  {
    // Same rule as for optimizer elements, except that stale nodes go to scheduleNodePairUpdate.
    if (fcElementSetNode.getChildCount() > 0)
    {
      if (!fcElementSetNode.isUpToDate())
      {
        String elementName = ((NodeData) fcElementSetNode.getUserObject())
            .getRef().getName();
        // The element node's parent is taken as the forecast node, and its ref name is passed as
        // the alternative name.
        ExplorerNode alternativeNode = (ExplorerNode) fcElementSetNode.getParent();
        String alternativeName = ((NodeData) alternativeNode.getUserObject()).getRef().getName();
        scheduleNodePairUpdate(alternativeName,elementName);

      }
      return;
    }


    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    String elementName = ((NodeData) fcElementSetNode.getUserObject())
        .getRef().getName();


    // Forecast results are read by forecast name and element name.
    ElementResult summary = DataManager.getForecastStore().readElementResult(
        forecast.getName(), elementName, true);

    if (summary != null)
    {

      BasinRef ref1 = new BasinRef();
      ref1.setName(ResourceLoader.getText("PE3_ForElementGraph"));
      ExplorerNode graphNode = new ExplorerNode(
          new NodeData(NodeType.FORECAST_ELEMENT_GRAPH, ref1
          ));
      model
          .insertNodeInto(graphNode, fcElementSetNode,
              fcElementSetNode.getChildCount());
      boolean isComputed = graphNode.isUpToDate();


      BasinRef ref2 = new BasinRef();
      ref2.setName(ResourceLoader.getText("PE3_ForElementSummary"));
      ExplorerNode summaryNode = new ExplorerNode(
          new NodeData(NodeType.FORECAST_ELEMENT_SUMMARY, ref2));
      summaryNode.setAvailable(isComputed);
      model.insertNodeInto(summaryNode, fcElementSetNode,
          fcElementSetNode.getChildCount());

      BasinRef ref3 = new BasinRef();
      ref3.setName(ResourceLoader.getText("PE3_ForElementTimeSeries"));
      ExplorerNode timeseriesNode = new ExplorerNode(
          new NodeData(NodeType.FORECAST_ELEMENT_TIME_SERIES, ref3));
      timeseriesNode.setAvailable(isComputed);
      model.insertNodeInto(timeseriesNode, fcElementSetNode,
          fcElementSetNode.getChildCount());

      {
        List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.HYDRO);
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.FORECAST_TIME_SERIES, itemRef
              ));
          resultNode.setAvailable(true);
          model.insertNodeInto(resultNode, fcElementSetNode,
              fcElementSetNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.SEDIMENT);
      if (list.size() > 0)
      {
        BasinRef ref7 = new BasinRef();
        ref7.setName(ResourceLoader.getText("PE3_SedimentResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.SEDIMENT_RESULTS, ref7));
        model.insertNodeInto(folderNode, fcElementSetNode,
            fcElementSetNode.getChildCount());
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.FORECAST_TIME_SERIES, itemRef
              ));
          resultNode.setAvailable(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list1 = summary.getTimeSeries(TimeSeriesCategory.QUALITY);
      if (list1.size() > 0)
      {
        BasinRef ref8 = new BasinRef();
        ref8.setName(ResourceLoader.getText("PE3_WaterQualityResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.QUALITY_RESULTS, ref8));
        model.insertNodeInto(folderNode, fcElementSetNode,
            fcElementSetNode.getChildCount());
        for (int i = 0; i < list1.size(); i++)
        {
          TimeSeriesTypeItem item = list1.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.FORECAST_TIME_SERIES, itemRef
              ));
          resultNode.setAvailable(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      summary.release();
      summary = null;

      TreePath targetPath = new TreePath(model
          .getPathToRoot(fcElementSetNode));
      basinTree.expandPath(targetPath);
    }
    else
    {
      // No forecast result was found for this element. The node is marked unavailable and left
      // without children.
      fcElementSetNode.setAvailable(false);
    }
  }

  /**
   * Add the depth-area table node and one node per analysis point, with
   * its elements, of a depth-area alternative to the tree.
   *
   * @param alt          A depth-area alternative.
   * @param daaElementSetNode The alternative node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadDepthAreaElements(final AlternativeElement alt,
      final ExplorerNode daaElementSetNode)
  {
    // Same guards as loadForecastElements. The depth-area table node always comes first, followed
    // by one node per analysis point holding that point's elements.
    if (daaElementSetNode.getChildCount() > 0)
    {
      return;
    }

    if (!daaElementSetNode.isAvailable())
    {
      return;
    }

    if (!alt.hasResults(false))
    {
      daaElementSetNode.setAvailable(false);
      return;
    }

    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    // The gate above uses hasResults(false). The table node's availability uses hasResults(true),
    // so the node tree can exist while the table is unavailable.
    boolean daaComputed = alt.hasResults(true);

    BasinRef daaTableRef = new BasinRef();
    daaTableRef.setName(ResourceLoader.getText("PE3_DepthArea_Table"));
    ExplorerNode daaTableNode = new ExplorerNode(
        new NodeData(NodeType.DEPTH_AREA_TABLE, daaTableRef));
    daaTableNode.setAvailable(daaComputed);
    model
        .insertNodeInto(daaTableNode, daaElementSetNode, daaElementSetNode.getChildCount());


    List<BasinRunner> anPts = alt.getAnalysisPoints();
    // Analysis points are added in the order given by AnalysisPointComparator, not the order
    // returned by getAnalysisPoints.
    Collections.sort(anPts,new AnalysisPointComparator());

    for (int i = 0; i < anPts.size(); i++)
    {
      BasinRunner run = anPts.get(i);
      BasinRef ref1 = new BasinRef();
      ref1.setName(run.getName());

      NodeData apData = new NodeData(NodeType.ANALYSIS_POINT, ref1);

      ExplorerNode apNode = new ExplorerNode(apData);

      model
          .insertNodeInto(apNode, daaElementSetNode, daaElementSetNode.getChildCount());

      List<BasinElement3> elements = run.getElements();
      for (int j = 0; j < elements.size(); j++)
      {
        BasinElement3 element = elements.get(j);
        BasinRef ref2 = new BasinRef();
        ref2.setName(element.getName());
        NodeType type = NodeType.ELEMENT;
        if (element.getComponentType().equals(ComponentType.SUB_BASIN))
        {
          type = NodeType.SUB_BASIN;
        }
        else if (element.getComponentType().equals(ComponentType.REACH))
        {
          type = NodeType.REACH;
        }
        else if (element.getComponentType().equals(ComponentType.RESERVOIR))
        {
          type = NodeType.RESERVOIR;
        }
        else if (element.getComponentType().equals(ComponentType.DIVERSION))
        {
          type = NodeType.DIVERSION;
        }
        else if (element.getComponentType().equals(ComponentType.JUNCTION))
        {
          type = NodeType.JUNCTION;
        }
        else if (element.getComponentType().equals(ComponentType.SOURCE))
        {
          type = NodeType.SOURCE;
        }
        else if (element.getComponentType().equals(ComponentType.SINK))
        {
          type = NodeType.SINK;
        }


        NodeData nodeData = new NodeData(type, ref2);
        nodeData.setDescription(element.getDescription());
        ExplorerNode setNode = new ExplorerNode(nodeData);
        // Availability is keyed by alternative, analysis point and element name together.
        if (DataManager.getPairedDataStore().hasResults(alt.getName(), run.getName(),
            element.getName()))
        {
          setNode.setAvailable(true);
        }
        else
        {
          setNode.setAvailable(false);
        }
        model.insertNodeInto(setNode, apNode, apNode.getChildCount());

      }
    }
    TreePath targetPath = new TreePath(model
        .getPathToRoot(daaElementSetNode));
    basinTree.expandPath(targetPath);
  }

  /**
   * Add the result nodes of one element of a depth-area analysis point to
   * the tree. If the node already has children and is not up to date, the
   * results are handed on for updating instead.
   *
   * @param daaAlternative          A depth-area alternative.
   * @param daaElementSetNode The element node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadDepthAreaElementResults(final AlternativeElement daaAlternative,
      final ExplorerNode daaElementSetNode)
  {
    // A populated node that is not up to date is handed to scheduleNodeTriple. A populated node is
    // never rebuilt here.
    if (daaElementSetNode.getChildCount() > 0)
    {
      if (!daaElementSetNode.isUpToDate())
      {
        String pairedName = ((NodeData) daaElementSetNode.getUserObject())
            .getRef().getName();
        // This relies on the tree shape built by loadDepthAreaElements: the element node sits
        // under an analysis point node, which sits under the alternative node. The three names are
        // passed as alternative, point, element.
        ExplorerNode anPtNode = (ExplorerNode) daaElementSetNode.getParent();
        String ptName = ((NodeData) anPtNode.getUserObject()).getRef().getName();
        ExplorerNode alternativeNode = (ExplorerNode) anPtNode.getParent();
        String daatName = ((NodeData) alternativeNode.getUserObject()).getRef().getName();
        scheduleNodeTriple(daatName,ptName,pairedName);

      }
      return;
    }


    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    String elementName = ((NodeData) daaElementSetNode.getUserObject()).getRef().getName();

    // The element node's parent is the analysis point node, so its name is the trigger name.
    // Results are read by the alternative, analysis point and element names together.
    String triggerName = ((NodeData) ((ExplorerNode) daaElementSetNode.getParent()).getUserObject()).getRef().getName();


    ElementResult summary = DataManager.getPairedDataStore().readElementResult(
        daaAlternative.getName(), triggerName, elementName, true);

    if (summary != null)
    {

      BasinRef ref1 = new BasinRef();
      ref1.setName(ResourceLoader.getText("PE3_DaaElementGraph"));
      ExplorerNode graphNode = new ExplorerNode(
          new NodeData(NodeType.DAA_ELEMENT_GRAPH, ref1
          ));
      // Every depth-area result node is made available without a computed check, unlike the
      // optimizer and forecast variants.
      graphNode.setAvailable(true);

      model
          .insertNodeInto(graphNode, daaElementSetNode,
              daaElementSetNode.getChildCount());

      BasinRef ref2 = new BasinRef();
      ref2.setName(ResourceLoader.getText("PE3_DaaElementSummary"));
      ExplorerNode summaryNode = new ExplorerNode(
          new NodeData(NodeType.DAA_ELEMENT_SUMMARY, ref2));
      summaryNode.setAvailable(true);
      model.insertNodeInto(summaryNode, daaElementSetNode,
          daaElementSetNode.getChildCount());

      BasinRef ref3 = new BasinRef();
      ref3.setName(ResourceLoader.getText("PE3_DaaElementTimeSeries"));
      ExplorerNode timeseriesNode = new ExplorerNode(
          new NodeData(NodeType.DAA_ELEMENT_TIME_SERIES, ref3));
      timeseriesNode.setAvailable(true);
      model.insertNodeInto(timeseriesNode, daaElementSetNode,
          daaElementSetNode.getChildCount());

      {
        // This uses the ALL category where the optimizer and forecast variants use HYDRO.
        List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.ALL);
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.DAA_TIME_SERIES, itemRef
              )); 
          resultNode.setAvailable(true);
          model.insertNodeInto(resultNode, daaElementSetNode,
              daaElementSetNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.SEDIMENT);
      if (list.size() > 0)
      {
        BasinRef ref7 = new BasinRef();
        ref7.setName(ResourceLoader.getText("PE3_SedimentResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.SEDIMENT_RESULTS, ref7));
        model.insertNodeInto(folderNode, daaElementSetNode,
            daaElementSetNode.getChildCount());
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.DAA_TIME_SERIES, itemRef
              ));
          resultNode.setAvailable(true);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list1 = summary.getTimeSeries(TimeSeriesCategory.QUALITY);
      if (list1.size() > 0)
      {
        BasinRef ref8 = new BasinRef();
        ref8.setName(ResourceLoader.getText("PE3_WaterQualityResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.QUALITY_RESULTS, ref8));
        model.insertNodeInto(folderNode, daaElementSetNode,
            daaElementSetNode.getChildCount());
        for (int i = 0; i < list1.size(); i++)
        {
          TimeSeriesTypeItem item = list1.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.DAA_TIME_SERIES, itemRef
              ));
          resultNode.setAvailable(true);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      summary.release();
      summary = null;

      TreePath targetPath = new TreePath(model
          .getPathToRoot(daaElementSetNode));
      basinTree.expandPath(targetPath);
    }
    else
    {
      // No paired-data result was found for this element at this analysis point, so the node is
      // marked unavailable.
      daaElementSetNode.setAvailable(false);
    }
  }



}
