package rma.stats.model;

import hec.io.DSSIdentifier;

/**
 * MCVarRealizations is a variate that is used by Monte Carlo simulations, allows
 * for reading and writing of realizations to and from DSS.
 * <p>
 * Realized values for the MC simulation are stored as DoubleRandomTable
 * objects and MCVarRealizations has functionality to save and retrieve tables
 * to and from a DSS file.
 *
 * @see DoubleRandomTable
 */
public class MCVarRealizations {
	
	/**
	 * Sample variate identifier to store this object in a map.  It is also
	 * used in saving DSS records.
	 */
	private String name = "";
	/**
	 * Value of the most recently computed random variate.
	 */
	private double variate = 0.0;
	/**
	 * The DSS identifier for this variate.
	 */
	private DSSIdentifier dssId = new DSSIdentifier();
	/**
	 * The table of realizations saved to DSS.
	 */
	private DoubleRandomTable randomTable;
	/**
	 * The number of realizations currently stored.
	 */
	private int realization;
	
	/**
	 * No random realization table will be used.
	 */
	public static final int TBL_TYPE_NONE = 0;
	/**
	 * A realization sequence will be stored and read from DSS.
	 */
	public static final int TBL_TYPE_SEQUENCE = 1;
	/**
	 * A realization map will be stored and read from DSS.
	 */
	public static final int TBL_TYPE_MAP = 2;
	
	
	/**
	 * Constructs an MCVarRealizations object with the specified name and DSS
	 * identifier, which has either a sequence or map table type.  This
	 * representation allows for the time series
	 * to be read and written to a DSS file.
	 *
	 * @param name the variate identifier name.
	 * @param dssId the DSS identifier of the realization record.
	 * @param tblType the table type for this variate.
	 * @param readDSS must the table be read from DSS on construction.
	 *
	 * @see DoubleRandomTable
	 */
	public MCVarRealizations(String name, DSSIdentifier dssId, int tblType, boolean readDSS) {
		this.name = name;
		realization = 0;
		this.dssId = dssId;
		// An unknown table type leaves no table, and every save and statistic call then returns
		// without writing.
		switch(tblType) {
			case TBL_TYPE_MAP:
				randomTable = new DoubleRandomMap();
				break;
			case TBL_TYPE_SEQUENCE:
				randomTable = new DoubleRandomSequence();
				break;
			default:
				randomTable = null;
				break;
		}
		// Reading happens only when there is a table to fill.
		if(readDSS && randomTable != null) {
			randomTable.readDSS(this.dssId);
		}
	}
	/**
	 * Constructs an MCVarRealizations object with the specified name, which is
	 * has no realization table type.  This object is not intended to store
	 * realizations or to read or write to a DSS file.
	 *
	 * @param name the variate identifier name.
	 * 
	 * @see MCVarRealizations
	 */
	public MCVarRealizations(String name) {
		// With no identifier and no table, saves do nothing.
		this(name, null, TBL_TYPE_NONE, false);
	}
	
	/**
	 * Returns the variate identifier name.
	 *
	 * @return the name of the variate.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Sets the variate identifier name and the name for saved data.
	 *
	 * @param name the name of the variate.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the value of the most recently set random variate.
	 *
	 * @return the variate.
	 */
	public double getVariate() {
		return variate;
	}
	/**
	 * Sets or overwrites the value of the variate.
	 *
	 * @param variate the variate.
	 */
	public void setVariate(double variate) {
		this.variate = variate;
	}
	
	/**
	 * Returns the DSS identifier for this time series.
	 *
	 * @return the DSS identifier of the realization record.
	 */
	public DSSIdentifier getDSSId() {
		return dssId;
	}
	/**
	 * Set the DSS identifier for this time series.
	 *
	 * @param dssId the DSS identifier of the realization record.
	 */
	public void setDSSId(DSSIdentifier dssId) {
		this.dssId = dssId;
	}
	
	/**
	 * Returns the table of random variates.
	 *
	 * @return the DoubleRandomTable of realizations saved to DSS.
	 */
	public DoubleRandomTable getRandomTable() {
		return randomTable;
	}
	/**
	 * Sets the table of random variates.
	 *
	 * @param randomTable the DoubleRandomTable of realizations saved to DSS.
	 */
	public void setRandomTable(DoubleRandomTable randomTable) {
		this.randomTable = randomTable;
	}
	
	/**
	 * Returns the current realization number of stored realizations.
	 *
	 * @return the realization number.
	 */
	public int getRealization() {
		return realization;
	}
	/**
	 * Sets the current realization number of stored realizations. The variate
	 * value can either be set first by calling setVariate, or the random table
	 * can be set by calling setRandomTable, which allows values to be set
	 * directly without copying to the existing random variate table.
	 *
	 * @param realization the realization number to save to.
	 */
	public void setRealization(int realization) {
		this.realization = realization;
	}
	
	/**
	 * Save the Monte Carlo variate.
	 */
	public void saveVariate() {
		DoubleRandomTable table = getRandomTable();
		if(table == null) {
			return;
		}
		// The add is keyed by realization number; whether a repeated number overwrites depends on
		// the table type.
		table.add(getRealization(), getVariate());
		// The whole table is written back to DSS after each save.
		table.writeDSS(getDSSId());
	}
	/**
	 * Save the Monte Carlo variate at the specified realization number.
	 *
	 * @param realization the realization number to save to.
	 * @param variate the value of the variate.
	 */
	public void saveVariate(int realization, double variate) {
		// The setters are called instead of assigning fields so subclass overrides run, such as
		// keeping the flag variate in step.
		setRealization(realization);
		setVariate(variate);
		
		DoubleRandomTable table = getRandomTable();
		if(table == null) {
			return;
		}
		table.add(getRealization(), getVariate());
		table.writeDSS(getDSSId());
	}
}
