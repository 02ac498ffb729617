package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A page of the shapefile layer properties: it shows part of a layer's drawing record and writes
 * the edits back to it on saveData.
 */
public abstract class AiShapePropertiesPanel extends JPanel
{
	protected AiShapeGlyphDataRecord _record;
	protected AiShapeMap _map;
	private final JPanel _rows = new JPanel(new GridLayout(0, 2, 6, 4));

	protected AiShapePropertiesPanel(String title)
	{
		setName(title);
		setBorder(BorderFactory.createTitledBorder(title));
		add(_rows);
	}

	/** Shows record, the drawing record of map. */
	public void setData(AiShapeGlyphDataRecord record, AiShapeMap map)
	{
		_record = record;
		_map = map;
		if (record != null)
		{
			loadData();
		}
	}

	public AiShapeGlyphDataRecord getData()
	{
		return _record;
	}

	/** Writes the edits into the record. */
	public void saveData()
	{
		if (_record != null)
		{
			storeData();
			_record.setModified(true);
		}
	}

	protected abstract void loadData();

	protected abstract void storeData();

	protected void addRow(String label, JComponent editor)
	{
		_rows.add(new JLabel(label));
		_rows.add(editor);
	}

	/** A button showing a colour that opens a colour chooser. */
	protected static class ColorButton extends JButton implements ActionListener
	{
		private Color _color = Color.black;

		public ColorButton()
		{
			super("    ");
			addActionListener(this);
		}

		public Color getColor()
		{
			return _color;
		}

		public void setColor(Color c)
		{
			_color = c == null ? Color.black : c;
			setBackground(_color);
		}

		public void actionPerformed(ActionEvent e)
		{
			Color c = JColorChooser.showDialog(this, getToolTipText(), _color);
			if (c != null)
			{
				setColor(c);
			}
		}
	}
}
