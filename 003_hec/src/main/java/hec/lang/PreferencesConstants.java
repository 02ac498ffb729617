package hec.lang;

/**
 * Marks the classes that keep user preferences (plot defaults, tool bar buttons).
 */
public interface PreferencesConstants
{
}
