package hec.client;

/**
 * A tool panel of the client frame that follows the current mode and workspace: told when a
 * mode or workspace opens or closes, it fills itself again.
 */
public interface IconToolBar
{
    void modeOpening();

    void modeClosing();

    void workspaceOpening();

    void workspaceClosing();

    /** shows what the current mode and workspace hold */
    void fillForm();

    void setVisible(boolean visible);
}
