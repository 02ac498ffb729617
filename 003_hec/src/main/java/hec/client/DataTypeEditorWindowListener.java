/*
 * Closing the DataTypeEditor window ends the whole JVM with exit status 0, rather than closing
 * only that window.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DataTypeEditorWindowListener extends WindowAdapter {
    final DataTypeEditor editor;
    DataTypeEditorWindowListener(DataTypeEditor adaptee) {
        editor = adaptee;
    }
    public void windowClosing(WindowEvent e)
    {
        System.exit(0);
    }
}
