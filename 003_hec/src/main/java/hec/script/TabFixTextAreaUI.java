package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * The script text's look: the Tab key puts in spaces up to the next tab stop of the text area,
 * so the indentation Jython reads never mixes tabs and spaces.
 */
public class TabFixTextAreaUI extends BasicTextAreaUI
{
    private final AbstractScriptEditor _editor;

    public TabFixTextAreaUI(AbstractScriptEditor editor)
    {
        _editor = editor;
    }

    @Override
    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        JComponent c = getComponent();
        c.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "insert-spaces-tab");
        c.getActionMap().put("insert-spaces-tab", new SpacesTabAction());
    }

    /** puts in the spaces that reach the next tab stop */
    private class SpacesTabAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            JTextArea area = (JTextArea)getComponent();
            if (!area.isEditable() || !area.isEnabled())
                return;
            int caret = area.getCaretPosition();
            Element line = area.getDocument().getDefaultRootElement()
                    .getElement(area.getDocument().getDefaultRootElement().getElementIndex(caret));
            int column = caret - line.getStartOffset();
            int tab = Math.max(1, area.getTabSize());
            int n = tab - column % tab;
            StringBuffer spaces = new StringBuffer(n);
            for (int i = 0; i < n; i++)
                spaces.append(' ');
            try
            {
                area.getDocument().insertString(caret, spaces.toString(), null);
            }
            catch (BadLocationException ex)
            {
                if (_editor != null)
                    _editor.msgOut("tab: " + ex.getMessage());
            }
        }
    }
}
