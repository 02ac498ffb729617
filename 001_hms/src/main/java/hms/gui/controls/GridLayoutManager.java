package hms.gui.controls;

import java.awt.Dimension;

/**
 * The grid layout (see hms.gui.components.GridLayoutManager) under the name these panels use.
 */
public class GridLayoutManager extends hms.gui.components.GridLayoutManager {
  public GridLayoutManager(Dimension gridSize, int hgap, int vgap) {
    super(gridSize, hgap, vgap);
  }
}
