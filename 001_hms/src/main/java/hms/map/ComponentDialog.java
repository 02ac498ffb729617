package hms.map;

import hec.map.WorldPt;

import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.project.ComponentType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Names a basin element that a map tool places and creates it in the basin model at the points
 * clicked: the first point is the element's position (a reach's downstream end), the second a
 * reach's upstream end or nothing (0, 0). The name field holds the basin's next free name for the element type; the
 * basin replaces an empty or taken name with a free one.
 */
public class ComponentDialog extends JDialog
{
  private final Basin basin;
  private final ComponentType type;
  private final WorldPt location;
  private final WorldPt endLocation;
  private JTextField nameField;
  private JTextField descriptionField;

  public ComponentDialog(Frame owner, Basin basin, ComponentType type, WorldPt location, WorldPt endLocation)
  {
    super(owner, true);
    this.basin = basin;
    this.type = type;
    this.location = location;
    this.endLocation = endLocation;
  }

  /** Builds the dialog and shows it; it returns once the dialog is closed. */
  public void display()
  {
    setTitle(ResourceLoader.getString("NewComp_Title"));
    nameField = new JTextField(basin == null ? "" : basin.generateComponentName(type), 25);
    descriptionField = new JTextField(25);
    JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
    fields.add(new JLabel(ResourceLoader.getString("NewComp_Name")));
    fields.add(nameField);
    fields.add(new JLabel(ResourceLoader.getString("NewComp_Description")));
    fields.add(descriptionField);
    fields.setBorder(new EmptyBorder(12, 12, 5, 11));
    JButton createButton = new JButton(ResourceLoader.getString("NewComp_Create"));
    createButton.addActionListener(new CreateListener(this));
    JButton cancelButton = new JButton(ResourceLoader.getString("NewComp_Cancel"));
    cancelButton.addActionListener(new CancelListener(this));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(createButton);
    buttons.add(cancelButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(createButton);
    pack();
    if (getLocation().x == 0 && getLocation().y == 0)
      setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  /**
   * Creates the element under the typed name at the dialog's points and closes the dialog;
   * returns the element, or null with no basin open.
   */
  BasinElement create()
  {
    BasinElement element = null;
    if (basin != null)
    {
      element = basin.addComponent(nameField.getText().trim(), type, location.e, location.n,
          endLocation.e, endLocation.n);
      if (element != null && descriptionField.getText().trim().length() > 0)
        element.setDescription(descriptionField.getText().trim());
    }
    close();
    return element;
  }

  void close()
  {
    setVisible(false);
    dispose();
  }

  /** The Create button. */
  static class CreateListener implements ActionListener
  {
    final ComponentDialog dialog;

    CreateListener(ComponentDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
      dialog.create();
    }
  }

  /** The Cancel button. */
  static class CancelListener implements ActionListener
  {
    final ComponentDialog dialog;

    CancelListener(ComponentDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
      dialog.close();
    }
  }
}
