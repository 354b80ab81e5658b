/*
 * Drives the receipt display through its real Swing windows inside one JVM. openSettingsWindow
 * writes images and a settings file and opens the settings window. The tests then run in name
 * order against that shared state: a starts the display from the window, b and c feed it JSON
 * lines over TCP as the till would, d works the PIN pad, and e builds a second display in position
 * mode. Helpers find components by type and text, and poll conditions after draining the event
 * queue. freePort is also used by the replication and PIN pad tests.
 */
package pl.com.galnolix.receiptviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.LocalParamStore;
import unnamed.LocalParamStores;

/**
 * The display as a user runs it: started from the settings window, fed by the till over TCP.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DisplayTest {

	static final String LINE = ReceiptTest.LINE;
	/**
	 * LINE with code 111 in place of 5901234 and "zwrot":true added where a closing brace stands,
	 * so one line of each kind can be sent.
	 */
	static final String RETURNED = LINE.replace("5901234", "111").replace("}", ",\"zwrot\":true}");

	static File dir;
	static String ini;
	/**
	 * Output stream of the till connection, opened on the first send; test e resets it to null so
	 * the next send connects to the new display's port.
	 */
	static OutputStream till;

	@BeforeClass
	public static void openSettingsWindow() throws Exception {
		// Each name gets an 8x8 image; the barcode image is named after the code in LINE, so a
		// line with that code can switch the background to it.
		dir = Files.createTempDirectory("display").toFile();
		for (String name : new String[] { "idle/a.png", "idle/b.png", "receipt/r.png", "barcode/5901234.png" }) {
			new File(dir, name).getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
		}
		ini = new File(dir, "rv.ini").getPath();
		LocalParamStore store = settings(ini, freePort());
		// 15 is above the settings spinner's range; test a checks that it is shown and saved as
		// 10.
		store.writeInt("LocalParams", "ScaleTransparency", 15);
		// The settings window this opens is the visible frame that test a finds.
		new AppConfig(ini, false);
	}

	@AfterClass
	public static void closeWindows() throws Exception {
		// Disposes every frame, including those of the second display from test e.
		for (Frame f : Frame.getFrames())
			f.dispose();
		AppConfig.stopServer();
	}

	static LocalParamStore settings(String file, int port) throws Exception {
		LocalParamStore store = LocalParamStores.open(file);
		store.writeInt("LocalParams", "Port", port);
		for (String kind : new String[] { "Idle", "Receipt", "Barcode" })
			store.writeString("LocalParams", "BackgroundDir" + kind, new File(dir, kind.toLowerCase()).getPath());
		// A SummaryTimeout of 1 lets test c see the summary hide again within one wait.
		store.writeInt("LocalParams", "SummaryTimeout", 1);
		store.writeString("LocalParams", "PIN", "1234");
		return store;
	}

	public static int freePort() throws Exception {
		// Port 0 lets the system pick a free port; closing the probe leaves that port for the
		// caller.
		ServerSocket probe = new ServerSocket(0);
		probe.close();
		return probe.getLocalPort();
	}

	/**
	 * Walks the tree depth first; a match that is itself a Container is searched too, so nested
	 * matches are also found.
	 */
	static ArrayList components(Container c, Class type) {
		ArrayList found = new ArrayList();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				found.addAll(components((Container) child, type));
		}
		return found;
	}

	static Component find(Container c, Class type, String text) {
		for (Object o : components(c, type))
			if (text.equals(o instanceof JLabel ? ((JLabel) o).getText() : o instanceof AbstractButton ? ((AbstractButton) o).getText() : ((JTextField) o).getText()))
				return (Component) o;
		// Fails the test and names the missing text.
		throw new AssertionError("brak " + text);
	}

	static void waitFor(Callable condition) throws Exception {
		// Up to 100 tries at 100 ms, about 10 seconds.
		for (int i = 0; i < 100; i++) {
			// An empty invokeAndWait lets every event queued before it run first, so the condition
			// sees the effects of earlier sends and clicks.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			if ((Boolean) condition.call())
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("timeout");
	}

	static void send(String json) throws Exception {
		if (till == null)
			till = new Socket("127.0.0.1", AppConfig.getServer().port).getOutputStream();
		// Each message is one JSON object ending in a newline, sent as UTF-8.
		till.write((json + "\n").getBytes("UTF-8"));
		till.flush();
	}

	@Test
	public void a_settingsWindowShowsStoredValuesAndStartsDisplayStoringScreen() throws Exception {
		Frame settings = null;
		// The last visible frame is taken as the settings window, the only one open at this point.
		for (Frame f : Frame.getFrames())
			if (f.isVisible())
				settings = f;
		// find throws if no text field shows the Idle folder path.
		find(settings, JTextField.class, new File(dir, "idle").getPath());
		// stored 15 is held at the spinner's top of 10
		assertEquals(10, ((JSpinner) components(settings, JSpinner.class).get(2)).getValue());
		final JTextField pin = (JTextField) find(settings, JTextField.class, "1234");
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// The caret goes after 1234 so the typing appends; x is dropped and 5 is kept,
				// giving 12345.
				pin.setCaretPosition(4);
				for (char c : "x5".toCharArray())
					pin.dispatchEvent(new KeyEvent(pin, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
		});
		assertEquals("12345", pin.getText());

		final AbstractButton run = (AbstractButton) find(settings, AbstractButton.class, "Uruchom / Zapis ekranu");
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// doClick runs on the event thread, so by the time invokeAndWait returns the
				// settings are saved and the display has started.
				run.doClick();
			}
		});
		LocalParamStore stored = LocalParamStores.open(ini);
		Rectangle screen = AppConfig.getScreen();
		// Screen is stored as width:height:x:y, here the detected screen size at origin 0:0.
		assertEquals((int) screen.getWidth() + ":" + (int) screen.getHeight() + ":0:0", stored.readString("LocalParams", "Screen", ""));
		assertEquals(10, stored.readInt("LocalParams", "ScaleTransparency", 0));
		assertEquals("12345", stored.readString("LocalParams", "PIN", ""));
		assertFalse(settings.isVisible());
		// The default mode shows a ReceiptPanel.
		assertTrue(AppConfig.getDisplay().contentPanel instanceof ReceiptPanel);
	}

	@Test
	public void b_receiptsSwitchBackgroundsAndFillTheReceiptPanel() throws Exception {
		final DisplayManager display = AppConfig.getDisplay();
		final ReceiptPanel panel = (ReceiptPanel) display.contentPanel;
		// inicjacja switches the display to the receipt background, r.png.
		send("{\"status\":\"inicjacja\"}");
		waitFor(() -> display.state == DisplayState.RECEIPT && display.files[0].getName().equals("r.png"));

		// The barcode background becomes 5901234.png, the code of LINE; RETURNED's code 111 has no
		// image.
		send("{\"status\":\"zmiana\",\"wartoscporabacie\":\"0.00\",\"wartoscrabatu\":0.5,\"linie\":[" + RETURNED + "," + LINE + "]}");
		waitFor(() -> display.state == DisplayState.BARCODE && display.files[0].getName().equals("5901234.png"));
		waitFor(() -> panel.linesPanel.getComponentCount() == 2);
		JPanel returned = (JPanel) panel.linesPanel.getComponent(0);
		// The returned line shows a negative amount, -6.98, which is 3.49 times -2, so LINE holds
		// 2 units at 3.49.
		find(returned, JLabel.class, "-6.98");
		find(returned, JLabel.class, "3.49 x -2 szt");
		// A discount sent as the number 0.5 is shown with two decimals.
		assertEquals("0.50", panel.discountValueLabel.getText());

		send("{\"status\":\"zakonczenie\",\"linie\":[" + LINE + "]}");
		// zakonczenie returns the display to idle, showing the first idle image, a.png.
		waitFor(() -> display.state == DisplayState.IDLE && display.files[0].getName().equals("a.png"));
	}

	@Test
	public void c_summaryShowsForUnchangedAmountAndHidesAfterTimeout() throws Exception {
		SummaryFrame summary = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof SummaryFrame)
				summary = (SummaryFrame) f;
		final SummaryFrame frame = summary;
		// Amounts are sent both as numbers and as strings, and are shown with two decimals, so 9.5
		// shows as 9.50.
		String change = "{\"status\":\"zmiana\",\"wartoscporabacie\":9.5,\"wartoscrabatu\":\"1.25\",\"linie\":[" + LINE + "]}";
		send(change);
		// Once inicjacja arrives with the same total, the summary must be hidden; repeating the
		// change then brings it back with its values.
		send("{\"status\":\"inicjacja\",\"wartoscporabacie\":9.5}");
		// The pause lets both messages be handled before the check that the frame has hidden.
		Thread.sleep(300);
		waitFor(() -> !frame.isVisible());
		send(change);
		waitFor(() -> frame.isVisible() && frame.discountValueLabel.getText().equals("1.25"));
		assertEquals("9.50", frame.toPayValueLabel.getText());

		// The reszta value is shown, and the frame stays visible until SummaryTimeout hides it.
		send("{\"status\":\"zakonczenie\",\"wartoscporabacie\":9.5,\"reszta\":\"0.50\"}");
		waitFor(() -> frame.changeValueLabel.getText().equals("0.50"));
		assertTrue(frame.isVisible());
		waitFor(() -> !frame.isVisible());
	}

	@Test
	public void d_fiveClicksOpenPinPadAndWrongPinClearsIt() throws Exception {
		final DisplayManager display = AppConfig.getDisplay();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Five clicks on the image open the PIN pad; the listeners are called directly,
				// each time with a click count of 1.
				for (int i = 0; i < 5; i++)
					for (MouseListener l : display.imageLabel.getMouseListeners())
						l.mouseClicked(new MouseEvent(display.imageLabel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
				((AbstractButton) find(display.pinPanel, AbstractButton.class, "1")).doClick();
				((AbstractButton) find(display.pinPanel, AbstractButton.class, "2")).doClick();
			}
		});
		assertTrue(display.pinPanel.isVisible());
		// The digits entered so far are held in the pin field.
		assertEquals("12", new String(display.pinPanel.pinField.getPassword()));
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractButton) find(display.pinPanel, AbstractButton.class, "OK")).doClick();
			}
		});
		// 12 is not the PIN saved in test a, so OK clears the field instead of ending the program.
		assertEquals("", new String(display.pinPanel.pinField.getPassword()));
	}

	@Test
	public void e_positionModeFullShowsLastLineInEnglish() throws Exception {
		String ini2 = new File(dir, "position.ini").getPath();
		LocalParamStore store = settings(ini2, freePort());
		store.writeString("LocalParams", "Mode", "position");
		store.writeString("LocalParams", "ModePosition", "full");
		store.writeString("LocalParams", "Language", "ENGLISH");
		store.writeString("LocalParams", "Screen", "400:300:700:20");
		// Cleared so the next send opens a socket to the new display's port.
		till = null;
		new AppConfig(ini2, false);
		// Screen 400:300:700:20 becomes a rectangle at x 700 and y 20, 400 wide and 300 high.
		assertEquals(new Rectangle(700, 20, 400, 300), AppConfig.getScreen());
		assertEquals(Language.ENGLISH, AppConfig.getLanguage());

		final PositionPanel panel = (PositionPanel) AppConfig.getDisplay().contentPanel;
		find(panel, JLabel.class, "To pay:");
		// The last line, LINE with a description and a multipack count added, is the one shown in
		// full mode.
		send("{\"status\":\"zmiana\",\"wartoscporabacie\":\"13.96\",\"linie\":[" + RETURNED + ","
				+ LINE.replace("}", ",\"opis1\":\"UHT 3,2%\",\"iloscWielopakow\":\"4\"}") + "]}");
		waitFor(() -> panel.codeLabel.getText().equals("Code: 5901234"));
		assertEquals("UHT 3,2%", panel.descriptionLabels[0].getText());
		assertEquals("Multipack count: 4", panel.packCountLabel.getText());
		// Here the quantity reads units before price, unlike "3.49 x -2 szt" in the receipt panel.
		assertEquals("2 szt x 3.49", panel.quantityLabel.getText());
		assertEquals("13.96", panel.toPayValueLabel.getText());
		// The component count pins down the layout of full position mode.
		assertEquals(12, panel.getComponentCount());
	}
}
