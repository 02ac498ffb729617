package hms.model.project.compute;

import java.util.Comparator;

/**
 * @see AnalysisType
 */
public class AnalysisComparator
    implements Comparator
{

	public AnalysisComparator()
	{
	}

	public int compareAnalyses(Analysis a, Analysis b)
	{
		// Analyses of different types give -2 or 2, ordered by their type's text form; same-type
		// pairs are ordered by name.
		int compResult = -2;
		AnalysisType t1 = a.getAnalysisType();
		AnalysisType t2 = b.getAnalysisType();
		if (t1.equals(t2))
		{
			compResult = a.compareTo(b);
		}
		else
		{
			compResult = (t1.toString().compareTo(t2.toString()) > 0) ? 2 : -2;
		}
		return compResult;
	}

	/**
	* Compare two analyses of the same type by name; -2 or 2 if their types differ.
	*/
	@Override
	public int compare(Object o1, Object o2)
	{
		Analysis a = (Analysis)o1;
		Analysis b = (Analysis)o2;
		int retval = compareAnalyses(a, b);
		return retval;
	}

}
