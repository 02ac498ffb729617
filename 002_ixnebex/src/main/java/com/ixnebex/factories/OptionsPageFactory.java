package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
  * Options Pages Factory. Maintains a static singleton
  * ArrayList of available property pages.
  */

public class OptionsPageFactory 
{
  /**
   * A shared static list whose order is the order in which the pages are shown. Nothing here
   * synchronizes access to it.
   */
  private static ArrayList _pages = new ArrayList();

  /** 
  * Hide the constructor.
  */
  private OptionsPageFactory() {
  }

  /** 
  * Create the array of pages available to this user.  
  *
  * @return List of property pages.
  */
  public static List getPages(CommandManager cmdManager)
  {
    List pages = new ArrayList(_pages.size());
    PropertiesPage page = null;
    for (int i=0; i<_pages.size(); i++)
    {
      PropertyPageFactory factory = (PropertyPageFactory)_pages.get(i);
      // A factory that throws is logged and skipped, so one failing page does not stop the others
      // from being built.
      try
      {
        page = factory.createPropertyPage(cmdManager);
      }
      catch (Throwable e)
      {
        System.out.println("getPages:Exception creating options page");
        e.printStackTrace();
        continue;
      }
      // Factories that return null are left out of the result, so the result can be shorter than
      // the number of registered factories.
      if (page != null) pages.add(page);
    }
    return pages;
  }

  /**
  * Add a page to the list. Keep in order.
  * @param factory PropertyPageFactory for creating expected page
  * @param i Position in list
  */
  public static void addPropertyPageFactory(PropertyPageFactory factory, int i)
  {
    // Skip if factory is null or already added.
    if (factory == null) return;
    // Duplicates are detected with equals, so a factory equal to one already registered is
    // ignored.
    if (_pages.contains(factory)) return;
    // An index below 0 or above the current size throws IndexOutOfBoundsException.
    _pages.add(i, factory);
  }

  /**
  * Add a page to the end of the list.
  * @param factory PropertyPageFactory for creating expected page
  */
  public static void addPropertyPageFactory(PropertyPageFactory factory)
  {
    if (factory == null) return;
    if (_pages.contains(factory)) return;
    _pages.add(factory);
  }
  
  /**
  * Remove a factory from the list.
  * @param factory PropertyPageFactory for creating expected page
  */
  public static void removePropertyPageFactory(PropertyPageFactory factory)
  {
    _pages.remove(factory);
  }
}
