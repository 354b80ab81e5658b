package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user pick the idle-mode background folder into idleDirField.
 */
class BrowseIdleListener implements ActionListener{

  final SettingsDialog dialog;

  BrowseIdleListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.browseDirectory(dialog.idleDirField);
  }
}
