/*
 * Lets a user edit a plot panel's title and the line of each of its curves, and reorder curves
 * within a viewport. setG2dPanel must be called before the dialog is useful: it builds one
 * CurveEditor row per glyph of every viewport, keeping them in _editors in the same order as the
 * rows in _curves. The Up and Down buttons reorder both lists together. Nothing reaches the panel
 * until OK, which writes the title, each viewport's new glyph order and every row's line settings,
 * then redraws. Cancel closes and drops the edits held in the rows.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a plot's title, the line of each curve (colour, width, dash style, symbols) and the order
 * the curves of a viewport are drawn and listed in (the buttons named curve_up and curve_down move
 * the chosen curve). OK applies the changes and redraws the plot; Cancel leaves it as it was.
 */
public class PlotPropertiesDialog extends JDialog
{
	/**
	 * Null until setG2dPanel is called; OK then changes nothing and only closes.
	 */
	private G2dPanel _panel;
	private final JTextField _title = new JTextField(30);
	private final JPanel _curves = new JPanel(new GridLayout(0, 1, 2, 2));
	/**
	 * CurveEditor rows, grouped by viewport in the panel's order; index i here is component i of
	 * _curves, which MoveAction relies on when it swaps rows.
	 */
	private final List _editors = new ArrayList();
	/**
	 * Makes the row radio buttons exclusive, so at most one curve is chosen to move.
	 */
	private final ButtonGroup _chosen = new ButtonGroup();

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
		JPanel order = new JPanel(new GridLayout(2, 1, 2, 2));
		// A step of -1 moves the chosen row toward the top, +1 toward the bottom.
		order.add(moveButton("curve_up", "Up", -1));
		order.add(moveButton("curve_down", "Down", 1));
		JPanel east = new JPanel();
		east.add(order);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_curves), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getContentPane().add(east, BorderLayout.EAST);
		// Enter in the title field presses OK.
		getRootPane().setDefaultButton(ok);
	}

	/** Shows the properties of panel's title and curves. */
	public void setG2dPanel(G2dPanel panel)
	{
		_panel = panel;
		_title.setText(panel.getTitle());
		// Rows from an earlier panel are dropped so the dialog shows only this panel's curves.
		_curves.removeAll();
		_editors.clear();
		Vector viewports = panel.getViewportVector();
		for (int i = 0; i < viewports.size(); i++)
		{
			Vector glyphs = ((Viewport) viewports.get(i)).getGlyphVector();
			for (int j = 0; j < glyphs.size(); j++)
			{
				CurveEditor editor = new CurveEditor((Viewport) viewports.get(i), (G2dGlyph) glyphs.get(j));
				_chosen.add(editor._name);
				// Only the first row built starts selected, so Up and Down have a curve to act on
				// whenever any exist.
				editor._name.setSelected(_editors.isEmpty());
				_editors.add(editor);
				_curves.add(editor);
			}
		}
	}

	public G2dPanel getG2dPanel()
	{
		return _panel;
	}

	private JButton moveButton(String name, String text, int step)
	{
		JButton button = new JButton(text);
		button.setName(name);
		button.addActionListener(new MoveAction(step));
		return button;
	}

	/** Moves the chosen curve one place up or down among the curves of its viewport. */
	private class MoveAction implements ActionListener
	{
		private final int _step;

		MoveAction(int step)
		{
			_step = step;
		}

		public void actionPerformed(ActionEvent e)
		{
			for (int i = 0; i < _editors.size(); i++)
			{
				CurveEditor editor = (CurveEditor) _editors.get(i);
				// The swap happens only when the neighbour is in bounds and on the same viewport,
				// so a curve never crosses into another viewport. For example, with rows A and B
				// on one viewport and C on another, Up with C chosen does nothing.
				int to = i + _step;
				if (editor._name.isSelected() && to >= 0 && to < _editors.size()
					&& ((CurveEditor) _editors.get(to))._viewport == editor._viewport)
				{
					Collections.swap(_editors, i, to);
					_curves.remove(editor);
					// Re-inserting at index to keeps the visible order equal to _editors, and
					// revalidate lays the rows out again.
					_curves.add(editor, to);
					_curves.revalidate();
					// Returning stops the scan. Going on after a Down swap would meet the same row
					// at index to and move it again.
					return;
				}
			}
		}
	}

	private class OkAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (_panel != null)
			{
				_panel.setTitle(_title.getText());
				Vector viewports = _panel.getViewportVector();
				for (int i = 0; i < viewports.size(); i++)
				{
					// Collects this viewport's glyphs in row order, which is how moved curves get
					// their new place.
					List order = new ArrayList();
					for (int j = 0; j < _editors.size(); j++)
					{
						if (((CurveEditor) _editors.get(j))._viewport == viewports.get(i))
						{
							order.add(((CurveEditor) _editors.get(j))._glyph);
						}
					}
					((Viewport) viewports.get(i)).setGlyphOrder(order);
				}
				// Line settings are applied after the orders are set, and each row writes only to
				// its own glyph's properties.
				for (int i = 0; i < _editors.size(); i++)
				{
					((CurveEditor) _editors.get(i)).apply();
				}
				// Redraws once, after all changes, so the plot shows them together.
				_panel.paintGfx();
			}
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Closes without calling apply, so the glyphs keep their properties and order.
	 */
	private class CancelAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
			dispose();
		}
	}

	/** One row: the curve's name (chosen to move), colour, width, dash style and whether symbols are drawn. */
	private static class CurveEditor extends JPanel
	{
		private final Viewport _viewport;
		private final G2dGlyph _glyph;
		private final JRadioButton _name;
		private final JButton _color = new JButton("  ");
		private final JSpinner _width;
		private final JComboBox _style = new JComboBox(G2dLineProperties.STYLE_NAMES);
		private final JCheckBox _points = new JCheckBox("Symbols");
		/**
		 * The colour picked so far. It is kept apart from the button, whose background only
		 * displays it.
		 */
		private Color _chosen;

		CurveEditor(Viewport viewport, G2dGlyph glyph)
		{
			super(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
			_viewport = viewport;
			_glyph = glyph;
			_name = new JRadioButton(glyph.getName());
			G2dLineProperties p = glyph.getLineProperties();
			_chosen = p.lineColor;
			_color.setBackground(_chosen);
			_color.addActionListener(new ColorAction());
			// Widths run from 0.5 to 10 in steps of 0.5. SpinnerNumberModel throws
			// IllegalArgumentException when the glyph's width lies outside that range.
			_width = new JSpinner(new SpinnerNumberModel((double) p.lineWidth, 0.5, 10.0, 0.5));
			_style.setSelectedItem(G2dLineProperties.lookupStyleName(p.lineStylePattern));
			_points.setSelected(p.drawPoints);
			add(_name);
			add(_color);
			add(_width);
			add(_style);
			add(_points);
		}

		private class ColorAction implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				// showDialog returns null when the chooser is cancelled, so the previous colour
				// stays.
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
			// Gives a shape when symbols are on but the type is SYMBOL_NONE; a type already set is
			// kept.
			if (p.drawPoints && p.symbolType == G2dLineProperties.SYMBOL_NONE)
			{
				p.setSymbolType(G2dLineProperties.SYMBOL_FILLED_SQUARE);
			}
		}
	}
}
