/*
 * Client-side connector bound to Revolver. It creates a RevolverWidget and forwards the widget's
 * value changes to the server through a RevolverServerRpc proxy. On each state change it copies
 * the shared rotation into the widget and applies it as a transform.
 */
package org.vaadin.revolution.gwt.client.revolver;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Widget;
import com.vaadin.client.communication.RpcProxy;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.customcomponent.CustomComponentConnector;
import com.vaadin.shared.ui.Connect;

import org.vaadin.revolution.Revolver;

@Connect(Revolver.class)
public class RevolverConnector extends CustomComponentConnector {

	private static final long serialVersionUID = -4947234133064609708L;

	public RevolverConnector() {
	    // The handler runs only after the widget fires an event, and by then the rpc field
	    // initializer has already run.
	    getWidget().addValueChangeHandler(new ValueChangeHandler<Double>() {
            @Override
            public void onValueChange(ValueChangeEvent<Double> event) {
                // The Double is unboxed for the call, and a drag's value arrives already wrapped
                // into 0..360.
                rpc.rotated(event.getValue());
            }
        });
    }
    
	// We must implement createWidget() to create the correct
    // client-side widget.
    @Override
    protected Widget createWidget() {
        return GWT.<RevolverWidget> create(RevolverWidget.class);
    }

    @Override
    public RevolverWidget getWidget() {
        return (RevolverWidget) super.getWidget();
    }

    @Override
    public RevolverState getState() {
        return (RevolverState) super.getState();
    }

    // Whenever the state changes in the server-side connector
    // this method is called.
    @Override
    public void onStateChanged(StateChangeEvent stateChangeEvent) {

        super.onStateChanged(stateChangeEvent);
        // Change the value in the widget
        getWidget().setValue(getState().rotation);
        // setValue only stores the angle, so rotate is needed to change what is displayed.
        getWidget().rotate(getState().rotation);
    }

    RevolverServerRpc rpc = RpcProxy
            .create(RevolverServerRpc.class, this);

}
