/*
 * Keeps one static flag saying whether a client application is present. When the flag is set, it
 * reads that application's networked flag by reflection, so this package needs no compile-time
 * link to the client class.
 */
package hec.lang;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClientAppCheck {
    private static boolean clientAppSet = false;
    
    private ClientAppCheck() {
        
    }
    
    public static void setHaveClientApp(boolean set) {
        // The flag may go from false to true but never back again.
        if (clientAppSet && !set) {
            throw new IllegalStateException("Can't set having ClientApp to false once set to true");
        }
        clientAppSet = set;
    }
    
    public static boolean haveClientApp() {
        return clientAppSet;
    }
    
    /**
     * Any reflection failure, such as a missing class, method or field, is swallowed and leaves
     * the result false.
     */
    public static boolean isNetworked() {
        boolean networked = false;
        if (clientAppSet) {
            try {
                Class<?> clientAppClass = Class.forName("hec.client.ClientApp");
                Method appMethod = clientAppClass.getDeclaredMethod("app");
                Object app = appMethod.invoke(null);
                Field networkedField = clientAppClass.getDeclaredField("networked");
                networked = networkedField.getBoolean(app);
            }
            catch (Exception e) {
            }
        }
        return networked;
    }
}
