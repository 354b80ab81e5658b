package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * The receipt: one row per line, the discount and the amount to pay.
 */
@SuppressWarnings("serial")
public class ReceiptPanel extends ControlPanel {
	
	JPanel linesPanel;
	JScrollPane scrollPane;
	JLabel discountValueLabel;
	JLabel toPayValueLabel;
	
	ReceiptPanel(int width, int height) {
		
		super(width, height);
		setLayout(new BorderLayout());
		// Margins are one fortieth of each side, e.g. 800 by 600 gives 20 pixels left and right
		// and 15 top and bottom.
		setBorder(BorderFactory.createEmptyBorder(height/40,width/40,height/40,width/40));
		
		linesPanel = new JPanel();
		linesPanel.setLayout(new BoxLayout(linesPanel, BoxLayout.PAGE_AXIS));
		linesPanel.setOpaque(false);
		
		// The panel holding the lines keeps its own width, so long names do not widen the receipt.
		JPanel linesHolder = new JPanel(new BorderLayout());
		linesHolder.setOpaque(false);
		// PAGE_START keeps the rows at the top at their preferred heights instead of stretching
		// them over the whole view.
		linesHolder.add(linesPanel, BorderLayout.PAGE_START);
		
		// With no horizontal bar, a row wider than the view is clipped, not scrolled.
		scrollPane = new JScrollPane(linesHolder, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Both the scroll pane and its viewport must be non-opaque for the panel's background to
		// show behind the rows.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// The scroll bar has no arrow buttons, only the track and the thumb.
		scrollPane.getVerticalScrollBar().setUI(new BasicScrollBarUI() {
			@Override
			protected JButton createDecreaseButton(int orientation) {
				// Each side gets its own button; one component cannot be added to the scroll bar
				// twice.
				return new ZeroSizeButton(ReceiptPanel.this);
			}
			@Override
			protected JButton createIncreaseButton(int orientation) {
				return new ZeroSizeButton(ReceiptPanel.this);
			}
		});
		
		// One grid row for the amount to pay, two when the discount row is shown; each row is a
		// label and a value.
		JPanel summaryPanel = new JPanel(new GridLayout(AppConfig.isShowDiscount()?2:1,2));
		summaryPanel.setOpaque(false);
		summaryPanel.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, java.awt.Color.GRAY));
		
		// Created even when hidden, so showReceipt can always set its text.
		discountValueLabel = newLabel("0.00", boldFont, JLabel.RIGHT);
		if(AppConfig.isShowDiscount()) {
			summaryPanel.add(newLabel(translator.translate("TReceiptViewerUIReceipt.RABAT"), smallFont, JLabel.LEFT));
			summaryPanel.add(discountValueLabel);
		}
		
		toPayValueLabel = newLabel("0.00", boldFont, JLabel.RIGHT);
		toPayValueLabel.setForeground(new java.awt.Color(220, 40, 40));
		summaryPanel.add(newLabel(translator.translate("TReceiptViewerUIReceipt.DO_ZAPLATY"), smallFont, JLabel.LEFT));
		summaryPanel.add(toPayValueLabel);
		
		add(scrollPane, BorderLayout.CENTER);
		add(summaryPanel, BorderLayout.PAGE_END);
	}
	
	/**
	 * Rebuilds the rows: name, then price x quantity and unit on the left and the value on the right.
	 */
	@Override
	void showReceipt(Receipt receipt) {
		
		linesPanel.removeAll();
		
		// The lines are untyped; every element must be a ReceiptItem or the cast throws.
		for(Object o: receipt.getLines()) {
			ReceiptItem item = (ReceiptItem)o;
			
			JPanel row = new JPanel(new BorderLayout());
			row.setOpaque(false);
			row.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			row.add(newLabel(item.getName(), smallFont, JLabel.LEFT), BorderLayout.PAGE_START);
			// Quantity shows at most three decimals without trailing zeros, while price and value
			// always show two.
			row.add(newLabel(item.getPrice().format("0.00")+" x "+item.getQuantity().format("0.###")+" "+item.getUnitName(), smallFont, JLabel.LEFT), BorderLayout.LINE_START);
			row.add(newLabel(item.getValue().format("0.00"), boldFont, JLabel.RIGHT), BorderLayout.LINE_END);
			linesPanel.add(row);
		}
		
		discountValueLabel.setText(receipt.getDiscount().format("0.00"));
		toPayValueLabel.setText(receipt.getToPay().format("0.00"));
		
		// keeps the last line in view
		scrollPane.validate();
		JScrollBar bar = scrollPane.getVerticalScrollBar();
		bar.setValue(bar.getMaximum());
	}
}
