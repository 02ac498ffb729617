package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.Defaults;
import hms.NodeType;
import hms.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.ChangeReason;
import hms.model.basin.hydraulics.GateSide;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.SpillwayGate;

/**
 * One gate tab of a reservoir spillway: the basin and the reservoir, the numbers of the spillway
 * and the gate, and the values of the gate's block in the basin file, in the basin's units (its
 * specified opening, coefficients, width, number of gates, the exponents of its sluice flow and
 * the structure's side, invert and height), set on the gate when the tab commits.
 */
public class RuleTab extends ReservoirStructureTab
{
    /** The rows in the order the gate's writer writes them, and the kind of each value. */
    static final String[] CAPTIONS = { "Gate Opening", "Gate Coefficient", "Orifice Coefficient", "Gate Width", "Number of Gates",
            "Flow Coefficient", "Coefficient Exponent", "Height Exponent", "Width Exponent", "Gate Side", "Gate Invert", "Gate Height" };
    static final ParameterValue[] KINDS = { Defaults.HEIGHT, Defaults.GATE_COEFFICIENT, Defaults.ORIFICE_COEFFICIENT,
            Defaults.GATE_WIDTH, Defaults.NUMBER_GATES, Defaults.FLOW_COEFFICIENT, Defaults.COEFFICIENT_EXPONENT,
            Defaults.HEIGHT_EXPONENT, Defaults.WIDTH_EXPONENT, null, Defaults.INVERT_ELEVATION, Defaults.HEIGHT };

    /** The row of the gate's side, the one that is no number. */
    private static final int SIDE = 9;

    /** The 1-based number of the gate on its spillway; 0 while the base tab is built. */
    private final int gate;

    public RuleTab(Basin basin, BasinElement3 reservoir, int index, int gate)
    {
        super(basin, reservoir, NodeType.GATE, reservoir.getName() + " " + index + "." + gate, index);
        this.gate = gate;
        refreshRows();
    }

    /** The gate shown; null while the tab is built, after dispose or once it is gone. */
    private SpillwayGate gate()
    {
        if (route() == null || route().getSpillway(index) == null)
            return null;
        return route().getSpillway(index).getGate(gate);
    }

    /** The value of the row as the gate holds it; null where the gate or its structure has none. */
    private static ParameterValue value(SpillwayGate gate, int row)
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
        if (row == SIDE || !(gate.getBasin() instanceof GateStructure))
            return null;
        GateStructure structure = (GateStructure) gate.getBasin();
        return row == SIDE + 1 ? structure.getGateInvertData() : structure.getGateHeightData();
    }

    @Override
    protected String[] propertyLabels()
    {
        if (gate() == null)
            return ElementMethodPanel.NO_PROPERTIES;
        String[] labels = new String[CAPTIONS.length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = KINDS[i] == null ? CAPTIONS[i] : label(CAPTIONS[i], KINDS[i]);
        return labels;
    }

    @Override
    public String readProperty(int row)
    {
        SpillwayGate gate = gate();
        if (gate != null && row == SIDE)
            return gate.getBasin() instanceof GateStructure ? ((GateStructure) gate.getBasin()).getSide().name() : "";
        return gate == null ? "" : text(value(gate, row));
    }

    /** Text that is no number (or no side), or a value out of the kind's range, is refused. */
    @Override
    public int writeProperty(int row, String text)
    {
        SpillwayGate gate = gate();
        if (gate == null || (row > SIDE && !(gate.getBasin() instanceof GateStructure)))
            return 1;
        if (row == SIDE)
            return setSide(gate, text);
        ParameterValue current = value(gate, row);
        if (current == null && text.length() == 0)
            return 0;
        HecDouble value = typed(current != null ? current : new ParameterValue(KINDS[row], reservoir.getUnitSystem()), text);
        if (value == null)
            return 1;
        switch (row)
        {
            case 0:
                return gate.setControl(ChangeReason.SPECIFIED).getDataWidth().setValue(value);
            case 1:
                return gate.setGateCoefficient(value);
            case 2:
                return gate.setOrificeCoefficient(value);
            case 3:
                return gate.setGateWidth(value);
            case 4:
                return gate.setNumberGates(value);
            default:
                // The sluice's coefficient and exponents, the invert and the height have no setter of their own.
                return current.setValue(value);
        }
    }

    private static int setSide(SpillwayGate gate, String text)
    {
        if (!(gate.getBasin() instanceof GateStructure))
            return 1;
        try
        {
            ((GateStructure) gate.getBasin()).setSide(GateSide.valueOf(text.toUpperCase()));
            return 0;
        }
        catch (IllegalArgumentException notASide)
        {
            return 1;
        }
    }
}
