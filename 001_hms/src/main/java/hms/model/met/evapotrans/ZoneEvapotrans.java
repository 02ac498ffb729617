package hms.model.met.evapotrans;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.met.ComponentKind;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Class to store the monthly evapotranspiration values of an evapotranspiration zone.
 * <p>
 */
public class ZoneEvapotrans extends MonthlyEvapValues
{
    /**
     * List of all twelve pan evaporation values
     */
    protected ParameterValue[] panEvaporation = new ParameterValue[12];

    /**
     * List of all twelve evapotranspiration coefficients
     */
    protected ParameterValue[] etCoefficient = new ParameterValue[12];

    /**
     * Constructor used to create a new object with the provided interval for
     * the evapotranspiration computations
     * <p>
     *
     * @param zoneName        name of the evapotranspiration zone
     * @param computeInterval interval between each of the evapotranspiration computations
     */
    public ZoneEvapotrans(String zoneName, int computeInterval)
    {
        super(zoneName, computeInterval);

        for (int i = 0; i < 12; i++)
        {
            panEvaporation[i] = new ParameterValue(Defaults.PAN_EVAPORATION, computeInterval);
            etCoefficient[i] = new ParameterValue(Defaults.ET_COEFFICIENT, computeInterval);
        }
    }

    /**
     * Copy constructor which copies values from the other to the new object
     * <p>
     *
     * @param other EvaporationTranspiration object to be copied.
     */
    public ZoneEvapotrans(ZoneEvapotrans other)
    {
        super(other);
        for (int i = 0; i < 12; i++)
        {
            panEvaporation[i] = new ParameterValue(other.panEvaporation[i]);
            etCoefficient[i] = new ParameterValue(other.etCoefficient[i]);
        }
    } // end of ZoneEvapotrans(ZoneEvapotrans)

    /**
     * Store up to 12 pan evaporation values.  The specified array of values
     * must already be sorted based on month.
     * <p>
     *
     * @param panEvap array of 12 pan evaporation values
     * @param count   the number of values in the list provided
     * @return the first negative status encountered, otherwise the
     * status of the last value stored
     */
    public int setPanEvaporation(String[] panEvap, int count)
    {
        int status = 0;
        // Stops at the first rejected value, so later months are left unchanged, unlike in
        // MonthlyEvapotrans.
        for (int i = 0; i < count && i < 12; i++)
        {
            status = this.panEvaporation[i].setValue(panEvap[i]);
            if (status < 0)
                return status;
        }
        return status;
    }

    /**
     * Store all 12 evapotranspiration coefficients.  The specified array
     * of values must already be sorted based on month.
     * <p>
     *
     * @param etCoef array of 12 evapotranspiration coefficients
     * @param count  the number of values in the list provided
     * @return the first negative status encountered, otherwise the
     * status of the last value stored
     */
    public int setEtCoefficient(String[] etCoef, int count)
    {
        int status = 0;
        for (int i = 0; i < count && i < 12; i++)
        {
            status = this.etCoefficient[i].setValue(etCoef[i]);
            if (status < 0)
                return status;
        }
        return status;
    }

    /**
     * Sets the precision for the pan evaporation parameters.
     * <p>
     *
     * @param precision Integer value representing the number of
     * decimal place precision for the parameters
     */
    public void setPrecision(int precision)
    {
        // Only the pan evaporation values get the new precision, and the superclass is not called.
        for (int i = 0; i < 12; i++)
            panEvaporation[i].setPrecision(precision);
    }

    /**
     * Fills the array with the all 12 evapotranspiration coefficients
     * stored.  The array is assumed to be sorted by month, Jan thru Dec.
     * <p>
     *
     * @param etCoef array to be filled with evapotranspiration coefficients
     * @return (Integer) the number of coefficients in the list
     */
    public int getEtCoefficientValues(HecDouble[] etCoef)
    {
        for (int i = 0; i < 12; i++)
            etCoef[i] = etCoefficient[i].getValue();
        return 12;
    }

    /**
     * Fills the array with the 12 pan evaporation values
     * stored.  The array is assumed to be sorted by month, Jan thru Dec.
     * <p>
     *
     * @param panEvap array to be filled with pan evaporation values
     * @return (Integer) the number of values in the list
     */
    public int getPanEvaporationValues(HecDouble[] panEvap)
    {
        for (int i = 0; i < 12; i++)
            panEvap[i] = panEvaporation[i].getValue();
        return 12;
    }

    /**
     * Returns the method type of the Component.
     * <p>
     *
     * @return ComponentKind object representing the type of Component.
     */
    @Override
    public ComponentKind getType()
    {
        return ComponentKind.EVAPOTRANS_ZONE;
    }

    /**
     * Verifies that a valid set of parameters are loaded into
     * the computation(s).
     * <p>
     *
     * @return (Integer)<br>
     * 0 if the computation(s) has a valid set of parameters
     * (non-negative value) count representing the number
     * of errors in the computation(s)
     */
    @Override
    public int getRecordCount()
    {
        int errorCount = 0;
        // make sure we have all necessary values
        // --- pan evaporation & evapotranspiration
        for (int i = 0; i < 12; i++)
            if (!panEvaporation[i].areRequiredValuesPresent())
            {
                Object[] args =
                        {
                                getName()
                        };
                ErrorProcessor.notifyError(20500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
                break;
            }
        for (int i = 0; i < 12; i++)
            if (!etCoefficient[i].areRequiredValuesPresent())
            {
                Object[] args =
                        {
                                getName()
                        };
                ErrorProcessor.notifyError(20501, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
                break;
            }
        return errorCount;
    } // end of getRecordCount()

    /**
     * Computes evapotranspiration based on the assumption that all
     * required values (parameters) are provided, storing one value
     * for each compute interval.
     * <p>
     *
     * @return (int) 0
     */
    @Override
    public int getStatusCount()
    {
        int errorCode = 0;
        initSeries();
        int month;
        HecTime currentTime = new HecTime(DataManager.getStartTime());
        int interval = DataManager.getInterval();
        currentTime.addMinutes(interval);
        for (int i = 0; i < this.count; i++)
        {
            // Step back one minute so an interval ending at midnight on the first uses the
            // month it falls in, along with that month's length.
            HecTime monthTime = new HecTime(currentTime);
            monthTime.addMinutes(-1);
            month = monthTime.month();
            // Each interval's share is its fraction of the month's minutes, e.g. 5.0 * 0.8 * 1440
            // / 44640 = 0.129 for a daily step in a 31-day month.
            values[i] = panEvaporation[month - 1].getComputeValue().value() *
                    etCoefficient[month - 1].getComputeValue().value() *
                    interval / minutesInMonth(monthTime);
            currentTime.addMinutes(interval);
        }
        writeSeries();
        return errorCode;
    }

    /**
     * Writes a source representation of the data object to the
     * specified output print stream.
     * <p>
     *
     * @param out PrintWriter to output the string representation to
     * @return (Integer) 0
     */
    @Override
    public int writeSummary(PrintWriter out)
    {
        // write out ET Zone section
        out.println();
        out.println("Evapotranspiration Zone: " + getName());
        // write the pan evaporation
        for (int i = 0; i < 12; i++)
            out.println("     Pan Evaporation: " + panEvaporation[i]);
        // write the et coefficients
        for (int i = 0; i < 12; i++)
            out.println("     Evapotranspiration Coefficient: " + this.etCoefficient[i]);
        // write out the end of the zone section
        out.println("End:");
        return 0;
    } // end of writeSummary(PrintWriter)

    /**
     * Extract the data from parameters stored in a list.
     * The list contains the result of reading the information from the source.
     * <p>
     * TODO Why does ZoneEvaptrans use Strings instead of HecDouble.
     *
     * @param lines List containing parameter data included in computation
     */
    public void loadParams(List lines)
    {
        int size = lines.size();
        int np = 0;
        int ne = 0;
        // Raw strings are kept and parsed only when set, so no rounding happens at load time.
        String[] panEvapValues = new String[12];
        String[] etCoeffValues = new String[12];

        for (int index = 0; index < size; index++)
        {
            ParameterRecord pRec = (ParameterRecord) lines.get(index);
            if (pRec.processed == false)
                if (pRec.key.equalsIgnoreCase("panevaporation"))
                {
                    if (np < 12)
                    {
                        panEvapValues[np] = pRec.value;
                        ++np;
                    } // end if (np < 12)
                    else
                    {
                        Object[] args =
                                {
                                        getName()
                                };
                        // Excess values are reported as errors here, whereas the monthly component
                        // only warns.
                        ErrorProcessor.notifyError(20502, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    } // end (np >= 12)
                    pRec.processed = true;
                } // end if (pRec.field.equalsIgnoreCase("panevaporation"))
                else if (pRec.key.equalsIgnoreCase("evapotranspirationcoefficient"))
                {
                    if (ne < 12)
                    {
                        etCoeffValues[ne] = pRec.value;
                        ++ne;
                    } // end if (ne < 12)
                    else
                    {
                        Object[] args =
                                {
                                        getName()
                                };
                        ErrorProcessor.notifyError(20503, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    } // end (ne >= 12)
                    pRec.processed = true;
                } // end if (pRec.field.equalsIgnoreCase("evapotranspirationcoefficient"))
                else if (pRec.key.equalsIgnoreCase("end"))
                    pRec.processed = true;
        } // end for (int index = 0; index < size; index++)
        // done processing, put 'em where they belong
        if (np > 0)
            setPanEvaporation(panEvapValues, np);
        if (ne > 0)
            setEtCoefficient(etCoeffValues, ne);
    } // end of loadParams(List)

    /**
     * Determines how many minutes are in the specified month
     * <p>
     *
     * @param currentTime HecTime identifying the current date and time
     * @return (Integer)<br>
     * 0 if the month is not a valid value
     * (Positive Integer) the number of minutes in the specified month
     */
    protected int minutesInMonth(HecTime currentTime)
    {
        // Uses the month as given with no rollback, which matches how compute picks its index.
        switch (currentTime.month())
        {
            case 1:  // January
            case 3:  // March
            case 5:  // May
            case 7:  // July
            case 8:  // August
            case 10: // October
            case 12: // December
                return 31 * 1440; // 31 days * 24 hours * 60 minutes
            case 2:  // February
            {
                int year = currentTime.year();
                boolean leapyear = false;
                if (year % 4 == 0)
                {
                    if (year % 100 == 0)
                    {
                        if (year % 400 == 0)
                            leapyear = true;
                    } // end if 100
                    else
                        leapyear = true;
                } // end if (year % 4 == 0)
                if (leapyear)
                    return 29 * 1440; // 29 days * 24 hours * 60 minutes
                return 28 * 1440; // 28 days * 24 hours * 60 minutes
            }
            case 4: // April
            case 6: // June
            case 9: // September
            case 11: // November
                return 30 * 1440; // 30 days * 24 hours * 60 minutes
            default:
                // Invalid month found.
        } // end switch (month)
        return 0;
    } // end of minutesInMonth(HecTime)
} // end of ZoneEvapotrans class
