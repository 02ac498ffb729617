/*
 * Lets a client program configure a login dialog with its server list, stand-alone option and
 * required run permission, then show it and read back the chosen server, cache mode, user profile
 * and whether it was canceled.
 */
package hec.client;

import hec.security.UserProfile;

/**
 * What a client program asks of its login dialog.
 */
public interface LoginIfc
{
    void setServers(String[] serverInfo);

    String[] getServerStrings();

    void setSelectedServer(String displayName);

    String getSelectedServerUrl();

    String getSelectedServerName();

    String getSelectedServerString();

    void setStandAloneAllowed(boolean standAloneAllowed);

    boolean getStandAlone();

    void setStandAlone(boolean standAlone);

    int getCacheMode();

    void setRunAppPermission(String appPermission);

    UserProfile getUserProfile();

    boolean isCanceled();

    void setVisible(boolean visible);
}
