package pl.com.galnolix.receiptviewer;

import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the display on the chosen screen configuration with recording on, after saving settings.
 */
class RunWithRecordingListener implements ActionListener{

  final GraphicsConfiguration g;
  final SettingsDialog dialog;

  RunWithRecordingListener(SettingsDialog dialog, GraphicsConfiguration g) {
    this.dialog = dialog;
    this.g = g;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.saveSettings();

    // The true flag is the only difference from RunWithoutRecordingListener.
    AppConfig.setScreen(g.getBounds(), true);
    dialog.frame.setVisible(false);
    AppConfig.showDisplay();
  }
}
