/*
 * Builds a comparison node of a condition: test evaluates both expressions and compares the two
 * numbers with the stored operator. canonical maps word and alternate spellings to one symbol, so
 * "GE", "ge" and ">=" all store ">=", and toString prints that symbol.
 */
package hec.hecmath.computation;

/**
 * Compares the values of two expressions: "<", "<=", "==" ("="), "!=" ("<>"), ">", ">=", or the
 * word forms "lt", "le", "eq", "ne", "gt", "ge". A comparison with an undefined value holds
 * only for "!=".
 */
public class ValueTest implements Testable
{
	private static final double UNDEFINED = -3.4028234663852886E38;

	private final String _op;
	private final VariableSet _variables;
	private final MathExpression _a;
	private final MathExpression _b;

	public ValueTest(String op, VariableSet variables, MathExpression b) throws ComputationException
	{
		// A comparison always needs two expressions, so this one-value form never builds an
		// object.
		throw new ComputationException("ValueTest " + op + " needs two values");
	}

	public ValueTest(String op, VariableSet variables, MathExpression a, MathExpression b) throws ComputationException
	{
		if (!isValueTest(op)) {
			throw new ComputationException("Unexpected ValueTest operator: " + op);
		}
		_op = canonical(op);
		_variables = variables;
		_a = a;
		_b = b;
	}

	private static String canonical(String op)
	{
		String o = op.toLowerCase();
		if (o.equals("lt")) return "<";
		if (o.equals("le")) return "<=";
		if (o.equals("eq") || o.equals("=")) return "==";
		if (o.equals("ne") || o.equals("<>")) return "!=";
		if (o.equals("gt")) return ">";
		if (o.equals("ge")) return ">=";
		return o;
	}

	public static boolean isValueTest(String op)
	{
		if (op == null) {
			return false;
		}
		String o = canonical(op);
		return o.equals("<") || o.equals("<=") || o.equals("==") || o.equals("!=") || o.equals(">") || o.equals(">=");
	}

	public static int arity(String op)
	{
		return 2;
	}

	/** Comparisons bind tighter than the logic tests. */
	public static int precedence(String op)
	{
		return 5;
	}

	public boolean test() throws ComputationException
	{
		double a = _a.evaluate();
		double b = _b.evaluate();
		// With an undefined side only "!=" can hold, and only when the sides differ: 5 !=
		// undefined is true, while 5 < undefined and undefined == undefined are false.
		if (a == UNDEFINED || b == UNDEFINED) {
			return _op.equals("!=") && a != b;
		}
		switch (_op) {
			case "<": return a < b;
			case "<=": return a <= b;
			case "==": return a == b;
			case "!=": return a != b;
			case ">": return a > b;
			// Only ">=" is left here, since the constructor admits only the six symbols.
			default: return a >= b;
		}
	}

	public String toString()
	{
		return _a + " " + _op + " " + _b;
	}
}
