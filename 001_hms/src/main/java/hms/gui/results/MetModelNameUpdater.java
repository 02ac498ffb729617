/*
 * Runnable that puts the stored model name into the label named "met_model", which the owner finds
 * inside the given panel.
 */
package hms.gui.results;

import javax.swing.JPanel;

class MetModelNameUpdater
  implements Runnable
{
  final OptimizerSummaryPanel2 owner;
  private final JPanel panel;
  private final String modelName;

  MetModelNameUpdater(OptimizerSummaryPanel2 owner, JPanel panel, String modelName)
  {
    this.owner = owner;
    this.panel = panel;
    this.modelName = modelName;
  }

  public void run() {
    this.owner.findLabelByName(this.panel, "met_model").setText(this.modelName);
  }
}
