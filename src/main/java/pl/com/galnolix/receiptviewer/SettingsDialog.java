package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import unnamed.FileChooserFactory;

/**
 * Configuration window that reads and writes the "LocalParams" section and lets the user start the
 * display on a chosen screen.
 */
public class SettingsDialog {

  JFrame frame;
  private JPanel screensPane;
  private JButton saveButton;
  private JButton cancelButton;
  private JTextField portField;
  private JButton idleBrowseButton;
  private JButton receiptBrowseButton;
  JTextField idleDirField;
  JTextField receiptDirField;
  JSpinner backgroundTimeoutSpinner;
  JSpinner summaryTimeoutSpinner;
  JSpinner transparencySpinner;
  JSpinner receiptWidthSpinner;
  private JTextField scaleFontField;
  private JTextField scaleFontSummaryField;
  private JComboBox languageCombo;
  private JComboBox discountCombo;
  private JTextField pinField;
  private String[] languageLabels = {"polski", "angielski"};
  private String[] languageCodes = {"POLISH", "ENGLISH"};
  private String[] yesnoLabels = {"tak", "nie"};
  private String[] yesnoCodes = {"Y", "N"};

  unnamed.LocalParamStore settings;

  SettingsDialog(unnamed.LocalParamStore settings) {
    this.settings = settings;
  }

  public void show() {
    frame = new JFrame();
    frame.setTitle("Ekran klienta v. " + AppConfig.getVersion());
    frame.setResizable(false);
    frame.setSize(600, 385);
    frame.setLocation(200, 200);
    // Closing the window ends the whole application, as does Cancel.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    String sectionName = "LocalParams";
    // Each value falls back to the given default when the key is absent from the store.
    int port = settings.readInt(sectionName, "Port", 1002);
    String idleDir = settings.readString(sectionName, "BackgroundDirIdle", "C:\\BackgroundIdle");
    String receiptDir = settings.readString(sectionName, "BackgroundDirReceipt", "C:\\BackgroundReceipt");
    int backgroundTimeout = settings.readInt(sectionName, "BackgroundTimeout", 10);
    int summaryTimeout = settings.readInt(sectionName, "SummaryTimeout", 10);
    int transparency = settings.readInt(sectionName, "ScaleTransparency", 8);
    int receiptWidth = settings.readInt(sectionName, "ScaleReceipt", 5);
    String scaleFont = settings.readString(sectionName, "ScaleFont", "1.00");
    // The summary font scale defaults to the main font scale when it has not been stored yet.
    String scaleFontSummary = settings.readString(sectionName, "ScaleFontSummary", scaleFont);
    String language = settings.readString(sectionName, "Language", "POLISH");
    String showDiscount = settings.readString(sectionName, "ShowDiscount", "Y");
    String pin = settings.readString(sectionName, "PIN", "");

    TitledBorder tb1 = BorderFactory.createTitledBorder("Ustawienia");
    TitledBorder tb2 = BorderFactory.createTitledBorder("Wybór ekranu");

    JPanel mainPane = new JPanel(new BorderLayout());
    mainPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    portField = new JTextField(Integer.toString(port));
    portField.setHorizontalAlignment(JTextField.RIGHT);

    saveButton = new JButton("Zapisz");
    saveButton.addActionListener(new SaveAndExitListener(this));

    cancelButton = new JButton("Anuluj");
    cancelButton.addActionListener(new ExitListener(this));

    idleBrowseButton = new JButton("...");
    idleBrowseButton.addActionListener(new BrowseIdleListener(this));

    receiptBrowseButton = new JButton("...");
    receiptBrowseButton.addActionListener(new BrowseReceiptListener(this));

    idleDirField = new JTextField(idleDir);
    receiptDirField = new JTextField(receiptDir);

    backgroundTimeoutSpinner = new JSpinner();
    // Each listener is registered before the initial setValue so the stored value is clamped at
    // once, e.g. a stored transparency of 15 shows as 10.
    backgroundTimeoutSpinner.addChangeListener(new BackgroundTimeoutListener(this));
    backgroundTimeoutSpinner.setValue(backgroundTimeout);

    summaryTimeoutSpinner = new JSpinner();
    summaryTimeoutSpinner.addChangeListener(new SummaryTimeoutListener(this));
    summaryTimeoutSpinner.setValue(summaryTimeout);

    transparencySpinner = new JSpinner();
    transparencySpinner.addChangeListener(new TransparencyListener(this));
    transparencySpinner.setValue(transparency);

    receiptWidthSpinner = new JSpinner();
    receiptWidthSpinner.addChangeListener(new ReceiptWidthListener(this));
    receiptWidthSpinner.setValue(receiptWidth);

    scaleFontField = new JTextField(scaleFont);
    scaleFontField.setHorizontalAlignment(JTextField.RIGHT);

    scaleFontSummaryField = new JTextField(scaleFontSummary);
    scaleFontSummaryField.setHorizontalAlignment(JTextField.RIGHT);

    pinField = new JTextField(pin);
    pinField.setHorizontalAlignment(JTextField.RIGHT);
    pinField.addKeyListener(new DigitsOnlyKeyListener(this));

    discountCombo = new JComboBox(yesnoLabels);
    // Any value other than "Y" selects "nie"; the index maps back through yesnoCodes on save.
    discountCombo.setSelectedIndex(showDiscount.equals("Y")?0:1);

    languageCombo = new JComboBox(languageLabels);
    // Any language other than "POLISH" selects the second entry, so an unknown code is saved back
    // as "ENGLISH".
    languageCombo.setSelectedIndex(language.equals("POLISH")?0:1);

    // Twelve rows of label/field pairs; the add order below fixes which label sits beside which
    // field.
    JPanel settingsPane = new JPanel(new GridLayout(12, 2));
    settingsPane.setBorder(tb1);

    JPanel p1 = new JPanel(new BorderLayout());
    p1.add(idleDirField, BorderLayout.CENTER);
    p1.add(idleBrowseButton, BorderLayout.EAST);

    JPanel p2 = new JPanel(new BorderLayout());
    p2.add(receiptDirField, BorderLayout.CENTER);
    p2.add(receiptBrowseButton, BorderLayout.EAST);

    String hintText = "Parametr określa PIN umożliwiający wyłączenie ekranu.\n" +
                      "Aby wywołać klawiaturę należy wykonać 5 kliknięć na tle ekranu i użyć podanego PINu.\n" +
                      "Klawiatura chowa się automatycznie po 10 sekundach lub po ponownym 5-kliku.\n" +
                      "Funkcja dostępna tylko po skonfigurowaniu PINu.";
    String hintTitle = "Opis parametru";

    JPanel p0 = new JPanel(new BorderLayout());
    p0.add(new JLabel("PIN do weryfikacji:"), BorderLayout.WEST);
    JLabel hint = new JLabel(" (?)");
    hint.setForeground(Color.RED);
    hint.addMouseListener(new HelpClickListener(this, hintText, hintTitle));
    p0.add(hint, BorderLayout.CENTER);

    settingsPane.add(new JLabel("Port serwera:"));
    settingsPane.add(portField);
    settingsPane.add(new JLabel("Katalog grafik - tryb \"bezczynność\":"));
    settingsPane.add(p1);
    settingsPane.add(new JLabel("Katalog grafik - tryb \"paragon\":"));
    settingsPane.add(p2);
    settingsPane.add(new JLabel("Timeout zmiany tapety (s.):"));
    settingsPane.add(backgroundTimeoutSpinner);
    settingsPane.add(new JLabel("Timeout wyświetlania podsumy (s.):"));
    settingsPane.add(summaryTimeoutSpinner);
    settingsPane.add(new JLabel("Współczynnik przezroczystości:"));
    settingsPane.add(transparencySpinner);
    settingsPane.add(new JLabel("Współczynnik szerokości paragonu:"));
    settingsPane.add(receiptWidthSpinner);
    settingsPane.add(new JLabel("Współczynnik wielkości czcionki (ekran podstawowy):"));
    settingsPane.add(scaleFontField);
    settingsPane.add(new JLabel("Współczynnik wielkości czcionki (ekran podsumowania):"));
    settingsPane.add(scaleFontSummaryField);
    settingsPane.add(p0);
    settingsPane.add(pinField);
    settingsPane.add(new JLabel("Pokazywanie rabatu:"));
    settingsPane.add(discountCombo);
    settingsPane.add(new JLabel("Język ekranu:"));
    settingsPane.add(languageCombo);

    screensPane = new JPanel(new GridBagLayout());
    screensPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    GridBagConstraints c = new GridBagConstraints();
    // REMAINDER makes each added component take a whole row; this empty panel with weighty 1 soaks
    // up spare vertical space.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.weighty = 1.0;
    screensPane.add(new JPanel(), c);

    JPanel p = new JPanel();
    p.add(saveButton);
    p.add(cancelButton);

    // Replaces the empty border set above with the titled border.
    screensPane.setBorder(tb2);

    mainPane.add(screensPane, BorderLayout.CENTER);
    mainPane.add(settingsPane, BorderLayout.PAGE_START);
    mainPane.add(p, BorderLayout.PAGE_END);

    frame.add(mainPane);

    // Must run after the frame holds mainPane, since it grows the frame height per screen row.
    addScreenRows();

    frame.setVisible(true);
    frame.requestFocus();

  }

  /**
   * Adds one row per configuration of every screen device, each with its ID, resolution and two
   * start buttons.
   */
  private void addScreenRows() {
    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;

    GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

    for (int i = 0; i < devices.length; i++) {
      // A device can report several configurations, so the same monitor may appear in more than
      // one row.
      GraphicsConfiguration[] gc = devices[i].getConfigurations();
      for (int j = 0; j < gc.length; j++) {
        GraphicsConfiguration g = gc[j];
        JPanel p = new JPanel(new GridLayout(1, 2));
        p.setPreferredSize(new Dimension(390, 35));

        JButton runWithoutRecordingButton = new JButton("Uruchom / Brak zapisu ekranu");
        runWithoutRecordingButton.addActionListener(new RunWithoutRecordingListener(this, g));

        JButton runWithRecordingButton = new JButton("Uruchom / Zapis ekranu");
        runWithRecordingButton.addActionListener(new RunWithRecordingListener(this, g));

        JPanel infoPanel = new JPanel(new GridLayout(2, 2));

        infoPanel.add(new JLabel("ID:"));
        infoPanel.add(new JLabel(g.getDevice().getIDstring()));
        infoPanel.add(new JLabel("Rozdzielczość: "));
        JLabel resolution = new JLabel((int) g.getBounds().getWidth() +
          "x" + (int) g.getBounds().getHeight());
        resolution.setForeground(Color.red);
        infoPanel.add(resolution);

        p.add(infoPanel);
        p.add(runWithoutRecordingButton);
        p.add(runWithRecordingButton);

        // Inserting at index 0 puts each new row above the earlier rows and the filler panel, so
        // rows show in reverse discovery order.
        screensPane.add(p, c, 0);

        // The frame grows by 40 pixels per row, e.g. two rows take it from 385 to 465.
        frame.setSize(frame.getWidth(), frame.getHeight() + 40);
      }
    }
  }

  /**
   * Writes all fields back to the store; an unparsable port throws NumberFormatException, which is
   * not caught here.
   */
  final void saveSettings() {
    String sectionName = "LocalParams";
    try {
      settings.writeInt(sectionName, "Port", Integer.parseInt(portField.getText()));
      settings.writeString(sectionName, "BackgroundDirIdle", idleDirField.getText());
      settings.writeString(sectionName, "BackgroundDirReceipt", receiptDirField.getText());
      // The casts rely on the spinners holding Integer values, which the default JSpinner number
      // model provides.
      settings.writeInt(sectionName, "BackgroundTimeout", (Integer) backgroundTimeoutSpinner.getValue());
      settings.writeInt(sectionName, "SummaryTimeout", (Integer) summaryTimeoutSpinner.getValue());
      settings.writeInt(sectionName, "ScaleTransparency", (Integer) transparencySpinner.getValue());
      settings.writeInt(sectionName, "ScaleReceipt", (Integer) receiptWidthSpinner.getValue());
      settings.writeString(sectionName, "ScaleFont", scaleFontField.getText());
      settings.writeString(sectionName, "ScaleFontSummary", scaleFontSummaryField.getText());
      settings.writeString(sectionName, "Language", languageCodes[languageCombo.getSelectedIndex()]);
      settings.writeString(sectionName, "ShowDiscount", yesnoCodes[discountCombo.getSelectedIndex()]);
      settings.writeString(sectionName, "PIN", pinField.getText());
    } catch (unnamed.ParamSaveException e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens a chooser starting at the field's current path and writes the picked path back only on
   * approval.
   */
  final void browseDirectory(JTextField textField) {
    JFileChooser f = FileChooserFactory.createChooser(textField.getText());
    f.setDialogTitle("Wskaż katalog");
    if (f.showOpenDialog(frame.getContentPane()) == JFileChooser.APPROVE_OPTION)
      textField.setText(f.getSelectedFile().getPath());
  }

}
