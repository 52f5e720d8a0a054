/*
 * Edits the session globalization settings that DBConfig stores under NLS_* keys. The constructor
 * loads static option lists from OraLocaleInfo and builds the grid. onEntry puts each stored value
 * into a combo box or text field. onExit writes every control back, then warns if any of the three
 * format masks was last judged invalid. Mask validity lives in three flags that focus-lost
 * listeners set through validMask, and a default button refills every field from the chosen
 * language and territory.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.i18n.text.OraTerritory;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.dialogs.MessageDialog;

public class NLSInfo extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	private JComboBox lang = new JComboBox();
    /**
     * The option arrays are static and are reassigned by each constructor call, so all instances
     * share the lists loaded last. onEntry wraps them in a fresh model on every visit.
     */
    private static String[] _lang;

    private JComboBox terr = new JComboBox();
    private static String[] _terr;

    private JComboBox sort = new JComboBox();
    private static String[] _sort;

    private JComboBox nlsComp = new JComboBox();
    private static String[] _nlsComp;

    private JComboBox dateLang = new JComboBox();
    private static String[] _dateLang;

    private JTextField dateFormat = new JTextField();
    private JTextField TsFormat = new JTextField();
    private JTextField TsTzFormat = new JTextField();
    private JTextField decSep = new JTextField();
    private JTextField grpSep = new JTextField();
    private JTextField currency = new JTextField();


    private JComboBox isoCur = new JComboBox();
    private static String[] _isoCur;

    private JComboBox len = new JComboBox();
    private static String[] _len;

    private TraversableContext m_ctx;

    /**
     * Validity of the date, timestamp and timestamp-with-zone masks. They start true, so an
     * untouched page gives no warning. Only the focus-lost listeners change them, and onEntry does
     * not reset them, so a failed result carries over to later visits until that field loses focus
     * holding a valid mask.
     */
    private boolean dateFormatOK = true;
    private boolean timestampOK = true;
    private boolean timestampTZOK = true;


    public NLSInfo() {
        setHelpID("f1_dbprefnlsinfo_html");

	_lang = OraLocaleInfo.getAvailableLanguages();
	_terr = OraLocaleInfo.getAvailableTerritories();
	String[] sorts = OraLocaleInfo.getAvailableLinguisticSorts();
	// The two binary sorts go in front of the linguistic ones. With n available sorts the array
	// has n+2 entries: index 0 is BINARY, index 1 is BINARY_CI, and sorts[i] sits at i+2.
	_sort = new String[sorts.length+2];
	_sort[0] = "BINARY";
	_sort[1] = "BINARY_CI";
	
	System.arraycopy(sorts, 0, _sort, 2, sorts.length);	
	_nlsComp = new String[] { "BINARY", "ANSI", "LINGUISTIC"};

	_dateLang = OraLocaleInfo.getAvailableLanguages();
	// The ISO currency list reuses the territory names, which is why the default button can select
	// the territory name itself in isoCur.
	_isoCur = OraLocaleInfo.getAvailableTerritories();
	_len = new String[] {"BYTE", "CHAR"};

	// init uses the combo boxes created by the field initializers, but their models are installed
	// only in onEntry, so the boxes are empty until the page is first entered.
	init();
    }

  /**
   * A mask counts as valid when OraSimpleDateFormat accepts it with the default locale. Only
   * ParseException is caught here, so any other exception from that constructor reaches the
   * calling focus listener.
   */
  private boolean validMask(String mask)
  {
      try{
        new OraSimpleDateFormat(mask, OraLocaleInfo.getDefault());
          return true;
      } catch(ParseException e)
      {
          return false;
      }
  }

  public void onEntry(TraversableContext traversableContext)
    {
        m_ctx = traversableContext;
        DBConfig conf = DBConfig.getInstance(traversableContext);
        // A non-editable JComboBox ignores setSelectedItem for a value that is not in its list, so
        // a stored value missing from the list leaves the new model's first entry selected. onExit
        // then saves that entry.
        lang.setModel(new DefaultComboBoxModel(_lang));
        lang.setSelectedItem(conf.getString("NLS_LANG"));
        terr.setModel(new DefaultComboBoxModel(_terr));
        terr.setSelectedItem(conf.getString("NLS_TERR"));

        sort.setModel(new DefaultComboBoxModel(_sort));
        sort.setSelectedItem(conf.getString("NLS_SORT"));

        nlsComp.setModel(new DefaultComboBoxModel(_nlsComp));
        nlsComp.setSelectedItem(conf.getString("NLS_COMP"));

        dateLang.setModel(new DefaultComboBoxModel(_dateLang));
        dateLang.setSelectedItem(conf.getString("NLS_DATE_LANG"));
        // Stored masks are shown as they are. No validation happens here, so the validity flags
        // keep whatever values they had before.
        dateFormat.setText(conf.getString("NLS_DATE_FORM"));
        TsFormat.setText(conf.getString("NLS_TS_FORM"));
        TsTzFormat.setText(conf.getString("NLS_TS_TZ_FORM"));
        decSep.setText(conf.getString("NLS_DEC_SEP"));
        grpSep.setText(conf.getString("NLS_GRP_SEP"));
        currency.setText(conf.getString("NLS_CURR"));
        isoCur.setModel(new DefaultComboBoxModel(_isoCur));
        isoCur.setSelectedItem(conf.getString("NLS_ISO_CURR"));
        len.setModel(new DefaultComboBoxModel(_len));
        len.setSelectedItem(conf.getString("NLS_LENGTH"));
    }

    public void onExit(TraversableContext traversableContext)
       throws TraversalException
    {
        DBConfig conf = DBConfig.getInstance(traversableContext);
        
        // Every setting is written, whether or not it is valid. The casts rely on each combo model
        // holding Strings, which the arrays set in the constructor provide.
        conf.putString("NLS_LANG", (String)lang.getSelectedItem());
        conf.putString("NLS_TERR", (String)terr.getSelectedItem());
        conf.putString("NLS_SORT", (String)sort.getSelectedItem());
        conf.putString("NLS_COMP", (String)nlsComp.getSelectedItem());
        conf.putString("NLS_DATE_LANG", (String)dateLang.getSelectedItem());
        conf.putString("NLS_DATE_FORM", dateFormat.getText());
        conf.putString("NLS_TS_FORM", TsFormat.getText());
        conf.putString("NLS_TS_TZ_FORM", TsTzFormat.getText());
        conf.putString("NLS_DEC_SEP", decSep.getText());
        conf.putString("NLS_GRP_SEP", grpSep.getText());
        conf.putString("NLS_CURR", currency.getText());
        conf.putString("NLS_ISO_CURR", (String)isoCur.getSelectedItem());
        conf.putString("NLS_LENGTH", (String)len.getSelectedItem());
        
        // The check runs after the values have been stored and throws nothing, so an invalid mask
        // is saved anyway and the dialog only informs. Leaving the page is not blocked.
        checkFormatMasks();
    }

    /**
     * Builds a comma-separated list of the failing mask names, then appends a closing message. For
     * example, if the date and timestamp-with-zone masks fail, the text is NLSInfo.0 + "," +
     * NLSInfo.2 + NLSInfo.3. count only decides whether a separator is needed, so the last branch
     * does not increment it.
     */
    private void checkFormatMasks()
    {
        if(!dateFormatOK || !timestampOK || !timestampTZOK)
        {
            String message = "";
            int count = 0;
            if(!dateFormatOK)
            {
                message +=  Messages.getString("NLSInfo.0");
                count++;
            }
            if(!timestampOK)
            {
                if(count > 0)
                  message += ",";
                message += Messages.getString("NLSInfo.1");
                count++;
            }
            if(!timestampTZOK)
            {
                if(count > 0)
                  message += ",";
                message += Messages.getString("NLSInfo.2");
            }
            message += Messages.getString("NLSInfo.3");
            // This is reached from each focus-lost listener and again from onExit, so a mask left
            // invalid can raise the dialog more than once.
            MessageDialog.information(Ide.getMainWindow(), message, Messages.getString("NLSInfo.4"),
                Messages.getString("NLSInfo.5"));
        }
    }


    /**
     * Rows are numbered in steps of five (0, 5, 10 … 55). Empty rows take no space in
     * GridBagLayout, so the gaps only fix the order. A top inset of 10 on every other row groups
     * the pairs visually.
     */
    public void init() {
        this.setLayout(new GridBagLayout());
        JLabel label = new JLabel();
        label.setText(Messages.getString("NLSInfo.6"));
        label.setLabelFor(lang);
        GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.weighty = 0.00D;
		// Column 0 is as wide as its widest cell including insets, so this 30-pixel left inset
		// indents the whole label column.
		gbc1.insets = new Insets(10, 30, 0, 10);
		// Labels in column 0 anchor EAST, and fields in column 1 anchor WEST with HORIZONTAL fill.
		gbc1.anchor = GridBagConstraints.EAST;
        gbc1.gridy = 0;
        gbc1.gridx = 0;
        this.add(label, gbc1);
        GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.weightx = 0.00D;
		gbc2.anchor = GridBagConstraints.WEST;
        gbc2.insets = new Insets(10,0,0,0);
        gbc2.gridy = 0;
        gbc2.gridx = 1;

        this.add(lang, gbc2);
        JLabel label1 = new JLabel();
        label1.setText(Messages.getString("NLSInfo.7"));
        label1.setLabelFor(terr);
        GridBagConstraints gbc25 = new GridBagConstraints();
        gbc25.insets = new Insets(0, 0, 0, 10);
        gbc25.anchor = GridBagConstraints.EAST;
        gbc25.gridy = 5;
        gbc25.gridx = 0;
        this.add(label1, gbc25);
        GridBagConstraints gbc26 = new GridBagConstraints();
        gbc26.fill = GridBagConstraints.HORIZONTAL;
        gbc26.anchor = GridBagConstraints.WEST;
        gbc26.gridy = 5;
        gbc26.gridx = 1;
        this.add(terr, gbc26);
        // The default button sits in column 2 on the territory row. It is the only control outside
        // the label and field columns.
        JButton defaultButton = new JButton(Messages.getString("NLSInfo.8"));
        GridBagConstraints gbc27 = new GridBagConstraints();
        gbc27.fill = GridBagConstraints.NONE;
        gbc27.anchor = GridBagConstraints.CENTER;
        gbc27.gridy = 5;
        gbc27.gridx = 2;
        this.add(defaultButton, gbc27);
        defaultButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Both lookups take the current language and territory selections. toString
                    // requires both combos to have a selection, which holds once onEntry has
                    // installed non-empty models.
                    OraLocaleInfo localeInfo = OraLocaleInfo.getInstance(lang.getSelectedItem().toString(), terr.getSelectedItem().toString());
                    OraTerritory territory = OraTerritory.getInstance(lang.getSelectedItem().toString(), terr.getSelectedItem().toString());
                    
                    // A default sort name that contains BINARY anywhere collapses to plain BINARY,
                    // one of the two entries placed first in the sort list. Any other name is
                    // selected as it is, and is ignored if it is not in the list.
                    if(localeInfo.getLinguisticSort().indexOf("BINARY") > -1)
                        sort.setSelectedItem("BINARY");
                    else
                        sort.setSelectedItem(localeInfo.getLinguisticSort());
                    
                    // Comparison is reset to BINARY and length semantics to BYTE whatever the
                    // locale. The date language follows the main language.
                    nlsComp.setSelectedItem("BINARY");
                    dateLang.setSelectedItem(lang.getSelectedItem());
                    // Setting the mask text from code fires no focus event, so the three validity
                    // flags are not re-evaluated for these locale masks until the user leaves each
                    // field.
                    dateFormat.setText(territory.getOracleDateFormatString());
                    TsFormat.setText(territory.getNLSTimestampFormatString());
                    TsTzFormat.setText(territory.getNLSTimestampAndTimezoneFormatString());
                    decSep.setText(territory.getDecimalCharacter());
                    grpSep.setText(territory.getGroupSeparator());
                    currency.setText(territory.getLocalCurrencySymbol());
                    // The territory name works as an ISO currency choice only because isoCur's
                    // list is the territory list.
                    isoCur.setSelectedItem(terr.getSelectedItem().toString());
                    len.setSelectedItem("BYTE");
                }
            });
        JLabel label2 = new JLabel();
        label2.setText(Messages.getString("NLSInfo.9"));
        label2.setLabelFor(sort);
        GridBagConstraints gbc31 = new GridBagConstraints();
        gbc31.insets = new Insets(10, 0, 0, 10);
        gbc31.anchor = GridBagConstraints.EAST;
        gbc31.gridy = 10;
        gbc31.gridx = 0;
        this.add(label2, gbc31);
        GridBagConstraints gbc32 = new GridBagConstraints();
        gbc32.fill = GridBagConstraints.HORIZONTAL;
        gbc32.insets = new Insets(10,0,0,0);
        gbc32.anchor = GridBagConstraints.WEST;
        gbc32.gridy = 10;
        gbc32.gridx = 1;
        this.add(sort, gbc32);
        JLabel label3 = new JLabel();
        label3.setText(Messages.getString("NLSInfo.10"));
        label3.setLabelFor(nlsComp);
        GridBagConstraints gbc100002 = new GridBagConstraints();
        gbc100002.insets = new Insets(0, 0, 0, 10);
        gbc100002.anchor = GridBagConstraints.EAST;
        gbc100002.gridy = 12;
        gbc100002.gridx = 0;
        this.add(label3, gbc100002);
        GridBagConstraints gbc100003 = new GridBagConstraints();
        gbc100003.fill = GridBagConstraints.HORIZONTAL;
        gbc100003.anchor = GridBagConstraints.WEST;
        gbc100003.gridy = 12;
        gbc100003.gridx = 1;
        this.add(nlsComp, gbc100003);
        JLabel label4 = new JLabel();
        label4.setText(Messages.getString("NLSInfo.11"));
        label4.setLabelFor(dateLang);
        GridBagConstraints gbc100004 = new GridBagConstraints();
        gbc100004.insets = new Insets(10, 0, 0, 10);
        gbc100004.anchor = GridBagConstraints.EAST;
        gbc100004.gridy = 15;
        gbc100004.gridx = 0;
        this.add(label4, gbc100004);
        GridBagConstraints gbc100005 = new GridBagConstraints();
        gbc100005.fill = GridBagConstraints.HORIZONTAL;
        gbc100005.insets = new Insets(10, 0, 0, 0);
        gbc100005.anchor = GridBagConstraints.WEST;
        gbc100005.gridy = 15;
        gbc100005.gridx = 1;
        this.add(dateLang, gbc100005);
        JLabel label5 = new JLabel();
        label5.setText(Messages.getString("NLSInfo.12"));
        label5.setLabelFor(dateFormat);
        GridBagConstraints gbc35 = new GridBagConstraints();
        gbc35.insets = new Insets(0, 0, 0, 10);
        gbc35.anchor = GridBagConstraints.EAST;
        gbc35.gridy = 20;
        gbc35.gridx = 0;
        this.add(label5, gbc35);
        GridBagConstraints gbc36 = new GridBagConstraints();
        gbc36.fill = GridBagConstraints.HORIZONTAL;
        gbc36.anchor = GridBagConstraints.WEST;
        gbc36.gridy = 20;
        gbc36.gridx = 1;
        // Each mask field is re-validated when it loses focus. The dialog then reports every mask
        // currently flagged, including ones flagged earlier in other fields.
        dateFormat.addFocusListener(new FocusListener()
        {
                public void focusGained(FocusEvent evt) {

                }

                public void focusLost(FocusEvent evt) {
                    // The event source is the field this listener was added to, so its text is the
                    // mask just edited.
                    String orig = ((JTextField)evt.getSource()).getText();
                    dateFormatOK = validMask(orig);
                    checkFormatMasks();
                }
            });
        this.add(dateFormat, gbc36);
        JLabel label6 = new JLabel();
        label6.setText(Messages.getString("NLSInfo.13"));
        label6.setLabelFor(TsFormat);
        GridBagConstraints gbc37 = new GridBagConstraints();
        gbc37.insets = new Insets(0, 0, 0, 10);
        gbc37.anchor = GridBagConstraints.EAST;
        gbc37.gridy = 25;
        gbc37.gridx = 0;
        this.add(label6, gbc37);
        GridBagConstraints gbc38 = new GridBagConstraints();
        gbc38.fill = GridBagConstraints.HORIZONTAL;
        gbc38.anchor = GridBagConstraints.WEST;
        gbc38.gridy = 25;
        gbc38.gridx = 1;
        TsFormat.addFocusListener(new FocusListener()
                {
                    public void focusGained(FocusEvent evt) {

                    }

                    public void focusLost(FocusEvent evt) {
                        String orig = ((JTextField)evt.getSource()).getText();
                        timestampOK = validMask(orig);
                        checkFormatMasks();
                    }
                });
        this.add(TsFormat, gbc38);
        JLabel label7 = new JLabel();
        label7.setText(Messages.getString("NLSInfo.14"));
        label7.setLabelFor(TsTzFormat);
        GridBagConstraints gbc39 = new GridBagConstraints();
        gbc39.insets = new Insets(0, 0, 0, 10);
        gbc39.anchor = GridBagConstraints.EAST;
        gbc39.gridy = 30;
        gbc39.gridx = 0;
        this.add(label7, gbc39);
        GridBagConstraints gbc40 = new GridBagConstraints();
        gbc40.fill = GridBagConstraints.HORIZONTAL;
        gbc40.anchor = GridBagConstraints.WEST;
        gbc40.gridy = 30;
        gbc40.gridx = 1;
        TsTzFormat.addFocusListener(new FocusListener()
                {
                    public void focusGained(FocusEvent evt) {

                    }

                    public void focusLost(FocusEvent evt) {
                        String orig = ((JTextField)evt.getSource()).getText();
                        timestampTZOK = validMask(orig);
                        checkFormatMasks();
                    }
                });
        this.add(TsTzFormat, gbc40);
        JLabel label8 = new JLabel();
        label8.setText(Messages.getString("NLSInfo.15"));
        label8.setLabelFor(decSep);
        GridBagConstraints gbc41 = new GridBagConstraints();
        gbc41.insets = new Insets(10, 0, 0, 10);
        gbc41.anchor = GridBagConstraints.EAST;
        gbc41.gridy = 35;
        gbc41.gridx = 0;
        this.add(label8, gbc41);
        GridBagConstraints gbc42 = new GridBagConstraints();
        gbc42.insets = new Insets(10,0,0,0);
        gbc42.fill = GridBagConstraints.HORIZONTAL;
        gbc42.anchor = GridBagConstraints.WEST;
        gbc42.gridy = 35;
        gbc42.gridx = 1;
        this.add(decSep, gbc42);
        JLabel label9 = new JLabel();
        label9.setText(Messages.getString("NLSInfo.16"));
        label9.setLabelFor(grpSep);
        GridBagConstraints gbc43 = new GridBagConstraints();
        gbc43.insets = new Insets(0, 0, 0, 10);
        gbc43.anchor = GridBagConstraints.EAST;
        gbc43.gridy = 40;
        gbc43.gridx = 0;
        this.add(label9, gbc43);
        GridBagConstraints gbc44 = new GridBagConstraints();
        gbc44.fill = GridBagConstraints.HORIZONTAL;
        gbc44.anchor = GridBagConstraints.WEST;
        gbc44.gridy = 40;
        gbc44.gridx = 1;
        this.add(grpSep, gbc44);
        JLabel label10 = new JLabel();
        label10.setText(Messages.getString("NLSInfo.17"));
        label10.setLabelFor(currency);
        GridBagConstraints gbc45 = new GridBagConstraints();
        gbc45.insets = new Insets(10, 0, 0, 10);
        gbc45.anchor = GridBagConstraints.EAST;
        gbc45.gridy = 45;
        gbc45.gridx = 0;
        this.add(label10, gbc45);
        GridBagConstraints gbc46 = new GridBagConstraints();
        gbc46.insets = new Insets(10,0,0,0);
        gbc46.fill = GridBagConstraints.HORIZONTAL;
        gbc46.anchor = GridBagConstraints.WEST;
        gbc46.gridy = 45;
        gbc46.gridx = 1;
        this.add(currency, gbc46);
        JLabel label11 = new JLabel();
        label11.setText(Messages.getString("NLSInfo.18"));
        label11.setLabelFor(isoCur);
        GridBagConstraints gbc47 = new GridBagConstraints();
        gbc47.insets = new Insets(0, 0, 0, 10);
        gbc47.anchor = GridBagConstraints.EAST;
        gbc47.gridy = 50;
        gbc47.gridx = 0;
        this.add(label11, gbc47);
        GridBagConstraints gbc48 = new GridBagConstraints();
        gbc48.fill = GridBagConstraints.HORIZONTAL;
        gbc48.anchor = GridBagConstraints.WEST;
        gbc48.gridy = 50;
        gbc48.gridx = 1;
        this.add(isoCur, gbc48);
        JLabel label12 = new JLabel();
        label12.setText(Messages.getString("NLSInfo.19"));
        label12.setLabelFor(len);
        GridBagConstraints gbc49 = new GridBagConstraints();
        gbc49.insets = new Insets(10, 0, 0, 10);
        gbc49.anchor = GridBagConstraints.EAST;
        gbc49.gridy = 55;
        gbc49.gridx = 0;
        this.add(label12, gbc49);
        GridBagConstraints gbc50 = new GridBagConstraints();
        gbc50.insets = new Insets(10,0,0,0);
        gbc50.fill = GridBagConstraints.HORIZONTAL;
        gbc50.anchor = GridBagConstraints.WEST;
        gbc50.gridy = 55;
        gbc50.gridx = 1;
        this.add(len, gbc50);

        // This empty label spans the two columns at row 100 with weighty 1. It takes all extra
        // height, which keeps the rows packed at the top.
        JLabel bottom = new JLabel();
        GridBagConstraints gbvert = new GridBagConstraints();
        gbvert.weighty = 1.00D;
        gbvert.weightx = 1.00D;
        gbvert.gridwidth = 2;
        gbvert.gridy = 100;
        gbvert.gridx = 0;
        this.add(bottom, gbvert);

        // This empty label sits in column 2 with weightx 1. It absorbs extra width, so the label
        // and field columns keep their preferred widths, since every field has weightx 0.
        JLabel side = new JLabel();
        GridBagConstraints gbhor = new GridBagConstraints();
        gbhor.weightx = 1.00D;
        gbhor.weighty = 1.00D;
        gbhor.gridheight = 7;
        gbhor.gridy = 100;
        gbhor.gridx = 2;

        this.add(side, gbhor);

    }
}
