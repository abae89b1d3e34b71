/*
 * Checks the server side of a client rotation without a browser. A "rotated" RPC call carrying
 * 90.0 is applied through the component's RPC manager, and the listeners record what they receive.
 */
package org.vaadin.revolution;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.vaadin.server.ServerRpcMethodInvocation;

import org.junit.Test;
import org.vaadin.revolution.gwt.client.revolver.RevolverServerRpc;

public class RevolverTest {

    @Test
    public void clientRotationReachesEachListenerOnceWithTheNewValue() throws Exception {
        final Revolver revolver = new Revolver();
        final List<String> heard = new ArrayList<String>();
        Revolver.RotationListener listener = value -> heard.add(value + " " + revolver.getRotation());
        Revolver.RotationListener removed = value -> heard.add("removed");
        revolver.addRotationListener(listener);
        // Adding the same listener twice still gives one entry in the assertion, so a duplicate is
        // not called twice.
        revolver.addRotationListener(listener);
        revolver.addRotationListener(removed);
        revolver.removeRotationChangeListener(removed);

        // A client's call, handed as Vaadin does to the RPC implementation that the component registered.
        ServerRpcMethodInvocation invocation = new ServerRpcMethodInvocation(null, RevolverServerRpc.class, "rotated", 1);
        invocation.setParameters(new Object[] { 90.0 });
        revolver.getRpcManager(RevolverServerRpc.class.getName()).applyInvocation(invocation);

        // "90.0 90.0" means the listener got 90.0 and getRotation() already returned 90.0 when it
        // ran; the removed listener added nothing.
        assertEquals(Arrays.asList("90.0 90.0"), heard);
    }
}
