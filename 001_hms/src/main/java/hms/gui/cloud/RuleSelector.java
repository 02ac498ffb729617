package hms.gui.cloud;

import hms.Defaults;
import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.hydraulics.OutletControl;
import hms.model.basin.reservoir.ReservoirModel;

/**
 * The spillway tab of a reservoir: the basin and the reservoir, the number of the structure, and
 * the spillway's crest and coefficient in the basin's units, set on the spillway when the tab
 * commits.
 */
public class RuleSelector extends ModelTargetTab
{
    private BasinElement3 reservoir;
    private int index;

    public RuleSelector(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, NodeType.RESERVOIR, ResourceLoader.getString("Element_Reservoir"), reservoir.getName() + " " + index);
        this.reservoir = reservoir;
        this.index = index;
        // The rows were built before the spillway was known.
        properties.reload();
    }

    @Override
    protected String[] propertyLabels()
    {
        int unitSystem = ((Basin) target).getUnitSystem();
        return new String[] { withUnits("Crest Elevation", Defaults.SPILLWAY_CREST_ELEVATION, unitSystem),
                withUnits("Crest Length", Defaults.SPILLWAY_CREST_LENGTH, unitSystem),
                withUnits("Coefficient", Defaults.SPILLWAY_COEFFICIENT, unitSystem) };
    }

    /** The spillway shown; null while the tab is built, after dispose or once it is gone. */
    private AbstractSpillway spillway()
    {
        if (reservoir == null || target == null || !(((BasinElement2) reservoir).getRouteElement() instanceof ReservoirModel))
            return null;
        return ((ReservoirModel) ((BasinElement2) reservoir).getRouteElement()).getSpillway(index);
    }

    @Override
    public String readProperty(int row)
    {
        AbstractSpillway spillway = spillway();
        if (spillway == null)
            return "";
        if (row == 0)
            return spillway.getCrestElevationValue().toString();
        if (row == 1)
            return spillway.getCrestLengthValue().toString();
        return spillway instanceof OutletControl ? ((OutletControl) spillway).getCoefficientData().toString() : "";
    }

    /** Text that is no number, or a value out of the kind's range, is refused. */
    @Override
    public int writeProperty(int row, String text)
    {
        AbstractSpillway spillway = spillway();
        // Text that is no number changes nothing, and tells no one.
        if (spillway == null || new ParameterValue().setValue(text) != 0)
            return 1;
        if (row == 0)
            return spillway.setCrestElevation(text);
        if (row == 1)
            return spillway.setCrestLength(text);
        return spillway instanceof OutletControl ? ((OutletControl) spillway).setCoefficient(text) : 1;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        reservoir = null;
    }
}
