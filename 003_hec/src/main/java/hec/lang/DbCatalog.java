package hec.lang;

/**
 * A catalog of the data sets in a data base. A catalog that changes is handed to the observers
 * of its source as the notification argument, so that views listing its data sets rebuild.
 */
public interface DbCatalog
{
}
