/*
 * Stand-alone window that opens, shows and saves one web-edit form decoded from XML. At
 * construction it builds a File menu with Open, Save and Exit, then reads control-character
 * substitutions from webedit.properties in the user's home directory. Opening a file decodes a
 * WebEditComponentPanel with XMLDecoder, applies those substitutions, loads its time-series data
 * and replaces the frame's previous content with it. Save delegates to that panel.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.event.KeyEvent;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import rma.util.RMAFilenameFilter;

public class TestFrame extends JFrame {
  /**
   * Holds only the properties whose keys start with "^", mapped to their values, and is handed to
   * every form opened later.
   */
  private Map m_controlCharMap = new HashMap();
  /**
   * Stays null until a form has been opened, so Save does nothing before then.
   */
  private WebEditComponentPanel m_form = null;

  public TestFrame() {
		buildControls();
		loadControlCharMap();
  }

  private void loadControlCharMap() {
		Properties props = new Properties();

		String propFile = System.getProperty("user.home");
		propFile += File.separator + "webedit.properties";

		// Any failure here, including a missing file, is printed and leaves the map empty or
		// partly filled.
		try (FileInputStream propIn = new FileInputStream(propFile)) {
			props.load(propIn);
			Enumeration propNames = props.propertyNames();
			if (propNames == null) {
				return;
			}
			while (propNames.hasMoreElements()) {

				Object lKey = propNames.nextElement();
				if (lKey == null) {
					continue;
				}
				String lValue = props.getProperty(lKey.toString());

				// Only keys starting with "^" are control character properties
				if (lKey.toString().startsWith("^")) {
					// We are OK.  Keep saving
				}
				else {
					continue;
				}
				// A missing value is stored as an empty string, so each stored key maps to a
				// string.
				m_controlCharMap.put(lKey, lValue == null ? "" : lValue);
			}
		}
		catch (Exception ex1) {
			System.out.println(ex1.getMessage());
		}
	}


  public void buildControls() {
	getContentPane().setLayout(new BorderLayout());

    //create menus
    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);

    JMenu fileMenu = new JMenu("File");
    fileMenu.setMnemonic('f');
    JMenuItem item = fileMenu.add(new JMenuItem("Open...", 'o'));
    menuBar.add(fileMenu);
    item.addActionListener(new TestFrameOpenXmlListener(this));
    item = new JMenuItem("Save", 's');
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
    fileMenu.add(item);
    item.addActionListener(new SaveFileListener(this));
    fileMenu.addSeparator();

    //Action for exiting the frame
    ExitAction action = new ExitAction(this);
    item = new JMenuItem(action);
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));
    fileMenu.add(item);
    addWindowListener(action);
  }
  public void actionOpenXMLFile()
  {
	JFileChooser chooser = new JFileChooser();
	chooser.addChoosableFileFilter(new RMAFilenameFilter("xml",
				"XML File (*.xml)"));
	if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		return;
	File xmlFile = null;
	xmlFile = chooser.getSelectedFile();
	if(xmlFile == null)
		return;
	// try-with-resources closes the stream after decoding. An IOException from opening or closing
	// it is shown in an error dialog.
	try (FileInputStream xmlIn = new FileInputStream(xmlFile))
	{
		actionOpenXMLFile(xmlIn);
	}
	catch(IOException ex)
	{
		JOptionPane.showMessageDialog(this,
			ex.getMessage(), "Error!", JOptionPane.ERROR_MESSAGE);
		return;
	}
  }

    public void actionSaveFile() {
        if (m_form != null)
            m_form.savePanel();
    }

  	public void actionOpenXMLFile(InputStream io)
	{
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// decode the file
			Object comp = new XMLDecoder(
				new BufferedInputStream(io)).readObject();
			((WebEditComponentPanel)comp).updateControlCharacters(m_controlCharMap);
			((WebEditComponentPanel)comp).loadTimeSeriesData();
			// The root object decoded above is cast to WebEditComponentPanel, so the XML must hold
			// one as its top-level object. It becomes the form that Save uses only after the
			// substitutions and the data load have finished.
			m_form = (WebEditComponentPanel)comp;

			// The old form is removed before the new one is added, and pack resizes the frame to
			// fit the new content.
			getContentPane().removeAll();
			getContentPane().add((Component)comp, BorderLayout.CENTER);
			pack();
		}
		finally
		{
			// Restoring the default cursor in finally keeps the wait cursor from staying on if
			// decoding throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

  /**
   * main method
   **/
  public static void main(String[] args) {
	try
        {
            // If the system look and feel cannot be set, the error is ignored and the default look
            // is kept.
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception exc)
        {
		//SKIP
        }

    TestFrame frame = new TestFrame();
    frame.setLocation(250, 250);
    frame.setSize(500, 300);
    frame.setVisible(true);
  }




}
