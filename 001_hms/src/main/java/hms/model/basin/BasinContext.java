package hms.model.basin;

/**
 * The map settings of a basin: what is shown and the background layers.
 */
public class BasinContext {
	private Basin basin;

	public BasinContext(Basin basin) {
		this.basin = basin;
	}

	public BasinContext(Basin basin, BasinContext source) {
		this(basin);
	}
}
