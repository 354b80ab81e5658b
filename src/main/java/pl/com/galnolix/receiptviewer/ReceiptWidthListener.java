package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the receipt width factor within 0 to 10; e.g. 11 becomes 10 and -1 becomes 0.
 */
class ReceiptWidthListener implements ChangeListener{

  final SettingsDialog dialog;

  ReceiptWidthListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    Integer newValue = new Integer(dialog.receiptWidthSpinner.getValue().toString());
    if( newValue < 0 ) dialog.receiptWidthSpinner.setValue(0);
    if( newValue > 10 ) dialog.receiptWidthSpinner.setValue(10);

  }
}
