package rma.stats.model;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;

import java.util.Vector;

/**
 * MCConvVarRealizations is a variate that is used by Monte Carlo simulations,
 * allows for reading and writing of realizations to and from DSS, where the
 * computation of various statistics is implemented.
 * <p>
 * Realized values for the MC simulation are stored as DoubleRandomTable
 * objects and MCVarRealizations has functionality to save and retrieve tables
 * to and from a DSS file.
 * <p>
 * Convergence analysis can be achieved by using an object of this class, which
 * allows calculation of all of the necessary statistics and determines the
 * convergence status of the variate.  These values are continuously updated as
 * realization values are saved to the object.  Convergence data saved to DSS
 * is defined by static constants in this class.
 *
 * @see DoubleRandomTable
 */
public class MCConvVarRealizations extends MCVarRealizations {
	
	/**
	 * The confidence percentage / 100.
	 */
	private double confidence;
	/**
	 * The tolerance for convergence test to pass on.
	 */
	private double tolerance;
	
	/**
	 * Identifier for saving average data to DSS.
	 */
	public static final String CONV_AVERAGE = " - AVG";
	/**
	 * Identifier for saving standard deviation data to DSS.
	 */
	public static final String CONV_STDV = " - SD";
	/**
	 * Identifier for saving absolute error data to DSS.
	 */
	public static final String CONV_ABSERR = " - ABS";
	/**
	 * Identifier for saving relative error data to DSS.
	 */
	public static final String CONV_RELERR = " - REL";
	/**
	 * Identifier for saving confidence interval data to DSS.
	 */
	public static final String CONV_INTERR = " - INT";
	
	
	/**
	 * Constructs an MCConvVarRealizations object with the specified name and
	 * DSS identifier, which has either a sequence or map table type.  This
	 * representation allows for the time series
	 * to be read and written to a DSS file with a specified confidence and
	 * tolerance level for testing.
	 *
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 * @param tblType the table type for this variate.
	 * @param readDSS must the table be read from DSS on construction.
	 * @param confidence the confidence percentage / 100.
	 * @param tolerance the tolerance for convergence test to pass on.
	 *
	 * @see MCVarRealizations
	 */
	public MCConvVarRealizations(String name, DSSIdentifier dssId, int tblType, boolean readDSS, double confidence, double tolerance) {
		super(name, dssId, tblType, readDSS);
		if(readDSS && getRandomTable() != null) {
			// After loading stored realizations, the counter resumes at the table size so new
			// saves follow them.
			setRealization(getRandomTable().size());
		}
		this.confidence = confidence;
		this.tolerance = tolerance;
	}
	/**
	 * Constructs an MCConvVarRealizations object with the specified name and
	 * DSS identifier, which is a map table type.  This representation allows
	 * for the equivalent time series to be read and written to a DSS file and
	 * allows missing time series values.
	 *
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 * @param confidence the confidence percentage / 100.
	 * @param tolerance the tolerance for convergence test to pass on.
	 *
	 * @see MCVarRealizations
	 */
	public MCConvVarRealizations(String name, DSSIdentifier dssId, double confidence, double tolerance) {
		// Type 2 is TBL_TYPE_MAP, with no DSS read on construction.
		this(name, dssId, 2, false, confidence, tolerance);
	}
	
	/**
	 * Save the Monte Carlo variate.
	 */
	public void saveVariate() {
		super.saveVariate();
		// Statistics are rewritten after every save, so DSS always reflects the table as just
		// updated.
		saveStatistics();
	}
	/**
	 * Save the Monte Carlo variate at the specified realization number.
	 *
	 * @param realization the realization number to save to.
	 * @param variate the value of the variate.
	 */
	public void saveVariate(int realization, double variate) {
		super.saveVariate(realization, variate);
		saveStatistics();
	}
	
	/**
	 * Save the statistics and confidence interval values to DSS.
	 */
	private void saveStatistics() {
		DSSIdentifier dssId = getDSSId();
		DoubleRandomTable table = getRandomTable();
		if(table == null) {
			return;
		}
		// The shared identifier's path is changed in place for each output record and restored in
		// finally, so callers find it unchanged even after an exception.
		DSSPathname pathname = new DSSPathname(dssId.getDSSPath());
		String origE = pathname.getEPart();
		// Example: confidence 0.95 gives " 95%"; the cast truncates, so 0.999 gives " 99%".
		String confStr = " " + (int)(100.0 * confidence) + "%";
		try {
			pathname.setEPart(origE + CONV_AVERAGE);
			dssId.setDSSPath(pathname.getPathname());
			table.writeAvgDSS(dssId);
			pathname.setEPart(origE + CONV_STDV);
			dssId.setDSSPath(pathname.getPathname());
			table.writeStdvDSS(dssId);
			pathname.setEPart(origE + CONV_ABSERR + confStr);
			dssId.setDSSPath(pathname.getPathname());
			table.writeBoundAbsErrorOfMeanDSS(dssId, confidence);
			pathname.setEPart(origE + CONV_INTERR + confStr);
			dssId.setDSSPath(pathname.getPathname());
			// Paired data needs two curve labels for the low and up bounds; the identifier's
			// labels are swapped out only for this write and then put back.
			if((Object)dssId instanceof DSSPairedDataContainer) {
				String[] labelCache = ((DSSPairedDataContainer)(Object)dssId).labels;
				Vector myLabels = new Vector();
				if(((DSSPairedDataContainer)(Object)dssId).labels == null || ((DSSPairedDataContainer)(Object)dssId).labels.length == 0) {
					myLabels.add("Low");
					myLabels.add("Up");
				}
				else {
					// The first existing label is used as a prefix, giving, for example,
					// "Flow-Low" and "Flow-Up".
					String xLabel = labelCache[0];
					myLabels.add(xLabel + "-Low");
					myLabels.add(xLabel + "-Up");
				}
				((DSSPairedDataContainer)(Object)dssId).labels = (String[]) myLabels.toArray(new String[0]);
				table.writeConfidenceInterval(dssId, confidence);
				((DSSPairedDataContainer)(Object)dssId).labels = labelCache;
			}
			else {
				table.writeConfidenceInterval(dssId, confidence);
			}
			pathname.setEPart(origE + CONV_RELERR + confStr);
			dssId.setDSSPath(pathname.getPathname());
			table.writeBoundRelErrorOfMeanDSS(dssId, confidence);
		}
		finally {
			pathname.setEPart(origE);
			dssId.setDSSPath(pathname.getPathname());
		}
	}
	
	/**
	 * Tests the convergence status of the variate.
	 *
	 * @return the convergence status, true if it passes, false if it fails.
	 */
	public boolean hasConverged() {
		DoubleRandomTable table = getRandomTable();
		if(table == null) {
			return false;
		}
		double relErrBound = table.getBoundRelErrorOfMean(confidence);
		// Converged means the relative error bound at this confidence is strictly below tolerance.
		return relErrBound < tolerance;
	}
	/**
	 * Tests the convergence status of the variate at the specified realization
	 * number.
	 *
	 * @return the convergence status, true if it passes, false if it fails.
	 */
	public boolean hasConverged(int realization) {
		DoubleRandomTable table = getRandomTable();
		// At least two realizations are needed before an error bound is asked for.
		if(table == null || realization <= 1) {
			return false;
		}
		double relErrBound = table.getBoundRelErrorOfMean(realization, confidence);
		return relErrBound < tolerance;
	}
}
