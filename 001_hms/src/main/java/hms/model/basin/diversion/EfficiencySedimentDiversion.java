/*
 * Splits each grain class's sediment load between the diverted and downstream flows by a fraction
 * for each interval. readRecords sets the efficiency from a "DiversionEfficiency" record, up to
 * the "EndSediment" record. validate rejects an efficiency outside 0 to 1. computeSedimentLoad
 * builds the fractions from the inherited inflow and diverted-flow series and hands them to split.
 */
package hms.model.basin.diversion;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Diversion;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Sediment diverted with the water: in each interval every grain class loses the share of its
 * load that the diverted flow is of the inflow, times the diversion efficiency (1 takes the
 * sediment in the same share as the water, 0 diverts clear water).
 */
public class EfficiencySedimentDiversion extends DiversionSediment
{
    /**
     * Starts at 1. The copy constructor and copyFrom carry it over.
     */
    private double efficiency = 1.0;

    public EfficiencySedimentDiversion(Diversion element)
    {
        super(element);
    }

    public EfficiencySedimentDiversion(EfficiencySedimentDiversion source, Diversion element)
    {
        super(source, element);
        efficiency = source.efficiency;
    }

    @Override
    public DiversionSedimentMethod getSedimentMethod()
    {
        return DiversionSedimentMethod.EFFICIENCY;
    }

    @Override
    public void copyFrom(DiverterBase source)
    {
        // A source of another sediment method leaves the efficiency as it is.
        if (source instanceof EfficiencySedimentDiversion)
            efficiency = ((EfficiencySedimentDiversion) source).efficiency;
    }

    /** Reports an efficiency outside 0 to 1. */
    @Override
    public int validate()
    {
        if (efficiency < 0.0 || efficiency > 1.0)
        {
            // The message names the basin, or is empty when the diversion has no basin.
            Object[] args = { getBasin() == null ? "" : getBasin().getName() };
            ErrorProcessor.notifyError(44467, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            // Returns 1 for the one error found, 0 otherwise.
            return 1;
        }
        return 0;
    }

    /** Fraction diverted at each time: efficiency * diverted / inflow, never more than 1. */
    @Override
    public int computeSedimentLoad()
    {
        double[] inflows = getInflows();
        double[] diverted = getDivertedFlows();
        // Only times covered by both series get a fraction, so n is the shorter length.
        int n = Math.min(inflows.length, diverted.length);
        double[] fractions = new double[n];
        for (int i = 0; i < n; i++)
        {
            // Times with no positive inflow or diversion keep a fraction of 0, which also avoids
            // dividing by zero. For example, efficiency 0.5, diverted 40 and inflow 100 give 0.2.
            // Efficiency 1, diverted 120 and inflow 100 give 1.2, which is capped to 1.
            if (inflows[i] > 0.0 && diverted[i] > 0.0)
                fractions[i] = Math.min(1.0, efficiency * diverted[i] / inflows[i]);
        }
        split(fractions);
        return 0;
    }

    @Override
    public void readRecords(List records)
    {
        for (int i = 0; i < records.size(); i++)
        {
            ParameterRecord record = (ParameterRecord) records.get(i);
            // Records already taken by another reader are skipped.
            if (record.processed)
                continue;
            if (NameUtil.removeBlanks(record.key).equalsIgnoreCase("DiversionEfficiency"))
            {
                record.processed = true;
                try
                {
                    efficiency = Double.parseDouble(record.value.trim());
                }
                catch (NumberFormatException e)
                {
                    // An unparsable value becomes -1 so that validate reports it, rather than an
                    // earlier efficiency staying in place.
                    efficiency = -1.0;
                }
            }
            else if (NameUtil.removeBlanks(record.key).equalsIgnoreCase("EndSediment"))
            {
                // EndSediment closes this block. The records after it are left unread.
                record.processed = true;
                return;
            }
        }
    }

    @Override
    public void writeTo(PrintWriter out)
    {
        // The keys match what readRecords looks for once blanks are removed.
        out.println("     Diversion Efficiency: " + efficiency);
        out.println("     End Sediment:");
    }
}
