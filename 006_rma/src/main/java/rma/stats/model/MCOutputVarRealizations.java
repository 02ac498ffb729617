package rma.stats.model;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;

import java.util.Vector;

/**
 * MCOutputVarRealizations is a variate that is used by Monte Carlo
 * simulations, saving pass/fail convergence data with a binomial flag variable
 * to DSS using a specified confidence and tolerance.  Realizations can also be
 * tested using testOp against the testVal, which is used to flag sample
 * realizations.
 * <p>
 * Convergence analysis can be achieved by using an object of this class, which
 * allows calculation of all of the necessary statistics and determines the
 * convergence status of the variate.  These values are continuously updated as
 * realization values are saved to the object.  Convergence data saved to DSS
 * is defined by static constants in this class.
 *
 * @see DoubleRandomTable
 */
public class MCOutputVarRealizations extends MCVarRealizations {
	
	/**
	 * Use less than to test the sample variate.
	 */
	public static final String TEST_LT = "<";
	/**
	 * Use greater than to test the sample variate.
	 */
	public static final String TEST_GT = ">";
	/**
	 * Use equal to to test the sample variate.
	 */
	public static final String TEST_EQ = "=";
	
	/**
	 * Specifies whether this variate has an associated flag.
	 */
	private boolean hasFlag;
	/**
	 * The operation to test for flagging.
	 */
	private String testOp = TEST_LT;
	/**
	 * The value to test for flagging against testOp.
	 */
	private double testValue;
	/**
	 * The result of the test.
	 */
	private boolean testPass;
	/**
	 * Specifies whether this variate has the ability to write statistics.
	 */
	private boolean writeStats;
	/**
	 * The confidence percentage / 100.
	 */
	private double confidence;
	/**
	 * The tolerance for convergence test to pass on.
	 */
	private double tolerance;
	/**
	 * Internal MCVarRealizations used to store binomial flag values.
	 */
	private MCVarRealizations flagVar;
	
	/**
	 * Identifier for saving flag output data.
	 */
	public static final String OUTPUT_FLAG = " - FLAG";
	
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
	 * Constructs an MCOutputVarRealizations object with the specified name and
	 * DSS identifier, which has either a sequence or map table type.  This
	 * representation allows for the time series
	 * to be read and written to a DSS file with a specified confidence and
	 * tolerance level for testing.  Realizations can also use the testOp
	 * operation against the testValue to save flag output data to DSS.  An
	 * equivalent table will be saved with the DSS identifier with the same
	 * path name with the extension of OUTPUT_FLAG and binomial data.
	 *
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 * @param tblType the table type for this variate.
	 * @param readDSS must the table be read from DSS on construction.
	 * @param hasFlag does this variate have output flag data to save.
	 * @param testOp the less than or greater than operation to use for testing.
	 * @param testValue the value to test the variate against.
	 * @param writeStats does this variate save to DSS the statistics and table.
	 * @param confidence the confidence percentage / 100.
	 * @param tolerance the tolerance for convergence test to pass on.
	 *
	 * @see MCVarRealizations
	 */
	public MCOutputVarRealizations(String name, DSSIdentifier dssId, int tblType, boolean readDSS, boolean hasFlag, String testOp, double testValue, boolean writeStats, double confidence, double tolerance) {
		super(name, dssId, tblType, readDSS);
		if(readDSS && getRandomTable() != null) {
			// The counter resumes after the loaded realizations so later saves append to them.
			setRealization(getRandomTable().size());
		}
		this.hasFlag = hasFlag;
		this.testOp = testOp;
		this.testValue = testValue;
		this.writeStats = writeStats;
		this.confidence = confidence;
		this.tolerance = tolerance;
		
		// The flag record copies the main identifier but gets " - FLAG" added to its E part and a
		// cleared type and units, since it holds only 0 or 1.
		DSSIdentifier flagId = new DSSIdentifier(dssId);
		DSSPathname pathname = new DSSPathname(dssId.getDSSPath());
		pathname.setEPart(pathname.getEPart() + OUTPUT_FLAG);
		flagId.setDSSPath(pathname.getPathname());
		flagId.setType("");
		flagId.setUnits("");
		// The flag variate is built even when hasFlag is false, but it is used only when hasFlag
		// is true.
		flagVar = new MCVarRealizations(name + OUTPUT_FLAG, flagId, tblType, readDSS);
		if(hasFlag) {
			// The counter was resumed above before the flag variate existed; the flag takes it now.
			flagVar.setRealization(getRealization());
		}
	}
	/**
	 * Constructs an MCOutputVarRealizations object with the specified name and
	 * DSS identifier, which is a map table type.  This representation allows
	 * for the equivalent time series to be read and written to a DSS file and
	 * allows missing time series values.  Realizations can also use the testOp
	 * operation against the testValue to save flag output data to DSS.  An
	 * equivalent table will be saved with the DSS identifier with the same
	 * path name with the extension of OUTPUT_FLAG and binomial data.
	 * 
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 * @param hasFlag does this variate have output flag data to save.
	 * @param testOp the less than or greater than operation to use for testing.
	 * @param testValue the value to test the variate against.
	 * @param writeStats does this variate save to DSS the statistics and table.
	 * @param confidence the confidence percentage / 100.
	 * @param tolerance the tolerance for convergence test to pass on.
	 *
	 * @see MCVarRealizations
	 */
	public MCOutputVarRealizations(String name, DSSIdentifier dssId, boolean hasFlag, String testOp, double testValue, boolean writeStats, double confidence, double tolerance) {
		this(name, dssId, 2, false, hasFlag, testOp, testValue, writeStats, confidence, tolerance);
	}
	
	/**
	 * Sets the Monte Carlo variate and the internal flag variate.
	 *
	 * @param variate the value of the variate.
	 */
	public void setVariate(double variate) {
		super.setVariate(variate);
		if(hasFlag) {
			// The test runs on every set, so the flag always matches the newest variate.
			computeTestPass();
			flagVar.setVariate(testPass ? 1.0 : 0.0);
		}
	}
	/**
	 * Sets the realization number and the realization number of the internal
	 * flag variate.
	 *
	 * @param realization the realization number to save to.
	 */
	public void setRealization(int realization) {
		super.setRealization(realization);
		if(hasFlag) {
			// Keeps the flag realization in step, so both records save under the same realization
			// number.
			flagVar.setRealization(realization);
		}
	}
	
	/**
	 * Save the Monte Carlo variate and the internal flag variate.
	 */
	public void saveVariate() {
		super.saveVariate();
		if(hasFlag) {
			flagVar.saveVariate();
		}
		if(writeStats) {
			saveStatistics();
		}
	}
	/**
	 * Save the Monte Carlo variate and the internal flag variate at the
	 * specified realization number.
	 *
	 * @param realization the realization number to save to.
	 * @param variate the value of the variate.
	 */
	public void saveVariate(int realization, double variate) {
		// The super call routes through the overridden setRealization and setVariate, which also
		// updates the flag variate before its save.
		super.saveVariate(realization, variate);
		if(hasFlag) {
			// The flag uses its own stored realization and value, which the overridden setters
			// have already updated.
			flagVar.saveVariate();
		}
		if(writeStats) {
			saveStatistics();
		}
	}
	
	/**
	 * Evaluates the pass/fail status of the test variate with respect to the
	 * test value using the specified test operation.
	 */
	public void computeTestPass() {
		if(TEST_LT.equals(testOp)) {
			testPass = getVariate() < testValue;
		}
		else if(TEST_GT.equals(testOp)) {
			testPass = getVariate() > testValue;
		}
		else if(TEST_EQ.equals(testOp)) {
			// Exact floating-point equality: only values identical to testValue pass.
			testPass = getVariate() == testValue;
		}
		else {
			// An unrecognised operator, including null, always fails the test.
			testPass = false;
		}
	}
	/**
	 * Returns a record of whether the test variate passed the statistical test
	 * with respect to the test value and the test operation.
	 *
	 * @return the pass/fail status of the testPass.
	 */
	public boolean getTestPass() {
		return testPass;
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
		// The identifier path is changed in place for each statistic record and restored in
		// finally, even if a write throws.
		DSSPathname pathname = new DSSPathname(dssId.getDSSPath());
		String origE = pathname.getEPart();
		// Example: confidence 0.9 gives " 90%", and the cast truncates any fraction.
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
			// Paired data gets Low and Up labels only for the interval write; the original labels
			// go back afterwards.
			if((Object)dssId instanceof DSSPairedDataContainer) {
				String[] labelCache = ((DSSPairedDataContainer)(Object)dssId).labels;
				Vector myLabels = new Vector();
				if(((DSSPairedDataContainer)(Object)dssId).labels == null || ((DSSPairedDataContainer)(Object)dssId).labels.length == 0) {
					myLabels.add("Low");
					myLabels.add("Up");
				}
				else {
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
		// A single realization gives no error bound, so counts of 1 or less never converge.
		if(table == null || realization <= 1) {
			return false;
		}
		double relErrBound = table.getBoundRelErrorOfMean(realization, confidence);
		return relErrBound < tolerance;
	}
}
