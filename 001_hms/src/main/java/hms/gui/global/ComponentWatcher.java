package hms.gui.global;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.ReachComponent;
import hms.model.basin.sediment.SedimentRouter;

/**
 * The <code>ComponentWatcher</code> class is a listener used to monitor
 * selection-based components changing it's route-method.
 */
class ComponentWatcher extends BasinListenerAdapter {

    protected SelectionEditor owner;
    final SelectionEditor parent;

    /**
     * Creates a new <code>ComponentWatcher</code> object.
     * @param parent the editor that created this object
     * @param owner the user interface that owns this object
     * @param basin the basin being tracked
     */
    public ComponentWatcher(SelectionEditor parent, SelectionEditor owner, Basin basin) {
        super(basin);
        this.parent = parent;
        this.owner = owner;
    }

    /**
     * Releases this listener and its owner.
     */
    @Override
    public void dispose() {
        super.dispose();
        // After this, owner is null, so any later callback ends in the swallowed
        // NullPointerException.
        owner = null;
    }

    /**
     * @param element the element changed
     */
    @Override
    public void onComponentChanged(BasinElement3 element) {
        // Acts only when the parent's editor type is 8. If there is no router and the element is
        // listed in the editor, it is removed. If the route method equals the editor's, the
        // element is added. If the method differs and the element is listed, it is removed. With
        // no router and not listed, the route-method call throws a NullPointerException that is
        // swallowed, so nothing changes.
        try {
            if (parent.getEditorType()
                == 8) {
                SedimentRouter router =
                    ((ReachComponent)element).getSedimentRouter();
                if (router == null
                    && parent.containsName(element.getName())) {
                    owner.removeComponent(element);
                } else if (
                    router.getRouteSettings().getRouteMethod().equals(
                        parent.getSedimentRouteMethod())) {
                    owner.addComponent(element);
                } else if (parent.containsName(element.getName())) {
                    owner.removeComponent(element);
                }
            }
        } catch (NullPointerException npe) {}
    }
}
