package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the receipt and position panels: switches the background set for each receipt and lets
 * the subclass draw it on the event dispatch thread.
 */
@SuppressWarnings("serial")
public abstract class ControlPanel extends JPanel implements ReceiptListener {
	
	/**
	 * The language is fixed when the panel is created.
	 */
	final Translator translator = Translator.forLanguage(AppConfig.getLanguage());
	
	/**
	 * Fonts scale with ScaleFont; with the default scale of 1.0 they are 20 and 30 points.
	 */
	Font smallFont= new Font("Calibri",Font.PLAIN,(int)(20*AppConfig.getFontScale()));
	/**
	 * The cast truncates: a scale of 1.25 gives 37 points, not 37.5.
	 */
	Font boldFont= new Font("Calibri",Font.BOLD,(int)(30*AppConfig.getFontScale()));
	
	ControlPanel(int width, int height) {
		
		setPreferredSize(new Dimension(width,height));
		// The background is painted by paintComponent, so the slideshow shows through it.
		setOpaque(false);
		// Alpha is 30 per transparency step, capped at 255, as in the summary.
		setBackground(new Color(255, 255, 255,(30*AppConfig.getTransparency())>255?255:30*AppConfig.getTransparency()));
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		
		// With setOpaque(false) Swing does not paint the background, so it is filled here with its
		// alpha.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		// Called after the fill, so children paint over the background.
		super.paintComponent(g);
	}
	
	@Override
	public void onReceipt(final Receipt receipt) {
		
		// The listener may be called from any thread, so all Swing changes are queued to the event
		// dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The background changes before the text is redrawn.
				switchBackground(receipt);
				showReceipt(receipt);
				
				revalidate();
				repaint();
				AppConfig.getDisplay().refresh();
			}
		});
	}
	
	/**
	 * "inicjacja" shows the receipt pictures, "zakonczenie" the idle ones, any other receipt with
	 * lines the barcode picture named by the code of its last line.
	 */
	private void switchBackground(Receipt receipt) {
		
		// Status strings are compared exactly, case included.
		if(receipt.getStatus().equals("inicjacja"))
			AppConfig.getDisplay().showReceiptIfNeeded();
		else if(receipt.getStatus().equals("zakonczenie"))
			AppConfig.getDisplay().showIdle();
		else if(receipt.getLines().size()>0)
			AppConfig.getDisplay().showBarcode(((ReceiptItem)receipt.getLines().get(receipt.getLines().size()-1)).getCode(), false);
	}
	
	/**
	 * Draws the receipt; runs on the event dispatch thread.
	 */
	abstract void showReceipt(Receipt receipt);
	
	JLabel newLabel(String text, Font font, int alignment) {
		
		JLabel label = new JLabel(text, alignment);
		label.setFont(font);
		return label;
	}
}
