/*
 * Walks the direct children of the current basin node once. For each element node it looks up the
 * model object by the node's name, reads that object's sediment method, maps the method to a
 * localized label through ResourceLoader, and inserts a new node of the matching SUBBASIN_EROSION
 * or *_SEDIMENT type through the project tree model. The five branches share this shape; only the
 * model class, the method enum, the label keys and the insert position differ. The run only
 * inserts and removes no existing node.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReachComponent;
import hms.model.basin.Source;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.SedimentRouter;
import hms.model.project.BasinRef;

/**
 * Inserts a sediment child node under each populated element node of the current basin, labelled
 * with that element's sediment method. Only subbasin, reach, diversion, source and reservoir nodes
 * with at least one child are changed. Nodes for which containsModelElements returns true are skipped.
 */
class SedimentNodeRefresher
implements Runnable {
    final ExplorerPanel panel;

    SedimentNodeRefresher(ExplorerPanel explorerPanel) {
        this.panel = explorerPanel;
    }

    public void run() {
        // The basin node is found by the name of the basin held in the project. childCount is
        // read once; inserting below element nodes does not change it, because those nodes are one
        // level further down.
        ProjectListTreeNode basinNode = this.panel.findBasinNode(this.panel.project.basin().name());
        int childCount = basinNode.getChildCount();
        ProjectTreeModel projectTreeModel = (ProjectTreeModel)this.panel.projectTree.getModel();
        for (int i = 0; i < childCount; ++i) {
            ProjectListTreeNode elementNode = (ProjectListTreeNode)basinNode.getChildAt(i);
            NodeData nodeData = (NodeData)elementNode.getUserObject();
            if (nodeData.getType().matches(NodeType.SUBBASIN) && elementNode.getChildCount() > 0) {
                if (this.panel.containsModelElements(elementNode)) continue;
                String elementName = nodeData.getRef().getName();
                // The element is looked up by the node's name and cast to BasinModel, so the node
                // name must match a basin element of that class.
                BasinModel basinModel = (BasinModel)this.panel.project.basin().getElement(elementName);
                BasinRef basinRef = new BasinRef();
                SedimentMethod erosionType = basinModel.getErosionType();
                // Only BUILDUP_WASHOFF and MUSLE get their own labels; any other erosion type is
                // shown with the ENN_None text.
                if (erosionType.equals(SedimentMethod.BUILDUP_WASHOFF)) {
                    basinRef.setName(ResourceLoader.getString("EBW_Name"));
                } else if (erosionType.equals(SedimentMethod.MUSLE)) {
                    basinRef.setName(ResourceLoader.getString("EMU_Name"));
                } else {
                    basinRef.setName(ResourceLoader.getString("ENN_None"));
                }
                // The subbasin position comes from countSubTabs. The other element types use fixed
                // positions: reach 2, diversion and source 1, reservoir last.
                int index = this.panel.countSubTabs(basinModel);
                // The new node pairs SUBBASIN_EROSION with a BasinRef whose only content set here
                // is the label name.
                projectTreeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.SUBBASIN_EROSION, basinRef)), elementNode, index);
                continue;
            }
            if (nodeData.getType().matches(NodeType.REACH) && elementNode.getChildCount() > 0) {
                if (this.panel.containsModelElements(elementNode)) continue;
                String elementName = nodeData.getRef().getName();
                ReachComponent reachComponent = (ReachComponent)this.panel.project.basin().getElement(elementName);
                // UNSPECIFIED stays in place when the reach has no sediment router or the router
                // has no routing, so such a reach gets the HSN_None label.
                SedimentRouteMethod routeMethod = SedimentRouteMethod.UNSPECIFIED;
                SedimentRouter sedimentRouter = reachComponent.detachComputationSet();
                if (sedimentRouter != null && sedimentRouter.getRouting() != null) {
                    routeMethod = sedimentRouter.getRouting().getMethod();
                }
                BasinRef basinRef = new BasinRef();
                // Each of the five listed route methods has its own key; any other value leaves
                // setName uncalled on the BasinRef.
                if (routeMethod.equals(SedimentRouteMethod.UNSPECIFIED)) {
                    basinRef.setName(ResourceLoader.getString("HSN_None"));
                } else if (routeMethod.equals(SedimentRouteMethod.FISCHER)) {
                    basinRef.setName(ResourceLoader.getString("HFD_Name"));
                } else if (routeMethod.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
                    basinRef.setName(ResourceLoader.getString("HLR_Name"));
                } else if (routeMethod.equals(SedimentRouteMethod.SWAT)) {
                    basinRef.setName(ResourceLoader.getString("HVR_Name"));
                } else if (routeMethod.equals(SedimentRouteMethod.NONE)) {
                    basinRef.setName(ResourceLoader.getString("HUE_Name"));
                }
                // Index 2 places the new node after the reach node's first two existing children.
                projectTreeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.REACH_SEDIMENT, basinRef)), elementNode, 2);
                continue;
            }
            if (nodeData.getType().matches(NodeType.DIVERSION) && elementNode.getChildCount() > 0) {
                if (this.panel.containsModelElements(elementNode)) continue;
                String elementName = nodeData.getRef().getName();
                Diversion diversion = (Diversion)this.panel.project.basin().getElement(elementName);
                BasinRef basinRef = new BasinRef();
                // ZERO is the starting value and also the fallback when the chain throws
                // NullPointerException, for example when attachComputationSet returns null.
                DiversionSedimentMethod diversionSedimentMethod = DiversionSedimentMethod.ZERO;
                try {
                    diversionSedimentMethod = diversion.attachComputationSet().getMethod();
                }
                catch (NullPointerException ex) {
                    diversionSedimentMethod = DiversionSedimentMethod.ZERO;
                }
                // UNSPECIFIED and ZERO share the DSN_None label, EFFICIENCY and SPECIFIED_LOAD
                // have their own, and any other value leaves the name unset.
                if (diversionSedimentMethod.equals(DiversionSedimentMethod.UNSPECIFIED)) {
                    basinRef.setName(ResourceLoader.getString("DSN_None"));
                } else if (diversionSedimentMethod.equals(DiversionSedimentMethod.ZERO)) {
                    basinRef.setName(ResourceLoader.getString("DSN_None"));
                } else if (diversionSedimentMethod.equals(DiversionSedimentMethod.EFFICIENCY)) {
                    basinRef.setName(ResourceLoader.getString("DPE_Name"));
                } else if (diversionSedimentMethod.equals(DiversionSedimentMethod.SPECIFIED_LOAD)) {
                    basinRef.setName(ResourceLoader.getString("DSD_Name"));
                }
                // Index 1 places the new node after the diversion's first child.
                projectTreeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.DIVERSION_SEDIMENT, basinRef)), elementNode, 1);
                continue;
            }
            if (nodeData.getType().matches(NodeType.SOURCE) && elementNode.getChildCount() > 0) {
                if (this.panel.containsModelElements(elementNode)) continue;
                String elementName = nodeData.getRef().getName();
                Source source = (Source)this.panel.project.basin().getElement(elementName);
                BasinRef basinRef = new BasinRef();
                SourceSedimentMethod sourceSedimentMethod = SourceSedimentMethod.ZERO;
                // Same fallback as for diversions: if detachComputationSet returns null, the
                // NullPointerException is caught and ZERO is kept.
                try {
                    sourceSedimentMethod = source.detachComputationSet().getMethodType();
                }
                catch (NullPointerException ex) {
                    sourceSedimentMethod = SourceSedimentMethod.ZERO;
                }
                // UNSPECIFIED and ZERO share the SSZ_None label.
                if (sourceSedimentMethod.equals(SourceSedimentMethod.UNSPECIFIED)) {
                    basinRef.setName(ResourceLoader.getString("SSZ_None"));
                } else if (sourceSedimentMethod.equals(SourceSedimentMethod.ZERO)) {
                    basinRef.setName(ResourceLoader.getString("SSZ_None"));
                } else if (sourceSedimentMethod.equals(SourceSedimentMethod.ANNUAL_LOAD)) {
                    basinRef.setName(ResourceLoader.getString("SSA_Name"));
                } else if (sourceSedimentMethod.equals(SourceSedimentMethod.GAGE_SEDIMENT)) {
                    basinRef.setName(ResourceLoader.getString("SSG_Name"));
                }
                // Index 1 places the new node after the source's first child.
                projectTreeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.SOURCE_SEDIMENT, basinRef)), elementNode, 1);
                continue;
            }
            // This guard applies the same three conditions as the other element types, negated, so
            // only populated reservoir nodes not excluded by containsModelElements continue.
            if (!nodeData.getType().matches(NodeType.RESERVOIR) || elementNode.getChildCount() <= 0 || this.panel.containsModelElements(elementNode)) continue;
            String elementName = nodeData.getRef().getName();
            BasinElement2 basinElement = (BasinElement2)this.panel.project.basin().getElement(elementName);
            BasinRef basinRef = new BasinRef();
            ReservoirSedimentMethod reservoirSedimentMethod = ReservoirSedimentMethod.ZERO;
            try {
                // If getSedimentElement returns null, the method stays ZERO, which maps to the
                // RSC_Name label below.
                reservoirSedimentMethod = basinElement.getSedimentElement().getMethod();
            }
            catch (NullPointerException ex) {
                reservoirSedimentMethod = ReservoirSedimentMethod.ZERO;
            }
            // UNSPECIFIED and PASS_THROUGH share the RSZ_Name label, while ZERO uses RSC_Name.
            if (reservoirSedimentMethod.equals(ReservoirSedimentMethod.UNSPECIFIED)) {
                basinRef.setName(ResourceLoader.getString("RSZ_Name"));
            } else if (reservoirSedimentMethod.equals(ReservoirSedimentMethod.ZERO)) {
                basinRef.setName(ResourceLoader.getString("RSC_Name"));
            } else if (reservoirSedimentMethod.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
                basinRef.setName(ResourceLoader.getString("RSZ_Name"));
            } else if (reservoirSedimentMethod.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
                basinRef.setName(ResourceLoader.getString("RSS_Name"));
            }
            // An index equal to the current child count appends the node; for example, a reservoir
            // node with four children gets the new node at index 4, after all of them.
            projectTreeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.RESERVOIR_SEDIMENT, basinRef)), elementNode, elementNode.getChildCount());
        }
    }
}
