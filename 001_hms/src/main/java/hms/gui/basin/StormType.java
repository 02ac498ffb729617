package hms.gui.basin;

import app.gui.ResultSet;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.ElementGraphPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A graph window the element settings dialog opens for a graph of its computation point: the
 * results of the element the display infos name, in the run they name.
 */
class StormType extends JFrame implements ResultSet {
  private ElementGraphPanel graph;

  StormType(Point location) {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setLocation(location);
  }

  /** Shows the graph of the first info's element and run. */
  void display(List infos, boolean show) {
    if (infos == null || infos.isEmpty()) {
      return;
    }
    DataDisplayInfo info = (DataDisplayInfo)infos.get(0);
    setTitle(info.getElementName() + " [" + info.getRunId() + "]");
    graph = new ElementGraphPanel(this, info.getType(), info.getRunId(), info.getElementName());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(graph, BorderLayout.CENTER);
    setSize(560, 460);
    graph.buildPlot();
    if (show) {
      setVisible(true);
    }
  }

  void setBusy(boolean busy) {
    setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
  }

  @Override
  public void close() {
    if (graph != null) {
      graph.release();
      graph = null;
    }
    setVisible(false);
    dispose();
  }
}
