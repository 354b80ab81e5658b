package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user pick the receipt-mode background folder into receiptDirField.
 */
class BrowseReceiptListener implements ActionListener{

  final SettingsDialog dialog;

  BrowseReceiptListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.browseDirectory(dialog.receiptDirField);
  }
}
