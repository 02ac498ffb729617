package hec.client;

import hec.gui.AbstractEditorPanel;
import hec.gui.SelectorPanel;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;

/**
 *  Panel that presents a cmbobox for selecting items
 *  for editing.
 */
public class SelectorEditorPanel extends AbstractEditorPanel
{
    /**
     * Null only until buildControls, which supplies a default SelectorPanel when none was passed.
     */
    protected SelectorPanel _selectorPanel = null;
    protected AbstractEditorPanel _editPanel = null;
    protected NamedType _selectedItem;

    /**
     *  Constructor.
     *
     *  @param  aEditPanel  the object-specific editor panel
     */
    public SelectorEditorPanel(AbstractEditorPanel aEditPanel)
    {
        // Must not be null: it is added to the layout, and fillPanel and savePanel call it
        // unconditionally.
        _editPanel = aEditPanel;
        buildControls();
    }

    /**
     *  Constructor.
     *
     *  @param  aNavPanel   the object-specific navigation panel
     *  @param  aEditPanel  the object-specific editor panel
     */
    public SelectorEditorPanel(SelectorPanel aNavPanel, AbstractEditorPanel aEditPanel)
    {
        _selectorPanel = aNavPanel;
        _editPanel = aEditPanel;
        buildControls();
    }

    /**
     *  Builds the controls for this panel.
     */
    private void buildControls()
    {
        if (_selectorPanel == null)
        {
            _selectorPanel = new SelectorPanel();
        }
        setLayout(new GridBagLayout());
        add(_selectorPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));
        add(_editPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, RmaInsets.insets(5, 5, 5, 5), 0, 0));
        _selectorPanel.addItemListener(new SelectorItemListener(this));
    }

    // IMPLEMENTATION AbstractEditorPanel

    /**
     *  Returns the tabname for this panel.
     *
     *  @return The tabname for this panel.
     */
    public String getTabname()
    {
        return "";
    }

    /**
      * Populates the panel with data.
      *
      * @param namedType The instance of the object being edited.
      */
     public void fillPanel(NamedType namedType)
     {
         // Kept so that savePanel(null) writes back into the last filled item.
         _selectedItem = namedType;

         _selectorPanel.setSelectedItem(namedType);

         // With a null item, the selector's description keeps its previous text.
         if (namedType != null)
             _selectorPanel.setDescription(namedType.getDescription());

         _editPanel.fillPanel(namedType);
     }

    /**
      * Sets the object to its 'original' state.  This is used after the
      * edit panel is filled.  Basically, it sets all the control values
      * back to where they were when it was first put up.
      */
     public void undoAllChanges()
     {
         // Values are reloaded from the selected object itself, so only edits not yet saved into
         // it are undone. A selection that is not a NamedType, including none, does nothing.
         Object item = _selectorPanel.getSelectedItem();
         if (item instanceof NamedType)
           fillPanel( (NamedType) item );
     }

    /**
     * This writes the contents of the panel back into the given object,
     * or into the last filled object if none is given.
     *
     * @param namedType The object into which the panel contents are to be written.
     * @return always true.
     */
    public boolean savePanel(NamedType namedType)
    {
        // Falls back to the last filled item; if that is null too, the edit panel still receives
        // null.
        if (namedType == null)
            namedType = _selectedItem;
		if (namedType != null)
		  namedType.setDescription(_selectorPanel.getDescription());

		_editPanel.savePanel(namedType);
		// Returns true whatever the edit panel's savePanel reports.
		return true;
    }

    /**
     * Sets whether or not the Navigation panel of this editor panel is visible.
     **/
    public void setNavPanelVisible(boolean visible)
    {
        _selectorPanel.setNavPanelVisible(visible);
    }

    /**
     * Returns whether or not the Navigation panel of this editor panel is visible.
     **/
    public boolean isNavPanelVisible()
    {
        return _selectorPanel.isNavPanelVisible();
    }

    /**
     * Sets the selectable items in this panel.
     **/
    public void setSelectionList(java.util.Collection itemsToDisplay)
    {
        _selectorPanel.setSelectionList(itemsToDisplay);
        // Index -1 leaves nothing selected after the list is replaced.
        _selectorPanel.setSelectedIndex(-1);
    }

    /**
     * Sets the selectable items in this panel.
     **/
    public void setSelectionList(Object[] itemsToDisplay)
    {
        _selectorPanel.setSelectionList(itemsToDisplay);
        _selectorPanel.setSelectedIndex(-1);
    }

    public SelectorPanel getSelectorPanel()
    {
        return _selectorPanel;
    }

}
