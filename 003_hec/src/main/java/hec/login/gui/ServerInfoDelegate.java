package hec.login.gui;

import hec.login.data.ServerInfo;

import java.util.List;

/**
 * What the server setup dialog hands its edited list back to: the login dialog.
 */
public interface ServerInfoDelegate
{
    void fillForm(List<ServerInfo> serverList);

    void setSelectedServer(ServerInfo info);
}
