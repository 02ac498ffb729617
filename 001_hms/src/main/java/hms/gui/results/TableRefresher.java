/*
 * Runnable that asks the owner for fresh column headers and applies them to its summary table.
 */
package hms.gui.results;

class TableRefresher
  implements Runnable
{
  final ElementSummaryPanel owner;

  TableRefresher(ElementSummaryPanel owner)
  {
    this.owner = owner;
  }

  public void run() {
    String[] columns = this.owner.createColumnHeaders();

    this.owner.summaryTable.setColumnHeaders(columns);
  }
}
