/*
 * Builds one node of a condition tree that joins one or two Testable children with a logic
 * operator and tests them on demand. canonical folds each spelling to a lowercase word, so "&&"
 * and "AND" both read as "and" in every static check and in _op.
 */
package hec.hecmath.computation;

/**
 * Joins conditions: "and" ("&&"), "or" ("||"), "xor", and "not" ("!") of one condition.
 * In a condition "or" binds loosest, then "xor", "and" and "not".
 */
public class LogicTest implements Testable
{
	private final String _op;
	private final Testable _a;
	private final Testable _b;

	public LogicTest(String op, Testable a) throws ComputationException
	{
		this(op, a, null);
	}

	public LogicTest(String op, Testable a, Testable b) throws ComputationException
	{
		// The operand count must match the operator: "not" needs b null and the others need b
		// non-null, so ("not", a, b) and ("and", a) are both rejected.
		if (!isLogicTest(op) || (arity(op) == 2) != (b != null)) {
			throw new ComputationException("Unexpected LogicTest operator: " + op);
		}
		_op = canonical(op);
		_a = a;
		_b = b;
	}

	private static String canonical(String op)
	{
		String o = op.toLowerCase();
		return o.equals("&&") ? "and" : o.equals("||") ? "or" : o.equals("!") ? "not" : o;
	}

	public static boolean isLogicTest(String op)
	{
		if (op == null) {
			return false;
		}
		String o = canonical(op);
		return o.equals("and") || o.equals("or") || o.equals("xor") || o.equals("not");
	}

	public static int arity(String op)
	{
		return canonical(op).equals("not") ? 1 : 2;
	}

	public static int precedence(String op)
	{
		String o = canonical(op);
		return o.equals("or") ? 1 : o.equals("xor") ? 2 : o.equals("and") ? 3 : 4;
	}

	public boolean test() throws ComputationException
	{
		if (_op.equals("not")) {
			return !_a.test();
		}
		if (_op.equals("and")) {
			// Java's && and || short-circuit, so b is not tested once a decides; xor, the last
			// case, always tests both children.
			return _a.test() && _b.test();
		}
		if (_op.equals("or")) {
			return _a.test() || _b.test();
		}
		return _a.test() ^ _b.test();
	}

	public String toString()
	{
		return _b == null ? _op + " (" + _a + ")" : "(" + _a + ") " + _op + " (" + _b + ")";
	}
}
