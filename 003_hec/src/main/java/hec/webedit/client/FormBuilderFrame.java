/*
 * Builds the form-builder window on the base frame: the constructor places the property sheet
 * beside the desktop, loads the saved settings, then builds the menus, whose listeners call back
 * into the action methods here. Those methods work on the desktop pane's selected form or
 * component; cut, copy, paste, delete and the arrange items pass straight through to it. Save
 * writes the selected form to its node's file and falls back to Save As when there is none. Save
 * As asks for a path, adds .xml when absent, and after a successful write makes that file the
 * form's file and the next dialog's starting folder. main sets the look and feel and the editable
 * default before building the window.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.WindowMenu;
import rma.util.RMAFilenameFilter;

/**
 * The form builder: the form files in a tree, the forms on a desktop, a tool bar of tools that
 * place labels, panels, images, plots, tables and grids on a form, and the property sheet of the
 * selected component. Save writes the form's layout to its XML file. If running stand alone,
 * use <code>main</code>.
 */
public class FormBuilderFrame extends WebEditBaseFrame
{
	/**
	 * The sheet of the selected component; the desktop pane is given it so a selection can fill
	 * it.
	 */
	protected SizedPropertyEditorPanel m_propertyPanel;

	public FormBuilderFrame()
	{
		// Forms opened here are laid out, so their frames may be resized.
		WebEditInternalFrame.EDITABLE = true;
		// Called before the sheet is made, because the lines after it use the desktop scroll pane
		// and the vertical split pane.
		buildControls();
		m_propertyPanel = new SizedPropertyEditorPanel(this);
		m_desktopPane.setPropertyEditorPanel(m_propertyPanel);
		// the sheet keeps the room its panel asks for (and with it the Customize... button)
		JScrollPane properties = new JScrollPane(m_propertyPanel);
		properties.setMinimumSize(m_propertyPanel.getMinimumSize());
		JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_desktopScrollPane, properties);
		// Weight 1 gives all extra width to the desktop, so the sheet keeps its width when the
		// window grows.
		right.setResizeWeight(1.);
		m_verticalSplitPane.setRightComponent(right);
		loadProperties();
		buildMenuBar();
		setTitle("Form Builder");
		this.setIconImage(RmaImage.getImageIcon("Images/DeDe.png").getImage());
	}

	private void buildMenuBar()
	{
		JMenuItem mi;
		JMenuBar mb = new JMenuBar();
		this.setJMenuBar(mb);
		m_fileMenu = new JMenu("File");
		m_fileMenu.setMnemonic('f');
		mb.add(m_fileMenu);
		mi = m_fileMenu.add(new JMenuItem("New File", 'n'));
		mi.addActionListener(new FormBuilderNewFileMenuListener(this));
		mi = m_fileMenu.add(new JMenuItem("Open File...", 'o'));
		mi.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
		mi.addActionListener(new FormBuilderOpenFileListener(this));
		mi = m_fileMenu.add(new JMenuItem("Close File", 'c'));
		mi.setIcon(RmaImage.getImageIcon("Images/Close.gif"));
		mi.addActionListener(new FormBuilderCloseFileListener(this));
		m_fileMenu.addSeparator();
		mi = m_fileMenu.add(new JMenuItem("Save", 's'));
		mi.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		mi.addActionListener(new FormBuilderSaveListener(this));
		mi = m_fileMenu.add(new JMenuItem("Save As...", 'a'));
		mi.addActionListener(new FormBuilderSaveAsListener(this));
		m_fileMenu.addSeparator();
		// One action serves both the Exit item and the window's close box, so either way the
		// settings are saved and the program ends.
		ExitAction ea = new ExitAction(this);
		addWindowListener(ea);
		m_fileMenu.add(new JMenuItem(ea));
		// Counted before buildQuickFileOpenActions runs, so it is the position just after Exit.
		m_quickFileOpenStartPos = m_fileMenu.getPopupMenu().getComponentCount();
		buildQuickFileOpenActions();

		JMenu editMenu = new JMenu("Edit");
		editMenu.setMnemonic('e');
		mb.add(editMenu);
		mi = editMenu.add(new JMenuItem("Cut", 't'));
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		mi.addActionListener(new FormBuilderFrameCutListener(this));
		mi = editMenu.add(new JMenuItem("Copy", 'c'));
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		mi.addActionListener(new FormBuilderFrameCopyListener(this));
		mi = editMenu.add(new JMenuItem("Paste", 'p'));
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		mi.addActionListener(new FormBuilderFramePasteListener(this));
		mi = editMenu.add(new JMenuItem("Delete", 'd'));
		mi.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
		mi.addActionListener(new FormBuilderFrameDeleteListener(this));

		JMenu arrangeMenu = new JMenu("Arrange");
		arrangeMenu.setMnemonic('a');
		mb.add(arrangeMenu);
		arrangeMenu.add(new JMenuItem("Bring Forward", 'f')).addActionListener(new FrameBringForwardListener(this));
		arrangeMenu.add(new JMenuItem("Bring to Front", 'r')).addActionListener(new FrameBringToFrontListener(this));
		arrangeMenu.add(new JMenuItem("Send Backward", 'b')).addActionListener(new FormBuilderSendBackwardListener(this));
		arrangeMenu.add(new JMenuItem("Send to Back", 'k')).addActionListener(new FormBuilderSendToBackListener(this));

		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic('v');
		mb.add(viewMenu);
		m_treeVisibleMenuItem = new JCheckBoxMenuItem("File Tree");
		// Both panes start shown, so their check items start selected.
		m_treeVisibleMenuItem.setSelected(true);
		m_treeVisibleMenuItem.addActionListener(new FormBuilderTreeVisibleListener(this));
		viewMenu.add(m_treeVisibleMenuItem);
		m_timeWindowMenuItem = new JCheckBoxMenuItem("Time Window");
		m_timeWindowMenuItem.setSelected(true);
		m_timeWindowMenuItem.addActionListener(new FormBuilderTimeWindowListener(this));
		viewMenu.add(m_timeWindowMenuItem);

		// Lists the desktop's internal frames.
		JMenu windowMenu = new WindowMenu(m_desktopPane);
		windowMenu.setMnemonic('W');
		mb.add(windowMenu);
	}

	/**
	 * @return the file buttons
	 */
	protected JToolBar buildToolbar()
	{
		// The same file actions as the File menu, for open, close and save.
		JToolBar toolbar = new JToolBar();
		addButton(toolbar, "Images/Open.gif", "Open File...", new OpenFileListener(this));
		addButton(toolbar, "Images/Close.gif", "Close File", new CloseFileActionListener(this));
		toolbar.addSeparator();
		addButton(toolbar, "Images/Save.gif", "Save", new SaveActionListener(this));
		return toolbar;
	}

	/**
	 * Icon-only buttons, so the tip carries the action's name; zero insets keep them tight to the
	 * icon.
	 */
	private static void addButton(JToolBar toolbar, String icon, String tip, ActionListener l)
	{
		FlatPanelButton button = new FlatPanelButton(RmaImage.getImageIcon(icon));
		button.addActionListener(l);
		button.setToolTipText(tip);
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		toolbar.add(button);
	}

	/**
	 * @return the tools: pressing a tool again puts it away
	 */
	protected JToolBar buildComponentToolbar()
	{
		JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
		// All seven tools share one group, which is given this frame.
		ReselectingButtonGroup group = new ReselectingButtonGroup(this);
		addTool(toolbar, group, "Label", new LabelToolListener(this));
		addTool(toolbar, group, "Panel", new PanelToolListener(this));
		addTool(toolbar, group, "Image", new ImageToolListener(this));
		addTool(toolbar, group, "Plot", new PlotToolListener(this));
		addTool(toolbar, group, "Table", new FormBuilderTableToolListener(this));
		addTool(toolbar, group, "Grid", new FormBuilderGridToolListener(this));
		addTool(toolbar, group, "Grid Cell", new FormBuilderGridCellToolListener(this));
		return toolbar;
	}

	private static void addTool(JToolBar toolbar, ReselectingButtonGroup group, String name, ActionListener l)
	{
		// A toggle button, so the current tool shows as pressed.
		AbstractButton button = new JToggleButton(name);
		button.setToolTipText(name + " tool");
		button.addActionListener(l);
		group.add(button);
		toolbar.add(button);
	}

	/** Opens a new, empty form. */
	public void actionNewFile()
	{
		// Appended as the root's last child, below any files already open.
		NewXmlFileNode node = new NewXmlFileNode(m_treeModel, null);
		m_treeModel.insertNodeInto(node, (javax.swing.tree.MutableTreeNode) m_treeModel.getRoot(),
			m_treeModel.getChildCount(m_treeModel.getRoot()));
		WebEditComponentPanel panel = new WebEditComponentPanel(true);
		// The new form starts with the frame's current time window.
		panel.setTimeWindow(getStartDate(), getEndDate());
		m_desktopPane.addForm(node, panel);
		selectNodeInTree(node, false);
	}

	/** Writes the selected form's layout to its file; a new form asks for one. */
	public void actionSave()
	{
		// Nothing is saved without a selected form.
		WebEditInternalFrame frame = (WebEditInternalFrame) m_desktopPane.getSelectedFrame();
		if (frame == null)
			return;
		WebEditNode node = frame.getFormNode();
		// Only file nodes carry a file; any other node, or a file node without a file, goes to
		// Save As.
		File file = (node instanceof FileWebEditNode) ? ((FileWebEditNode) node).getFile() : null;
		if (file == null)
		{
			actionSaveAs();
			return;
		}
		writeForm(frame.getWebEditComponentPanel(), file);
	}

	/** Writes the selected form's layout to a file the user names, which becomes its file. */
	public void actionSaveAs()
	{
		WebEditInternalFrame frame = (WebEditInternalFrame) m_desktopPane.getSelectedFrame();
		if (frame == null)
			return;
		JFileChooser chooser = new JFileChooser(getStartingDirectory());
		chooser.setFileFilter(new RMAFilenameFilter("xml", "XML File (*.xml)"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		// Adds .xml when the name lacks it, ignoring case: "plan" becomes "plan.xml" while
		// "Plan.XML" stays as it is.
		if (!file.getName().toLowerCase().endsWith(".xml"))
			file = new File(file.getPath() + ".xml");
		WebEditComponentPanel panel = frame.getWebEditComponentPanel();
		// The panel gets the new file before the write, whether or not the write succeeds.
		panel.setFile(file);
		if (!writeForm(panel, file))
			return;
		// Reached only after a successful write: the folder becomes the next starting directory,
		// and the node and title move to the new file.
		m_startingDir = file.getParentFile();
		WebEditNode node = frame.getFormNode();
		if (node instanceof FileWebEditNode)
			((FileWebEditNode) node).setFile(file);
		frame.setTitle(file.getAbsolutePath());
	}

	private boolean writeForm(WebEditComponentPanel panel, File file)
	{
		// postSerialize runs in finally, so it follows prepareSerialize however the write ends.
		panel.prepareSerialize();
		try
		{
			panel.writeXmlFile(file);
			return true;
		}
		catch (FileNotFoundException e)
		{
			// A file that cannot be opened is reported and false is returned, so Save As keeps the
			// form's old node file and title.
			JOptionPane.showMessageDialog(this, e.getMessage(), "Unable to save", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		finally
		{
			panel.postSerialize();
		}
	}

	/**
	 * The Edit and Arrange methods act on the desktop's selected component.
	 */
	public void actionCutComponent()
	{
		m_desktopPane.cutSelectedComponent();
	}

	public void actionCopyComponent()
	{
		m_desktopPane.copySelectedComponent();
	}

	public void actionPasteComponent()
	{
		m_desktopPane.pasteSelectedComponent();
	}

	public void actionDeleteComponent()
	{
		m_desktopPane.deleteSelectedComponent();
	}

	public void actionBringForward()
	{
		m_desktopPane.actionBringForward();
	}

	public void actionBringToFront()
	{
		m_desktopPane.actionBringToFront();
	}

	public void actionSendBackward()
	{
		m_desktopPane.actionSendBackward();
	}

	public void actionSendToBack()
	{
		m_desktopPane.actionSendToBack();
	}

	/** Switches the desktop to the label tool. */
	static class LabelToolListener implements ActionListener
	{
		final FormBuilderFrame frame;

		LabelToolListener(FormBuilderFrame frame)
		{
			this.frame = frame;
		}

		/**
		 * Runs each time the Label toggle is pressed.
		 */
		public void actionPerformed(ActionEvent e)
		{
			frame.m_desktopPane.labelToolSelected();
		}
	}

	/** Switches the desktop to the plot tool. */
	static class PlotToolListener implements ActionListener
	{
		final FormBuilderFrame frame;

		PlotToolListener(FormBuilderFrame frame)
		{
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			frame.m_desktopPane.plotToolSelected();
		}
	}

	public static void main(String args[])
	{
		hec.client.LookAndFeelSetter.setLookAndFeel();
		// Set before the frame is built, so it is in place for any panel the frame creates.
		WebEditComponentPanel.EDITABLE_DEFAULT = true;
		FormBuilderFrame frame = new FormBuilderFrame();
		frame.setLocation(50, 50);
		// A fixed starting place and size for the stand-alone window.
		frame.setSize(1000, 700);
		frame.setVisible(true);
	}
}
