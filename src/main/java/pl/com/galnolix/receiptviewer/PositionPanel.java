/*
 * Shows the receipt's last line and the amount to pay in a single-column grid. The constructor
 * builds the grid once according to AppConfig.getModePosition. showReceipt is called from
 * ControlPanel on the event dispatch thread for each receipt and only changes label texts.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The last line of the receipt in large letters with the amount to pay; ModePosition FULL adds the
 * code, the pack count and the descriptions.
 */
@SuppressWarnings("serial")
public class PositionPanel extends ControlPanel {
	
	/**
	 * 60 points at scale 1.0, so a scale of 1.5 gives 90.
	 */
	Font largeFont= new Font("Calibri",Font.BOLD,(int)(60*AppConfig.getFontScale()));
	
	JLabel nameLabel;
	JLabel quantityLabel;
	JLabel valueLabel;
	JLabel toPayValueLabel;
	JLabel codeLabel;
	JLabel packCountLabel;
	/**
	 * One slot for each of the item's five descriptions.
	 */
	JLabel[] descriptionLabels = new JLabel[5];
	
	PositionPanel(int width, int height) {
		
		super(width, height);
		boolean full = AppConfig.getModePosition()==PositionMode.FULL;
		// The row count must match the labels added below: 5 in BASIC, and 5 plus code, pack count
		// and five descriptions, 12, in FULL.
		setLayout(new GridLayout(full?12:5,1));
		// The empty border is a twentieth of the size on each side, so 800x600 gives 30 px top and
		// bottom and 40 px left and right.
		setBorder(BorderFactory.createEmptyBorder(height/20,width/20,height/20,width/20));
		
		nameLabel = newLabel("", largeFont, JLabel.CENTER);
		quantityLabel = newLabel("", boldFont, JLabel.CENTER);
		valueLabel = newLabel("", largeFont, JLabel.CENTER);
		toPayValueLabel = newLabel("", largeFont, JLabel.CENTER);
		toPayValueLabel.setForeground(new java.awt.Color(220, 40, 40));
		// The code, pack count and description labels exist in both modes, and showReceipt fills
		// them, but only FULL adds them to the panel.
		codeLabel = newLabel("", smallFont, JLabel.CENTER);
		packCountLabel = newLabel("", smallFont, JLabel.CENTER);
		for(int i=0;i<descriptionLabels.length;i++)
			descriptionLabels[i] = newLabel("", smallFont, JLabel.CENTER);
		
		if(full)
			add(codeLabel);
		add(nameLabel);
		add(quantityLabel);
		add(valueLabel);
		if(full) {
			add(packCountLabel);
			for(JLabel label: descriptionLabels)
				add(label);
		}
		// The caption is not kept in a field, because its text is set only once.
		add(newLabel(translator.translate("TReceiptViewerUIReceipt.DO_ZAPLATY"), boldFont, JLabel.CENTER));
		add(toPayValueLabel);
	}
	
	@Override
	void showReceipt(Receipt receipt) {
		
		// The amount is updated before the line check, so it still changes on a receipt with no
		// lines.
		toPayValueLabel.setText(receipt.getToPay().format("0.00"));
		
		if(receipt.getLines().size()==0) {
			// With no lines, every item label is cleared so the previous item does not stay on
			// screen.
			for(JLabel label: new JLabel[] {nameLabel, quantityLabel, valueLabel, codeLabel, packCountLabel})
				label.setText("");
			for(JLabel label: descriptionLabels)
				label.setText("");
			return;
		}
		
		// Only the last line of the receipt is shown.
		ReceiptItem item = (ReceiptItem)receipt.getLines().get(receipt.getLines().size()-1);
		
		nameLabel.setText(item.getName());
		quantityLabel.setText(item.getQuantity().format("0.###")+" "+item.getUnitName()+" x "+item.getPrice().format("0.00"));
		valueLabel.setText(item.getValue().format("0.00"));
		codeLabel.setText(translator.translate("TReceiptViewerUIPosition.KOD")+" "+item.getCode());
		packCountLabel.setText(translator.translate("TReceiptViewerUIPosition.WIELOPAKI")+" "+item.getPackCount());
		
		String[] descriptions = {item.getDescription1(), item.getDescription2(), item.getDescription3(), item.getDescription4(), item.getDescription5()};
		// All five description labels are set each time, which overwrites texts left from the
		// previous item.
		for(int i=0;i<descriptions.length;i++)
			descriptionLabels[i].setText(descriptions[i]);
	}
}
