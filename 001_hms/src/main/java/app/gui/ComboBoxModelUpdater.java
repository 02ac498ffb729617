/*
 * Installs a new model into the frame's selection combo, picks its initial item, and fixes the
 * combo's width to fit its longest entry before asking the frame to adjust for its default
 * selection.
 */
package app.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.DefaultComboBoxModel;

class ComboBoxModelUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        frame.selectionCombo.setModel(model);
        // An empty initial selection falls back to the first entry, which needs the model to hold
        // at least one item.
        if(initialSelection.length() > 0)
            frame.selectionCombo.setSelectedItem(initialSelection);
        else
            frame.selectionCombo.setSelectedIndex(0);
        String longest = "";
        // Longest is by character count, not pixel width, and on ties the earliest entry wins.
        for(int k = 0; k < model.getSize(); k++)
        {
            String entry = (String)model.getElementAt(k);
            if(entry.length() > longest.length())
                longest = entry;
        }

        Font font = frame.selectionCombo.getFont();
        FontMetrics metrics = frame.selectionCombo.getFontMetrics(font);
        int textWidth = metrics.stringWidth(longest);
        // Text measuring 100 pixels gives a width of 126; min, max and preferred sizes all match,
        // so layout cannot resize it.
        int width = textWidth + 26;
        frame.selectionCombo.setMinimumSize(new Dimension(width, 20));
        frame.selectionCombo.setMaximumSize(new Dimension(width, 20));
        frame.selectionCombo.setPreferredSize(new Dimension(width, 20));
        frame.updateComboWidth(frame.getDefaultSelection());
    }

    final MainFrame2 frame;
    private final DefaultComboBoxModel model;
    private final String initialSelection;

    ComboBoxModelUpdater(MainFrame2 frame, DefaultComboBoxModel model, String initialSelection)
    {
        this.frame = frame;
        this.model = model;
        this.initialSelection = initialSelection;
    }
}
