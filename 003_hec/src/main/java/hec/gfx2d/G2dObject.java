package hec.gfx2d;

import hec.map.WorldRect;

/**
 * Data a plot draws: one or more curves with a name, axis names and types and the bounds of its
 * values. Axis types: 0 linear, 1 time, 3 logarithmic, 4 probability.
 */
public interface G2dObject
{
	int LINEAR_AXIS = 0;
	int TIME_AXIS = 1;
	int LOG_AXIS = 3;
	int PROBABILITY_AXIS = 4;

	String getName();

	void load();

	void unload();

	WorldRect getBounds();

	String getXAxisName();

	String getYAxisName();

	int getXAxisType();

	int getYAxisType();

	int getYParameterId();

	/** 0 unknown, 1 English, 2 SI. */
	int getUnitSystem();

	/** Minutes the data's times are ahead of GMT. */
	int getGmtOffset();
}
