package hec.hecmath.computation;

/**
 * Implemented by conditions that evaluate to true or false when asked.
 */
public interface Testable
{    
    /**
     * Evaluates a condition.
     * 
     * @return 'true' or 'false'
     * @throws hec.hecmath.computation.ComputationException
     */
    public boolean test() throws ComputationException;

    public String toString();
}
