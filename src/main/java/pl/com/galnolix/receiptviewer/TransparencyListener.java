package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the transparency factor within 0 to 10; out-of-range values are reset to the nearer bound.
 */
class TransparencyListener implements ChangeListener {

  final SettingsDialog dialog;

  TransparencyListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    Integer newValue = new Integer(dialog.transparencySpinner.getValue().toString());
    if (newValue < 0) dialog.transparencySpinner.setValue(0);
    if (newValue > 10) dialog.transparencySpinner.setValue(10);
  }
}
