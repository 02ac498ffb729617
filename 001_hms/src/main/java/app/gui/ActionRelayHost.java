package app.gui;

/**
 * Holds the element selection dialog that the relays (Apply, OK, Cancel, Help) forward to.
 */
class ActionRelayHost
{
   final ElementSelectionDialog dialog;

   ActionRelayHost(ElementSelectionDialog dialog)
   {
      this.dialog = dialog;
   }
}
