package hms.model.basin.sediment;

/**
 * Splits a total sediment load series into grain classes by the fractions of a gradation.
 */
public class SedimentAdjuster {
	private SedimentAdjuster() {
	}

	/**
	 * Fills one row of the target for each load: class c of row i gets loads[i] times the
	 * gradation's fraction of class c. A missing or negative load gives an empty row.
	 */
	public static void adjust(double[] loads, SedimentComponent2 gradation, SedimentContext context, SedimentData target) {
		int classes = context.getGradeCount();
		target.allocate(loads.length);
		for (int i = 0; i < loads.length; i++) {
			GradeValues row = new GradeValues(classes);
			double load = loads[i];
			if (load > 0.0 && load != -3.4028234663852886E38) {
				for (int c = 0; c < classes; c++)
					row.setValue(c, load * gradation.getFraction(c));
			}
			target.setGradeValues(i, row);
		}
	}
}
