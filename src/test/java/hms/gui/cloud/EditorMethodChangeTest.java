/*
 * Opens a subbasin's component editor through the dialog manager, changes its transform from Clark
 * to SCS on the subbasin tab, and checks that the editor's tabs follow the change. It then checks
 * that a lag typed in the new tab is saved. Editor work runs on the event thread through
 * invokeAndWait, and settle drains the events it posts between steps. The finally block closes the
 * editor, the project and the main window whatever the outcome.
 */
package hms.gui.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.gui.ComponentEditor;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.ComponentType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A method chosen in the component editor brings that method's tab, whose values are saved. */
class EditorMethodChangeTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // Set before the test builds its engine, so settings are written under the temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /**
   * Searches depth first. When text is given the match is cast to AbstractButton to compare its
   * label, so text applies only to button types.
   */
  private static Component find(Container container, Class type, String text)
  {
    for (Component child : container.getComponents())
    {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
        return child;
      if (child instanceof Container)
      {
        Component found = find((Container) child, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** The editor panel of the tab of that type, or null. */
  private static Object tab(JTabbedPane tabs, Class type)
  {
    for (int i = 0; i < tabs.getTabCount(); i++)
    {
      // Each tab is expected to hold a scroll pane whose viewport's first child is the editor
      // panel.
      Object panel = ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
      if (type.isInstance(panel))
        return panel;
    }
    return null;
  }

  private static void settle() throws Exception
  {
    // Three empty invokeAndWait rounds let events posted by earlier events run in turn.
    for (int i = 0; i < 3; i++)
      SwingUtilities.invokeAndWait(() -> { });
  }

  @Test
  void aTransformChosenOnTheSubbasinTabShowsItsFieldsAndItsLagIsSaved() throws Exception
  {
    // A fresh engine, as a host program builds it, under the main window's dialog manager.
    new Hms(true, true);
    assertTrue(Hms.launchInterface(false));
    ProjectManager manager = Hms.hmsEngine();
    // The project, basin and subbasin are built directly through the manager and model rather than
    // through tasks.
    Project project = manager.createProject("Methods", dir.getPath(), "");
    manager.addProject();
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel subbasin = (BasinModel) basin.addComponent("Sub 1", ComponentType.SUB_BASIN);
    // Starting from Clark makes the editor first show a ClarkPanel tab.
    subbasin.setTransformMethod(TransformMethod.CLARK);
    // The main window takes in the new project first; that closes the editors open till then.
    settle();
    // A one-element array lets the lambda on the event thread hand the editor back to the test
    // thread.
    ComponentEditor[] editor = new ComponentEditor[1];
    try
    {
      SwingUtilities.invokeAndWait(() ->
          editor[0] = Hms.hmsDialogManager().openComponentEditor("Basin 1", "Sub 1", new Point(50, 50)));
      assertNotNull(editor[0]);
      JTabbedPane tabs = (JTabbedPane) find(editor[0].getContentPane(), JTabbedPane.class, null);
      AbstractButton apply = (AbstractButton) find(editor[0].getContentPane(), AbstractButton.class,
          ResourceLoader.getString("CompEditor_Apply"));
      assertNotNull(tab(tabs, ClarkPanel.class));

      SubbasinPanel element = (SubbasinPanel) tab(tabs, SubbasinPanel.class);
      SwingUtilities.invokeAndWait(() -> {
        // Selecting SCS and pressing Apply in one event-thread call applies the change to the
        // model; the tabs are checked only after settle.
        element.transformBox.setSelectedItem(TransformMethod.SCS_TRANSFORM);
        apply.doClick();
      });
      settle();
      assertEquals(TransformMethod.SCS_TRANSFORM, subbasin.getTransformMethod());
      assertNull(tab(tabs, ClarkPanel.class), "Clark's fields are gone");
      ScsTransformPanel scs = (ScsTransformPanel) tab(tabs, ScsTransformPanel.class);
      assertNotNull(scs, "the SCS lag is shown");

      SwingUtilities.invokeAndWait(() -> {
        // The SCS panel's first field is the one set to 45 and applied; the reopened basin's lag
        // is checked against it.
        scs.fields.fields[0].setText("45");
        apply.doClick();
      });
      // saveBasin returns 0 on success. Closing and reopening the basin reads it back from its
      // file, so the method and lag checked below are the saved ones.
      assertEquals(0, project.saveBasin());
      project.closeBasin(false, false);
      BasinModel again = (BasinModel) project.openBasin("Basin 1").findComponent("Sub 1");
      assertEquals(TransformMethod.SCS_TRANSFORM, again.getTransformMethod());
      ScsTransform transform = (ScsTransform) again.getTransform();
      assertEquals(45.0, transform.getLagParameter().getFormat().getValue().value(), 1e-9);
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> {
        // The editor is closed only if it was opened and is still displayable, so a failed open
        // does not add an error here.
        if (editor[0] != null && editor[0].isDisplayable())
          editor[0].close(false);
      });
      manager.closeProject();
      // The main window closes again, as after a start.
      Hms.hmsFrame().close(false);
      settle();
    }
  }
}
