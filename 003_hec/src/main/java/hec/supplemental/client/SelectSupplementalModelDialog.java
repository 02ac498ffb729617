/*
 * Lets the user pick one program-order item from a combo box while showing that item's description
 * and script read-only. A caller loads the choices with fillForm(Vector), shows the dialog, and
 * once it hides reads isCanceled() and getModel(). Button presses, the window's close button and
 * combo selection changes go to separate listener objects built with this dialog; the close
 * listener routes to cancelAction. The cancel flag reflects whichever of okAction or cancelAction
 * last completed.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

public class SelectSupplementalModelDialog extends RmaJDialog {
	private RmaJComboBox modelName;
	private RmaJTextArea modelDescription;
	private RmaJTextField modelScript;
	private ButtonCmdPanel cmdPanel;
	/**
	 * Starts false, so a dialog never closed through OK or Cancel reads as not canceled.
	 */
	private boolean _isCanceled=false;
	
	public SelectSupplementalModelDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		getContentPane().setLayout(new GridBagLayout());
		setSize(400,200);
		setLocation();
		setTitle("Select Program");

		JLabel nl = new JLabel("Name:");
		nl.setDisplayedMnemonic('n');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add(nl, gbc);
		
		modelName = new RmaJComboBox();
		modelName.setModel(new RmaListModel(true));
		nl.setLabelFor(modelName);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		gbc.weightx = 1.0;
		getContentPane().add(modelName, gbc);

		JLabel dl = new JLabel("Description:");
		dl.setDisplayedMnemonic('d');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add(dl, gbc);
		
		modelDescription = new RmaJTextArea();
		modelDescription.setEditable(false);
		dl.setLabelFor(modelDescription);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		gbc.weightx = 1.0;
		// The description row gets three times the extra height of the button row (weighty 1); the
		// other rows get none.
		gbc.weighty = 3.0;
		getContentPane().add(new JScrollPane(modelDescription), gbc);

		JLabel sl = new JLabel("Script:");
		sl.setDisplayedMnemonic('s');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add(sl, gbc);
		
		modelScript = new RmaJTextField();
		sl.setLabelFor(modelScript);
		modelScript.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		gbc.weightx = 1.0;
		getContentPane().add(modelScript, gbc);

		cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(cmdPanel, gbc);

		modelName.addItemListener(new SupplementalModelSelectionListener(this));
		cmdPanel.addCmdPanelListener(new SelectSupplementalModelButtonListener(this));      
		addWindowListener(new SelectModelCloseListener(this));
		
	}
	/**
	 * The first failing check's message and field are held in error and comp; on failure the
	 * message is shown, focus moves to that field, and the dialog stays open with the cancel flag
	 * untouched.
	 */
	public void okAction(){
		String error=null;
		JComponent comp=null;
		if (modelName.getSelectedItem()==null){
			error="Please select a model";
			comp=this.modelName;
			
		}
		if (error!=null){
			JOptionPane.showMessageDialog(this,error);
			comp.requestFocus();
			return;
		}
		this.setVisible(false);
		_isCanceled=false;
	}
	public void cancelAction(){
		this.setVisible(false);
		_isCanceled=true;
	}
	public boolean isCanceled(){
		return _isCanceled;
	}
	/**
	 * Returns the combo's selection cast to ProgramOrderItem, which holds for anything
	 * fillForm(Vector) loaded; null when nothing is selected. The value is returned even after
	 * Cancel, so callers check isCanceled() first.
	 */
	public ProgramOrderItem getModel(){
		return (ProgramOrderItem)modelName.getSelectedItem();
	}
	/**
	 * Rebuilds the combo from the vector, dropping any element that is not a ProgramOrderItem;
	 * {itemA, "x", itemB} yields a two-entry list. A null vector gives an empty list and leaves
	 * description and script as they were; otherwise the details are refreshed from the new
	 * model's selection, and cleared if there is none.
	 */
	public void fillForm(Vector models){
		Vector v = new Vector();
		if(models==null){
			modelName.setModel(new RmaListModel(true,v));
		}else{
			for(int i=0;i<models.size();i++){
				Object obj = models.elementAt(i);
				if(obj instanceof ProgramOrderItem){
					v.addElement((ProgramOrderItem)obj);
				}
			}
			modelName.setModel(new RmaListModel(true,v));
			fillForm((ProgramOrderItem)modelName.getSelectedItem());
		}
	}
	/** Empties the description and script shown. */
	public void clearForm() {
		modelDescription.setText("");
		modelScript.setText("");
	}

	/**
	 * Package-level accessor letting other classes in this package reach the combo box without a
	 * public getter.
	 */
	static RmaJComboBox getModelName(SelectSupplementalModelDialog dialog) {
		return dialog.modelName;
	}

	/**
	 * Clears first, so a null item leaves both fields empty rather than showing the previous
	 * item's text.
	 */
	public void fillForm(ProgramOrderItem poi) {
		clearForm();
		if(poi==null)
			return;
		modelDescription.setText(poi.getDescription());
		modelScript.setText(poi.getScript());
	}
}
