package hec.model;

/**
 * Constants shared by the model items and their editors.
 */
public interface ModelConstants
{
}
