package hec.appInterface;

import java.awt.event.ActionListener;

/**
 * One mode (module) of a program's main window; its toString names it, and it hears the
 * commands of the menu items that map objects' popup menus hand to it.
 */
public interface ApplicationModule extends ActionListener
{
}
