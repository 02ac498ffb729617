package hec2.gfa.model;

/**
 * Holds the input of a volume-duration analysis: the values every analysis input shares.
 */
public class DurationAnalysisInput extends AnalysisInput
{
	private static final long serialVersionUID = 1L;

	public DurationAnalysisInput()
	{
	}

	DurationAnalysisInput(DurationAnalysisInput input)
	{
		super(input);
	}
}
