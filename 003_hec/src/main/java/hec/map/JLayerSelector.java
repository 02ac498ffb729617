package hec.map;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import rma.lang.Modifiable;

/**
 * The window that lists the layers of a map panel (through its tree panel) with OK, Apply and
 * Close buttons.
 */
public class JLayerSelector extends JFrame implements Modifiable
{
	protected JFrame _parent;
	protected JLayerSelectorTreePanel _layersPanel;
	protected boolean _onTop;
	protected boolean _modified;
	protected JButton _applyButton;

	/**
	 * @param frame the frame the window belongs to
	 * @param modal kept for the callers; the layer window never blocks its frame
	 * @param mapPanel the map panel whose layers are listed
	 */
	public JLayerSelector(JFrame frame, boolean modal, MapPanel mapPanel)
	{
		super();
		_parent = frame;
		buildControls(mapPanel);
		pack();
		if (frame != null)
		{
			setLocationRelativeTo(frame);
		}
		// Stored settings (a subclass's) override the packed size and place.
		configureLayersDialog();
		_layersPanel.setOnTop(_onTop);
		setAlwaysOnTop(_onTop);
		updateTitle();
		addWindowListener(new SelectorWindowListener());
	}

	protected void buildControls(MapPanel mapPanel)
	{
		getContentPane().setLayout(new BorderLayout());
		_layersPanel = createTreePanel(mapPanel);
		getContentPane().add(_layersPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new OkAction());
		_applyButton = new JButton("Apply");
		_applyButton.addActionListener(new ApplyAction());
		_applyButton.setEnabled(false);
		JButton close = new JButton("Close");
		close.addActionListener(new CloseAction());
		buttons.add(ok);
		buttons.add(_applyButton);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}

	/**
	 * @param mapPanel the map panel that owns this layer selector
	 * @return the tree panel for this layer selector
	 */
	protected JLayerSelectorTreePanel createTreePanel(MapPanel mapPanel)
	{
		return new JLayerSelectorTreePanel(this, this, _parent, true, mapPanel);
	}

	public JLayerSelectorTreePanel getLayersPanel()
	{
		return _layersPanel;
	}

	/** Lists the layers of another map panel. */
	public void setMapPanel(MapPanel mapPanel)
	{
		_layersPanel.setMapPanel(mapPanel);
		setModified(false);
		updateTitle();
	}

	public MapPanel getMapPanel()
	{
		return _layersPanel.getMapPanel();
	}

	/** whether the window's close box closes the window */
	public void setSystemClosable(boolean closable)
	{
		setDefaultCloseOperation(closable ? WindowConstants.HIDE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	public void updateTitle()
	{
		setTitle(_modified ? "Map Layers *" : "Map Layers");
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (_applyButton != null)
		{
			_applyButton.setEnabled(modified);
		}
		updateTitle();
	}

	public void apply()
	{
		_layersPanel.apply();
	}

	/** Reads the window's stored settings; this window stores none, a subclass may. */
	public void configureLayersDialog()
	{
	}

	/** Stores the window's settings when it is put away; this window stores none, a subclass may. */
	protected void writeLayersConfiguration()
	{
	}

	/** Places the window at "x,y". */
	public void setLocation(String xy)
	{
		int comma = xy.indexOf(',');
		setLocation((int)Double.parseDouble(xy.substring(0, comma).trim()),
			(int)Double.parseDouble(xy.substring(comma + 1).trim()));
	}

	/** Sizes the window to "width,height". */
	public void setSize(String size)
	{
		int comma = size.indexOf(',');
		setSize((int)Double.parseDouble(size.substring(0, comma).trim()),
			(int)Double.parseDouble(size.substring(comma + 1).trim()));
	}

	protected void closeWindow()
	{
		writeLayersConfiguration();
		setVisible(false);
	}

	class OkAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			apply();
			closeWindow();
		}
	}

	class ApplyAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			apply();
		}
	}

	class CloseAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			setMapPanel(getMapPanel());
			closeWindow();
		}
	}

	class SelectorWindowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			if (getDefaultCloseOperation() != WindowConstants.DO_NOTHING_ON_CLOSE)
			{
				writeLayersConfiguration();
			}
		}
	}
}
