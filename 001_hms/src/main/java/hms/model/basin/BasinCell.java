package hms.model.basin;

import hms.model.met.snow.GridCellTemperatureIndex;
import hms.model.met.snow.GriddedComputation;
import hms.model.met.snow.SnowCellState;

/**
 * One grid cell of a gridded subbasin: its column and row in the grid, its elevation and ground
 * depth (undefined until set) and the snow state the gridded snow method binds to it.
 */
public class BasinCell {
	/** The value a grid holds where it has no data. */
	public static final double UNDEFINED = -3.4028234663852886E38;

	private int gridX;
	private int gridY;
	private double elevation = UNDEFINED;
	private double groundDepth = UNDEFINED;
	private SnowCellState snowState;

	public BasinCell(int gridX, int gridY) {
		this.gridX = gridX;
		this.gridY = gridY;
	}

	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public double getElevation() {
		return elevation;
	}

	public double getGroundDepth() {
		return groundDepth;
	}

	public SnowCellState getSnowState() {
		return snowState;
	}

	public SnowCellState getSnowCell() {
		return snowState;
	}

	/**
	 * Gives the cell a new temperature-index snow state bound to the gridded method; a state it
	 * held before is disposed. Answers what binding the state answers, 0 when it succeeded.
	 */
	public int bindSnowMethod(GriddedComputation method) {
		if (snowState != null) {
			snowState.dispose();
		}
		snowState = new GridCellTemperatureIndex(this);
		return snowState.setState(method);
	}

	/** Disposes the cell's snow state. */
	public void dispose() {
		if (snowState != null) {
			snowState.dispose();
			snowState = null;
		}
	}
}
