/*
 * The last page of the import wizard. It checks the import prerequisites on request and generates
 * the import when the user moves forward. The verify button runs ImportPreRequisiteChecker, whose
 * results go to a PreReqResultsPanel, and the outcome decides whether Finish is enabled. On exit
 * the send-to-worksheet choice is stored, and only a forward move writes the generated import into
 * a temporary file through ImportGenerator.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.ImportPreRequisiteChecker;
import oracle.dbtools.raptor.data.writers.ImportGenerator;
import oracle.dbtools.raptor.data.writers.ImportWriteStream;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.editor.BasicEditorPane;

public class DataSummaryPage extends DefaultTraversablePanel {
	private JLabel verfiyImportParametersLabel;
	private JButton verifyButton;
	private PreReqResultsPanel panel;
	private static final long serialVersionUID = -4806824652842858395L;
	private static final String HTMLCONTENT = "text/html";
	private JCheckBox sendToWorksheetCheckBox;
	/**
	 * Saved on entry so the verify button, which acts outside the traversal calls, can reach the
	 * context; performTest relies on onEntry having run.
	 */
	private TraversableContext m_ctx;
	/**
	 * URL of the temporary import file, set by createPrintStream and passed to the generator when
	 * the output goes to a worksheet.
	 */
	private URL url;

	@Override
	public void onEntry(TraversableContext ctx) {
		m_ctx = ctx;
		// With no stored choice, the checkbox starts unchecked.
		if (ctx.get("SEND_TO_WORKSHEET") != null)
			sendToWorksheetCheckBox.setSelected((Boolean) ctx.get("SEND_TO_WORKSHEET"));
		else
			sendToWorksheetCheckBox.setSelected(Boolean.FALSE);
		// Finish is enabled on entry, before any verification has run.
		ctx.getWizardCallbacks().wizardEnableButtons(true, false, true);
	}

	@Override
	public void onExit(TraversableContext ctx) throws TraversalException {

		// Stored before generation because the generator branch below reads the flag back from the
		// context.
		if (sendToWorksheetCheckBox.isSelected()) {
			ctx.put("SEND_TO_WORKSHEET", Boolean.TRUE);
		} else
			ctx.put("SEND_TO_WORKSHEET", Boolean.FALSE);

		// generate the import only when moving forward
		if (ctx.getDirection() == 1) {
			try {
				ImportWriteStream stream = createPrintStream();
				ImportGenerator generator = new ImportGenerator(stream, ctx);
				// Only a worksheet target receives the file URL.
				if ((Boolean) ctx.get("SEND_TO_WORKSHEET"))
					generator.setUrl(url);
				generator.generate();
			} catch (Exception ex) {
				// Any failure while creating the file or generating is logged, with the first
				// stack frame as its message.
				Logger log = Logger.getLogger(ConnectionDialog.class.getClass().getName());
				log.log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
				throw new TraversalException(ex.getMessage()); // the page stays; nothing was imported
			}
		}
	}

	public DataSummaryPage() {
		super();
		// Rows: label and verify button in row 0, the results panel across both columns in row 1,
		// glue in row 3 taking the spare height, and the worksheet checkbox in row 4.
		setLayout(new GridBagLayout());
		add(getVerfiyImportParametersLabel(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(getVerifyButton(), new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(getPanel().getPanel(), new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		add(createSendtoWorksheet(), new GridBagConstraints(0, 4, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	private Component createCodePanel() {
		BasicEditorPane bep = new BasicEditorPane();
		bep.setText(getSummary());
		return bep;
	}

	private String getSummary() {
		return null;
	}

	private JCheckBox createSendtoWorksheet() {
		sendToWorksheetCheckBox = new JCheckBox();

		sendToWorksheetCheckBox.setText(DataImportArb.getString(44));
		return sendToWorksheetCheckBox;

	}

	private JTextPane createInstructions() {
		JTextPane jta = new JTextPane();
		jta.setContentType(HTMLCONTENT);
		jta.setText(DataImportArb.getString(43));
		jta.setEditable(false);
		jta.setOpaque(false);
		jta.setRequestFocusEnabled(false);
		jta.setFocusable(false);
		return jta;
	}

	public static void main(String[] args) {
		JDialog dialog = new JDialog();
		dialog.add(new DataSummaryPage());
		dialog.pack();

		dialog.setLocationRelativeTo(null);
		dialog.setVisible(Boolean.TRUE);
	}

	/**
	 * Created lazily; the constructor calls this first, so performTest can register the panel
	 * field directly as a listener.
	 */
	protected PreReqResultsPanel getPanel() {
		if (panel == null) {
			panel = new PreReqResultsPanel();

		}
		return panel;
	}

	protected JButton getVerifyButton() {
		if (verifyButton == null) {
			verifyButton = new JButton();
			verifyButton.setText(DataImportArb.getString(52));
			verifyButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					performTest();

				}
			});
		}
		return verifyButton;
	}

	protected JLabel getVerfiyImportParametersLabel() {
		if (verfiyImportParametersLabel == null) {
			verfiyImportParametersLabel = new JLabel();
			verfiyImportParametersLabel.setText(DataImportArb.getString(53));
		}
		return verfiyImportParametersLabel;
	}

	/**
	 * Creates a temporary file that is deleted when the JVM exits and records its URL in the url
	 * field for onExit. The stream uses the IDE's encoding option, or the platform default when
	 * that option is null.
	 */
	private ImportWriteStream createPrintStream() throws IOException, UnsupportedEncodingException {
		File file = File.createTempFile("import-", "sql");
		file.deleteOnExit();
		url = file.toURL();
		ImportWriteStream stream = null;
		String enc = Ide.getEnvironOptions().getEncoding();

		if (enc == null)
			stream = new ImportWriteStream(new PrintStream(file));
		else
			stream = new ImportWriteStream(new PrintStream(file, enc));
		stream.seturl(url);
		return stream;
	}

	/**
	 * Runs the checks synchronously and reports each result to the results panel through the
	 * listener registered first.
	 */
	private void performTest() {
		ImportPreRequisiteChecker checker = new ImportPreRequisiteChecker(m_ctx);
		checker.addListener(panel);
		int val = checker.runTests();
		// ALL_OK and WARN leave Finish enabled; FAIL disables it; any other value leaves the
		// buttons as they are.
		switch (val) {
		case ImportPreRequisiteChecker.ALL_OK:
			m_ctx.getWizardCallbacks().wizardEnableButtons(true, false, true);
			break;
		case ImportPreRequisiteChecker.FAIL:
			m_ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
			break;
		case ImportPreRequisiteChecker.WARN:
			m_ctx.getWizardCallbacks().wizardEnableButtons(true, false, true);
			break;
		default:
			break;
		}

	}
}
