/*
 * Holds the current units system, starting at 1, and passes each setting to the registered
 * components. Adding and removing components lock the list; a setting is sent to a snapshot copy
 * outside the lock, so a component may register or unregister while it is being told.
 */
package rma.services.units;

import java.util.ArrayList;
import java.util.List;

/**
 * The units system values are shown in, told to every registered
 * UnitsComponent when it changes.
 */
public class UnitsDisplayService {

    private int _unitsSystem = 1;
    private final List _components = new ArrayList();

    public int getDisplayUnitsSystem() {
        return _unitsSystem;
    }

    public void setDisplayUnitsSystem(int unitsSystem) {
        _unitsSystem = unitsSystem;
        List l;
        synchronized (_components) {
            l = new ArrayList(_components);
        }
        for (int i = 0; i < l.size(); i++) {
            ((UnitsComponent) l.get(i)).setDisplayUnitsSystem(unitsSystem);
        }
    }

    public void addUnitsComponent(UnitsComponent c) {
        synchronized (_components) {
            _components.add(c);
        }
    }

    public void removeUnitsComponent(UnitsComponent c) {
        synchronized (_components) {
            _components.remove(c);
        }
    }
}
