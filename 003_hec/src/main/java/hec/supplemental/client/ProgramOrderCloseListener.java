/*
 * Intercepts the window-close request for the program-order dialog and, when the dialog reports
 * edits, asks the user whether to save before hiding it.
 */
package hec.supplemental.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class ProgramOrderCloseListener extends WindowAdapter{
	final private ProgramOrderJDialog dialog;
	ProgramOrderCloseListener(ProgramOrderJDialog dialog){
		this.dialog=dialog;
	}
	public void windowClosing(WindowEvent e) {
	    if(dialog.isModified()){
	    	String msg = "Changing the Program Order once it has been set can effect existing setup.  Save Changes?";
	    	int resp = JOptionPane.showConfirmDialog(dialog,msg,"Confirm Close",JOptionPane.YES_NO_CANCEL_OPTION);
	    	// Cancel, or closing the prompt (which matches no case), keeps the dialog open; No
	    	// hides it unsaved; Yes saves, then hides.
	    	switch (resp){
	    	case JOptionPane.CANCEL_OPTION:break;
	    	case JOptionPane.NO_OPTION: dialog.setVisible(false);break;
	    	case JOptionPane.YES_OPTION: dialog.saveForm(false);
	    	dialog.setVisible(false);break;	    	
	    	}
	    }else{
	        dialog.setVisible(false);
	    }
	  }
}
