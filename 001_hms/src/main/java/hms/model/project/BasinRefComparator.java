package hms.model.project;

/**
 * Orders model entries (BasinRef) by name; the comparator the met model lists use.
 */
public class BasinRefComparator extends BasinNameComparator
{
}
