package hms.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays a container's components out in a grid of rows and columns, filled row by row in the
 * order they were added. Each column takes its preferred width (the widest of its components);
 * width left over is shared out by the column weights, height left over by the row weights.
 * Within its cell a component is placed by the cell's alignment, else its column's (across) and
 * its row's (up and down). The columns are fixed when the form is built; settings of a column it
 * does not have are left out.
 */
public class FormLayout implements LayoutManager {
  /** Inherit the row's or column's alignment. */
  public static final int DEFAULT = 0;
  public static final int NONE = DEFAULT;
  public static final int LEFT = 1;
  public static final int LEADING = LEFT;
  public static final int ALIGN_LEADING = LEFT;
  public static final int TOP = LEFT;
  public static final int RIGHT = 2;
  public static final int TRAILING = RIGHT;
  public static final int CENTER = 3;
  public static final int CENTER_VERTICAL = CENTER;
  public static final int FILL = 4;
  public static final int STRETCH = FILL;
  public static final int CELL_FILL = FILL;

  public static final int LABEL_ALIGN = LEFT;
  public static final int FIELD_ALIGN = FILL;
  public static final int DEFAULT_COLUMN_ALIGN = FILL;
  public static final int DEFAULT_ROW_ALIGN = CENTER;
  public static final int DEFAULT_COL = FILL;
  public static final int FIELD_COL = FILL;
  public static final int DEFAULT_ROW = CENTER;
  public static final int LABEL_ROW = CENTER;

  /** Relative widths of label, field and button columns, and the default row size. */
  public static final double LABEL_WIDTH = 0.75;
  public static final double FIELD_WIDTH = 0.5;
  public static final double DEFAULT_WIDTH = 1.0;
  public static final double DEFAULT_HEIGHT = 1.0;
  /** Pixels kept free around a component inside its cell. */
  public static final int DEFAULT_PAD = 2;

  private int rows;
  private final int cols;
  private int hgap;
  private int vgap;
  private Insets margins = new Insets(0, 0, 0, 0);
  private int[] colAlign;
  private int[] rowAlign;
  private double[] colWeight;
  private double[] rowWeight;
  private int[][] cellHAlign;
  private int[][] cellVAlign;
  private int[][] cellPad;
  private int horizontalAlignment = CENTER;
  private int verticalAlignment = CENTER;

  public FormLayout(int rows, int cols, int columnAlignment, int rowAlignment, int hgap, int vgap) {
    this.rows = Math.max(1, rows);
    this.cols = Math.max(1, cols);
    this.hgap = hgap;
    this.vgap = vgap;
    colAlign = new int[this.cols];
    colWeight = new double[this.cols];
    for (int c = 0; c < this.cols; c++) {
      colAlign[c] = columnAlignment;
      colWeight[c] = 1.0;
    }
    rowAlign = new int[this.rows];
    rowWeight = new double[this.rows];
    java.util.Arrays.fill(rowAlign, rowAlignment);
    cellHAlign = new int[this.rows][this.cols];
    cellVAlign = new int[this.rows][this.cols];
    cellPad = new int[this.rows][this.cols];
  }

  /** A form whose columns all weigh columnWeight and rows rowWeight. */
  public FormLayout(int rows, int cols, double columnWeight, double rowWeight, int hgap, int vgap) {
    this(rows, cols, DEFAULT_COLUMN_ALIGN, DEFAULT_ROW_ALIGN, hgap, vgap);
    java.util.Arrays.fill(colWeight, columnWeight);
    java.util.Arrays.fill(this.rowWeight, rowWeight);
  }

  public int getRows() {
    return rows;
  }

  public int getColumns() {
    return cols;
  }

  private void ensureRows(int n) {
    if (n <= rows) {
      return;
    }
    rowAlign = copy(rowAlign, n, rowAlign[rows - 1]);
    double[] w = new double[n];
    System.arraycopy(rowWeight, 0, w, 0, rows);
    rowWeight = w;
    cellHAlign = copy(cellHAlign, n);
    cellVAlign = copy(cellVAlign, n);
    cellPad = copy(cellPad, n);
    rows = n;
  }

  private static int[] copy(int[] a, int n, int fill) {
    int[] b = new int[n];
    java.util.Arrays.fill(b, fill);
    System.arraycopy(a, 0, b, 0, a.length);
    return b;
  }

  private int[][] copy(int[][] a, int n) {
    int[][] b = new int[n][cols];
    System.arraycopy(a, 0, b, 0, a.length);
    return b;
  }

  // columns

  public void setColumnAlignment(int col, int alignment) {
    if (col < cols) {
      colAlign[col] = alignment;
    }
  }

  public void setColumnFill(int col, int alignment) {
    setColumnAlignment(col, alignment);
  }

  /** The share of the spare width this column takes. */
  public void setColumnWeight(int col, double weight) {
    if (col < cols) {
      colWeight[col] = weight;
    }
  }

  public void setColumnWidth(int col, double ratio) {
    setColumnWeight(col, ratio);
  }

  public void setColumnFraction(int col, double ratio) {
    setColumnWeight(col, ratio);
  }

  public void setColumnWidthRatio(int col, double ratio) {
    setColumnWeight(col, ratio);
  }

  public void setColumnStretch(int col, double ratio) {
    setColumnWeight(col, ratio);
  }

  public void setColumnSize(int col, double ratio) {
    setColumnWeight(col, ratio);
  }

  public void setColumnSpec(int col, int alignment) {
    setColumnAlignment(col, alignment);
  }

  /** Sets the padding of the cells of a column from the given row down. */
  public void setColumnPadding(int col, int fromRow, int pad) {
    for (int r = fromRow; r < rows && col < cols; r++) {
      cellPad[r][col] = pad;
    }
  }

  // rows

  public void setRowAlignment(int row, int alignment) {
    ensureRows(row + 1);
    rowAlign[row] = alignment;
  }

  public void setRowSpec(int row, int alignment) {
    setRowAlignment(row, alignment);
  }

  public void setRowWeight(int row, double weight) {
    ensureRows(row + 1);
    rowWeight[row] = weight;
  }

  public void setRowSize(int row, double ratio) {
    setRowWeight(row, ratio);
  }

  /** Sets the padding of the cells of a row from the given column on. */
  public void setRowPadding(int row, int fromCol, int pad) {
    ensureRows(row + 1);
    for (int c = fromCol; c < cols; c++) {
      cellPad[row][c] = pad;
    }
  }

  // cells

  /** Aligns a cell's component across (LEFT, RIGHT, CENTER, FILL) or DEFAULT for its column's. */
  public void setCellHorizontalAlignment(int row, int col, int alignment) {
    if (col < cols) {
      ensureRows(row + 1);
      cellHAlign[row][col] = alignment;
    }
  }

  /** Aligns a cell's component up and down (TOP, CENTER, FILL) or DEFAULT for its row's. */
  public void setCellVerticalAlignment(int row, int col, int alignment) {
    if (col < cols) {
      ensureRows(row + 1);
      cellVAlign[row][col] = alignment;
    }
  }

  public void setCellAlignment(int row, int col, int alignment) {
    setCellHorizontalAlignment(row, col, alignment);
  }

  public void setCellAlign(int row, int col, int alignment) {
    setCellAlignment(row, col, alignment);
  }

  public void setCellJustify(int row, int col, int alignment) {
    setCellAlignment(row, col, alignment);
  }

  public void setCellAnchor(int row, int col, int alignment) {
    setCellAlignment(row, col, alignment);
  }

  public void setCellConstraint(int row, int col, int alignment) {
    setCellAlignment(row, col, alignment);
  }

  public void setCellPlacement(int row, int col, int alignment) {
    setCellAlignment(row, col, alignment);
  }

  /** FILL stretches the component over its cell both ways; NONE leaves the row and column rule. */
  public void setCellFill(int row, int col, int fill) {
    setCellHorizontalAlignment(row, col, fill);
    setCellVerticalAlignment(row, col, fill);
  }

  public void setCellHorizontalFill(int row, int col, int fill) {
    setCellHorizontalAlignment(row, col, fill);
  }

  public void setCellVerticalFill(int row, int col, int fill) {
    setCellVerticalAlignment(row, col, fill);
  }

  public void setCellPadding(int row, int col, int pad) {
    if (col < cols) {
      ensureRows(row + 1);
      cellPad[row][col] = pad;
    }
  }

  // spacing

  public void setHorizontalGap(int gap) {
    hgap = gap;
  }

  public void setVerticalGap(int gap) {
    vgap = gap;
  }

  public void setHgap(int gap) {
    setHorizontalGap(gap);
  }

  public void setVgap(int gap) {
    setVerticalGap(gap);
  }

  public void setColumnGap(int gap) {
    setHorizontalGap(gap);
  }

  public void setRowGap(int gap) {
    setVerticalGap(gap);
  }

  public void setColumnGroup(int gap) {
    setHorizontalGap(gap);
  }

  public void setRowGroup(int gap) {
    setVerticalGap(gap);
  }

  /** The free space kept around the whole form. */
  public void setInsets(int top, int left, int bottom, int right) {
    margins = new Insets(top, left, bottom, right);
  }

  public void setMargins(int top, int left, int bottom, int right) {
    setInsets(top, left, bottom, right);
  }

  public void setPadding(int top, int left, int bottom, int right) {
    setInsets(top, left, bottom, right);
  }

  public void setSpacing(int top, int left, int bottom, int right) {
    setInsets(top, left, bottom, right);
  }

  /** Where the grid sits across the container when no column takes spare width. */
  public void setHorizontalAlignment(int alignment) {
    horizontalAlignment = alignment;
  }

  /** Where the grid sits up and down the container when no row takes spare height. */
  public void setVerticalAlignment(int alignment) {
    verticalAlignment = alignment;
  }

  // layout

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  private int[][] sizes(Container parent, boolean preferred) {
    int n = parent.getComponentCount();
    ensureRows((n + cols - 1) / cols);
    int[] w = new int[cols];
    int[] h = new int[rows];
    for (int i = 0; i < n; i++) {
      Component c = parent.getComponent(i);
      if (!c.isVisible()) {
        continue;
      }
      int r = i / cols;
      int col = i % cols;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      int pad = 2 * cellPad[r][col];
      w[col] = Math.max(w[col], d.width + pad);
      h[r] = Math.max(h[r], d.height + pad);
    }
    return new int[][] {w, h};
  }

  private Dimension size(Container parent, boolean preferred) {
    int[][] s = sizes(parent, preferred);
    Insets in = parent.getInsets();
    int width = in.left + in.right + margins.left + margins.right + hgap * (cols - 1);
    int height = in.top + in.bottom + margins.top + margins.bottom + vgap * (rows - 1);
    for (int c = 0; c < cols; c++) {
      width += s[0][c];
    }
    for (int r = 0; r < rows; r++) {
      height += s[1][r];
    }
    return new Dimension(width, height);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  /** Adds the spare length to the sizes by weight; returns the spare left unshared. */
  private static int share(int[] sizes, double[] weights, int spare) {
    double total = 0;
    for (int i = 0; i < sizes.length; i++) {
      total += Math.max(0, weights[i]);
    }
    if (total <= 0 || spare == 0) {
      return spare;
    }
    int given = 0;
    for (int i = 0; i < sizes.length; i++) {
      int add = (int) (spare * Math.max(0, weights[i]) / total);
      sizes[i] = Math.max(0, sizes[i] + add);
      given += add;
    }
    return spare - given;
  }

  private static int offset(int alignment, int spare) {
    if (spare <= 0 || alignment == LEFT) {
      return 0;
    }
    return alignment == RIGHT ? spare : spare / 2;
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      int[][] s = sizes(parent, true);
      int[] w = s[0];
      int[] h = s[1];
      Insets in = parent.getInsets();
      int left = in.left + margins.left;
      int top = in.top + margins.top;
      Dimension pref = preferredLayoutSize(parent);
      int spareW = parent.getWidth() - pref.width;
      int spareH = parent.getHeight() - pref.height;
      spareW = share(w, colWeight, spareW);
      spareH = share(h, rowWeight, spareH);
      left += offset(horizontalAlignment, spareW);
      top += offset(verticalAlignment, spareH);
      int n = parent.getComponentCount();
      int y = top;
      for (int r = 0; r < rows; r++) {
        int x = left;
        for (int c = 0; c < cols; c++) {
          int i = r * cols + c;
          if (i < n) {
            place(parent.getComponent(i), r, c, x, y, w[c], h[r]);
          }
          x += w[c] + hgap;
        }
        y += h[r] + vgap;
      }
    }
  }

  /** Pixels the components of the column are moved right by. */
  protected int indent(int col) {
    return 0;
  }

  private void place(Component comp, int r, int c, int x, int y, int width, int height) {
    int pad = cellPad[r][c];
    x += pad + indent(c);
    width -= indent(c);
    y += pad;
    width -= 2 * pad;
    height -= 2 * pad;
    Dimension d = comp.getPreferredSize();
    int ha = cellHAlign[r][c] != DEFAULT ? cellHAlign[r][c] : colAlign[c];
    int va = cellVAlign[r][c] != DEFAULT ? cellVAlign[r][c] : rowAlign[r];
    int cw = ha == FILL || ha == DEFAULT ? width : Math.min(width, d.width);
    int ch = va == FILL ? height : Math.min(height, d.height);
    comp.setBounds(x + offset(ha, width - cw), y + offset(va, height - ch), cw, ch);
  }
}
