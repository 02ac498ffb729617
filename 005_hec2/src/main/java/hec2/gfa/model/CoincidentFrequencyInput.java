package hec2.gfa.model;

/**
 * Holds the input of a coincident frequency analysis: the values every analysis input shares.
 */
public class CoincidentFrequencyInput extends AnalysisInput
{
	private static final long serialVersionUID = 1L;

	public CoincidentFrequencyInput()
	{
	}

	CoincidentFrequencyInput(CoincidentFrequencyInput input)
	{
		super(input);
	}
}
