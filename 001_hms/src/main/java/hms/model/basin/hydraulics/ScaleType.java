package hms.model.basin.hydraulics;

import libCulvert.HmsCulvert;

/**
 * Which inlet charts and scales the culvert library has coefficients for: circular barrels take
 * the pipe charts (1 and 2), box barrels the box charts (8 and 9), other shapes any chart it has.
 */
final class ScaleType {
	private ScaleType() {
	}

	static boolean isCompatible(CulvertShape shape, int chart) {
		if (shape.equals(CulvertShape.CIRCULAR))
			return chart == 1 || chart == 2;
		if (shape.equals(CulvertShape.BOX))
			return chart == 8 || chart == 9;
		return HmsCulvert.hasChart(chart);
	}

	static boolean isCompatible(int chart, int scale) {
		return HmsCulvert.hasCoefficients(chart, scale);
	}
}
