package hec.client;

import hec.csinterface.RmiLogin;
import hec.lang.HecSerializableException;
import hec.login.data.ServerInfo;
import hec.login.gui.AbstractLoginDialog;
import hec.security.CryptoUtil;
import hec.security.UserProfile;

import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * The client programs' login dialog: logs the typed user in at the login server, sending the
 * name and password encrypted with the server's public key (in clear text when the server
 * asks for that), and gives the cache mode of the chosen server.
 */
public abstract class ClientLoginDialog extends AbstractLoginDialog
{
    protected RmiLogin _loginServer;
    protected UserProfile _userProfile;

    public ClientLoginDialog()
    {
        super();
    }

    @Override
    protected boolean isPasswordFieldDisabled()
    {
        return false;
    }

    /** the cache mode of the chosen server; a server with none set is cached normally */
    public int getCacheMode()
    {
        ServerInfo current = getSelectedServer();
        if (current instanceof SerializedServerInfo && ((SerializedServerInfo)current).getCacheMode() != null)
            return ((SerializedServerInfo)current).getCacheMode().getMode();
        return ClientCache.NORMAL_CACHED;
    }

    /**
     * Logs the typed user in at _loginServer for the named program.
     * @return the user's profile, or null if the name or password is wrong
     */
    protected UserProfile doLogin(String appName) throws HecSerializableException, RemoteException
    {
        if (_loginServer == null)
            return null;
        byte[] user = getUsername().getBytes(StandardCharsets.UTF_8);
        byte[] password = getPassword().getBytes(StandardCharsets.UTF_8);
        if (_loginServer.getAuthorizationType() != RmiLogin.CLEAR_TEXT_AUTH_TYPE)
        {
            PublicKey key = _loginServer.getPublicKey();
            try
            {
                user = CryptoUtil.encrypt(user, key);
                password = CryptoUtil.encrypt(password, key);
            }
            catch (GeneralSecurityException e)
            {
                throw new HecSerializableException("Can't encrypt the login: " + e.getMessage());
            }
        }
        return _loginServer.login(user, password, appName);
    }
}
