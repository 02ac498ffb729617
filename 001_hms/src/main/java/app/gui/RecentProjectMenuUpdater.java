/*
 * Keeps up to four recent-project entries in the frame's file menu in step with the project
 * manager's recent list. It works through the four slots from the fourth down to the first. For
 * each slot it updates the existing item's text and tooltip, creates and appends a new item, or
 * removes the item and nulls its field when the list is too short or the entry has no name. A
 * final pass removes and re-adds the surviving items to fix their menu order. The frame's
 * recentProjectItem1 to recentProjectItem4 fields hold the state carried between runs.
 */
package app.gui;

import hms.Hms;
import hms.model.project.BasinRef;

import java.util.ArrayList;

import javax.swing.JMenuItem;

    /**
     * Updates the recent project menu items.
     */
    class RecentProjectMenuUpdater implements Runnable {
        /**
         * Frame whose recentProjectItem fields, fileMenu and projectManager are read and changed;
         * the updater keeps no state of its own.
         */
        final MainFrame2 frame;

        RecentProjectMenuUpdater (MainFrame2 frame) {
            this.frame = frame;
        }

        public void run () {
            // Raw list: each entry used is cast to BasinRef, so an element of any other type
            // throws ClassCastException at that slot.
            ArrayList items = frame.projectManager.recentProjectList ();
            // A null or empty list leaves every existing recent item and the menu untouched. Slots
            // are cleared only when the list has at least one entry.
            if(items != null && items.size () > 0) {
                //** add the menu items
                //4th
                if(items.size () >= 4) {
                    // Index 3 is the fourth entry; a list of three or fewer goes to the removal
                    // branch below instead.
                    BasinRef ref = (BasinRef) items.get (3);
                    // An entry counts only with a non-null, non-empty project name. A null entry
                    // or a blank name clears this slot rather than showing an empty item.
                    if(ref != null && ref.getProjectName () != null && ref.getProjectName ().length () > 0) {
                        // Reusing the existing item keeps its listener and menu position; only the
                        // text and the tooltip, which shows the project path, change.
                        if(frame.recentProjectItem4 != null) {
                            frame.recentProjectItem4.setText (ref.getProjectName ());
                            frame.recentProjectItem4.setToolTipText (ref.getProjectPath ());
                        }
                        else {
                            // A new item is appended at the end of the file menu; its final place
                            // is set by the reordering pass after the four slots.
                            frame.recentProjectItem4 = new JMenuItem (ref.getProjectName ());
                            frame.recentProjectItem4.setToolTipText (ref.getProjectPath ());
                            // Every recent item gets the same command string and the
                            // Hms.hmsFrame() listener, so the command alone does not tell which
                            // slot fired.
                            frame.recentProjectItem4.setActionCommand ("recent_project");
                            frame.recentProjectItem4.addActionListener (Hms.hmsFrame ());
                            frame.fileMenu.add (frame.recentProjectItem4);
                        }
                    }
                    else // remove the menu item
                    {
                        // Removing the item from the menu and nulling the field together keep the
                        // two in step. A later run sees null and builds a fresh item if the entry
                        // returns.
                        if(frame.recentProjectItem4 != null) {
                            frame.fileMenu.remove (frame.recentProjectItem4);
                            frame.recentProjectItem4 = null;
                        }
                    }
                }
                else // remove the menu item
                {
                    // Fewer than four entries: any item left over from a longer list is dropped.
                    if(frame.recentProjectItem4 != null) {
                        frame.fileMenu.remove (frame.recentProjectItem4);
                        frame.recentProjectItem4 = null;
                    }
                }

                //3rd
                if(items.size () >= 3) {
                    // Slots three, two and one repeat the same update, create or remove steps with
                    // indices 2, 1 and 0.
                    BasinRef ref = (BasinRef) items.get (2);
                    if(ref != null && ref.getProjectName () != null && ref.getProjectName ().length () > 0) {
                        if(frame.recentProjectItem3 != null) {
                            frame.recentProjectItem3.setText (ref.getProjectName ());
                            frame.recentProjectItem3.setToolTipText (ref.getProjectPath ());
                        }
                        else {
                            frame.recentProjectItem3 = new JMenuItem (ref.getProjectName ());
                            frame.recentProjectItem3.setToolTipText (ref.getProjectPath ());
                            frame.recentProjectItem3.setActionCommand ("recent_project");
                            frame.recentProjectItem3.addActionListener (Hms.hmsFrame ());
                            frame.fileMenu.add (frame.recentProjectItem3);
                        }
                    }
                    else // remove the menu item
                    {
                        if(frame.recentProjectItem3 != null) {
                            frame.fileMenu.remove (frame.recentProjectItem3);
                            frame.recentProjectItem3 = null;
                        }
                    }
                }
                else // remove the menu item
                {
                    if(frame.recentProjectItem3 != null) {
                        frame.fileMenu.remove (frame.recentProjectItem3);
                        frame.recentProjectItem3 = null;
                    }
                }

                //2nd
                if(items.size () >= 2) {
                    BasinRef ref = (BasinRef) items.get (1);
                    if(ref != null && ref.getProjectName () != null && ref.getProjectName ().length () > 0) {
                        if(frame.recentProjectItem2 != null) {
                            frame.recentProjectItem2.setText (ref.getProjectName ());
                            frame.recentProjectItem2.setToolTipText (ref.getProjectPath ());
                        }
                        else {
                            frame.recentProjectItem2 = new JMenuItem (ref.getProjectName ());
                            frame.recentProjectItem2.setToolTipText (ref.getProjectPath ());
                            frame.recentProjectItem2.setActionCommand ("recent_project");
                            frame.recentProjectItem2.addActionListener (Hms.hmsFrame ());
                            frame.fileMenu.add (frame.recentProjectItem2);
                        }
                    }
                    else // remove the menu item
                    {
                        if(frame.recentProjectItem2 != null) {
                            frame.fileMenu.remove (frame.recentProjectItem2);
                            frame.recentProjectItem2 = null;
                        }
                    }
                }
                else // remove the menu item
                {
                    if(frame.recentProjectItem2 != null) {
                        frame.fileMenu.remove (frame.recentProjectItem2);
                        frame.recentProjectItem2 = null;
                    }
                }

                //1st
                if(items.size () >= 1) {
                    // The first slot exists whenever this block runs, because the list was already
                    // checked to be non-empty; only a null or unnamed entry removes it.
                    BasinRef ref = (BasinRef) items.get (0);
                    if(ref != null && ref.getProjectName () != null && ref.getProjectName ().length () > 0) {
                        if(frame.recentProjectItem1 != null) {
                            frame.recentProjectItem1.setText (ref.getProjectName ());
                            frame.recentProjectItem1.setToolTipText (ref.getProjectPath ());
                        }
                        else {
                            frame.recentProjectItem1 = new JMenuItem (ref.getProjectName ());
                            frame.recentProjectItem1.setToolTipText (ref.getProjectPath ());
                            frame.recentProjectItem1.setActionCommand ("recent_project");
                            frame.recentProjectItem1.addActionListener (Hms.hmsFrame ());
                            frame.fileMenu.add (frame.recentProjectItem1);
                        }
                    }
                    else // remove the menu item
                    {
                        if(frame.recentProjectItem1 != null) {
                            frame.fileMenu.remove (frame.recentProjectItem1);
                            frame.recentProjectItem1 = null;
                        }
                    }
                }
                else // remove the menu item
                {
                    if(frame.recentProjectItem1 != null) {
                        frame.fileMenu.remove (frame.recentProjectItem1);
                        frame.recentProjectItem1 = null;
                    }
                }
                // The items stand in the list's order, most recent first, whichever were made first.
                JMenuItem[] recent = { frame.recentProjectItem1, frame.recentProjectItem2, frame.recentProjectItem3, frame.recentProjectItem4 };
                // Example: with fields 1 and 2 set and fields 3 and 4 null, item 1 is removed and
                // appended, then item 2. They end as the last two file menu entries, in that
                // order, after every other item.
                for (int i = 0; i < recent.length; i++) {
                    if (recent[i] != null) {
                        // Removing and then adding moves the item to the end of the file menu.
                        frame.fileMenu.remove (recent[i]);
                        frame.fileMenu.add (recent[i]);
                    }
                }
            }
        }
    }
