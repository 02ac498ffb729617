/*
 * Adds nothing to ClientWorkspace; its constructor only passes the client and the remote workspace
 * to the base.
 */
package hec.dssmapgui.client;

import hec.client.ClientWorkspace;
import hec.server.RemoteWrapper;

public class DssMapWorkspace extends ClientWorkspace {

   public DssMapWorkspace(HecDssMapVue hecuiclient, RemoteWrapper workspace) {
      super(hecuiclient, workspace);
   }

}
