/*
 * Tag editor that maps five display names to SwingConstants alignment codes. The two arrays are
 * parallel, so tag i pairs with value i, and both must stay in the same order.
 */
package hec.webedit.client;

import javax.swing.SwingConstants;

public class HorizontalAlignmentEditor extends TagPropertyEditor {
  public HorizontalAlignmentEditor() {
    tags = new String[] { "Left", "Center", "Right", "Leading", "Trailing" };
    tagIndexes = new Integer[] {
      new Integer(SwingConstants.LEFT),
      new Integer(SwingConstants.CENTER),
      new Integer(SwingConstants.RIGHT),
      new Integer(SwingConstants.LEADING),
      new Integer(SwingConstants.TRAILING)
    };
  }
}
