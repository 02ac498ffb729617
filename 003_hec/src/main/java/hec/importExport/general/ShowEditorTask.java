/*
 * Brings the wizard's import table editor to the front, reaching it through the given listener's
 * wizard field.
 */
package hec.importExport.general;

class ShowEditorTask implements Runnable {
    final WindowOpenedListener wizardListener;

    ShowEditorTask(WindowOpenedListener wiz){
        wizardListener = wiz;
    }

    public void run(){
        wizardListener.wizard._importTableEditor.toFront();


    }

}
