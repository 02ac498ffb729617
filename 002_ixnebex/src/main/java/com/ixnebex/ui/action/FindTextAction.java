package com.ixnebex.ui.action;

import com.ixnebex.client.BrowserI18n;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Ctrl+F in a text component: asks for a text and selects its next occurrence after the caret,
 * wrapping to the start, ignoring case.
 */
public class FindTextAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final JTextComponent _text;
	private String _lastSearch = "";

	public FindTextAction(JTextComponent text)
	{
		super(BrowserI18n.getI18n("FindTextAction.Title").getText());
		_text = text;
		String key = "findText";
		text.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), key);
		text.getActionMap().put(key, this);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object s = JOptionPane.showInputDialog(_text, BrowserI18n.getI18n("FindTextAction.Prompt").getText(),
				(String) getValue(NAME), JOptionPane.QUESTION_MESSAGE, null, null, _lastSearch);
		if (s != null && s.toString().length() > 0) {
			_lastSearch = s.toString();
			if (!find(_lastSearch)) {
				_text.getToolkit().beep();
			}
		}
	}

	/** Selects the next occurrence of search after the caret; false when there is none. */
	public boolean find(String search)
	{
		try {
			String all = _text.getDocument().getText(0, _text.getDocument().getLength()).toLowerCase();
			String wanted = search.toLowerCase();
			int idx = all.indexOf(wanted, _text.getCaretPosition());
			if (idx < 0) {
				idx = all.indexOf(wanted);
			}
			if (idx < 0) {
				return false;
			}
			_text.select(idx, idx + wanted.length());
			return true;
		}
		catch (BadLocationException e) {
			return false;
		}
	}
}
