/*
 * On any action event, calls copy on the text area returned by SummaryWizardPanel.getTextArea. The
 * event itself is ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryWizardCopyListener implements ActionListener
{
    final SummaryWizardPanel panel;
    SummaryWizardCopyListener(SummaryWizardPanel adaptee) 
    {
        panel = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        SummaryWizardPanel.getTextArea(panel).copy();
    }
}
