package hms;

/**
 * Severity of a message sent through the <code>ErrorProcessor</code>.
 */
public enum ErrorLevel {
  NOTE,
  WARNING,
  ERROR
}
