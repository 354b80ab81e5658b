/*
 * Starts the display as a separate JVM with a settings file that places its window at X, Y, and
 * waits until its port accepts connections. It then clicks with a Robot to open the PIN pad and
 * enter PINs. A wrong PIN must leave the process running, and the right one must end it with exit
 * code 0.
 */
package pl.com.galnolix.receiptviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import unnamed.LocalParamStore;
import unnamed.LocalParamStores;

/**
 * Runs the display program and ends it through the PIN pad with real mouse clicks.
 */
public class PinPadExitTest {

	/**
	 * Top left corner of the display window on screen; every click point is an offset from it.
	 */
	static final int X = 900, Y = 500;

	@Test
	public void fiveClicksThenRightPinEndsTheProgram() throws Exception {
		String ini = new File(Files.createTempDirectory("pin").toFile(), "rv.ini").getPath();
		LocalParamStore store = LocalParamStores.open(ini);
		int port = DisplayTest.freePort();
		store.writeInt("LocalParams", "Port", port);
		store.writeString("LocalParams", "Screen", "300:300:" + X + ":" + Y);
		store.writeString("LocalParams", "PIN", "00");
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ReceiptViewer.class.getName(), ini).inheritIO().start();
		try {
			// Up to 100 tries at 100 ms for the server to accept a connection.
			for (int i = 0; i < 100; i++) {
				try {
					new Socket("127.0.0.1", port).close();
					break;
				} catch (java.io.IOException e) {
					Thread.sleep(100);
				}
			}
			// A fixed pause so the window has appeared before the Robot clicks on it.
			Thread.sleep(3000);
			Robot robot = new Robot();
			robot.setAutoDelay(80);
			// the pad opens at the screen's corner + 10; its bottom row holds 0, C and OK
			for (int i = 0; i < 5; i++)
				click(robot, X + 50, Y + 280);
			Thread.sleep(500);
			// Wrong PIN: a single 0 followed by OK.
			click(robot, X + 55, Y + 240);
			click(robot, X + 215, Y + 240);
			// Within one second the process must still be running after the wrong PIN.
			assertTrue(!program.waitFor(1, TimeUnit.SECONDS));
			// Right PIN: 0 twice, then OK.
			click(robot, X + 55, Y + 240);
			click(robot, X + 55, Y + 240);
			click(robot, X + 215, Y + 240);
			assertTrue(program.waitFor(10, TimeUnit.SECONDS));
			assertEquals(0, program.exitValue());
		} finally {
			// Ends the process if it is still running, for example after a failed assertion.
			program.destroy();
		}
	}

	static void click(Robot robot, int x, int y) {
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}
}
