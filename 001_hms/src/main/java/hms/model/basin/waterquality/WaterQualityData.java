package hms.model.basin.waterquality;

/**
 * The water quality data an element holds: its quality state.
 */
public class WaterQualityData {
	private QualityState state;

	public QualityState getQualityState() {
		if (state == null) {
			state = new QualityState();
			state.initialize();
		}
		return state;
	}
}
