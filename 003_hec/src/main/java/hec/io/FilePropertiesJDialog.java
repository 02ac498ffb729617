/*
 * Shows a read-only Swing properties dialog for an Identifier. It has one "General" tab with an
 * icon, name, type, location, size, last-modified date, and Read Only and Hidden checkboxes the
 * user cannot change. Both constructors build the layout through buildContent. fillForm then
 * clears and fills the fields, picking the type text by matching the name's suffix against
 * FILE_TYPES. The Close button only hides the dialog, so one instance can be filled and shown
 * again.
 */
package hec.io;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDialog;

public class FilePropertiesJDialog extends RmaJDialog
{
  /**
   * Pairs of file suffix and type description, tried in order until the first match. The endsWith
   * test is case-sensitive, so "BASIN.DSS" matches nothing and shows as "File".
   */
  public static final String[][] FILE_TYPES =
  {
    {".dss", "HEC DSS File"},
    {".wksp", "Watershed Configuration File"},
    {".conf", "Child workspace Configuration File"},
    {".tsl", "Time Series Location Set File"}
  };

  /**
   * Value labels filled by fillForm and blanked by clearForm; the matching caption labels are
   * local to buildContent.
   */
  JLabel fileTypeIcon;
  JLabel fileName;
  JLabel size;
  JLabel modified;
  JLabel type;
  JLabel location;
  /**
   * The checkboxes are disabled when built, so they only show the file's flags.
   */
  RmaJCheckBox readOnly;
  RmaJCheckBox hidden;

  public FilePropertiesJDialog(Dialog parent, boolean modal)
  {
    super(parent, modal);
    buildContent();
  }

  public FilePropertiesJDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    buildContent();
  }

  /**
   * The content pane holds the tabbed pane at row 0 and the Close button at row 2. The tab has
   * icon and name on row 0, a separator on row 1, caption/value pairs on rows 2 to 5, and the
   * attributes panel on row 7.
   */
  private void buildContent()
  {
    getContentPane().setLayout(new GridBagLayout());

    // Starting size only; fillForm calls pack, which resizes the dialog to fit the filled text.
    setSize(350,250);
    setLocation();
    registerEscapeKey(true);
    setCancelButtonSearchString("Close");

    // One shared Insets gives every cell 5 pixels above and to the left unless a cell sets its
    // own.
    Insets insets = new Insets(5,5,0,0);

    JTabbedPane stabbedPane = new JTabbedPane();
    GridBagConstraints sgbc = new GridBagConstraints();
    sgbc.gridx=0;
    sgbc.gridy=0;
    sgbc.insets=insets;
    sgbc.fill=GridBagConstraints.BOTH;
    sgbc.anchor=GridBagConstraints.NORTHWEST;
    sgbc.weightx=1;
    getContentPane().add(stabbedPane, sgbc);

    //
    // General Tab
    //
    JPanel sgeneralTab = new JPanel(new GridBagLayout());
    sgbc = new GridBagConstraints();
    sgbc.gridx=0;
    sgbc.gridy=0;
    sgbc.insets=insets;
    sgbc.fill=GridBagConstraints.BOTH;
    sgbc.anchor=GridBagConstraints.NORTHWEST;
    sgbc.weightx=1;
    stabbedPane.addTab("General", sgeneralTab);

    //
    // File Type Icon
    //
    fileTypeIcon = new JLabel();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(fileTypeIcon, gbc);

    //
    // File Name
    //
    fileName = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(fileName, gbc);

    //
    // Separator
    //
    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.insets=insets;
    // Spans both the caption and value columns so the line runs the full width.
    gbc.gridwidth=2;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(separator, gbc);

    //
    // Type
    //
    JLabel label = new JLabel("Type:");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=2;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(label, gbc);
    type = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=2;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(type, gbc);

    //
    // Location
    //
    label = new JLabel("Location:");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=3;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(label, gbc);
    location = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=3;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(location, gbc);

    //
    // Size
    //
    label = new JLabel("Size:");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=4;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(label, gbc);
    size = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=4;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(size, gbc);

    //
    // Last Modified
    //
    label = new JLabel("Last Modified:");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=5;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(label, gbc);
    modified = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=5;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(modified, gbc);

    separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=6;
    gbc.insets=insets;
    gbc.gridwidth=2;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(separator, gbc);

    //
    // Attributes
    //
    label = new JLabel("Attributes:");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=6;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weightx=1;
    sgeneralTab.add(label, gbc);
    JPanel attributes = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=7;
    gbc.insets=insets;
    gbc.gridwidth=2;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.weightx=1;
    gbc.weighty=1;
    sgeneralTab.add(attributes, gbc);

    // Read Only
    readOnly = new RmaJCheckBox("Read Only");
    // Disabled so clicks cannot change a value that fillForm copies from the file.
    readOnly.setEnabled(false);
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.weightx=1;
    attributes.add(readOnly, gbc);

    // Hidden
    hidden = new RmaJCheckBox("Hidden");
    hidden.setEnabled(false);
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=0;
    // The extra 15-pixel left inset separates Hidden from Read Only in the same row.
    gbc.insets=new Insets(5,15,0,0);
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.weightx=1;
    gbc.weighty=1;
    attributes.add(hidden, gbc);

    JButton button = new JButton("Close");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=2;
    gbc.insets=insets;
    gbc.fill=GridBagConstraints.NONE;
    // SOUTHEAST together with weighty 1 pushes the button to the lower right of the spare space
    // below the tabs.
    gbc.anchor=GridBagConstraints.SOUTHEAST;
    gbc.weightx=1;
    gbc.weighty=1;
    getContentPane().add(button, gbc);
    button.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Hides instead of disposing, so the dialog keeps its components for the next fillForm.
          setVisible(false);
        }
      }
    );
  }

  /**
   *  Override the RmaJDialog's clear form as there are some different kinds of fields we will need to clear.
   **/
  public void clearForm()
  {
    super.clearForm();
    // The checkboxes are not reset here; fillForm sets both on every non-null call.
    fileTypeIcon.setIcon(null);
    fileName.setText("");
    size.setText("");
    modified.setText("");
    type.setText("");
    location.setText("");
  }

  /**
   * Fills the form with the contents of the specified file.
   * @param f The identifier to retrieve information about.
   */
  public void fillForm(Identifier f)
  {
    try
    {
      // Clearing first is needed for the type check further down. The "" test only means "no
      // suffix matched" if the label was blanked, otherwise the previous file's type would stay.
      clearForm();
      if (f==null)
      {
        // A null identifier leaves the fields blank but keeps whatever title was set before.
        return;
      }
      setTitle(f.getName()+" Properties");
      fileName.setText(f.getName());
      // The raw length value is shown with no units or grouping.
      size.setText(""+f.length());
      // Formatted by Date.toString in the default time zone.
      modified.setText(new Date(f.lastModified()).toString());
      readOnly.setSelected(f.isReadOnly());
      hidden.setSelected(f.isHidden());
      Icon icon = null;
      // Reads the identifier's _directory field directly to choose between the file and folder
      // branches.
      if (!f._directory)
      {
        try
        {
          // Takes the icon from the current look-and-feel defaults. Any exception leaves the label
          // with no icon.
          icon = UIManager.getIcon("FileView.fileIcon");
        }
        catch(Exception e)
        {
          icon = null;
        }
        // Example: "basin.wksp" fails ".dss" and matches ".wksp", so the type is "Watershed
        // Configuration File". "notes.txt" matches no entry, and the check below sets "File".
        for(int i=0; i<FILE_TYPES.length; i++)
        {
          if (f.getName().endsWith(FILE_TYPES[i][0]))
          {
            type.setText(FILE_TYPES[i][1]);
            break;
          }
        }
        if (type.getText().equals(""))
        {
          type.setText("File");
        }
      }
      else
      {
        try
        {
          // Folders skip the suffix table and always show "File Folder".
          icon = UIManager.getIcon("FileView.directoryIcon");
        }
        catch(Exception e)
        {
          icon = null;
        }
        type.setText("File Folder");
      }
      fileTypeIcon.setIcon(icon);
      location.setText(f.getPath());
      // Called after all text is set so the window sizes to the longest value, such as a long
      // location path.
      pack();
    }
    catch(Exception e)
    {
      throw e;
    }
  }

  /**
   * Just a test.
   * @param args Not used.
   */
  public static void main(String[] args)
  {
    // Builds an identifier for a fixed path, fills it from the matching File and sets its name by
    // hand before showing a non-modal dialog on a new Frame.
    Identifier id = new Identifier("/apps/jar");
    id.initToFile(new File(id.getPath()));
    id._name = "jar";
    FilePropertiesJDialog d = new FilePropertiesJDialog (new Frame(), false);
    d.fillForm(id);
    d.setVisible(true);
  }
}
