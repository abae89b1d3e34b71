package org.vaadin.revolution.gwt.client.revolver;

import com.vaadin.shared.communication.ServerRpc;

/**
 * Server-side RPC calls.
 */
public interface RevolverServerRpc extends ServerRpc {

        /** Called when the user has rotated the image on the client side. */
        void rotated(double rotation);

}
