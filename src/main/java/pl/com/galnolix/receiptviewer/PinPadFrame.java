package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.LineBorder;

@SuppressWarnings("serial")
public class PinPadFrame extends JFrame {

  final String pin;

  JPasswordField pinField;
  Font smallFont = new Font("Calibri", Font.BOLD, 20);
  Font largeFont = new Font("Calibri", Font.BOLD, 25);

  PinPadFrame(String pin) {
    this.pin = pin;
    int width = 250;
    int height = 250;
    this.setUndecorated(true);
    this.setAlwaysOnTop(true);
    this.setSize(new Dimension(width, height));
    // The alpha of 0 makes the frame background fully transparent, so only the panels painted on
    // it show.
    this.setBackground(new Color(255, 255, 255, 0));

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBackground(new Color(255, 255, 255, 0));

    JPanel inputPanel = new JPanel(new BorderLayout());
    inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    pinField = new JPasswordField();
    pinField.setFont(largeFont);
    pinField.setBorder(BorderFactory.createEmptyBorder());
    inputPanel.add(pinField);
    inputPanel.setBackground(new Color(255, 255, 255));

    // Twelve cells in a 4x3 grid: the ten digits plus "C" and "OK", added row by row below.
    JPanel buttonsPanel = new JPanel(new GridLayout(4, 3));
    buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JButton button0 = new JButton("0");
    JButton button1 = new JButton("1");
    JButton button2 = new JButton("2");
    JButton button3 = new JButton("3");
    JButton button4 = new JButton("4");
    JButton button5 = new JButton("5");
    JButton button6 = new JButton("6");
    JButton button7 = new JButton("7");
    JButton button8 = new JButton("8");
    JButton button9 = new JButton("9");
    JButton buttonOK = new JButton("OK");
    JButton buttonClear = new JButton("C");

    // One listener serves every key and tells them apart by action command, which defaults to the
    // button label, so labels "OK" and "C" must not change.
    PinPadKeyListener listener = new PinPadKeyListener(this);

    button0.addActionListener(listener);
    button1.addActionListener(listener);
    button2.addActionListener(listener);
    button3.addActionListener(listener);
    button4.addActionListener(listener);
    button5.addActionListener(listener);
    button6.addActionListener(listener);
    button7.addActionListener(listener);
    button8.addActionListener(listener);
    button9.addActionListener(listener);

    buttonOK.addActionListener(listener);
    buttonClear.addActionListener(listener);

    button0.setFont(smallFont);
    button1.setFont(smallFont);
    button2.setFont(smallFont);
    button3.setFont(smallFont);
    button4.setFont(smallFont);
    button5.setFont(smallFont);
    button6.setFont(smallFont);
    button7.setFont(smallFont);
    button8.setFont(smallFont);
    button9.setFont(smallFont);
    buttonClear.setFont(largeFont);
    buttonOK.setFont(largeFont);

    button0.setBackground(new Color(255, 255, 255));
    button1.setBackground(new Color(255, 255, 255));
    button2.setBackground(new Color(255, 255, 255));
    button3.setBackground(new Color(255, 255, 255));
    button4.setBackground(new Color(255, 255, 255));
    button5.setBackground(new Color(255, 255, 255));
    button6.setBackground(new Color(255, 255, 255));
    button7.setBackground(new Color(255, 255, 255));
    button8.setBackground(new Color(255, 255, 255));
    button9.setBackground(new Color(255, 255, 255));
    buttonClear.setBackground(Color.RED);
    buttonClear.setForeground(Color.WHITE);
    buttonClear.setBorder(new LineBorder(Color.GRAY));
    // Content-area filling is turned off and opacity on, so the plain background colour is painted
    // instead of the look-and-feel button face.
    buttonClear.setContentAreaFilled(false);
    buttonClear.setOpaque(true);
    buttonOK.setBackground(Color.GREEN);
    buttonOK.setForeground(Color.WHITE);
    buttonOK.setBorder(new LineBorder(Color.GRAY));
    buttonOK.setContentAreaFilled(false);
    buttonOK.setOpaque(true);


    // Added in the phone-keypad order 7-8-9, 4-5-6, 1-2-3, then 0, C, OK, filling the grid left to
    // right.
    buttonsPanel.add(button7);
    buttonsPanel.add(button8);
    buttonsPanel.add(button9);
    buttonsPanel.add(button4);
    buttonsPanel.add(button5);
    buttonsPanel.add(button6);
    buttonsPanel.add(button1);
    buttonsPanel.add(button2);
    buttonsPanel.add(button3);
    buttonsPanel.add(button0);

    buttonsPanel.add(buttonClear);
    buttonsPanel.add(buttonOK);

    mainPanel.add(inputPanel, BorderLayout.PAGE_START);
    mainPanel.add(buttonsPanel, BorderLayout.CENTER);

    this.add(mainPanel);

    // The frame starts hidden; it is shown by calling setVisible from elsewhere.
    this.setVisible(false);
  }

  @Override
  public void setVisible(boolean flag) {

    super.setVisible(flag);

    pinField.setText("");
  }
}
