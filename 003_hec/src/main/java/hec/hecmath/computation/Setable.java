package hec.hecmath.computation;

/**
 * A value that can be set from a number or text.
 */
public interface Setable
{
	void setValue(double value) throws ComputationException;

	void setValue(int value) throws ComputationException;

	void setValue(Double value) throws ComputationException;

	void setValue(Integer value) throws ComputationException;

	void setValue(String value) throws ComputationException;
}
