package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The options tab of a meteorologic model with gridded precipitation: whether the model computes
 * on the grid ("Yes" or "No"), set on the model when the tab commits.
 */
public class MetOptionsPanel extends MetModelTab
{
    static final String[] SETTINGS = { "Gridded Compute" };
    static final String YES = "Yes";
    static final String NO = "No";

    public MetOptionsPanel(MeteorologyManager met)
    {
        super(met, NodeType.MET_PARAMETERS);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    @Override
    public String readProperty(int index)
    {
        return ((MeteorologyManager) target).isComputeEnabled() ? YES : NO;
    }

    /** Only "Yes" or "No" (in any case) is taken. */
    @Override
    public int writeProperty(int index, String text)
    {
        if (text.equalsIgnoreCase(YES))
            ((MeteorologyManager) target).setGriddedCompute(true);
        else if (text.equalsIgnoreCase(NO))
            ((MeteorologyManager) target).setGriddedCompute(false);
        else
            return 1;
        return 0;
    }
}
