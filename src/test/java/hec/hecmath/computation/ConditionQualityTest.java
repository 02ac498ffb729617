/*
 * Checks that conditions parse and evaluate quality tests, calls with any number of arguments, and
 * a unary minus before a group or a call, against a set of named variables. A malformed condition
 * is refused when it is built.
 */
package hec.hecmath.computation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConditionQualityTest
{
	@Test
	void qualityTestsReadTheFlagsOfAVariable() throws Exception
	{
		VariableSet vars = new VariableSet();
		vars.addVariable(new Variable("$1", 5.0, 16));
		vars.addVariable(new Variable("$2", 5.0, 2));
		// Variables carry a quality flag as a third argument: 16 for $1 passes r?, while 2 for $2
		// passes neither r? nor m?.
		assertTrue(new Condition("r?($1) and $1 > 4", vars).test());
		assertFalse(new Condition("r?($2) or m?($2)", vars).test());
		// r? is a function of one variable, so placing it between two operands fails at
		// construction.
		assertThrows(ComputationException.class, () -> new Condition("$1 r? $2", vars));
	}

	@Test
	void variableArityCallsTakeWholeArguments() throws Exception
	{
		VariableSet vars = new VariableSet();
		vars.addVariable(new Variable("$1", 5.0));
		// $1 + 1 is one whole argument, so max(6, 0) is 6.
		assertTrue(new Condition("max($1 + 1, 0) > 5", vars).test());
		assertTrue(new Condition("max(min($1, 9), 2) == 5", vars).test());
	}

	@Test
	void aMinusNegatesAGroupOrACall() throws Exception
	{
		VariableSet vars = new VariableSet();
		vars.addVariable(new Variable("$1", 5.0));
		// -(5 − 1) is −4, and times 2 that is −8; below, −sqrt(4) is −2, and plus 1 that is −1.
		assertTrue(new Condition("2 * -($1 - 1) == -8", vars).test());
		assertTrue(new Condition("1 + -sqrt($1 - 1) == -1", vars).test());
	}
}
