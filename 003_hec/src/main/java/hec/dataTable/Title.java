package hec.dataTable;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * The title shown above a data table: its text and whether it is drawn. Editing its properties
 * asks for the text, then the title is refreshed.
 */
public class Title extends JLabel
{
	/** Whether the title is drawn. */
	static class DrawSettings
	{
		boolean drawTitle = true;
	}

	/** The title's text. */
	static class TextSettings
	{
		String text = "";
	}

	private final DrawSettings _drawSettings = new DrawSettings();
	private final TextSettings _textSettings = new TextSettings();

	public Title(String text)
	{
		super(text, SwingConstants.CENTER);
		_textSettings.text = text;
	}

	static DrawSettings getDrawSettings(Title title)
	{
		return title._drawSettings;
	}

	static TextSettings getTextSettings(Title title)
	{
		return title._textSettings;
	}

	public void setDrawTitle(boolean draw)
	{
		_drawSettings.drawTitle = draw;
		setVisible(draw);
	}

	/** Asks for the title text and shows it. */
	public void editPropertiesAction()
	{
		String text = (String)JOptionPane.showInputDialog(this, "Title:", "Table Title",
			JOptionPane.PLAIN_MESSAGE, null, null, _textSettings.text);
		if (text == null) {
			return;
		}
		_textSettings.text = text;
		new TitleRefreshListener(this).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "refresh"));
	}
}
