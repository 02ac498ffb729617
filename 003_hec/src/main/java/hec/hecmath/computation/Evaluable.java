/*
 * Contract for an expression that yields a double, renders itself in a chosen notation, and
 * carries three settable flags for undefined values and denormal numbers.
 */
package hec.hecmath.computation;

public interface Evaluable extends Constants
{
    double evaluate() throws ComputationException;

    String toString();

    String toNotation(Constants.Notation notation) throws ComputationException;

    boolean getTolerateUndefined();

    void setTolerateUndefined(boolean tolerateUndefined);

    boolean getExceptionOnUndefined();

    void setExceptionOnUndefined(boolean exceptionOnUndefined);
    
    boolean getAllowDenormal();

    void setAllowDenormal(boolean allowDenormal);
}
