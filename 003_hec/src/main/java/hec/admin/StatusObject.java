package hec.admin;

import java.awt.Frame;

/**
 * A server's status, sent to the admin client, which shows it in the dialog named by
 * getClassName.
 */
public interface StatusObject
{
    String getClassName();

    void displayStatus(Frame frame);
}
