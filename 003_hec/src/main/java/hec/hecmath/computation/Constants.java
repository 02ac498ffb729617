package hec.hecmath.computation;

/**
 * What the parts of expressions and conditions share: the notations an expression can be
 * written in.
 */
public interface Constants
{
	/** Ways of writing an expression. */
	enum Notation
	{
		/** operator between operands: (a + b) * c */
		INFIX,
		/** operator first: * + a b c */
		PREFIX,
		/** operator last: a b + c * */
		POSTFIX,
		/** nested lists, operator first: (* (+ a b) c) */
		S_EXPR,
		ALGEBRAIC,
		FORWARD_POLISH,
		FORWARD_POLISH_PAIRED,
		REVERSE_POLISH,
		UNKNOWN
	}
}
