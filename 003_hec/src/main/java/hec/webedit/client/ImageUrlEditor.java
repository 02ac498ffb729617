/*
 * Edits a BasePathFile property by showing its relative path in a text field, with a "..." button
 * that opens a file chooser. chooseImage starts the chooser at the current file and turns the
 * picked file into a path relative to the base path before storing it. action() stores whatever
 * text was typed. Both fire a "relativeBasePair" change that carries the BasePathFile, with null
 * as the old value. setValue has to come first, since chooseImage, action and getAsText all use
 * basePathFile.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyEditor;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * The component used to edit Image properties on a form builder. Through this
 * editor the user can select a new image to use.
 */
public class ImageUrlEditor extends WebEditCustomEditor implements
	PropertyEditor
{

    private RmaJTextField imageUrlField;
    /**
     * Null until setValue is called; every other method dereferences it.
     */
    private BasePathFile basePathFile;

    /** Creates a new instance of ImageUrlEditor */
    public ImageUrlEditor()
    {
	setLayout(new BorderLayout());
	add(new JLabel("Selected Image:"), BorderLayout.WEST);
	imageUrlField = new RmaJTextField();
	add(imageUrlField, BorderLayout.CENTER);
	JButton selectButton = new JButton("...");

	selectButton.addActionListener(new ImageUrlActionListener(this));

	add(selectButton, BorderLayout.EAST);
	addMouseListener(new ImageUrlEditorDoubleClickListener(this));
    }

    /**
     * Overridden to set the width of this editor
     */
    public Dimension getPreferredSize()
    {
	Dimension superDim = super.getPreferredSize();
	// Keeps the height from the layout but fixes the width at 400 pixels.
	superDim.width = 400;
	return superDim;
    }

    private void chooseImage()
    {
	JFileChooser chooser = new JFileChooser();
	chooser.addChoosableFileFilter(new RMAFilenameFilter("gif",
		"gif File (*.gif)"));
	chooser.addChoosableFileFilter(new RMAFilenameFilter("jpg",
		"jpg File (*.jpg)"));
	// The gif and jpg filters are offered, but the accept-all filter is made current, so every
	// file is listed at first.
	chooser.setFileFilter(chooser.getAcceptAllFileFilter());
	File file = basePathFile.getFile();
	// The dialog opens in the folder of the current image with that file preselected.
	chooser.setCurrentDirectory(file.getParentFile());
	chooser.setSelectedFile(file);
	// Only CANCEL_OPTION returns here; any other result goes on to read the selected file.
	if (chooser.showOpenDialog(this)
		== JFileChooser.CANCEL_OPTION)
	{
	    return;
	}

	File selectedFile = null;
	if ((selectedFile = chooser.getSelectedFile()) != null)
	{
	    // Picking a directory changes nothing and fires no event.
	    if (selectedFile.isDirectory())
	    {
		return;
	    }
	    String selectedPath = selectedFile.getAbsolutePath();
	    // The absolute path is converted against the base path, so only a relative path is stored.
	    String relativePath = RMAIO.getRelativePath(
		    basePathFile.getBasePath(),
		    selectedPath, true, true);
	    basePathFile.setRelativePath(relativePath);
	    // The field shows the path as BasePathFile returns it after storing, not the raw chooser
	    // path.
	    imageUrlField.setText(basePathFile.getRelativePath());
	    support.firePropertyChange("relativeBasePair", null, basePathFile);
	}
    }

    @Override
    public void setValue(Object value)
    {
	// The value must be a BasePathFile; a null value throws NullPointerException on the next line.
	basePathFile = (BasePathFile) value;
	imageUrlField.setText(basePathFile.getRelativePath());
    }

    /**
     * what to do when text fields have been changed.
     */
    public void action()
    {
	final String relativePath = imageUrlField.getText();
	// Typed text is stored as it stands, with no check that the file exists and no relative
	// conversion.
	basePathFile.setRelativePath(relativePath);
	support.firePropertyChange("relativeBasePair", null, basePathFile);
    }

    @Override
    public Object getValue()
    {
	return basePathFile;
    }

    @Override
    public String getJavaInitializationString()
    {
	// With no initialization string, this editor's value can't be written out as Java source.
	return null;
    }

    @Override
    public boolean isPaintable()
    {
	// Reports that this editor can paint its value.
	return true;
    }

    @Override
    public String getAsText()
    {
	return basePathFile.getRelativePath();
    }

    // static access for the select button's listener
    static void chooseImage(ImageUrlEditor editor)
    {
	editor.chooseImage();
    }
}
