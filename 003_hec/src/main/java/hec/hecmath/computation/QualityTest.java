package hec.hecmath.computation;

/**
 * Tests the data quality of a variable: "s?" screened, "o?" okay, "m?" missing, "q?" questionable,
 * "r?" rejected, each a flag of the quality value (1, 2, 4, 8 and 16). A variable without quality
 * fails the test.
 */
public class QualityTest implements Testable
{
	private static final String[] OPERATORS = { "s?", "o?", "m?", "q?", "r?" };
	private static final int[] FLAGS = { 1, 2, 4, 8, 16 };

	private final int _flag;
	private final String _op;
	private final VariableSet _variables;
	private final String _name;

	public QualityTest(String op, VariableSet variables, String name) throws ComputationException
	{
		int i = indexOf(op);
		if (i < 0) {
			throw new ComputationException("Unexpected QualityTest operator: " + op);
		}
		_op = OPERATORS[i];
		_flag = FLAGS[i];
		_variables = variables;
		_name = name;
	}

	public QualityTest(String op, VariableSet variables, String name1, String name2) throws ComputationException
	{
		throw new ComputationException("QualityTest " + op + " takes one variable");
	}

	private static int indexOf(String op)
	{
		for (int i = 0; op != null && i < OPERATORS.length; i++) {
			if (OPERATORS[i].equalsIgnoreCase(op)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean isQualityTest(String op)
	{
		return indexOf(op) >= 0;
	}

	public static int arity(String op)
	{
		return 1;
	}

	/** Quality tests bind as tightly as comparisons. */
	public static int precedence(String op)
	{
		return 5;
	}

	public boolean test() throws ComputationException
	{
		Variable v = _variables.getVariable(_name);
		return v.hasQuality() && (v.getQuality() & _flag) != 0;
	}

	public String toString()
	{
		return _op + "(" + _name + ")";
	}
}
