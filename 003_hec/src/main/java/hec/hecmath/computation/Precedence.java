package hec.hecmath.computation;

/**
 * How tightly operators bind: a larger number binds tighter.
 */
public enum Precedence
{
	ADDITIVE(1),
	MULTIPLICATIVE(2),
	EXPONENTIATION(3),
	FUNCTION(4);

	private final int precedence;

	Precedence(int precedence)
	{
		this.precedence = precedence;
	}

	public int precedence()
	{
		return precedence;
	}
}
