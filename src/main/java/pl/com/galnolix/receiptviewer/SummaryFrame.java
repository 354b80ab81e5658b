/*
 * Shows an undecorated, always-on-top window over the customer display with the receipt's
 * discount, amount to pay and change. It starts hidden. onReceipt is called on the server thread
 * and only queues a SummaryUpdater on the event thread, which fills the labels and shows or hides
 * the window. SummaryUpdater and SummaryHider share the hider field and compare it to tell whether
 * a pending hide still applies.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.NumberValue;
import unnamed.NumberValues;

public class SummaryFrame extends JFrame implements ReceiptListener {
	
	JLabel discountValueLabel;
	JLabel toPayValueLabel;
	JLabel changeValueLabel;
	
	private JLabel changeLabel;
	
	/**
	 * Amount to pay of the previous receipt; SummaryUpdater compares against it to decide whether
	 * a "zmiana" receipt shows the window.
	 */
	NumberValue lastToPay = NumberValues.ZERO;
	
	/** The hider of the last end of a receipt; showing the summary again clears it. */
	SummaryHider hider = null;
	
	/**
	 * Font sizes follow ScaleFontSummary, truncated by the int cast: a scale of 1.5 gives 30 and
	 * 45 points.
	 */
	Font smallFont= new Font("Calibri",Font.PLAIN,(int)(20*AppConfig.getSummaryFontScale()));
	Font boldFont= new Font("Calibri",Font.BOLD,(int)(30*AppConfig.getSummaryFontScale()));
	
	SummaryFrame(int width, int height) {

		setUndecorated(true);
		setAlwaysOnTop(true);
		setSize(new Dimension(width,height));
	
		// Fully transparent colours let the display behind show through around the panels.
		setBackground(new Color(255, 255, 255,0));
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(new Color(255, 255, 255,0));
		
		JPanel titlePanel = new JPanel(new BorderLayout());	
		// Margins are a twentieth of the window size, so a 1440 by 540 window gets 27 pixels at
		// top and bottom and 72 at the sides.
		titlePanel.setBorder(BorderFactory.createEmptyBorder(height/20,width/20,height/20,width/20));
		
		JLabel titleLabel = new JLabel(Translator.forLanguage(AppConfig.getLanguage()).translate("TReceiptViewerUISummary.Podsumowanie"),JLabel.CENTER);
		titleLabel.setFont(boldFont);
		titlePanel.add(titleLabel);
		titlePanel.setBackground(new Color(255, 255, 255));
		
		JPanel summaryPanel;
		
		// The grid has one row per shown label pair, so it has three rows only when ShowDiscount
		// is Y and the discount pair is added.
		if(AppConfig.isShowDiscount())
			summaryPanel = new JPanel(new GridLayout(3,2));
		else 
			summaryPanel = new JPanel(new GridLayout(2,2));
		
		summaryPanel.setBorder(BorderFactory.createEmptyBorder(height/20,width/10,height/20,width/10));
		// Alpha is 30 times ScaleTransparency capped at 255: 8 gives 240, and 9 or more gives 255.
		summaryPanel.setBackground(new Color(255, 255, 255,(30*AppConfig.getTransparency())>255?255:30*AppConfig.getTransparency()));
		
		JLabel discountLabel = new JLabel(Translator.forLanguage(AppConfig.getLanguage()).translate("TReceiptViewerUISummary.RABAT"),JLabel.RIGHT);
		discountLabel.setFont(smallFont);
		
		discountValueLabel = new JLabel("0.00",JLabel.RIGHT);
		discountValueLabel.setFont(boldFont);
		
		if(AppConfig.isShowDiscount()) {
			summaryPanel.add(discountLabel);
			summaryPanel.add(discountValueLabel);
		}
		
		JLabel toPayLabel = new JLabel(Translator.forLanguage(AppConfig.getLanguage()).translate("TReceiptViewerUISummary.DO_ZAPLATY"),JLabel.RIGHT);
		toPayLabel.setFont(smallFont);
		
		toPayValueLabel = new JLabel("0.00",JLabel.RIGHT);
		toPayValueLabel.setFont(boldFont);
		toPayValueLabel.setForeground(new Color(220, 40, 40));
		
		summaryPanel.add(toPayLabel);
		summaryPanel.add(toPayValueLabel);
		
		changeLabel = new JLabel(Translator.forLanguage(AppConfig.getLanguage()).translate("TReceiptViewerUISummary.RESZTA"),JLabel.RIGHT);
		changeLabel.setFont(smallFont);
		
		changeValueLabel = new JLabel("0.00",JLabel.RIGHT);
		changeValueLabel.setFont(boldFont);
		changeValueLabel.setForeground(new Color(40, 160, 100));
		
		summaryPanel.add(changeLabel);
		summaryPanel.add(changeValueLabel);
		
		panel.add(titlePanel,BorderLayout.PAGE_START);
		panel.add(summaryPanel,BorderLayout.CENTER);
		
		add(panel);
		
		setVisible(false);
	}


	/**
	 * Receipts arrive on the server thread, so the update is queued on the event thread instead of
	 * touching Swing components here.
	 */
	@Override
	public void onReceipt(Receipt receipt) {
		
		EventQueue.invokeLater(new SummaryUpdater(this, receipt));
	}
	
}
