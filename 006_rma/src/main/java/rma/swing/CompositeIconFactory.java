package rma.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * A class to construct a Java Swing Icon for each member of a
 * composite image made of equal-sized tiles.
 *
 * A client should typically create a CompositeIconFactory for each
 * composite image, then use the CompositeIconFactory to
 * obtain the required icons, e.g.:
 *
 * <pre><code>
 * CompositeIconFactory compositeFactory =
 *     new CompositeIconFactory(toolbarImage, 16, 16);
 * compositeFactory.getIcon(3);  // returns an Icon for tile 3 in
 *                               // the first row of toolbarImage
 * </code></pre>
 */
public class CompositeIconFactory {

  private Image image;
  private int width;
  private int height;

  /**
   * Create a composite image factory.
   * @param image the image from which tile icons will be created.
   * @param width the width of each tile.
   * @param height the height of each tile.
   */
  public CompositeIconFactory(Image image, int width, int height) {
    this.image = image;
    this.width = width;
    this.height = height;
  }

  /**
   * Obtain an Icon for the given tile in the first row of the composite
   * image.  Tiles are numbered left to right starting at zero.
   * @param tile the tile number.
   * @return a new Icon.
   */
  public Icon getIcon(int tile) {
    return getIcon(tile, 0);
  }

  /**
   * Obtain an Icon for the given tile in the composite image.
   * @param col the column of the tile, counting up from zero.
   * @param row the row of the tile, counting up from zero.
   * @return a new Icon.
   */
  public Icon getIcon(int col, int row) {
    // Tile positions are plain multiples of tile size; for 16x16 tiles, col 3 row 1 starts at (48,
    // 16). Indices are not checked against the image bounds.
    return new SubImageIcon(image, col * width, row * height, width, height);
  }


  /**
   * An Icon which draws tiles of a given image at certain x, y offsets.
   */
  static class SubImageIcon implements Icon {
    private Image image;
    private int sourceX;
    private int sourceY;
    private int width;
    private int height;

    public SubImageIcon(Image image, int sourceX, int sourceY, int width, int height) {
      this.image = image;
      this.sourceX = sourceX;
      this.sourceY = sourceY;
      this.width = width;
      this.height = height;
    }

   /**
    * Paint the icon at the given x, y.
    */
    public void paintIcon(Component c, Graphics g, int x, int y) {
      // Copies the source rectangle to a same-sized destination, so there is no scaling. A null
      // observer means a partly loaded image is not repainted when loading finishes.
      g.drawImage(image, x, y, x + width, y + height,
                  sourceX, sourceY, sourceX + width, sourceY + height, null);
    }

    /**
     * Returns the icon's width.
     *
     * @return an int specifying the fixed width of the icon.
     */
    public int getIconWidth() {
      return width;
    }

    /**
     * Returns the icon's height.
     *
     * @return an int specifying the fixed height of the icon.
     */
    public int getIconHeight() {
      return height;
    }
  }
}
