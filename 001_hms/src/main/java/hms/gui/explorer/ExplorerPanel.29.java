package hms.gui.explorer;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.ModelEditorPanel;
import app.gui.MainFrame2;
import hms.model.Project;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

	protected MainFrame2 host;
	protected Project project;

	protected JTabbedPane tabbedPane;

	protected EditableTable projectTree;
	protected EditableTree runTree;
	protected int selectedIndex = -1; //last selected tab of the component editor

	protected JScrollPane treeScrollPane;
	protected JScrollPane basinScroll3;
	protected KinematicChannelEditor channelEditor;
	protected JScrollPane channelScroll2;
	protected JScrollPane depthScroll;
	protected JScrollPane channelScroll3;
	

	// *************************************************************
	// MouseListener interface
	// *************************************************************
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		
	} // *** END mousePressed ()
	
	/**
	 * Show the pop-up menu on a pop-up trigger.
	 */
	public void mouseReleased(MouseEvent e) {
		// The popup is checked only on release, because mousePressed does nothing.
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		} // *** END if
	} // *** END mouseReleased ()
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	public void mouseClicked(MouseEvent e) { } // *** END mouseClicked ()
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	public void mouseEntered(MouseEvent e) { } // *** END mouseEntered ()
	
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	public void mouseExited(MouseEvent e) { } // *** END mouseExited ()
	
	
	// *************************************************************
	// ChangeListener interface
	// *************************************************************
	
	/**
	 * Detects changes in the explorer and component editor tabbed panes.
	 * 
	 * @param e		The change event.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof SingleSelectionModel) {
			SingleSelectionModel sm = (SingleSelectionModel) e.getSource();
			setExplorerMode(sm.getSelectedIndex());
		} else if (e.getSource() instanceof JTabbedPane) {
			JTabbedPane pane = (JTabbedPane) e.getSource();

			// Process the editors on the previously selected component editor tab.
			if (pane.getName().compareTo("component_editor") == 0) {
				// selectedIndex starts at -1, so the first tab change has no previous tab to
				// commit. Nothing is committed while isBusy() is true.
				if ((!isBusy()) && (selectedIndex >= 0)) {
					Component c = pane.getComponentAt(selectedIndex);
					if (c instanceof JScrollPane) {
						JScrollPane sp = (JScrollPane) c;
						// A scroll pane may hold several editor panels in its viewport, so each
						// ModelEditorPanel found there is committed and validated.
						int numComponents = sp.getViewport().getComponentCount();
						Component[] comps = sp.getViewport().getComponents();
						
						for (int i = 0; i < numComponents; i++) {
							Component comp = comps[i];
							if (comp instanceof ModelEditorPanel) {
								ModelEditorPanel mep = (ModelEditorPanel) comp;
								// Edits are committed before validating, so validateData sees the
								// values just entered rather than the stored ones.
								mep.commitEdits();
								mep.validateData();
							} // *** END if	
						} // *** END for
					} else if (c instanceof ModelEditorPanel) {
						ModelEditorPanel mep = (ModelEditorPanel) c;
						mep.commitEdits();
						mep.validateData();
					} // *** END if
				} // *** END if
			} // *** END if
			
			// This must stay after the commit block above, because that block relies on
			// selectedIndex still holding the tab being left. Updating it first would commit the
			// newly shown tab instead.
			if (pane.getName().compareTo("component_editor") == 0) {
				selectedIndex = pane.getSelectedIndex();
			} else if (pane.getName().compareTo("watershed_explorer") == 0) {
				// Leaving the explorer tab validates all editors and then closes the project, in
				// that order. This is skipped when no tab is selected (index -1).
				if ((!isBusy()) && (pane.getSelectedIndex() >= 0)) {
					validateAllEditors(true);
					closeProject();
				} // *** END if
				
				setExplorerMode(pane.getSelectedIndex());
			} // *** END if
		} // *** END if
	} // *** END stateChanged ()

} // *** END public class ExplorerPanel
