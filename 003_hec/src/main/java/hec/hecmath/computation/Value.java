package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Set;

/**
 * A numeric operand holding one double. Each accepted assignment notifies the registered
 * listeners. The instance flags are copied from the static defaults only at construction.
 */
public class Value
    implements Evaluable, Setable, Updatable
{
    // Refer to the Java Regex Package java.util.regex for an explanation of the
    // notation used below.
    static public final String valuePattern="[-+]?\\d+(\\.\\d+)?(\\s*([eE]\\s*[-+]?\\s*\\d+(\\.\\d+)?))?";
    /**
     * Same grammar as valuePattern, minus the leading sign. Both patterns allow whitespace around
     * the exponent: "-12.5 e+3" matches valuePattern, while ".5" and "12." match neither.
     */
    static public final String valuePatternWithoutSign="\\d+(\\.\\d+)?(\\s*([eE]\\s*[-+]?\\s*\\d+(\\.\\d+)?))?";

    
    // static default values
    /**
     * This is used as a default value for instances created after this field is set.
     * Each instances field is initialized with this default value, but can be set
     * for each instance with {ref setTolerateUndefined()}.
     */
    static protected boolean tolerateUndefinedByDefault=false;
    /**
     * This is used as a default value for instances created after this field is set.
     * Each instances field is initialized with this default value, but can be set
     * for each instance with {ref setExceptionOnUndefined()}.
     */
    static protected boolean exceptionOnUndefinedByDefault=false;
    /**
     * This is used as a default value for instances created after this field is set.
     * Each instances field is initialized with this default value, but can be set
     * for each instance with {ref setAllowDenormal()}.
     */
    static protected boolean allowDenormalByDefault=true;

    protected Set<UpdatableListener> listeners=null;
    
    protected double value;
    // instance values
    protected boolean tolerateUndefined=false;
    protected boolean exceptionOnUndefined=false;
    /**
     * The constructor overwrites this with allowDenormalByDefault, which starts true.
     */
    protected boolean allowDenormal=false;

    /**
     * @return the 'tolerateUndefinedByDefault' field used by this class.
     */
    static public boolean getTolerateUndefinedByDefault(){return tolerateUndefinedByDefault;}

    /**
     * @param tolerateUndefined a boolean to set the 'tolerateUndefinedByDefault' field used by this class.
     */
    static public void setTolerateUndefinedByDefault(boolean tolerateUndefined)
    {
        tolerateUndefinedByDefault=tolerateUndefined;
    }

    /**
     * @return the 'exceptionOnUndefinedByDefault' field used by this class.
     */
    static public boolean getExceptionOnUndefinedByDefault(){return exceptionOnUndefinedByDefault;}

    /**
     * @param exceptionOnUndefined a boolean to set the 'exceptionOnUndefinedByDefault' field used by this class.
     */
    static public void setExceptionOnUndefinedByDefault(boolean exceptionOnUndefined)
    {
        exceptionOnUndefinedByDefault=exceptionOnUndefined;
    }

    /**
     * @return the 'allowDenormalByDefault' field used by this class.
     */
    static public boolean getAllowDenormalByDefault(){return allowDenormalByDefault;}

    /**
     * @param allowDenormal a boolean to set the 'allowDenormalByDefault' field used by this class.
     */
    static public void setAllowDenormalByDefault(boolean allowDenormal)
    {
        allowDenormalByDefault=allowDenormal;
    }

    /**
     * Maps NaN and both infinities to the value this class treats as undefined, and negative zero
     * to 0.0. All other inputs pass through unchanged.
     */
    static public double normalize(double x)
    {
        if(Double.isNaN(x) || Double.isInfinite(x)){return -3.4028234663852886E38;}
        if(x==-0.0){return 0.0;}
        return x;
    }

    /** Test a <code>String</code> against this class's value pattern.
     *  @return <code>true</code> if the <code>String</code> matches the pattern.
     */
    static public boolean isValue(final String s){
        // The whole string must match, so surrounding spaces fail. A null argument throws
        // NullPointerException.
        return s.matches(valuePattern);
    }

    /**
     * Constructs a <code>Value</code>.
     * Sets the <code>value</code> equal to <code>0.0</code>
     * and tolerant and exception behaviors to their defaults.
     */
    public Value()
    {
        // Later changes to the static defaults affect only instances created afterwards.
        this.tolerateUndefined=tolerateUndefinedByDefault;
        this.exceptionOnUndefined=exceptionOnUndefinedByDefault;
        this.allowDenormal=allowDenormalByDefault;
    }

    /**
     * Constructs a <code>Value</code>.
     * Sets the <code>value</code>
     * and tolerant and exception behaviors to defaults.
     * @param value a double to set default value of this instance.
     * @throws hec.hecmath.computation.ComputationException if thrown by <code>setValue()</code>.
     */
    public Value(double value) throws ComputationException
    {
        // Flags must be set before setValue, which reads allowDenormal and exceptionOnUndefined.
        this();
        this.setValue(value);
    }
    
    /**
     * Constructs a <code>Value</code>.
     * Calls the default constructor, then
     * calls <code>setValue()</code>
     * @param value an int to set default value of this instance.
     * @throws hec.hecmath.computation.ComputationException if thrown by <code>setValue()</code>.
     */
    public Value(int value) throws ComputationException
    {
        this();
        this.setValue(value);
    }

    public Value(Double value) throws ComputationException
    {
        this();
        this.setValue(value);
    }

    public Value(Integer value) throws ComputationException
    {
        this();
        this.setValue(value);
    }

    public Value(String value) throws ComputationException
    {
        this();
        this.setValue(value);
    }

    @Override
    public void setValue(double d) throws ComputationException
    {
        // With allowDenormal true, NaN and infinities are stored as given and never reach the
        // undefined check.
        d=allowDenormal ? d : normalize(d);
        this.value = d;
        // The value is already stored here, so a throw leaves it assigned and skips listener
        // notification.
        if(value==-3.4028234663852886E38)
        {
            if(exceptionOnUndefined){throw new ComputationException("Value cannot be undefined.");}
        }
        notifyListeners();
    }

    @Override
    public void setValue(int i) throws ComputationException
    {
        setValue((double) i);
    }

    @Override
    public void setValue(Double value) throws ComputationException
    {
        if(value==null)
        {
            throw new ComputationException("Value cannot be null.");
        }
        setValue(value.doubleValue());
    }

    @Override
    public void setValue(Integer value) throws ComputationException
    {
        if(value==null)
        {
            throw new ComputationException("Value cannot be null.");
        }
        // Routed through setValue(int), which widens to double.
        setValue(value.intValue());
    }

    @Override
    public void setValue(String value) throws ComputationException
    {
        if(value==null)
        {
            throw new ComputationException("Value cannot be null.");
        }
        // Accepts anything Double.parseDouble accepts, including "NaN". Malformed text throws
        // NumberFormatException rather than ComputationException.
        setValue(Double.parseDouble(value));
    }
    
    @Override
    public double evaluate() throws ComputationException
    {
        return value;
    }
    
    public String toString()
    {
        return String.valueOf(value);
    }

    @Override
    public String toNotation(Constants.Notation notation) throws ComputationException
    {
        // Every supported notation renders the bare number identically. A null notation throws
        // NullPointerException at the switch.
        switch(notation)
        {
            case S_EXPR:
            case PREFIX:
            case POSTFIX:
            case INFIX:
                return String.valueOf(value);
            default:
                throw new ComputationException("Invalid notation:"+notation);
        }
    }

    @Override
    public void registerListener(final UpdatableListener listener)
    {
        // The set is created lazily. Registering the same listener twice keeps one entry.
        if(listeners==null){listeners=new HashSet<UpdatableListener>();}
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(final UpdatableListener listener)
    {
        // Unregistering before any registration, or removing an unknown listener, does nothing.
        if(listeners!=null){listeners.remove(listener);}
    }

    @Override
    public void notifyListeners()
    {
        if(listeners!=null)
        {
            // The set is iterated directly in unspecified order. A listener that registers or
            // unregisters during dataUpdated can cause ConcurrentModificationException.
            for(UpdatableListener listener:listeners)
            {
               listener.dataUpdated(this);
            }
        }
    }
    
    @Override
    public boolean getTolerateUndefined(){return tolerateUndefined;}

    @Override
    public boolean getExceptionOnUndefined(){return exceptionOnUndefined;}

    @Override
    public boolean getAllowDenormal(){return allowDenormal;}

    @Override
    public void setTolerateUndefined(boolean tolerate){this.tolerateUndefined=tolerate;}

    @Override
    public void setExceptionOnUndefined(boolean exception){this.exceptionOnUndefined=exception;}

    @Override
    public void setAllowDenormal(boolean allowDenormal){this.allowDenormal=allowDenormal;}
}
