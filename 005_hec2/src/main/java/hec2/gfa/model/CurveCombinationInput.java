package hec2.gfa.model;

/**
 * Holds the input of an analysis that combines frequency curves: the values every analysis input shares.
 */
public class CurveCombinationInput extends AnalysisInput
{
	private static final long serialVersionUID = 1L;

	public CurveCombinationInput()
	{
	}

	CurveCombinationInput(CurveCombinationInput input)
	{
		super(input);
	}
}
