package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button: stores the settings, then ends the process.
 */
class SaveAndExitListener implements ActionListener{

  final SettingsDialog dialog;

  SaveAndExitListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.saveSettings();

    // Runs even when saving failed, since saveSettings only prints store errors.
    System.exit(0);
  }
}
