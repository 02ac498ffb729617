package hms.model.met.freqhypstorm;

import hms.model.met.MetListener;

/**
 * Listener on the node group of an inverse distance subbasin: told when nodes are
 * added, removed, changed or have a value set. Registers with the group when created;
 * the handlers do nothing, so subclasses override the events they need.
 */
public class NodeGroupObserver extends MetListener
{
	public NodeGroupObserver(NodeGroup group)
	{
		super(group);
	}

	public NodeGroup getElement()
	{
		return (NodeGroup)getOwner();
	}

	public NodeGroup getGroup()
	{
		return getElement();
	}

	/** Leaves the node group. */
	public void dispose()
	{
		detach();
	}

	public void onNodeAdded(Node node) { }
	public void onNodeRemoved(Node node) { }

	public void onNodeChanged(Node node)
	{
		onValueChanged(node);
	}

	public void onNodeUpdated(Node node)
	{
		onValueSet(node);
	}

	public void onValueChanged(Node node) { }
	public void onValueSet(Node node) { }
}
