/*
 * On any action event, calls printSummaryAction on its SummaryWizardPanel. Neither the source nor
 * the command is checked.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryWizardPrintListener implements ActionListener
{
    final SummaryWizardPanel panel;
    SummaryWizardPrintListener(SummaryWizardPanel adaptee) 
    {
        panel = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        panel.printSummaryAction();
    }
}
