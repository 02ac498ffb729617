/*
 * Places components on a grid using a cell rectangle kept for each component in a map. The add and
 * remove methods maintain that map, and the size and layout methods read it. Sizing finds the
 * largest per-cell width and height that any visible component needs, then multiplies them across
 * the whole grid. Layout instead splits the container's actual space evenly, so cells grow or
 * shrink with the container and each component's size follows its span, not its own preferred
 * size.
 */
package hms.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out over a grid of equal cells. The grid size is given as a Dimension of
 * columns (width) by rows (height); each component is added with a Rectangle of its first column,
 * first row, and the number of columns and rows it spans. A component added without one takes the
 * next free cell.
 */
public class GridLayoutManager implements LayoutManager2 {
  private final int columns;
  private final int rows;
  private final int hgap;
  private final int vgap;
  /**
   * Keyed by component; a component added without constraints still gets a one-cell rectangle, and
   * a component never added here is skipped by sizing and layout.
   */
  private final Map<Component, Rectangle> cells = new HashMap<Component, Rectangle>();

  public GridLayoutManager(Dimension gridSize, int hgap, int vgap) {
    this.columns = Math.max(1, gridSize.width);
    this.rows = Math.max(1, gridSize.height);
    this.hgap = hgap;
    this.vgap = vgap;
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    if (constraints instanceof Rectangle) {
      // The rectangle is copied so later changes to the caller's object do not move the component.
      cells.put(comp, new Rectangle((Rectangle) constraints));
    } else {
      // Cells are scanned row by row from the top-left, and the first cell inside no stored
      // rectangle (spanned cells count as taken) is used; removing a component frees its cells for
      // this scan.
      int next = 0;
      while (isOccupied(next % columns, next / columns)) {
        next++;
      }
      cells.put(comp, new Rectangle(next % columns, next / columns, 1, 1));
    }
  }

  private boolean isOccupied(int column, int row) {
    for (Rectangle r : cells.values()) {
      if (r.contains(column, row)) {
        return true;
      }
    }
    return false;
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  public void removeLayoutComponent(Component comp) {
    cells.remove(comp);
  }

  /** The cell size that gives each component at least its size (preferred or minimum). */
  private Dimension cellSize(Container parent, boolean preferred) {
    int w = 0;
    int h = 0;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      Rectangle r = cells.get(c);
      if (r == null || !c.isVisible()) {
        continue;
      }
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      // Ceiling division of the width left after the inner gaps: width 100 over 3 columns with
      // hgap 5 gives (100 - 10 + 2) / 3 = 30, and 3 * 30 + 2 * 5 = 100.
      int cw = (d.width - hgap * (r.width - 1) + r.width - 1) / Math.max(1, r.width);
      int ch = (d.height - vgap * (r.height - 1) + r.height - 1) / Math.max(1, r.height);
      w = Math.max(w, cw);
      h = Math.max(h, ch);
    }
    return new Dimension(w, h);
  }

  private Dimension size(Container parent, boolean preferred) {
    Dimension cell = cellSize(parent, preferred);
    Insets in = parent.getInsets();
    return new Dimension(in.left + in.right + columns * cell.width + (columns - 1) * hgap,
        in.top + in.bottom + rows * cell.height + (rows - 1) * vgap);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      // Cell sizes stay doubles and each edge is rounded from its own multiple, so rounding does
      // not build up across columns: width 320, 3 columns and hgap 10 give 100, and column 2
      // starts at 220.
      double cw = (parent.getWidth() - in.left - in.right - (columns - 1) * hgap) / (double) columns;
      double ch = (parent.getHeight() - in.top - in.bottom - (rows - 1) * vgap) / (double) rows;
      for (int i = 0; i < parent.getComponentCount(); i++) {
        Component c = parent.getComponent(i);
        Rectangle r = cells.get(c);
        if (r == null) {
          continue;
        }
        int x = in.left + (int) Math.round(r.x * (cw + hgap));
        int y = in.top + (int) Math.round(r.y * (ch + vgap));
        int w = (int) Math.round(r.width * cw + (r.width - 1) * hgap);
        int h = (int) Math.round(r.height * ch + (r.height - 1) * vgap);
        // Clamped at zero when the container is smaller than its gaps and insets.
        c.setBounds(x, y, Math.max(0, w), Math.max(0, h));
      }
    }
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }
}
