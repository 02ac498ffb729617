/*
 * Inserts one tree node for a basin component under a given parent node of the project tree. The
 * new node keeps the same relative order that the basin's element list has. run finds the insert
 * position by scanning the parent's current children. It then builds a NodeData that wraps a
 * BasinRef holding the component's name and description. For sub-basins, reaches and reservoirs,
 * the explorer adds their child nodes before the ProjectTreeModel inserts the node. Nothing is
 * added when the parent is null or when the component is no longer in the element list.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;

/**
 * Adds a node for a basin component to the project tree.
 */
class AddComponentNodeTask implements Runnable
{
	/**
	 * The panel whose projectTree model receives the insert and whose helpers add the child nodes.
	 */
	final ExplorerPanel explorer;
	private final ProjectListTreeNode parentNode;
	private final Basin basin;
	private final BasinElement3 component;

	/**
	 * Instantiate a new AddComponentNodeTask object.
	 */
	AddComponentNodeTask(ExplorerPanel explorer_, ProjectListTreeNode pNode, Basin basin_, BasinElement3 swing_)
	{
		explorer = explorer_;
		parentNode = pNode;
		basin = basin_;
		component = swing_;
	}

	public void run()
	{
		if (parentNode != null)
		{
			// Tree order follows the basin element list: the node goes after the last node of an
			// element listed before it. Nodes of elements removed since are still in the tree until
			// their own tasks run. -1 means the component is gone and nothing is added.
			int index = basin.getElementList().indexOf(component);
			java.util.List earlier = basin.getElementList().subList(0, Math.max(index, 0));
			// The insert index ends one past the last child whose component comes earlier in the
			// list. Example: the list is [A,B,C], B is being added and the children are [A,C]. A
			// is in [A], so at becomes 1, and C is not, so B goes between A and C.
			int at = 0;
			for (int i = 0; i < parentNode.getChildCount(); i++)
			{
				if (earlier.contains(basin.findComponent(((NodeData)((ProjectListTreeNode)parentNode.getChildAt(i)).getUserObject()).getRef().getName()))) at = i + 1;
			}

			if (index >= 0)
			{
				BasinRef bItem = new BasinRef();
				bItem.setName(component.getName());
				bItem.setDescription(component.getDescription());

				// Only the seven types below produce a node.
				ProjectListTreeNode newItem = null;

				if (component.getComponentType().equals(ComponentType.SUB_BASIN))
				{
					NodeData taData = new NodeData(NodeType.SUBBASIN, bItem);
					taData.setIdentifier(component.getIdentifier());
					newItem = new ProjectListTreeNode(taData);
					// The child nodes are added while the node is still detached, so the inserted
					// subtree is complete when the model reports it.
					explorer.addSubbasinNodes(newItem, basin, component);
				}
				else if (component.getComponentType().equals(ComponentType.REACH))
				{
					NodeData taData = new NodeData(NodeType.REACH, bItem);
					taData.setIdentifier(component.getIdentifier());
					newItem = new ProjectListTreeNode(taData);
					explorer.addReachNodes(newItem, basin, component);
				}
				else if (component.getComponentType().equals(ComponentType.RESERVOIR))
				{
					NodeData taData = new NodeData(NodeType.RESERVOIR, bItem);
					taData.setIdentifier(component.getIdentifier());
					newItem = new ProjectListTreeNode(taData);
					explorer.addReservoirNodes(newItem, basin, component);
				}
				else if (component.getComponentType().equals(ComponentType.DIVERSION))
				{
					// Diversion, junction, source and sink nodes get no child nodes here.
					NodeData taData = new NodeData(NodeType.DIVERSION, bItem);
					taData.setIdentifier(component.getIdentifier());
					newItem = new ProjectListTreeNode(taData);
				}
				else if (component.getComponentType().equals(ComponentType.JUNCTION))
				{
					NodeData taData = new NodeData(NodeType.JUNCTION, bItem);
					taData.setIdentifier(component.getIdentifier());
					newItem = new ProjectListTreeNode(taData);
				}
				else if (component.getComponentType().equals(ComponentType.SOURCE))
				{
					NodeData taData = new NodeData(NodeType.SOURCE, bItem);
					taData.setIdentifier(component.getIdentifier());
					newItem = new ProjectListTreeNode(taData);
				}
				else if (component.getComponentType().equals(ComponentType.SINK))
				{
					NodeData taData = new NodeData(NodeType.SINK, bItem);
					taData.setIdentifier(component.getIdentifier());
					newItem = new ProjectListTreeNode(taData);
				}

				((ProjectTreeModel)explorer.projectTree.getModel()).insertNodeInto(newItem,
						parentNode, at);
			}
		}
	}
}
