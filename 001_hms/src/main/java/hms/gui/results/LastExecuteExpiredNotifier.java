/*
 * Runnable that sets the label named "last_execute", which the owner finds inside the given panel,
 * to the localized optimizer execution-expired message.
 */
package hms.gui.results;

import hms.ResourceLoader;

import javax.swing.JPanel;

class LastExecuteExpiredNotifier
  implements Runnable
{
  final OptimizerSummaryPanel2 owner;
  private final JPanel panel;

  LastExecuteExpiredNotifier(OptimizerSummaryPanel2 owner, JPanel panel)
  {
    this.owner = owner;
    this.panel = panel;
  }

  public void run() {
    this.owner.findLabelByName(this.panel, "last_execute").setText(ResourceLoader.getString("OptParamSum_ExecutionExpired"));
  }
}
