/*
 * Lists the operators an expression may use, each with its operand count, a precedence level and
 * the names it is written by. The constructor takes the first name as the operator's name and puts
 * any further names into an alias array. An arity of -1 marks the aggregate operators, which take
 * any number of operands.
 */
package hec.hecmath.computation;

public enum MathOperator
{
	// -- operators, nullary --
	E(0, Precedence.FUNCTION, "e"),
	PI(0, Precedence.FUNCTION, "pi"),

	// -- operators, binary --
	ADDITION(2, Precedence.ADDITIVE, "+"),
	SUBTRACTION(2, Precedence.ADDITIVE, "-"),
	MULTIPLICATION(2, Precedence.MULTIPLICATIVE, "*"),
	DIVISION(2, Precedence.MULTIPLICATIVE, "/"),
	INTEGER_DIVISION(2, Precedence.MULTIPLICATIVE, "//"),
	MODULO(2, Precedence.MULTIPLICATIVE, "%"),
	/**
	 * Written as "**" or "^"; "^" is kept as the alias.
	 */
	EXPONENTIATION(2, Precedence.EXPONENTIATION, "**", "^"),

	// -- operators, unary --
	ABS(1, Precedence.FUNCTION, "abs"),
	NEG(1, Precedence.FUNCTION, "neg", "+/-"),
	INV(1, Precedence.FUNCTION, "inv"),
	SIGN(1, Precedence.FUNCTION, "sign"),
	SQRT(1, Precedence.FUNCTION, "sqrt"),
	EXP(1, Precedence.FUNCTION, "exp"),
	LOG(1, Precedence.FUNCTION, "log", "logn", "ln"),
	LOG10(1, Precedence.FUNCTION, "log10"),
	SIN(1, Precedence.FUNCTION, "sin"),
	COS(1, Precedence.FUNCTION, "cos"),
	TAN(1, Precedence.FUNCTION, "tan"),
	ASIN(1, Precedence.FUNCTION, "asin"),
	ACOS(1, Precedence.FUNCTION, "acos"),
	ATAN(1, Precedence.FUNCTION, "atan"),
	FLOOR(1, Precedence.FUNCTION, "floor"),
	CEIL(1, Precedence.FUNCTION, "ceil"),
	ROUND(1, Precedence.FUNCTION, "round"),
	TRUNC(1, Precedence.FUNCTION, "trunc"),

	// -- operators, binary --
	FMOD(2, Precedence.FUNCTION, "fmod"),

	// -- aggregate operators, variable arity (-1) --
	COUNT(-1, Precedence.FUNCTION, "count"),
	SUM(-1, Precedence.FUNCTION, "sum"),
	PROD(-1, Precedence.FUNCTION, "prod"),
	MIN(-1, Precedence.FUNCTION, "min"),
	MAX(-1, Precedence.FUNCTION, "max"),
	MEAN(-1, Precedence.FUNCTION, "mean", "avg"),
	GMEAN(-1, Precedence.FUNCTION, "gmean"),
	HMEAN(-1, Precedence.FUNCTION, "hmean"),
	RMS(-1, Precedence.FUNCTION, "rms", "qmean"),
	VAR(-1, Precedence.FUNCTION, "var"),
	STDEV(-1, Precedence.FUNCTION, "stdev"),
	SKEW(-1, Precedence.FUNCTION, "skew"),
	MED(-1, Precedence.FUNCTION, "med", "p50"),
	P1(-1, Precedence.FUNCTION, "p1"),
	P2(-1, Precedence.FUNCTION, "p2"),
	P5(-1, Precedence.FUNCTION, "p5"),
	P10(-1, Precedence.FUNCTION, "p10"),
	P20(-1, Precedence.FUNCTION, "p20"),
	P25(-1, Precedence.FUNCTION, "p25"),
	P75(-1, Precedence.FUNCTION, "p75"),
	P80(-1, Precedence.FUNCTION, "p80"),
	P90(-1, Precedence.FUNCTION, "p90"),
	P95(-1, Precedence.FUNCTION, "p95"),
	P98(-1, Precedence.FUNCTION, "p98"),
	P99(-1, Precedence.FUNCTION, "p99");

	private int arity;
	private int precedence;
	private String name;
	/**
	 * Stays null unless the constructor is given more than one name, so callers of aliases() must
	 * handle null.
	 */
	private String[] aliases = null;

	MathOperator(int arity, Precedence precedence, String... names)
	{
		this.arity = arity;
		// Keeps only the int that the Precedence value gives, so precedences are compared as plain
		// numbers.
		this.precedence = precedence.precedence();
		// The first name given is the primary name; at least one name is needed, or this throws
		// ArrayIndexOutOfBoundsException.
		this.name = names[0];
		if (names.length > 1)
		{
			aliases = new String[names.length - 1];
			// Copies the names from index 1 on; for LOG ("log", "logn", "ln") the aliases become
			// {"logn", "ln"}.
			System.arraycopy(names, 1, aliases, 0, aliases.length);
		}
	}

	public int arity()
	{
	    return arity;
	}

	public int precedence()
	{
		return precedence;
	}

	public String opname()
	{
		return name;
	}

	/**
	 * Returns the stored array itself, not a copy, and null for an operator with one name.
	 */
	public String[] aliases()
	{
		return aliases;
	}
}
