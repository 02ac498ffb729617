package hms.gui.components;

/**
 * The form layout (see FormLayout) as the met panels use it, with one column that may be indented.
 */
public class PanelLayout extends FormLayout {
  public static final int ALIGN_LEFT = LEFT;
  public static final int ALIGN_RIGHT = RIGHT;
  public static final int ALIGN_CENTER = CENTER;
  public static final int ALIGN_FILL = FILL;
  public static final int DEFAULT_PADDING = DEFAULT_PAD;

  private int indentedColumn = -1;
  private int indent = 0;

  public PanelLayout(int rows, int cols, int columnAlignment, int rowAlignment, int hgap, int vgap) {
    super(rows, cols, columnAlignment, rowAlignment, hgap, vgap);
  }

  /** The column whose components are indented. */
  public void setIndentedColumn(int col) {
    indentedColumn = col;
  }

  public void setIndent(int pixels) {
    indent = pixels;
  }

  protected int indent(int col) {
    return col == indentedColumn ? indent : 0;
  }
}
