package hms.gui.global;

import hms.model.basin.ReachComponent;
import hms.model.basin.ReachElement2;
import hms.model.basin.sediment.SedimentRouter;

/**
 * The <code>ElementEditor</code> object is a listener for a single element of
 * an selection-based <code>Editor</code>.
 */
class ElementEditor extends ReachElement2 {

    protected SelectionEditor owner;
    final SelectionEditor parent;

    /**
     * Creates a new <code>ElementEditor</code> object.
     * @param parent the editor that created this object
     * @param owner the user interface that owns this object
     * @param element the element being tracked
     */
    public ElementEditor(SelectionEditor parent, SelectionEditor owner, ReachComponent element) {
        super(element);
        this.parent = parent;
        this.owner = owner;
    }

    /**
     * Releases this listener and its owner.
     */
    @Override
    public void dispose() {
        super.dispose();
        // Clearing owner makes later callbacks harmless: onSedimentUpdate then throws a
        // NullPointerException, which is swallowed.
        owner = null;
    }

    /**
     * Passes the name of the updated element on to the owner.
     */
    public void onSedimentUpdate(SedimentRouter router) {
        // The owner receives only the element's name. After dispose, owner is null and the call is
        // silently dropped.
        try {
            owner.setSelection(router.getElement().getName());
        } catch (NullPointerException npe) {}
    }

}
