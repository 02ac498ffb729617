/*
 * A modal find dialog that holds the search text, the search direction, whether a search is
 * active, and the last match position. Its three buttons and Enter in the text field go to package
 * listeners, and a window listener is attached as well. Apart from construction, the static
 * setters are the only way this state changes, and the public getters report it.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaJDialog;

/**
 * Asks what text to find and how: from the start (search option 0), forward (1) or backward
 * (-1). The window remembers where the last match was while a search is active.
 */
public class FindTextJDialog extends RmaJDialog
{
    private final JTextField _findField = new JTextField(30);
    /**
     * Starts true, so the dialog reads as canceled until a setter clears it.
     */
    private boolean _canceled = true;
    /**
     * Defaults to 0, which the getter documents as searching from the start.
     */
    private int _searchOption;
    private boolean _searchActive;
    /**
     * Starts at -1, the value getSearchPosition documents as meaning no match.
     */
    private int _searchPosition = -1;

    public FindTextJDialog(Frame parent)
    {
        super(parent, "Find", true);
        JPanel field = new JPanel(new FlowLayout(FlowLayout.LEFT));
        field.add(new JLabel("Find:"));
        field.add(_findField);
        getContentPane().add(field, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton start = new JButton("Find From Start");
        JButton forward = new JButton("Find Next");
        JButton backward = new JButton("Find Previous");
        buttons.add(start);
        buttons.add(forward);
        buttons.add(backward);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        start.addActionListener(new FindTextStartListener(this));
        forward.addActionListener(new FindTextForwardListener(this));
        backward.addActionListener(new FindTextBackwardListener(this));
        // Enter in the text field gets the same listener type as Find Next, so it searches
        // forward.
        _findField.addActionListener(new FindTextForwardListener(this));
        addWindowListener(new FindTextHost(this));
        pack();
        setLocationRelativeTo(parent);
    }

    static void setCanceled(FindTextJDialog d, boolean canceled)
    {
        d._canceled = canceled;
    }

    static void setSearchOption(FindTextJDialog d, int option)
    {
        d._searchOption = option;
    }

    static void setSearchActive(FindTextJDialog d, boolean active)
    {
        d._searchActive = active;
    }

    static void setSearchPosition(FindTextJDialog d, int position)
    {
        d._searchPosition = position;
    }

    static JTextField getFindField(FindTextJDialog d)
    {
        return d._findField;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** 0 from the start, 1 forward, -1 backward */
    public int getSearchOption()
    {
        return _searchOption;
    }

    public String getFindText()
    {
        // Returned untrimmed, so leading or trailing spaces are part of the search text.
        return _findField.getText();
    }

    public boolean isSearchActive()
    {
        return _searchActive;
    }

    /** where the last match was, or -1 */
    public int getSearchPosition()
    {
        return _searchPosition;
    }
}
