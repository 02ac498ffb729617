/*
 * Runnable that replaces the text of the owner's execution label with the localized
 * execution-expired message.
 */
package hms.gui.results;

import hms.ResourceLoader;

class ExecutionExpiredNotifier
  implements Runnable
{
  final ElementSummaryPanel owner;

  ExecutionExpiredNotifier(ElementSummaryPanel owner)
  {
    this.owner = owner;
  }

  public void run() {
    this.owner.executionLabel.setText(ResourceLoader.getString("GlobalSum_ExecutionExpired"));
  }
}
