package hms.model.basin.waterquality;

/**
 * Sorption properties of the nutrients at a node: for each constituent its distribution coefficient
 * Km (the ratio of sorbed to dissolved concentration) and its organic carbon partition coefficient
 * KOC. A coefficient of 0 leaves the constituent wholly dissolved.
 */
public class NodeSelection {
	/** Distribution coefficient of nitrite nitrogen. */
	private final QualityCoefficient no2Km = new QualityCoefficient(0.0, 1.0);
	/** Organic carbon partition coefficient of nitrite nitrogen. */
	private final QualityCoefficient no2Koc = new QualityCoefficient(0.0, 1.0);
	/** Distribution coefficient of nitrate nitrogen. */
	private final QualityCoefficient no3Km = new QualityCoefficient(0.0, 1.0);
	/** Organic carbon partition coefficient of nitrate nitrogen. */
	private final QualityCoefficient no3Koc = new QualityCoefficient(0.0, 1.0);
	/** Distribution coefficient of ammonium nitrogen. */
	private final QualityCoefficient nh4Km = new QualityCoefficient(0.0, 1.0);
	/** Organic carbon partition coefficient of ammonium nitrogen. */
	private final QualityCoefficient nh4Koc = new QualityCoefficient(0.0, 1.0);
	/** Distribution coefficient of organic nitrogen. */
	private final QualityCoefficient onKm = new QualityCoefficient(0.0, 1.0);
	/** Organic carbon partition coefficient of organic nitrogen. */
	private final QualityCoefficient onKoc = new QualityCoefficient(0.0, 1.0);
	/** Distribution coefficient of organic phosphorus. */
	private final QualityCoefficient opKm = new QualityCoefficient(0.0, 1.0);
	/** Organic carbon partition coefficient of organic phosphorus. */
	private final QualityCoefficient opKoc = new QualityCoefficient(0.0, 1.0);
	/** Distribution coefficient of dissolved phosphorus. */
	private final QualityCoefficient dpKm = new QualityCoefficient(0.0, 1.0);
	/** Organic carbon partition coefficient of dissolved phosphorus. */
	private final QualityCoefficient dpKoc = new QualityCoefficient(0.0, 1.0);

	public QualityCoefficient getNo2Km() {
		return no2Km;
	}

	public QualityCoefficient getNo2Koc() {
		return no2Koc;
	}

	public QualityCoefficient getNo3Km() {
		return no3Km;
	}

	public QualityCoefficient getNo3Koc() {
		return no3Koc;
	}

	public QualityCoefficient getNh4Km() {
		return nh4Km;
	}

	public QualityCoefficient getNh4Koc() {
		return nh4Koc;
	}

	public QualityCoefficient getOnKm() {
		return onKm;
	}

	public QualityCoefficient getOnKoc() {
		return onKoc;
	}

	public QualityCoefficient getOpKm() {
		return opKm;
	}

	public QualityCoefficient getOpKoc() {
		return opKoc;
	}

	public QualityCoefficient getDpKm() {
		return dpKm;
	}

	public QualityCoefficient getDpKoc() {
		return dpKoc;
	}
}
