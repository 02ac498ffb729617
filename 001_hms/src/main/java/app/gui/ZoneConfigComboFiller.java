/*
 * Rebuilds the zone configuration combo box's model each time its popup is about to open, so the
 * list matches the basin at that moment. The "none" resource text comes first, followed by each
 * configuration name in the basin's order. With no project or basin, only that entry appears. The
 * other two popup events do nothing.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.ZoneSet;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Fills the main window's zone configuration selector from the open basin model as it opens:
 * "none" first, then the basin's configurations, with the focused one selected.
 */
class ZoneConfigComboFiller implements PopupMenuListener
{
	final MainFrame2 frame;

	ZoneConfigComboFiller(MainFrame2 frame) {
		this.frame = frame;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		String none = ResourceLoader.getString("MainFrame_CurrentZoneConfig_None");
		Vector names = new Vector();
		names.add(none);
		Object selected = none;
		Project project = frame.getProject();
		Basin basin = project == null ? null : project.basin();
		if (basin != null) {
			List configurations = basin.getZoneConfigurations();
			for (int i = 0; i < configurations.size(); i++) {
				names.add(((ZoneSet) configurations.get(i)).getName());
			}
			// Without a focused set, the selection stays on the none entry.
			if (basin.getFocusedZoneSet() != null) {
				selected = basin.getFocusedZoneSet().getName();
			}
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel(names);
		model.setSelectedItem(selected);
		frame.zoneConfigComboBox.setModel(model);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
