/*
 * Edits a Swing border as an optional title wrapped around one of four base border kinds, or
 * around no border. Radio buttons choose the kind, and a CardLayout shows the matching options
 * panel. Both are keyed by border class name, or by NONE, in two parallel maps. getValue builds
 * the result from the shown card's panel and the trimmed title, and wraps it in a TitledBorder
 * when a title is present; setValue takes a border apart the opposite way. Option-panel property
 * changes and card switches both rebuild the value, set it on the preview panel and fire a
 * "border" property change.
 */
package hec.webedit.client;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import hec.client.LookAndFeelSetter;
import rma.swing.RmaInsets;

public class BorderEditor extends WebEditCustomEditor implements PropertyEditor, PropertyChangeListener {

	private JRadioButton emptyBorderButton;
	
	private JRadioButton bevelBorderButton;

	private JRadioButton etchedBorderButton;

	private JRadioButton lineBorderButton;

	private JRadioButton noneBorderButton;

	private JPanel optionsPanel;

	/**
	 * Key of the card now shown. It is null until the first changeCard, and getOptionsBorder
	 * treats null the same as NONE.
	 */
	private Object currentCard;

	/**
	 * Its keys must match buttonMap and the card names added to optionsPanel, because setValue and
	 * getOptionsBorder look up all three by the same string.
	 */
	private Map optionsPanelMap = new HashMap();

	private Map buttonMap = new HashMap();

	private JPanel previewPanel;

	private JTextField titleTextField;

	TitledBorder titleBorder;

	private static final String NONE = "None";

	public BorderEditor() {
		// buildLayout must run before the map setup, since it creates the radio buttons and the
		// card container used below.
		buildLayout();
		// This local panel is the empty card for NONE. It hides the field of the same name, which
		// is reached through this.optionsPanel.
		JPanel optionsPanel = new JPanel();
		BevelOptionsPanel bevelOptionsPanel = new BevelOptionsPanel();
		EmptyOptionsPanel emptyOptionsPanel = new EmptyOptionsPanel();
		EtchedOptionsPanel etchedOptionsPanel = new EtchedOptionsPanel();
		LineOptionsPanel lineOptionsPanel = new LineOptionsPanel();
		// The editor listens to each options panel, so an edit there refreshes the preview through
		// propertyChange.
		bevelOptionsPanel.addPropertyChangeListener(this);
		emptyOptionsPanel.addPropertyChangeListener(this);
		etchedOptionsPanel.addPropertyChangeListener(this);
		lineOptionsPanel.addPropertyChangeListener(this);

		optionsPanelMap.put(NONE, optionsPanel);
		optionsPanelMap.put(BevelBorder.class.getName(), bevelOptionsPanel);
		optionsPanelMap.put(EmptyBorder.class.getName(), emptyOptionsPanel);
		optionsPanelMap.put(EtchedBorder.class.getName(), etchedOptionsPanel);
		optionsPanelMap.put(LineBorder.class.getName(), lineOptionsPanel);
		buttonMap.put(NONE, noneBorderButton);
		buttonMap.put(BevelBorder.class.getName(), bevelBorderButton);
		buttonMap.put(EmptyBorder.class.getName(), emptyBorderButton);
		buttonMap.put(EtchedBorder.class.getName(), etchedBorderButton);
		buttonMap.put(LineBorder.class.getName(), lineBorderButton);
		this.optionsPanel.add(optionsPanel, NONE);
		this.optionsPanel.add(bevelOptionsPanel, BevelBorder.class.getName());
		this.optionsPanel.add(emptyOptionsPanel, EmptyBorder.class.getName());
		this.optionsPanel.add(etchedOptionsPanel, EtchedBorder.class.getName());
		this.optionsPanel.add(lineOptionsPanel, LineBorder.class.getName());
		setPreferredSize(new Dimension(400, 400));

	}

	private void buildLayout() {

		setLayout(new GridBagLayout());

		JPanel titlePanel = new JPanel(new GridBagLayout());
		titlePanel.setBorder(new TitledBorder("Title"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		add(titlePanel, gbc);
		BorderEditorKeyReleaseAdapter keyReleaseAdapter = new BorderEditorKeyReleaseAdapter(this);
		titleTextField = new JTextField();
		titleTextField.addKeyListener(keyReleaseAdapter);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		titlePanel.add(titleTextField, gbc);

		JPanel borderPanel = new JPanel(new GridBagLayout());
		borderPanel.setBorder(new TitledBorder("Border"));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		// Spanning two rows lets the border-type column sit beside both the options card and the
		// preview.
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		add(borderPanel, gbc);

		ButtonGroup bg = new ButtonGroup();

		bg.add(noneBorderButton = new JRadioButton(NONE));
		bg.add(bevelBorderButton = new JRadioButton("Bevel"));
		bg.add(emptyBorderButton = new JRadioButton("Empty"));
		bg.add(etchedBorderButton = new JRadioButton("Etched"));
		bg.add(lineBorderButton = new JRadioButton("Line"));

		noneBorderButton.addActionListener(new BorderEditorNoneListener(this));
		emptyBorderButton.addActionListener(new BorderEditorEmptyBorderListener(this));
		bevelBorderButton.addActionListener(new BorderEditorBevelListener(this));
		etchedBorderButton.addActionListener(new BorderEditorEtchedListener(this));
		lineBorderButton.addActionListener(new BorderEditorLineListener(this));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		borderPanel.add(noneBorderButton, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		borderPanel.add(bevelBorderButton, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		borderPanel.add(emptyBorderButton, gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		borderPanel.add(etchedBorderButton, gbc);
		gbc.gridx = 0;
		gbc.gridy = 4;
		// The weight on the last button pushes all five buttons to the top of their panel.
		gbc.weighty = 1.0;
		borderPanel.add(lineBorderButton, gbc);

		optionsPanel = new JPanel(new CardLayout());
		optionsPanel.setBorder(new TitledBorder("Options"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;

		add(optionsPanel, gbc);

		previewPanel = new JPanel(new GridBagLayout());
		// The darker background makes the previewed border stand out.
		previewPanel.setBackground(this.getBackground().darker());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = RmaInsets.insets(10, 10, 5, 10);

		add(previewPanel, gbc);
		JLabel previewLabel = new JLabel("Preview");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = RmaInsets.INSETS5555;
		previewPanel.add(previewLabel, gbc);

	}

	protected void borderChanged() {
		setPreviewPanel();

	}

	protected void changeCard(String string) {
		// The value is read before and after the switch so the event carries both. currentCard
		// must change in between, because getValue reads the options from that card. For example,
		// with no title, switching from Bevel to NONE changes the value from the bevel panel's
		// border to null.
		Border oldBorder = (Border) getValue();
		this.currentCard = string;
		((CardLayout) optionsPanel.getLayout()).show(optionsPanel, string);
		Border newBorder = (Border) getValue();
		previewPanel.setBorder(newBorder);
		support.firePropertyChange("border", oldBorder, newBorder);
	}

	/**
	 * A TitledBorder fills the title field and its inner border is used. The inner border's class,
	 * or its nearest mapped superclass, must be one of the four mapped here; any other class finds
	 * no map entry and throws NullPointerException.
	 */
	@Override
	public void setValue(Object o) {
		Border b = (Border) o;
		// A title-only border made by getValue gets the look-and-feel default as its inner border.
		// Treating that default as null sends such a value back to the NONE card.
		if (b instanceof TitledBorder) {
			titleTextField.setText(((TitledBorder) b).getTitle());
			b = ((TitledBorder) b).getBorder();
			if (b == UIManager.getBorder("TitledBorder.border")) {
				b = null;
			}
		} else {
			titleTextField.setText("");
		}
		if (b == null) {
			((JRadioButton) buttonMap.get(NONE)).setSelected(true);
			changeCard(NONE);
		} else {
			// The loop stops at Object, which has no superclass.
			Class c = b.getClass();
			while (c.getSuperclass() != null && !buttonMap.containsKey(c.getName())) {
				c = c.getSuperclass();
			}
			String name = c.getName();
			((JRadioButton) buttonMap.get(name)).setSelected(true);
			((BorderOptionsPanel) optionsPanelMap.get(name)).setValue(b);
			changeCard(name);
		}

	}

	protected Border getOptionsBorder() {
		// A null card or NONE means no base border.
		if (currentCard == null || currentCard.equals(NONE)) {
			return null;
		} else {
			return (Border) ((BorderOptionsPanel) optionsPanelMap.get(currentCard)).getValue();
		}

	}

	@Override
	public Object getValue() {
		// Example: the Etched card with title "  Box " gives a TitledBorder around the etched
		// border titled "Box". A title of only spaces gives the bare etched border, and NONE with
		// no title gives null.
		Border b = getOptionsBorder();
		String title = titleTextField.getText().trim();
		if (title.length() > 0) {
			TitledBorder tb;
			if (b != null) {
				tb = new TitledBorder(b, title);
			} else {
				tb = new TitledBorder(title);
			}
			return tb;
		} else {
			return b;
		}

	}

	@Override
	public String getAsText() {
		// No text form is offered; the value is edited only through the panel.
		return "";
	}

	@Override
	public String getJavaInitializationString() {
		return null;
	}

	public static void main(String[] args) {
		// Shows the editor on its own in a PropertyDialog under the application's look and feel.
		// setValue(null) selects NONE and clears the title before the dialog is packed.
		LookAndFeelSetter.setLookAndFeel();
		BorderEditor be = new BorderEditor();
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		PropertyDialog pd = new PropertyDialog(f, be, 0, 0);
		be.setValue(null);
		pd.pack();
		pd.setVisible(true);

	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The event's contents are ignored, and the value is rebuilt in full from getValue.
		setPreviewPanel();
		
	}

	/**
	 * The preview is laid out again because a new border can change its insets. The event carries
	 * the preview's previous border as the old value.
	 */
	protected void setPreviewPanel() {
		Border newBorder = (Border) getValue();
		Border oldBorder = previewPanel.getBorder();
		previewPanel.setBorder (newBorder);
		previewPanel.invalidate();
		previewPanel.validate();
		previewPanel.repaint();
		support.firePropertyChange("border", oldBorder, newBorder);
		
	}

}
