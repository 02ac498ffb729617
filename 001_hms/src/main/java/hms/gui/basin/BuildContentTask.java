/*
 * Builds the dialog's contents on the event thread and then shows the dialog. It prepares the
 * method editor and creates Apply and Close buttons that report to the dialog. It stacks the
 * editor above a right-aligned button row in the content pane.
 */
package hms.gui.basin;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.ResourceLoader;

class BuildContentTask implements Runnable
{
   final ForecastParamDialog  owner;

   BuildContentTask(ForecastParamDialog c, ForecastParamDialog d)
   {
    owner=c;
     dialog = d;
   }
  private final ForecastParamDialog dialog;

  public void run() {
    owner.controller.prepareView();
    owner.applyButton =new javax.swing.JButton(ResourceLoader.getString("ForeParam_Apply_L"));
    owner.applyButton.setToolTipText(ResourceLoader.getString("ForeParam_Apply_TT"));
    // These command strings must match the ones ForecastParamDialog.actionPerformed compares:
    // "apply" applies the edits, and "close" closes after asking about unapplied changes.
    owner.applyButton.setActionCommand("apply");
    // Until this assignment applyButton is null, so SetIconTask drops any icon that arrives
    // earlier.
    owner.applyButton.setIcon(owner.iconSource.computeIcon());
    owner.applyButton.setEnabled(true);
    owner.applyButton.addActionListener(dialog);
    owner.closeButton =new javax.swing.JButton(ResourceLoader.getString("ForeParam_Close_L"));
    owner.closeButton.setToolTipText(ResourceLoader.getString("ForeParam_Close_TT"));
    owner.closeButton.setActionCommand("close");
    owner.closeButton.setEnabled(true);
    owner.closeButton.addActionListener(dialog);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(0, 0, 10, 8));
    buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
    buttonPanel.add(owner.applyButton);
    buttonPanel.add(owner.closeButton);
    JPanel dialogPanel=new JPanel();
    dialogPanel.setLayout(new BoxLayout(dialogPanel,BoxLayout.Y_AXIS));
    dialogPanel.add(owner.controller);
    dialogPanel.add(buttonPanel);
    owner.getContentPane().add(dialogPanel);
    owner.setVisible(true);

  }
}
