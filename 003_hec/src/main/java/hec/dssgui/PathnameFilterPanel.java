package hec.dssgui;

import hec.util.ObservableClass;
import hec.heclib.dss.DSSPathname;
import hec.util.ElapsedTime;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.RmaJTextField;
import rma.swing.RmaSteppedComboBox;

/**
 * Defines and implements a GUI panel for filtering the DSS pathnames in a {@link BasePathnameTableModel}.
 */
public class PathnameFilterPanel extends JPanel {
	
	JPanel pathnameSearchPanel = new JPanel();
	JPanel partsSearchPanel = new JPanel();
	
	RmaSteppedComboBox [] _partsComboBox = new RmaSteppedComboBox[6];
	Vector [] _partsComboList = new Vector[6];
	Vector _previousPartList = new Vector();
	int _previousPartSelected = -1;
	
	protected ObservableClass _observer;

	BasePathnameTableModel _tableModel;

    static Font _dialogBold11 = new Font("Dialog", Font.BOLD, 11);
    static Font _dialogPlain12 = new Font("Dialog", Font.PLAIN, 12);
    static Font _sansSerifPlain12 = new Font("SansSerif", Font.PLAIN, 12);

	Insets _insets0000 = new Insets(0, 0, 0, 0);
	Insets _insets0400 = new Insets(0, 4, 0, 0);
	Insets _insets01500 = new Insets(0, 15, 0, 0);
    
	RmaJTextField searchString = new RmaJTextField();
    JButton jButtonSearchParts = new JButton("Search");
    JButton jButtonSearchString = new JButton("Search");

    protected JLabel labelA, labelB, labelC, labelD, labelE, labelF;
	
	boolean _searchByParts;
	String _programName;
	
    /**
     * Constructs a new PathnameFilterPanel.
     * @param programName the program name to be used in message boxes
     */
    public PathnameFilterPanel(String programName) {

		_programName = programName;
		
        setLayout(new GridBagLayout());

		int i = 0;
		while (i < 6) {
			_partsComboList[i] = new Vector();
			// Add the first, empty item ... always.
			_partsComboList[i].addElement("");
			_partsComboBox[i] = new RmaSteppedComboBox(_partsComboList[i]);
			_partsComboBox[i].setEditable(false);
			_partsComboBox[i].setAlignmentX(LEFT_ALIGNMENT);
			i++;
		}

		buildFilterPanel();
		
		addListeners();
		
		_observer = new ObservableClass();

    }
	
	
    /**
     * Initialize all the panels, etc.
     */
    protected void buildFilterPanel() {

        setFont(_dialogPlain12);
        setForeground(new Color(0,0,0));
        GridBagLayout gridBagLayout;
        GridBagConstraints gridBagConstraints;
		JLabel jLabel;

        gridBagLayout = new GridBagLayout();
        pathnameSearchPanel.setLayout(gridBagLayout);
        pathnameSearchPanel.setFont(_dialogPlain12);
        pathnameSearchPanel.setForeground(new Color(0));
        jLabel = new JLabel("Search Pathnames:");
        jLabel.setDisplayedMnemonic('P');
        jLabel.setFont(_dialogBold11);
        jLabel.setForeground(new Color(0,0,0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 5, 0, 10);
        gridBagLayout.setConstraints(jLabel, gridBagConstraints);
        pathnameSearchPanel.add(jLabel);
        searchString.setMargin(new Insets(0, 2, 0, 0));
        searchString.setToolTipText("Show all pathnames containing this string");
        searchString.setFont(_sansSerifPlain12);
        searchString.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = _insets0000;
        gridBagLayout.setConstraints(searchString, gridBagConstraints);
        pathnameSearchPanel.add(searchString);
        jButtonSearchString.setMnemonic('S');
        jButtonSearchString.setActionCommand("Search");
        jButtonSearchString.setFont(_dialogPlain12);
        jButtonSearchString.setForeground(new Color(0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(6, 5, 6, 5);
        gridBagLayout.setConstraints(jButtonSearchString, gridBagConstraints);
        pathnameSearchPanel.add(jButtonSearchString);

        gridBagLayout = new GridBagLayout();
        partsSearchPanel.setLayout(gridBagLayout);
        jLabel = new JLabel("Search");
        jLabel.setDisplayedMnemonic('S');
        jLabel.setFont(_dialogBold11);
        jLabel.setForeground(new Color(0,0,0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        gridBagLayout.setConstraints(jLabel, gridBagConstraints);
        partsSearchPanel.add(jLabel);
        jLabel = new JLabel("By Parts:");
        jLabel.setFont(_dialogBold11);
        jLabel.setForeground(new Color(0,0,0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(1, 5, 0, 0);
        gridBagLayout.setConstraints(jLabel, gridBagConstraints);
        partsSearchPanel.add(jLabel);
		// A two-row, three-column grid. Boxes are added row by row, so the top row reads A, C, E
		// and the bottom row B, D, F.
		JPanel jPanel = new JPanel(new GridLayout(2, 3, 12, 2));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridheight = 2;
		gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = _insets01500;
        gridBagLayout.setConstraints(jPanel, gridBagConstraints);
        partsSearchPanel.add(jPanel);

        _partsComboBox[0].setToolTipText("Show all pathnames with this A part.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;	  
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = _insets0400;
		JPanel jPanel2 = new JPanel(new GridBagLayout());
        labelA = new JLabel("A: ");
		labelA.setFont(_dialogPlain12);
		JPanel partPanel = new JPanel(new GridBagLayout());
		partPanel.add(labelA);
		partPanel.add(_partsComboBox[0], gridBagConstraints);
		jPanel.add(partPanel);
		
        labelC = new JLabel("C: ");
		labelC.setFont(_dialogPlain12);
		partPanel = new JPanel(new GridBagLayout());
		partPanel.add(labelC);
		partPanel.add(_partsComboBox[2], gridBagConstraints);
		jPanel.add(partPanel);
		
        labelE = new JLabel("E: ");
		labelE.setFont(_dialogPlain12);
		partPanel = new JPanel(new GridBagLayout());
		partPanel.add(labelE);
		partPanel.add(_partsComboBox[4], gridBagConstraints);
		jPanel.add(partPanel);
		
        labelB = new JLabel("B: ");
		labelB.setFont(_dialogPlain12);
		partPanel = new JPanel(new GridBagLayout());
		partPanel.add(labelB);
		partPanel.add(_partsComboBox[1], gridBagConstraints);
		jPanel.add(partPanel);
		
		labelD = new JLabel("D: ");
		labelD.setFont(_dialogPlain12);
		partPanel = new JPanel(new GridBagLayout());
		partPanel.add(labelD);
		partPanel.add(_partsComboBox[3], gridBagConstraints);
		jPanel.add(partPanel);
		
		labelF = new JLabel("F: ");
		labelF.setFont(_dialogPlain12);
		partPanel = new JPanel(new GridBagLayout());
		partPanel.add(labelF);
		partPanel.add(_partsComboBox[5], gridBagConstraints);
		jPanel.add(partPanel);
		
        jButtonSearchParts.setActionCommand("Search");
        jButtonSearchParts.setFont(_dialogPlain12);
        jButtonSearchParts.setForeground(new Color(0));
        gridBagConstraints = new GridBagConstraints();
        // The constraints are set for the parts Search button, but the button is never added to
        // partsSearchPanel here.
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(6, 12, 0, 12);
        ((GridBagLayout)partsSearchPanel.getLayout()).setConstraints(jButtonSearchParts, gridBagConstraints);
		
        
   }


	/**
	 * Sets the labels for the parts of a pathname.
	 * The labels are usually set by the context of the panel, such as for
	 * DSS files or DSS databases.
	 * @param labels A 6 element string array containing the desired labels for the pathname parts.
	 *               If specified as null, or an incorrectly sized array, it sets the labels
	 *               to the standard default labels (A-F).
	 */
	public void setLabelNames(String [] labels) {
	
		// Any array that is not exactly six elements long is replaced by the defaults, so the six
		// setText calls below never index out of range.
		if (labels == null || labels.length != 6) {
			labels = new String[6];
			labels[0] = "A";
			labels[1] = "B";
			labels[2] = "C";
			labels[3] = "D";
			labels[4] = "E";
			labels[5] = "F";
		}

		labelA.setText(labels[0] + ": ");
		labelB.setText(labels[1] + ": ");
		labelC.setText(labels[2] + ": ");
		labelD.setText(labels[3] + ": ");
		labelE.setText(labels[4] + ": ");
		labelF.setText(labels[5] + ": ");

	}

	
	/**
	 * Sets the BasePathnameTableModel.
	 * The BasePathnameTableModel is the model for the JTable.  We need it to
	 * set/change the filters.
	 * @param newTableModel the table model to filter, or null
	 */
	public void setTableModel(BasePathnameTableModel newTableModel) {
	
		_tableModel = newTableModel;
		
		if (_tableModel == null) {
			return;
		}
		
		// Get the present filter selections.
		String [] parts = new String[6];
		for (int i = 0; i < 6; i++) {
			parts[i] = (String) _partsComboBox[i].getSelectedItem();
		}

		// Only parts mode is re-applied for a new model. In string mode the table stays unfiltered
		// until the user searches again.
		if (_searchByParts) {
			searchByParts(-1);
		}
	}

	/**
	 * Sets which panel is used for searching.
	 * @param searchByParts true for search by parts, false for searching on a string.
	 */
	public void setSearchMethod(boolean searchByParts) {
		
		_searchByParts = searchByParts;

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		// A REMAINDER gridwidth and gridheight let the single child span the whole panel.
		// removeAll() beforehand keeps only one of the two search panels shown.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		
		removeAll();
		if (_searchByParts) {
			add(partsSearchPanel, constraints);
			// Switching modes re-applies the chosen panel's filter right away. The table always
			// reflects the visible panel.
			searchByParts(-1);
		} else {
			add(pathnameSearchPanel, constraints);
			searchByString();
		}

	}

    /**
    * Gets which search panel is used, by panel or string search.
    * @return true if by panel, false if by string.
    */
    public boolean getSearchMethod() {
		return _searchByParts;
    }

	/**
	 * Gets the filter String.
	 * Returns the present value of the filter for a pathname part.
	 * @param pathnamePart The pathname part for which the filter is requested.
	 * @return The filter string.
	 */
	public String getFilterSelection(int pathnamePart) {

		// Only the parts panel has per-part filters. In string mode callers get null rather than
		// the stale combo selections.
		if (!_searchByParts) {
			return null;
		}
		
		// pathnamePart must be 0..5 (A..F). Any other value throws ArrayIndexOutOfBoundsException.
		return _partsComboBox[pathnamePart].getSelectedItem().toString();

	}
	
	/**
	 * The list of pathnames to filter has been changed.
	 * The table model has been changed.
	 */
	public void catalogUpdated() {

		if (_searchByParts) {
			// searchByParts clears _previousPartSelected, so it is saved and put back. A catalog
			// refresh then does not drop the "keep the full list of the part last changed"
			// behaviour.
			int prevPartSelected = _previousPartSelected;
			searchByParts(-1);
			_previousPartSelected = prevPartSelected;
		} else {
			// Redo string search if not empty.
			if (searchString.getText().length() > 0) {
				searchByString();
			}
		}

	}
	
	/**
	 * Reset filter.
	 * Resets all user entered filters and interface.  Does NOT reset the
	 * table model itself.  Does not automatically reset the pathnames
	 * displayed on the interface.
	 */
	public void reset() {

		int i = 0;
		while (i < 6) {
			// Index 0 is always "". Setting the index only when it differs avoids firing the combo
			// action listeners, and through them a search, for boxes that are already clear.
			if (_partsComboBox[i].getSelectedIndex() != 0) {
				_partsComboBox[i].setSelectedIndex(0);
			}
			i++;
		}
		
		searchString.setText("");
		
	}
		
	/**
	 * Gets the present search string.
	 * Gets the present search string displayed on the interface but does not
	 * change the interface.
	 */
	public String getSearchText() {
		return searchString.getText();
	}

	
	/**
	 * Set the filter to display only the specified paths.
	 * Sets the filter to display only those pathnames that exactly match the
	 * filter pathname.  Only sets the comboboxes to the passed in values.
	 * It do not further filter.  You must call searchByParts() after it to get
	 * the filter in effect.
	 * @param pathname The filter pathname.  Can be null to reset all of the
	 *                 parts to no selection.
	 */
	public void setFilter(String pathname) {

		if (pathname == null) {
			for (int i = 0; i < _partsComboBox.length; i++) {
				_partsComboBox[i].setSelectedIndex(0);
			}
			return;
		}

		Vector parts = DSSPathname.parseDssPath(pathname);
		if (parts == null) {
			return;  // check we got a good filter.
		}
		
		// Parsed parts map by position onto the six combo boxes. Empty parts are skipped, so those
		// boxes keep their current selection instead of being cleared.
		for (int i = 0; i < parts.size(); i++) {
			String part = (String) parts.get(i);
			if (part == null || part.length() == 0) {
				continue;
			}
			// setSelectedItem with a value that is not in a non-editable box's list leaves the
			// selection unchanged. A value missing from the current lists is therefore ignored.
			_partsComboBox[i].setSelectedItem(part);
		}
		
	}
	
	/**
	 * Searches the displayed path Strings by String.
	 * Searches all displayed paths for the search string and then displays
	 * those that contain the string.  Works against all parts of the pathname.
	 */
	void searchByString() {

		if (_tableModel == null) {
			return;
		}
		
		// The search text is trimmed and upper-cased before matching. A blank field therefore
		// searches on the empty string.
		String searchValue = getSearchText().trim().toUpperCase();

		if (!_tableModel.searchByString(searchValue)) {
			// The "no match" message is shown only when the model actually holds pathnames.
			// Searching an empty catalog stays silent.
			if (_tableModel.getPathnameList().length > 0) {
					JOptionPane.showMessageDialog(this,
											"No pathnames contain the string "+searchValue,
											_programName,
											JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			// For this model type a successful string search sends a separate
			// "pathnameSetInSearch" event before the table refresh. Observers receive it before
			// the "pathnamesShownUpdated" event sent at the end of this method.
			if (_tableModel instanceof NoPathnamesTableModel) {
				ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, "pathnameSetInSearch");
				if (_observer != null) {
					_observer.notifyObservers(event);
				}
			}
			_tableModel.fireTableDataChanged();
		}

		pathnamesShownUpdated();
		
	}
	

	/**
	 * Redisplay the path list to those matching parameter selection.
	 * The pathname list is parsed based on the user selections from the combo
	 * boxes.
	 * @param partAffected Pathname part affected by change. Or -1 if no change.
	 */
	public void searchByParts(int partAffected) {

		if (_tableModel == null) {
			return;
		}
		
		// NoPathnamesTableModel is designed to accept no pathnames in the model;
		// returning now means the filter area is not changed.
		if (_tableModel instanceof NoPathnamesTableModel) {
			return;
		}
		
		// Get selections from combo boxes.
		String [] parts = new String[6];
		boolean [] filterFlags = new boolean[6];

		boolean anyFilters = false;
		// These two fields are rebuilt on every search. Only a call naming a part that has a
		// non-empty selection sets them. A call with -1 leaves _previousPartSelected at -1, so
		// buildComboList restores no list.
		_previousPartList.removeAllElements();
		_previousPartSelected = -1;
		
		for (int i = 0; i < 6; i++) {
			parts[i] = (String) _partsComboBox[i].getSelectedItem();
			// Every combo list always contains "", so getSelectedItem is expected to be non-null
			// here. An empty string means that part is not filtered.
			if (parts[i].length() > 0) {
				filterFlags[i] = true;
				anyFilters = true;
				if (partAffected == i) {
					// Remember the full item list of the part just changed.
					for (int k = 0; k < _partsComboBox[i].getItemCount(); k++) {
                        _previousPartList.add(_partsComboBox[i].getItemAt(k));
					}
					_previousPartSelected = partAffected;
				}
			} else {
				filterFlags[i] = false;
			}
		}
		
		// Search for selected parameters.
		_tableModel.searchByParts(anyFilters, filterFlags, parts);
		
		// Notify table model updated.
		_tableModel.fireTableDataChanged();
		buildComboList(parts);
		
		pathnamesShownUpdated();

	}
	

	/**
	 * Adds an observer to the PathnameFilterPanel.
	 * @param o The observer to add.
	 */
	public void addObserver(Observer o) {
		if (_observer != null) {
			_observer.addObserver(o);
		}
		return;
	}

	/**
	 * Stops an observer from monitoring the PathnameFilterPanel.
	 * @param o The observer
	 */
	public void removeObserver(Observer o) {
		if (_observer != null) {
			_observer.deleteObserver(o);
		}
		return;
	}

	/**
	 * Closes the PathnameFilterPanel.
	 * Call before closing a window that has this panel so that this class can
	 * remove its observers.
	 */
	public void done() {
		if (_observer != null) {
			_observer.deleteObservers();
		}
	}

	
	/**
	 * The table model and the pathnames shown to the user have been updated.
	 * Notifies the observers of the change.
	 */
    protected void pathnamesShownUpdated() {

		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, "pathnamesShownUpdated");
		if (_observer != null) {
			_observer.notifyObservers(event);
		}
		
    }

	
    /**
     * Rebuilds the pulldown selection lists for the parts of the pathname.
	 * Assumes the combo boxes have already been built with at least one entry, "".
     */
    protected void buildComboList(String [] filterParts) {

		if (ListSelection.debug) System.out.println("Enter PathnameFilterPanel.buildComboList() "+ElapsedTime.elapsedTimeDescription(true));

	    // Build one de-duplicated set of values per pathname part. Each set is sized one larger
	    // than the displayed count, so with 40 pathnames shown every set can hold 40 distinct
	    // values plus the "" entry without rehashing.
	    int ndisplayed = _tableModel.getPathnamesDisplayedSize();
		HashSet [] hash = new HashSet[6];
		

		// Set up combo box arrays of pathname parts.
		for (int i = 0; i < 6; i++) {  // 6 parts
			hash[i] = new HashSet(ndisplayed+1);
		}

		// When every pathname is displayed, the model's full per-part lists give the same values
		// as walking each displayed row. That skips about 40 x 6 single-part lookups for 40
		// pathnames.
		if (_tableModel.getPathnameListLength( )== ndisplayed) {
			// get the parts from the pathname array directly
			for (int i = 0; i < 6; i++) {
				String [] strings = _tableModel.getPathnamePartList(i);
				hash[i].addAll(Arrays.asList(strings)); 
			}
		} else {
			// get the parts from the displayed pathnames
			for (int i = 0; i < ndisplayed; i++) {
				int pathnameIndex = _tableModel.getPathnamesDisplayed(i);
				for (int j = 0; j < 6; j++) {
					String part = _tableModel.getPathnamePart(pathnameIndex, j);
					hash[j].add(part);
				}
			}
		}

		// Want to keep "(blank)" in the blank parts
		for (int i = 0; i < 6; i++) {
			// A part that is empty in some pathnames also gets a "(blank)" entry, because "" is
			// kept as the "no filter" choice. The user needs "(blank)" to select pathnames whose
			// part really is empty.
			if (hash[i].contains("")) {
				hash[i].add("(blank)");
			}
			// Will ensure that there is always "", even if not needed.
			hash[i].add("");
		}

		// Turn hash sets into vectors for users.
		for (int i = 0; i < 6; i++) {  // 6 parts
			// Sorting puts "" first, since the empty string orders before any other String.
			// reset() and setFilter(null) depend on that when they select index 0 as "no filter".
			String [] strings = (String []) hash[i].toArray(new String[0]);
			Arrays.sort(strings);
			_partsComboList[i].removeAllElements();  // clears Vector
			_partsComboList[i].addAll(Arrays.asList(strings));
		}

		// If the part the user just changed still offers its selected value, restore that part's
		// full item list from before the search. Otherwise the list would shrink to the one chosen
		// value, and the user could not pick a sibling value without clearing the filter first.
		int previousPart = _previousPartSelected;
		if (previousPart > -1) {

			if (_partsComboList[previousPart].contains(filterParts[previousPart])) {

				_partsComboList[previousPart].removeAllElements();  // clears Vector

				for (int i = 0; i < _previousPartList.size(); i++) {
                    _partsComboList[previousPart].addElement(_previousPartList.get(i));
				}
				
			}
			
		}
		
		for (int part = 0; part < 6; part++) {

			DefaultComboBoxModel model = new DefaultComboBoxModel(_partsComboList[part]);
			// A previous selection that no longer appears among the displayed pathnames falls back
			// to "". The caller's filterParts array is changed in place to match.
			int selectedIndex = model.getIndexOf(filterParts[part]);

			if (selectedIndex == -1) {
				// change the selected string to ""
				filterParts[part] = "";
			}
			
			// The selection is set on the model before setModel. The combo box then never shows a
			// default first item that differs from the active filter. Its action listener is also
			// not re-triggered with a wrong value while the lists are being rebuilt.
			model.setSelectedItem(filterParts[part]); // set the selected item before changing the model into the combo box.
			_partsComboBox[part].setModel(model);

		}

		if (ListSelection.debug) System.out.println("Exit PathnameFilterPanel.buildComboList() "+ElapsedTime.elapsedTimeDescription(true));

    }
	
	protected void addListeners() {
		PathnamePanelActionListener panelListener = new PathnamePanelActionListener(this);
        searchString.addActionListener(panelListener);
        jButtonSearchString.addActionListener(panelListener);
        jButtonSearchParts.addActionListener(panelListener);
		for (int i = 0; i < 6; i++) {
			_partsComboBox[i].addActionListener(panelListener);
		}
		
		partsSearchPanel.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// isPopupTrigger alone differs between platforms on release. Checking for the
				// right button as well makes the menu open either way.
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
					displayPartsSearchPanelPopupMenu(e.getPoint());
				}
			}
		});
	}
	
	protected void displayPartsSearchPanelPopupMenu(Point point) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem enterPathnameMenuItem = new JMenuItem("Enter Pathname");
		enterPathnameMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				enterPathnameAction();
			}
		});
		popup.add(enterPathnameMenuItem);
		popup.show(partsSearchPanel, point.x, point.y);
	}
	
	protected void enterPathnameAction() {
		String pathname = JOptionPane.showInputDialog(this,
						        "Enter Pathname to Search for:",
						        "Search Pathnames",
						        JOptionPane.PLAIN_MESSAGE);
		if (pathname != null) {
			// Every part, including empty ones, is pushed into its box. A value that is not in a
			// box's current list leaves that box unchanged, as in setFilter.
			DSSPathname dssPathname = new DSSPathname(pathname);
			_partsComboBox[0].setSelectedItem(dssPathname.getAPart());
			_partsComboBox[1].setSelectedItem(dssPathname.getBPart());
			_partsComboBox[2].setSelectedItem(dssPathname.getCPart());
			_partsComboBox[3].setSelectedItem(dssPathname.getDPart());
			_partsComboBox[4].setSelectedItem(dssPathname.getEPart());
			_partsComboBox[5].setSelectedItem(dssPathname.getFPart());
		}
		
	}
}
