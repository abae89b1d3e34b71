/*
 * Declares a client-bound call carrying a rotation as text.
 */
package org.vaadin.revolution.gwt.client.revolver;

import com.vaadin.shared.communication.ClientRpc;

/**
 * Client side RPC calls.
 */
public interface RevolverClientRpc extends ClientRpc {
        void rotate(String rotation);
}
