package app.gui;

import hms.gui.results.GraphPanel2;
import hms.gui.results.GraphPanel3;

/**
 * Lays out a junction graph frame for a sink element's results of the current run.
 */
class SinkGraphOpener extends ElementGraphOpener {

  SinkGraphOpener(JunctionGraphFrame window, String subject, ResultSet dataSource, String resultKey, boolean showToolbar) {
    super(window, subject, dataSource, resultKey, showToolbar);
  }

  @Override
  String titleKey() {
    return "SnkGraph_Title";
  }

  @Override
  GraphPanel3 createPanel() {
    return new GraphPanel2(this.dataSource, 4, this.resultKey, this.subject);
  }
}
