package hec.appInterface;

/**
 * A program's main window and the module it shows.
 */
public interface ApplicationFrame
{
    ApplicationModule getCurrentModule();
}
