package hms.gui.global;

/**
 * Which elements a global editor lists: those it was opened with, all applicable elements of the
 * basin, those upstream of a computation point, or those of a zone.
 */
public enum EditorSelectionType
{
    INITIAL_SELECTION,
    ALL_ELEMENTS,
    COMPUTATION_POINT,
    ZONE
}
