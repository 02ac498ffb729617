package app.gui;

import hms.gui.results.GraphPanel2;
import hms.gui.results.GraphPanel3;

/**
 * Lays out a junction graph frame for a source element's results of the current run.
 */
class SourceGraphOpener extends ElementGraphOpener {

  SourceGraphOpener(JunctionGraphFrame window, String subject, ResultSet dataSource, String resultKey, boolean showToolbar) {
    super(window, subject, dataSource, resultKey, showToolbar);
  }

  @Override
  String titleKey() {
    return "SrcGraph_Title";
  }

  @Override
  GraphPanel3 createPanel() {
    return new GraphPanel2(this.dataSource, 4, this.resultKey, this.subject);
  }
}
