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
import hms.model.met.MetSubbasin;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class identifying a monthly evapotranspiration component of a meteorology model
 */
public class MonthlyEvapotrans extends EvapElement
{
    /**
     * List of all twelve pan evaporation values
     */
    private ParameterValue[] panEvaporation = new ParameterValue[12];
    /**
     * List of all twelve evapotranspiration coefficients
     */
    private ParameterValue[] etCoefficient = new ParameterValue[12];
    /**
     * Loss computed for each interval of the run
     */
    private double[] losses = new double[0];

    /**
     * Constructor used to create a new object with the provided interval for
     * the evapotranspiration computations and associates it with the MetSubbasin
     * passed in as context
     *
     * @param computeInterval interval between each of the evapotranspiration computations
     * @param context         MetSubbasin to which this object belongs
     */
    public MonthlyEvapotrans(int computeInterval, MetSubbasin context)
    {
        super(computeInterval, context);
        for (int i = 0; i < 12; i++)
        {
            panEvaporation[i] = new ParameterValue(Defaults.PAN_EVAPORATION, computeInterval);
            etCoefficient[i] = new ParameterValue(Defaults.ET_COEFFICIENT, computeInterval);
        }
    }

    /**
     * Copy constructor which copies values from the other to the new object.
     * The new object also gets associated with the MetSubbasin passed in as
     * context
     *
     * @param other   EvaporationTranspiration object to be copied.
     * @param context MetSubbasin to which this object belongs
     */
    public MonthlyEvapotrans(MonthlyEvapotrans other, MetSubbasin context)
    {
        super(other, context);
        for (int i = 0; i < 12; i++)
        {
            panEvaporation[i] = new ParameterValue(other.panEvaporation[i]);
            etCoefficient[i] = new ParameterValue(other.etCoefficient[i]);
        }
    } // end of MonthlyEvapotrans(MonthlyEvapotrans, MetSubbasin)

    /**
     * Returns the Evapotranspiration method
     *
     * @return the Evapotranspiration method
     */
    @Override
    public EvapotransMethod getMethod()
    {
        return EvapotransMethod.MONTHLY_EVAP;
    }

    /**
     * Store all 12 pan evaporation values.  The specified array of values
     * must already be sorted based on month.
     *
     * @param panEvap array of 12 pan evaporation values
     * @param count   the number of values in the list provided
     * @return 0 all values were accepted
     * -1 some values were not accepted, but all required values were given
     * some negative value if the required number of values were not given
     */
    public synchronized int setPanEvaporation(String[] panEvap, int count)
    {
        // Counts the entries that already match, ignoring case, so an unchanged set returns 0
        // without firing change events.
        int similar = 0;
        for (int i = 0; i < count && i < 12; i++)
            if (this.panEvaporation[i].toString().compareToIgnoreCase(panEvap[i]) == 0)
                ++similar;

        // When count is over 12 the count of matches can never reach count, so values are always
        // rewritten and the change event always fires.
        if (similar == count)
            return 0;

        int errorCode = 0;
        int status;
        // Every value is attempted even after a failure; the last negative status is returned.
        for (int i = 0; i < count && i < 12; i++)
        {
            status = this.panEvaporation[i].setValue(panEvap[i]);
            if (status < 0)
                errorCode = status;
        }
        // Listeners are notified whenever any value was rewritten, even if some of them were
        // rejected.
        firePanEvapChanged();
        return errorCode;
    }

    /**
     * Store all 12 pan evaporation values.  The specified array of values
     * must already be sorted based on month.
     *
     * @param panEvap array of 12 pan evaporation values
     * @param count   the number of values in the list provided
     * @return 0 all values were accepted
     * -1 some values were not accepted, but all required values were given
     * some negative value if the required number of values were not given
     */
    public synchronized int setPanEvaporation(HecDouble[] panEvap, int count)
    {
        // Uses HecDouble.equals to compare, so only exactly equal values count as unchanged.
        int similar = 0;
        for (int i = 0; i < count && i < 12; i++)
            if (this.panEvaporation[i].getValue().equals(panEvap[i]))
                ++similar;

        if (similar == count)
            return 0;

        int errorCode = 0;
        int status;
        for (int i = 0; i < count && i < 12; i++)
        {
            status = this.panEvaporation[i].setValue(panEvap[i]);
            if (status < 0)
                errorCode = status;
        }
        firePanEvapChanged();
        return errorCode;
    }

    /**
     * Store all 12 evapotranspiration coefficients.  The specified array
     * of values must already be sorted based on month.
     *
     * @param etCoef array of 12 evapotranspiration coefficients
     * @param count  the number of values in the list provided
     * @return 0 all values were accepted
     * -1 some values were not accepted, but all required values
     * were given
     * some negative value if the required number of values
     * were not given
     */
    public synchronized int setEtCoefficient(String[] etCoef, int count)
    {
        // Same unchanged-check as for pan evaporation; an unchanged set returns 0 and fires no
        // coefficient event.
        int similar = 0;
        for (int i = 0; i < count && i < 12; i++)
            if (this.etCoefficient[i].toString().compareToIgnoreCase(etCoef[i]) == 0)
                ++similar;

        if (similar == count)
            return 0;

        int errorCode = 0;
        int status;
        for (int i = 0; i < count && i < 12; i++)
        {
            status = this.etCoefficient[i].setValue(etCoef[i]);
            if (status < 0)
                errorCode = status;
        }
        fireCoefficientChanged();
        return errorCode;
    }

    /**
     * Store all 12 evapotranspiration coefficients.  The specified array
     * of values must already be sorted based on month.
     *
     * @param etCoef array of 12 evapotranspiration coefficients
     * @param count  the number of values in the list provided
     * @return 0 all values were accepted
     * -1 some values were not accepted, but all required values
     * were given
     * some negative value if the required number of values
     * were not given
     */
    public synchronized int setEtCoefficient(HecDouble[] etCoef, int count)
    {
        int similar = 0;
        for (int i = 0; i < count && i < 12; i++)
            if (this.etCoefficient[i].getValue().equals(etCoef[i]))
                ++similar;

        if (similar == count)
            return 0;

        int errorCode = 0;
        int status;
        for (int i = 0; i < count && i < 12; i++)
        {
            status = this.etCoefficient[i].setValue(etCoef[i]);
            if (status < 0)
                errorCode = status;
        }
        fireCoefficientChanged();
        return errorCode;
    }

    /**
     * {@inheritDoc}
     * Sets the precision for the pan evaporation parameters
     */
    public synchronized void setPrecision(int precision)
    {

        // Only the pan evaporation values take the new precision; the coefficients keep their own.
        for (int i = 0; i < 12; i++)
            panEvaporation[i].setPrecision(precision);
    }

    /**
     * Returns the evapotranspiration coefficient known for a given month
     *
     * @param month integer representation of the month
     * @return ParameterValue representing the evapotranspiration coefficient for the given month
     */
    public synchronized ParameterValue getEtCoefficient(int month)
    {
        // Month is 1 to 12; anything else is out of the array's range. The caller gets a copy, so
        // changing it does not alter the stored value.
        return new ParameterValue(etCoefficient[month - 1]);
    }

    /**
     * Fills the array with the 12 pan evaporation values
     * stored.  The array is assumed to be sorted by month, Jan thru Dec.
     *
     * @param panEvap array to be filled with pan evaporation values
     * @return number of values in the list
     */
    public synchronized int getPanEvaporationValues(HecDouble[] panEvap)
    {
        // The target array must hold at least 12 entries.
        for (int i = 0; i < 12; i++)
            panEvap[i] = panEvaporation[i].getValue();
        return 12;
    }

    /**
     * Returns the pan evaporation for a specified month with appropriate units
     *
     * @param month integer representation of the month
     * @return ParameterValue representing pan evaporation for a given month
     */
    public synchronized ParameterValue getPanEvaporation(int month)
    {
        return new ParameterValue(panEvaporation[month - 1]);
    } // end of getPanEvaporation(int)

    /**
     * Returns the method type of the Component.
     *
     * @return ComponentKind object representing the type of Component.
     */
    @Override
    public ComponentKind getType()
    {
        return ComponentKind.MONTHLY_EVAPOTRANS;
    }

    /**
     * Verifies that a valid set of parameters are loaded into
     * the computation(s).
     *
     * @return 0 if the computation(s) has a valid set of parameters,
     * otherwise the number of errors in the computation(s)
     */
    @Override
    public int getRecordCount()
    {
        int errorCount = 0;
        // make sure we have all necessary values
        // --- pan evaporation & evapotranspiration
        int[] monthsUsed = new int[12];
        for (int i = 0; i < 12; i++)
            monthsUsed[i] = 0;
        int m;
        // Starts one interval after the run start so each check looks at an interval's end time,
        // matching compute.
        HecTime currentTime = new HecTime(DataManager.getStartTime());
        int interval = DataManager.getInterval();
        currentTime.add(interval);
        int windows = DataManager.getNumberOfIntervals();
        // Adding zero minutes leaves the time unchanged.
        currentTime.addMinutes(0);
        // mark every month touched by the compute intervals
        for (int i = 0; i < windows; i++)
        {
            // Midnight on the first is rolled back to the previous month, as in compute, so the
            // month marked is the one the compute reads.
            m = currentTime.month();
            if (currentTime.day() == 1 && currentTime.secondsSinceMidnight() == 0)
                m = (m == 1) ? 12 : m - 1;
            m = m - 1;
            monthsUsed[m] = 1;
            currentTime.addMinutes(interval);
        }
        String[] month =
                {
                        "January", "February", "March", "April",
                        "May", "June", "July", "August",
                        "September", "October", "November", "December"
                };
        for (int i = 0; i < 12; i++)
            if (monthsUsed[i] == 1)
            {
                if (!panEvaporation[i].areRequiredValuesPresent())
                {
                    Object[] args =
                            {
                                    month[i],
                                    getName()
                            };
                    ErrorProcessor.notifyError(20450, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++errorCount;
                } // end if (!panEvaporation[i].areRequiredValuesPresent())
                if (!etCoefficient[i].areRequiredValuesPresent())
                {
                    Object[] args =
                            {
                                    month[i],
                                    getName()
                            };
                    ErrorProcessor.notifyError(20451, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++errorCount;
                } // end if (!etCoefficient[i].areRequiredValuesPresent())
            } // end for(i=0;i<12;i++)
        // Missing-field checks run only when every used month passed the first check, so at most
        // one kind of message is raised per month.
        if (errorCount == 0)
        {
            // check that all of the required values were given
            String nopeval = new String();
            String noetcoef = new String();
            int np = 0;
            int ne = 0;
            // Gathers the names of the deficient months into comma-separated lists so only one
            // message per parameter is raised.
            for (int i = 0; i < 12; i++)
                if (monthsUsed[i] == 1)
                {
                    if (panEvaporation[i].getNumberOfMissingFields() != 0)
                    {
                        if (np > 0) nopeval = nopeval.concat(", ");
                        nopeval = nopeval.concat(month[i]);
                        ++np;
                        ++errorCount;
                    } // end if (panEvaporation[i].getNumberOfMissingFields() != 0)
                    if (etCoefficient[i].getNumberOfMissingFields() != 0)
                    {
                        if (ne > 0) noetcoef = noetcoef.concat(", ");
                        noetcoef = noetcoef.concat(month[i]);
                        ++ne;
                        ++errorCount;
                    } // end if (etCoefficient[i].getNumberOfMissingFields() != 0)
                } // end for(i=0;i<12;i++)
            if (np > 0)
            {
                Object[] args =
                        {
                                getName(),
                                Integer.toString(np),
                                nopeval
                        };
                ErrorProcessor.notifyError(20452, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            } // end if (np > 0)
            if (ne > 0)
            {
                Object[] args =
                        {
                                getName(),
                                Integer.toString(ne),
                                noetcoef
                        };
                ErrorProcessor.notifyError(20453, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            } // end if (ne > 0)
        } // end if (errorCount == 0)
        return errorCount;
    } // end of validate()

    /**
     * Runs through the compute intervals, evaluating the
     * evapotranspiration for each interval from the monthly
     * pan evaporation and coefficient.
     *
     * @return 0
     */
    @Override
    public int getStatusCount()
    {
        int errorCode = 0;
        initialize();
        int m;
        HecTime currentTime = new HecTime(DataManager.getStartTime());
        int interval = DataManager.getInterval();
        currentTime.addMinutes(interval);
        for (int i = 0; i < valueCount; i++)
        {
            m = currentTime.month();
            // An instant at exactly midnight on the first of a month ends an interval that lay in
            // the previous month, so that month's values are used; January 1 at midnight maps back
            // to December.
            if (currentTime.day() == 1 && currentTime.secondsSinceMidnight() == 0)
            {
                if (m == 1)
                    m = 12;
                else
                    m = m - 1;
            }
            // Converts the 1-based month to a 0-based array index.
            m = m - 1;
            // store the computed value for this interval
            double value = panEvaporation[m].getComputeValue().value() * etCoefficient[m].getComputeValue().value() * interval / minutesInMonth(currentTime);
            setValueAt(i, value);
            currentTime.addMinutes(interval);
        }
        finish();
        return errorCode;
    }

    /**
     * Writes a source representation of the data object to the
     * specified output print stream.
     *
     * @param out PrintWriter to output the string representation to
     * @return 0
     */
    @Override
    public synchronized int writeSummary(PrintWriter out)
    {
        // write out BEGINET section
        out.println();
        // The section layout must match what loadParams reads: 12 pan lines, then 12 coefficient
        // lines, then the end marker.
        out.println("     Begin Et:");
        // write the pan evaporation
        for (int i = 0; i < 12; i++)
            out.println("     Pan Evaporation: " + panEvaporation[i].format(2));
        // write the et coefficients
        for (int i = 0; i < 12; i++)
            out.println("     Evapotranspiration Coefficient: " + etCoefficient[i].format(2));
        // write out ENDET section
        out.println("     End Et:");
        // clear the unsaved changes flag
        setDerived(false);
        return 0;
    } // end of writeSummary(PrintWriter)

    /**
     * Extract the data from parameters stored in a list.
     * The list contains the result of reading the information from the source.
     *
     * @param lines List containing parameter data included in computation
     */
    @Override
    public void readCards(List lines)
    {
        int size = lines.size();
        int np = 0;
        int ne = 0;
        HecDouble[] panEvapValues = new HecDouble[12];
        HecDouble[] etCoeffValues = new HecDouble[12];
        // A single scratch value with 2 decimal places parses each record, so loaded values are
        // rounded to 2 places before they are stored.
        ParameterValue pv = new ParameterValue();
        pv.setDecimalPlaces(2);
        for (int index = 0; index < size; index++)
        {
            ParameterRecord pRec = (ParameterRecord) lines.get(index);
            if (pRec.processed == false)
                if (pRec.key.equalsIgnoreCase("panevaporation"))
                {
                    // Values beyond the twelfth only raise a warning and are dropped; records are
                    // taken in file order, which is January through December.
                    if (np < 12)
                    {
                        pv.setValue(pRec.value);
                        panEvapValues[np] = new HecDouble(pv.getValue());
                        ++np;
                    } // end if (np < 12)
                    else
                    {
                        Object[] args =
                                {
                                        getName()
                                };
                        ErrorProcessor.notifyError(20454, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    } // end (np >= 12)
                    // Marked processed even when it was dropped so no other reader handles it.
                    pRec.processed = true;
                } // end if (pRec.field.equalsIgnoreCase("panevaporation"))
                else if (pRec.key.equalsIgnoreCase("evapotranspirationcoefficient"))
                {
                    if (ne < 12)
                    {
                        pv.setValue(pRec.value);
                        etCoeffValues[ne] = new HecDouble(pv.getValue());
                        ++ne;
                    } // end if (ne < 12)
                    else
                    {
                        Object[] args =
                                {
                                        getName()
                                };
                        ErrorProcessor.notifyError(20455, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    } // end (ne >= 12)
                    pRec.processed = true;
                } // end if (pRec.field.equalsIgnoreCase("evapotranspirationcoefficient"))
                else if (pRec.key.equalsIgnoreCase("endet"))
                    pRec.processed = true;
        } // end for (int index = 0; index < size; index++)
        // done processing, put 'em where they belong
        if (np > 0)
            setPanEvaporation(panEvapValues, np);
        if (ne > 0)
            setEtCoefficient(etCoeffValues, ne);
    } // end of readCards(List)

    /**
     * Determines how many minutes are in the specified month
     *
     * @param currentTime HecTime identifying the current date and time
     * @return code indicating the status of the operation:
     * 0 if the month is not a valid value
     * >0 the number of minutes in the specified month
     */
    protected int minutesInMonth(HecTime currentTime)
    {
        int m = currentTime.month();
        // Same end-of-interval rule as compute and computeLoss: midnight on the first counts as
        // the previous month, so the divisor matches the month whose values were chosen.
        if (currentTime.day() == 1 && currentTime.secondsSinceMidnight() == 0)
        {
            if (m == 1)
                m = 12;
            else
                m = m - 1;
        }
        switch (m)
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
                // The year is read from the unadjusted time, so the January 1 midnight case
                // divides by December's 31 days regardless of year.
                int year = currentTime.year();
                boolean leapyear = false;
                // Gregorian rule: divisible by 4 is a leap year unless divisible by 100 but not by
                // 400, so 2000 is a leap year and 1900 is not.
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
        // A zero return would make the callers divide by zero.
        return 0;
    } // end of minutesInMonth(HecTime)

    private void fireCoefficientChanged()
    {
        invalidate(false);
        setModelChanged();
        List listeners;
        // Listeners are copied under the lock and called outside it, so a listener can register or
        // unregister without upsetting the loop.
        synchronized (getListeners())
        {
            listeners = new ArrayList(getListeners());
        }
        Iterator iter = listeners.iterator();
        EvapotransListener listener;
        while (iter.hasNext())
        {
            try
            {
                listener = (EvapotransListener) iter.next();
                listener.onCoefficientChanged();
            } // end try
            catch (ClassCastException notUs)
            {
            }
        } // end while
    }

    private void firePanEvapChanged()
    {
        invalidate(false);
        setModelChanged();
        List listeners;
        synchronized (getListeners())
        {
            listeners = new ArrayList(getListeners());
        }
        Iterator iter = listeners.iterator();
        EvapotransListener listener;
        while (iter.hasNext())
        {
            try
            {
                listener = (EvapotransListener) iter.next();
                listener.onPanChanged();
            } // end try
            catch (ClassCastException notUs)
            {
            }
        } // end while
    }

    /**
     * Method to compute the loss
     *
     * @param index       Index of the loss array in which the result should be stored.
     * @param currentTime time at the end of the interval
     * @param interval    length of the interval in minutes
     * @return 0
     */
    @Override
    public int computeAt(int index, HecTime currentTime, int interval)
    {
        int m;

        m = currentTime.month();
        // The interval ending at midnight on the first belongs to the month just finished; this
        // rollback must stay in step with the one in minutesInMonth.
        if (currentTime.day() == 1 && currentTime.secondsSinceMidnight() == 0)
        {
            if (m == 1)
                m = 12;
            else
                m = m - 1;
        }

        // Adds rather than stores, so the result accumulates on whatever is already at this index.
        addLossValueAt(index, panEvaporation[m - 1].getSiValue().value() * etCoefficient[m - 1].getComputeValue().value() * interval / minutesInMonth(currentTime));

        return 0;
    }

    /**
     * Sizes the loss array for the run's intervals
     *
     * @param count number of intervals
     * @return 0
     */
    @Override
    public int load(int count)
    {
        allocate(count);
        losses = new double[Math.max(0, count)];
        return 0;
    }

    /**
     * Adds the value to the loss at the index; the sum is the element's current value
     */
    private void addLossValueAt(int index, double value)
    {
        if (index < 0 || index >= losses.length)
        {
            setValueAt(index, value);
            return;
        }
        losses[index] += value;
        setValueAt(index, losses[index]);
    }

    /**
     * Method to set and reinitialize for a new interval
     *
     * @param interval new interval in minutes
     */
    @Override
    public void setInterval(int interval)
    {
        super.setInterval(interval);
    }

    /**
     * Method to return the dynamic status of the met component. If this component is dynamic, it must implement all of the dynamic calculation methods.
     *
     * @return True if the met component is a dynamic component requiring a runtime to execute model.
     */
    public boolean isDynamic()
    {
        return false;
    }

    /**
     * Computes the value for the given index; delegates to computeLoss.
     *
     * @param index       Index of the loss array in which the result should be stored.
     * @param currentTime time at the end of the interval
     * @param interval    length of the interval in minutes
     * @return 0
     */
    public int computeDepth(int index, HecTime currentTime, int interval)
    {
        return computeAt(index, currentTime, interval);
    }

} // end of MonthlyEvapotrans class
