/*
 * Builds a SQL script that loads rows from a data file into a table, then either opens it in a
 * worksheet or runs it on a database connection. generate() loads the string templates and hands
 * an anonymous progress runnable to a DelayedProgressRunnable on the Swing thread. That runnable's
 * doWork reads every setting from the TraversableContext, maps selected source columns to table
 * columns, optionally adds CREATE TABLE and column COMMENT statements, then appends one INSERT per
 * data row to _sql. When run directly, output goes to a log message page and errors to a .bad
 * file, which is opened if non-empty. signalCancel sets a flag that doWork checks before the
 * create step and before each row.
 */
package oracle.dbtools.raptor.data.writers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.data.core.Cancelable;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.scriptrunner.OutputRedirector;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Resource;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorUtil;
import oracle.ide.log.LogManager;
import oracle.ide.log.MessagePage;
import oracle.ide.model.NodeFactory;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.IdeUtil;

import org.antlr.stringtemplate.CommonGroupLoader;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

/**
 * Implements Cancelable so that cancelling the progress dialog reaches signalCancel through the
 * runner's cancel().
 */
public class ImportGenerator implements Cancelable {
  /**
   * Directory for the per-run error file; doWork appends the user name and the data file name.
   */
  private final String ERR_FILE_BASE = Resource.raptorUser.getAbsolutePath() + File.separator;
  private String _errFileName;
  private ImportWriteStream stream;
  private DelayedProgressRunnable dpr;
  private IDelayedProgressRunnable runner;
  private GenericTable table;
  /**
   * The whole generated script; doWork prints a copy to the stream and passes it to the
   * ScriptRunner.
   */
  private StringBuilder _sql = new StringBuilder();
  private URL m_url;
  /**
   * Maps a source column name to how many table columns with that name getColumnFromSourceName has
   * already returned, so repeated names map to successive columns.
   */
  private HashMap<String, Integer> colnos = new HashMap<String, Integer>();  // to keep track of column occurences

  private static String DEFAULT_GROUP_NAME = "importgen";
  /**
   * Static, so whichever instance last loads or sets a group changes the templates used by all
   * instances.
   */
  private static StringTemplateGroup m_templateGroup = null;
  private TraversableContext m_ctx;
  private String tableName;
  private Column[] dataColumns;
  private Boolean existingTable;
  private boolean cancelled;

  /**
   * The context must hold these keys with these types, or the casts throw ClassCastException.
   */
  public ImportGenerator(ImportWriteStream stream, TraversableContext ctx) {
    this.stream = stream;
    this.m_ctx = ctx;

    existingTable = (Boolean) m_ctx.get("INSERT_INTO_EXISTING_TABLE");
    table = (GenericTable) m_ctx.get("TABLE");
    tableName = (String) m_ctx.get("TABLE_NAME");
    dataColumns = (Column[]) m_ctx.get("INSERTABLE_COLUMNS");
  }

  /**
   * This constructor leaves m_ctx null; setCtx must be called before generate, because doWork
   * reads every setting from the context.
   */
  public ImportGenerator(ImportWriteStream stream, URL url) {
    this.stream = stream;
    this.m_url = url;
  }

  /**
   * URL opened in an editor when SEND_TO_WORKSHEET is true.
   */
  public void setUrl(URL url) {
    this.m_url = url;
  }

  public void setCtx(TraversableContext ctx) {
    this.m_ctx = ctx;
  }

  /**
   * Only sets the flag, so the statement being built finishes and the loop stops at its next
   * check.
   */
  public void signalCancel() {
    this.cancelled = true;
  }


  /**
   * Returns at once: templates load here, but the script is built later by the runner that the
   * Swing callback below starts.
   */
  public void generate() {
    loadTemplates();
    ScriptRunnerContext sr_ctx = new ScriptRunnerContext();

    /**
     * set up classes for progress bar window put up
     */
    this.dpr = new DelayedProgressRunnable(Messages.getString("ImportGenerator.1"), null, 500, null, new JLabel());
    ((JLabel) dpr.getDetailComponent()).setText(Messages.getString("ImportGenerator.2"));  //$NON-NLS-1$

    this.runner = new IDelayedProgressRunnable() {    // create runnable obj and fill with code to run

      public void cancel() {
        ImportGenerator.this.signalCancel();
      }

      public Object doWork() {
        updateMessage(Messages.getString("ImportGenerator.3"));  //$NON-NLS-1$

        // SET DEFINE OFF comes first so that ampersands in imported data are not treated as
        // substitution variables when the script runs.
        _sql.append("SET DEFINE OFF\n");
        updateMessage(Messages.getString("ImportGenerator.5"));    //$NON-NLS-1$

        // The reader is chosen by IMPORT_TYPE; PAGEID is optional and applied only when present.
        DataReadable reader = DataReaderRegistry.getReader((String) m_ctx.get("IMPORT_TYPE"));
        reader.setFileName((String) m_ctx.get("FILENAME"));
        reader.setHeader((Boolean) m_ctx.get("HEADER"));
        if (m_ctx.get("PAGEID") != null) {
          reader.setPage((Integer) m_ctx.get("PAGEID"));
        }

        updateMessage(Messages.getString("ImportGenerator.6"));    //$NON-NLS-1$

        // should we generate a create statement for the data in the datagrid?
        boolean existing_table = (Boolean) m_ctx.get("INSERT_INTO_EXISTING_TABLE");
        Boolean createNotNull = null;
        Boolean createPrimaryKey = null;
        Integer createVarcharSize = null;
        String tablename = null;

        // The TABLE entry supplies both the column definitions for the CREATE statement and the
        // target columns for the inserts.
        GenericTable sql_table = (GenericTable) m_ctx.get("TABLE");
        Column[] tableCols = sql_table.getColumns();

        Column[] selCols = (Column[]) m_ctx.get("SELECTED_COLUMNS");
        // Source column names in selection order; the backward loop fills the same positions as a
        // forward one would.
        String[] srcColExpected = new String[selCols.length];   // ordered list of source cols
        for (int i = selCols.length - 1; i >= 0; i--) {
          srcColExpected[i] = selCols[i].getSourceColumnName();
        }

        // srcColTarget ordered list of tableColumns wrt to SourceColumns selected.
        Column[] srcColTarget = new Column[tableCols.length];
        // Counts the matched columns placed at the front of srcColTarget.
        int index = 0;
        for (int i = 0; i < srcColExpected.length; i++) {
          // Example: source names A, B, A against table columns sourced from A, A, B give the
          // first table column, then the third, then the second.
          Column c = getColumnFromSourceName(srcColExpected[i], tableCols);
          if (c != null) {
            srcColTarget[index++] = c;
          }
        }

        // The CREATE and COMMENT statements are emitted only for a new table, and skipped once
        // cancelled.
        if (!existing_table && !cancelled) { // its a create table, so need to build one up for it

          _sql.append(getCreateTableStatement(sql_table) + "\n\n"); //$NON-NLS-1$

          // add column rem comments where appropriate

          for (int i = 0; i < tableCols.length; i++) {
            // Null columns and blank comments produce no COMMENT statement.
            if (tableCols[i] != null && tableCols[i].getComment() != null && tableCols[i].getComment().trim().length() > 0) {
              _sql.append(getCommentStatement(sql_table.getTable().getTablename(), tableCols[i].getName(), tableCols[i].getComment()) + "\n\n"); //$NON-NLS-1$
            }
          }
        }

        updateMessage(Messages.getString("ImportGenerator.9"));    //$NON-NLS-1$

        int rowCount = reader.getRowCount();
        boolean header_read = false;
        tablename = sql_table.getTable().getTablename();

        // The row == 0 term runs one pass even when rowCount is 0; with a header, row 0 consumes
        // it, so rowCount 3 yields at most two data rows.
        for (int row = 0; (row == 0 || row < rowCount) && !cancelled; row++) {
          Object[] data = null;
          if (header_read == false && m_ctx.get("HEADER") != null &&
              (Boolean) m_ctx.get("HEADER") == true) {
            // A header line is skipped only once, on the first pass.
            header_read = true;
            reader.readline();
            continue;
          }          // skip header line

          data = reader.readline();
          // A null line from the reader adds no INSERT.
          if (data != null) {
            _sql.append(getInsertStatement(tablename, srcColTarget, data) + "\n\n"); //$NON-NLS-1$

          }
        }

        String sql = _sql.toString();
        // Carriage returns are stripped only from the streamed copy; the ScriptRunner is given
        // _sql with them intact.
        String export = sql.replaceAll("\r", "");  //$NON-NLS-1$ //$NON-NLS-2$
        stream.println(export);

        updateMessage(Messages.getString("ImportGenerator.13"));    //$NON-NLS-1$

        // SEND_TO_WORKSHEET is unboxed, so it must be present in the context or this throws
        // NullPointerException.
        if ((Boolean) m_ctx.get("SEND_TO_WORKSHEET")) {
          updateMessage(Messages.getString("ImportGenerator.14"));    //$NON-NLS-1$
          openSqlNodeForURL(m_url);
        } else {
          try {
            // The script runner writes into bs, which feeds the pipe; the OutputRedirector reads
            // the other end and shows it on the message page.
            PipedInputStream in = new PipedInputStream();
            PipedOutputStream pout = new PipedOutputStream(in);
            BufferedOutputStream bs = new BufferedOutputStream(pout);
            MessagePage msgPage = LogManager.getLogManager().getMsgPage();

            // Creates and registers a message page when the log manager has none yet.
            if (msgPage == null) {
              msgPage = new MessagePage();
              LogManager.getLogManager().addPage(msgPage);
            }

            OutputRedirector outputRedirector = new OutputRedirector(in, msgPage);

            DBObject dbo = (DBObject) m_ctx.get("DBOBJECT");
            String connName = dbo.getConnectionName();

            updateMessage(Messages.getString("ImportGenerator.15") + tablename + Messages.getString("ImportGenerator.16") + connName);    //$NON-NLS-1$ //$NON-NLS-2$

            // The connection is found by the connection name of the context's DBOBJECT.
            Connection conn = Connections.getInstance().getConnection(connName);
            ScriptRunner sr = new ScriptRunner(_sql.toString(), conn);

            String userName = Connections.getInstance().getDatabase(connName).getUserName();
            String fileName = (String) m_ctx.get("FILENAME");
            int slashIndex = -1;
            // The error file is named from the last path segment only, after a '/' or a '\'.
            if ((slashIndex = Math.max(fileName.lastIndexOf("/"), fileName.lastIndexOf("\\"))) >= 0) { //$NON-NLS-1$ //$NON-NLS-2$
              // Example: C:\data\emp.csv becomes emp.csv.
              fileName = fileName.substring(slashIndex + 1);
            }

            updateMessage(Messages.getString("ImportGenerator.18"));    //$NON-NLS-1$
            // Example: user HR and file emp.csv give HR_emp.csv.bad under the raptorUser
            // directory.
            _errFileName = ERR_FILE_BASE + userName + "_" + fileName + ".bad"; //$NON-NLS-1$ //$NON-NLS-2$
            File errFile = new File(_errFileName);
            // Deleting first keeps errors from an earlier import of the same file from showing up.
            errFile.delete();
            sr_ctx.setErrWriter(new PrintWriter(new FileWriter(errFile)));
            sr_ctx.setOutputStream(bs);
            sr_ctx.setEscape(false);

            sr.setScriptRunnerContext(sr_ctx);
            sr.setOut(bs);

            updateMessage(Messages.getString("ImportGenerator.21"));    //$NON-NLS-1$
            // The script runner and the redirector both start here; the finally block runs once
            // the script has run, so the error file holds all of its errors.
            sr.start();
            outputRedirector.start();
            // join waits for the script to end, so the finally block sees the complete error file.
            sr.join();

          } catch (Exception e) {
            // The first stack frame is the log message; the exception itself is attached.
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
          } finally {

            // The log window is shown even when the run failed.
            LogManager.getLogManager().getLogWindow().selectPage(LogManager.getLogManager().getMsgPage());
            LogManager.getLogManager().getLogWindow().activate();

            // Flushing and closing before the length check makes the written errors visible on
            // disk.
            PrintWriter out = sr_ctx.getErrWriter();
            if (out != null) {
              out.flush();
              out.close();
            }

            // _errFileName is still null when an exception was thrown before it was set.
            File errFile = _errFileName == null ? null : new File(_errFileName);
            if (errFile != null && errFile.exists() && errFile.length() > 0) {
              try {
                // The error file is opened in an editor only when it holds something.
                openSqlNodeForURL(errFile.toURL());
              } catch (Exception e) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
              }
            }
          }
        }
        // The stream is told it is finished on both paths, after the run or the worksheet request.
        stream.finished();
        return Boolean.TRUE;
      }

      // Opens the URL in the default editor, deferred to the Swing thread and then until after the
      // next repaint; lookup failures are only logged.
      private void openSqlNodeForURL(URL url) {
        try {
          final SqlNode sn = (SqlNode) NodeFactory.findOrCreate(SqlNode.class, url);
          if (sn != null) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                IdeUtil.invokeAfterRepaint(new Runnable() {
                  public void run() {
                    EditorUtil.openDefaultEditorInFrame(sn);
                  }
                });
              }
            });
          }
        } catch (Exception e) {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
      }

      public void preWork() {
      }

      public void finish(Object obj) {
      }
    };

    // The progress runner is attached and started on the Swing thread; cancellation is enabled so
    // its cancel() can call signalCancel.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ImportGenerator.this.dpr.setRunnable(ImportGenerator.this.runner);
        ImportGenerator.this.dpr.setCancellable(true);
        ImportGenerator.this.dpr.start();
      }
    });
  }

  /*
   * format all the columns
   */
  private String[] formatTableColumns(GenericTable table) {
    String[] colList = null;
    String colType = null;
    ITypeFormattor formattor = null;

    // A null table gives a null array, which the CREATE template then receives as its colList.
    if (table != null) {
      Column[] cols = table.getColumns();

      colList = new String[cols.length];

      for (int i = 0; i < cols.length; i++) {
        colType = cols[i].getType();
        // Types are upper-cased for lookup here; getInsertStatement looks them up as given.
        formattor = DataTypeFormatterRegistry.getInstance().getFormattor(colType.toUpperCase());

        if (formattor != null) {
          formattor.setLocale((Locale) m_ctx.get("LOCALE"));

        } else { // if no formattor can be found for column type, then VARCHAR2 will do
          // Unknown column types fall back to the VARCHAR2 formatter, which is used without
          // setting a locale.
          formattor = DataTypeFormatterRegistry.getInstance().getFormattor("VARCHAR2"); //$NON-NLS-1$

        }
        colList[i] = formattor.formatColumn(cols[i]);
      }
    }
    return colList;
  }

  /*
   * return column name from a list of columns based on a source column name
   */
  private Column getColumnFromSourceName(String name, Column[] cols) {
    if (name == null || cols == null) {
      return null;
    }

    // count is how many matches for this name earlier calls already returned; the next match after
    // those is returned.
    int count = 0;  // default to use for the first column
    int matches = 0;
    if (colnos.get(name) != null) {
      count = colnos.get(name).intValue();
    }

    for (int i = 0; i < cols.length; i++) {
      if (cols[i].getSourceColumnName().equals(name)) {
        matches++;
        if (matches > count) {
          // Storing matches records that this many occurrences of the name are now used.
          colnos.put(name, Integer.valueOf(matches));
          return cols[i];
        }  // return the next occurense from match number
      }
    }

    // Also reached once every column with this source name has been used; colnos is then left
    // unchanged.
    return null;
  }

  private String getCommentStatement(String tablename, String colName, String comment) {
    StringTemplate createST = m_templateGroup.getInstanceOf("CommentOnColumnStatement"); //$NON-NLS-1$

    createST.setAttribute("tableName", tablename); //$NON-NLS-1$
    // Only the column name is quoted with DBUtil.enquote; the table name goes into the template as
    // given.
    createST.setAttribute("colName", DBUtil.enquote(colName)); //$NON-NLS-1$
    createST.setAttribute("comment", comment); //$NON-NLS-1$

    return createST.toString();
  }

  private String getCreateTableStatement(GenericTable sql_table) {
    String tablename = sql_table.getTable().getTablename();
    String[] colList = this.formatTableColumns(sql_table);

    StringTemplate createST = m_templateGroup.getInstanceOf("CreateTableStatement"); //$NON-NLS-1$

    createST.setAttribute("tableName", tablename); //$NON-NLS-1$
    createST.setAttribute("colList", colList); //$NON-NLS-1$

    return createST.toString();
  }

  /**
   * Builds one INSERT from a data row using the selected target columns, whose source IDs index
   * into the row.
   */
  private String getInsertStatement(String tableName, Column[] selCols, Object[] data) {
    String[] colList = new String[selCols.length];

    String[] valList = new String[data.length];
    // now reshuffle data into same order as selCols

    ArrayList<Object> dataList = new ArrayList<Object>();
    // Example: target columns with source IDs 2 and 0 give orderdData of data[2] then data[0].
    for (int i = 0; i < selCols.length; i++) {
      dataList.add(data[selCols[i].getSourceColID()]);
    }
    Object[] orderdData = dataList.toArray();

    StringTemplate createST = m_templateGroup.getInstanceOf("InsertStatement"); //$NON-NLS-1$

    // target
    for (int i = 0; i < selCols.length; i++) {
      // Column names come from the target table columns, each quoted.
      colList[i] = DBUtil.enquote(selCols[i].getName());
    }          // get the table column name that is selected. May not be TABLE COLUMN anymore
    // source

    for (int i = 0; i < orderdData.length; i++) {
      Object value = orderdData[i];
      // The lookup uses the column type without upper-casing; a missing formatter falls back to
      // VARCHAR2.
      ITypeFormattor formattor = DataTypeFormatterRegistry.getInstance().getFormattor(selCols[i].getType());
      if (formattor == null) {
        formattor = DataTypeFormatterRegistry.getInstance().getFormattor("VARCHAR2"); //$NON-NLS-1$

      }
      // The locale from the context is set on each formatter before it formats a value.
      formattor.setLocale((Locale) m_ctx.get("LOCALE"));
      valList[i] = formattor.formatData(value, selCols[i]);
    }

    createST.setAttribute("tableName", tableName); //$NON-NLS-1$
    createST.setAttribute("colList", colList); //$NON-NLS-1$
    createST.setAttribute("valList", valList); //$NON-NLS-1$

    return createST.toString();
  }

  private Column getColSelected(Column[] tableColumns, int targetColIdx) {
    if (tableColumns != null) {
      int length = tableColumns.length;
      for (int i = 0; i < length; i++) {
        if (tableColumns[i].getSourceColID() == targetColIdx) {
          return tableColumns[i];
        }
      }
    }
    return null;
  }

  /**
   * Before generate creates dpr, messages are dropped silently.
   */
  private void updateMessage(String msg) {
    if (dpr != null) {
      dpr.getProgressPanel().setMessage(msg);
    }
  }

  /**
   * Registers the classpath template directory and the angle-bracket lexer globally for
   * StringTemplate, then loads the importgen group.
   */
  private void loadTemplates() {
    StringTemplateGroup.registerGroupLoader(new CommonGroupLoader("oracle/dbtools/raptor/data/templates", null)); //$NON-NLS-1$
    StringTemplateGroup.registerDefaultLexer(AngleBracketTemplateLexer.class);

    m_templateGroup = StringTemplateGroup.loadGroup(DEFAULT_GROUP_NAME);
    this.setTemplateName(DEFAULT_GROUP_NAME);

  }

  /**
   * Replaces the static group for all instances; generate calls loadTemplates, which resets it to
   * importgen, so a name set before generate does not last.
   */
  public void setTemplateName(String templateName) {

    this.setTemplateGroup(StringTemplateGroup.loadGroup(templateName));

  }

  protected void setTemplateGroup(StringTemplateGroup templateGroup) {
    m_templateGroup = templateGroup;
  }

  protected StringTemplateGroup getTemplateGroup() {
    return m_templateGroup;
  }

}
