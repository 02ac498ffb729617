package hms.model.basin.sediment;

/**
 * The sediment yield (tonnes) of one runoff event of a subbasin: the erosion component spreads it
 * over the event's hydrograph.
 */
class GrainRecord {
	final double fraction;

	GrainRecord(double yield) {
		this.fraction = yield;
	}
}
