package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * Base of the explorer tabs of a meteorologic model's methods: the model's name and description
 * and, for a tab about one subbasin, the subbasin's name.
 */
public abstract class MetModelTab extends ModelTargetTab
{
    /** The meteorologic model shown; null after dispose. */
    protected MeteorologyManager met;

    protected MetModelTab(MeteorologyManager met, NodeType kind)
    {
        super(met, kind, null, null);
        this.met = met;
    }

    protected MetModelTab(MeteorologyManager met, NodeType kind, String subbasinName)
    {
        super(met, kind, "Subbasin", subbasinName);
        this.met = met;
    }

    public MeteorologyManager getMet()
    {
        return met;
    }

    public String getMetName()
    {
        return met.name();
    }

    /** The name the explorer matches the tab by when a model is renamed or removed. */
    public String getProjectName()
    {
        return met.name();
    }

    /** The name the explorer matches the tab by when it closes the tabs of a name. */
    public String getRunName()
    {
        return met.name();
    }

    @Override
    public void dispose()
    {
        super.dispose();
        met = null;
    }
}
