package hms.gui.cloud;

import hms.Defaults;
import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.hydraulics.ChangeReason;
import hms.model.basin.hydraulics.GateSide;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.SpillwayGate;
import hms.model.basin.reservoir.ReservoirModel;

/**
 * One gate tab of a reservoir spillway: the basin and the reservoir, the numbers of the spillway
 * and the gate, and the values of the gate's block in the basin file, in the basin's units (its
 * specified opening, coefficients, width, number of gates, the exponents of its sluice flow and
 * the structure's side, invert and height), set on the gate when the tab commits.
 */
public class RuleTab extends ModelTargetTab
{
    /** The row of the gate's side, the one that is no number. */
    private static final int SIDE = 9;

    private BasinElement3 reservoir;
    private int index;
    private int gate;

    public RuleTab(Basin basin, BasinElement3 reservoir, int index, int gate)
    {
        super(basin, NodeType.GATE, ResourceLoader.getString("Element_Reservoir"), reservoir.getName() + " " + index + "." + gate);
        this.reservoir = reservoir;
        this.index = index;
        this.gate = gate;
        // The rows were built before the gate was known.
        properties.reload();
    }

    /** The rows in the order the gate's writer writes them. */
    @Override
    protected String[] propertyLabels()
    {
        int unitSystem = ((Basin) target).getUnitSystem();
        return new String[] { withUnits("Gate Opening", Defaults.HEIGHT, unitSystem), "Gate Coefficient", "Orifice Coefficient",
                withUnits("Gate Width", Defaults.GATE_WIDTH, unitSystem), "Number of Gates", "Flow Coefficient",
                "Coefficient Exponent", "Height Exponent", "Width Exponent", "Gate Side",
                withUnits("Gate Invert", Defaults.INVERT_ELEVATION, unitSystem), withUnits("Gate Height", Defaults.HEIGHT, unitSystem) };
    }

    /** The spillway; null while the tab is built, after dispose or when it is gone. */
    private AbstractSpillway spillway()
    {
        if (reservoir == null || target == null || !(((BasinElement2) reservoir).getRouteElement() instanceof ReservoirModel))
            return null;
        return ((ReservoirModel) ((BasinElement2) reservoir).getRouteElement()).getSpillway(index);
    }

    /** The value of the row, as the gate holds it; null where the gate or the structure has none. */
    private ParameterValue value(SpillwayGate gate, int row)
    {
        switch (row)
        {
            case 0:
                return gate.getControl() == null ? null : gate.getControl().getDataWidth();
            case 1:
                return gate.getGateCoefficientData();
            case 2:
                return gate.getOrificeCoefficientData();
            case 3:
                return gate.getGateWidthData();
            case 4:
                return gate.getNumberGatesData();
            case 5:
                return gate.getFlowCoefficientData();
            case 6:
                return gate.getCoefficientExponentData();
            case 7:
                return gate.getHeightExponentData();
            case 8:
                return gate.getWidthExponentData();
        }
        if (!(gate.getBasin() instanceof GateStructure))
            return null;
        return row == SIDE + 1 ? ((GateStructure) gate.getBasin()).getGateInvertData() : ((GateStructure) gate.getBasin()).getGateHeightData();
    }

    @Override
    public String readProperty(int row)
    {
        SpillwayGate gate = spillway() == null ? null : spillway().getGate(this.gate);
        if (gate != null && row == SIDE)
            return gate.getBasin() instanceof GateStructure ? ((GateStructure) gate.getBasin()).getSide().name() : "";
        ParameterValue value = gate == null ? null : value(gate, row);
        return value == null ? "" : value.toString();
    }

    /** Text that is no number (or no side), or a value out of the kind's range, is refused. */
    @Override
    public int writeProperty(int row, String text)
    {
        AbstractSpillway spillway = spillway();
        SpillwayGate gate = spillway == null ? null : spillway.getGate(this.gate);
        if (gate == null || (row == SIDE ? !(spillway instanceof GateStructure) : new ParameterValue().setValue(text) != 0))
            return 1;
        switch (row)
        {
            case 1:
                return gate.setGateCoefficient(text);
            case 2:
                return gate.setOrificeCoefficient(text);
            case 3:
                return gate.setGateWidth(text);
            case 4:
                return gate.setNumberGates(text);
        }
        int status = 0;
        if (row == SIDE)
        {
            try
            {
                ((GateStructure) spillway).setSide(GateSide.valueOf(text.toUpperCase()));
            }
            catch (IllegalArgumentException notASide)
            {
                return 1;
            }
        }
        else if (row == 0 && gate.getControl() == null && text.length() == 0)
            return 0;
        else if (row == 0)
            status = gate.setControl(ChangeReason.SPECIFIED).getDataWidth().setValue(text);
        else if (value(gate, row) == null)
            return 1;
        else
            status = value(gate, row).setValue(text);
        // These values have no setter that tells the reservoir, which is saved with its basin.
        ((ReservoirModel) ((BasinElement2) reservoir).getRouteElement()).spillwayChanged(spillway);
        return status;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        reservoir = null;
    }
}
