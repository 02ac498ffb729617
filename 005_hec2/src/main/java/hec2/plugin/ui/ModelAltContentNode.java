package hec2.plugin.ui;

import com.ixnebex.model.Manager;
import com.ixnebex.ui.DefaultContentNode;

import hec2.plugin.model.ModelAlternative;

/**
 * A content tree node of a plug-in's model alternative, kept by the plug-in's manager of it.
 */
public class ModelAltContentNode extends DefaultContentNode
{
	private static final long serialVersionUID = 1L;

	private final Manager _manager;
	private final ModelAlternative _modelAlternative;

	public ModelAltContentNode(Manager manager, ModelAlternative modelAlternative)
	{
		super(manager);
		_manager = manager;
		_modelAlternative = modelAlternative;
		setIsLeaf(true);
	}

	public Manager getManager()
	{
		return _manager;
	}

	public ModelAlternative getModelAlternative()
	{
		return _modelAlternative;
	}

	public String toString()
	{
		return _modelAlternative.getName();
	}
}
