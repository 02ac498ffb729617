package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirReleaseRoute;

/**
 * The additional release tab of a reservoir: the basin and the reservoir, and the values the
 * release writes to the basin file: the outlet it leaves by (Main or Auxiliary) and the flow
 * gage it reads.
 */
public class SummaryListView extends ReservoirStructureTab
{
    private static final String[] LABELS = { "Release Outlet", "Release Gage Name" };

    public SummaryListView(Basin basin, BasinElement3 reservoir)
    {
        super(basin, reservoir, NodeType.ADDITIONAL_RELEASE, reservoir.getName(), 1);
    }

    private ReservoirReleaseRoute gageRelease()
    {
        ReservoirModel route = route();
        Object release = route == null ? null : route.getRelease();
        return release instanceof ReservoirReleaseRoute ? (ReservoirReleaseRoute) release : null;
    }

    @Override
    protected String[] propertyLabels()
    {
        return gageRelease() == null ? ElementMethodPanel.NO_PROPERTIES : LABELS;
    }

    @Override
    public String readProperty(int row)
    {
        ReservoirReleaseRoute release = gageRelease();
        if (release == null)
            return "";
        if (row == 0)
            return release.isActive() ? "Auxiliary" : "Main";
        return release.getGageName();
    }

    @Override
    public int writeProperty(int row, String text)
    {
        ReservoirReleaseRoute release = gageRelease();
        if (release == null)
            return 1;
        if (row == 0)
        {
            if (!text.equalsIgnoreCase("Main") && !text.equalsIgnoreCase("Auxiliary"))
                return 1;
            release.setAuxiliaryOutlet(text.equalsIgnoreCase("Auxiliary"));
            return 0;
        }
        release.setGageName(text);
        return 0;
    }
}
