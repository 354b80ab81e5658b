package pl.com.galnolix.receiptviewer;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Button that always reports a zero preferred size, so layouts that honour preferred sizes give it
 * no room.
 */
class ZeroSizeButton extends JButton {

  final ControlPanel owner;

  ZeroSizeButton(ControlPanel cp) {
    this.owner = cp;
  }

  @Override
  public Dimension getPreferredSize() {

    return new Dimension(0, 0);
  }
}
