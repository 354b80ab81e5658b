package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the summary timeout at 1 or more; e.g. spinning down from 1 to 0 snaps back to 1.
 */
class SummaryTimeoutListener implements ChangeListener{

  final SettingsDialog dialog;

  SummaryTimeoutListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    Integer newValue = new Integer(dialog.summaryTimeoutSpinner.getValue().toString());
    if (newValue < 1) dialog.summaryTimeoutSpinner.setValue(1);

  }
}
