package hec.gfx2d;

import java.awt.GridLayout;

import javax.swing.JLabel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;

/**
 * Edits an axis label: its text and font size (G2dLabelDrawProp). The size goes back when the
 * panel is saved; the text is read with getLabelText.
 */
public class G2dAxisLabelPropertiesPanel extends DefaultJPanel
{
	protected G2dLabelDrawProp _data;
	protected final RmaJTextField _text = new RmaJTextField();
	protected final RmaJIntegerField _fontSize = new RmaJIntegerField();

	public G2dAxisLabelPropertiesPanel()
	{
		super(new GridLayout(0, 2, 6, 4));
		setName("Label");
		add(new JLabel("Label"));
		add(_text);
		add(new JLabel("Font size"));
		add(_fontSize);
	}

	public void setData(G2dLabelDrawProp data)
	{
		_data = data;
		fillPanel();
	}

	public G2dLabelDrawProp getData()
	{
		return _data;
	}

	public void setLabelText(String text)
	{
		_text.setText(text == null ? "" : text);
	}

	public String getLabelText()
	{
		return _text.getText();
	}

	public void fillPanel()
	{
		if (_data != null)
		{
			_fontSize.setValue(_data.fontSize);
		}
	}

	public boolean savePanel()
	{
		if (_data != null && _fontSize.getValue() > 0)
		{
			_data.fontSize = _fontSize.getValue();
		}
		return true;
	}
}
