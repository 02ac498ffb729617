/*
 * Edits four settings of a G2dLineProperties: colour, through a button that opens a colour
 * chooser, plus width, dash style and whether symbols are drawn. setData keeps the given object
 * and fillPanel copies its values into the controls. savePanel writes the controls back into that
 * same object, so the caller's properties change in place. A picked colour is held in _chosen
 * until the panel is saved.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;

/**
 * Edits a curve's line: colour, width, dash style and whether symbols are drawn. The values go
 * back to the line properties when the panel is saved.
 */
public class G2dLinePropertiesPanel extends DefaultJPanel
{
	/**
	 * Starts as a private default instance, so savePanel before setData edits that instance.
	 */
	private G2dLineProperties _properties = new G2dLineProperties();
	private final JButton _color = new JButton("    ");
	/**
	 * Starts at 1 and steps by 0.5, from 0.5 to 10.
	 */
	private final JSpinner _width = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 10.0, 0.5));
	private final JComboBox _style = new JComboBox(G2dLineProperties.STYLE_NAMES);
	private final JCheckBox _points = new JCheckBox();
	/**
	 * The colour shown on the button, written to the properties only by savePanel.
	 */
	private Color _chosen = Color.black;

	public G2dLinePropertiesPanel()
	{
		super(new GridLayout(0, 2, 6, 4));
		setName("Line");
		_style.setRenderer(new G2dLinePatternRenderer());
		_color.addActionListener(new ColorAction());
		add(new JLabel("Color"));
		add(_color);
		add(new JLabel("Width"));
		add(_width);
		add(new JLabel("Style"));
		add(_style);
		add(new JLabel("Symbols"));
		add(_points);
	}

	public G2dLinePropertiesPanel(G2dLineProperties properties)
	{
		this();
		setData(properties);
	}

	/** Shows properties for editing. */
	public void setData(G2dLineProperties properties)
	{
		// A null argument gives fresh defaults; otherwise the object itself, not a copy, is
		// edited.
		_properties = properties == null ? new G2dLineProperties() : properties;
		fillPanel();
	}

	public G2dLineProperties getData()
	{
		return _properties;
	}

	public void fillPanel()
	{
		_chosen = _properties.lineColor == null ? Color.black : _properties.lineColor;
		_color.setBackground(_chosen);
		_width.setValue(Double.valueOf(_properties.lineWidth));
		// A custom pattern shows as "Solid", and saving then replaces it with the null solid
		// pattern.
		_style.setSelectedItem(G2dLineProperties.lookupStyleName(_properties.lineStylePattern));
		_points.setSelected(_properties.drawPoints);
	}

	public boolean savePanel()
	{
		_properties.setLineColor(_chosen);
		// The spinner holds a Double, which is narrowed to the float field.
		_properties.setLineWidth(((Number) _width.getValue()).floatValue());
		_properties.setLinePattern(G2dLineProperties.lookupStyle((String) _style.getSelectedItem()));
		_properties.setDrawPoints(_points.isSelected());
		// Turning symbols on while the symbol type is none picks a filled square, so the check box
		// has a visible effect; an existing symbol type is kept.
		if (_properties.drawPoints && _properties.symbolType == G2dLineProperties.SYMBOL_NONE)
		{
			_properties.setSymbolType(G2dLineProperties.SYMBOL_FILLED_SQUARE);
		}
		return true;
	}

	private class ColorAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// showDialog returns null when cancelled, so only a confirmed colour updates the
			// button and marks the panel modified.
			Color c = JColorChooser.showDialog(G2dLinePropertiesPanel.this, "Line Color", _chosen);
			if (c != null)
			{
				_chosen = c;
				_color.setBackground(c);
				setModified(true);
			}
		}
	}
}
