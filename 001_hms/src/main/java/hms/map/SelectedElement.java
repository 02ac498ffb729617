package hms.map;

/**
 * One entry of a basin map glyph's selection: the selected element and whether its label, rather
 * than its icon, was picked.
 */
public class SelectedElement
{
    /** The selected basin element. */
    public Object element;

    /** True when the selection was made on the element's label. */
    public boolean labelSelected;

    public SelectedElement(Object element, boolean labelSelected)
    {
        this.element = element;
        this.labelSelected = labelSelected;
    }
}
