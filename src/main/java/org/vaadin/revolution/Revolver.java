/*
 * Server-side component that shows an image and keeps a rotation angle in degrees in its shared
 * state. The client reports a finished rotation through the registered rpc, which writes the state
 * and notifies each registered RotationListener. setRotation sends a new angle toward the client
 * by marking the component dirty. Listeners sit in a HashSet, so adding the same listener twice
 * registers it once.
 */
package org.vaadin.revolution;

import com.vaadin.server.Resource;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Image;

import java.io.Serializable;
import java.util.HashSet;

import org.vaadin.revolution.gwt.client.revolver.RevolverServerRpc;
import org.vaadin.revolution.gwt.client.revolver.RevolverState;

/**
 * Server-side component for the {@link org.vaadin.revolution.gwt.client.revolver.RevolverWidget}.
 */
public class Revolver extends CustomComponent {

    private static final long serialVersionUID = -2558312076842479410L;

	public interface RotationListener extends Serializable {
		/**
		 * called when rotation was selected
		 * 
		 * @param value
		 *            the new rotation in degrees
		 */
		public void rotate(double value);
	}

    /**
     * Stores the client's angle straight into state without markAsDirty, then calls the listeners
     * in HashSet iteration order, which has no defined sequence.
     */
    private RevolverServerRpc rpc = new RevolverServerRpc() {

    	private static final long serialVersionUID = 5849895460915879042L;

		@Override
		public void rotated(double rotation) {
			getState().rotation = rotation;
			for(RotationListener l: listeners) {
				l.rotate(rotation);
			}			
		}
    };

    HashSet<RotationListener> listeners = new HashSet<RotationListener>();
    
    public Revolver() {
        super();        
        init(null,null);
    }

    public Revolver(String caption) {
        super();
        init(caption,null);
        registerRpc(rpc);
    }

    public Revolver(String caption, Resource resource) {
        super();
        init(caption, resource);
        registerRpc(rpc);
    }

    public Revolver(Resource resource) {
        super();        
        init(null, resource);
    }

    /**
     * The Image becomes the composition root, and either argument may be null, as the no-argument
     * constructor passes null for both.
     */
    void init(String caption, Resource resource) {
        setCompositionRoot(new Image(caption, resource));
        registerRpc(rpc);
    }

    @Override
    public RevolverState getState() {
        return (RevolverState) super.getState();
    }
    
    public void setRotation(double rotation) {
        // Exact double comparison, so setting the current angle again sends nothing to the client.
        if (rotation != getState().rotation) {
            getState().rotation = rotation;
            markAsDirty();
        }
    }

	public double getRotation() {
		return getState().rotation;
	}
	
	public void addRotationListener(RotationListener l)
	{
		listeners.add(l);
	}
	
	public void removeRotationChangeListener(RotationListener l)
	{
		listeners.remove(l);
	}
    
}
