/*
 * Shows one supplemental program alternative, or a table of them, and edits its description and
 * user-specified arguments plus the script of its program-order item. Callers either pass a single
 * alternative to setSupplementalAlt, which hides the table, or a caller name and list to
 * setAlternativeList, where a row's alternative is loaded through loadRow. setProgramOrderItem
 * supplies the item whose script fills the Program to Run field. saveForm writes edits back to the
 * current alternative and, after confirmation, to the item; programOrderItemChanged reports
 * whether the item's script was replaced. Button and selection events go to separate listener
 * classes that reach private state through the static package accessors.
 */
package hec.supplemental.client;

import hec.io.RmiFileChooserField;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;

public class SupplementalAltArgsJDialog extends RmaJDialog {
	/**
	 * Alternative shown and written by saveForm; set by setSupplementalAlt or loadRow, and null
	 * until one of those runs.
	 */
	private SupplementalProgramAlt _alt;
	private boolean _canceled=false;
	private RmaJTextField nameTxt;
	private RmaJTextField programTxt;
	private RmiFileChooserField programToRunFld;
	private RmaJTable altTable;
	private RmaJDescriptionField descriptionTxt;
	private RmaJTextArea argsTxt;
	private ButtonCmdPanel cmdPanel;
	/**
	 * Item whose script backs the Program to Run field; while null, saveForm skips the script
	 * comparison.
	 */
	private ProgramOrderItem _poi;
	/**
	 * Latches true once the user agrees to replace the item's script; nothing here resets it.
	 */
	private boolean _programOrderItemChanged;
	/**
	 * Local edit flag; isModified also consults the arguments area's own flag, and setModified
	 * sets both together.
	 */
	private boolean _modified;

	public SupplementalAltArgsJDialog(Frame parent,boolean modal) {
		super(parent,modal);
		buildLayout();
	}
	public SupplementalAltArgsJDialog(Dialog parent,boolean modal) {
		super(parent,modal);
		buildLayout();
	}
	/**
	 * Builds one column of label-plus-field rows with RELATIVE placement: a width-1 label followed
	 * by a REMAINDER-width component ends each row, so reordering the add calls shifts rows.
	 * Listeners are attached and the dialog packed last.
	 */
	private void buildLayout(){
		this.setTitle("Supplemental Alt Argument Editor");
		
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		JLabel l1 = new JLabel("Program: ",JLabel.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=1;

		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		gridBagConstraints.weightx=0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(l1,gridBagConstraints);
		
		programTxt=new RmaJTextField();
		programTxt.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx=1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(programTxt,gridBagConstraints);
		
		JLabel programToRunLabel = new JLabel("Program to Run:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=1;
		gridBagConstraints.weightx=0;
		gridBagConstraints.weighty=0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(programToRunLabel,gridBagConstraints);
		
		programToRunFld = new RmiFileChooserField(){
			public void clearPerformed(){
			}
		};
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx=1;
		gridBagConstraints.weighty=0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(programToRunFld,gridBagConstraints);
		
		JSeparator sep = new JSeparator();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx=1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(sep,gridBagConstraints);		
		
		// Fixes the preferred viewport height at 100 pixels whatever the row count, so pack()
		// sizes it for five 20-pixel rows.
		altTable = new RmaJTable(this,new String[]{"Name","Description"}){
			public Dimension getPreferredScrollableViewportSize() {
			    Dimension d = super.getPreferredScrollableViewportSize();
			    d.height = 100;
			    return d;
			}
		};
		// Whole rows only are selectable; selection events go to the listener attached at the end
		// of buildLayout.
		altTable.setEditable(false);
		altTable.setCellSelectionEnabled(false);
		altTable.setColumnSelectionAllowed(false);
		altTable.setRowSelectionAllowed(true);
		altTable.setPopupMenuEnabled(false);
		altTable.setRowHeight(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(altTable.getScrollPane(),gridBagConstraints);

		JLabel nameLabel = new JLabel("Name: ",JLabel.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=1;

		gridBagConstraints.weightx=0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(nameLabel,gridBagConstraints);
		
		nameTxt=new RmaJTextField();
		nameTxt.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx=1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(nameTxt,gridBagConstraints);

		JLabel descriptionLabel = new JLabel("Description: ",JLabel.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=1;

		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx=0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(descriptionLabel,gridBagConstraints);
		
		descriptionTxt=new RmaJDescriptionField();
		descriptionTxt.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx=1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(descriptionTxt,gridBagConstraints);
		
		JLabel argsLabel = new JLabel("Arguments: ",JLabel.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		// The label takes the whole row, so the arguments area starts its own full-width row below
		// it.
		gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx=0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(argsLabel,gridBagConstraints);
		
		argsTxt = new RmaJTextArea(10,40){
			public Dimension getPreferredScrollableViewportSize() {
			    Dimension d = super.getPreferredScrollableViewportSize();
			    d.height = 100;
			    return d;
			}
		};
		argsTxt.setEditable(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Weighty 2 against the button row's 1 gives this area two thirds of any extra height; the
		// table row has weighty 0 and does not grow.
		gbc.weighty = 2.0;
		gbc.weightx = 1.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);		
		getContentPane().add(new JScrollPane(argsTxt),gbc);
		
		cmdPanel=new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,5,5,5);
		getContentPane().add(cmdPanel,gbc);

		cmdPanel.addCmdPanelListener(new SupplementalAltArgsButtonListener(this));
		altTable.getSelectionModel().addListSelectionListener(new SupplementalAltArgsSelectionListener(this));
		pack();
		setLocation();
	}
	/**
	 * Single-alternative mode: hides the table and repacks so the dialog shrinks to the remaining
	 * fields, then shows the alternative. A null alt leaves the form cleared and read-only.
	 */
	public void setSupplementalAlt(SupplementalProgramAlt alt){
		this.altTable.getScrollPane().setVisible(false);
		this.pack();
		_alt=alt;
		fillForm();
	}
	
	/**
	 * With null, disables the Program to Run field and keeps any earlier item; otherwise stores
	 * the item and copies its script into the field, leaving the text unchanged when the script is
	 * null. A later non-null call does not re-enable the field.
	 */
	public void setProgramOrderItem(ProgramOrderItem poi){
		if(poi==null){
			programToRunFld.setEnabled(false);
		}else{
			_poi=poi;
			if(_poi==null){
				programToRunFld.setEnabled(false);
			}else{
				String itemScript = _poi.getScript();
				if(itemScript!=null)
					programToRunFld.setText(itemScript);
			}
		}
	}
	/**
	 * List mode: clears form and table, shows and repacks the table, then adds one row per
	 * SupplementalProgramAlt, skipping other element types. Column 0 holds the alternative object
	 * itself, which loadRow and setSelectedAlternative read back by casting; column 1 holds its
	 * description. A null caller name keeps the previous program text.
	 */
	public void setAlternativeList(String callerName,Vector alts){
		clearForm();
		altTable.deleteCells();
		if(callerName!=null)
			programTxt.setText(callerName);
		altTable.getScrollPane().setVisible(true);
		this.pack();
		
		if(alts==null)
			return;
		
		for(int i=0;i<alts.size();i++){
			Object obj = alts.get(i);
			if(obj instanceof SupplementalProgramAlt){
				SupplementalProgramAlt alt = (SupplementalProgramAlt)obj;
				Vector v = new Vector(2);
				v.add(alt);
				v.add(alt.getDescription());
				altTable.appendRow(v);
			}
		}
	}
	/** Empties the name, description and arguments fields. */
	public void clearForm(){
		nameTxt.setText("");
		descriptionTxt.setText("");
		argsTxt.setText("");
		// Clearing counts as a fresh load, so the edit flags reset too.
		setModified(false);
	}
	/** Whether the form was edited since it was loaded or saved. */
	public boolean isModified(){
		return _modified || argsTxt.isModified();
	}
	public void setModified(boolean modified){
		_modified = modified;
		argsTxt.setModified(modified);
	}
	/**
	 * Static package accessors give listener classes here access to private state without public
	 * methods.
	 */
	static SupplementalProgramAlt getAlt(SupplementalAltArgsJDialog dialog){
		return dialog._alt;
	}
	static RmaJTable getAltTable(SupplementalAltArgsJDialog dialog){
		return dialog.altTable;
	}
	static void setCanceled(SupplementalAltArgsJDialog dialog, boolean canceled){
		dialog._canceled = canceled;
	}
	static void loadRow(SupplementalAltArgsJDialog dialog, int row){
		dialog.loadRow(row);
	}
	/**
	 * An empty cell blanks the fields and makes them read-only but leaves _alt as it was;
	 * otherwise that alternative becomes _alt, the save target, and edit flags are reset after
	 * filling so the load is not counted as an edit.
	 */
	private void loadRow(int row){
		nameTxt.setText("");
		descriptionTxt.setText("");
		argsTxt.setText("");
		SupplementalProgramAlt c=(SupplementalProgramAlt)altTable.getCell(row,0);
		if(c==null){
			descriptionTxt.setEditable(false);
			argsTxt.setEditable(false);
			return;
		}
		_alt=c;
		descriptionTxt.setEditable(true);
		argsTxt.setEditable(true);
		
		nameTxt.setText(c.getName());
		descriptionTxt.setText(c.getDescription());
		argsTxt.setText(c.getUserSpecifiedProgramArgs());
		nameTxt.setEditable(false);
		setModified(false);
		
	}
	/**
	 * Also writes the alternative's program name, replacing any caller name set earlier; edit
	 * flags are reset only by the clearForm call before filling.
	 */
	protected void fillForm(){
		clearForm();
		if(_alt==null){
			descriptionTxt.setEditable(false);
			argsTxt.setEditable(false);
			return;
		}
		descriptionTxt.setEditable(true);
		argsTxt.setEditable(true);
		
		nameTxt.setText(_alt.getName());
		descriptionTxt.setText(_alt.getDescription());
		programTxt.setText(_alt.getProgramName());
		programTxt.setEditable(false);
		nameTxt.setEditable(false);
		argsTxt.setText(_alt.getUserSpecifiedProgramArgs());
	}
	
	/**
	 * Returns false when the save is abandoned, true otherwise. If an item is set and the Program
	 * to Run text differs from its script, the user is asked: Cancel abandons everything; Yes
	 * writes the text into the item, marks it modified and latches programOrderItemChanged; No
	 * keeps the script and saves the alternative, or returns false if there is none. Then the
	 * description and arguments are copied into the alternative, handed to its proxy list's
	 * saveManager with the string "supplemental", and the edit flags are cleared.
	 */
	protected boolean saveForm(){
	    if(_poi!=null){
		    String text = programToRunFld.getText();
		    String script = _poi.getScript();
		    if(!text.equals(script)){
		    	//warn the user it will change it for all alts
		    	String msg = "<html>Changing the <b>Program to Run</b> for "+_poi+
		    	" will change it for all "+_poi+" alternatives.<br>Save Anyway?";
		    	int response = JOptionPane.showConfirmDialog(this,msg,"Confirm Program Change",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
				if(response==JOptionPane.CANCEL_OPTION)
					return false;
				//user choice yes
				if(response==JOptionPane.YES_OPTION){
					_poi.setScript(text);
					_poi.setModified(true); 
					//mark the program order item as changed
					_programOrderItemChanged=true;		    	
				}else if(response==JOptionPane.NO_OPTION){
					//at least save the alt
					if(_alt==null)
						return false;
				}
		    }
	     }
		// With no alternative, an item-only change or no change still counts as success.
		if(_alt==null)
			return true;
	    //save the form with new alt stuff
		_alt.setDescription(descriptionTxt.getText());
		_alt.setUserSpecifiedProgramArgs(argsTxt.getText());
		_alt.getProxyList().saveManager("supplemental",_alt);
		
		setModified(false);
		return true;
	}
	public static void main(String[] args){
		SupplementalAltArgsJDialog se = new SupplementalAltArgsJDialog(new Frame(),false);
		se.setVisible(true);		
	}
	/**
	 * Selects the first row whose alternative's name equals the given name and stops; nothing
	 * changes for a null name or no match. Each row is cast to SupplementalProgramAlt, which holds
	 * for rows added by setAlternativeList.
	 */
	public void setSelectedAlternative(String name){
		if(name==null)
			return;
		
		int rows = altTable.getRowCount();
		for(int i=0;i<rows;i++){
			SupplementalProgramAlt alt = (SupplementalProgramAlt)altTable.getValueAt(i,0);
			if(name.equals(alt.getName())){
				altTable.updateSelection(i,0,true,false);
				break;
			}
		}
	}
	public boolean programOrderItemChanged(){
		return _programOrderItemChanged;
	}
}
