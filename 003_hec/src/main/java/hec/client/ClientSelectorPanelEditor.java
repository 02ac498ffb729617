package hec.client;

import hec.gui.SelectorPanelEditor;
import hec.gui.SelectorPanelOptions;

import java.awt.Dialog;
import java.awt.Frame;

/**
 *
 * <p>
 * This is simply a stub class to create a SelectorPanelEditor for the
 * client.
 * </p>
 *
 */
public class ClientSelectorPanelEditor extends SelectorPanelEditor {
    /**
     * Each constructor passes its arguments straight to SelectorPanelEditor, so behaviour matches
     * the base editor apart from the type name.
     */
    public ClientSelectorPanelEditor(Dialog d, boolean model) {
        super(d, model);
    }

    public ClientSelectorPanelEditor(Frame frame, boolean modal) {
        super(frame, modal);
    }

    public ClientSelectorPanelEditor(Dialog d, boolean modal, SelectorPanelOptions options) {
        super(d, modal, options);
    }

    public ClientSelectorPanelEditor(Frame frame, boolean modal, SelectorPanelOptions options) {
        super(frame, modal, options);
    }
}
