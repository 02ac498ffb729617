/*
 * Internal frame holding a ResultsPanel table of result series. The constructor sets up the frame
 * and queues TableFramePlacer, which creates the panel and places the frame, so content is null
 * until that task has run. Showing a series and refreshing are also queued on the event thread,
 * while saving and lookups call content directly.
 */
package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.model.Project;
import hms.util.FeatureAccess;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class TableFrame extends JInternalFrame  implements ResultSet
{
	protected ResultsPanel content;
  
	public TableFrame(JDesktopPane parent, Project proj)
	{
		setFrameIcon(IconResources.getIcon("EX_TimeSeriesTable"));
		setTitle(ResourceLoader.getString("Table_Title"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new TableFrameCloseListener(this));
		// TableFrameCloseListener handles the close.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		SwingUtilities.invokeLater(new TableFramePlacer(this, this, proj, parent));
	}
	
	@Override
	public void close()
	{
		setVisible(false);
		content = null;
		dispose();
	}
	
	/**
	 * Only a visible frame is released, so repeated closing events do nothing after the first;
	 * close() instead drops the panel without releasing it.
	 */
	public void closeWindow()
	{
		if (isVisible()) {
			setVisible(false);
			content.release();
			content = null;
			dispose();
		}
	}

	public void save() {
		FeatureAccess.save(content, true);
	}

	/**
	 * containsSeries needs content to be built already, while matches returns false while content
	 * is still null.
	 */
	public boolean containsSeries(int kind, String name) {
		return content.hasInfoWithId(kind, name);
	}

	public void showSeries(DataDisplayInfo info)
	{
		SwingUtilities.invokeLater(new TableShowInfoTask(this, info));
	}
	
	public void refreshTable()
	{
		SwingUtilities.invokeLater(new TableRefreshTask(this));
	}

	/** True when the table shows a series of the given kind from the named run or trial. */
	public boolean matches(int type, String name) {
		return content != null && content.hasInfoWithId(type, name);
	}
}
