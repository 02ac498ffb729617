package hms.model.basin;

/**
 * Finds where a function reaches a target value. Starting from two guesses, it takes secant
 * steps; once the two points bracket the target it keeps the bracket and falls back to
 * bisection whenever a secant step would leave it.
 */
public class RootSolver {

	/** The value returned when no solution is found. */
	public static final double UNDEFINED = -3.4028234663852886E38;

	private static final int MAXIMUM_ITERATIONS = 100;

	/**
	 * @param function  The function.
	 * @param target    The value the function must reach.
	 * @param first     The first guess.
	 * @param second    The second guess; it brackets the solution with the first when the
	 *                  function is on opposite sides of the target there.
	 * @param tolerance The largest change of x accepted as converged.
	 * @return x where the function reaches the target, or UNDEFINED.
	 */
	public double solve(Function function, double target, double first, double second, double tolerance) {
		double a = first;
		double b = second;
		double fa = function.apply(a) - target;
		if (fa == 0.0)
			return a;
		if (a == b)
			b = a + Math.max(Math.abs(a) * 1.0e-3, 1.0e-3);
		double fb = function.apply(b) - target;
		if (fb == 0.0)
			return b;
		boolean bracketed = fa * fb < 0.0;
		double previous = b;
		int side = 0;
		for (int i = 0; i < MAXIMUM_ITERATIONS; i++) {
			if (Double.isNaN(fa) || Double.isNaN(fb) || fa == fb)
				return UNDEFINED;
			double x = b - fb * (b - a) / (fb - fa);
			if (bracketed && (x <= Math.min(a, b) || x >= Math.max(a, b)))
				x = 0.5 * (a + b);
			double fx = function.apply(x) - target;
			if (fx == 0.0 || Math.abs(x - previous) <= tolerance)
				return x;
			previous = x;
			if (bracketed) {
				// Keep the two points on opposite sides of the target; when the same end stays
				// twice, its value is halved (the Illinois step) so the bracket keeps shrinking.
				if (fb * fx < 0.0) {
					a = b;
					fa = fb;
					side = 0;
				} else if (side == 1) {
					fa *= 0.5;
				} else {
					side = 1;
				}
				b = x;
				fb = fx;
				if (Math.abs(b - a) <= tolerance)
					return b;
			} else {
				a = b;
				fa = fb;
				b = x;
				fb = fx;
				bracketed = fa * fb < 0.0;
			}
		}
		return UNDEFINED;
	}
}
