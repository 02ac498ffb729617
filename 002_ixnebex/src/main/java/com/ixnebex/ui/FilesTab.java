/*
 * Shows the current project's files in a tree grouped by folder. fillPanel rebuilds the tree from
 * the project file, the files of its maps and the files of its managers, putting each file under a
 * folder node that is found by path or created for it. The tree is refilled whenever the panel is
 * shown or the refresh key is pressed. When a map window is activated, updateActiveNodes gathers
 * the paths of the files behind that map's glyphs into _activeNodes, and the cell renderer draws
 * matching file nodes in bold. A right click on a file or folder node offers a Properties item
 * that opens a FilePropertiesEditor for that file.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import rma.util.ConfigurationManager;
import com.ixnebex.client.MapWindow;
import com.ixnebex.editors.FilePropertiesEditor;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.io.HecFile;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;
import rma.swing.RmaJObjectMenuItem;
import rma.util.RMAIO;

public class FilesTab extends JPanel implements ActionListener, MapWindowActivatedListener
{
	private JTree _filesTree;
	private DefaultMutableTreeNode _filesTreeRoot;
	private DefaultTreeModel _model;
	/**
	 * Absolute path strings rather than nodes; the renderer checks each FileNode's path against
	 * this list, and one path can appear twice when both glyph passes find it.
	 */
	private List _activeNodes = new ArrayList();

	
	public FilesTab()
	{
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}
	
	protected void buildControls()
	{
		_filesTreeRoot = new DefaultMutableTreeNode("root");
		_model = new DefaultTreeModel(_filesTreeRoot);
		// Tooltips show the full path of the folder or file under the mouse; any other spot
		// returns null, so no tooltip appears.
		_filesTree = new JTree(_model)
		{
			public String getToolTipText(MouseEvent e)
			{
				TreePath path = _filesTree.getPathForLocation(e.getX(), e.getY());
				if (path == null)
					return null;
				Object obj = path.getLastPathComponent();
				if (obj instanceof FolderNode)
				{
					FolderNode fnode = (FolderNode)obj;
					return fnode.getFolderPath();
				}
				
				if (obj instanceof FileNode)
				{
					FileNode node = (FileNode)obj;
					return node.getFilePath();
				}
				return null;
			}
		};
		
		// A non-null tooltip registers the tree with the ToolTipManager; without it the overridden
		// getToolTipText would not be consulted.
		_filesTree.setToolTipText(" ");
		// The root is hidden so the folder nodes appear as the top level.
		_filesTree.setRootVisible(false);
		_filesTree.setCellRenderer(new FilesTreeCellRenderer());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// BOTH fill with both weights at 1 lets the scroll pane take the whole panel.
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		
		add(new JScrollPane(_filesTree), gbc);
	}
	
	protected void addListeners()
	{
		addComponentListener(new ComponentAdapter()
		{
			// The tree is rebuilt each time the tab becomes visible, so it reflects the project at
			// that moment.
			public void componentShown(ComponentEvent e)
			{
				fillPanel(Browser.getBrowserFrame().getCurrentProject());
			}
		});
		
		_filesTree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only right clicks or platform popup triggers go on to show the menu.
				if (!e.isPopupTrigger() && !SwingUtilities.isRightMouseButton(e))
					return;
				
				TreePath path = _filesTree.getPathForLocation(e.getX(), e.getY());
				if (path == null)
					return;
				
				Object node = path.getLastPathComponent();
				
				RmaFile file = null;
				
				if (node instanceof FileNode)
				{
					FileNode fnode = (FileNode)node;
					file = fnode.getFile();
				}
				else if (node instanceof FolderNode)
				{
					FolderNode fnode = (FolderNode)node;
					file = fnode.getFile();
				}
				// Nodes that are neither FileNode nor FolderNode, such as the "unknown file"
				// placeholders, give no file and get no menu.
				if (file == null)
					return;

				JPopupMenu popup = new JPopupMenu();
				// The menu item carries the file, so actionPerformed can recover it from the event
				// source.
				JMenuItem menuItem = new RmaJObjectMenuItem(BrowserI18n.getI18n("Properties.MenuItem").getText(), file);
				menuItem.setActionCommand("properties");
				menuItem.addActionListener(FilesTab.this);
				popup.add(menuItem);
				popup.show(_filesTree, e.getX(), e.getY());
			}
		});
		
		
		KeyStroke key = BrowserI18n.getI18n("RefreshKey").getKeyStroke();
		// The refresh binding exists only when the i18n entry defines a key; the ancestor input
		// map makes it fire while the focus is inside the tree.
		if (key != null)
		{
			Action filterAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					fillPanel(Browser.getBrowserFrame().getCurrentProject());
				}
			};
			getActionMap().put("refresh", filterAction);
			getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, "refresh");
		}
		// The help ID falls back to "file_tab_htm" when the configuration has no "fileTabHelp"
		// entry.
		String helpFile = ConfigurationManager.getString("fileTabHelp", "file_tab_htm");
		CSH.setHelpIDString(this, helpFile);
		// Map window activations arrive through mapWindowActivated and drive the bold
		// highlighting.
		Browser.getBrowserFrame().addMapWindowActivatedListener(this);
	}
	
	
	public void filePropertiesAction(RmaFile file)
	{
		new FilePropertiesEditor(Browser.getBrowserFrame(), file);
	}
	
	public void fillPanel(Project project)
	{
		// The tree is rebuilt from scratch on every call; project must be non-null because it is
		// dereferenced right away.
		_filesTreeRoot.removeAllChildren();
		// Without a project file, the model is told only that the root was emptied.
		if (project.getProjectFile() == null)
		{
			((DefaultTreeModel)_filesTree.getModel()).nodeStructureChanged(_filesTreeRoot);
			return;
		}
		project.getProjectFile().getParent().replace('\\', '/');
		
		// The first folder is the project's own directory, and the project file becomes its first
		// child.
		RmaFile projectDir = FileManagerImpl.getFileManager().getFile(project.getProjectFile().getParent());
		FolderNode projectPathNode = new FolderNode(projectDir);
		projectPathNode.add(new FileNode(projectPathNode, project.getProjectFile()));
		_filesTreeRoot.add(projectPathNode);
		List maps = project.getMaps();
		for (int i = 0; i < maps.size(); i++)
		{
			MapObjectInterface moi = (MapObjectInterface)maps.get(i);
			MapIdentifier mapId = moi.getMapIdentifier();

			mapId.getPath();
			RmaFile mapFile = (RmaFile)mapId.getFile();
			// Map files are added without a duplicate check; manager files below are checked
			// against the folder's existing children.
			FolderNode folder = findFolderNode(mapFile);
			DefaultMutableTreeNode node = new FileNode(folder, mapFile);
			folder.add(node);
		}
		List managers = project.getManagerProxyList();
		for (int i = 0; i < managers.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managers.get(i);
			RmaFile mgrFile = proxy.getFile();
			if (mgrFile != null)
			{
				mgrFile.getAbsolutePath().replace('\\', '/');	
				FolderNode folder = findFolderNode(mgrFile);
				// A manager file that already has a node in its folder is not added again.
				DefaultMutableTreeNode node = findFileNode(folder, mgrFile);
				if (node == null)
				{
					node = new FileNode(folder, mgrFile);
					folder.add(node);
				}
			}
			else if (!proxy.isTransitory())
			{
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(proxy.getName() + " unknown file");
				projectPathNode.add(node);
			}
		}
		((DefaultTreeModel)_filesTree.getModel()).nodeStructureChanged(_filesTreeRoot);
		// Expanding runs after the structure change, so the rows already exist.
		expandAll();
	}
	
	/**
	 * Scans only the direct children of folder, comparing paths with RMAIO.pathsEqual; a
	 * comparison that throws is logged and skipped.
	 */
	protected DefaultMutableTreeNode findFileNode(FolderNode folder, RmaFile mgrFile)
	{
		String mgrPath = mgrFile.getAbsolutePath();
		for (int i = 0; i < folder.getChildCount(); i++ )
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)folder.getChildAt(i);
			if (node instanceof FileNode)
			{
				FileNode fileNode = (FileNode)node;
				String filePath = fileNode.getFilePath();
				try
				{
					if (RMAIO.pathsEqual(filePath, mgrPath))
						return fileNode;
				}
				catch(Exception e)
				{
					System.out.println("findFileNode:Exception " + e);
					System.out.println("findFileNode:mgrFile=" + mgrFile);
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds the folder node that holds file or creates one. If no folder matches, a folder for the
	 * file's parent directory goes under the root. If a folder matches but the path relative to it
	 * is more than the bare file name, the file lies deeper, so a new folder for its parent
	 * directory is added under the matched folder and returned.
	 */
	protected FolderNode findFolderNode(RmaFile file)
	{
		String path = file.getAbsolutePath();
		System.out.println("findFolderNode:looking for folder for " + file.getPath());
		FolderNode folder = findFolderNode(_filesTreeRoot, path);
		if (folder == null)
		{
			folder = new FolderNode(FileManagerImpl.getFileManager().getFile(file.getParent()));
			_filesTreeRoot.add(folder);
		}
		else
		{
			System.out.println("findFolderNode:found folder=" + folder.getFolderPath());
			String folderPath = folder.getFolderPath();
			String fileName = RMAIO.getFileFromPath(path);
			String relPath = RMAIO.getRelativePath(folderPath, path);
			System.out.println("findFolderNode:folderPath=" + folderPath + " relPath=" + relPath);
			if (!relPath.equals(fileName))
			{
				RmaFile subdir = FileManagerImpl.getFileManager().getFile(file.getParent());
				FolderNode newFolder = new FolderNode(subdir);
				folder.add(newFolder);
				return newFolder;
			}
		}
		return folder;
			
	}
	
	/**
	 * Depth-first search: children are searched before their parent is tested, so the deepest
	 * folder that contains path wins. Exceptions from the path test are logged and that folder is
	 * skipped.
	 */
	protected FolderNode findFolderNode(DefaultMutableTreeNode startNode, String path)
	{
		for (int i = 0; i < startNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)startNode.getChildAt(i);
			if (node instanceof FolderNode)
			{
				FolderNode folder = (FolderNode)node;
				
				String folderPath = folder.getFolderPath();
				FolderNode folder2 = findFolderNode(folder, path);
				if (folder2 != null)
					return folder2;
				try
				{
					if (RMAIO.isRelativePathTo(folderPath, path))
						return folder;
				}
				catch (Exception e)
				{
					System.out.println("findFolderNode:Exception " + e);
					System.out.println("findFolderNode:folderPath=" + folderPath + " path=" + path);
				}
			}
		}
		return null;
	}

	private void expandAll()
	{
		// getRowCount is read again each pass, and expanding a row adds its children as rows, so
		// every level ends up expanded.
		for (int i = 0; i < _filesTree.getRowCount(); i++)
		{
			_filesTree.expandRow(i);
		}
	}
	
	/**
	 * This method updates the list of active nodes when the active map
	 * window is changed.  The files of the glyphs shown in the given map
	 * that have a node in the tree are added to the list of active files.
	 * If the map is null, the current active nodes are just cleared.
	 *   
	 * @param map The new Map Window
	 */
	public void updateActiveNodes(MapWindow map)
	{
		// Clearing first removes the previous map's highlights even when map is null.
		_activeNodes.clear();
		if (map == null)
		{
			repaint();
			return;
		}
		// The first pass covers manager glyphs and matches nodes by the Manager's file.
		List glyphList = map.getMapPanel().managerGlyphList();
		if (glyphList != null && glyphList.size() > 0)
		{
			for (int i = 0; i < glyphList.size(); i++)
			{
				MapGlyph glyph = (MapGlyph) glyphList.get(i);
				if (glyph != null && glyph.getMap() instanceof Manager)
				{
					FileNode mnode = getNodeForFile (((Manager) glyph.getMap()).getFile());
					if (mnode != null)
					{
						_activeNodes.add(mnode.getFilePath());
						// nodeChanged makes the model redraw the row, so the bold font shows at
						// once.
						nodeChanged(mnode);
					}
				}
			}
		}
		// The second pass covers all glyphs and matches nodes by the file of each glyph map's
		// identifier.
		glyphList = map .getMapPanel().glyphList();
		if (glyphList != null && glyphList.size() != 0)
		{
			for (int i = 0; i < glyphList.size(); i++)
			{
				MapGlyph glyph = (MapGlyph) glyphList.get(i);
				FileNode mnode = getNodeForFile(glyph.getMap() .getMapIdentifier().getFile());
				if (mnode != null)
				{
					_activeNodes.add(mnode.getFilePath());
					nodeChanged(mnode);
				}
			}
		}
		else
		{
			repaint();
		}
		repaint();
	}
	
	/**
	 * Get the node that corresponds to the given file, or null if not found.
	 * 
	 * @param file the file associated with the node
	 * @return null, or the associated node.
	 */
	public FileNode getNodeForFile (HecFile file)
	{
		// A null file has no node.
		if (file == null)
			return null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) _model.getRoot();
		return getNodeForFile (root, file);
	}

	private FileNode getNodeForFile (MutableTreeNode node, HecFile file)
	{
		int cnt = node.getChildCount();
		for (int i = 0; i < cnt; i++)
		{
			// All children in this tree are DefaultMutableTreeNodes
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (child instanceof FileNode)
			{
				FileNode fileNode = (FileNode)child;
				// The node's absolute path is compared with file.getPath() using RMAIO.pathsEqual,
				// not equals.
				if (RMAIO.pathsEqual(fileNode.getFilePath(), file.getPath()))
					return fileNode;
			}
			else if (child instanceof FolderNode)
			{
				// The search descends only into FolderNode children.
				FileNode fileNode = getNodeForFile (child, file);
				if (fileNode != null)
					return fileNode;
			}
		}
		return null;
	}
	
	/**
	 * Get the paths of the files currently displayed in the active map.
	 * 
	 * @return The list of active file paths.
	 */
	public List getActiveFiles()
	{
		// Returns the live list, which updateActiveNodes clears and refills.
		return _activeNodes;
	}

	/**
	 * Callback to update the given tree node whose status
	 * has just changed.
	 * 
	 * @param node The node that has changed.
	 */
	public void nodeChanged(MutableTreeNode node)
	{
		if (node == null)
			return;
		// The model event makes the tree re-render that row.
		_model.nodeChanged(node);
	}
	

	class FileNode extends DefaultMutableTreeNode
	{
		private RmaFile _file;
		
		public FileNode(FolderNode parent, RmaFile file)
		{
			_file = file;
			// The user object is the bare file name, so the tree shows the name, while getFilePath
			// gives the absolute path.
			setUserObject (file.getName());
		}

		
		public String getFilePath()
		{
			return _file.getAbsolutePath();
		}
		
		public RmaFile getFile()
		{
			return _file;
		}
	}
	
	class FolderNode extends DefaultMutableTreeNode
	{
		private RmaFile _directory;
		
		public FolderNode(RmaFile directory)
		{
			// The displayed text is the directory name.
			super(directory.getName());
			_directory = directory;
			setAllowsChildren(true);
		}
		
		public String getFolderPath()
		{
			String s =_directory.getAbsolutePath();
			return s;
		}
		
		public RmaFile getFile()
		{
			return _directory;
		}
		
		public boolean isLeaf()
		{
			// Folders always report non-leaf, so empty folders still show as folders.
			return false;
		}
	}
	
	private class FilesTreeCellRenderer extends DefaultTreeCellRenderer
	{
		private Font _boldFont;
		private Font _normalFont;
		private Color _readOnlyColor = Color.RED;
		private Color _displayedInMapColor = Color.BLACK;

		
		public FilesTreeCellRenderer()
		{
			// Colours come from i18n entries; the fields' initial values serve as defaults when no
			// entry gives a foreground.
			_displayedInMapColor = getColor("DisplayedInMapCellForeground", _displayedInMapColor );
			_readOnlyColor = getColor("ReadOnlyCellForeground", _readOnlyColor);
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			Font f = c.getFont();
			// The first rendered component's font becomes the normal font, and the bold font is
			// derived from its name and size.
			if (_normalFont == null)
			{
				_normalFont = f;
			}
			if (_boldFont == null)
			{
				_boldFont = new Font(_normalFont.getName(), Font.BOLD, _normalFont.getSize());
			}
			if (value instanceof FileNode)
			{
				FileNode fnode = (FileNode)value;
				if (_activeNodes.contains(fnode.getFilePath()))
				{
					// Active file nodes use the bold font and the displayed-in-map colour,
					// returning before the font is reset.
					c.setFont(_boldFont);
					c.setForeground(_displayedInMapColor);
					return c;
				}
			}
			// The same component draws every row, so rows that are not active need the normal font
			// set back.
			c.setFont(_normalFont);
			return c;
		}
		
		private Color getColor(String constant, Color defaultColor)
		{
			// Tries the browser's own i18n entry first, then BrowserI18n, then defaultColor.
			I18n i18n = Browser.getBrowser().getI18n(constant);
			Color c = i18n.getForeground();
			if (c == null)
			{
				i18n = BrowserI18n.getI18n(constant);
				c = i18n.getForeground();
				if (c == null)
					return defaultColor;
			}
			return c;
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		// Only RmaJObjectMenuItem sources are handled; their object is the RmaFile attached when
		// the popup was built.
		if (obj instanceof RmaJObjectMenuItem)
		{
			RmaJObjectMenuItem menuItem = (RmaJObjectMenuItem) obj;
			RmaFile file = (RmaFile)menuItem.getObject();
			filePropertiesAction(file);
		}
	}

	public void mapWindowActivated(MapWindow map)
	{
		// Activating another map window recomputes the highlighted files.
		updateActiveNodes(map);
	}
}
