package hec.map;

import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeGlyphOptionJDlg;
import hec.map.dxf.DxfGlyph;
import hec.map.dxf.DxfGlyphOptionDlg;
import hec.map.inundation.InundationGroupGlyph;
import hec.map.inundation.InundationGroupRenderingDialog;
import hec.map.inundation.InundationGroupSelection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import rma.lang.Modifiable;

/**
 * The layers of a map panel as a tree: each map layer with its shown flag (a check box), and the
 * layers a layer holds beneath it. Layers may be shown or hidden, moved up or down, removed and
 * have their display options edited; apply() hands the new order and flags to the map panel.
 */
public class JLayerSelectorTreePanel extends JPanel
{
	protected Window _owner;
	protected Modifiable _modifiable;
	protected Frame _parentForDialogs;
	protected MapPanel _mapPanel;
	/** the map layers in their new order */
	protected List _glyphs = new ArrayList();
	/** the shown flag of each layer of _glyphs and of the layers beneath them, until applied */
	protected java.util.Map _shown = new java.util.HashMap();
	protected DefaultMutableTreeNode _root;
	protected DefaultTreeModel _treeModel;
	protected JTree _tree;
	protected JButton _upButton;
	protected JButton _downButton;
	protected JButton _removeButton;
	protected JButton _propertiesButton;
	protected JCheckBox _onTopCheckBox;

	/**
	 * @param owner the window holding this panel
	 * @param modifiable told when the layers are changed here
	 * @param parentForDialogs the frame that owns the option dialogs
	 * @param showOnTop whether the panel offers to keep its window above the others
	 * @param mapPanel the map panel whose layers are listed, or null
	 */
	public JLayerSelectorTreePanel(Window owner, Modifiable modifiable, Frame parentForDialogs,
		boolean showOnTop, MapPanel mapPanel)
	{
		super(new BorderLayout());
		_owner = owner;
		_modifiable = modifiable;
		_parentForDialogs = parentForDialogs;
		buildControls(showOnTop);
		setMapPanel(mapPanel);
	}

	protected void buildControls(boolean showOnTop)
	{
		_root = new DefaultMutableTreeNode("Layers");
		_treeModel = new DefaultTreeModel(_root);
		_tree = new JTree(_treeModel);
		_tree.setRootVisible(false);
		_tree.setShowsRootHandles(true);
		_tree.setCellRenderer(new LayerCellRenderer());
		_tree.addMouseListener(new ShownToggler());
		_tree.addTreeSelectionListener(new SelectionEnabler());
		add(new JScrollPane(_tree), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
		_upButton = new JButton("Up");
		_upButton.addActionListener(new MoveAction(-1));
		_downButton = new JButton("Down");
		_downButton.addActionListener(new MoveAction(1));
		_removeButton = new JButton("Remove");
		_removeButton.addActionListener(new RemoveAction());
		_propertiesButton = new JButton("Properties...");
		_propertiesButton.addActionListener(new PropertiesAction());
		buttons.add(_upButton);
		buttons.add(_downButton);
		buttons.add(_removeButton);
		buttons.add(_propertiesButton);
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		add(east, BorderLayout.EAST);
		if (showOnTop)
		{
			_onTopCheckBox = new JCheckBox("Keep on top");
			_onTopCheckBox.addActionListener(new OnTopAction());
			add(_onTopCheckBox, BorderLayout.SOUTH);
		}
		enableButtons();
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/** Lists the layers of the map panel (none when it is null); changes not applied are dropped. */
	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
		_glyphs = mapPanel == null ? new ArrayList() : mapPanel.cloneGlyphList();
		_shown.clear();
		for (int i = 0; i < _glyphs.size(); i++)
		{
			keepShown((MapGlyph)_glyphs.get(i));
		}
		rebuildTree(null);
		setEnabled(mapPanel != null);
	}

	private void keepShown(MapGlyph glyph)
	{
		_shown.put(glyph, Boolean.valueOf(glyph.isShown()));
		if (glyph.hasChildGlyphs())
		{
			List children = glyph.glyphVector();
			for (int i = 0; i < children.size(); i++)
			{
				keepShown((MapGlyph)children.get(i));
			}
		}
	}

	public int getNumberOfGlyphs()
	{
		return _glyphs.size();
	}

	public List getGlyphs()
	{
		return new ArrayList(_glyphs);
	}

	public void setParentForDialogs(Frame parent)
	{
		_parentForDialogs = parent;
	}

	public boolean isOnTop()
	{
		return _onTopCheckBox != null && _onTopCheckBox.isSelected();
	}

	public void setOnTop(boolean onTop)
	{
		if (_onTopCheckBox != null)
		{
			_onTopCheckBox.setSelected(onTop);
		}
	}

	/** Hands the new layer order and shown flags to the map panel and redraws it. */
	public void apply()
	{
		if (_mapPanel == null)
		{
			return;
		}
		java.util.Iterator it = _shown.entrySet().iterator();
		while (it.hasNext())
		{
			java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
			((MapGlyph)entry.getKey()).setShown(((Boolean)entry.getValue()).booleanValue());
		}
		_mapPanel.setGlyphList(new ArrayList(_glyphs));
		_mapPanel.paintMap();
		if (_modifiable != null)
		{
			_modifiable.setModified(false);
		}
	}

	protected void changed()
	{
		if (_modifiable != null)
		{
			_modifiable.setModified(true);
		}
	}

	protected void rebuildTree(MapGlyph select)
	{
		_root.removeAllChildren();
		TreePath selectPath = null;
		for (int i = 0; i < _glyphs.size(); i++)
		{
			MapGlyph glyph = (MapGlyph)_glyphs.get(i);
			DefaultMutableTreeNode node = addNode(_root, glyph);
			if (glyph == select)
			{
				selectPath = new TreePath(node.getPath());
			}
		}
		_treeModel.reload();
		if (selectPath != null)
		{
			_tree.setSelectionPath(selectPath);
		}
		enableButtons();
	}

	private DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, MapGlyph glyph)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(glyph);
		parent.add(node);
		if (glyph.hasChildGlyphs())
		{
			List children = glyph.glyphVector();
			for (int i = 0; i < children.size(); i++)
			{
				addNode(node, (MapGlyph)children.get(i));
			}
		}
		return node;
	}

	/** the layer chosen in the tree, or null */
	public MapGlyph getSelectedGlyph()
	{
		TreePath path = _tree.getSelectionPath();
		if (path == null)
		{
			return null;
		}
		Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		return o instanceof MapGlyph ? (MapGlyph)o : null;
	}

	protected void enableButtons()
	{
		MapGlyph glyph = getSelectedGlyph();
		int index = glyph == null ? -1 : _glyphs.indexOf(glyph);
		_upButton.setEnabled(index > 0);
		_downButton.setEnabled(index >= 0 && index < _glyphs.size() - 1);
		_removeButton.setEnabled(index >= 0);
		_propertiesButton.setEnabled(glyph instanceof AiShapeGlyph || glyph instanceof DxfGlyph
			|| glyph instanceof InundationGroupGlyph);
	}

	public boolean isShown(MapGlyph glyph)
	{
		Boolean shown = (Boolean)_shown.get(glyph);
		return shown == null ? glyph.isShown() : shown.booleanValue();
	}

	public void setShown(MapGlyph glyph, boolean shown)
	{
		_shown.put(glyph, Boolean.valueOf(shown));
		_tree.repaint();
		changed();
	}

	/** Moves the chosen map layer by the given number of places. */
	public void moveSelected(int by)
	{
		MapGlyph glyph = getSelectedGlyph();
		int index = _glyphs.indexOf(glyph);
		int to = index + by;
		if (index < 0 || to < 0 || to >= _glyphs.size())
		{
			return;
		}
		_glyphs.remove(index);
		_glyphs.add(to, glyph);
		rebuildTree(glyph);
		changed();
	}

	/** Takes the chosen map layer out of the list. */
	public void removeSelected()
	{
		MapGlyph glyph = getSelectedGlyph();
		if (glyph == null || !_glyphs.remove(glyph))
		{
			return;
		}
		rebuildTree(null);
		changed();
	}

	/** Opens the display options of the chosen layer. */
	public void editSelected()
	{
		MapGlyph glyph = getSelectedGlyph();
		if (glyph instanceof AiShapeGlyph)
		{
			AiShapeGlyphOptionJDlg dlg = new AiShapeGlyphOptionJDlg(_parentForDialogs, true, _mapPanel,
				(AiShapeGlyph)glyph, (AiShapeGlyphDataRecord)glyph.getDataRecord(),
				new JLayerSelection(glyph, _mapPanel));
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		}
		else if (glyph instanceof DxfGlyph)
		{
			DxfGlyphOptionDlg dlg = new DxfGlyphOptionDlg(_parentForDialogs, true, (DxfGlyph)glyph);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		}
		else if (glyph instanceof InundationGroupGlyph)
		{
			InundationGroupRenderingDialog dlg = new InundationGroupRenderingDialog(_parentForDialogs, true, _mapPanel);
			dlg.fillForm(new InundationGroupSelection((InundationGroupGlyph)glyph, _mapPanel));
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_tree.setEnabled(enabled);
		if (!enabled)
		{
			_upButton.setEnabled(false);
			_downButton.setEnabled(false);
			_removeButton.setEnabled(false);
			_propertiesButton.setEnabled(false);
		}
	}

	/** Draws each layer as a check box holding its name and shown flag. */
	class LayerCellRenderer extends JCheckBox implements TreeCellRenderer
	{
		LayerCellRenderer()
		{
			setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			Object o = ((DefaultMutableTreeNode)value).getUserObject();
			setText(String.valueOf(o));
			setSelected(o instanceof MapGlyph && isShown((MapGlyph)o));
			setOpaque(selected);
			setBackground(javax.swing.UIManager.getColor("Tree.selectionBackground"));
			return this;
		}
	}

	/** A click on a layer's check box shows or hides it. */
	class ShownToggler extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if (!_tree.isEnabled())
			{
				return;
			}
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if (path == null)
			{
				return;
			}
			java.awt.Rectangle bounds = _tree.getPathBounds(path);
			Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
			if (o instanceof MapGlyph && bounds != null && e.getX() < bounds.x + bounds.height)
			{
				setShown((MapGlyph)o, !isShown((MapGlyph)o));
			}
		}
	}

	class SelectionEnabler implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			enableButtons();
		}
	}

	class MoveAction implements ActionListener
	{
		private int _by;

		MoveAction(int by)
		{
			_by = by;
		}

		public void actionPerformed(ActionEvent e)
		{
			moveSelected(_by);
		}
	}

	class RemoveAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			removeSelected();
		}
	}

	class PropertiesAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			editSelected();
		}
	}

	class OnTopAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (_owner != null)
			{
				_owner.setAlwaysOnTop(isOnTop());
			}
		}
	}
}
