package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles all keypad buttons: digits append, "C" clears, "OK" checks the PIN.
 */
class PinPadKeyListener implements ActionListener {

  final PinPadFrame pad;

  PinPadKeyListener(PinPadFrame pad) {
    this.pad = pad;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    String cmd = e.getActionCommand();

    if (cmd.equals("OK")) {
      // Input is trimmed before comparing; with an empty configured PIN an empty entry also
      // matches and exits.
      if ((new String(pad.pinField.getPassword())).trim().equals(pad.pin)) {
        System.exit(0);
      } else {
        pad.pinField.setText("");
      }
    } else if (cmd.equals("C")) {
      pad.pinField.setText("");
    } else {
      // Digit labels are appended as-is, so the label text becomes the entered digit.
      pad.pinField.setText(new String(pad.pinField.getPassword()) + cmd);
    }
  }
}
