/*
 * Runnable queued by ProfileFrame that titles the frame with the alternative's name and replaces
 * its content with a new DepthAreaSumPanel.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.model.project.compute.AlternativeElement;

class SummaryTableInitializer
    implements Runnable
{
final ProfileFrame frame;
private final AlternativeElement project;
private final ResultSet listener;

  SummaryTableInitializer(ProfileFrame frame,
                          AlternativeElement project, ResultSet listener) {
    this.frame = frame;
    this.project = project;
    this.listener = listener;
  }

  @Override
  public void run() {
    frame.setTitle(MessageFormat.format(ResourceLoader.getString("DepthAreaSum_Title"),
                                        project.getName()));
    Container container = frame.getContentPane();
    // Clearing first leaves the new panel as the only content. The panel is stored in
    // frame.summaryPanel so that closeFrame and exportTable can reach it.
    container.removeAll();
    frame.summaryPanel = new DepthAreaSumPanel(listener, project);
    container.add(frame.summaryPanel);
    frame.setSize(520, 360);
  }
}
