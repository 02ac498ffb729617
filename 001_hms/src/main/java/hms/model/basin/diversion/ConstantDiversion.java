/*
 * Gives a diversion element one fixed diverted flow. computeDiversion fills the diverted array
 * with that flow, converted when the element's unit system is 1, and passes the arrays to the
 * inherited completeDiversion, which applies the limits and forms the outflow. The flow is read
 * from the ConstantFlow record and written back as a Constant Flow line. A negative flow means it
 * is unset, and both validate and computeDiversion report it.
 */
package hms.model.basin.diversion;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Diversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Constant flow diversion: the same flow (m3/s) is diverted every interval, never more than the
 * inflow of the interval nor more than the maximum flow and volume.
 */
public class ConstantDiversion extends Diverter
{
    /** Diverted flow in m3/s; negative until set. */
    private double constantFlow = -1.0;

    public ConstantDiversion(Diversion element)
    {
        super(element);
    }

    public ConstantDiversion(ConstantDiversion source, Diversion element)
    {
        super(source, element);
        constantFlow = source.constantFlow;
    }

    @Override
    public DiversionMethod getMethod()
    {
        return DiversionMethod.CONSTANT;
    }

    public double getConstantFlow()
    {
        return constantFlow;
    }

    public void setConstantFlow(double flow)
    {
        constantFlow = flow;
        notifyListeners();
    }

    @Override
    public void copyFrom(Diverter source)
    {
        super.copyFrom(source);
        // Goes through the setter so listeners are told. A source of another method leaves this
        // flow unchanged.
        if (source instanceof ConstantDiversion)
            setConstantFlow(((ConstantDiversion) source).constantFlow);
    }

    /** Reports a missing or negative constant flow. */
    @Override
    public int validate()
    {
        int errors = super.validate();
        if (constantFlow < 0.0)
        {
            Object[] args = { getBasinElement() == null ? "" : getBasinElement().getName() };
            ErrorProcessor.notifyError(44834, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        return errors;
    }

    @Override
    public int computeDiversion(int startIndex, double[] inflow, double[] outflow, double[] diverted)
    {
        // An unset flow stops the compute before any array is touched, so the outflow and diverted
        // arrays keep their old contents.
        if (constantFlow < 0.0)
        {
            Object[] args = { getBasinElement() == null ? "" : getBasinElement().getName() };
            ErrorProcessor.notifyError(44834, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // The flow is typed in the diversion's units (CFS in an English basin); flows compute in M3/S.
        double flow = constantFlow;
        if (getBasinElement() != null && getBasinElement().getUnitSystem() == 1)
            flow *= hms.model.data.UnitConversion.getFactor(120, 220);
        // Every entry is filled, including those before startIndex, and completeDiversion then
        // caps each one. For example, a flow of 5 with inflow 3 and maximum flow 4 gives diverted
        // 3 and outflow 0.
        java.util.Arrays.fill(diverted, flow);
        return completeDiversion(startIndex, inflow, outflow, diverted);
    }

    @Override
    public void readRecords(List records)
    {
        super.readRecords(records);
        for (int i = 0; i < records.size(); i++)
        {
            ParameterRecord record = (ParameterRecord) records.get(i);
            if (record.processed)
                continue;
            // The key is compared with blanks removed and case ignored. Text that does not parse
            // leaves the flow unset (-1), which validate then reports.
            if (hms.util.NameUtil.removeBlanks(record.key).equalsIgnoreCase("ConstantFlow"))
            {
                record.processed = true;
                try
                {
                    constantFlow = Double.parseDouble(record.value.trim());
                }
                catch (NumberFormatException e)
                {
                    constantFlow = -1.0;
                }
            }
            else if (record.key.equalsIgnoreCase("EndDiverter"))
            {
                // Returning here leaves any records after the end record unprocessed.
                record.processed = true;
                return;
            }
        }
    }

    @Override
    public void writeTo(PrintWriter out)
    {
        // An unset flow writes no line, so reading the file back leaves the flow at -1.
        if (constantFlow >= 0.0)
            out.println("     Constant Flow: " + constantFlow);
        out.println("     End Diverter:");
    }
}
