package hec.map;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the range of map scales (1:N) a layer is drawn in. Blank fields mean no limit; the
 * buttons take the map's current scale.
 */
public class MapScaleEditorPanel extends JPanel
{
	private MapPanel _mapPanel;
	private final JTextField _min = new JTextField(10);
	private final JTextField _max = new JTextField(10);

	public MapScaleEditorPanel()
	{
		super(new GridLayout(0, 3, 6, 4));
		setBorder(BorderFactory.createTitledBorder("Display Scale"));
		add(new JLabel("Minimum 1:"));
		add(_min);
		add(currentButton(_min));
		add(new JLabel("Maximum 1:"));
		add(_max);
		add(currentButton(_max));
	}

	private JButton currentButton(final JTextField field)
	{
		JButton b = new JButton("Current");
		b.addActionListener(new CurrentScale(field));
		return b;
	}

	private class CurrentScale implements ActionListener
	{
		private final JTextField _field;

		CurrentScale(JTextField field)
		{
			_field = field;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (_mapPanel != null)
			{
				_field.setText(Long.toString(Math.round(_mapPanel.viewport().computeMapScale())));
			}
		}
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
	}

	public void setScale(double minimum, double maximum)
	{
		_min.setText(minimum <= 0.0 ? "" : Long.toString(Math.round(minimum)));
		_max.setText(maximum >= Double.MAX_VALUE ? "" : Long.toString(Math.round(maximum)));
	}

	/** The smallest scale drawn; 0 where blank or not a number. */
	public double getMinimumScale()
	{
		return parse(_min.getText(), 0.0);
	}

	/** The largest scale drawn; Double.MAX_VALUE where blank or not a number. */
	public double getMaximumScale()
	{
		return parse(_max.getText(), Double.MAX_VALUE);
	}

	private static double parse(String text, double blank)
	{
		try
		{
			return text.trim().length() == 0 ? blank : Double.parseDouble(text.trim());
		}
		catch (NumberFormatException e)
		{
			return blank;
		}
	}
}
