package pl.com.galnolix.receiptviewer;

import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the display on the chosen screen configuration with recording off, after saving settings.
 */
class RunWithoutRecordingListener implements ActionListener{

  final GraphicsConfiguration g;
  final SettingsDialog dialog;

  RunWithoutRecordingListener(SettingsDialog dialog, GraphicsConfiguration g) {
    this.dialog = dialog;
    this.g = g;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.saveSettings();

    // The screen bounds are passed before the settings window is hidden and the display shown.
    AppConfig.setScreen(g.getBounds(), false);
    dialog.frame.setVisible(false);
    AppConfig.showDisplay();
  }
}
