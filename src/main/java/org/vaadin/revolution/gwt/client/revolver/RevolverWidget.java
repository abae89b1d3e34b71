/*
 * Client-side widget that lets the user turn its first child element by dragging with the mouse.
 * Mouse-down records the pointer's angle around the widget's center. Each move adds the change in
 * that angle to the committed rotation and shows the result as vendor-prefixed CSS transforms.
 * Mouse-up, or the pointer leaving the widget, wraps the angle into 0..360, stores it and fires a
 * ValueChangeEvent. Outside callers can set the value through HasValue without firing, and rotate
 * shows an angle without storing it.
 */
package org.vaadin.revolution.gwt.client.revolver;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseEvent;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.HasValue;
import com.vaadin.client.ui.VCustomComponent;

/**
 * The client-side widget for the {@link org.vaadin.revolution.Revolver} component.
 */

public class RevolverWidget extends VCustomComponent implements MouseDownHandler, MouseMoveHandler, MouseUpHandler, MouseOutHandler, HasValue<Double> {

    /** Set the CSS class name to allow styling. */
    public static final String CLASSNAME = "v-revolver";

    /**
     * Committed angle, changed only when a drag ends or through setValue.
     */
    private double rotation;
	/**
	 * Pointer angle at mouse-down, the baseline for the deltas.
	 */
	private double startDirection;
	/**
	 * Angle shown during the drag, which onMouseUp wraps and commits.
	 */
	private double lastDirection;
	
    /**
     * True from mouse-down until mouse-up or mouse-out; moves and commits are ignored while false.
     */
    private boolean rotationEnabled = false;
    
    public RevolverWidget() {

        setStylePrimaryName(CLASSNAME);

        // Enable the mouse events used for rotating
        DOM.sinkEvents(getElement(), Event.ONMOUSEDOWN);
		DOM.sinkEvents(getElement(), Event.ONMOUSEMOVE);
		DOM.sinkEvents(getElement(), Event.ONMOUSEUP);
		DOM.sinkEvents(getElement(), Event.ONMOUSEOUT);
		
		// The widget is its own handler for all four mouse events it sinks.
		addDomHandler(this, MouseDownEvent.getType());
		addDomHandler(this, MouseMoveEvent.getType());		
		addDomHandler(this, MouseUpEvent.getType());
		addDomHandler(this, MouseOutEvent.getType());
    }

    public void rotate(double rotation)
	{
		// Overwrites the whole inline style attribute of the first child, so any other inline
		// style set there is lost.
		getElement().getFirstChildElement().setAttribute("style", 
				"-moz-transform:rotate("+rotation+"deg); "
				+"-webkit-transform:rotate("+rotation+"deg); "
			    +"-ms-transform:rotate("+rotation+"deg); "		
				);
				
	}

	@Override
	public void onMouseOut(MouseOutEvent event) {
		// A drag that leaves the widget ends as if the button were released.
		onMouseUp(null);
	}
	
	@Override
	public void onMouseUp(MouseUpEvent event) {
		// Only a drag that began with a mouse-down on the widget commits.
		if (!rotationEnabled) {
			return;
		}
		rotationEnabled = false;
		// Wraps the angle into 0..360. For example, -90 becomes 270 and 400 becomes 40.
		rotation = (lastDirection%360+360)%360;		
		// Firing is what lets the connector send the new angle to the server.
		setValue(rotation,true);
		
	}

	
	
	/**
	 * Gives the pointer's angle around the widget's center in degrees, from -180 to 180. Because
	 * screen y grows downward, clockwise angles are positive. For example, a pointer straight
	 * below the center gives atan2(positive, 0), which is 90.
	 */
	protected double calculateDirection(MouseEvent<?> event)
	{
		Element element = getElement();
		int cx = event.getRelativeX(element);
		int cy = event.getRelativeY(element);
		
		cx -= element.getClientWidth()/2;
		cy -= element.getClientHeight()/2;
		
		double alpha = Math.atan2(cy,cx);		
		return alpha*(180/Math.PI);
	}
	
	@Override
	public void onMouseMove(MouseMoveEvent event) {

		if (rotationEnabled) {
			double newDirection = calculateDirection(event);					
			// For example, a committed rotation of 30, a start of 10 and a pointer now at 40 show
			// 60. A pointer crossing the ±180 seam jumps the value by 360, which looks the same
			// and is removed by the wrap at mouse-up.
			lastDirection = rotation + newDirection - startDirection;			
			rotate(lastDirection);
			// Keeps the browser's default handling and enclosing widgets out of the drag.
			event.preventDefault();
			event.stopPropagation();
		}
		
	}

	@Override
	public void onMouseDown(MouseDownEvent event) {
		rotationEnabled = true;
		startDirection = calculateDirection(event);
		// A click with no movement therefore commits the unchanged angle, but it still fires a
		// change event.
		lastDirection = rotation;
		event.preventDefault();
		event.stopPropagation();
	}

	@Override
	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<Double> handler) {
	    return addHandler(handler, ValueChangeEvent.getType());
	}
	
	@Override
	public Double getValue() {
	    // Returns the committed angle, not the angle shown during a drag in progress.
	    return rotation;
	}
	
	@Override
	public void setValue(Double value) {
	    setValue(value, false);
	}
	
	@Override
	public void setValue(Double value, boolean fireEvents) {
	    // Null resets the stored angle to 0 without firing and without calling rotate, so the
	    // displayed transform stays as it was.
	    if (value == null) {
	        rotation = 0.0;
	        return;
	    }
	    rotation = value;
	    if (fireEvents) {
	        ValueChangeEvent.fire(this, value);
	    }
	}

}
