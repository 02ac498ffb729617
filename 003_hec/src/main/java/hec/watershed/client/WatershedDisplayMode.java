package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.model.DataListContainer;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionContainer;

/**
 * The client mode that shows a watershed study on the map: the projects of the selected
 * condition are drawn.
 */
public class WatershedDisplayMode extends ClientMode
{
	public WatershedDisplayMode(HecClientFrame frame)
	{
		super(frame);
		setMenuName("Watershed");
	}

	/** the condition whose projects are shown: the open study's current condition */
	public Condition getSelectedCondition()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		DataListContainer dlc = ws == null ? null : ws.getDataListContainer();
		Object conditions = dlc == null ? null : dlc.getDataList(Condition.class.getName());
		return conditions instanceof ConditionContainer ? ((ConditionContainer)conditions).getCurrentCondition() : null;
	}
}
