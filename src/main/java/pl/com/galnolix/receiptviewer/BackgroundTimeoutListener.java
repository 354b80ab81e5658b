package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the background timeout at 1 or more; setting it fires this listener again, which then
 * finds 1 and stops.
 */
class BackgroundTimeoutListener implements ChangeListener{

  final SettingsDialog dialog;

  BackgroundTimeoutListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    Integer newValue = new Integer(dialog.backgroundTimeoutSpinner.getValue().toString());
    if( newValue < 1 ) dialog.backgroundTimeoutSpinner.setValue(1);
  }
}
