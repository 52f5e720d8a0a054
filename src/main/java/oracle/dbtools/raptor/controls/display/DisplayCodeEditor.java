/*
 * Shows the text returned by a query in a read-only code editor with a line-number gutter and
 * highlighting. init builds the editor, scroll pane and gutter menu once, and getUI, refresh and
 * addActions each call it first so whichever runs first creates them. refresh runs the display's
 * SQL with its bind values on the display's connection, joins the column strings of every row into
 * one text, optionally reformats it, and shows it, or shows a message on gray when nothing came
 * back.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.proformatter.ConfigProFormat;
import oracle.dbtools.proformatter.ProFormatOptions;
import oracle.dbtools.proformatter.SQLFormatCommand;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.phighlight.HighlightEditorPlugin;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.config.Preferences;
import oracle.ide.controller.ContextMenu;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.javatools.editor.gutter.LineGutterPlugin;

public class DisplayCodeEditor extends DisplayAdapter {
	/**
	 * Stays null until init runs; init uses that null as its build-once guard.
	 */
	private BasicEditorPane _codeArea;
	private JScrollPane _spSql;
	 public BasicEditorPane getCodeEditor() {
		return _codeArea;
	}
	 
	public void init() {
		if(_codeArea==null) {
			_codeArea =  EditorFactory.createIdeEditorPane();
			_codeArea.setText("");
			_codeArea.setDocument(new BasicDocument("foo.plsql"));
			final LineGutterPlugin sqlGutter = new LineGutterPlugin();			
			final HighlightEditorPlugin sqlHighlighter = new HighlightEditorPlugin();
			_codeArea.installPlugin(sqlGutter);
			_codeArea.installPlugin(sqlHighlighter);
			_codeArea.setText("");
			// refresh and clear turn editing on only while they replace the text, then switch it
			// off again.
			_codeArea.setEditable(false);
			_spSql = new  JScrollPane(_codeArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			
			
			// As the row header, the gutter scrolls vertically with the text but stays in place
			// when scrolling horizontally.
			_spSql.setRowHeaderView(sqlGutter);
			// add right click menu item
			final JPopupMenu gridCtxMenu = new JPopupMenu(Messages.getString("DisplayCodeEditor.3")); //$NON-NLS-1$
			final JMenuItem item = new JMenuItem(Messages.getString("DisplayCodeEditor.4")); //$NON-NLS-1$
			gridCtxMenu.add(item);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The line-number flag is read and flipped through the static
					// EditorProperties.getProperties(), not through this pane's own settings.
					EditorProperties props = EditorProperties.getProperties();
					boolean showLineNum = props.getBooleanProperty("show-line-numbers");
					props.putBooleanProperty("show-line-numbers", ! showLineNum);
				}
			});
			
			sqlGutter.addGutterClickListener(new GutterClickListener() {
				
				@Override
				public void lineClicked(Gutter gutter, int line, MouseEvent event) {
					gridCtxMenu.show(sqlGutter, event.getX(), event.getY());	
				}
			});
			_spSql.getRowHeader().addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					int mods = e.getModifiers();
					// Middle or right presses on the row header open the same menu as a gutter
					// click.
					if((mods & InputEvent.BUTTON2_MASK) != 0||(mods & InputEvent.BUTTON3_MASK) != 0) {
						gridCtxMenu.show(sqlGutter, e.getX(), e.getY());
					}
				}
			});
			
		}	
	}

	@Override
	public JComponent getUI() {
		init();
		return _spSql;
	}

	@Override
	public void refresh(boolean force) {
		init();
		final DBConfig config = DBConfig.getInstance();
	
		StringBuilder sb = new StringBuilder();
		ResultSet rs = null;
		// Without a connection nothing changes: the previous text and the read-only state stay as
		// they were.
		if(getConnection()==null) return;
		synchronized(getConnection()) {
			try {
				List<Column> cols = _query.getCols();
				// The old text is cleared before the query runs, so if it fails before any row is
				// read the empty-result message is shown.
				_codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());
				rs = DBUtil.getInstance().executeQuery(getConnName(), getQuery().getSql(), getBindMap());
				while(rs.next()) {
					// With listed columns, each row appends every column's value in order with no
					// separator; otherwise only column 1 is used. Two rows whose listed column
					// holds "select 1 " and "from dual" give "select 1 from dual".
					if(cols!=null&&cols.size()>0) {
						for(Column col:cols) {
							sb.append(rs.getString(col.getName()));
						}
					}else {
						sb.append(rs.getString(1));
					}
				}
			} catch (Exception e) {
				// Errors are reported only when a result set was obtained; a failure inside
				// executeQuery leaves rs null and is not shown.
				if(rs!=null) {
					ExceptionHandler.handleException(e);
				}
			} finally {
				try {
					if(rs!=null) {
						// The statement is fetched before the result set is closed and is then
						// closed too; errors while closing are ignored.
						Statement st = rs.getStatement();
						rs.close();
						if(st!=null) {
							st.close();
						}			
					}		
				}catch(SQLException t) {
					
				}
			}
		}
		_codeArea.setEditable(true);
		if(sb.length()==0) {
			_codeArea.setText(Messages.getString("DisplayCodeEditor.5")); //$NON-NLS-1$
			_codeArea.setBackground(Color.GRAY);
		} else {
			_codeArea.setBackground(Color.WHITE);
			if(config.getBoolean("AUTO_READONLY_FORMAT")) {				
				ProFormatOptions options = null;				
				// Formatting uses the advanced options from the preferences, falling back to
				// default options when there is no config or it returns none.
				ConfigProFormat cpf = ConfigProFormat.getInstance(Preferences.getPreferences());
				if(cpf!=null) {
					options = cpf.getAdvancedFormatOptions();
				}
				if(options == null) {
					options = new ProFormatOptions();
				}				
				options.setSQLPlus(false);//don't write PLSQL block in SQLPlus style
				SQLFormatCommand cmd = new SQLFormatCommand();
				_codeArea.setText(cmd.reallyDoIt(sb.toString(), options));
			}else {
				_codeArea.setText(sb.toString());
			}
		}
		_codeArea.setEditable(false);		
	}

	@Override
	public void addActions(final ArrayList<ObjectAction> actions) {
	MouseAdapter ma = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			// BUTTON2 is the middle mouse button; the menu is rebuilt from the actions list on
			// each press, so later changes to that list appear.
			if (e.getButton() == MouseEvent.BUTTON2) {
				ContextMenu cm = new ContextMenu();
				for(ObjectAction a : actions) {
					cm.add(a.getMenuItem());
				}
				Context ctx = new Context();
				ctx.setEvent(e);
				cm.show(ctx);
			}
		}
	};
	// init runs first so _codeArea exists; each call attaches one more listener.
	init();
	_codeArea.addMouseListener(ma);
	}
	@Override
	public void clear() {	
		_codeArea.setEditable(true);
		_codeArea.setText("heloo");
		try {
			_codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());
		} catch (BadLocationException e) {
			// A failed removal is logged at WARNING with the first stack frame as the message, and
			// the editor is still made read-only afterwards.
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
		}	
		_codeArea.setEditable(false);
	}
}
