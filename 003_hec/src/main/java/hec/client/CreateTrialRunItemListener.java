/*
 * On a new selection in the create-trial-run dialog, clears the message field, fills the trial key
 * from the selected trial or else the selected simulation's name, then refreshes the trial
 * controls.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CreateTrialRunItemListener implements ItemListener
{

	final CreateTrialRunDialog dialog;
	
	CreateTrialRunItemListener(CreateTrialRunDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A change fires both a deselect and a select event; returning on deselect handles each
		// change once.
		if (e.getStateChange() == ItemEvent.DESELECTED) return;

		CreateTrialRunDialog.getMessageField(dialog).setText("");
		if (CreateTrialRunDialog.getSelectedTrial(dialog) != null)
			dialog.trialKeyTxt.setText(CreateTrialRunDialog.getSelectedTrial(dialog).getTrialKey());
		else
			dialog.trialKeyTxt.setText(CreateTrialRunDialog.getSelectedSimulation(dialog).getName());
		CreateTrialRunDialog.updateTrialControls(dialog);
		if(dialog._newTrialRadio.isSelected())
			dialog.newTrialRadioAction();
	}

}
