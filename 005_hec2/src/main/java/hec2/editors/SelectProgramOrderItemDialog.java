/*
 * Shows the given programs in a single-selection list and lets the user pick one. Pressing OK or
 * double-clicking an item closes the dialog with that item chosen; Cancel closes it without a
 * choice. The caller calls fillForm before showing the dialog, then reads isCanceled and getModel
 * once it has closed.
 */
package hec2.editors;

import hec.supplemental.model.ProgramOrderItem;

import hec2.util.Hec2I18n;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick one program to add to a program order.
 */
public class SelectProgramOrderItemDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final DefaultListModel _listModel = new DefaultListModel();
	private final JList _list = new JList(_listModel);
	/**
	 * Starts true, and only choose sets it false, so closing with Cancel or the window's close box
	 * counts as a cancel.
	 */
	private boolean _canceled = true;

	public SelectProgramOrderItemDialog(Dialog parent, boolean modal)
	{
		super(parent, Hec2I18n.getI18n("SelectProgramOrderItemDialog.Title").getText(), modal);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		JButton ok = Hec2I18n.getI18n("SelectProgramOrderItemDialog.OkButton").createJButton();
		JButton cancel = Hec2I18n.getI18n("SelectProgramOrderItemDialog.CancelButton").createJButton();
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				choose();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		_list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A single click only selects an item; it takes a second click on the same press
				// sequence (click count 2) to accept it.
				if (e.getClickCount() == 2) {
					choose();
				}
			}
		});
		setSize(300, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * When nothing is selected this does nothing, so pressing OK with an empty selection leaves
	 * the dialog open and still canceled.
	 */
	private void choose()
	{
		if (_list.getSelectedValue() != null) {
			_canceled = false;
			setVisible(false);
		}
	}

	/** Lists the programs (ProgramOrderItems) to choose from. */
	public void fillForm(List programs)
	{
		// The list is cleared first, so filling it again replaces the items instead of adding to
		// them.
		_listModel.clear();
		for (Object p : programs) {
			_listModel.addElement(p);
		}
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** @return the chosen program, or null */
	public ProgramOrderItem getModel()
	{
		// Returns null after a cancel even when an item is still selected in the list.
		return _canceled ? null : (ProgramOrderItem) _list.getSelectedValue();
	}
}
