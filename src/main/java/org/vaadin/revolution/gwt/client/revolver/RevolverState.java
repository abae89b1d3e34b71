package org.vaadin.revolution.gwt.client.revolver;

import com.vaadin.shared.ui.image.ImageState;

/**
 * Shared state for {@link org.vaadin.revolution.Revolver}.
 */
public class RevolverState extends ImageState  {

	private static final long serialVersionUID = 905213872817784754L;
	
	/**
	 * Current rotation
	 * 
	 * rotation is in degrees, defaults to 0, and is written both by setRotation and by client
	 * reports.
	 */
	public double rotation;
	
}
