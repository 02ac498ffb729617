/*
 * Builds a basin element selection from the checked element types and a wildcard name pattern,
 * then replaces, extends or intersects the basin list held by DataManager. The four action relays
 * call onApply, onOk, onCancel and onHelp, and OK runs apply and then closes. Closing, refreshing
 * and busy-state changes are queued on the Swing event thread as small Runnable tasks, so they can
 * be requested from any thread. The two watchers made in the constructor stay attached until
 * disposeTasks detaches them.
 */
package app.gui;

import hms.Hms;
import hms.gui.controls.ZoneTextField;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class ElementSelectionDialog extends JDialog
{
   /**
    * Count of setBusy(true) calls not yet matched by setBusy(false); read and written only inside
    * the synchronized setBusy.
    */
   private int openCount = 0;

   protected ZoneTextField nameField;
   protected JButton okButton, cancelButton;

   protected Basin basinModel;
   protected JPanel parentPanel;

   SelectionHandler selectionHandler = new SelectionHandler(this);
   SelectEventHandler eventHandler = new SelectEventHandler(this);

   protected JRadioButton addRadio, replaceRadio, intersectRadio;
   protected JCheckBox subBasinBox, reachBox, sourceBox, reservoirBox, junctionBox, sinkBox, diversionBox;

   protected MainFrame2 frame;

   private Project project;

   private SelectProjectWatcher searchTask;

   private SelectEngineWatcher engineTask;

   public ElementSelectionDialog(Frame parent, Basin basinModel, Project project)
   {
      // Non-modal, so the owner frame stays usable while the dialog is open.
      super(parent, false);
      this.project = project;
      this.basinModel = basinModel;

      // Both watchers are given this dialog and stay attached until disposeTasks detaches them.
      searchTask = new SelectProjectWatcher(this, this, this.project);

      engineTask = new SelectEngineWatcher(this, this, Hms.hmsEngine());

      // Needed so processWindowEvent receives window events even though no WindowListener is
      // added.
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
   }

   public void refreshLater()
   {
      // Queued rather than run directly, so callers on other threads never touch Swing components.
      SwingUtilities.invokeLater(new SelectRefreshTask(this));

   }

   /**
    * Each field is cleared only after its detach succeeds; once it is cleared, the next call
    * throws NullPointerException, which is swallowed, so repeated calls do nothing further.
    */
   public void disposeTasks()
   {
      try
      {
         searchTask.detach();
         searchTask = null;
      }
      catch (NullPointerException e)
      {
      }

      try
      {
         engineTask.detach();
         engineTask = null;
      }
      catch (NullPointerException e)
      {
      }
   }

   public void processWindowEvent(WindowEvent ev)
   {
      // A closing request is not handed to the superclass, so JDialog's default close operation
      // never runs and the close is queued instead; other window events take the normal path.
      if ( ev.getID() == WindowEvent.WINDOW_CLOSING)
      {
         // O usuário quer fechar a caixa de diálogo
         closeLater();
      }
      else
      {
         super.processWindowEvent(ev);
      }
   }

   protected void closeLater()
   {
      Runnable closeTask = new SelectCloseTask(this);
      // SelectCloseTask runs after the event-thread work already pending, including the rest of
      // the current handler.
      SwingUtilities.invokeLater(closeTask);
   }

   /**
    * Concatenates the basin components of each checked type in a fixed order: sub-basin, reach,
    * reservoir, diversion, source, sink, junction. Returns null after an error message when the
    * result is empty. This also happens when types are checked but the basin has none of them, for
    * example when only the reach box is checked in a basin with no reaches.
    */
   private List collectSelectedElements()
   {
      List list = new Vector();

      if (subBasinBox.isSelected())
      {
         List sublist = basinModel.getComponentsOfType(ComponentType.SUB_BASIN);
         if (sublist.size() > 0)
         {
            list.addAll(sublist);
         }
      }

      if (reachBox.isSelected())
      {
         List sublist = basinModel.getComponentsOfType(ComponentType.REACH);
         if (sublist.size() > 0)
         {
            list.addAll(sublist);
         }
      }

      if (reservoirBox.isSelected())
      {
         List sublist = basinModel.getComponentsOfType(ComponentType.RESERVOIR);
         if (sublist.size() > 0)
         {
            list.addAll(sublist);
         }
      }

      if (diversionBox.isSelected())
      {
         List sublist = basinModel.getComponentsOfType(ComponentType.DIVERSION);
         if (sublist.size() > 0)
         {
            list.addAll(sublist);
         }
      }

      if (sourceBox.isSelected())
      {
         List sublist = basinModel.getComponentsOfType(ComponentType.SOURCE);
         if (sublist.size() > 0)
         {
            list.addAll(sublist);
         }
      }

      if (sinkBox.isSelected())
      {
         List sublist = basinModel.getComponentsOfType(ComponentType.SINK);
         if (sublist.size() > 0)
         {
            list.addAll(sublist);
         }
      }

      if (junctionBox.isSelected())
      {
         List sublist = basinModel.getComponentsOfType(ComponentType.JUNCTION);
         if (sublist.size() > 0)
         {
            list.addAll(sublist);
         }
      }

      // Found any element types?
      if (list == null || list.size() == 0)
      {

         JOptionPane.showMessageDialog(this.parentPanel, "At least one element type must be selected.",
               "Select Special Error", JOptionPane.ERROR_MESSAGE);
         return null;
      }
      return list;

   }

   /**
    * Each mode turns the collected elements into names, narrows them with the pattern in
    * nameField, and hands the matching components from basinModel.filterComponents to
    * DataManager.setBasins. A null element list leaves replace and intersect without effect, while
    * add still reapplies the current basin names.
    */
   protected void onApply(ActionEvent ev)
   {
      // Keep frame
      frame = Hms.hmsFrame();

      List selection = new ArrayList();
      List elementList = this.collectSelectedElements();
      if (replaceRadio.isSelected())
      {
         if (elementList != null && elementList.size() > 0)
         {
            for (int i = 0; i < elementList.size(); i++)
            {
               // Elements are cast to BasinElement3, so every component returned for the checked
               // types must be one.
               selection.add(((BasinElement3) elementList.get(i)).getName());
            }

            ArrayList basinNames = this.matchNames(nameField.getText(), selection);

            // Replace ignores any basins DataManager currently holds.
            List newBasin = basinModel.filterComponents(basinNames);

            DataManager.setBasins(newBasin, ElementSelectionDialog.class);
         }
      }
      else if (addRadio.isSelected())
      {
         ArrayList names = new ArrayList();
         List basinNames = Arrays.asList(DataManager.getBasinNames());

         // There may be no basin defined yet
         if (basinNames != null)
         {
            names.addAll(basinNames);
         }

         if (elementList != null && elementList.size() > 0)
         {
            for (int i = 0; i < elementList.size(); i++)
            {
               selection.add(((BasinElement3) elementList.get(i)).getName());
            }

            ArrayList basinNames2 = this.matchNames(nameField.getText(), selection);

            // Exclude existing names
            basinNames2 = this.excludeExisting(basinNames2, names);

            names.addAll(basinNames2);

         }

         // Runs even when nothing new was matched, so the existing basins are set again.
         List newBasin = basinModel.filterComponents(names);
         DataManager.setBasins(newBasin, ElementSelectionDialog.class);
      }
      else if (intersectRadio.isSelected())
      {
         // first find the selected basins
         if (elementList != null && elementList.size() > 0)
         {
            for (int i = 0; i < elementList.size(); i++)
            {
               selection.add(((BasinElement3) elementList.get(i)).getName());
            }

            ArrayList selectedNames = this.matchNames(nameField.getText(), selection);

            // look for intersections
            List basinNames2 = Arrays.asList(DataManager.getBasinNames());

            // With no current basins there is nothing to intersect, and DataManager is left as is.
            if (basinNames2 != null && basinNames2.size() > 0)
            {
               ArrayList basins = new ArrayList();
               // Keeps the existing basin names that the pattern also matched, in existing order:
               // existing [A, B, C] with matched [C, A] gives [A, C].
               for (int i = 0; i < basinNames2.size(); i++)
               {
                  for (int j = 0; j < selectedNames.size(); j++)
                  {
                     if (((String) selectedNames.get(j)).equals((String) basinNames2.get(i)))
                     {
                        basins.add((String) basinNames2.get(i));
                        // Stops at the first match, so each existing name is added once even if
                        // the selection repeats it.
                        break;
                     }
                  }

               }

               List newBasin = basinModel.filterComponents(basins);
               DataManager.setBasins(newBasin, ElementSelectionDialog.class);
            }

         }
      }
   }

   /**
    * Applies the selection and closes the dialog.
    */
   protected void onOk(ActionEvent ev)
   {
      onApply(ev);
      closeLater();
   }

   protected void onCancel(ActionEvent ev)
   {
      closeLater();
   }

   protected void onHelp(ActionEvent ev)
   {
      Hms.hmsFrame().openHelp();
   }

   /**
    * Keeps the names from newNames that are absent from basinNames, in their original order;
    * repeats within newNames itself are kept.
    */
   private ArrayList excludeExisting(List newNames, List basinNames)
   {
      ArrayList names = new ArrayList();
      for (int i = 0; i < newNames.size(); i++)
      {
         String newName = (String) newNames.get(i);
         if (!basinNames.contains(newName))
         {
            names.add(newName);
         }
      }
      return names;
   }

   /**
    * Null, empty, "*" and "**" match every name. Otherwise "*key*" matches names containing key,
    * "*key" matches names ending with it and "key*" matches names starting with it, all compared
    * in lower case with DataSettings' locale. Any other pattern is compared through DataSettings'
    * collator and yields at most the first equal name. For example, "*res" matches "North Res".
    */
   private ArrayList matchNames(String basinName, List basinNames)
   {
      ArrayList finalList = new ArrayList();

      if (basinName == null)
      {
         finalList.addAll(basinNames);
         return finalList;
         // matche all basins
      }
      else if (basinName.length() == 0)
      {
         finalList.addAll(basinNames);
         return finalList;
         // matche all basins
      }
      else if (basinName.length() == 1)
      {
         // Returning here matters: a lone "*" would otherwise reach the *key* branch and call
         // substring(1, 0), which throws StringIndexOutOfBoundsException.
         if (basinName.compareTo("*") == 0)
         {
            finalList.addAll(basinNames);
            return finalList;
            // matche all basins
         }
      }
      else if (basinName.length() == 2)
      {
         if (basinName.compareTo("**") == 0)
         {
            finalList.addAll(basinNames);
            return finalList;
            // matche all basins
         }
      }

      // Try to filter using wildcards
      if (basinName.startsWith("*") && basinName.endsWith("*"))
      {
         // Parse key out of wildcard
         String key = basinName.substring(1, basinName.length() - 1);

         // Search for matching names
         for (int k = 0; k < basinNames.size(); k++)
         {
            String onames = (String) basinNames.get(k);
            String lnames = onames.toLowerCase(DataSettings.getLocale());
            String lname = key.toLowerCase(DataSettings.getLocale());

            // Only the outer asterisks are stripped, so "***" searches for a literal "*".
            if (lnames.indexOf(lname) >= 0)
            {
               finalList.add(onames);
            }
         }

         return finalList;
      }
      else if (basinName.startsWith("*"))
      {
         // Parse key out of wildcard
         String key = basinName.substring(1, basinName.length());

         // Search for matching names
         for (int k = 0; k < basinNames.size(); k++)
         {
            String onames = (String) basinNames.get(k);
            String lnames = onames.toLowerCase(DataSettings.getLocale());
            String lname = key.toLowerCase(DataSettings.getLocale());

            if (lnames.endsWith(lname))
            {
               finalList.add(onames);
            }
         }

         return finalList;
      }
      else if (basinName.endsWith("*"))
      {
         // Parse key out of wildcard
         String key = basinName.substring(0, basinName.length() - 1);

         // Search for matching names
         for (int k = 0; k < basinNames.size(); k++)
         {
            String onames = (String) basinNames.get(k);
            String lnames = onames.toLowerCase(DataSettings.getLocale());
            String lname = key.toLowerCase(DataSettings.getLocale());

            if (lnames.startsWith(lname))
            {
               finalList.add(onames);
            }
         }

         return finalList;
      }
      else
      {

         // Try to find exact matching name
         for (int k = 0; k < basinNames.size(); k++)
         {
            String onames = (String) basinNames.get(k);
            // Equality is decided by the collator from DataSettings, not by String.equals, and the
            // search stops at the first equal name.
            boolean equivalent = DataSettings.getCollator().equals( basinName, onames);

            if (equivalent == true)
            {
               finalList.add(onames);
               return finalList;
            }
         }
      }
      // Reached only by an exact-match search that found nothing, giving an empty list.
      return finalList;

   }

   /** Tracks nested busy requests and schedules busy-state updates on the event thread */
   public synchronized void setBusy(boolean state)
   {
      if (state)
      {
         // Enter busy state on the first call
         if (this.openCount == 0)
         {
            // For example, true, true, false, false queues the on task once at the first call and
            // the off task once at the last; the off task is queued only when the calls balance
            // back to zero.
            SwingUtilities.invokeLater(new SelectBusyOnTask(this));
         }
         // Count calls
         this.openCount++;
      }
      else
      {
         // Count calls
         this.openCount--;

         // Leave busy state when the last call is undone
         if (this.openCount == 0)
         {
            SwingUtilities.invokeLater(new SelectBusyOffTask(this));
         }
      }
   }

}
