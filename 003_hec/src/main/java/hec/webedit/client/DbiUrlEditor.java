/*
 * Builds a panel for editing the global DBI host and port, seeded from DbiConfig, with an optional
 * time series identifier field and Browse button. browseDbi composes an RMI URL from the host and
 * port fields, stores it in DbiConfig and obtains a catalog DAO. When browsing is enabled, it then
 * lets the user pick catalog items, updates the identifier field, and fires "selectedItems" and
 * "dbiIdentifier" property changes. The static helpers at the end give the identifier listeners
 * access to the selection and to firePropertyChange.
 */
package hec.webedit.client;

import hec.dataui.meta.awt.CatalogBrowser;
import hec.db.CatalogDao;
import hec.db.DbException;
import hec.lang.Const;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * <p>Editor for the global DBI host and port.  When browsing is enabled it
 * also edits a time series identifier and fires property change events when
 * the selected items or the dbiIdentifier are updated.</p>
 */
public class DbiUrlEditor extends WebEditCustomEditor {
	private static final long serialVersionUID = -8416874602732961556L;
	RmaJTextField dbiHostTextField;
  RmaJIntegerField dbiPortTextField;
  RmaJTextField dbiIdentifierTextfield;

  /**
   * enableBrowse is fixed by the constructor and decides whether the identifier row and Browse
   * button exist; firingChange stops a nested "dbiIdentifier" event while one is already being
   * fired.
   */
  boolean enableBrowse, firingChange = false;

  FocusListener focusListener = new DbiIdentifierFocusListener(this);
  KeyListener keyListener = new DbiIdentifierKeyAdapter(this);

  /**
   * These editor accessors carry no state; the editor's values are read through getDbiIdentifier
   * and getSelectedItems and reported by property change events.
   */
  public String getJavaInitializationString() {
    return null;
  }

  public String getAsText() {
    return "";
  }

  public void setValue(Object value) {
  }

  public Object getValue() {
    return null;
  }


  public DbiUrlEditor(boolean enableIdentifier) {
    super();
    enableBrowse = enableIdentifier;

    this.setLayout( new GridBagLayout() );

    //Get the current or default dbUrl...
    DbiConfig.loadDbiUrl();

    // Build a panel to contain the dbi host and port items
    JPanel dbiPanel = new JPanel( new GridBagLayout() );
    dbiPanel.setBorder( BorderFactory.createTitledBorder( "Global DBI Settings" ) );

    GridBagConstraints _c = new GridBagConstraints();
    _c.gridx = 0;
    _c.gridy = 0;
    _c.gridwidth = 2;
    _c.fill = GridBagConstraints.HORIZONTAL;
    _c.anchor = GridBagConstraints.NORTHWEST;
    _c.insets = RmaInsets.INSETS5505;

    this.add( dbiPanel, _c );

    JLabel dbiHostLabel = new JLabel( "Host:" );

    GridBagConstraints dbiPanelConstraints = new GridBagConstraints();
    dbiPanelConstraints.gridx = 0;
    dbiPanelConstraints.gridy = 0;
    dbiPanelConstraints.fill = GridBagConstraints.NONE;
    dbiPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    dbiPanelConstraints.insets = RmaInsets.INSETS5505;
    
    dbiPanel.add(dbiHostLabel, dbiPanelConstraints);

    dbiHostTextField = new RmaJTextField();
    dbiHostTextField.setColumns(16);
    dbiHostTextField.setHorizontalAlignment(SwingConstants.RIGHT);
    // The host field is filled from DbiConfig, which was loaded above; a null host leaves the
    // field empty.
    String dbiUrl = DbiConfig.getDbiHost();
    if(dbiUrl != null){
      dbiHostTextField.setText(dbiUrl);
    }

    dbiPanelConstraints = new GridBagConstraints();
    dbiPanelConstraints.gridx = 1;
    dbiPanelConstraints.gridy = 0;
    dbiPanelConstraints.weightx = 1;
    dbiPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    dbiPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    dbiPanelConstraints.insets = RmaInsets.INSETS5505;

    dbiPanel.add(dbiHostTextField, dbiPanelConstraints);

    JLabel dbiPortLabel = new JLabel("Port:");

    dbiPanelConstraints = new GridBagConstraints();
    dbiPanelConstraints.gridx = 0;
    dbiPanelConstraints.gridy = 1;
    dbiPanelConstraints.fill = GridBagConstraints.NONE;
    dbiPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    dbiPanelConstraints.insets = RmaInsets.INSETS5555;

    dbiPanel.add(dbiPortLabel, dbiPanelConstraints);

    dbiPortTextField = new RmaJIntegerField();
    dbiPortTextField.setColumns(8);
    int dbiPort = DbiConfig.getDbiPort();
    // A port that Const.isDefined rejects leaves the integer field without a value.
    if(Const.isDefined(dbiPort))
      dbiPortTextField.setValue(dbiPort);

    dbiPanelConstraints = new GridBagConstraints();
    dbiPanelConstraints.gridx = 1;
    dbiPanelConstraints.gridy = 1;
    dbiPanelConstraints.weightx = 1;
    dbiPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    dbiPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    dbiPanelConstraints.insets = RmaInsets.INSETS5555;
    // With browsing, the port field sits in row 1 of the DBI panel, and the Browse button,
    // identifier label and identifier field go on the outer panel in rows 1 and 2; without
    // browsing, the port field takes the extra vertical weight inside the DBI panel.
    if(enableBrowse){

      dbiPanel.add(dbiPortTextField, dbiPanelConstraints);

      JButton dbiBrowseButton = new JButton("Browse");
      dbiBrowseButton.addActionListener(new BrowseDbiListener(this));

      GridBagConstraints dbixConstraint = new GridBagConstraints();
      dbixConstraint.gridx = 0;
      dbixConstraint.gridy = 1;
      dbixConstraint.weighty = 1;
      dbixConstraint.fill = GridBagConstraints.NONE;
      dbixConstraint.anchor = GridBagConstraints.NORTHWEST;
      dbixConstraint.insets = RmaInsets.INSETS0555;


      this.add(dbiBrowseButton, dbixConstraint);

      JLabel dbiIdentifierLabel = new JLabel("Time Series:");

      GridBagConstraints dbiIdentifierLabelConstraint = new GridBagConstraints();
      dbiIdentifierLabelConstraint.gridx = 0;
      dbiIdentifierLabelConstraint.gridy = 2;
      dbiIdentifierLabelConstraint.fill = GridBagConstraints.NONE;
      dbiIdentifierLabelConstraint.anchor = GridBagConstraints.NORTHWEST;
      dbiIdentifierLabelConstraint.insets = RmaInsets.INSETS0555;

      this.add(dbiIdentifierLabel, dbiIdentifierLabelConstraint);

      dbiIdentifierTextfield = new RmaJTextField();
      // Both listeners are given this editor; the static helpers below are provided for their use.
      dbiIdentifierTextfield.addFocusListener( focusListener );
      dbiIdentifierTextfield.addKeyListener( keyListener );

      GridBagConstraints dbiIdTextFieldConstraint = new GridBagConstraints();
      dbiIdTextFieldConstraint.gridx = 1;
      dbiIdTextFieldConstraint.gridy = 2;
      dbiIdTextFieldConstraint.weightx = 1;
      dbiIdTextFieldConstraint.fill = GridBagConstraints.HORIZONTAL;
      dbiIdTextFieldConstraint.anchor = GridBagConstraints.NORTHWEST;
      dbiIdTextFieldConstraint.insets = RmaInsets.INSETS0555;

      this.add(dbiIdentifierTextfield, dbiIdTextFieldConstraint);
    } else {
      dbiPanelConstraints.weighty = 1;
      dbiPanel.add(dbiPortTextField, dbiPanelConstraints);
    }

  }

  /**
   * Replaced rather than modified by browseDbi and setSelectedItems; the list object passed in is
   * kept as is.
   */
  private List selectedItems = new ArrayList();

  public void setSelectedItems(List selectedItems) {
    this.selectedItems = selectedItems;
  }

  public List getSelectedItems() {
    return selectedItems;
  }

  public void browseDbi(){
    String dbiHost = dbiHostTextField.getText();
    int dbiPort = dbiPortTextField.getValue();
    StringBuffer url = new StringBuffer("rmi://");
    url.append(dbiHost);
    url.append(':');
    url.append(dbiPort);
    url.append("/DbiHandler");

    DbiConfig.getDbiUrl();
    DbiConfig.setDbiUrl(url.toString());

    CatalogDao cat;
    try{
      cat = DbiConfig.getDbiDataAccessFactory().getCatalogDao();
    }
    catch(DbException ex){
      RMAIO.postError( this,ex.getMessage() );
      return;
    }
    // Without browsing, only the URL is stored and the DAO obtained; no dialog opens.
    if( enableBrowse ){

      Frame owner = (Frame) SwingUtilities.getWindowAncestor(this);
    
      List oldValue = selectedItems;

      // The current selection is passed to the browser, and its result replaces the selection
      // before "selectedItems" is fired with the old and new lists.
      selectedItems = CatalogBrowser.browseCatalog(owner, cat, selectedItems, "Browse Oracle");

      firePropertyChange( "selectedItems", oldValue, selectedItems );

      // Only the first selected item becomes the identifier; e.g. selecting three series puts the
      // first one's text in the field. An empty result leaves the field and the "dbiIdentifier"
      // event untouched.
      if( selectedItems.size() > 0 ){
        String selectedItem = selectedItems.get(0).toString();
        String oldIdent = this.dbiIdentifierTextfield.getText();

        setDbiIdentifier(selectedItem);

        // The flag is cleared once the event returns, so a listener that starts another browse
        // during the event gets no second "dbiIdentifier" event.
        if( !firingChange ){
          firingChange = true;
          firePropertyChange( "dbiIdentifier",oldIdent,selectedItem );
          firingChange = false;
        }
      }
    }
  }

  /**
   * The identifier field exists only when the editor was built with browsing enabled, so these
   * accessors need such an editor.
   */
  public String getDbiIdentifier(){
    return dbiIdentifierTextfield.getText();
  }

  public void setDbiIdentifier( String dbiIdentifier){
    dbiIdentifierTextfield.setText( dbiIdentifier );
    // Moving the caret to 0 shows the start of a long identifier rather than its end.
    dbiIdentifierTextfield.setCaretPosition( 0 );
  }

	/** The selected identifiers, for the editor's listeners. */
	static List getSelectedItemsOf(DbiUrlEditor o)
	{
		return o.selectedItems;
	}

	/** Reports a change of the editor's value, for the editor's listeners. */
	static void firePropertyChangeFrom(DbiUrlEditor o, String name, Object oldValue, String newValue)
	{
		o.firePropertyChange(name, oldValue, newValue);
	}
}
