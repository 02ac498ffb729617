package hec.appInterface;

/**
 * One mode (module) of a program's main window; its toString names it.
 */
public interface ApplicationModule
{
}
