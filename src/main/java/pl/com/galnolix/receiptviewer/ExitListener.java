package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button: ends the process without saving anything.
 */
class ExitListener implements ActionListener{

  final SettingsDialog dialog;

  ExitListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    System.exit(0);
  }
}
