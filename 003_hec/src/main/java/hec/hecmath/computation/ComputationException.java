package hec.hecmath.computation;

/**
 * An expression or condition that cannot be read or evaluated.
 */
public class ComputationException extends Exception
{
	public ComputationException(String message)
	{
		super(message);
	}
}
