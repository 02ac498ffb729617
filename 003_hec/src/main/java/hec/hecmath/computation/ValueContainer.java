/*
 * Holds either a double or a TimeSeriesContainer, tracked by two flags that the setters flip
 * together so that at most one is true. The typed getters throw ComputationException when asked
 * for the kind not held, so callers check isDouble or isTimeSeriesContainer first. Each accessor
 * is synchronized, so a reader never sees the flags and the payload half-switched.
 */
package hec.hecmath.computation;

import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Vector;

public class ValueContainer
{
    protected boolean containsDouble=false;
    protected boolean containsTimeSeriesContainer=false;
    /**
     * Starts at the same marker that Value.normalize returns for NaN or infinite input.
     */
    protected double value = -3.4028234663852886E38;
    protected TimeSeriesContainer tsc=null;

    /**
     * Wraps each argument in order: Integers and numeric strings become double containers, and any
     * other type throws. For example, array(1, "2.5") gives two containers holding 1.0 and 2.5.
     */
    static public ValueContainer[] array(final Object ... arg) throws ComputationException
    {
        final List<ValueContainer> list=new Vector<ValueContainer>();
        for(Object o:arg)
        {
            if(o instanceof TimeSeriesContainer)
            {
                list.add(new ValueContainer((TimeSeriesContainer) o));
            }else if(o instanceof Double)
            {
                list.add(new ValueContainer(((Double) o).doubleValue()));
            }else if(o instanceof Integer)
            {
                list.add(new ValueContainer(((Integer) o).doubleValue()));
            }else if(o instanceof String)
            {
                list.add(new ValueContainer(Double.parseDouble((String) o)));
            }else
            {
                throw new ComputationException("Cannot instantiate a ValueContainer from type "+o.getClass().getName());
            }
        }
        final ValueContainer[] array=new ValueContainer[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * Holds neither kind, so both getters throw until a setter runs.
     */
    public ValueContainer()
    {
    }

    public ValueContainer(double value) throws ComputationException
    {
        setValue(value);
    }

    public ValueContainer(TimeSeriesContainer tsc) throws ComputationException
    {
        setTimeSeriesContainer(tsc);
    }

    public synchronized double getValue() throws ComputationException
    {
        if(!containsDouble){throw new ComputationException("ValueContainer does not contain a double value.");}
        return value;
    }

    public synchronized TimeSeriesContainer getTimeSeriesContainer() throws ComputationException
    {
        if(!containsTimeSeriesContainer){throw new ComputationException("ValueContainer does not contain a TimeSeriesContainer.");}
        return tsc;
    }

    public synchronized void setValue(double d)
    {
        value=d;
        tsc=null;
        containsTimeSeriesContainer=false;
        containsDouble=true;
    }

    public synchronized void setTimeSeriesContainer(final TimeSeriesContainer container)
    {
        // Resets to the marker so that a stale number does not survive the switch.
        value=-3.4028234663852886E38;
        tsc=container;
        containsTimeSeriesContainer=true;
        containsDouble=false;
    }

    public synchronized boolean isDouble()
    {
        return containsDouble;
    }

    public synchronized boolean isTimeSeriesContainer()
    {
        return containsTimeSeriesContainer;
    }
}
