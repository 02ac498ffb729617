/*
 * Checked exception that carries an optional message.
 */
package hec2.gfa;

public class GfaException extends Exception {

   public GfaException() {
   }

   public GfaException( String message ) {
      super( message );
   }
}
