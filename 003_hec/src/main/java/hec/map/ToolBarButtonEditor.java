/*
 * A dialog for editing one toolbar button: the user enters a tooltip and picks an icon from the
 * .gif files found under Images/Icons in the images jar on the class path. The icon list is cached
 * in a static field shared by all instances. The OK and Cancel buttons set the cancel flag and
 * dispose of the dialog. After it closes, the caller checks isCanceled and then calls
 * getButtonItem, which works out the selected-state icon name from the chosen one. setToolTipText
 * can prefill the text field before the dialog is shown.
 */
package hec.map;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.ImageFileCellRenderer;
import rma.swing.list.RmaListModel;

/**
 * Modal Toolbar editor
 */
public class ToolBarButtonEditor extends RmaJDialog
{
    private RmaJTextField toolTipTxt;
    private RmaJComboBox unselectedIconCombo;
    private ButtonCmdPanel cmdPanel;
    private ReflectMultiListener _listener;

    /**
     * A static cache shared by every editor. It is reloaded whenever it is null or empty, so a
     * load that found nothing is tried again the next time a dialog is built.
     */
    private static Vector _iconList;

    /**
     * Only the Cancel button sets this to true. The OK button sets it back to false.
     */
    private boolean _isCanceled = false;

    public ToolBarButtonEditor(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildLayout();
    }

    public ToolBarButtonEditor(Dialog parent, boolean modal)
    {
        super(parent, modal);
        buildLayout();
    }

    private void buildLayout()
    {
        // The list must be loaded before the combo box's model is built from it further down.
        if(_iconList == null || _iconList.size() < 1)
            _iconList = loadIconList();

        _listener = new ReflectMultiListener();
        getContentPane().setLayout(new GridBagLayout());

        setTitle("ToolBar Button Editor");
        setSize(300,300);

        // Add components
        // tool tip text
        JLabel toolTipLab = new JLabel("Tool Tip:", SwingConstants.RIGHT);
        toolTipLab.setDisplayedMnemonic('T');

        GridBagConstraints gbcLab = new GridBagConstraints();
        gbcLab.gridx = 0;
        // The layout uses grid rows 1, 3 and 4. GridBagLayout gives the empty rows no height, so
        // the gaps in the numbering leave no visible space.
        gbcLab.gridy = 1;
        gbcLab.insets = RmaInsets.insets(5, 5, 0, 0);
        gbcLab.anchor = GridBagConstraints.NORTHWEST;
        gbcLab.fill = GridBagConstraints.HORIZONTAL;

        getContentPane().add(toolTipLab, gbcLab);

        // text box
        toolTipTxt = new RmaJTextField();
        toolTipLab.setLabelFor(toolTipTxt);

        GridBagConstraints gbcTxt = new GridBagConstraints();
        gbcTxt.gridx = 1;
        gbcTxt.gridy = 1;
        gbcTxt.insets = RmaInsets.insets(5, 5, 0, 5);
        gbcTxt.anchor = GridBagConstraints.NORTHWEST;
        gbcTxt.fill = GridBagConstraints.HORIZONTAL;
        // Only the second column has a weight, so any extra width goes to the text field and the
        // combo box, not to the labels.
        gbcTxt.weightx = 1.00;
        getContentPane().add(toolTipTxt, gbcTxt);

        // icon selector
        JLabel iconLab = new JLabel("Icon:", SwingConstants.RIGHT);
        iconLab.setDisplayedMnemonic('I');

        GridBagConstraints gbcIcLab = new GridBagConstraints();
        gbcIcLab.gridx = 0;
        gbcIcLab.gridy = 3;
        gbcIcLab.insets = RmaInsets.insets(5, 5, 0, 0);
        gbcIcLab.anchor = GridBagConstraints.NORTHWEST;
        gbcIcLab.fill = GridBagConstraints.HORIZONTAL;

        getContentPane().add(iconLab, gbcIcLab);


        unselectedIconCombo = new RmaJComboBox(new RmaListModel(true, _iconList));
        unselectedIconCombo.setRenderer(new ImageFileCellRenderer(unselectedIconCombo));
        iconLab.setLabelFor(unselectedIconCombo);
        
        GridBagConstraints gbcIc = new GridBagConstraints();
        gbcIc.gridx = 1;
        gbcIc.gridy = 3;
        gbcIc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbcIc.anchor = GridBagConstraints.NORTHWEST;
        gbcIc.fill = GridBagConstraints.HORIZONTAL;
        gbcIc.weightx = 1.00;
        getContentPane().add(unselectedIconCombo, gbcIc);

        cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);

        GridBagConstraints gbcCmd = new GridBagConstraints();
        gbcCmd.gridx = 0;
        gbcCmd.gridy = 4;
        gbcCmd.gridwidth = 2;
        gbcCmd.insets = RmaInsets.insets(5, 5, 0, 5);
        gbcCmd.anchor = GridBagConstraints.NORTHWEST;
        gbcCmd.fill = GridBagConstraints.HORIZONTAL;
        gbcCmd.weightx = 1.00;
        getContentPane().add(cmdPanel, gbcCmd);

        // pack resizes the dialog to its components' preferred sizes, which replaces the size set
        // earlier.
        pack();
        setLocation(); 

        // Add listener for cancel/ok to this
        cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener() {
                public void buttonCmdActionPerformed(ActionEvent e){
                    // The event ID is compared with the button constants. Any other ID leaves the
                    // flag unchanged and keeps the dialog open.
                    switch(e.getID()){
                        case ButtonCmdPanel.OK_BUTTON:
                            _isCanceled = false;
                            dispose();
                            break;
                        case ButtonCmdPanel.CANCEL_BUTTON:
                            _isCanceled = true;
                            dispose();
                            break;
                    }
                }            
            });

    }

    private Vector loadIconList()
    {
        Vector iconList = new Vector();

        // Open jar file, find name of Images.jar.	
        String cp = System.getProperty("java.class.path");
        if (cp == null) {
            System.out.println("createImageList: got null classpath");
            return iconList;
        }
        // The first class path entry whose name contains the case-sensitive text "images.jar" is
        // used. No other location is searched.
        StringTokenizer st = new StringTokenizer(cp, File.pathSeparator);
        String jarString = null;
        boolean found = false;
        while (st.hasMoreTokens()) {
            jarString = st.nextToken();
            if (jarString.indexOf("images.jar") > -1) {
                found = true;
                break;
            }
        }
        if (!found) {
            System.out.println("createImageList: failed to find Images.jar in " + cp);
            return iconList;
        }

        // Opened zip for app, now get list of .gif files in Jar
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(jarString);
            Enumeration gifsEnum = jarFile.entries();
            // pre-allocate vector so we don't have to resize unless
            // array size exceeds number of entries in zip file
            iconList.ensureCapacity(jarFile.size());

            while (gifsEnum.hasMoreElements()) {
                ZipEntry z = (ZipEntry) gifsEnum.nextElement();
                // Keeps non-directory entries under Images/Icons that end in .gif but not in
                // Sel.gif. For example, Images/Icons/zoom.gif is kept and Images/Icons/zoomSel.gif
                // is skipped. The Sel variants are the selected-state icons that getButtonItem
                // looks up later.
                if (z.getName().startsWith("Images/Icons") && !z.isDirectory()) {
                    String name = z.getName();
                    if (name.endsWith(".gif") && !name.endsWith("Sel.gif")) {
                        iconList.add(name);
                    }
                }
            }
        } catch (IOException e) {
            // On a read error, the entries gathered so far are returned untrimmed. The finally
            // block closes the jar whether reading succeeds or fails.
            System.out.println("createImageList: error reading jarfile " + jarString + " error " + e);
            return iconList;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
        // Trim vector to final size
        iconList.trimToSize();

        return iconList;
    }

    public boolean isCanceled()
    {
    	    	return _isCanceled;
    }

    public ToolBarButtonItem getButtonItem()
    {
	// If no icon is selected, both icon names are set to empty strings and only the tooltip
	// carries a value.
	ToolBarButtonItem tbt = new ToolBarButtonItem();
	tbt.setToolTipText(toolTipTxt.getText());
	
        String icon = (String) unselectedIconCombo.getSelectedItem();
	if(icon == null)
	{
	    tbt.setSelectedIconName("");
	    tbt.setUnselectedIconName("");
	    return tbt;
	}
	
	// we assume that the selected selected icon is called <somename>Sel.gif
	// but we will check to see if it is there.
	String selected;
	// The selected icon name is built by inserting "Sel" before the last dot. For example,
	// Images/Icons/zoom.gif becomes Images/Icons/zoomSel.gif. If there is no dot, the unselected
	// name is used for both states.
	int p = icon.lastIndexOf(".");
	if(p > -1)
	{
	    String base = icon.substring(0,p);
	    selected = base + "Sel";
	    String sicon = selected + icon.substring(p);
	    try
	    {
		// The resource is looked up through this class's loader. If it is not found, or the lookup
		// throws, the unselected icon is used for the selected state as well.
		ClassLoader loader =this.getClass().getClassLoader();
		if(loader.getResource(sicon) == null)
		    selected = icon;
		else
		    selected = sicon;
	    }
	    catch(Exception e)
	    {
		selected = icon;
	    }
	}
	else
	    selected = icon;
	
	tbt.setSelectedIconName(selected);
	tbt.setUnselectedIconName(icon);
	return tbt;
    }

    public void setToolTipText(String toolTipText)
    {
	// A null tooltip is shown as an empty field.
	if(toolTipText == null)
	    toolTipTxt.setText("");
	else
	    toolTipTxt.setText(toolTipText);
    }
}
