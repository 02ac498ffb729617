package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a plot's title and the line of each curve (colour, width, dash style, symbols). OK
 * applies the changes and redraws the plot; Cancel leaves it as it was.
 */
public class PlotPropertiesDialog extends JDialog
{
	private G2dPanel _panel;
	private final JTextField _title = new JTextField(30);
	private final JPanel _curves = new JPanel(new GridLayout(0, 1, 2, 2));
	private final List _editors = new ArrayList();

	public PlotPropertiesDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(new JLabel("Title:"), BorderLayout.WEST);
		top.add(_title, BorderLayout.CENTER);
		top.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new OkAction());
		cancel.addActionListener(new CancelAction());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_curves), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	/** Shows the properties of panel's title and curves. */
	public void setG2dPanel(G2dPanel panel)
	{
		_panel = panel;
		_title.setText(panel.getTitle());
		_curves.removeAll();
		_editors.clear();
		Vector viewports = panel.getViewportVector();
		for (int i = 0; i < viewports.size(); i++)
		{
			Vector glyphs = ((Viewport) viewports.get(i)).getGlyphVector();
			for (int j = 0; j < glyphs.size(); j++)
			{
				CurveEditor editor = new CurveEditor((G2dGlyph) glyphs.get(j));
				_editors.add(editor);
				_curves.add(editor);
			}
		}
	}

	public G2dPanel getG2dPanel()
	{
		return _panel;
	}

	private class OkAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (_panel != null)
			{
				_panel.setTitle(_title.getText());
				for (int i = 0; i < _editors.size(); i++)
				{
					((CurveEditor) _editors.get(i)).apply();
				}
				_panel.paintGfx();
			}
			setVisible(false);
			dispose();
		}
	}

	private class CancelAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
			dispose();
		}
	}

	/** One row: the curve's name, colour, width, dash style and whether symbols are drawn. */
	private static class CurveEditor extends JPanel
	{
		private final G2dGlyph _glyph;
		private final JButton _color = new JButton("  ");
		private final JSpinner _width;
		private final JComboBox _style = new JComboBox(G2dLineProperties.STYLE_NAMES);
		private final JCheckBox _points = new JCheckBox("Symbols");
		private Color _chosen;

		CurveEditor(G2dGlyph glyph)
		{
			super(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
			_glyph = glyph;
			G2dLineProperties p = glyph.getLineProperties();
			_chosen = p.lineColor;
			_color.setBackground(_chosen);
			_color.addActionListener(new ColorAction());
			_width = new JSpinner(new SpinnerNumberModel((double) p.lineWidth, 0.5, 10.0, 0.5));
			_style.setSelectedItem(G2dLineProperties.lookupStyleName(p.lineStylePattern));
			_points.setSelected(p.drawPoints);
			add(new JLabel(glyph.getName()));
			add(_color);
			add(_width);
			add(_style);
			add(_points);
		}

		private class ColorAction implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				Color c = JColorChooser.showDialog(CurveEditor.this, "Line Color", _chosen);
				if (c != null)
				{
					_chosen = c;
					_color.setBackground(c);
				}
			}
		}

		void apply()
		{
			G2dLineProperties p = _glyph.getLineProperties();
			p.setLineColor(_chosen);
			p.setLineWidth(((Number) _width.getValue()).floatValue());
			p.setLinePattern(G2dLineProperties.lookupStyle((String) _style.getSelectedItem()));
			p.setDrawPoints(_points.isSelected());
			if (p.drawPoints && p.symbolType == G2dLineProperties.SYMBOL_NONE)
			{
				p.setSymbolType(G2dLineProperties.SYMBOL_FILLED_SQUARE);
			}
		}
	}
}
