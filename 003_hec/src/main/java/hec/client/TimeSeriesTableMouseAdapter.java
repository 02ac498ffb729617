/*
 * Handles a double click in the first two columns of the time-series table. It builds a DSS
 * pathname from the clicked row's part columns and asks the panel to display it for that row's
 * file.
 */
package hec.client;

import hec.appInterface.AppDaddy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import rma.util.RMAIO;

class TimeSeriesTableMouseAdapter extends MouseAdapter {
  
  final AbstractTimeSeriesPanel timeSeriesPanel;
  
  TimeSeriesTableMouseAdapter( AbstractTimeSeriesPanel panel )
  {
    timeSeriesPanel = panel;
  }
  
  public void mouseClicked(MouseEvent e) {
    if(e.getClickCount() != 2)
      return;
    int col = timeSeriesPanel.timeSeriesTable.columnAtPoint(e.getPoint());
    if((col == 0 || col == 1))
    {
      int row = timeSeriesPanel.timeSeriesTable.rowAtPoint(e.getPoint());
      int col_dssfile = timeSeriesPanel.getDssFileCol();
      // A missing or empty file name ends the handler with nothing displayed.
      String filename = (String)timeSeriesPanel.timeSeriesTable.getValueAt(row, col_dssfile);
      if(filename == null || filename.length() == 0)
        return;
      // A relative file name is joined to the workspace path with a slash. For example, "data.dss"
      // becomes the workspace path followed by "/data.dss".
      if(!RMAIO.isFullPath(filename)) {
        filename = AppDaddy.getWorkspace().getWorkspacePath() + "/" + filename;
      }
      // The pathname has the form /A/B/C//E/F/. Each part is trimmed and the D part is left empty,
      // so the parts A, B, C, E and F give "/A/B/C//E/F/".
      String pathName = "/";
      pathName += timeSeriesPanel.timeSeriesTable.getValueAt(row,timeSeriesPanel.getAPartCol()).toString().trim() +"/";
      pathName += timeSeriesPanel.timeSeriesTable.getValueAt(row,timeSeriesPanel.getBPartCol()).toString().trim() +"/";
      pathName += timeSeriesPanel.timeSeriesTable.getValueAt(row,timeSeriesPanel.getCPartCol()).toString().trim() +"/";
      pathName += "/" + timeSeriesPanel.timeSeriesTable.getValueAt(row,timeSeriesPanel.getEPartCol()).toString().trim() +"/";
      pathName += timeSeriesPanel.timeSeriesTable.getValueAt(row,timeSeriesPanel.getFPartCol()).toString().trim() +"/";
      timeSeriesPanel.displayDSSPath(filename, pathName);
    }
  }

}
