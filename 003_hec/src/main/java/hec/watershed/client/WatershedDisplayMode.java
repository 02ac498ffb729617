package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.map.MapGlyphFactory;
import hec.model.DataListContainer;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionContainer;
import hec.watershed.model.Study;
import hec.watershed.model.StudyContainer;

import java.util.Vector;

/**
 * The client mode that shows a watershed study on the map: the projects of the selected
 * condition are drawn.
 */
public class WatershedDisplayMode extends ClientMode
{
	static
	{
		MapGlyphFactory.addMapping(Study.class.getName(), StudySystemGlyph.class.getName());
	}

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

	public void modeOpening()
	{
		super.modeOpening();
		updateManagerMaps();
	}

	public void resetWorkspace()
	{
		super.resetWorkspace();
		updateManagerMaps();
	}

	/** the open workspace's study is the map the mode shows */
	public void updateManagerMaps()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		DataListContainer dlc = ws == null ? null : ws.getDataListContainer();
		Object studies = dlc == null ? null : dlc.getDataList(Study.class.getName());
		Vector maps = new Vector();
		if (studies instanceof StudyContainer)
			maps.add(((StudyContainer)studies).getOpenStudy());
		getMapPanel().resetManagerMaps(maps);
		getMapPanel().paintMap();
	}
}
