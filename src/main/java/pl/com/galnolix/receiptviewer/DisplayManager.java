/*
 * Runs the full-screen customer window: a background image label, a receipt or position panel on
 * its right edge, a summary window in receipt mode, and a PIN pad. A SlideshowRunner thread cycles
 * through the current file list. showIdle, showReceipt and showBarcode swap that list, reset the
 * index and raise the skip flag so the runner leaves its wait at once. The state field records
 * which list was asked for, and the runner uses it to decide what to reload after the last image.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DisplayManager {

	JFrame frame = null;
	JLabel imageLabel = null;
	ReceiptListener contentPanel = null;
	private SummaryFrame summaryFrame = null;
	PinPadFrame pinPanel = null;
	
	/**
	 * Position in files of the image to show next; written both here and by SlideshowRunner.
	 */
	int index;
	
	File[] files = new File[0];
	
	/**
	 * Volatile and read through synchronized accessors because the slideshow thread polls it every
	 * 10 ms.
	 */
	private volatile boolean skipRequested = false;
	
	DisplayState state = DisplayState.UNKNOW;
	
	DisplayManager() {
		
		files = AppConfig.getIdleFiles();
		index = 0;
	}
	
    /**
     * Requires AppConfig.getScreen() to be non-null, since the frame takes its size and position
     * from it. The server must also exist, since the panels register as its listeners.
     */
    public void show() {
    	
    	frame = new JFrame();
    	frame.setUndecorated(true);
    	frame.addWindowListener(new WindowCloseListener(this));

		frame.setLocationRelativeTo(null);
    	frame.setVisible(true);
    	frame.setTitle("Ekran klienta v. "+AppConfig.getVersion());
    	frame.setSize(new Dimension((int)AppConfig.getScreen().getWidth(),(int)AppConfig.getScreen().getHeight()));
    	frame.setLocation((int)AppConfig.getScreen().getX(), (int)AppConfig.getScreen().getY());
    	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    	imageLabel = new JLabel();
    	
		if (AppConfig.getPin() != null && AppConfig.getPin().length() > 0)
			imageLabel.addMouseListener(new FiveClickListener(this));
    	
    	frame.setContentPane(imageLabel);
    	
    	frame.setLayout(new BorderLayout());
    	frame.setVisible(true);
    	
    	frame.setBackground(new Color(255, 255, 255));
    	
    	// Example: ScaleReceipt 5 gives 0.5, so on a 1920-pixel frame the receipt panel is 960
    	// pixels wide; values of 10 or more are clamped just below 1.
    	float alpha = ((float)AppConfig.getReceiptScale()) / 10;
    	
    	if(alpha>=1)
    		alpha = 0.99999f;
    	
    	if(AppConfig.getMode()==ViewMode.POSITION) {
    		
    		contentPanel = new PositionPanel(frame.getWidth(),frame.getHeight());
    		frame.add((JPanel)contentPanel,BorderLayout.LINE_END);
    		AppConfig.getServer().addListener(contentPanel);
    		
    	}else {
    		contentPanel = new ReceiptPanel((int)(frame.getWidth()*alpha),frame.getHeight());
    		frame.add((JPanel)contentPanel,BorderLayout.LINE_END);
    		AppConfig.getServer().addListener(contentPanel);
    		
			// The summary window is three quarters of the screen wide and half as high, offset by
			// an eighth and a quarter so that it is centred. On a 1920 by 1080 screen at (0,0) it
			// is 1440 by 540 at (240,270).
			summaryFrame = new SummaryFrame((int) (AppConfig.getScreen().getWidth() * 0.75), (int) (AppConfig.getScreen().getHeight() * 0.5));
			summaryFrame.setLocation((int) (AppConfig.getScreen().getX() + AppConfig.getScreen().getWidth() * 0.125), (int) (AppConfig.getScreen().getY() + AppConfig.getScreen().getHeight() * 0.25));
			AppConfig.getServer().addListener(summaryFrame);
    	}

		pinPanel = new PinPadFrame(AppConfig.getPin());
		pinPanel.setLocation((int) (AppConfig.getScreen().getX()+10.0),(int) (AppConfig.getScreen().getY()+10.0));
		
		refresh();

		// The slideshow thread starts last, after the label and panels it uses exist.
		new Thread(new SlideshowRunner(this)).start();
    }
    
    public void refresh() {

    	frame.validate();
    	frame.repaint();
    }

	public synchronized void showIdle() {
		
		AppConfig.reloadBackgrounds();

		// With no idle images the current list keeps running and only the state changes.
		if (AppConfig.getIdleFiles().length != 0) {

			files = AppConfig.getIdleFiles();
			index = 0;
			setSkipRequested(true);
		}

		state = DisplayState.IDLE;
	}
	
	/**
	 * Avoids restarting the receipt slideshow from its first image when several receipts arrive in
	 * a row.
	 */
	public synchronized void showReceiptIfNeeded() {
		
		if(state!=DisplayState.RECEIPT) 
			showReceipt();
	}
	
	public synchronized void showReceipt() {
		
		AppConfig.reloadBackgrounds();
		
		// When the receipt folder is empty this falls back to the idle images, and the state is
		// still set to RECEIPT afterwards.
		if(AppConfig.getReceiptFiles().length!=0) {
			
			files = AppConfig.getReceiptFiles();
			index = 0;
			setSkipRequested(true);
			
		}else showIdle();

		state = DisplayState.RECEIPT;
	}
	
	public synchronized void showBarcode(String code, boolean alt) {
		
		AppConfig.reloadBackgrounds();
		
		// Picks the barcode image whose name without its extension equals code, so "12345.png"
		// matches code "12345". Only the last extension is stripped, so "a.b.jpg" matches "a.b".
		// With no match the receipt slideshow is shown. With an empty folder the receipt slideshow
		// is shown only when alt is set; otherwise the current images keep running.
		if(AppConfig.getBarcodeFiles().length!=0) {
			
			File[] barcodeFiles = AppConfig.getBarcodeFiles();
			
			File found = null;
			
			for(File f: barcodeFiles) {
				
				// file name without extension
				String name = f.getName().replaceFirst( "[.][^.]+$", "" );

				if(name.equals(code)) {
					found = f;
					break;
				}
			}
			
			if(found!=null) {
				files = new File[1];
				files[0] = found;
				index = 0;
				setSkipRequested(true);
			}else showReceipt();
			
		}else if(alt) showReceipt();

		state = DisplayState.BARCODE;
	}
	
	final synchronized void setSkipRequested(boolean skip) {
		
		skipRequested = skip;
	}
	
	final synchronized boolean isSkipRequested() {
		
		return skipRequested;
	}
}
