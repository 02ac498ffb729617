/*
 * Renders run tree cells with the check box renderer. Any node that is not a SimulationRunTreeNode
 * goes to the default renderer instead, and the active-run styling is never applied to it.
 */
package hec.client;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;

import rma.swing.tree.CheckBoxTreeRenderer;

public class SimulationRunTreeRenderer extends CheckBoxTreeRenderer
{

  public SimulationRunTreeRenderer() {
  }

  public Component getTreeCellRendererComponent(JTree jTree, Object obj, boolean sel,
                                                boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (!(obj instanceof SimulationRunTreeNode)) {
      return getDefaultRenderer().getTreeCellRendererComponent(jTree, obj, sel, expanded, leaf, row, hasFocus);
    }
    SimulationRunTreeNode node = (SimulationRunTreeNode)obj;
    Component cell = super.getTreeCellRendererComponent(jTree, obj, sel, expanded, leaf, row, hasFocus);
    // the active run is shown in a larger bold font
    if (node.isActiveRun()) {
      Font font = _label.getFont();
      // The new font is built from the label's current font name and size, so a 12-point label
      // becomes 13-point bold.
      _label.setFont(new Font(font.getName(), Font.BOLD, font.getSize() + 1));
    }


    return cell;
  }
}
