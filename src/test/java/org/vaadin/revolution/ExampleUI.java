package org.vaadin.revolution;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import javax.servlet.annotation.WebServlet;

/**
 * The example application: a Revolver, a Label that its RotationListener fills, and a Button that
 * turns the image from the server. Started by mvn jetty:run and by the browser test.
 */
@Theme("valo")
public class ExampleUI extends UI {

    @WebServlet(value = "/*", asyncSupported = true)
    @VaadinServletConfiguration(productionMode = false, ui = ExampleUI.class, widgetset = "org.vaadin.revolution.gwt.RevolutionWidgetset")
    public static class Servlet extends VaadinServlet {
    }

    @Override
    protected void init(VaadinRequest request) {
        final Revolver revolver = new Revolver("Drag to turn", new ThemeResource("../runo/icons/64/arrow-up.png"));
        revolver.setId("revolver");
        revolver.setSizeUndefined();
        final Label rotation = new Label("Drag the arrow");
        rotation.setId("rotation");
        revolver.addRotationListener(value -> rotation.setValue("Told " + value + ", getRotation() " + revolver.getRotation()));
        Button rotate = new Button("Turn 45 degrees", event -> revolver.setRotation(revolver.getRotation() + 45));
        rotate.setId("rotate");
        setContent(new VerticalLayout(revolver, rotation, rotate));
    }
}
