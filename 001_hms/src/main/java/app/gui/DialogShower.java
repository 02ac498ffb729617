/*
 * Contract for any object that can show a dialog on request.
 */
package app.gui;

public abstract interface DialogShower
{
  public abstract void showDialog();
}
