/*
 * Starts the example servlet in an embedded Jetty on a free port, opens it once in headless
 * Chromium, and checks one scenario against it. The test drags and clicks the revolver and presses
 * the turn button. After each step it waits for the label text and for the image's CSS rotate
 * value, so the two show what reached the image and what the listener was told.
 */
package org.vaadin.revolution;

import java.io.File;
import java.time.Duration;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Runs the example in an embedded Jetty and drives it in Debian's headless Chromium.
 */
public class RevolverBrowserTest {

    private static Server server;
    private static WebDriver driver;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets Jetty bind any free port; the port it actually got is read back from the
        // first connector when the page is opened.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(ExampleUI.Servlet.class, "/*");
        server.setHandler(context);
        server.start();
        ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium")
                .addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking");
        driver = new ChromeDriver(new ChromeDriverService.Builder()
                .usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
        driver.get("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/");
    }

    @AfterClass
    public static void stop() throws Exception {
        // The driver is still null if start failed before or while ChromeDriver was built.
        if (driver != null) {
            driver.quit();
        }
        server.stop();
    }

    private final WebDriverWait wait = new WebDriverWait(driver, Duration.ofSeconds(30));

    @Test
    public void dragAndButtonTurnTheImage() {
        WebElement revolver = wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("revolver")));
        WebElement image = revolver.findElement(By.tagName("img"));
        // Waits until the image has pixels (naturalWidth above zero) before the drags aim at
        // points inside the revolver.
        wait.until(d -> (Boolean) ((JavascriptExecutor) d).executeScript("return arguments[0].naturalWidth > 0", image));

        dragQuarterTurn(revolver);
        // Right of centre to below centre is 90 degrees clockwise, since screen y grows downward;
        // label and image both show 90.
        expect(image, 90, "Told 90.0, getRotation() 90.0");

        driver.findElement(By.id("rotate")).click();
        // The button's server-side setRotation turns the image to 90 + 45 = 135, yet the expected
        // label text stays the same, so the listener is not told of that change.
        expect(image, 135, "Told 90.0, getRotation() 90.0");

        // A hover that leaves without a press commits nothing; a click commits the rotation unchanged.
        new Actions(driver).moveToElement(revolver).moveToElement(driver.findElement(By.id("rotate"))).perform();
        new Actions(driver).click(revolver).perform();
        expect(image, 135, "Told 135.0, getRotation() 135.0");

        // This drag adds its quarter turn to the current 135, giving 225, so a drag turns the
        // image relative to where it stands.
        dragQuarterTurn(revolver);
        expect(image, 225, "Told 225.0, getRotation() 225.0");
    }

    /** From right of the centre to below it: a quarter turn clockwise. */
    private void dragQuarterTurn(WebElement revolver) {
        // Offsets are taken from the element's centre: 20 pixels right, then 20 pixels down.
        new Actions(driver).moveToElement(revolver, 20, 0).clickAndHold()
                .moveToElement(revolver, 0, 20).release().perform();
    }

    /**
     * Waits for the label to equal the text exactly, then for the image style to contain the
     * rotate value in whole degrees.
     */
    private void expect(WebElement image, int degrees, String told) {
        wait.until(ExpectedConditions.textToBe(By.id("rotation"), told));
        wait.until(ExpectedConditions.attributeContains(image, "style", "rotate(" + degrees + "deg)"));
    }
}
