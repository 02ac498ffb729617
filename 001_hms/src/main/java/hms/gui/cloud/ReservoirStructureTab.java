package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirModel;

/**
 * Base of the tabs of a reservoir's structures (an outlet, spillway, gate, dam top, pump, dam
 * break, release or the evaporation): after the basin's rows, a row per value the structure's
 * own writer writes to the basin file, each in the basin's units. A typed value is set on the
 * structure when the tab commits, and the reservoir is then marked changed, so that it is asked
 * about at Close and written by Save. A subclass reads its structure through route() and index
 * and shows no rows while the reservoir is not yet set (as the base tab is built).
 */
public abstract class ReservoirStructureTab extends ModelTargetTab
{
    /** The reservoir; null while the base tab is built and after dispose. */
    protected BasinElement2 reservoir;

    /** The 1-based number of the structure among those of its kind. */
    protected final int index;

    protected ReservoirStructureTab(Basin basin, BasinElement3 reservoir, NodeType kind, String detail, int index)
    {
        super(basin, kind, ResourceLoader.getString("Element_Reservoir"), detail);
        this.reservoir = (BasinElement2) reservoir;
        this.index = index;
        refreshRows();
    }

    /** The reservoir's controlled outflow route; null for another method or without the reservoir. */
    protected ReservoirModel route()
    {
        AbstractReservoirRoute route = reservoir == null ? null : reservoir.getRouteElement();
        return route instanceof ReservoirModel ? (ReservoirModel) route : null;
    }

    /** The caption with the units of the kind of value in the basin's units, as "Intake Elevation (FT)". */
    protected String label(String caption, ParameterValue kind)
    {
        return withUnits(caption, kind, reservoir.getUnitSystem());
    }

    /** The value as text in the basin's units; empty when it has none. */
    protected String text(ParameterValue value)
    {
        if (value == null || !value.isDefined())
            return "";
        ParameterValue shown = new ParameterValue(value);
        shown.convertUnits(reservoir.getUnitSystem());
        return shown.toString();
    }

    /**
     * The text typed in the basin's units as a value in the units of the structure's current
     * value, for its setter; null when the text is blank, no number or outside the value's
     * limits, so that a refused text leaves the structure's value as it was.
     */
    protected HecDouble typed(ParameterValue current, String text)
    {
        ParameterValue value = new ParameterValue(current);
        value.setUnitSystem(reservoir.getUnitSystem());
        if (value.setValue(text) != 0 || !value.isDefined())
            return null;
        value.convertUnits(current.getUnitSystem());
        return value.getHecDouble();
    }

    @Override
    public boolean canClose(NodeType type)
    {
        boolean changed = type == kind && reservoir != null && properties.isModified();
        if (!super.canClose(type))
            return false;
        if (changed)
            reservoir.setModified(true);
        return true;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        reservoir = null;
    }
}
