package pl.com.galnolix.receiptviewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Drops every typed character except digits, backspace and delete, so the PIN field takes only
 * digits from typing.
 */
class DigitsOnlyKeyListener extends KeyAdapter {

  final SettingsDialog dialog;

  DigitsOnlyKeyListener(SettingsDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void keyTyped(KeyEvent e) {
    char c = e.getKeyChar();
    // Pasted text does not pass through keyTyped, so it is not filtered here.
    if (!((c >= '0') && (c <= '9') ||
      (c == KeyEvent.VK_BACK_SPACE) ||
      (c == KeyEvent.VK_DELETE))) {
      e.consume();
    }
  }
}
