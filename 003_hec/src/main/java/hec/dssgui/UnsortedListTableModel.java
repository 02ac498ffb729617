package hec.dssgui;

/**
 * A pathname list shown in the order it was given (the panel puts no sorter on it).
 */
class UnsortedListTableModel extends PathnameListTableModel
{
}
