/*
 * Tag editor that pairs Top, Center and Bottom with the matching SwingConstants values; both
 * arrays share one order.
 */
package hec.webedit.client;

import javax.swing.SwingConstants;

public class VerticalAlignmentEditor extends TagPropertyEditor {
  public VerticalAlignmentEditor() {
    tags = new String[] { "Top", "Center", "Bottom" };
    tagIndexes = new Integer[] {
      new Integer(SwingConstants.TOP),
      new Integer(SwingConstants.CENTER),
      new Integer(SwingConstants.BOTTOM)
    };
  }
}
