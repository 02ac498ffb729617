/*
 * Evaluates one operator node of an expression tree: it evaluates each child Evaluable, filters
 * out undefined values by the node's three flags, and hands the rest to compute. Names are looked
 * up case-insensitively in a static table built from every MathOperator name and alias.
 * Fixed-arity operators read v by position, while aggregates (arity -1) fold over however many
 * values survive. toNotation renders the same tree as text in any Notation by rendering the
 * children first.
 */
package hec.hecmath.computation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * One operator of MathOperator applied to its arguments. An undefined argument
 * (-3.4028234663852886E38) makes the result undefined, is left out of aggregates when undefined
 * values are tolerated, or raises ComputationException when asked to.
 */
public class MathOperation implements Evaluable
{
	private static final double UNDEFINED = -3.4028234663852886E38;
	private static final Map<String, MathOperator> BY_NAME = new HashMap<String, MathOperator>();

	static {
		for (MathOperator op : MathOperator.values()) {
			BY_NAME.put(op.opname(), op);
			if (op.aliases() != null) {
				for (String alias : op.aliases()) {
					BY_NAME.put(alias, op);
				}
			}
		}
	}

	private final MathOperator _op;
	private final String _name;
	private final Evaluable[] _args;
	/**
	 * These defaults are read from Variable once per node, at construction; later changes to the
	 * defaults leave existing nodes alone.
	 */
	private boolean _tolerateUndefined = Variable.getTolerateUndefinedByDefault();
	private boolean _exceptionOnUndefined = Variable.getExceptionOnUndefinedByDefault();
	private boolean _allowDenormal = Variable.getAllowDenormalByDefault();

	public MathOperation(String name, Evaluable[] args) throws ComputationException
	{
		_op = operator(name);
		_name = name.toLowerCase();
		_args = args == null ? new Evaluable[0] : args;
		// Only arities of one or more are checked, so aggregates accept any count, including none;
		// e.g. "+" with three arguments is rejected.
		if (_op.arity() > 0 && _args.length != _op.arity()) {
			throw new ComputationException(arityName(name) + " operation " + name + " takes " + _op.arity()
					+ " arguments, not " + _args.length);
		}
	}

	private static MathOperator operator(String name) throws ComputationException
	{
		MathOperator op = name == null ? null : BY_NAME.get(name.toLowerCase());
		if (op == null) {
			throw new ComputationException("Unknown operation: " + name);
		}
		return op;
	}

	public static boolean isMathOperation(String name)
	{
		return name != null && BY_NAME.containsKey(name.toLowerCase());
	}

	/** The number of arguments, -1 for aggregates that take any number. */
	public static int arity(String name) throws ComputationException
	{
		return operator(name).arity();
	}

	public static int precedence(String name) throws ComputationException
	{
		return operator(name).precedence();
	}

	/** "Nullary", "Unary", "Binary" or "Variable-arity". */
	public static String arityName(String name) throws ComputationException
	{
		switch (operator(name).arity()) {
			case 0: return "Nullary";
			case 1: return "Unary";
			case 2: return "Binary";
			default: return "Variable-arity";
		}
	}

	/** Every name and alias of every operation. */
	public static Set<String> getNames()
	{
		return new TreeSet<String>(BY_NAME.keySet());
	}

	public double evaluate() throws ComputationException
	{
		double[] v = new double[_args.length];
		int n = 0;
		for (Evaluable arg : _args) {
			// A null child is skipped and is not counted, so count(a, null) is 1.
			if (arg == null) {
				continue;
			}
			double x = arg.evaluate();
			// Exception takes priority over tolerance. Tolerance only matters for aggregates: with
			// it, mean(1, undefined, 3) drops the gap and gives 2; without it, or for any
			// fixed-arity operator such as +, the whole result is undefined.
			if (x == UNDEFINED) {
				if (_exceptionOnUndefined) {
					throw new ComputationException("Undefined argument to " + _name);
				}
				if (!_tolerateUndefined || _op.arity() >= 0) {
					return UNDEFINED;
				}
				continue;
			}
			v[n++] = x;
		}
		// Trims v to the n defined values, so aggregates never see the unused zero slots.
		double r = compute(Arrays.copyOf(v, n));
		return _allowDenormal ? r : Variable.normalize(r);
	}

	private double compute(double[] v) throws ComputationException
	{
		switch (_op) {
			case E: return Math.E;
			case PI: return Math.PI;
			case ADDITION: return v[0] + v[1];
			case SUBTRACTION: return v[0] - v[1];
			case MULTIPLICATION: return v[0] * v[1];
			case DIVISION: return v[0] / v[1];
			case INTEGER_DIVISION: return Math.floor(v[0] / v[1]);
			// Floored modulo takes the sign of the divisor: -7 % 3 gives -7 - 3 * floor(-2.33) =
			// 2, while fmod below uses Java's % and gives -1.
			case MODULO: return v[0] - v[1] * Math.floor(v[0] / v[1]);
			case EXPONENTIATION: return Math.pow(v[0], v[1]);
			case ABS: return Math.abs(v[0]);
			case NEG: return -v[0];
			case INV: return 1.0 / v[0];
			case SIGN: return Math.signum(v[0]);
			case SQRT: return Math.sqrt(v[0]);
			case EXP: return Math.exp(v[0]);
			case LOG: return Math.log(v[0]);
			case LOG10: return Math.log10(v[0]);
			case SIN: return Math.sin(v[0]);
			case COS: return Math.cos(v[0]);
			case TAN: return Math.tan(v[0]);
			case ASIN: return Math.asin(v[0]);
			case ACOS: return Math.acos(v[0]);
			case ATAN: return Math.atan(v[0]);
			case FLOOR: return Math.floor(v[0]);
			case CEIL: return Math.ceil(v[0]);
			// Math.round rounds halves up, so -2.5 gives -2; the long result is widened back to
			// double.
			case ROUND: return Math.round(v[0]);
			case TRUNC: return v[0] < 0 ? Math.ceil(v[0]) : Math.floor(v[0]);
			case FMOD: return v[0] % v[1];
			// COUNT comes before the empty check, so a count of no values is 0 rather than
			// undefined.
			case COUNT: return v.length;
			default: break;
		}
		// Every other aggregate of no values, including one whose values were all dropped as
		// undefined, is undefined.
		if (v.length == 0) {
			return UNDEFINED;
		}
		double sum = 0;
		for (double x : v) {
			sum += x;
		}
		double mean = sum / v.length;
		switch (_op) {
			case SUM: return sum;
			case PROD: {
				double p = 1;
				for (double x : v) {
					p *= x;
				}
				return p;
			}
			case MIN: {
				double m = v[0];
				for (double x : v) {
					m = Math.min(m, x);
				}
				return m;
			}
			case MAX: {
				double m = v[0];
				for (double x : v) {
					m = Math.max(m, x);
				}
				return m;
			}
			case MEAN: return mean;
			case GMEAN: {
				double logs = 0;
				for (double x : v) {
					logs += Math.log(x);
				}
				return Math.exp(logs / v.length);
			}
			case HMEAN: {
				double inv = 0;
				for (double x : v) {
					inv += 1.0 / x;
				}
				return v.length / inv;
			}
			case RMS: {
				double sq = 0;
				for (double x : v) {
					sq += x * x;
				}
				return Math.sqrt(sq / v.length);
			}
			case VAR: return variance(v, mean);
			case STDEV: {
				double var = variance(v, mean);
				// One value has no sample variance, so its deviation stays undefined instead of
				// taking the square root of the undefined value.
				return var == UNDEFINED ? UNDEFINED : Math.sqrt(var);
			}
			case SKEW: {
				// Skew needs three values since the factor n / ((n - 1)(n - 2)) divides by n - 2;
				// deviations are scaled by the sample standard deviation.
				if (v.length < 3) {
					return UNDEFINED;
				}
				double s = Math.sqrt(variance(v, mean));
				double m3 = 0;
				for (double x : v) {
					m3 += Math.pow((x - mean) / s, 3);
				}
				return m3 * v.length / ((v.length - 1.0) * (v.length - 2.0));
			}
			default:
				return percentile(v, percentOf(_op));
		}
	}

	/** The sample variance (n - 1 divisor); undefined for fewer than two values. */
	private static double variance(double[] v, double mean)
	{
		if (v.length < 2) {
			return UNDEFINED;
		}
		double sq = 0;
		for (double x : v) {
			sq += (x - mean) * (x - mean);
		}
		return sq / (v.length - 1);
	}

	private static double percentOf(MathOperator op) throws ComputationException
	{
		if (op == MathOperator.MED) {
			return 50;
		}
		String n = op.opname();
		if (n.startsWith("p")) {
			// The percent is the digits after "p": "p25" gives 25.
			return Double.parseDouble(n.substring(1));
		}
		throw new ComputationException("Unknown operation: " + n);
	}

	/** The value at a percent of the sorted values, interpolating between neighbours. */
	private static double percentile(double[] v, double percent)
	{
		double[] s = v.clone();
		Arrays.sort(s);
		// Linear interpolation on positions 0 .. n-1: for {10, 20, 30, 40} and p25, pos = 0.75, lo
		// = 0, hi = 1, giving 10 + 10 * 0.75 = 17.5.
		double pos = percent / 100.0 * (s.length - 1);
		int lo = (int)Math.floor(pos);
		// hi is clamped to the last index, so a single value, or a position on the last index,
		// reads s[lo] alone.
		int hi = Math.min(lo + 1, s.length - 1);
		return s[lo] + (s[hi] - s[lo]) * (pos - lo);
	}

	public String toString()
	{
		try {
			return toNotation(Constants.Notation.INFIX);
		}
		catch (ComputationException e) {
			// A child that cannot be rendered leaves only this node's name.
			return _name;
		}
	}

	public String toNotation(Constants.Notation notation) throws ComputationException
	{
		String[] a = new String[_args.length];
		for (int i = 0; i < a.length; i++) {
			a[i] = _args[i] == null ? "" : _args[i].toNotation(notation);
		}
		// Nullary constants print as their name in every notation, e.g. "pi".
		if (_op.arity() == 0) {
			return _name;
		}
		switch (notation) {
			case INFIX:
			case ALGEBRAIC:
				// Symbol operators, binding below FUNCTION, print in parentheses between their
				// operands, "(a + b)"; fmod, though binary, prints as "fmod(a, b)".
				if (_op.arity() == 2 && _op.precedence() < Precedence.FUNCTION.precedence()) {
					return "(" + a[0] + " " + _name + " " + a[1] + ")";
				}
				return _name + "(" + Util.join(", ", a) + ")";
			case PREFIX:
			case FORWARD_POLISH:
				return _name + " " + Util.join(" ", a);
			case POSTFIX:
			case REVERSE_POLISH:
				return Util.join(" ", a) + " " + _name;
			case S_EXPR:
			case FORWARD_POLISH_PAIRED:
				return "(" + _name + " " + Util.join(" ", a) + ")";
			default:
				throw new ComputationException("Invalid notation:" + notation);
		}
	}

	public boolean getTolerateUndefined() { return _tolerateUndefined; }
	public void setTolerateUndefined(boolean tolerate) { _tolerateUndefined = tolerate; }
	public boolean getExceptionOnUndefined() { return _exceptionOnUndefined; }
	public void setExceptionOnUndefined(boolean exception) { _exceptionOnUndefined = exception; }
	public boolean getAllowDenormal() { return _allowDenormal; }
	public void setAllowDenormal(boolean allowDenormal) { _allowDenormal = allowDenormal; }
}
