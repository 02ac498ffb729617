package rma.stats.model;

import cern.jet.random.Normal;

import hec.heclib.dss.HecPairedData;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

/**
 * The realized values of a Monte Carlo variate, numbered by realization
 * (1, 2, ...), with the running statistics of their mean. Tables are
 * stored in DSS as paired data: realization number against value.
 *
 * @see DoubleRandomMap
 * @see DoubleRandomSequence
 */
public abstract class DoubleRandomTable {

	/** stores the value of the realization */
	public abstract void add(int realization, double value);

	/** number of values held */
	public abstract int size();

	/** the realization numbers, ascending */
	public abstract int[] getRealizations();

	/** the values in the order of getRealizations */
	public abstract double[] getValues();

	/** removes every value */
	public abstract void clear();

	/** mean of the first n values */
	public double getMean(int n) {
		double[] v = getValues();
		n = Math.min(n, v.length);
		if (n <= 0) {
			return Double.NaN;
		}
		double sum = 0.0;
		for (int i = 0; i < n; i++) {
			sum += v[i];
		}
		return sum / n;
	}

	/** sample standard deviation of the first n values */
	public double getStdv(int n) {
		double[] v = getValues();
		n = Math.min(n, v.length);
		if (n <= 1) {
			return Double.NaN;
		}
		double mean = getMean(n);
		double ss = 0.0;
		for (int i = 0; i < n; i++) {
			ss += (v[i] - mean) * (v[i] - mean);
		}
		return Math.sqrt(ss / (n - 1));
	}

	/** the standard normal deviate of a two-sided confidence (1.96 for 0.95) */
	static double zOf(double confidence) {
		return invStdNormal(0.5 + confidence / 2.0);
	}

	private static double invStdNormal(double p) {
		Normal n = new Normal(0.0, 1.0, null);
		double lo = -10.0;
		double hi = 10.0;
		while (hi - lo > 1.0E-10) {
			double mid = (lo + hi) / 2.0;
			if (n.cdf(mid) > p) {
				hi = mid;
			} else {
				lo = mid;
			}
		}
		return (lo + hi) / 2.0;
	}

	/**
	 * Half width of the confidence interval of the mean of the first n values:
	 * z * stdv / sqrt(n).
	 */
	public double getBoundAbsErrorOfMean(int n, double confidence) {
		n = Math.min(n, size());
		return zOf(confidence) * getStdv(n) / Math.sqrt(n);
	}

	/** the absolute error bound relative to the magnitude of the mean */
	public double getBoundRelErrorOfMean(int n, double confidence) {
		return getBoundAbsErrorOfMean(n, confidence) / Math.abs(getMean(n));
	}

	public double getBoundRelErrorOfMean(double confidence) {
		return getBoundRelErrorOfMean(size(), confidence);
	}

	private double[] numbers() {
		int[] r = getRealizations();
		double[] x = new double[r.length];
		for (int i = 0; i < r.length; i++) {
			x[i] = r[i];
		}
		return x;
	}

	/** running statistic by realization: 0 mean, 1 stdv, 2 abs error, 3 rel error */
	private double[] running(int which, double confidence) {
		double[] y = new double[size()];
		for (int n = 1; n <= y.length; n++) {
			switch (which) {
				case 0:
					y[n - 1] = getMean(n);
					break;
				case 1:
					y[n - 1] = getStdv(n);
					break;
				case 2:
					y[n - 1] = getBoundAbsErrorOfMean(n, confidence);
					break;
				default:
					y[n - 1] = getBoundRelErrorOfMean(n, confidence);
					break;
			}
			if (Double.isNaN(y[n - 1]) || Double.isInfinite(y[n - 1])) {
				y[n - 1] = hec.heclib.util.Heclib.UNDEFINED_DOUBLE;
			}
		}
		return y;
	}

	private static int write(DSSIdentifier dssId, double[] x, double[][] y) {
		if (dssId == null || x.length == 0) {
			return -1;
		}
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.set(x, y);
		pdc.xtype = "UNT";
		pdc.ytype = "UNT";
		pdc.fullName = dssId.getDSSPath();
		HecPairedData pd = new HecPairedData(dssId.getFileName());
		pd.setPathname(dssId.getDSSPath());
		int status = pd.write(pdc);
		pd.done();
		return status;
	}

	/** writes the values; returns 0, or -1 on failure */
	public int writeDSS(DSSIdentifier dssId) {
		return write(dssId, numbers(), new double[][] {getValues()});
	}

	/** reads the values written by writeDSS; returns the count read, or -1 */
	public int readDSS(DSSIdentifier dssId) {
		if (dssId == null) {
			return -1;
		}
		HecPairedData pd = new HecPairedData(dssId.getFileName());
		pd.setPathname(dssId.getDSSPath());
		PairedDataContainer pdc = new PairedDataContainer();
		int n = pd.read(pdc);
		pd.done();
		if (n < 0 || pdc.numberCurves < 1) {
			return -1;
		}
		clear();
		for (int i = 0; i < pdc.numberOrdinates; i++) {
			add((int) Math.round(pdc.xOrdinates[i]), pdc.yOrdinates[0][i]);
		}
		return pdc.numberOrdinates;
	}

	/** writes the running mean */
	public int writeAvgDSS(DSSIdentifier dssId) {
		return write(dssId, numbers(), new double[][] {running(0, 0.0)});
	}

	/** writes the running standard deviation */
	public int writeStdvDSS(DSSIdentifier dssId) {
		return write(dssId, numbers(), new double[][] {running(1, 0.0)});
	}

	public int writeBoundAbsErrorOfMeanDSS(DSSIdentifier dssId, double confidence) {
		return write(dssId, numbers(), new double[][] {running(2, confidence)});
	}

	public int writeBoundRelErrorOfMeanDSS(DSSIdentifier dssId, double confidence) {
		return write(dssId, numbers(), new double[][] {running(3, confidence)});
	}

	/** writes the low and up bounds of the running mean's confidence interval */
	public int writeConfidenceInterval(DSSIdentifier dssId, double confidence) {
		double[] mean = running(0, confidence);
		double[] err = running(2, confidence);
		double[] low = new double[mean.length];
		double[] up = new double[mean.length];
		for (int i = 0; i < mean.length; i++) {
			boolean undef = err[i] == hec.heclib.util.Heclib.UNDEFINED_DOUBLE;
			low[i] = undef ? err[i] : mean[i] - err[i];
			up[i] = undef ? err[i] : mean[i] + err[i];
		}
		return write(dssId, numbers(), new double[][] {low, up});
	}
}
