/*
 * Shows a dialog that lists the names of a basin's computation points, with buttons to select or
 * unselect an element, select or unselect parameters, edit parameter settings and view results for
 * the chosen name. Each of the three constructors stores the basin, creates a basin-change
 * listener and a project-update listener bound to the engine, sets a title made from a resource
 * string and the basin name, places the window and then builds the layout. Button clicks go
 * through small action classes that call back into the dialog's open methods, and each open method
 * raises an already visible owned dialog of the same kind instead of opening a second one. List
 * edits are posted to the event dispatch thread as tasks that either rebuild the whole model or
 * remove one name. Selection changes re-enable the per-element buttons and pass the chosen element
 * to a visible parameter settings dialog.
 */
package hms.gui.basin;

import hms.ErrorProcessor;
import hms.Hms;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.deptharea.BusyDialog;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the basin's computation points by name. Only the select element button can start
 * enabled, and only when project files can be saved; the other buttons wait for a list selection.
 */
public class ComputationPointDialog extends BusyDialog
	implements ListSelectionListener {

	/* components */
	JList elementList;

	/* buttons */
	private JButton selectElementButton;
	private JButton unselectElementButton;
	private JButton selectParameterButton;
	private JButton unselectParameterButton;
	private JButton parameterSettingsButton;
	private JButton resultsButton;

	/* data */
	private Basin basin;

	/* listeners */
	private BasinChangeListener basinListener;
	private ProjectUpdateListener engineListener;

	/**
	 * Frame-owned form. The call to setLocationRelativeTo is overridden by the setLocation that
	 * follows, which puts the dialog 225 pixels right of and 150 pixels below the parent's
	 * top-left corner; for example, a parent at (100, 50) places the dialog at (325, 200).
	 */
	public ComputationPointDialog(Frame frame, Basin basin) {
		super(frame);
		this.basin = basin;

		/* listeners */
		basinListener = new BasinChangeListener(this, this, this.basin);
		engineListener = new ProjectUpdateListener(
													this,
													this, 
													Hms.hmsEngine());

		/* window settings */
		setTitle(buildTitle());
		setLocationRelativeTo(getParent());
		Point parentLocation = getParent().getLocation();
		setLocation(new Point(parentLocation.x + 225,
									parentLocation.y + 150));

		/* layout */
		buildLayout();
	}

	/**
	 * Dialog-owned form; it follows the same steps and applies the same 225 by 150 offset from the
	 * owning dialog's location.
	 */
	public ComputationPointDialog(Dialog dialog, Basin basin) {
		super(dialog);

		this.basin = basin;

		/* listeners */
		basinListener = new BasinChangeListener(this, this, this.basin);
		engineListener = new ProjectUpdateListener(
													this, 
													this,
													Hms.hmsEngine());

		/* window settings */
		setTitle(buildTitle());
		setLocationRelativeTo(getParent());
		Point parentLocation = getParent().getLocation();
		setLocation(new Point(parentLocation.x + 225, 
									parentLocation.y + 150));

		/* layout */
		buildLayout();
	}

	/**
	 * Unowned form. Without a main frame it centers on the screen; with one it uses the same 225
	 * by 150 offset from the main frame. The centering reads the window size at this point, which
	 * is before buildLayout adds any components.
	 */
	public ComputationPointDialog(Basin basin) {
		this.basin = basin;

		/* listeners */
		basinListener = new BasinChangeListener(this, this, this.basin);
		engineListener = new ProjectUpdateListener(
													this, 
													this,
													Hms.hmsEngine());

		/* window settings */
		setTitle(buildTitle());

		MainFrame2 mainFrame = Hms.hmsFrame();
		if (mainFrame == null) {
			setLocationRelativeTo(null);
			Point centerPoint = 
				GraphicsEnvironment.getLocalGraphicsEnvironment()
												.getCenterPoint();
			// Example: a screen center of (960, 540) and a size of 400 by 300 give a location of
			// (760, 390).
			setLocation(new Point(	centerPoint.x - (getSize().width / 2),
										centerPoint.y - (getSize().height / 2)));
		} else {
			setLocationRelativeTo(mainFrame);
			Point parentLocation = Hms.hmsFrame().getLocation();
			setLocation(new Point(parentLocation.x + 225, 
										parentLocation.y + 150));
		}

		/* layout */
		buildLayout();
	}

	/**
	 * Example: a resource text T and a basin named B give the title "T [B]". The basin name is
	 * read on each call, so a later call reflects a changed name.
	 */
	private String buildTitle() {
		String title;

		title = ResourceLoader.getString("CompPtMD_Title");
		title = title.concat(
			new StringBuilder().append(" [")
										.append(this.basin.name())
										.append("]").toString());

		return title;
	}

	/**
	 * The title is built on the calling thread; only the setTitle call is deferred to the event
	 * dispatch thread through SetTitleTask.
	 */
	protected void setupWindow() {
		final String title = buildTitle();
		SwingUtilities.invokeLater(new SetTitleTask(this, title));
	}

	@Override
	public void onClosed() {
		Hms.hmsDialogManager().notifyComputationPointDialog();
	}

	@Override
	public void releaseResources() {
		// Each listener is released in its own try block. A null left by an earlier release
		// therefore skips only that listener and does not stop the other one from being released.
		try {
			basinListener.release();
			basinListener = null;
		} catch (NullPointerException npe) {
			// if listener is already released, swallow
		}

		try {
			engineListener.release();
			engineListener = null;
		} catch (NullPointerException npe) {
			// if listener is already released, swallow
		}
	}

	/**
	 * Builds the element list and the button panel.
	 */
	protected void buildLayout() {
		/** Component construction */
		DefaultListModel listModel = createListModel();
		// The list holds only names. Single selection matches the actions, each of which works on
		// the one selected name.
		elementList = new JList(listModel);
		elementList.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		elementList.setVisibleRowCount(12);
		// valueChanged on this dialog drives all button enabling after a selection change.
		elementList.addListSelectionListener(this);
		JScrollPane spListElements = new JScrollPane(elementList);
		spListElements.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		spListElements.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JPanel buttonPanel = new JPanel();
		selectElementButton = 
			new JButton(
				ResourceLoader.getString("CompPtMD_SelectElement"));
		selectElementButton.setToolTipText(
			ResourceLoader.getString("CompPtMD_SelectElement_TT"));
		selectElementButton.addActionListener(new SelectElementAction(this));
		// valueChanged never changes this button, so its enabled state is set once, here, when the
		// layout is built.
		if (!ErrorProcessor.canProjectFilesBeSaved()) {
			selectElementButton.setEnabled(false);
		}
		unselectElementButton = 
			new JButton(
				ResourceLoader.getString("CompPtMD_UnselectElement"));
		unselectElementButton.setToolTipText(
			ResourceLoader.getString("CompPtMD_UnselectElement_TT"));
		unselectElementButton.setEnabled(false);
		unselectElementButton.addActionListener(new UnselectElementAction(this));
		selectParameterButton = 
			new JButton(
				ResourceLoader.getString("CompPtMD_SelectParameter"));
		selectParameterButton.setToolTipText(
			ResourceLoader.getString("CompPtMD_SelectParameter_TT"));
		selectParameterButton.setEnabled(false);
		selectParameterButton.addActionListener(new SelectParameterAction(this));
		unselectParameterButton = 
			new JButton(
				ResourceLoader.getString("CompPtMD_UnselectParameter"));
		unselectParameterButton.setToolTipText(
			ResourceLoader.getString("CompPtMD_UnselectParameter_TT"));
		unselectParameterButton.setEnabled(false);
		unselectParameterButton.addActionListener(new UnselectParameterAction(this));
		parameterSettingsButton = 
			new JButton(
				ResourceLoader.getString("CompPtMD_ParameterSettings"));
		parameterSettingsButton.setToolTipText(
			ResourceLoader.getString("CompPtMD_ParameterSettings_TT"));
		parameterSettingsButton.setEnabled(false);
		parameterSettingsButton.addActionListener(new ParameterSettingsAction(this));
		resultsButton = 
			new JButton(
				ResourceLoader.getString("CompPtMD_Results"));
		resultsButton.setToolTipText(
			ResourceLoader.getString("CompPtMD_Results_TT"));
		resultsButton.setEnabled(false);
		resultsButton.addActionListener(new ResultsAction(this));

		/** Component layout */
		buttonPanel.setLayout(new GridBagLayout());
		{
			// Column 0 holds an 8-pixel strut spanning seven rows as left padding. Column 1 stacks
			// the six buttons with a 4-pixel vertical strut between each pair, and column 2
			// repeats the strut on the right. ipadx adds 8 pixels to each button's width, and
			// HORIZONTAL fill gives all the buttons the column's width.
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.ipadx = 8;
			c.gridheight = 7;
			buttonPanel.add(Box.createHorizontalStrut(8), c);
			c.gridheight = 1;
			c.gridx = 1;
			buttonPanel.add(selectElementButton, c);
			c.gridy = 1;
			buttonPanel.add(Box.createVerticalStrut(4), c);
			c.gridy = 2;
			buttonPanel.add(unselectElementButton, c);
			c.gridy = 3;
			buttonPanel.add(Box.createVerticalStrut(4), c);
			c.gridy = 4;
			buttonPanel.add(selectParameterButton, c);
			c.gridy = 5;
			buttonPanel.add(Box.createVerticalStrut(4), c);
			c.gridy = 6;
			buttonPanel.add(unselectParameterButton, c);
			c.gridy = 7;
			buttonPanel.add(Box.createVerticalStrut(4), c);
			c.gridy = 8;
			buttonPanel.add(parameterSettingsButton, c);
			c.gridy = 9;
			buttonPanel.add(Box.createVerticalStrut(4), c);
			c.gridy = 10;
			buttonPanel.add(resultsButton, c);
			c.gridheight = 7;
			c.gridx = 2;
			c.gridy = 0;
			buttonPanel.add(Box.createHorizontalStrut(8), c);
		}

		JPanel currentPanel = new JPanel();
		currentPanel.setBorder(
			BorderFactory.createCompoundBorder(
				new EmptyBorder(10, 10, 10, 10),
				BorderFactory.createTitledBorder(
					ResourceLoader.getString("CompPtMD_Current"))));
		currentPanel.setLayout(new GridBagLayout());
		{
			/* left side */
			GridBagConstraints c = new GridBagConstraints();
			// The scroll pane spans a 2 by 2 cell area and takes all extra space through its
			// weights and BOTH fill, so resizing the dialog grows the list. The button panel has
			// zero weight and NONE fill, so it keeps its preferred size, anchored at the top.
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.gridheight = 2;
			c.weightx = 2.0;
			c.weighty = 2.0;
			c.insets = new Insets(4, 4, 4, 0);
			c.anchor = GridBagConstraints.NORTH;
			c.fill = GridBagConstraints.BOTH;
			currentPanel.add(spListElements, c);

			/* right side */
			c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0;
			c.weighty = 0;
			c.insets = new Insets(4, 0, 0, 0);
			c.anchor = GridBagConstraints.NORTH;
			c.fill = GridBagConstraints.NONE;
			currentPanel.add(buttonPanel, c);
		}
		getContentPane().add(currentPanel);
	}

	/**
	 * The model holds the names of the computation points, not objects, in getElements order, so
	 * later lookups go through findComponent by name. An empty basin gives an empty list.
	 */
	final DefaultListModel createListModel() {
		DefaultListModel listModel = new DefaultListModel();
		List<BasinElement3> components
			= (List<BasinElement3>) this.basin.getComponents().getElements();
		for (BasinElement3 element : components) {
			if (element.isComputationPoint()) {
				listModel.addElement(element.getName());
			}
		}

		return listModel;
	}

	/**
	 * The model change runs later on the event dispatch thread through RemoveElementTask; the list
	 * is unchanged when this method returns.
	 */
	protected void removeListElement(String elementName) {
		SwingUtilities.invokeLater(new RemoveElementTask(this, elementName));
	}

	/**
	 * A fresh model replaces the old one on the event dispatch thread. JList.setModel clears the
	 * selection, and when a row was selected the resulting selection event disables the
	 * per-element buttons through valueChanged.
	 */
	protected void refreshList() {
		SwingUtilities.invokeLater(new RefreshElementListTask(this));
	}

	/**
	 * Only a visible owned SelectElementDialog is raised. A hidden one is ignored, and in that
	 * case a new dialog is created.
	 */
	protected void openSelectElementDialog() {
		/* is window open? */
		Window[] windowList = getOwnedWindows();
		for (int i = 0; i < windowList.length; i++) {
			if (windowList[i] instanceof SelectElementDialog) {
				if (windowList[i].isVisible()) {
					windowList[i].toFront();
					return;
				}
			}
		}

		/* open dialog */
		new SelectElementDialog(this, this.basin).showDialog();
	}

	/**
	 * The selected name is resolved at click time and that element's computation point flag is
	 * cleared. If the name no longer resolves, nothing happens. The list itself is not edited
	 * here.
	 */
	protected void unselectElement() {
		String elementName = (String)elementList.getSelectedValue();
		BasinElement3 selectedElement 
			= this.basin.findComponent(elementName);

		if (selectedElement != null) {
			selectedElement.setComputationPoint(false);
		}
	}

	/**
	 * Same reuse rule as openSelectElementDialog. The element passed to the new dialog is looked
	 * up by the selected list name when the button is clicked.
	 */
	protected void openSelectParameterDialog() {
		/* is window open? */
		Window[] windowList = getOwnedWindows();
		for (int i = 0; i < windowList.length; i++) {
			if (windowList[i] instanceof SelectParameterDialog) {
				if (windowList[i].isVisible()) {
					windowList[i].toFront();
					return;
				}
			}
		}

		/* open dialog */
		String elementName = (String)elementList.getSelectedValue();
		new SelectParameterDialog(this, 
										this.basin, 
										this.basin.findComponent(elementName)).showDialog();
	}

	/**
	 * Same reuse rule and name lookup as openSelectParameterDialog, applied to
	 * UnselectParameterDialog.
	 */
	protected void openUnselectParameterDialog() {
		/* is window open? */
		Window[] windowList = getOwnedWindows();
		for (int i = 0; i < windowList.length; i++) {
			if (windowList[i] instanceof UnselectParameterDialog) {
				if (windowList[i].isVisible()) {
					windowList[i].toFront();
					return;
				}
			}
		}

		/* open dialog */
		String elementName = (String)elementList.getSelectedValue();
		new UnselectParameterDialog(this, 
											this.basin, 
											this.basin.findComponent(elementName)).showDialog();
	}

	/**
	 * Same reuse rule and name lookup, applied to ParameterSettingsDialog. A dialog that is
	 * already open is later kept in step by valueChanged.
	 */
	protected void openParameterSettingsDialog() {
		/* is window open? */
		Window[] windowList = getOwnedWindows();
		for (int i = 0; i < windowList.length; i++) {
			if (windowList[i] instanceof ParameterSettingsDialog) {
				if (windowList[i].isVisible()) {
					windowList[i].toFront();
					return;
				}
			}
		}

		/* open window */
		String elementName = (String)elementList.getSelectedValue();
		new ParameterSettingsDialog(this, 
													this.basin, 
													this.basin.findComponent(elementName)).showDialog();
	}

	/**
	 * Same reuse rule and name lookup, applied to ResultsDialog.
	 */
	protected void openResultsDialog() {
		/* is window open? */
		Window[] windowList = getOwnedWindows();
		for (int i = 0; i < windowList.length; i++) {
			if (windowList[i] instanceof ResultsDialog) {
				if (windowList[i].isVisible()) {
					windowList[i].toFront();
					return;
				}
			}
		}

		/* open window */
		String elementName = (String)elementList.getSelectedValue();
		new ResultsDialog(this,
								this.basin, 
								this.basin.findComponent(elementName)).showDialog();
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		/* actual click completed? */
		if (event.getValueIsAdjusting()) {
			return;
		}

		/* enabling */
		unselectElementButton.setEnabled(false);
		selectParameterButton.setEnabled(false);
		unselectParameterButton.setEnabled(false);
		parameterSettingsButton.setEnabled(false);
		resultsButton.setEnabled(false);
		if (ErrorProcessor.canProjectFilesBeSaved()) {
			if (((JList)event.getSource()).getSelectedIndex() >= 0) {
				unselectElementButton.setEnabled(true);
				selectParameterButton.setEnabled(true);
				unselectParameterButton.setEnabled(true);
				parameterSettingsButton.setEnabled(true);
				resultsButton.setEnabled(true);
			}
		}

		/* pass the selection to an open parameter settings dialog */
		String elementName = (String)elementList.getSelectedValue();
		// Only the first visible owned ParameterSettingsDialog follows the selection. It
		// is updated only when the name still resolves to an element.
		Window[] windowList = getOwnedWindows();
		for (int i = 0; i < windowList.length; i++) {
			if (windowList[i] instanceof ParameterSettingsDialog
					&& windowList[i].isVisible()) {
				ParameterSettingsDialog dialog = (ParameterSettingsDialog) windowList[i];
				BasinElement3 selectedElement 
					= this.basin.findComponent(elementName);
				if (selectedElement != null) {
					dialog.setElement(selectedElement);
				}
				return;
			}
		}
	}
}
