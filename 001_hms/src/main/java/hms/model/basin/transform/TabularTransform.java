package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimePattern;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;
import hms.util.ParameterKeywords;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;

/**
 * A unit hydrograph given as a table of ordinates at a fixed interval, looked up by name as
 * unit-hydrograph paired data and resampled to the compute interval when the two differ.
 */
public class TabularTransform extends Transform
{

    // Constructors
    /**
     *      Create a tabular transform belonging to the given basin model.
     */
    public TabularTransform(BasinModel b)
    {
        super(b);
        name = new String("");
        // The interval starts at zero, which validate() reports as an error until a real interval
        // is set or read from the pattern.
        interval = new ParameterValue(Defaults.UNIT_HYDROGRAPH_INTERVAL, basinModel.getUnitSystem());
        interval.setValue("0");
        // A units value of zero means no unit system yet, so the first setUnits() call only
        // records the system and leaves the ordinates as they are.
        units = 0;
        patternListener = null;
    }

    public TabularTransform(TabularTransform t, BasinModel b)
    {
        super(b);
        name = new String(t.name);
        units = t.units;
        interval = new ParameterValue(t.interval);
        patternListener = null;
        if(name != null && name.length() > 0)
        {
            // The copy gets its own listener on the named data source, because a listener holds a
            // reference to exactly one transform.
            DataSource ds = DataManager.findPairedData(name, PairedDataType.UNIT_HYDROGRAPH);
            if(ds != null)
                patternListener = new TimePatternListener(this, this, ds);
        }
    }

    /**
     *      Release the pattern listener and the parameter data.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        if(patternListener != null)
        {
            patternListener.dispose();
            patternListener = null;
        }
        ordinates = null;
        interval = null;
    }

    // Mutators
    /**
     *      Set the name of the transform.
     *      @param name The new name.
     */
    public synchronized void setName(String name)
    {
        // Returns early when the names compare equal under the data-set name comparator, so
        // rebinding the same name neither drops the listener nor notifies observers.
        if(this.name != null && name != null && DataSettings.getNameComparator().compare(this.name, name) == 0)
            return;
        this.name = name;
        if(patternListener != null)
        {
            // The old listener is released before a new one is attached, so a transform never
            // listens to more than one pattern.
            patternListener.dispose();
            patternListener = null;
        }
        if(this.name != null && this.name.length() > 0)
        {
            TimePattern pattern = DataManager.getTimePattern(this.name, PairedDataType.UNIT_HYDROGRAPH);
            if(pattern != null)
                patternListener = new TimePatternListener(this, this, pattern);
        }
        notifyNameChanged();
    }

    /**
     *      Set the interval of the transform.
     *      @param d The new interval.
     */
    public synchronized int setInterval(HecDouble d)
    {
        // Returns 0 without notifying observers when the value is unchanged.
        if(interval.getValue().equals(d))
            return 0;
        int retcode = interval.setValue(d);
        notifyIntervalChanged();
        return retcode;
    }

    public synchronized int setIntervalText(String s)
    {
        // Text is compared ignoring case, so text that differs only in letter case counts as
        // unchanged and fires no notification.
        if(interval.toString().compareToIgnoreCase(s) == 0)
            return 0;
        int retcode = interval.setValue(s);
        notifyIntervalChanged();
        return retcode;
    }

    @Override
    public synchronized void setUnitSystem(int units)
    {
        // Ordinates are converted only when the system actually changes and an earlier system was
        // known; with units still zero the values are taken to be in the new system already.
        if(this.units != units && this.units != 0 && ordinates != null)
        {
            ParameterValue ordinate = new ParameterValue(Defaults.UNIT_HYDROGRAPH_ORDINATE, basinModel.getUnitSystem());
            ordinate.setUnitSystem(this.units);
            int count = ordinates.numberElements();
            for(int i = 0; i < count; i++)
            {
                ordinate.setValue(ordinates.element(i));
                // Each ordinate is read in the old system and written back in the new one, in
                // place.
                ordinates.element(i).set(ordinate.valueInUnits(units));
            }

        }
        this.units = units;
        interval.setUnitSystem(units);
        super.setUnitSystem(units);
    }

    /**
     *      Return the transform method.
     */
    @Override
    public TransformMethod getTransformMethod()
    {
        return TransformMethod.TABULAR_TRANSFORM;
    }

    /**
     *      Return the name of the transform.
     *      @return Transform's name.
     */
    public synchronized String getName()
    {
        return name;
    }

    /**
     *      Return the interval of the transform.  The returned parameter value
     *  may be changed without alerting the subbasin model element.
     *      @return ParameterValue of the interval value.
     */
    public synchronized ParameterValue getInterval()
    {
        return new ParameterValue(interval);
    }

    /**
     *      Load the pattern for the transform.
     */
    public int loadPattern()
    {
        return resolvePattern();
    }

    /**
     *      Validate that all appropriate parameters for the model have been
     *  defined, and alert if any mandatory parameters have been missed.
     *  @return Error count.
     */
    @Override
    public int validate()
    {
        double ordinatevalue = 0.0D;
        double area = 0.0D;
        int errorcount = 0;
        // Refreshes ordinates, interval and units from the pattern before checking, so the checks
        // below see the stored data.
        resolvePattern();
        // Only the first failing condition in this chain is reported; the interval check after the
        // chain always runs.
        if(name == null || name.length() < 1)
        {
            Object array[] = new Object[1];
            array[0] = basinModel.getName();
            ErrorProcessor.notifyError(42367, array, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorcount++;
        } else
        if(ordinates == null || ordinates.numberElements() == 0)
        {
            Object array[] = new Object[2];
            array[0] = name;
            array[1] = basinModel.getName();
            ErrorProcessor.notifyError(42360, array, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorcount++;
        } else
        if(ordinates.numberMissingElements() > 0)
        {
            Object array[] = new Object[2];
            array[0] = name;
            array[1] = basinModel.getName();
            ErrorProcessor.notifyError(42365, array, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorcount++;
        } else
        if(ordinates.numberElements() != ordinates.numberValidElements())
        {
            Object array[] = new Object[2];
            array[0] = name;
            array[1] = basinModel.getName();
            ErrorProcessor.notifyError(42366, array, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorcount++;
        } else
        if(ordinates.numberElements() < 3)
        {
            Object array[] = new Object[2];
            array[0] = name;
            array[1] = basinModel.getName();
            ErrorProcessor.notifyError(42368, array, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorcount++;
        } else
        {
            TimePattern pattern = DataManager.getTimePattern(name, PairedDataType.UNIT_HYDROGRAPH);
            if(pattern != null)
            {
                errorcount += pattern.validate();
                double value[] = new double[1];
                value[0] = 0.0D;
                ordinatevalue = 0.0D;
                // Sums the ordinates and multiplies by the interval in minutes times 60, which
                // gives the total volume over the hydrograph's length.
                for(int i = 0; i < ordinates.numberElements(); i++)
                    value[0] += ordinates.element(i).value();

                value[0] *= (double)interval.intValue() * 60D;
                // Metric ordinates are converted before comparing with the area
                if(units == 1)
                {
                    HecDataConversion.convertDoubleUnits(value, 1, 220, 120);
                    value[0] /= 25.399999999999999D;
                }
                area = basinModel.getArea().getMetricValue().value();
                area *= 1000D;
                // The area is floored at 1 to avoid dividing by zero or a tiny area.
                if(area < 1.0D)
                    area = 1.0D;
                // Percent gap between the volume and the area. For example, a volume of 990
                // against an area of 1000 gives 1.0, which is within the 2 percent band and raises
                // no warning.
                ordinatevalue = 1.0D - value[0] / area;
                ordinatevalue *= 100D;
                // A gap beyond plus or minus 2 percent is only a warning and does not add to the
                // error count.
                if(ordinatevalue > 2D || ordinatevalue < -2D)
                {
                    HecDouble temp = new HecDouble(ordinatevalue, 1);
                    Object array[] = new Object[3];
                    array[0] = name;
                    array[1] = basinModel.getName();
                    array[2] = temp.string();
                    ErrorProcessor.notifyError(42361, array, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            } else
            {
                Object array[] = new Object[1];
                array[0] = basinModel.getName();
                ErrorProcessor.notifyError(42369, array, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorcount++;
            }
        }
        if(interval.intValue() <= 0)
        {
            Object array[] = new Object[1];
            array[0] = basinModel.getName();
            ErrorProcessor.notifyError(42362, array, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorcount++;
        }
        return errorcount;
    }

    /**
     *      The state of the transform: the method and its residual runoff.
     */
    @Override
    public int printSummary(PrintWriter pw)
    {
        int retcode;
        if((retcode = super.printSummary(pw)) != 0)
            return retcode;
        printUnitHydrograph(pw);
        pw.println("  End Transform:");
        return 0;
    }

    /**
     *      Write the transform component and its contents to the writer.
     *  @param pw The writer to which the data is written.
     *  @return Error code.
     */
    public int write(PrintWriter pw)
    {
        int retcode;
        if((retcode = super.printSummary(pw)) != 0)
            return retcode;
        if(name != null && name.length() > 0)
            pw.println("     Unit Hydrograph Name: " + name);
        pw.println("  End Transform:");
        return 0;
    }

    /**
     *      Given a list of ParameterRecords, extract this class's records.
     *  The list passed in is a list of ParameterRecords, which might contain
     *  the ParameterRecords related to this object.  For those elements in
     *  the list which belong to this object, extract those elements into
     *  fields of this object.
     *  @param l The input list of ParameterRecords.
     */
    @Override
    public int readParameters(List l)
    {
        int count = l.size();
        // This call acts on a throwaway ParameterValue and does not touch this transform's fields.
        new ParameterValue().setPrecision(2);
        for(int i = 0; i < count; i++)
        {
            ParameterRecord record = (ParameterRecord)l.get(i);
            // Records already claimed by another component are skipped; the scan stops at the
            // first end keyword.
            if(record.processed)
                continue;
            if(record.key.compareToIgnoreCase("UnitHydrographName") == 0)
            {
                record.processed = true;
                setName(record.value);
                continue;
            }
            if(record.key.compareToIgnoreCase("UnitHydrographTimeInterval") == 0)
            {
                record.processed = true;
                setIntervalText(record.value);
                continue;
            }
            if(record.key.compareToIgnoreCase("UnitHydrographInDSS") == 0)
            {
                // The key is consumed so no other component picks it up, but its value is ignored.
                record.processed = true;
                continue;
            }
            if(ParameterKeywords.isEndKeyword(record.key))
                break;
        }

        // With no name in the file, resolvePattern() tries to import the ordinates from DSS and
        // create a named pattern.
        if(getName() == null || getName().length() < 1)
            loadPattern();
        return 0;
    }

    /**
     *      Add all data sources (DataIdentifier) referenced by this model
     *  component to the given list and its children.
     *  @param dataids The set receiving the data identifiers.
     */
    @Override
    public void collectReferences(DataIdentifierSet dataids)
    {
        super.collectReferences(dataids);
        if(name != null && name.length() > 0)
            dataids.add(new DataIdentifier(dataids, name, PairedDataType.UNIT_HYDROGRAPH));
    }

    /**
     *      Check a list of file names to insure all model objects referenced
     *  can be accessed.
     *  @return A non-zero return code indicates an error.
     */
    public int checkList(List l)
    {
        int retcode = 0;
        if(name != null && name.length() > 0 && DataManager.getTimePattern(name, PairedDataType.UNIT_HYDROGRAPH) == null)
            retcode++;
        return retcode;
    }

    /**
     *      Print details of this basin object to a writer.
     *  @param  pw  The writer used to write this object to.
     */
    @Override
    public synchronized void printDetails(PrintWriter pw)
    {
        super.printDetails(pw);
        // Assumes name is non-null here, unlike the other methods, which check for null first.
        if(name.length() > 0)
            pw.println("     Unit Hydrograph Name: " + name);
    }

    /**
     *      Convolve the excess with the unit hydrograph made by computeTransform.
     */
    @Override
    public int getMethodCode()
    {
        return super.convolveSeries();
    }

    /**
     *      Takes its records from the basin file's, under the name the subbasin's reader calls on
     *  every transform (readParameters).
     */
    @Override
    public void writeParameters(List records)
    {
        readParameters(records);
    }

    /**
     *      Return a boolean indicating whether the supplied time window falls
     *  entirely before the start of the time window for which the transform
     *  may be able to provide computed data.
     *  @param time A time window which might fall before the time window
     *    where this transform is able to provide data.
     *  @param dataName The name of the data object for which time falls
     *      before.
     */
    @Override
    public boolean needsCompute(HecTime time, String dataName)
    {
        boolean flag = super.needsCompute(time, dataName);
        if(flag)
            return flag;
        if(name != null)
        {
            TimePattern pattern = DataManager.getTimePattern(name, PairedDataType.UNIT_HYDROGRAPH);
            if(pattern != null)
                flag = time.lessThan(pattern.getStartTime());
        }
        return flag;
    }

    @Override
    public synchronized void copyFrom(Transform t)
    {
        if(t.getTransformMethod().equals(TransformMethod.TABULAR_TRANSFORM))
        {
            TabularTransform other = (TabularTransform)t;
            setName(other.getName());
            setInterval(other.getInterval().getValue());
            // Units are copied as a raw value with no conversion of the ordinates.
            if(other.units != units)
                units = other.units;
        }
    }

    @Override
    public int computeTransform(boolean flag)
    {
        // Assumes ordinates have been loaded; a null array would throw here instead of returning
        // -1.
        if(ordinates.numberElements() == 0)
            return -1;
        int interval = DataManager.getComputeInterval();
        if(pattern != null)
            pattern = null;
        // When the intervals match, the ordinates are used as they are; otherwise they are
        // resampled with interpolate().
        if(interval == this.interval.intValue())
        {
            ordinateCount = ordinates.numberElements();
            pattern = new double[ordinateCount];
            for(int i = 0; i < ordinateCount; i++)
                pattern[i] = ordinates.element(i).value();

        } else
        {
            HecDoubleArray resultOrdinates = new HecDoubleArray();
            interpolate(ordinates, this.interval.intValue(), interval, resultOrdinates);
            ordinateCount = resultOrdinates.numberElements();
            pattern = new double[ordinateCount];
            for(int i = 0; i < ordinateCount; i++)
                pattern[i] = resultOrdinates.element(i).value();

        }
        // Metric values are converted with the same factors validate() uses, so both work on the
        // same basis.
        if(units == 1)
        {
            HecDataConversion.convertDoubleUnits(pattern, ordinateCount, 220, 120);
            for(int i = 0; i < ordinateCount; i++)
                pattern[i] /= 25.399999999999999D;

        }
        super.writeDss();
        return this.resetResidual(flag);
    }

    /**
     *      Attempt to find the time pattern from the paired data.
     *  @return 0 if pattern is/was successfully retrieved, -1 otherwise.
     */
    protected int resolvePattern()
    {
        // A pattern already in the paired-data store wins; only if none exists is the hydrograph
        // read from DSS, using this subbasin's B part and the data settings' C and F parts.
        TimePattern pattern = DataManager.getTimePattern(name, PairedDataType.UNIT_HYDROGRAPH);
        if(pattern != null)
        {
            if(ordinates == null)
                ordinates = new HecDoubleArray();
            pattern.getOrdinates(ordinates);
            interval.setValue(String.valueOf(pattern.getInterval()));
            units = pattern.localUnitSystem();
        } else
        {
            // Returns -1 without reporting an error when the interval is zero or less, because DSS
            // cannot be read without an interval.
            if(interval.intValue() <= 0)
                return -1;
            HecTimePattern reader = new HecTimePattern();
            reader.setBPart(basinModel.getDssName());
            reader.setCPart(DataSettings.getDssCPart());
            reader.setInterval(interval.intValue());
            reader.setFPart(DataSettings.getDssFPart());
            if(ordinates == null)
                ordinates = new HecDoubleArray();
            if(reader.read(ordinates) <= 0)
            {
                Object objectarray[] = new Object[1];
                objectarray[0] = basinModel.getName();
                ErrorProcessor.notifyError(42360, objectarray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            units = reader.localUnitSystem();
            PairedDataStore pairedstore = DataManager.getPairedDataManager();
            // The imported hydrograph is stored under a unique name derived from the subbasin
            // name; if no pattern can be created, the name is cleared.
            name = pairedstore.uniqueName(PairedDataType.UNIT_HYDROGRAPH, basinModel.getName());
            String caption = basinModel.getName() + " (" + DataSettings.getDssFPart() + ")";
            pattern = pairedstore.getPattern(name, PairedDataType.UNIT_HYDROGRAPH);
            if(pattern == null)
                pattern = pairedstore.createPattern(name, PairedDataType.UNIT_HYDROGRAPH);
            if(pattern != null)
            {
                pattern.setDescription(caption);
                pattern.setUnits(reader.units(), false);
                pattern.setOrdinates(interval.intValue(), ordinates);
                PairedDataStore.savePattern(pattern);
                basinModel.setDirty(true);
                basinModel.setModified(true);
            } else
            {
                name = "";
            }
        }
        return 0;
    }

    /**
     *      Interpolate a finer interval hydrograph from the coarser
     *  interval hydrograph.
     *      @param fromOrds The source ordinates.
     *      @param fromInt The source interval.
     *      @param toInt The destination interval.
     *      @param toOrds The destination ordinates.
     *      @return Error flag
     */
    protected int interpolate(HecDoubleArray fromOrds, int fromInt, int toInt, HecDoubleArray toOrds)
    {
        // Works on a cumulative curve: each ordinate times the source interval is added to a
        // running total, and that total is taken at time i times fromInt.
        int num = fromOrds.lastDefined() + 1;
        double y[] = new double[num];
        double x[] = new double[num];
        for(int i = 0; i < num; i++)
        {
            if(i > 0)
                y[i] = y[i - 1] + fromOrds.element(i).value() * (double)fromInt;
            else
                y[i] = fromOrds.element(i).value() * (double)fromInt;
            x[i] = i * fromInt;
        }

        double xlimit = (num - 1) * fromInt;
        // Output samples run from 0 to the last source time at the target step, plus one extra
        // slot. For example, 4 ordinates at 60 to a 15 step gives xlimit 180 and 13 points, so 14
        // slots.
        int numout = (int)(xlimit / (double)toInt) + 1;
        numout++;
        double yout[] = new double[numout];
        double yout2[] = new double[num];
        StringBuffer msg = new StringBuffer();
        int err[] = new int[1];
        // The first Interpolation.a call fills yout2 for the curve, and the later calls read it
        // back at each xval.
        Interpolation.a(num, x, y, yout2, msg, err);
        doubleContainer yval = new doubleContainer();
        double xval = 0.0D;
        for(int i = 0; i < numout; i++)
        {
            if(xval <= xlimit)
            {
                Interpolation.a(num, x, y, yout2, xval, yval, msg, err);
                yout[i] = yval.value;
            } else
            {
                // Points past the last source time repeat the previous cumulative value, so they
                // differ by zero.
                yout[i] = yout[i - 1];
            }
            xval += toInt;
        }

        // One slot is dropped, leaving (xlimit/toInt)+1 ordinates.
        numout--;
        toOrds.resize(numout);
        for(int i = 0; i < numout; i++)
            if(i > 0)
                toOrds.element(i).set((yout[i] - yout[i - 1]) / (double)toInt);
            else
                toOrds.element(i).set(0.0D);

        return 0;
    }

    /**
     *      Notify listeners that name has changed.
     */
    private void notifyNameChanged()
    {
        super.fireChanged();
        List listeners;
        synchronized(this.listeners)
        {
            // Observers are copied under the lock and notified outside it, so a callback can
            // change the observer list safely.
            listeners = new ArrayList(this.listeners);
        }
        for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
            try
            {
                ((TabularTransformObserver)(TransformObserver)iterator.next()).setName(name);
            }
            catch(ClassCastException e) { }
    }

    /**
     *      Notify listeners that interval has changed.
     */
    private void notifyIntervalChanged()
    {
        super.fireChanged();
        List listeners;
        synchronized(this.listeners)
        {
            listeners = new ArrayList(this.listeners);
        }
        // Observers each get a copy, so changing it does not alter this transform's interval.
        ParameterValue t = new ParameterValue(interval);
        for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
            try
            {
                ((TabularTransformObserver)(TransformObserver)iterator.next()).setInterval(t);
            }
            catch(ClassCastException e) { }
    }

    /**
     *      Process a rename of paired data.
     *  @param s Old name.
     *  @param s1 New name.
     *  @param r Paired type
     */
    @Override
    public int renamePairedData(String s, String s1, PairedDataType r)
    {
        int retcode = super.renamePairedData(s, s1, r);
        // The new name is applied only when a unit-hydrograph data set is renamed and the old name
        // matches this transform's name under the name comparator.
        if(r.equals(PairedDataType.UNIT_HYDROGRAPH) && DataSettings.getNameComparator().equals(s, getName()))
        {
            setName(s1);
            retcode++;
        }
        return retcode;
    }

    @Override
    public int removePairedData(String s, PairedDataType r)
    {
        int retcode = super.removePairedData(s, r);
        if(r.equals(PairedDataType.UNIT_HYDROGRAPH) && DataSettings.getNameComparator().equals(s, getName()))
        {
            // Removing the referenced data set clears the name, which also releases the listener.
            setName("");
            retcode++;
        }
        return retcode;
    }


    @Override
    protected void applyElement(ModelParameter m)
    {
        super.updateElement(m);
    }

    @Override
    public ParameterValue getElementParameters(ModelParameter m)
    {
        return new ParameterValue();
    }

    @Override
    public int applyElementValue(ModelParameter m, HecDouble h)
    {
        return 0;
    }

    @Override
    public List getParameterList()
    {
        return new ArrayList();
    }

    @Override
    public List getOutputSeries()
    {
        return new ArrayList();
    }

    protected String name;
    protected ParameterValue interval;
    protected HecDoubleArray ordinates;
    protected int units;
    private TimePatternListener patternListener;
}
