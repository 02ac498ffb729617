package hec.event;

import java.util.EventListener;

/**
 * Hears the files chosen in a file chooser field.
 */
public interface FileSelectedListener extends EventListener
{
    void fileSelected(FileSelectedEvent evt);
}
