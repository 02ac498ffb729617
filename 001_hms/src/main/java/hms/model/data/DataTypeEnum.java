/*
 * A fixed set of twelve data-type constants, each pairing an ordinal, handed out in declaration
 * order from counter, with an integer code. Equality goes by ordinal, fromCode maps a code back to
 * a constant, and toString gives a display label. The constructor is private, so these constants
 * are the only instances.
 */
package hms.model.data;

/** 
 *  <p>Wrapper for data types</p>
 *  <p>This class helps to enforce that the caller pass in a valid data type.</p>
 *  <p>It has a one to one mapping between integer data type codes and instances of this class.
 *  You can call the static function                             
 *  fromCode() to obtain the corresponding DataTypeEnum. </p>
 */
public class DataTypeEnum {
	/**
	 * Incremented once per constant as each is built, giving ALBERS 0 through UNKNOWN 11.
	 */
	private static int counter = 0;

	public static final DataTypeEnum ALBERS = new DataTypeEnum(counter++, 420);
	public static final DataTypeEnum HRAP = new DataTypeEnum(counter++, 410);
	public static final DataTypeEnum IRREGULAR_TIME_SERIES = new DataTypeEnum(
			counter++, 110);
	public static final DataTypeEnum IRREGULAR_TIME_PATTERN = new DataTypeEnum(
			counter++, 111);
	/**
	 * Shares code 0 with UNKNOWN, so the two are told apart only by ordinal.
	 */
	public static final DataTypeEnum LON_LAT = new DataTypeEnum(counter++, 0);
	public static final DataTypeEnum PAIRED = new DataTypeEnum(counter++, 200);
	public static final DataTypeEnum REGULAR_TIME_SERIES = new DataTypeEnum(
			counter++, 100);
	public static final DataTypeEnum REGULAR_TIME_PATTERN = new DataTypeEnum(
			counter++, 101);
	public static final DataTypeEnum SINGLE_VALUE = new DataTypeEnum(
			counter++, 1);
	public static final DataTypeEnum TEXT = new DataTypeEnum(counter++, 300);
	public static final DataTypeEnum UNDEFINED_GRID = new DataTypeEnum(
			counter++, 400);
	public static final DataTypeEnum UNKNOWN = new DataTypeEnum(counter++, 0);

	/**
	 * Distinct for every constant, so it alone decides equality.
	 */
	private int ordinal;
	/**
	 * Not unique: LON_LAT and UNKNOWN both have code 0.
	 */
	private int code;

	private DataTypeEnum(int ordinal, int code) {
		this.ordinal = ordinal;
		this.code = code;
	}

	public boolean equals(Object reference) {
		if (reference == null) {
			return false;
		}

		try {
			DataTypeEnum reference2 = (DataTypeEnum) reference;
			if (ordinal != reference2.ordinal) {
				return false;
			}
		} catch (ClassCastException e) {
			// Any other class reaches Object.equals, which compares identity and so gives false
			// for an object that is not a DataTypeEnum.
			return super.equals(reference);
		}

		return true;
	}

	/**
	 * Obtain the data type enum corresponding to the given code.
	 * Codes that match no type give UNKNOWN.
	 */
	public static DataTypeEnum fromCode(int code) {
		DataTypeEnum returnType;

		// LON_LAT has no branch, so code 0 falls through to UNKNOWN; e.g. fromCode(LON_LAT.code)
		// returns UNKNOWN, not LON_LAT. Any other unlisted code, such as 500, also gives UNKNOWN.
		if (code == ALBERS.code) {
			returnType = ALBERS;
		} else if (code == HRAP.code) {
			returnType = HRAP;
		} else if (code == IRREGULAR_TIME_SERIES.code) {
			returnType = IRREGULAR_TIME_SERIES;
		} else if (code == IRREGULAR_TIME_PATTERN.code) {
			returnType = IRREGULAR_TIME_PATTERN;
		} else if (code == PAIRED.code) {
			returnType = PAIRED;
		} else if (code == REGULAR_TIME_SERIES.code) {
			returnType = REGULAR_TIME_SERIES;
		} else if (code == REGULAR_TIME_PATTERN.code) {
			returnType = REGULAR_TIME_PATTERN;
		} else if (code == SINGLE_VALUE.code) {
			returnType = SINGLE_VALUE;
		} else if (code == TEXT.code) {
			returnType = TEXT;
		} else if (code == UNDEFINED_GRID.code) {
			returnType = UNDEFINED_GRID;
		} else {
			returnType = UNKNOWN;
		}

		return returnType;
	}

	public String toString() {
		StringBuffer sb;

		// Each branch is an ordinal match against one constant, and since ordinals are distinct
		// the order of the checks does not change the result.
		if (ALBERS.equals(this)) {
			sb = new StringBuffer("Albers");
		} else if (HRAP.equals(this)) {
			sb = new StringBuffer("HRAP");
		} else if (IRREGULAR_TIME_PATTERN.equals(this)) {
			sb = new StringBuffer("Irregular Time Pattern");
		} else if (IRREGULAR_TIME_SERIES.equals(this)) {
			sb = new StringBuffer("Irregular Time Series");
		} else if (LON_LAT.equals(this)) {
			sb = new StringBuffer("Lon-Lat");
		} else if (PAIRED.equals(this)) {
			sb = new StringBuffer("Paired");
		} else if (REGULAR_TIME_PATTERN.equals(this)) {
			sb = new StringBuffer("Regular Time Pattern");
		} else if (REGULAR_TIME_SERIES.equals(this)) {
			sb = new StringBuffer("Regular Time Series");
		} else if (SINGLE_VALUE.equals(this)) {
			sb = new StringBuffer("Single Value");
		} else if (TEXT.equals(this)) {
			sb = new StringBuffer("Text");
		} else if (UNDEFINED_GRID.equals(this)) {
			sb = new StringBuffer("Undefined Grid Type");
		} else {
			// Reached only by UNKNOWN, as every other constant has its own branch above.
			sb = new StringBuffer("Unknown");
		}

		return sb.toString();
	}
}
