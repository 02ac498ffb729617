package hec.model;

/**
 * Where a data set reports what happens while it reads, writes and loads its records.
 */
public interface MessagePrinter
{
    void printMessage(String message);

    void printErrorMessage(String message);

    void printLogMessage(String message);
}
