package hec.dssgui;

import hec.util.ObservableClass;
import hec.heclib.util.HecTime;
import hec.util.FileUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *  Manages a list of grouped lists
 */
class GroupManager implements Observer
{
	protected Vector _groups = new Vector();
	protected String _groupFileName = null;
	protected GroupEditor _groupEditor = null;
	protected ObservableClass _observer;
	protected Component _parent;
	/**
	 * Construct with default group file name
	 */
	GroupManager(Component parent, String path)
	{
		_parent = parent;
		// The path is joined without a separator, so it must already end with one.
		_groupFileName = path + "groups.txt";
		_observer = new ObservableClass();
	}
	/*
	 * Loads the list of groups from the default grouped list file
	 * @throws Exception 
	 */
	public void load() throws Exception 
	{
		File groupFile = new File(_groupFileName);
		Group group;
		String groupName;

		if (!groupFile.exists()){
			return; // No group file
		} else {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(groupFile));
				String line = null;
				while ((line=reader.readLine()) != null) {
					try {
						if (line.startsWith("Group")){
							// "Group: " is seven characters, matching the prefix Group.save
							// writes.
							groupName = line.substring(7);
							group = new Group(groupName);
							// Group.read consumes lines up to and including "End", so this loop
							// resumes at the line after that group.
							group.read(reader);
							_groups.add(group);
						}
					} catch(Exception e) {
						throw e;
					}
				}
				reader.close();
			} catch(Exception e) {
				String msg = "Unable to load group data from file "+groupFile.getAbsolutePath()+"\n"+e.toString();
				throw new Exception(msg);
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}
	}
	/**
	 * Saves the list of groups to default grouped list file
	 * @throws Exception 
	 */
	public void save() throws Exception 
	{
		Group group;
		File groupFile = new File(_groupFileName);
		try {
			// With no groups the file is deleted rather than written empty, so a later load finds
			// no file and returns with no groups.
			if (_groups.size() > 0) {
				PrintWriter pw = new PrintWriter(groupFile);
				for (int i=0; i<_groups.size(); i++) {
					group = (Group)_groups.elementAt(i);
					group.save(pw);
				}
				pw.close();
				if (pw.checkError()) {
					throw new Exception("Error writing group file");
				}
			} else {
				// delete empty group file
				groupFile.delete();
			}
		} catch(Exception e) {
			String msg = "Unable to save group data to file "+groupFile.getAbsolutePath()+"\n"+e.toString();
			throw new Exception (msg);
		}
        // Observers are reached only after a successful write or delete, because a failure throws
        // before this point.
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "groupsUpdated");
        try {
        	if (_observer != null) {
        		_observer.notifyObservers(ae);
        	}
        } catch (Exception e) {
        	throw e;
        }
	}
	/**
	 * Returns true iff the time window is an error
	 */
	public boolean checkTimeWindows()
	{
		Group group;
		StringBuffer sb = new StringBuffer();
		HecTime t1 = new HecTime();
		String timeWindow;
		for (int i=0; i<_groups.size(); i++) {
			group = (Group)_groups.elementAt(i);
			timeWindow = group.getTimeWindow();
			if (timeWindow != null && timeWindow.trim().length()>0) {
				// Only the return code matters here, so the same HecTime serves as both start and
				// end. A nonzero result marks the window as invalid.
				if (HecTime.getTimeWindow(timeWindow, t1, t1) != 0) {
					// problem
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append("Invalid time window for group ");
					sb.append(group.getName());
					sb.append(": ");
					sb.append(timeWindow);
				}
			}
		}
		if (sb.length() > 0) {
			sb.append("\n\nIgnore error or fix?");
			Object[] options = {"Ignore", "Fix"};
		
			int response = JOptionPane.showOptionDialog(null, 
					sb.toString(), 
					"Error in time window",
					JOptionPane.DEFAULT_OPTION,
				    JOptionPane.WARNING_MESSAGE,
					null,
					options,
					options[1]);
			// 1 is the index of "Fix". Closing the dialog returns -1, which is handled like
			// "Ignore".
			if (response == 1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Saves the list of groups to the default grouped list file
	 * making a backup file with a ".bak" extension
	 */
	public boolean saveWithBackup()
	{

		// see if there are any time window errors and ask what to do
		if (checkTimeWindows()) return false;

		boolean ok = true;
		try {
			// The current file is copied before it is overwritten, so ".bak" holds the previous
			// contents. If the copy fails the user is warned, but the save still goes ahead.
			FileUtilities.copyFile(_groupFileName, _groupFileName+".bak");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Unable to make backup file ("+_groupFileName+".bak) ", "Save Groups", JOptionPane.WARNING_MESSAGE);
		}
		try {
			save();
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(null, ex.toString(), "Save Groups", JOptionPane.WARNING_MESSAGE);
			ok = false;
		}
		if (ok) {
			JOptionPane.showMessageDialog(null, "Groups save with backup file ("+_groupFileName+".bak) ", "Save Groups", JOptionPane.INFORMATION_MESSAGE);
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Return the number of groups
	 */
	public int size()
	{
		return _groups.size();
	}
	/**
	 * Return a list of group names.
	 */
	public String[] getGroupNames()
	{
		int size = size();
		String[] names = new String[size];
		for (int i=0; i<size; i++) {
				names[i] = ((Group)_groups.elementAt(i)).getName();
		}
		return names;
	}
	/**
	 * Add a group with a DataReferenceSet
	 */
	public void add(String groupName, DataReferenceSet drs, String timeWindow)
	{
		// Create the Group
		Group newGroup = new Group(groupName, drs, timeWindow);
		// Remove any Group with the same name from thr _groups Vector
		for (int n=0; n<_groups.size(); n++) {
			// Names match without regard to case. Only the first match is removed, and the new
			// group is put at the front.
			if (groupName.equalsIgnoreCase(((Group)_groups.elementAt(n)).getName())) {
				_groups.remove(n);
				break;
			}
		}
		// Add it to the _groups Vector
		_groups.add(0, newGroup);
	}
	/*
	 * Delete a group
	 */
	public boolean delete(String groupName)
	{
		// Remove the group with the same name from the _groups Vector
		for (int n=0; n<_groups.size(); n++) {
			if (groupName.equalsIgnoreCase(((Group)_groups.elementAt(n)).getName())) {
				_groups.remove(n);
				return true;
			}
		}
		return false;
	}
	/**
	 * Obtain a grouped list by name
	 */
	public Group getGroup(String groupName)
	{
		Group group;
		for (int i=0; i<_groups.size(); i++) {
			group = (Group)_groups.elementAt(i);
			if (groupName.equalsIgnoreCase(group.getName())) {
				return group;
			}
		}
		return null;
	}
	/**
	 * Obtain a grouped list by name
	 */
	public DataReferenceSet getGroupSet(String groupName)
	{
		Group group;
		group = getGroup(groupName);
		if (group == null) {
			return null;
		}
		return group.getDataReferenceSet();
	}
	/**
	 * Switch to group editing mode
	 */
    public boolean manage()
    {
		// The editor receives the live _groups vector. On "Save", update replaces _groups with
		// whatever the editor returns.
		_groupEditor = new GroupEditor(_groups);
		_groupEditor.addObserver(this);
		_groupEditor.setVisible(true);
		return false;
    }
	/**
	 * Save the edited groups when the group editor sends a "Save" action
	 */
    @Override
    public void update(Observable o, Object arg) 
	{
		if (arg instanceof ActionEvent) {
			ActionEvent ae = (ActionEvent)arg;
			if (ae.getActionCommand().compareTo("Save") == 0) {
				if (_groupEditor != null) {
					_groups = _groupEditor.getGroups();
					// The editor stays open when the user chooses "Fix" or the save fails, so the
					// edits can be corrected and saved again.
					if (saveWithBackup()) {
						_groupEditor.close();
						_groupEditor = null;
					}
				}
			}
		}
	}
    /**
     * Add an observer to notify when one or more groups have been deleted,
     * renamed and/or redefined.
     * @param observer
     */
	public void addObserver(Observer observer) {
		if (_observer != null) {
			_observer.addObserver(observer);
		}
	}
	/**
     * Remove an observer to notify when one or more groups have been deleted,
     * renamed and/or redefined.
     * @param observer
	 */
    public void removeObserver(Observer observer) {
		if (_observer != null) {
			_observer.deleteObserver(observer);
		}
    }
	/**
	 * Remove all observers
	 */
	public void done() 
	{
		if (_observer != null) {
			_observer.deleteObservers();
		}
	}
}
