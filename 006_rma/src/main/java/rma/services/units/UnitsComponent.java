package rma.services.units;

/**
 * A component that shows values in a units system (0 default, 1 English,
 * 2 SI) and can be switched to another.
 */
public interface UnitsComponent {

    public void setDisplayUnitsSystem(int unitSystem);

    /** the units label of the system */
    public String getDisplayUnitsString(int unitSystem);
}
