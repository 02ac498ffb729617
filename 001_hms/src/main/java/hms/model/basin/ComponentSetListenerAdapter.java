package hms.model.basin;

/**
 * A component set listener for observers that override only a few of its hooks.
 */
public class ComponentSetListenerAdapter extends ComponentSetListener {

    public ComponentSetListenerAdapter(ComponentSet set) {
        super(set);
    }
}
