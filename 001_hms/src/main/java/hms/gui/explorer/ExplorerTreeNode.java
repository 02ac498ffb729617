/*
 * Wraps a NodeData user object as a node of the explorer tree and answers questions about what
 * kind of node it is. Nodes sort by the descriptor names of their NodeData, compared with the
 * DataSettings collator. A String given to setUserObject, as an edit commit does, becomes a
 * renamed NodeData built from the current one, so the node keeps NodeData after an edit. Each type
 * predicate returns false unless the user object is NodeData. The group checks and isSpecial
 * combine the single-type checks, and ProjectTree picks its tooltip kind from them.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.model.data.DataSettings;

import javax.swing.tree.DefaultMutableTreeNode;

public class ExplorerTreeNode extends DefaultMutableTreeNode implements Comparable
{
    // constructor
    public ExplorerTreeNode(Object userObject)
    {
        // Passing true for allowsChildren lets children be inserted; with false,
        // DefaultMutableTreeNode.insert throws IllegalStateException.
        super(userObject, true); // node allows children (0 or more)

        return;
    }

    // Implementing Comparable

    public int compareTo(Object otherNode)
    {
        // Both nodes must be ExplorerTreeNode and hold NodeData, or a ClassCastException is
        // thrown. The collator gives the order, so names sort by its rules rather than by raw char
        // codes.
        ExplorerTreeNode other = (ExplorerTreeNode) otherNode; // downcast
        String myName = ((NodeData) getUserObject()).getDescriptor().getName();
        String otherName = ((NodeData) other.getUserObject()).getDescriptor().getName();
        return DataSettings.getCollator().compare(myName, otherName);
    }

    // implementing clickable editing
    public void setUserObject(Object value)
    {
        // A NodeData is stored as given, replacing the node's data outright.
        if (value instanceof NodeData)
        {
            super.setUserObject(value);
        }
        else if (value instanceof String)
        {
            // Reached with the text typed in the tree editor. The current user object must already
            // be NodeData for this cast.
            NodeData oldData = (NodeData) getUserObject();
            // The new name goes on the NodeData built from the old one, and that object replaces
            // the user object.
            NodeData newData = new NodeData(oldData);

            newData.getDescriptor().setName((String) value);

            super.setUserObject(newData);
        }
        else
        {
            // Any other value is stored as is. Every type predicate below then returns false for
            // this node, because each one first tests instanceof NodeData.
            super.setUserObject(value);
        }
    }

    public boolean isSpecial()
    {
        // True for a node in either group, or for an ANALYSIS or STATISTICS_ENTRY node. The checks
        // run in order and the first match ends the chain, but the order does not change the
        // result.
        boolean result = false;

        if (isFirstGroup())
        {
            result = true;
        }
        else if (isSecondGroup())
        {
            result = true;
        }
        else if (isTypeJ())
        {
            result = true;
        }
        else if (isTypeO())
        {
            result = true;
        }

        return result;
    }

    public boolean isFirstGroup()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            // Any one of the four run types makes the node part of the first group. The order of
            // the tests has no effect on the answer.
            if (type.matches(NodeType.RUN))
            {
                return true;
            }
            if (type.matches(NodeType.RUN_COPY))
            {
                return true;
            }
            if (type.matches(NodeType.RUN_ENTRY))
            {
                return true;
            }
            if (type.matches(NodeType.RUN_ARCHIVE))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeA()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            // Each single-type predicate below tests one NodeType with matches, and returns false
            // for a node whose user object is not NodeData.
            if (type.matches(NodeType.RUN))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeB()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.RUN_COPY))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeC()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.RUN_ARCHIVE))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeD()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.RUN_ENTRY))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isSecondGroup()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            // The three trial types form the second group. isTypeE, isTypeG and isTypeF test them
            // one at a time.
            if (type.matches(NodeType.OPTIMIZATION_TRIAL))
            {
                return true;
            }
            if (type.matches(NodeType.TRIAL_ARCHIVE))
            {
                return true;
            }
            if (type.matches(NodeType.TRIAL_ENTRY))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeJ()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.ANALYSIS))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeO()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.STATISTICS_ENTRY))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeE()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.OPTIMIZATION_TRIAL))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeF()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.TRIAL_ENTRY))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeG()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            if (type.matches(NodeType.TRIAL_ARCHIVE))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeJCopy()
    {
        Object value = getUserObject();

        if (value instanceof NodeData)
        {
            NodeType type = ((NodeData) value).getType();

            // Tests the same NodeType, ANALYSIS, as isTypeJ, so the two always return the same
            // value. ProjectTree uses this one to pick the analysis tooltip.
            if (type.matches(NodeType.ANALYSIS))
            {
                return true;
            }
        }

        return false;
    }

    // serialization methods are automatically inherited from DefaultMutableTreeNode

    /** Run node of the run group. */
    public boolean isFirstGroupElement()
    {
        return isTypeA();
    }

    /** Run copy node of the run group. */
    public boolean isFirstGroupGraph()
    {
        return isTypeB();
    }

    /** Run entry node of the run group. */
    public boolean isFirstGroupSummary()
    {
        return isTypeD();
    }

    /** Run archive node of the run group. */
    public boolean isFirstGroupTable()
    {
        return isTypeC();
    }

    /** Optimization trial node of the trial group. */
    public boolean isSecondGroupElement()
    {
        return isTypeE();
    }

    /** Trial archive node of the trial group. */
    public boolean isSecondGroupGraph()
    {
        return isTypeG();
    }

    /** Trial entry node of the trial group. */
    public boolean isSecondGroupTable()
    {
        return isTypeF();
    }
}
