/*
 * Loads the viewer's settings from a parameter store into static fields, starts the receipt server
 * and then opens either the customer display or a settings dialog. The constructor fixes that
 * order. Settings come first because the server needs the port. The server comes next because
 * DisplayManager.show registers its panels on AppConfig.getServer(). Other classes read the
 * settings through the static getters, so this class is shared global state; after loading, only
 * reloadBackgrounds, setScreen and showDisplay change any of it.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.UIManager;

import unnamed.LocalParamStore;
import unnamed.LocalParamStores;
import unnamed.ParamSaveException;
import unnamed.Utils;
import unnamed.VersionInfo;
import unnamed.VersionInfos;

public class AppConfig {
	
	private static VersionInfo versionInfo = VersionInfos.of((byte) 7,(byte) 7,(byte) 63,(short) 128);
	
	private static ReceiptServer server;
	private static LocalParamStore configFile;
	private static DisplayManager display;
	
	private static String backgroundDirIdle;
	private static String backgroundDirReceipt;
	private static String backgroundDirBarcode;
	
	/**
	 * Empty arrays rather than null, so callers can test the length even before loadConfig has
	 * listed the folders.
	 */
	private static File[] idleFiles = new File[0];
	private static File[] receiptFiles = new File[0];
	private static File[] barcodeFiles = new File[0];
	
	private static int backgroundTimeout;
	private static int summaryTimeout;
	private static int port;
	
	private static String screen;
	
	/**
	 * Stays 1.0 when the ScaleFont text cannot be parsed as a float.
	 */
	private static Float fontScale = 1.0f;
	private static Float summaryFontScale = 1.0f;
	private static int transparency;
	private static int receiptScale;
	
	private static Language language;
	private static ViewMode mode;
	private static PositionMode modePosition;
	
	private static boolean showDiscount;
	
	private static String pin;
	
	/**
	 * Stays null until a well-formed Screen value is read or setScreen is called; while it is
	 * null, initUi opens the settings dialog instead of the display.
	 */
	private static Rectangle screenRect = null;
	
	/**
	 * noConfig forces the settings dialog even when a screen is configured.
	 */
	AppConfig(String configFileName, boolean noConfig) {
		
		loadConfig(configFileName);
		startServer();
		initUi(noConfig);
	}
	
	/**
	 * Does nothing before the server has been created.
	 */
	public static void stopServer() {
		
		if(server!=null)
			server.stop();
	}
	
	private void loadConfig(String configFileName) {

		System.out.println("Inicjalizacja konfiguracji");
		configFile = LocalParamStores.open(configFileName);

		String section = "LocalParams";

		port = configFile.readInt(section, "Port", 1002);

		// The default folders are built under the working directory with backslash separators.
		backgroundDirIdle = configFile.readString(section, "BackgroundDirIdle", System.getProperty("user.dir")+"\\displaysystem\\background\\");
		backgroundDirReceipt = configFile.readString(section, "BackgroundDirReceipt", System.getProperty("user.dir")+"\\displaysystem\\receipt\\");
		backgroundDirBarcode = configFile.readString(section, "BackgroundDirBarcode", System.getProperty("user.dir")+"\\displaysystem\\barcode\\");
		
		idleFiles = MediaUtil.listFiles(backgroundDirIdle);
		receiptFiles = MediaUtil.listFiles(backgroundDirReceipt);
		barcodeFiles = MediaUtil.listFiles(backgroundDirBarcode);

		backgroundTimeout = configFile.readInt(section, "BackgroundTimeout", 10);
		summaryTimeout = configFile.readInt(section, "SummaryTimeout", 10);
		screen = configFile.readString(section, "Screen", "");
		// ScaleTransparency is multiplied by 30 in SummaryFrame, so the default 8 gives alpha 240.
		// ScaleReceipt is divided by 10 in DisplayManager, so the default 5 gives the receipt
		// panel half the frame width.
		transparency = configFile.readInt(section, "ScaleTransparency", 8);
		receiptScale = configFile.readInt(section, "ScaleReceipt", 5);

		String tmpFontScale = configFile.readString(section, "ScaleFont", "1.00");
		// The summary scale is read with the ScaleFont text as its fallback, so it follows
		// ScaleFont unless ScaleFontSummary is set.
		String tmpSummaryFontScale = configFile.readString(section, "ScaleFontSummary", tmpFontScale);

		// Language is compared case-sensitively, so only exactly POLISH selects Polish and any
		// other text selects English. Mode and ModePosition are upper-cased first, so "receipt"
		// and "basic" also match, and any other value gives POSITION or FULL.
		language = configFile.readString(section, "Language","POLISH").equals("POLISH")?Language.POLISH:Language.ENGLISH;
		mode = configFile.readString(section, "Mode","RECEIPT").toUpperCase().equals("RECEIPT")?ViewMode.RECEIPT:ViewMode.POSITION;
		modePosition = configFile.readString(section, "ModePosition", "BASIC").toUpperCase().equals("BASIC")?PositionMode.BASIC:PositionMode.FULL;
		// Only an exact "Y" turns the discount row on.
		showDiscount = configFile.readString(section, "ShowDiscount","Y").equals("Y");

		// With an empty PIN the PIN pad cannot be opened, because DisplayManager adds the
		// five-click listener only for a non-empty PIN.
		pin = configFile.readString(section, "PIN","");

		try {
			fontScale = Float.parseFloat(tmpFontScale);
		} catch(Exception exc) { }

		try {
			summaryFontScale = Float.parseFloat(tmpSummaryFontScale);
		} catch(Exception exc) { }


		// Screen is stored as "width:height:x:y"
		if(screen.length()>0) {
			try {
				// Example: "1920:1080:0:0" gives a 1920 by 1080 rectangle at (0,0). Fewer than
				// four parts or non-numeric parts throw; the exception is swallowed and screenRect
				// stays null.
				String[] ss = Utils.split(screen,":");

				int width = Integer.parseInt(ss[0]);
				int height = Integer.parseInt(ss[1]);
				int x = Integer.parseInt(ss[2]);
				int y = Integer.parseInt(ss[3]);

				screenRect = new Rectangle(new Point(x,y), new Dimension(width,height));

			}catch(Exception exc) {}
		}
	}

	private void startServer() {
		
		System.out.println("Inicjalizacja servera");
		server = new ReceiptServer(port);
		server.start();
	}
	
	private void initUi(boolean noConfig) {

		System.out.println("Inicjalizacja interfejsu u\u017cytkownika");
		try {

			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			// The display takes its size and position from the screen rectangle, so without one,
			// or when noConfig is set, the settings dialog opens instead.
			if(screenRect!=null && !noConfig) 
				showDisplay();
			else {

				new SettingsDialog(configFile).show();
			}
		}catch(Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public static void showDisplay() {

		display = new DisplayManager();
		display.show();
	}
	
	public static ReceiptServer getServer() {
		return server;
	}
	
	public static DisplayManager getDisplay() {
		return display;
	}
	
	/**
	 * Lists the three folders again so that files added or removed while running are picked up;
	 * DisplayManager calls this before each switch of slideshow.
	 */
	public static void reloadBackgrounds() {
		
		idleFiles = MediaUtil.listFiles(backgroundDirIdle);
		receiptFiles = MediaUtil.listFiles(backgroundDirReceipt);
		barcodeFiles = MediaUtil.listFiles(backgroundDirBarcode);
	}
	
	public static File[] getIdleFiles() {
		return idleFiles;
	}
	
	public static File[] getReceiptFiles() {
		return receiptFiles;
	}
	
	public static File[] getBarcodeFiles() {
		return barcodeFiles;
	}
	
	public static int getBackgroundTimeout() {
		return backgroundTimeout;
	}
	
	public static int getSummaryTimeout() {
		return summaryTimeout;
	}
	
	public static Float getFontScale() {
		return fontScale;
	}
	
	public static Float getSummaryFontScale() {
		return summaryFontScale;
	}
	
	public static int getTransparency() {
		return transparency;
	}
	
	public static int getReceiptScale() {
		return receiptScale;
	}
	
	public static Language getLanguage() {
		return language;
	}
	
	public static ViewMode getMode() {
		return mode;
	}
	
	public static PositionMode getModePosition() {
		return modePosition;
	}
	
	public static boolean isShowDiscount() {
		return showDiscount;
	}
	
	public static String getPin() {
		return pin;
	}
	
	/**
	 * Always replaces the in-memory rectangle. With store set it also writes it back as
	 * "width:height:x:y", so a 1024 by 768 rectangle at (0,0) becomes "1024:768:0:0". A failed
	 * write is ignored, and the change then lasts only until restart.
	 */
	public static void setScreen(Rectangle r, boolean store) {
		
		screenRect = r;
		
		if(store) {
			screen = "";
			screen += (int)r.getWidth();
			screen += ":";
			screen += (int)r.getHeight();
			screen += ":";
			screen += (int)r.getX();
			screen += ":";
			screen += (int)r.getY();

			try {
				 configFile.writeString("LocalParams", "Screen", screen);
			}catch(ParamSaveException exc) {}
			
		}
	}
	
	public static Rectangle getScreen() {
		
		return screenRect;
	}

	public static String getVersion() {
		return versionInfo.getText();
	}
}
