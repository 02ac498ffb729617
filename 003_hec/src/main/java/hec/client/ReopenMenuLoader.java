/*
 * Rebuilds a reopen menu's identifier list from the owner's user properties file. The list is
 * cleared first. The finally block refreshes the menu on every exit, including both early returns
 * and any exception. Only a run that reaches the count loop marks the menu loaded.
 */
package hec.client;

import hec.io.Identifier;
import hec.model.PreferencesManager;

import java.util.Properties;

import rma.util.RMAIO;

class ReopenMenuLoader
  implements Runnable
{

  ReopenMenuLoader(ReopenMenu menu) {
    this.menu = menu;
  }

  public void run() {


    try {
      ReopenMenu.openedIdentifiersOf(menu).clear();

      System.out.println("MenuLoader.run:props file name = " + menu.owner.getPropsFileName());


      Properties props = PreferencesManager.getProperties(PreferencesManager.USER, menu.owner.getPropsFileName());
      if (props == null) {
        loadedProperties = null;
        return;
      }
      String pref = menu.owner.getPropsPrefix();
      if (ReopenMenu.propsPrefixOf(menu) != null)
        pref = pref + ReopenMenu.propsPrefixOf(menu);
      String s = props.getProperty(pref + ".reopenMenu.count");
      if (s == null) {
        loadedProperties = props;
        return;
      }
      // A count that fails to parse becomes -1, so no entries load. Keys take the form
      // pref.reopenMenu0.label and pref.reopenMenu0.path, and any index that lacks either key is
      // skipped.
      int count = RMAIO.parseInt(s, -1);
      for (int i = 0; i < count; i++) {

        String nameProp = props.getProperty(pref + ".reopenMenu" + i + ".label");
        String idProp = props.getProperty(pref + ".reopenMenu" + i + ".path");
        if (nameProp != null && idProp != null) {
          Identifier id = new Identifier(idProp);
          id.setName(nameProp);
          ReopenMenu.openedIdentifiersOf(menu).add(id);
        }
      }

      ReopenMenu.setLoaded(menu, true);
      loadedProperties = props;
    } finally {
      ReopenMenu.refreshMenu(menu);
    }

  }

  Properties loadedProperties;
  final ReopenMenu menu;
}
