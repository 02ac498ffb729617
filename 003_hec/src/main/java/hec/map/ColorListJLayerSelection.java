package hec.map;

import java.awt.Color;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * A layer selection whose layer's colours are listed by name, each with its colour swatch.
 */
public class ColorListJLayerSelection extends JLayerSelection
{
	private final DefaultListModel _colors = new DefaultListModel();
	private final JList _list = new JList(_colors);

	public ColorListJLayerSelection()
	{
		_list.setCellRenderer(new ColorListCellRenderer(this));
	}

	public ColorListJLayerSelection(MapGlyph glyph, MapPanel mapPanel)
	{
		this();
		setGlyph(glyph);
		setMapPanel(mapPanel);
	}

	/** Adds a named colour to the list. */
	public void addColor(String name, Color color)
	{
		_colors.addElement(new ColorImageIcon(name, color));
	}

	public void clearColors()
	{
		_colors.clear();
	}

	/** The list showing the colours. */
	public JList getList()
	{
		return _list;
	}
}
