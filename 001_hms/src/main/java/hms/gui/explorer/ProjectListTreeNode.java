/*
 * Tree node for the project explorer whose user object is normally a NodeData, which pairs a
 * NodeType with a ref that holds the display name. The is... predicates classify a node only by
 * matching that type against fixed sets. The scoped predicates combine those sets so getBasinName
 * and getProjectName can decide whether to walk up the parent chain to the enclosing basin or
 * project node. A String passed to setUserObject renames the node by swapping in a newly built
 * NodeData, compareTo orders nodes by that name, and getDataFlavor supplies the flavor for moving
 * a node within the same JVM.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.model.data.DataSettings;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectListTreeNode
extends DefaultMutableTreeNode
implements Comparable {
    public ProjectListTreeNode(Object object) {
        // Same as the two-argument form with allowsChildren set to true.
        super(object, true);
    }

    public ProjectListTreeNode(Object object, boolean allowsChildren) {
        super(object, allowsChildren);
    }

    @Override
    public void setUserObject(Object object) {
        if (object instanceof NodeData) {
            // A NodeData is stored as given.
            super.setUserObject(object);
        } else if (object instanceof String) {
            // A String is treated as a new display name, and the current user object must already
            // be a NodeData here; any other object makes this cast throw ClassCastException.
            NodeData current = (NodeData)this.getUserObject();
            // The name is set on a NodeData built from the current one, so the node type is kept
            // and only the name changes; that new object then replaces the old user object.
            NodeData copy = new NodeData(current);
            copy.getRef().setName((String)object);
            super.setUserObject(copy);
        } else {
            // Any other object, null included, is stored as is; afterwards every is... predicate
            // returns false for this node, because each one starts with an instanceof NodeData
            // check.
            super.setUserObject(object);
        }
    }

    /**
     * Orders nodes by display name with the DataSettings name comparator, so node types play no
     * part and two names the comparator treats as equal give 0. Both nodes must hold a NodeData,
     * and an argument that is not a ProjectListTreeNode throws ClassCastException.
     */
    public int compareTo(Object object) {
        ProjectListTreeNode other = (ProjectListTreeNode)object;
        String name = ((NodeData)this.getUserObject()).getRef().getName();
        String otherName = ((NodeData)other.getUserObject()).getRef().getName();
        return DataSettings.getNameComparator().compare(name, otherName);
    }

    public boolean isExpandable() {
        // Starts false, so a node that matches none of the checks below, or whose user object is
        // not a NodeData, is not expandable.
        boolean result = false;
        // Top-level, group, element and project-child nodes are all expandable before any
        // component type is examined.
        if (this.isTopLevel()) {
            result = true;
        } else if (this.isGroupNode()) {
            result = true;
        } else if (this.isSedimentNode()) {
            result = true;
        } else if (this.isProjectChild()) {
            result = true;
        } else {
            // The remaining expandable types are the component types plus DATA_ITEM and
            // TIME_WINDOW; the first match sets result, and the order of the checks does not
            // change the answer.
            Object object = this.getUserObject();
            if (object instanceof NodeData) {
                NodeType nodeType = ((NodeData)object).getType();
                if (nodeType.matches(NodeType.SUBBASIN_TRANSFORM)) {
                    result = true;
                } else if (nodeType.matches(NodeType.REACH_LOSS_GAIN)) {
                    result = true;
                } else if (nodeType.matches(NodeType.REACH_SEDIMENT)) {
                    result = true;
                } else if (nodeType.matches(NodeType.REACH_WATER_QUALITY)) {
                    result = true;
                } else if (nodeType.matches(NodeType.DIVERSION_FLOW)) {
                    result = true;
                } else if (nodeType.matches(NodeType.DIVERSION_SEDIMENT)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SUBBASIN_EROSION)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SOURCE_FLOW)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SOURCE_SEDIMENT)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SOURCE_WATER_QUALITY)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SUBBASIN_CANOPY)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SUBBASIN_SURFACE)) {
                    result = true;
                } else if ((nodeType.matches(NodeType.RESERVOIR_DAM_BREAK))) {
                    result = true;
                } else if ((nodeType.matches(NodeType.RESERVOIR_SEEPAGE))) {
                    result = true;
                } else if ((nodeType.matches(NodeType.RESERVOIR_EVAPORATION))) {
                    result = true;
                } else if ((nodeType.matches(NodeType.RESERVOIR_RELEASE))) {
                    result = true;
                } else if ((nodeType.matches(NodeType.RESERVOIR_OUTLET))) {
                    result = true;
                } else if (nodeType.matches(NodeType.RESERVOIR_ROUTING)) {
                    result = true;
                } else if (nodeType.matches(NodeType.RESERVOIR_SPILLWAY)) {
                    result = true;
                } else if (nodeType.matches(NodeType.RESERVOIR_DAM_TOP)) {
                    result = true;
                } else if (nodeType.matches(NodeType.RESERVOIR_PUMP)) {
                    result = true;
                } else if (nodeType.matches(NodeType.RESERVOIR_SEDIMENT)) {
                    result = true;
                } else if (nodeType.matches(NodeType.RESERVOIR_WATER_QUALITY)) {
                    result = true;
                } else if (nodeType.matches(NodeType.REACH_ROUTING)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SUBBASIN_LOSS)) {
                    result = true;
                } else if (nodeType.matches(NodeType.SUBBASIN_BASEFLOW)) {
                    result = true;
                } else if (nodeType.matches(NodeType.DATA_ITEM)) {
                    result = true;
                } else if (nodeType.matches(NodeType.TIME_WINDOW)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean isTopLevel() {
        Object object = this.getUserObject();
        // Root, basin, division and project nodes are the only top-level types; anything else,
        // including a non-NodeData user object, gives false.
        boolean result = false;
        if (object instanceof NodeData) {
            NodeType nodeType = ((NodeData)object).getType();
            if (nodeType.matches(NodeType.ROOT)) {
                result = true;
            } else if (nodeType.matches(NodeType.BASIN)) {
                result = true;
            } else if (nodeType.matches(NodeType.DIVISION)) {
                result = true;
            } else if (nodeType.matches(NodeType.PROJECT)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isGroupNode() {
        Object object = this.getUserObject();
        // Group nodes are exactly the ROOT_SPECIAL, ANNOTATION and LEAF_GROUP types.
        boolean result = false;
        if (object instanceof NodeData) {
            NodeType nodeType = ((NodeData)object).getType();
            if (nodeType.matches(NodeType.ROOT_SPECIAL)) {
                result = true;
            } else if (nodeType.matches(NodeType.ANNOTATION)) {
                result = true;
            } else if (nodeType.matches(NodeType.LEAF_GROUP)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns a basin node's own name, the nearest BASIN ancestor's name for element and component
     * nodes (see isBasinScoped), and an empty string for any other node. Example: for a
     * SUBBASIN_LOSS node under element node E under basin node B, the loop moves to E, sees it is
     * not a basin, moves to B and returns B's name.
     */
    public static String getBasinName(ProjectListTreeNode node) {
        if (node.isBasin()) {
            return ((NodeData)node.getUserObject()).getRef().getName();
        }
        String name = "";
        if (node.isBasinScoped()) {
            NodeData nodeData;
            boolean searching = true;
            // Precondition: every basin-scoped node has a BASIN-typed ancestor, because the loop
            // moves up one parent per pass and stops only when it meets one.
            ProjectListTreeNode current = node;
            // walk up the ancestors until the enclosing basin node is reached
            do {
                if (!searching) {
                    return name;
                }
                current = (ProjectListTreeNode)current.getParent();
                nodeData = (NodeData)current.getUserObject();
            } while (!nodeData.getType().matches(NodeType.BASIN));
            name = nodeData.getRef().getName();
        }
        return name;
    }

    /**
     * Component types under an element: the subbasin, reach, diversion, reservoir and source
     * method nodes. Every type here is also expandable in isExpandable, which in addition accepts
     * REACH_ROUTING, DATA_ITEM and TIME_WINDOW. Those three are therefore not basin-scoped, and
     * getBasinName returns an empty string for them.
     */
    public boolean isChildType() {
        boolean result = false;
        Object object = this.getUserObject();
        if (object instanceof NodeData) {
            NodeType nodeType = ((NodeData)object).getType();
            if (nodeType.matches(NodeType.SUBBASIN_CANOPY)) {
                result = true;
            } else if (nodeType.matches(NodeType.SUBBASIN_SURFACE)) {
                result = true;
            } else if (nodeType.matches(NodeType.SUBBASIN_LOSS)) {
                result = true;
            } else if (nodeType.matches(NodeType.SUBBASIN_TRANSFORM)) {
                result = true;
            } else if (nodeType.matches(NodeType.SUBBASIN_EROSION)) {
                result = true;
            } else if (nodeType.matches(NodeType.SUBBASIN_BASEFLOW)) {
                result = true;
            } else if (nodeType.matches(NodeType.REACH_LOSS_GAIN)) {
                result = true;
            } else if (nodeType.matches(NodeType.REACH_WATER_QUALITY)) {
                result = true;
            } else if (nodeType.matches(NodeType.REACH_SEDIMENT)) {
                result = true;
            } else if (nodeType.matches(NodeType.DIVERSION_FLOW)) {
                result = true;
            } else if (nodeType.matches(NodeType.DIVERSION_SEDIMENT)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_SEDIMENT)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_EVAPORATION)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_DAM_BREAK)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_SEEPAGE)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_OUTLET)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_RELEASE)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_ROUTING)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_PUMP)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_SPILLWAY)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_DAM_TOP)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR_WATER_QUALITY)) {
                result = true;
            } else if (nodeType.matches(NodeType.SOURCE_FLOW)) {
                result = true;
            } else if (nodeType.matches(NodeType.SOURCE_WATER_QUALITY)) {
                result = true;
            } else if (nodeType.matches(NodeType.SOURCE_SEDIMENT)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isBasinScoped() {
        // Basin-scoped covers basin, element and component nodes; getBasinName relies on this to
        // decide whether to search upward.
        boolean result = false;
        if (this.isBasin()) {
            result = true;
        } else if (this.isSedimentNode()) {
            result = true;
        } else if (this.isChildType()) {
            result = true;
        }
        return result;
    }

    public boolean isBasin() {
        Object object = this.getUserObject();
        boolean result = false;
        if (object instanceof NodeData && ((NodeData)object).getType().matches(NodeType.BASIN)) {
            result = true;
        }
        return result;
    }

    public boolean isSedimentNode() {
        Object object = this.getUserObject();
        boolean result = false;
        // True for the seven element types diversion, junction, reach, reservoir, sink, source and
        // subbasin, and for no component type.
        if (object instanceof NodeData) {
            NodeType nodeType = ((NodeData)object).getType();
            if (nodeType.matches(NodeType.DIVERSION)) {
                result = true;
            } else if (nodeType.matches(NodeType.JUNCTION)) {
                result = true;
            } else if (nodeType.matches(NodeType.REACH)) {
                result = true;
            } else if (nodeType.matches(NodeType.RESERVOIR)) {
                result = true;
            } else if (nodeType.matches(NodeType.SINK)) {
                result = true;
            } else if (nodeType.matches(NodeType.SOURCE)) {
                result = true;
            } else if (nodeType.matches(NodeType.SUBBASIN)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isProjectScoped() {
        // Project-scoped covers a project node and a node of any of the category types checked by
        // isProjectChild.
        boolean result = false;
        if (this.isProject()) {
            result = true;
        } else if (this.isProjectChild()) {
            result = true;
        }
        return result;
    }

    /**
     * Returns a project node's own name, the nearest PROJECT ancestor's name for a node of an
     * isProjectChild type, and an empty string otherwise. Unlike getBasinName, each pass checks
     * the parent's type before moving to it, so for a BASIN_MODELS node directly under project
     * node P the first pass already returns P's name. A PROJECT-typed ancestor must exist for the
     * loop to stop.
     */
    public static String getProjectName(ProjectListTreeNode node) {
        if (node.isProject()) {
            return ((NodeData)node.getUserObject()).getRef().getName();
        }
        String name = "";
        if (node.isProjectScoped()) {
            NodeData nodeData;
            boolean searching = true;
            ProjectListTreeNode current = node;
            while (searching) {
                ProjectListTreeNode parent = (ProjectListTreeNode)current.getParent();
                nodeData = (NodeData)parent.getUserObject();
                if (!nodeData.getType().matches(NodeType.PROJECT)) {
                    current = parent;
                    continue;
                }
                name = nodeData.getRef().getName();
                break;
            }
        }
        return name;
    }

    public boolean isProject() {
        Object object = this.getUserObject();
        boolean result = false;
        if (object instanceof NodeData && ((NodeData)object).getType().matches(NodeType.PROJECT)) {
            result = true;
        }
        return result;
    }

    public boolean isProjectChild() {
        Object object = this.getUserObject();
        boolean result = false;
        // Matches fourteen project-level category types, from paired and terrain data through
        // depth-area analyses; any other type, or a non-NodeData user object, gives false.
        if (object instanceof NodeData) {
            NodeType nodeType = ((NodeData)object).getType();
            if (nodeType.matches(NodeType.PAIRED_DATA)) {
                result = true;
            } else if (nodeType.matches(NodeType.TERRAIN_DATA)) {
                result = true;
            } else if (nodeType.matches(NodeType.SIMULATION_RUNS)) {
                result = true;
            } else if (nodeType.matches(NodeType.OPTIMIZATION_TRIALS)) {
                result = true;
            } else if (nodeType.matches(NodeType.FORECAST_ALTERNATIVES)) {
                result = true;
            } else if (nodeType.matches(NodeType.TIME_SERIES_DATA)) {
                result = true;
            } else if (nodeType.matches(NodeType.GRID_DATA)) {
                result = true;
            } else if (nodeType.matches(NodeType.BASIN_MODELS)) {
                result = true;
            } else if (nodeType.matches(NodeType.METEOROLOGIC_MODELS)) {
                result = true;
            } else if (nodeType.matches(NodeType.CONTROL_SPECIFICATIONS)) {
                result = true;
            } else if (nodeType.matches(NodeType.UNCERTAINTY_ANALYSES)) {
                result = true;
            } else if (nodeType.matches(NodeType.ENSEMBLE_ANALYSES)) {
                result = true;
            } else if (nodeType.matches(NodeType.WATERSHED_DATA)) {
                result = true;
            } else if (nodeType.matches(NodeType.DEPTH_AREA_ANALYSES)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isDivisionNode() {
        Object object = this.getUserObject();
        boolean result = false;
        if (object instanceof NodeData && ((NodeData)object).getType().matches(NodeType.DIVISION)) {
            result = true;
        }
        return result;
    }

    public boolean isLeafGroup() {
        Object object = this.getUserObject();
        boolean result = false;
        if (object instanceof NodeData && ((NodeData)object).getType().matches(NodeType.LEAF_GROUP)) {
            result = true;
        }
        return result;
    }

    public boolean isAnnotationNode() {
        Object object = this.getUserObject();
        boolean result = false;
        if (object instanceof NodeData && ((NodeData)object).getType().matches(NodeType.ANNOTATION)) {
            result = true;
        }
        return result;
    }

    public boolean isRootSpecial() {
        Object object = this.getUserObject();
        boolean result = false;
        if (object instanceof NodeData && ((NodeData)object).getType().matches(NodeType.ROOT_SPECIAL)) {
            result = true;
        }
        return result;
    }

    /** True when the node's NodeData is of the given type. */
    private boolean hasType(NodeType type) {
        Object object = this.getUserObject();
        return object instanceof NodeData && ((NodeData)object).getType().matches(type);
    }

    /** Basin model node: the tree's editor renames it as a basin model. */
    public boolean isTypeD() {
        return hasType(NodeType.BASIN);
    }

    /** Meteorologic model node. */
    public boolean isTypeO() {
        return hasType(NodeType.MET);
    }

    /** Control specifications node. */
    public boolean isTypeF() {
        return hasType(NodeType.CONTROL);
    }

    /** Element node, a child of its basin model's node. */
    public boolean isSecondGroup() {
        // Accepts the same seven element types as isSedimentNode.
        return isSedimentNode();
    }

    /** Time-series gage node, under the node of its gage type. */
    public boolean isTypeG() {
        return hasType(NodeType.GAGE);
    }

    /** Paired data node, under the node of its data type. */
    public boolean isTypeJCopy() {
        return hasType(NodeType.PAIRED_DATA);
    }

    /** Grid node, under the node of its grid type. */
    public boolean isChildObject() {
        return hasType(NodeType.PARAMETER_GRID);
    }

    public static DataFlavor getDataFlavor() {
        DataFlavor dataFlavor = null;
        // The class parameter must name this class exactly, or the DataFlavor constructor cannot
        // load it. A JVM-local object-reference flavor passes the node itself rather than a
        // serialized copy, so it works only within one JVM. Each call creates a new instance, but
        // DataFlavor equality compares the MIME type and representation class, so instances from
        // separate calls still match.
        String mimeType = "application/x-java-jvm-local-objectref;class=hms.gui.explorer.ProjectListTreeNode";
        try {
            dataFlavor = new DataFlavor(mimeType);
        }
        catch (ClassNotFoundException ex) {
            // On failure the error is only printed and null is returned, so callers must check for
            // null before registering or comparing the flavor.
            System.out.println("Could Not Create ProjectListTreeNode Data Flavor");
        }
        return dataFlavor;
    }
}
