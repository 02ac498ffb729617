package hms.model.met;

/**
 * Kinds of cloud in a layer, each with the radiation group whose transmission and
 * reflection coefficients the solar model uses. A group of 1 or less is treated as a
 * clear layer.
 */
public enum CloudType {
	THIN_CIRRUS(1),
	ALTOCUMULUS(3),
	STRATUS(4);

	private final int group;

	CloudType(int group) {
		this.group = group;
	}

	public int radiationGroup() {
		return group;
	}
}
