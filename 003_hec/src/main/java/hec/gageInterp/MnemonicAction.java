/*
 * Base for named Swing actions: the constructor always stores a mnemonic key, stores an
 * accelerator only when one is given, and subclasses supply actionPerformed.
 */
package hec.gageInterp;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class MnemonicAction extends AbstractAction {
   
   /** Creates a new instance of MnemonicAction */
   public MnemonicAction(String name, int mnemonicKeyCode, KeyStroke accelerator) {
      super(name);
      this.putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));
      if (accelerator != null) {
         this.putValue(ACCELERATOR_KEY, accelerator);
      }
   }
   
}
