/*
 * Table lookups for curves given as x-y arrays: Akima slope computation and cubic evaluation, and
 * piecewise linear interpolation of one or many points. Results come back through out-parameters:
 * a doubleContainer or an array for values, a StringBuffer that collects error text, and
 * status[0], set from Util.jniEncodeErrorCode. For Akima lookups, computeAkimaCoefficients must
 * first fill coeff from the same x and y, and akimaInterpolate then reads it. interpolateArray,
 * interpolateSingle and interpolateInverse all go through interpolateTable. Apart from the a and b
 * aliases, each public routine locks its own static ReentrantLock, so calls to one routine run one
 * at a time while calls to different routines can overlap.
 */
package ralmeZo;

import hec.heclib.util.doubleContainer;

import java.util.concurrent.locks.ReentrantLock;

public class Interpolation {

	private static ReentrantLock akimaInterpolateLock = new ReentrantLock();
	private static ReentrantLock akimaCoefficientsLock = new ReentrantLock();
	private static ReentrantLock tableInterpolateLock = new ReentrantLock();
	private static ReentrantLock inverseInterpolateLock = new ReentrantLock();
	private static ReentrantLock spareLock = new ReentrantLock();
	private static ReentrantLock singleValueLock = new ReentrantLock();
	private static ReentrantLock arrayInterpolateLock = new ReentrantLock();

	
	/**
	 * message and status swap places on the way to the slope routine. This lock is separate from
	 * akimaInterpolateLock, so computing coefficients and interpolating are not serialized against
	 * each other.
	 */
	public static void computeAkimaCoefficients( int ifirst, double [] x, double [] y, double [] coeff, StringBuffer message, int [] status ) {
		akimaCoefficientsLock.lock();
		try {
			jniAkimaCoefficients( ifirst, x, y, coeff, status, message );
		}
		finally {
			akimaCoefficientsLock.unlock();
		}
	}

	/**
	 * Akima slopes: coeff[i] receives the slope of the curve at x[i], formed from the slopes of
	 * the two segments on each side, so a single outlier does not make the curve overshoot.
	 */
	private static void jniAkimaCoefficients( int n, double [] x, double [] y, double [] coeff, int [] status, StringBuffer message ) {
		// Resets status so that a successful call reports zero even if the caller passed in an old
		// code.
		status[0] = 0;
		// With fewer than two points there is no segment to take a slope from. coeff is left
		// untouched.
		if (n < 2) {
			message.append("Not enough x-y pairs for interpolation");
			status[0] = Util.jniEncodeErrorCode( Util.ROUTINE_AKIMA, 15, 4 );
			return;
		}
		// m[k + 2] is the slope of segment k; two extra slopes are extrapolated at each end.
		double [] m = new double[n + 3];
		// x must be strictly ascending, and repeated x values fail too. On failure, coeff keeps
		// whatever it held before.
		for (int k = 0; k < n - 1; k++) {
			if (x[k + 1] <= x[k]) {
				message.append("Independent variable is not ascending at ").append(x[k + 1]);
				status[0] = Util.jniEncodeErrorCode( Util.ROUTINE_AKIMA, 16, 4 );
				return;
			}
			// Example: x = {0, 1, 3}, y = {0, 2, 2} gives m[2] = 2 and m[3] = 0.
			m[k + 2] = (y[k + 1] - y[k]) / (x[k + 1] - x[k]);
		}
		// Two points form a straight line, so both end slopes equal the one segment slope.
		if (n == 2) {
			coeff[0] = m[2];
			coeff[1] = m[2];
			return;
		}
		// Extends the slope sequence by two segments at each end, continuing its change linearly.
		// In the example, m[1] = 4, m[0] = 6, m[4] = -2 and m[5] = -4.
		m[1] = 2.0 * m[2] - m[3];
		m[0] = 2.0 * m[1] - m[2];
		m[n + 1] = 2.0 * m[n] - m[n - 1];
		m[n + 2] = 2.0 * m[n + 1] - m[n];
		// coeff[i] blends the segment slopes just left (m[i+1]) and right (m[i+2]) of x[i]. Each
		// side is weighted by how much the slopes on the opposite side differ. In the example, i =
		// 1 gives w1 = w2 = 2 and coeff[1] = (2*2 + 2*0)/4 = 1, and i = 2 gives coeff[2] = -1.
		for (int i = 0; i < n; i++) {
			double w1 = Math.abs(m[i + 3] - m[i + 2]);
			double w2 = Math.abs(m[i + 1] - m[i]);
			// Both weights are zero when each pair of neighbouring slopes is equal. The plain
			// average is used then, to avoid dividing zero by zero.
			if (w1 + w2 == 0.0)
				coeff[i] = 0.5 * (m[i + 1] + m[i + 2]);
			else
				coeff[i] = (w1 * m[i + 1] + w2 * m[i + 2]) / (w1 + w2);
		}
	}
	
	public static void akimaInterpolate ( int nxy, double [] x, double [] y, double [] coeff, double xi, doubleContainer yi, StringBuffer message, int [] status ) {

		akimaInterpolateLock.lock();
		try {
			//
			// The routine takes array arguments, so make a single element array out of the container objects.
			//
			double [] my_yi = new double[1];
			jniAkimaInterpolate( nxy, x, y, coeff, xi, my_yi, status, message );
			// Copied back even when the routine failed, so yi then holds the failure value.
			yi.value = my_yi[0];
		}
		finally {
			akimaInterpolateLock.unlock();
			}
		}

	/**
	 * Evaluates the Akima curve at xi with the cubic that matches the values and slopes at the
	 * ends of its interval. A point outside the table fails with error 11 or 12.
	 */
	private static void jniAkimaInterpolate ( int nxy, double [] x, double [] y, double [] coeff, double xi, double [] yi, int [] status, StringBuffer message ) {
		status[0] = 0;
		if (nxy < 2) {
			// -3.4028234663852886E38 is the value written to every output when a lookup fails.
			yi[0] = -3.4028234663852886E38;
			message.append("Not enough x-y pairs for interpolation");
			status[0] = Util.jniEncodeErrorCode( Util.ROUTINE_AKIMA, 15, 4 );
			return;
		}
		// The end points themselves are accepted; only values strictly outside [x[0], x[nxy-1]]
		// fail.
		if (xi < x[0] || xi > x[nxy - 1]) {
			yi[0] = -3.4028234663852886E38;
			message.append("Independent variable, ").append(xi);
			message.append(xi < x[0] ? ", is below minimum table value, " : ", is above maximum table value, ");
			message.append(xi < x[0] ? x[0] : x[nxy - 1]);
			status[0] = Util.jniEncodeErrorCode( Util.ROUTINE_AKIMA, xi < x[0] ? 11 : 12, 4 );
			return;
		}
		// Linear scan for the first interval whose right end is at or beyond xi, capped at nxy-2
		// so that i+1 stays in range. Example: with x = {0, 1, 3} and xi = 2, the scan stops at i
		// = 1.
		int i = 0;
		while (i < nxy - 2 && xi > x[i + 1])
			i++;
		// Divides by h without checking it. This relies on the strictly ascending x that
		// computeAkimaCoefficients enforces.
		double h = x[i + 1] - x[i];
		double t = (xi - x[i]) / h;
		double t2 = t * t;
		double t3 = t2 * t;
		// Cubic Hermite form: t = 0 gives y[i] and t = 1 gives y[i+1], with end slopes taken from
		// coeff. In the example, h = 2 and t = 0.5 give 0.5*2 + 0.125*2*1 + 0.5*2 - 0.125*2*(-1) =
		// 2.5.
		yi[0] = (2 * t3 - 3 * t2 + 1) * y[i] + (t3 - 2 * t2 + t) * h * coeff[i]
			+ (-2 * t3 + 3 * t2) * y[i + 1] + (t3 - t2) * h * coeff[i + 1];
	}

	/**
	 * The a overloads are told apart only by their parameter lists. This one forwards to
	 * computeAkimaCoefficients.
	 */
	public static void a( int n, double [] x, double [] y, double [] coeff, StringBuffer message, int [] status ) {
		computeAkimaCoefficients( n, x, y, coeff, message, status );
	}

	public static void a( int nxy, double [] x, double [] y, double [] coeff, double xi, doubleContainer yi, StringBuffer message, int [] status ) {
		akimaInterpolate( nxy, x, y, coeff, xi, yi, message, status );
	}

	public static void a( int nxy, double [] x, double [] y, int nxyi, double [] xi, double [] yi, StringBuffer message, int [] status ) {
		interpolateArray( nxy, x, y, nxyi, xi, yi, message, status );
	}

	public static void a( int nxy, double [] x, double [] y, double xi, doubleContainer yi, StringBuffer message, int [] status ) {
		interpolateSingle( nxy, x, y, xi, yi, message, status );
	}

	/**
	 * Forwards to interpolateInverse, which runs the table lookup with flag true.
	 */
	public static void b( int nxy, double [] x, double [] y, double xi, doubleContainer yi, StringBuffer message, int [] status ) {
		interpolateInverse( nxy, x, y, xi, yi, message, status );
	}
	
	/**
	 * flag false means points outside the table are errors 11 or 12 rather than extrapolated.
	 */
	public static void interpolateArray( int nxy, double [] x, double [] y, int nxyi, double [] xi, double [] yi, StringBuffer message, int [] status ) {
		arrayInterpolateLock.lock();
		try {
			interpolateTable( nxy, x, y, nxyi, xi, yi, false, message, status );
		}
		finally {
			arrayInterpolateLock.unlock();
		}
	}
	
	public static void interpolateSingle( int nxy, double [] x, double [] y, double xi, doubleContainer yi, StringBuffer message, int [] status ) {
		singleValueLock.lock();
		try {
			double [] xarray = new double[1];
			double [] yarray = new double[1];
			xarray[0] = xi;
			interpolateTable( nxy, x, y, 1, xarray, yarray, false, message, status );
			// Copied back even on error, so yi then holds the failure value.
			yi.value = yarray[0];
		}
		finally {
			singleValueLock.unlock();
		}
	}
	
	public static void interpolateInverse( int nxy, double [] x, double [] y, double xi, doubleContainer yi, StringBuffer message, int [] status ) {
		inverseInterpolateLock.lock();
		try {
			double [] xarray = new double[1];
			double [] yarray = new double[1];
			xarray[0] = xi;
			// flag true extrapolates points beyond either end along the first or last segment
			// instead of reporting out-of-range errors.
			interpolateTable( nxy, x, y, 1, xarray, yarray, true, message, status );
			yi.value = yarray[0];
		}
		finally {
			inverseInterpolateLock.unlock();
		}
	}
	
	/**
	 * Treats x as ascending and finds, for each xi[j], the interval x[i]..x[i+1] that holds it. i
	 * carries over between points, so ascending xi values need only short steps. The first error
	 * stops the whole run, and later yi entries keep their old contents.
	 */
	public static void interpolateTable( int nxy, double [] x, double [] y, int nxyi, double [] xi, double [] yi, boolean flag, StringBuffer message, int [] status ) {
		tableInterpolateLock.lock();
		try {
			int errval = 0;
			int errtyp = 0;
			int imax = nxy;
			// The search for the first point starts mid-table. Example: nxy = 9 starts at i = 4,
			// and imax is the upper bound for bisection.
			int i = (imax - 1) / 2;
			if (nxyi >= 1) {
				for (int j = 0; j < nxyi; j++) {
					// An input equal to the failure value passes through unchanged and raises no
					// error.
					if (xi[j] == -3.4028234663852886E38) {
						yi[j] = -3.4028234663852886E38;
						} else {
							if (nxy < 1) {
								yi[j] = -3.4028234663852886E38;
								errval = 15;
								errtyp = 4;
								message.append("Not enough x-y pairs for interpolation");
								break;
							} else if (nxy == 1) {
								if (xi[j] == x[0]) {
									yi[j] = y[0];
									}
								else {
									yi[j] = -3.4028234663852886E38;
									errval = 15;
									errtyp = 4;
									message.append("Not enough x-y pairs for interpolation");
									break;
									}
								} 
							else {
								// The first value is located by bisection, later values by stepping from the last interval.
								for (;;) {
									if (xi[j] < x[i + 1]) {
										if (xi[j] < x[i]) {
											if (i > 0) {
												// Only the first point bisects downward. Later
												// points step back one interval at a time from where
												// the previous point ended.
												if (j == 0) {
													imax = i;
													i /= 2;
												}
												else {
													i--;
													}
												continue;
												}
											// Reached only with i = 0, so extrapolation uses the
											// first segment.
											if (flag) {
												yi[j] = linearInterpolate(x[0], y[0], x[1], y[1], xi[j]);
												if (yi[j] == -3.4028234663852886E38) {
													errval = 13;
													errtyp = 4;
													message.append("Independent variable, ").append(xi[j]);
													message.append(", has two dependent values: ").append(y[0]);
													message.append(" and ").append(y[1]);
													break;
													}
											}
											else {
												yi[j] = -3.4028234663852886E38;
												errval = 11;
												errtyp = 4;
												message.append("Independent variable, ");
												message.append(xi[j]);
												message.append(", is below minimum table value, ");
												message.append(x[0]);
											}
											break;
										}
										// An exact hit on a table x returns its y directly.
										if (xi[j] == x[i]) {
											yi[j] = y[i];
										} else {
											yi[j] = linearInterpolate(x[i], y[i], x[(i + 1)], y[(i + 1)], xi[j]);
											// linearInterpolate returns the failure value only
											// when x[i] equals x[i+1] and the two y values differ.
											if (yi[j] == -3.4028234663852886E38) {
												errval = 13;
												errtyp = 4;
												message.append("Independent variable, ").append(xi[j]);
												message.append(", has two dependent values: ").append(y[i]).append(" and ").append(y[(i + 1)]);
												break;
												}
										}
									}
									else {
										if (xi[j] == x[(i + 1)]) {
											// A zero-width interval whose x equals xi is reported
											// as error 13.
											if (x[i] == x[(i + 1)]) {
												yi[j] = -3.4028234663852886E38;
												errval = 13;
												errtyp = 4;
												message.append("Independent variable, ").append(xi[j]);
												message.append(", has two dependent values: ").append(y[i]).append(" and ").append(y[(i + 1)]);
												break;
											}
											yi[j] = y[(i + 1)];
										}
										else {
											// Moves right while an interval remains. For the first
											// point, half the distance to imax: with x = 0..8, nxy
											// = 9 and xi = 6.5, i goes from 4 to 6, and the result
											// is 6.5.
											if (i + 1 < nxy - 1) {
												if (j == 0) {
													i += (imax - i) / 2;
												}
												else {
													i++;
													}
												continue;
												}
											if (flag) {
												// Extrapolation always uses the last segment,
												// whatever i was.
												i = nxy - 2;
												yi[j] = linearInterpolate(x[i], y[i], x[(i + 1)], y[(i + 1)], xi[j]);
  											if (yi[j] == -3.4028234663852886E38) {
  												errval = 13;
  												errtyp = 4;
  												message.append("Independent variable, ").append(xi[j]);
  												message.append(", has two dependent values: ").append(y[i]).append(" and ").append(y[(i + 1)]);
  												break;
  												}
											}
											else {
												yi[j] = -3.4028234663852886E38;
												errval = 12;
												errtyp = 4;
												message.append("Independent variable, ");
												message.append(xi[j]);
												message.append(", is above maximum table value, ");
												message.append(x[(nxy - 1)]);
												}
											break; } }
									break; }
								// Any error ends the loop over the remaining xi.
								if (errval != 0) {
									break;
								}
							}
							continue; } }
				}
			else {
				// nxyi below 1 is error 14. The failure value is written only if yi has room for
				// it.
				if (yi.length > 0)
					yi[0] = -3.4028234663852886E38;
				errval = 14;
				errtyp = 4;
				message.append("No independent variable for interpolation");
			}
			// Encoded on success too, so status[0] always reflects this call with errval 0 when
			// nothing failed.
			status[0] = Util.jniEncodeErrorCode( 25, errval, errtyp );
			return;
		}
		finally {
			tableInterpolateLock.unlock();
		}
	}

	/**
	 * Line through the two points, anchored at (x2, y2). Example: (0, 0) and (2, 4) at xval = 1
	 * gives (1-2)*4/2 + 4 = 2. Equal x values return y1 only when the y values also match;
	 * otherwise they return the failure value.
	 */
	private static double linearInterpolate(double x1, double y1, double x2, double y2, double xval) {
		double result;
		if (x1 != x2) {
			result = (xval - x2) * (y2 - y1) / (x2 - x1) + y2;
		}
		else {
			if (y1 == y2)
				result = y1;
			else
				result = -3.4028234663852886E38; 
		}
		return result;		
	}
	
}
