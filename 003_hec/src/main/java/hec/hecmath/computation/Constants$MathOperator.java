package hec.hecmath.computation;

/**
 * Each constant gives arity, binding precedence and one or more accepted spellings.
 */
public enum Constants$MathOperator
{
	// -- operators, nullary --
	E(0, Constants$Precedence.FUNCTION, "e"),
	PI(0, Constants$Precedence.FUNCTION, "pi"),

	// -- operators, binary --
	ADDITION(2, Constants$Precedence.ADDITIVE, "+"),
	SUBTRACTION(2, Constants$Precedence.ADDITIVE, "-"),
	MULTIPLICATION(2, Constants$Precedence.MULTIPLICATIVE, "*"),
	DIVISION(2, Constants$Precedence.MULTIPLICATIVE, "/"),
	INTEGER_DIVISION(2, Constants$Precedence.MULTIPLICATIVE, "//"),
	MODULO(2, Constants$Precedence.MULTIPLICATIVE, "%"),
	/**
	 * Both "**" and "^" parse as exponentiation; "**" is the canonical name.
	 */
	EXPONENTIATION(2, Constants$Precedence.EXPONENTIATION, "**", "^"),

	// -- operators, unary --
	ABS(1, Constants$Precedence.FUNCTION, "abs"),
	/**
	 * "+/-" is accepted as a spelling of the unary neg function.
	 */
	NEG(1, Constants$Precedence.FUNCTION, "neg", "+/-"),
	INV(1, Constants$Precedence.FUNCTION, "inv"),
	SIGN(1, Constants$Precedence.FUNCTION, "sign"),
	SQRT(1, Constants$Precedence.FUNCTION, "sqrt"),
	EXP(1, Constants$Precedence.FUNCTION, "exp"),
	LOG(1, Constants$Precedence.FUNCTION, "log", "logn", "ln"),
	LOG10(1, Constants$Precedence.FUNCTION, "log10"),
	SIN(1, Constants$Precedence.FUNCTION, "sin"),
	COS(1, Constants$Precedence.FUNCTION, "cos"),
	TAN(1, Constants$Precedence.FUNCTION, "tan"),
	ASIN(1, Constants$Precedence.FUNCTION, "asin"),
	ACOS(1, Constants$Precedence.FUNCTION, "acos"),
	ATAN(1, Constants$Precedence.FUNCTION, "atan"),
	FLOOR(1, Constants$Precedence.FUNCTION, "floor"),
	CEIL(1, Constants$Precedence.FUNCTION, "ceil"),
	ROUND(1, Constants$Precedence.FUNCTION, "round"),
	TRUNC(1, Constants$Precedence.FUNCTION, "trunc"),

	// -- operators, binary --
	FMOD(2, Constants$Precedence.FUNCTION, "fmod"),

	// -- aggregate operators, variable arity (-1) --
	COUNT(-1, Constants$Precedence.FUNCTION, "count"),
	SUM(-1, Constants$Precedence.FUNCTION, "sum"),
	PROD(-1, Constants$Precedence.FUNCTION, "prod"),
	MIN(-1, Constants$Precedence.FUNCTION, "min"),
	MAX(-1, Constants$Precedence.FUNCTION, "max"),
	MEAN(-1, Constants$Precedence.FUNCTION, "mean", "avg"),
	GMEAN(-1, Constants$Precedence.FUNCTION, "gmean"),
	HMEAN(-1, Constants$Precedence.FUNCTION, "hmean"),
	RMS(-1, Constants$Precedence.FUNCTION, "rms", "qmean"),
	VAR(-1, Constants$Precedence.FUNCTION, "var"),
	STDEV(-1, Constants$Precedence.FUNCTION, "stdev"),
	SKEW(-1, Constants$Precedence.FUNCTION, "skew"),
	/**
	 * "p50" is an alias of MED, so there is no P50 constant.
	 */
	MED(-1, Constants$Precedence.FUNCTION, "med", "p50"),
	P1(-1, Constants$Precedence.FUNCTION, "p1"),
	P2(-1, Constants$Precedence.FUNCTION, "p2"),
	P5(-1, Constants$Precedence.FUNCTION, "p5"),
	P10(-1, Constants$Precedence.FUNCTION, "p10"),
	P20(-1, Constants$Precedence.FUNCTION, "p20"),
	P25(-1, Constants$Precedence.FUNCTION, "p25"),
	P75(-1, Constants$Precedence.FUNCTION, "p75"),
	P80(-1, Constants$Precedence.FUNCTION, "p80"),
	P90(-1, Constants$Precedence.FUNCTION, "p90"),
	P95(-1, Constants$Precedence.FUNCTION, "p95"),
	P98(-1, Constants$Precedence.FUNCTION, "p98"),
	P99(-1, Constants$Precedence.FUNCTION, "p99");

	private int arity;
	private int precedence;
	private String name;
	/**
	 * Stays null when only one name is given, so callers of aliases() must allow for null.
	 */
	private String[] aliases = null;

	Constants$MathOperator(int arity, Constants$Precedence precedence, String... names)
	{
		this.arity = arity;
		this.precedence = precedence.precedence();
		// The first name is canonical; e.g. LOG gets opname "log" and aliases {"logn", "ln"}.
		this.name = names[0];
		if (names.length > 1)
		{
			aliases = new String[names.length - 1];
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

	public String[] aliases()
	{
		// Returns the internal array, so a caller's changes alter the aliases seen everywhere;
		// null when there are none.
		return aliases;
	}
}
