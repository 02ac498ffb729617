package hms;

/**
 * Where a message sent through the <code>ErrorProcessor</code> is shown. An observer with the
 * UNKNOWN destination hears messages for every destination.
 */
public enum ErrorDestination {
  UNKNOWN,
  DISPLAYLIST,
  POPUP
}
