package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.GriddedBristowPanel;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.run.ElementResult;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Split pane that builds two lazily filled trees: runTree, backed by a ProjectTreeModel, and
 * basinTree, backed by an ExplorerTreeModel. Nodes carry a NodeData whose BasinRef name is the key
 * the other methods read back (run ID, element key, trial name).
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

        protected MainFrame2 host;
        protected Project project;
        protected JTabbedPane tabbedPane;

        protected DraggableProjectTree projectTree;

        protected ProjectTree runTree;

        protected ExplorerTree basinTree;
        protected JScrollPane treeScrollPane;
        protected JScrollPane runScroll;

        protected GriddedBristowPanel channelEditor2;
        protected JScrollPane channelScroll3;


        /**
         * Appends the Runs, optimization trial, Forecasts and Depth-Area folders to root, in that
         * order, each only when it has entries. All inserts go through the model, so the tree is
         * notified of every new node.
         */
        protected void addRootChildren(ProjectTreeNode root) {
                ProjectTreeModel model = (ProjectTreeModel)this.runTree.getModel();

                // ---- Compute runs -----------------------------------------

                // get the list of runs from the project's run log,
                // and add each one to the project tree under the Runs node.
                hms.model.project.RunManager runs = this.project.runLog();
                // Both a missing run log and an empty one mean no Runs folder at all.
                if (runs != null && runs.getRuns().size()>0) {
                        
                        BasinRef runsElement = new BasinRef() ;
                        runsElement.setName(ResourceLoader.getString("PE2_Runs")) ;
                        ProjectTreeNode runsElementNode = new ProjectTreeNode(new NodeData(NodeType.FOLDER, runsElement)) ;
                        model.insertNodeInto(runsElementNode, root, root.getChildCount()) ;

                        // The runs are copied into a new list before sorting, so the sort never
                        // reorders the list the run log returned.
                        List children = new ArrayList(runs.getRuns()) ;
                        Collections.sort(children, new hms.model.project.RunComparator()) ;

                        for (int i = 0, count = children.size(); i < count; i++) {
                                hms.model.project.RunLogEntry run = (hms.model.project.RunLogEntry)children.get(i);

                                BasinRef runElement = new BasinRef() ;
                                runElement.setName(run.getName()) ;
                                runElement.setDescription(run.getDescription()) ;
                                runElement.setTimestamp(run.getTimestamp()) ;
                                ProjectTreeNode runElementNode = new ProjectTreeNode(new NodeData(NodeType.RUN, runElement)) ;
                                model.insertNodeInto(runElementNode, runsElementNode, runsElementNode.getChildCount()) ;

                                // Every run gets the same three children in a fixed order: Ratio,
                                // Start, Save. Code that reads children by position depends on
                                // this order.
                                BasinRef rce = new BasinRef();
                                rce.setName(ResourceLoader.getString("PE2_Ratio"));
                                ProjectTreeNode rceNode = new ProjectTreeNode(new NodeData(NodeType.RUN_RATIO, rce));
                                model.insertNodeInto(rceNode, runElementNode, runElementNode.getChildCount());

                                rce = new BasinRef();
                                rce.setName(ResourceLoader.getString("PE2_Start"));
                                rceNode = new ProjectTreeNode(new NodeData(NodeType.RUN_START, rce));
                                model.insertNodeInto(rceNode, runElementNode, runElementNode.getChildCount());

                                rce = new BasinRef();
                                rce.setName(ResourceLoader.getString("PE2_Save"));
                                rceNode = new ProjectTreeNode(new NodeData(NodeType.RUN_SAVE, rce));
                                model.insertNodeInto(rceNode, runElementNode, runElementNode.getChildCount());

                        }
                }

                // ----- Optimization trials --------------------------------

                // get the list of optimizer trials and add each one to the project tree
                // under the Optimizations node.
                hms.model.project.optimizer.TrialManager om = this.project.basinOptimizerManager();

                // No null check on the trial manager here, unlike the forecast and analysis
                // managers below.
                List children = new ArrayList(om.listTrials());
                Collections.sort(children,  new hms.model.project.optimizer.TrialComparator()) ;

                // The folder is created on the first pass of the loop, so zero trials leave no
                // empty folder. trialNode is non-null from then on.
                ProjectTreeNode trialNode = null ;
                for (int i = 0, count = children.size(); i < count; i++) {
                        if ( i == 0 ) {
                                BasinRef trial = new BasinRef() ;
                                trial.setName(hms.ResourceLoader.getString("PE2_OptTrial"));
                                trialNode = new ProjectTreeNode(new NodeData(NodeType.FOLDER, trial));
                                model.insertNodeInto(trialNode, root, root.getChildCount());                            
                        }
                        hms.model.project.optimizer.OptimizerTrial ot = (hms.model.project.optimizer.OptimizerTrial)children.get(i);
                        BasinRef r1 = new BasinRef() ;
                        r1.setName(ot.getTrialName());
                        model.insertNodeInto(new ProjectTreeNode(new NodeData(NodeType.OPTIMIZATION_TRIAL, r1)), trialNode, trialNode.getChildCount()) ;                            
                }

                // ----- Forecast alternatives ------------------------------

                // get the list of forecast alternatives from the project's forecast manager,
                // and add each one to the project tree under the Forecasts node.
                hms.model.forecast.ForecastManager fm = this.project.getForecastManager();
                // A null manager and one with no alternatives are treated the same: no Forecasts
                // folder.
                if (fm != null && fm.count() > 0) {

                        BasinRef forecastsElement = new BasinRef() ;
                        forecastsElement.setName(ResourceLoader.getString("PE2_Forecasts")) ;
                        ProjectTreeNode forecastsElementNode = new ProjectTreeNode(new NodeData(NodeType.FOLDER, forecastsElement)) ;
                        model.insertNodeInto(forecastsElementNode, root, root.getChildCount()) ;

                        // The alternatives are copied before sorting, so the manager's own order
                        // is untouched. The folder is already inserted before this list is read.
                        children = new ArrayList(fm.getAlternatives()) ;
                        Collections.sort(children, new hms.model.forecast.ForecastComparator()) ;
                    
                        if (children != null && children.size() > 0) {
                                for (int i = 0, count = children.size(); i < count; i++) {
                                        hms.model.forecast.ForecastAlternative smbl = (hms.model.forecast.ForecastAlternative)children.get(i);
                                        BasinRef r1 = new BasinRef();
                                        r1.setName(smbl.getKey());
                                        NodeData nd = new NodeData(NodeType.FORECAST, r1);
                                        ProjectTreeNode smblNode = new ProjectTreeNode(nd);
                                        model.insertNodeInto(smblNode, forecastsElementNode, forecastsElementNode.getChildCount());
                                }
                        }

                }

                // ---- Depth-Area compute alternatives ----------------------

                // get the list of depth-area analyses from the project's
                // analysis manager, and add each one to the project tree as a child
                // of the DepthArea node.
                hms.model.project.compute.AnalysisManager am = this.project.getAnalysisManager();
                if (am != null && am.getCount(hms.model.project.compute.AnalysisType.DEPTH_AREA) > 0) {
                        ProjectTreeNode daNode;
                        children = new ArrayList(am.getAnalyses(hms.model.project.compute.AnalysisType.DEPTH_AREA));
                        Collections.sort(children, new hms.model.project.compute.AnalysisComparator()) ;
                            
                        // The Depth-Area folder is inserted only after the sorted list is known to
                        // be non-empty.
                        if (children != null && children.size() > 0) {
                                BasinRef r1 = new BasinRef();
                                r1.setName(ResourceLoader.getString("PE2_DepthArea"));
                                daNode = new ProjectTreeNode(new NodeData(NodeType.DEPTH_AREA_FOLDER, r1));
                                model.insertNodeInto(daNode, root, root.getChildCount());
                                for (int i = 0, count = children.size(); i < count; i++) {
                                        hms.model.project.compute.AlternativeElement das = (hms.model.project.compute.AlternativeElement)children.get(i);
                                        r1 = new BasinRef();
                                        r1.setName(das.getKey());
                                        NodeData nd = new NodeData(NodeType.DEPTH_AREA_ANALYSIS, r1);
                                        ProjectTreeNode alternativeNode = new ProjectTreeNode(nd);
                                        model.insertNodeInto(alternativeNode, daNode, daNode.getChildCount());
                                }
                        }

                }
                
                // getFirstChild throws NoSuchElementException when root has no children. That case
                // is caught, so a project with nothing to list is not an error.
                try {
                        ProjectTreeNode n = (ProjectTreeNode)root.getFirstChild() ;
                        runTree.scrollPathToVisible(new TreePath(n.getPath())) ;
                } catch (NoSuchElementException nee) {
                        // no children, nothing to scroll to
                }

        }        
        
        /**
         * Lazily adds the Objective Function node and one node per optimizer parameter under a
         * trial node. It is meant to be called on expansion and is a no-op once children exist.
         */
        protected void addObjectiveFunctionNodes(ProjectTreeNode smblNode) {
                
                // The child-count guard keeps repeated expansions from adding duplicate nodes.
                if (smblNode.getChildCount() > 0)
                    return;
                
                ProjectTreeModel model = (ProjectTreeModel)this.runTree.getModel();

                ProjectTreeNode elementNode = null;
                NodeData nd = null;
                BasinRef el = null;
                String alternativeName = null;
                hms.model.project.optimizer.TrialManager tm = null;
                List parms = null;

                nd = (NodeData)smblNode.getUserObject();
                // The node's display name is the trial name used for the lookup.
                alternativeName = nd.getRef().getName();
                tm = this.project.basinOptimizerManager();
                // The lookup runs before openSimulation, and that order is kept as written. Its
                // return value is not used.
                tm.findTrialByName(alternativeName);
                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE2_ObjFun")) ;
                model.insertNodeInto(new ProjectTreeNode(new NodeData(NodeType.OBJECTIVE_FUNCTION, el)), smblNode, smblNode.getChildCount()) ;

                // The objective function node is always added, even when no optimizer or no
                // parameters are available.
                hms.model.project.optimizer.Optimizer opt = tm.openSimulation();
                if (opt != null) {
                        parms = opt.getParameters();
                }

                if (parms != null && parms.size() > 0) {
    
                       for (int i = 0; i < parms.size(); i++) {
                            el = new BasinRef();
                            // Parameters are numbered from 1, so three parameters give "Param 1",
                            // "Param 2" and "Param 3" (localized prefix plus index + 1). The names
                            // carry no identity beyond that position.
                            el.setName(ResourceLoader.getString("PE2_Param") + " " + Integer.toString(i + 1));
                            elementNode = new ProjectTreeNode(new NodeData(NodeType.OPTIMIZATION_PARAMETER, el));
                            if(elementNode != null)
                                model.insertNodeInto(elementNode, smblNode, smblNode.getChildCount());
                        }

                }

                // Scrolls to the Objective Function node, which is always the first child once the
                // guard above has passed.
                try {
                        ProjectTreeNode n = (ProjectTreeNode)smblNode.getFirstChild() ;
                        runTree.scrollPathToVisible(new TreePath(n.getPath())) ;
                } catch (NoSuchElementException nee) {
                        // no children, nothing to scroll to
                }

        }
        
        /**
         * Fills the explorer tree with top-level run, trial, forecast and depth-area nodes. Each
         * leaf's checked state is set by refreshChecked after it is in the model.
         */
        protected void populateSecondaryTree(ExplorerNode root) {

                ExplorerNode node = null ;
                BasinRef r = null ;
                // Unlike addRootChildren, this list is sorted as returned, with no copy made
                // first.
                List children = this.project.runLog().getRuns() ;
                Collections.sort(children, new hms.model.project.RunComparator()) ;
                ExplorerNode elementNode = null ;
                ExplorerTreeModel model = (ExplorerTreeModel)this.basinTree.getModel() ;
                
                if (children.size() > 0) {
                        for (int i = 0, count = children.size(); i < count; i++) {
                                // The Runs folder is created on the first entry only, so no runs
                                // means no folder. After that, elementNode is never null inside
                                // this loop.
                                if ( i == 0 ) {
                                        r = new BasinRef() ;
                                        r.setName(ResourceLoader.getString("PE3_Runs")) ;
                                        elementNode = new ExplorerNode(new NodeData(NodeType.FOLDER, r)) ;
                                        model.insertNodeInto(elementNode, root, root.getChildCount());                            
                                }
                                r = new BasinRef() ;
                                hms.model.project.RunLogEntry runEntry = (hms.model.project.RunLogEntry)children.get(i) ;
                                r.setName(runEntry.getName());
                                node = new ExplorerNode(new NodeData(NodeType.RUN, r)) ;
                                if ( elementNode == null ) {
                                        model.insertNodeInto(node, root, root.getChildCount()) ;                            
                                } else {
                                        model.insertNodeInto(node, elementNode, elementNode.getChildCount()) ;                            
                                }
                                node.refreshChecked() ;
                        }
                }

                // Optimizations
                elementNode = null ;
                // Trials are listed in manager order here, while the project tree sorts them with
                // TrialComparator.
                children = this.project.basinOptimizerManager().listTrials() ;
                for (int i = 0, l = children.size(); i < l; i++) {
                        if ( i == 0 ) {
                                r = new BasinRef() ;
                                r.setName(ResourceLoader.getString("PE3_OptTrial")) ;
                                elementNode = new ExplorerNode(new NodeData(NodeType.FOLDER, r)) ;
                                model.insertNodeInto(elementNode, root, root.getChildCount()) ;                            
                        }
                        r = new BasinRef() ;
                        OptimizerTrial trialIt = (OptimizerTrial)children.get(i) ;
                        r.setName(trialIt.getTrialName());
                        node = new ExplorerNode(new NodeData(NodeType.OPTIMIZATION_TRIAL, r)) ;
                        if ( elementNode == null ) {
                                model.insertNodeInto(node, root, root.getChildCount()) ;
                        } else {
                                model.insertNodeInto(node, elementNode, elementNode.getChildCount()) ;                            
                        }
                        node.refreshChecked() ;
                }

                // Forecasts
                ForecastManager fm = this.project.getForecastManager();
                // Here `node` is the Forecasts folder, and elementNode holds each alternative in
                // turn.
                if (fm != null && fm.count() > 0) {
                        elementNode = null;
                        r = new BasinRef() ;
                        r.setName(ResourceLoader.getString("PE3_Forecasts")) ;
                        node = new ExplorerNode(new NodeData(NodeType.FOLDER, r)) ;
                        model.insertNodeInto(node, root, root.getChildCount());                            
                        // Alternatives are not sorted in this tree. The folder is inserted even if
                        // this list turns out empty.
                        children = fm.getAlternatives();
                        if (children != null && children.size() > 0) {
                                for (int i = 0, count = children.size(); i < count; i++) {
                                        ForecastAlternative smbl = (ForecastAlternative)children.get(i);
                                        r = new BasinRef();
                                        r.setName(smbl.getKey());
                                        NodeData nd = new NodeData(NodeType.FORECAST, r);
                                        elementNode = new ExplorerNode(nd);
                                        model.insertNodeInto(elementNode, node, node.getChildCount());
                                        elementNode.refreshChecked();
                                }
                        }
                }

                // Depth-Area
                children = this.project.getAnalysisManager().getAnalyses(AnalysisType.DEPTH_AREA) ;
                // da is set on the first pass, so every analysis lands under the Depth-Area
                // folder.
                ExplorerNode da = null ;
                for (int i = 0, l = children.size(); i < l; i++) {
                        if ( i == 0 ) {
                                r = new BasinRef() ;
                                r.setName(ResourceLoader.getString("PE3_DepthArea")) ;
                                da = new ExplorerNode(new NodeData(NodeType.DEPTH_AREA_FOLDER, r)) ;
                                model.insertNodeInto(da, root, root.getChildCount()) ;                            
                        }
                        r = new BasinRef() ;
                        Analysis da1 = (Analysis)children.get(i) ;
                        r.setName(da1.getKey()) ;
                        node = new ExplorerNode(new NodeData(NodeType.DEPTH_AREA_ANALYSIS, r)) ;
                        if ( da != null ) {
                                model.insertNodeInto(node, da, da.getChildCount()) ;                            
                                node.refreshChecked() ;
                        }
                }
                
                // Same empty-root handling as in addRootChildren.
                try {
                        ExplorerNode n = (ExplorerNode)root.getFirstChild() ;
                        basinTree.scrollPathToVisible(new TreePath(n.getPath())) ;
                } catch (NoSuchElementException nee) {
                        // no children, nothing to scroll to
                }

        }

        /**
         * Adds a summary-table node and one node per basin element under a run node. It does
         * nothing if the run node is already populated or unchecked.
         */
        protected void addRunSummaryNodes(String runID, ExplorerNode node) {
                ExplorerNode elementNode;

                if (node.getChildCount() > 0)
                       return;
                if (!node.getChecked())
                       return;

                // A run with no stored results is unchecked so the node shows that nothing can be
                // listed. No children are added in that case.
                if(!hms.model.data.DataManager.getTimeSeriesStore().getRunResults(runID).hasResults()) {
                       node.setChecked(false);
                       return;
                }

                ExplorerTreeModel model = (ExplorerTreeModel) this.basinTree.getModel();

                // The summary table node appears only when at least one element name is stored for
                // the run.
                String[] ref = hms.model.data.DataManager.getTimeSeriesStore().getElementNames(runID, false);

                if (ref.length > 0) {
                        BasinRef r1 = new BasinRef();
                        r1.setName(ResourceLoader.getString("PE3_RunSummary_Table"));
                        NodeData nd = new NodeData(NodeType.RUN_SUMMARY_TABLE, r1);
                        elementNode = new ExplorerNode(nd);
                        elementNode.setChecked(true);
                        model.insertNodeInto(elementNode, node, node.getChildCount());

                        for (int j = 0; j < ref.length; j++) {
                                BasinElement3 el = DataManager.getTimeSeriesStore().getElement(runID, ref[j], false);
                                // Names with no stored element are skipped, so the node count can
                                // be below ref.length.
                                if (el==null) continue;

                                r1 = new BasinRef();
                                r1.setName(el.getName());
                                // Component types not listed below keep the FOLDER node type.
                                NodeType nt = NodeType.FOLDER;
                                if (el.getComponentType().equals(ComponentType.SUB_BASIN))
                                        nt = NodeType.SUBBASIN;
                                else if (el.getComponentType().equals(ComponentType.DIVERSION))
                                        nt = NodeType.DIVERSION;
                                else if (el.getComponentType().equals(ComponentType.JUNCTION))
                                        nt = NodeType.JUNCTION;
                                else if (el.getComponentType().equals(ComponentType.REACH))
                                        nt = NodeType.REACH;
                                else if (el.getComponentType().equals(ComponentType.RESERVOIR))
                                        nt = NodeType.RESERVOIR;
                                else if (el.getComponentType().equals(ComponentType.SINK))
                                        nt = NodeType.SINK;
                                else if (el.getComponentType().equals(ComponentType.SOURCE))
                                        nt = NodeType.SOURCE;

                                nd = new NodeData(nt, r1);
                                nd.setDisplayState(el.getDisplayState());
                                elementNode = new ExplorerNode(nd);
                                // Each element is checked only if the store holds results for it
                                // under this run.
                                if(DataManager.getTimeSeriesStore().hasElementResults(runID, el.getName())) {
                                        elementNode.setChecked(true);
                                } else {
                                        elementNode.setChecked(false);
                                }
                                // Element nodes are siblings of the summary table under the run
                                // node, not children of it.
                                model.insertNodeInto(elementNode, node, node.getChildCount());
                                // The same run-node path is expanded after every insert, so the
                                // run stays open while it fills.
                                TreePath tp = new TreePath(model.getPathToRoot(node));
                                this.basinTree.expandPath(tp);
                        }
                }
        }

        /**
         * Fills an element node under a run with graph, summary and time-series views, followed by
         * hydrologic series and grouped sediment and quality series. The parent node's name is the
         * run ID.
         */
        protected void expandRunNode(ExplorerNode runNode) {

                ExplorerTreeModel model = (ExplorerTreeModel)this.basinTree.getModel();

                ExplorerNode elementNode;
                BasinRef el;
                NodeData nd;


                String elementKey = null ;
                String runID = null ;

                // For an element that is already filled, only its checked state is refreshed. If
                // it comes back false, the run/element pair is passed to
                // scheduleControlPairRemoval.
                if (runNode.getChildCount() > 0) {
                        // already populated: only re-check the node
                        if(!runNode.refreshChecked()) {
     
                           elementKey = ((NodeData)runNode.getUserObject()).getRef().getName() ;
                           // The run ID comes from the parent node, so a run-element node must sit
                           // directly under its run node.
                           runID = ((NodeData)((ExplorerNode)runNode.getParent()).getUserObject()).getRef().getName() ;
                           scheduleControlPairRemoval(runID, elementKey) ;
                      }
                      return ;
                }
                
                elementKey = ((NodeData)runNode.getUserObject()).getRef().getName() ;
                runID = ((NodeData)((ExplorerNode)runNode.getParent()).getUserObject()).getRef().getName() ;

                // A null result means nothing is stored for this element, and the node is
                // unchecked (see else branch).
                ElementResult results = hms.model.data.DataManager.getTimeSeriesStore().getElementResults(runID, elementKey, true);

                if (results!=null) {
                          el = new BasinRef();
                          el.setName(ResourceLoader.getString("PE3_RunElementGraph"));
                          nd = new NodeData(NodeType.RUN_ELEMENT_GRAPH, el);
                          elementNode = new ExplorerNode(nd);
                          model.insertNodeInto(elementNode, runNode, runNode.getChildCount());
                           
                           // The graph node's refreshed state is copied to every other view and
                           // series node, so all children share one checked state.
                           boolean checked = elementNode.refreshChecked();

                          el = new BasinRef();
                          el.setName(ResourceLoader.getString("PE3_RunElementSummary"));
                          nd = new NodeData(NodeType.RUN_ELEMENT_SUMMARY, el);
                          elementNode = new ExplorerNode(nd);
                          elementNode.setChecked(checked);
                          model.insertNodeInto(elementNode, runNode, runNode.getChildCount());
                        
                          el = new BasinRef();
                          el.setName(ResourceLoader.getString("PE3_RunElementTimeSeries"));
                          nd = new NodeData(NodeType.RUN_ELEMENT_TIME_SERIES, el);
                          elementNode = new ExplorerNode(nd);
                          elementNode.setChecked(checked);
                          model.insertNodeInto(elementNode, runNode, runNode.getChildCount());

                        // Hydrologic --------------------------------------------
                        List<HmsTimeSeries> children = results.getSeriesByCategory(TimeSeriesCategory.HYDRO);
                        // Hydrologic series go directly under the element node. Sediment and
                        // quality series each get a group node, added only when that category is
                        // non-empty.
                        for (int i = 0; i < children.size(); i++) {
                                TimeSeriesTypeItem t = children.get(i).getType();
                                el = new BasinRef();
                                el.setName(t.toString());
                                el.setTimeSeriesType(t);
                                nd = new NodeData(NodeType.TIME_SERIES, el);
                                elementNode = new ExplorerNode(nd);
                                elementNode.setChecked(checked);
                                model.insertNodeInto(elementNode, runNode, runNode.getChildCount());
                        }
                        // END Hydrologic ----------------------------------------

                        // Sediment ----------------------------------------------
                        children = results.getSeriesByCategory(TimeSeriesCategory.SEDIMENT);
                        if (children.size()>0) {
                                  el = new BasinRef();
                                  el.setName(ResourceLoader.getString("PE3_SedimentResults"));
                                  nd = new NodeData(NodeType.SEDIMENT_RESULTS, el);
                                  // The group node's checked state is not set here, only its
                                  // children's.
                                  ExplorerNode groupNode = new ExplorerNode(nd);
                                  model.insertNodeInto(groupNode, runNode, runNode.getChildCount());
                                  for (int i = 0; i < children.size(); i++) {
                                        TimeSeriesTypeItem t = children.get(i).getType();
                                        el = new BasinRef();
                                        el.setName(t.toString());
                                        el.setTimeSeriesType(t);
                                        nd = new NodeData(NodeType.TIME_SERIES, el);
                                        elementNode = new ExplorerNode(nd);
                                        elementNode.setChecked(checked);
                                        model.insertNodeInto(elementNode, groupNode, groupNode.getChildCount());
                                }
                        }
                        // END Sediment ------------------------------------------

                        // Water Quality -----------------------------------------
                        children = results.getSeriesByCategory(TimeSeriesCategory.QUALITY);
                        if (children.size()>0) {
                                  el = new BasinRef();
                                  el.setName(ResourceLoader.getString("PE3_WaterQualityResults"));
                                  nd = new NodeData(NodeType.WATER_QUALITY_RESULTS, el);
                                  ExplorerNode groupNode = new ExplorerNode(nd);
                                  model.insertNodeInto(groupNode, runNode, runNode.getChildCount());
                                  for (int i = 0; i < children.size(); i++) {
                                        TimeSeriesTypeItem t = children.get(i).getType();
                                        el = new BasinRef();
                                        el.setName(t.toString());
                                        el.setTimeSeriesType(t);
                                        nd = new NodeData(NodeType.TIME_SERIES, el);
                                        elementNode = new ExplorerNode(nd);
                                        elementNode.setChecked(checked);
                                        model.insertNodeInto(elementNode, groupNode, groupNode.getChildCount());
                                 }
                        }
                        // END Water Quality -------------------------------------

                        results.dispose() ;
                        // dispose has run by this point. The nodes built above hold only names and
                        // TimeSeriesTypeItem values taken before it.
                        results=null ;

                        TreePath tp = new TreePath(model.getPathToRoot(runNode));
                        this.basinTree.expandPath(tp);

                } else {
                     // No stored results: the element is unchecked and left without children.
                     runNode.setChecked(false) ;
                }

                
        }
        
        /**
         * Adds six fixed result views and one node per stored element under an optimizer trial
         * node. It does nothing if the node is already filled or unchecked.
         */
        protected void addOptimizerNodes(hms.model.project.optimizer.OptimizerTrial optimizerTrial, ExplorerNode node) {

                ExplorerNode elementNode;
                BasinRef el;
                NodeData nd;

                if (node.getChildCount() > 0)
                        return;

                if (!node.getChecked())
                        return;

                // needsRecompute(false) returning false unchecks the node and stops. The result
                // views below are added only when it returns true.
                if( !optimizerTrial.needsRecompute(false)) {
                        node.setChecked(false);
                        return;
                }

                ExplorerTreeModel model = (ExplorerTreeModel)this.basinTree.getModel();

                String trialName = optimizerTrial.getTrialName();
                // The six view nodes all take their checked state from needsRecompute(true), which
                // is a separate call from the guard above.
                boolean isChecked = optimizerTrial.needsRecompute(true);

                // View nodes come first, in this order: function table, parameters table,
                // hydrograph, flow, residuals, function graph. Element nodes follow them.
                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptFunction_Table"));
                nd = new NodeData(NodeType.OPTIMIZATION_FUNCTION_TABLE, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptParms_Table"));
                nd = new NodeData(NodeType.OPTIMIZATION_PARAMETERS_TABLE, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptHydrograph_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_HYDROGRAPH_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptFlow_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_FLOW_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptResiduals_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_RESIDUALS_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptFunction_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_FUNCTION_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                // The lock is taken around the grid-store lookup and the optimizer load and
                // released after the element loop. adjustLock(false) must stay paired with this
                // call.
                adjustLock(true) ;
                // Element names are keyed by trial name in the grid store, not by a run ID.
                String[] ref = hms.model.data.DataManager.getGridStore().getElementNames(trialName, false);

                hms.model.project.optimizer.Optimizer snap = optimizerTrial.loadOptimizer(true);

                // Each stored name is resolved against the loaded optimizer to get its component
                // type and display state.
                for (int j = 0; j < ref.length; j++) {
                        BasinElement3 el2 = snap.findComponent(ref[j]);

                        el = new BasinRef();
                        el.setName(el2.getName());

                        // Unrecognized component types fall back to FOLDER, the same mapping as in
                        // addRunSummaryNodes, only in a different test order.
                        NodeType nt = NodeType.FOLDER;
                        if (el2.getComponentType().equals(ComponentType.SUB_BASIN))
                                nt = NodeType.SUBBASIN;
                        else if (el2.getComponentType().equals(ComponentType.REACH))
                                nt = NodeType.REACH;
                        else if (el2.getComponentType().equals(ComponentType.RESERVOIR))
                                nt = NodeType.RESERVOIR;
                        else if (el2.getComponentType().equals(ComponentType.DIVERSION))
                                nt = NodeType.DIVERSION;
                        else if (el2.getComponentType().equals(ComponentType.JUNCTION))
                                nt = NodeType.JUNCTION;
                        else if (el2.getComponentType().equals(ComponentType.SOURCE))
                                nt = NodeType.SOURCE;
                        else if (el2.getComponentType().equals(ComponentType.SINK))
                                nt = NodeType.SINK;

                        nd = new NodeData(nt, el);
                        nd.setDisplayState(el2.getDisplayState());
                        elementNode = new ExplorerNode(nd);

                        // Element nodes are checked only when the grid store has results for that
                        // element under this trial.
                        if(hms.model.data.DataManager.getGridStore().hasElementResults(trialName, el2.getName())) {
                                elementNode.setChecked(true);
                        } else {
                                elementNode.setChecked(false);
                        }

                        model.insertNodeInto(elementNode, node, node.getChildCount());
                }

                adjustLock(false) ;

                // The trial node is expanded once, after all children are in place.
                TreePath tp = new TreePath(model.getPathToRoot(node));
                this.basinTree.expandPath(tp);
        }
}
