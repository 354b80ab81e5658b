package pl.com.galnolix.receiptviewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Shows a fixed help text in a plain message box on any click of the hint label.
 */
class HelpClickListener extends MouseAdapter{

  final SettingsDialog owner;
  final String helpText;
  final String helpTitle;

  HelpClickListener(SettingsDialog owner, String text, String title) {
    super();
    this.owner = owner;
    this.helpText = text;
    this.helpTitle = title;
  }

  @Override
  public void mouseClicked(MouseEvent e){
    // A null parent centres the message box on the screen, not on the settings window.
    JOptionPane.showMessageDialog(null, helpText, helpTitle, JOptionPane.PLAIN_MESSAGE);
  }
}
