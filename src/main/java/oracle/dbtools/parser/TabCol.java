/*
 * Rewrites the select list of a SQL query so that every item carries an explicit, unique column
 * alias. A bare or prefixed star is expanded into the column names looked up for the query's
 * tables, and columns whose name or type is listed for exclusion are dropped. Use takes two steps
 * on one instance: fetchColumns lexes and parses the text, records the FROM tables, the text
 * around the select list and the list's items, and loads candidate columns into fields;
 * disambiguate then reads those fields and returns prefix, rebuilt list and suffix. When there is
 * no select list, or every item is already named and nothing is excluded, the original text comes
 * back unchanged. main is a console harness that runs sample queries against a live connection and
 * checks the start of each result.
 */
package oracle.dbtools.parser;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.dbtools.raptor.insight.IdentifiersDb;
import oracle.dbtools.raptor.insight.InsightableOracleDatabase;
import oracle.dbtools.raptor.insight.SuggestedItem;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Pair;

public class TabCol {
  /**
   * The three values are joined with commas into the connection name that the four-argument test
   * overload hands to the constructor.
   */
  static String host = "jdbc:oracle:thin:@dev-db.example:1531:x112"; // login info
  static String user = "scott";
  static String pwd  = "<password>";

  /**
   * Connection name used by fetchDbCols when columns are looked up through the database rather
   * than a result set model.
   */
  private String     connName;
  
  /**
   * Parses and rewrites on a fresh instance per call. The exclusion lists are assigned after
   * fetchColumns, so they take effect during the rewrite through isExcluded.
   */
  public static String disambiguate(String sql, String connName, List<String> colTypesToExclude, List<String> colNamesToExclude) throws Exception {
    TabCol dep = new TabCol(connName);
    ArrayList<Column> cols = dep.fetchColumns(sql);
    dep.colTypesToExclude = colTypesToExclude; 
    dep.colNamesToExclude = colNamesToExclude;
    return dep.disambiguate(cols);
  }

  /**
   * Boots the IDE core, runs each sample query through test and checks only the start of the
   * rewritten text, and-ing every check into allOk for the final verdict.
   */
  public static void main(String[] argv) throws Exception {
    IdeArgs args = new IdeArgs();
    Ide.startup(new SimpleIdeCore(args, "oracle.ide"));
    

    boolean allOk = true, testPassed;
    System.out.println("---------- output ----------");
    
    // test#0, 'describe emp'
    List<String> typesToExclude = new ArrayList<String>();
    List<String> namesToExclude = new ArrayList<String>();
    typesToExclude.add("NUMBER"); 
    namesToExclude.add("ENAME"); namesToExclude.add("DNAME"); 
		    
    // With null exclusion lists nothing is filtered, so the bare star should expand to all eight
    // EMP columns, each aliased with its own name.
    testPassed = test("select * from emp", null, null).startsWith(
     "select EMPNO EMPNO, ENAME ENAME, JOB JOB, MGR MGR, HIREDATE HIREDATE, SAL SAL, COMM COMM, DEPTNO DEPTNO");
    allOk &= testPassed; 
    System.out.println("*** TEST#0: column ordering *** ---> "+testPassed);

    
    // test#1, 'describe dept'
    String sql1 = 
      "select * from dept";
    Class.forName("oracle.jdbc.OracleDriver");
    // NUMBER columns and the names ENAME and DNAME are excluded, so of DEPT only LOC should
    // remain.
    testPassed = test (sql1, typesToExclude, namesToExclude).startsWith("select LOC LOC" );

    allOk &= testPassed;
    System.out.println("*** TEST#1: excluded all but one column *** ---> "+testPassed);
    
    // Explicit items are kept and aliased; the repeated emp.job becomes JOB_0 because the
    // duplicate counter starts at zero.
    testPassed = test("select hiredate, job, emp.job, sal, emp.sal  from emp", typesToExclude, namesToExclude).startsWith(
    		"select hiredate HIREDATE, job JOB, emp.job JOB_0");
    allOk &= testPassed;
    System.out.println("*** TEST#2: *** ---> "+testPassed);

    // The e.* expansion keeps only JOB and HIREDATE after exclusions, and that HIREDATE clashes
    // with the explicit e.hiredate, so it becomes HIREDATE_0; dept.* then contributes only LOC.
    testPassed = test("select e.hiredate, e.*, dept.*  from emp e, dept", typesToExclude, namesToExclude).startsWith(
    	 "select e.hiredate HIREDATE, e.JOB JOB, e.HIREDATE HIREDATE_0, dept.LOC LOC");
    allOk &= testPassed;
    System.out.println("*** TEST#3: aliasing duplicates *** ---> "+testPassed);
    
    // Both the outer and the inner list are a bare star, so the columns come from the table found
    // inside the inline view.
    testPassed = test("select * from (select * from emp)", typesToExclude, namesToExclude).startsWith(
    	 "select JOB JOB, HIREDATE HIREDATE");
    allOk &= testPassed;
    System.out.println("*** TEST#4: inline view *** ---> "+testPassed);
    
    // Two aliased tables trigger per-table expansion, so d's DEPTNO clashes with e's and becomes
    // DEPTNO_0.
    testPassed = test("select * from emp e, dept d where e.deptno = d.deptno", null, null).startsWith(
    	 "select e.EMPNO EMPNO, e.ENAME ENAME, e.JOB JOB, e.MGR MGR, e.HIREDATE HIREDATE, e.SAL SAL, e.COMM COMM, e.DEPTNO DEPTNO, d.DEPTNO DEPTNO_0, d.DNAME DNAME, d.LOC LOC ");
    allOk &= testPassed;
    System.out.println("*** TEST#5: aliasing duplicates; no excludes *** ---> "+testPassed);

    testPassed = test ("select t.table_name, t.num_rows, t.status,\n (select count(*) from sys.all_tab_columns c where t.table_name = c.table_name and t.owner = c.owner) columns \nfrom sys.all_tables t,sys.all_objects ao\nwhere ao.owner = user and ao.owner = t.owner and ao.object_name = t.table_name", null, null).startsWith("select t.table_name TABLE_NAME, t.num_rows NUM_ROWS, t.status STATUS, (select count(*) from sys.all_tab_columns c where t.table_name = c.table_name and t.owner = c.owner)  COLUMN"); 
    allOk &= testPassed;
    System.out.println("TEST#6: subquery in the select clause ---> " + testPassed);
    
    // Every item has an alias, the star in 1*1 is a multiplication and the one in count(*) sits in
    // a set function, so extractColumns returns null and the text is returned unchanged.
    testPassed = test ("select 1 a, 1.1 B, 1*1 c, count(*) c from dua", null, null).startsWith("select 1 a, 1.1 B, 1*1 c, count(*) c from dua"); 
    allOk &= testPassed;
    System.out.println("TEST#7: short circuit ---> " + testPassed);

    // The EXISTS subquery lies under the where clause, which getTableNodes does not enter, so only
    // DUAL's column is expanded.
    testPassed = test ("select * from dual d where exists (select 1 from emp du where du.ename = d.dummy)", null, null).startsWith("select DUMMY DUMMY from dual d where exists"); 
    allOk &= testPassed;
    System.out.println("TEST#8: subquery ---> " + testPassed);

    // The scalar subquery gets the generated alias COL; the two spaces before CLUSTER_OWNER come
    // from the item text running up to the next token.
    testPassed = test ("select table_name, (select table_name from user_tables where rownum < 2), cluster_owner from user_tables", null, null).startsWith("select table_name TABLE_NAME, (select table_name from user_tables where rownum < 2) COL, cluster_owner  CLUSTER_OWNER from"); 
    allOk &= testPassed;
    System.out.println("TEST#9: http://forum.example/thread.jspa?threadID=837862 ---> " + testPassed);

    testPassed = test ("select rownum from Table(Integers) where rownum < 10;", null, null).startsWith("select rownum from"); 
    allOk &= testPassed;
    System.out.println("TEST#10: 7689463 ---> " + testPassed);
       
    // Quoted column names keep their case because aliases that start with a double quote are not
    // upper-cased.
    testPassed = test ("select * from \"SCOTT\".\"student\";", null, null).startsWith("select \"Sage\" \"Sage\", \"Student_Name\" \"Student_Name\", \"Student_No\" \"Student_No\" "); 
    allOk &= testPassed;
    System.out.println("TEST#11: 7656516 ---> " + testPassed);
   
    // The two-argument test takes a full connection name and leaves both exclusion lists null.
    testPassed = test ("select * from countries", "jdbc:oracle:thin:@qa-db.example:1521:orcl,hrcp,<password>").startsWith("select COUNTRY_ID COUNTRY_ID, COUNTRY_NAME COUNTRY_NAME, REGION_ID REGION_ID"); 
    allOk &= testPassed;
    System.out.println("TEST#12: 7453434  ---> " + testPassed);
      
    testPassed = test ("SELECT last_name \"Employee\", CONNECT_BY_ROOT last_name \"Manager\", LEVEL-1 \"Pathlen\", SYS_CONNECT_BY_PATH(last_name, '/') \"Path\" " +
                         " FROM employees \n" + 
                         "WHERE LEVEL > 1 and department_id = 110 " + 
                         "   CONNECT BY PRIOR employee_id =\n" + 
                         "manager_id    ORDER BY \"Employee\", \"Manager\", \"Pathlen\", \"Path\"; ", "jdbc:oracle:thin:@qa-db.example:1521:orcl,hrcp,<password>").startsWith("SELECT last_name \"Employee\", CONNECT_BY_ROOT last_name \"Manager\", LEVEL-1 \"Pathlen\", SYS_CONNECT_BY_PATH(last_name, '/') \"Path\" "); 
    allOk &= testPassed;
    System.out.println("TEST#13: 7667785  ---> " + testPassed);

    String q14 = "select * from (\nselect * FROM dept\n) sub1 order by 2 asc\n";
    testPassed = test (q14, null, null).startsWith("select DEPTNO DEPTNO, DNAME DNAME, LOC LOC "); 
    allOk &= testPassed;
    System.out.println("TEST#14: 8277482  ---> " + test (q14, null, null));
    // The WITH query is only printed; its result does not count toward allOk.
    q14 = "WITH dept_costs AS " +
          "  (SELECT department_name, SUM(salary) dept_total FROM employees e " +
          "   , departments d     WHERE e.department_id = d.department_id  GROUP BY department_name   ), avg_cost AS   ( SELECT SUM(dept_total)/COUNT(*) AVG FROM dept_costs   )  SELECT *    FROM dept_costs  WHERE dept_total >   (SELECT AVG FROM avg_cost   ) ORDER BY department_name;";
    System.out.println("TEST#14:  ---> " + test (q14, null, null));

    if (allOk == true) 
      System.out.println("*** ALL TESTS are OK *** ---> ");
    else           
      System.out.println("*** TEST FAILED! *** ---> ");
  }


  /**
   * Column names dropped from star expansions, matched case-sensitively either exactly or as the
   * part after the last dot.
   */
  public List<String> colTypesToExclude = null;
  /**
   * Type names compared case-insensitively with a fetched column's type; a candidate without a
   * known type never matches.
   */
  public List<String> colNamesToExclude = null;
  /**
   * When set, and the query has one table and no prefixed star, fetchDbCols takes names and types
   * from this model instead of querying the database.
   */
  public ResultSetTableModel resultSet = null;
  public TabCol(String connName) {
    this.connName = connName;
  }


  public static String test (String sql, List<String> typesToExclude, List<String> namesToExclude) throws Exception {
	  return test(sql, typesToExclude, namesToExclude, null);
  }
  
  private static String test (String sql, List<String> typesToExclude, List<String> namesToExclude, ResultSetTableModel resultSet) throws Exception {
    TabCol dep = new TabCol(host + ","+ user+","+pwd);
    dep.resultSet = resultSet;
    ArrayList<Column> cols = dep.fetchColumns(sql);
    dep.colNamesToExclude = namesToExclude; 
    dep.colTypesToExclude = typesToExclude;
    return dep.disambiguate(cols);
  }

  private static String test (String sql, String connName) throws Exception {
    TabCol dep = new TabCol(connName);
    ArrayList<Column> cols = dep.fetchColumns(sql);
    return dep.disambiguate(cols);
  }
  
  private static List<LexerToken> lex (String sql) {
    return LexerToken.parse(sql);
  }

  /**
   * CYK.initArray1 seeds the chart from the tokens, closure runs over positions 0 to size+1 with
   * an empty rule map, and forest returns the root node of the tree.
   */
  private static ParseNode parse (List<LexerToken> src) 
  {
    Matrix nodes = CYK.initArray1(src);
    Map<Character, List<Rule>> rmap = new TreeMap();
    CYK.closure(nodes, 0, src.size() + 1, rmap);    
    return CYK.forest(src.size(), nodes);
  }
  
  /**
   * Maps each table reference of the first SELECT to the name that qualifies its columns: for "emp
   * e" the key is the emp name node and the value "e"; for a bare "dept" the key is the whole
   * reference and the value "dept". Text is joined token by token, so "scott . emp" reads
   * "scott.emp".
   */
  public static Map<ParseNode, String> tblNames(ParseNode tree, List<LexerToken> src) {
    Map<ParseNode, String> tblNodes = new TreeMap();
    ParseNode sel = getSelectStmt(tree);
    List<ParseNode> tabList;
    if (sel == null) // not a SELECT: no tables, and fetchColumns passes the statement through
      return tblNodes;
    tabList = getTableNodes(sel);
    for (ParseNode tab : tabList) {
      String sts = getText(src, tab); // "src" string
      Pair<ParseNode, ParseNode> cons = CompletionInsight.findTableAlias(tab);
      if (cons != null) {
        String stsAlias = getText(src, cons.getSecond());
        tblNodes.put(cons.getFirst(), stsAlias); // table name node -> alias text
      }
      else {
        tblNodes.put(tab, sts); // table node -> its own text
     }
    }
    return tblNodes;
  }
  
  static int where_clause = BackgroundParser.translateSymbol("where_clause");   
  static int table_subquery = BackgroundParser.translateSymbol("table_subquery");
  static int ordered_subquery = BackgroundParser.translateSymbol("ordered_subquery");
  static int query_expression = BackgroundParser.translateSymbol("query_expression");

  /**
   * Collects table references depth-first without entering where clauses, so subqueries under
   * WHERE add no tables. A node is taken whole only when it spans fewer than four tokens, such as
   * "emp", "emp e" or "scott.emp"; a longer node, such as an inline view, is searched further,
   * which is how tables inside a FROM subquery are found.
   */
  private static List<ParseNode> getTableNodes(ParseNode tree) {
    List<ParseNode> tblNodes = new LinkedList<ParseNode>();
    for (ParseNode nd: tree.children()) {
      if (nd.contains(IdentifiersDb.instance.from_table_reference_or_subquery) &&  // any branch
          nd.to - nd.from < 4)
        tblNodes.add(nd);
      else if (!nd.contains(where_clause))
        tblNodes.addAll(getTableNodes(nd));
    }
    return tblNodes;
  }
  
  /**
   * Returns the query_expression under the first table_subquery or ordered_subquery met
   * depth-first, skipping where clauses, or null when there is none; only that first view is ever
   * used.
   */
  private static ParseNode getInlineViewNode(ParseNode tree) {
    for (ParseNode nd: tree.children()) {
      if (nd.contains(table_subquery) ||         
          nd.contains(ordered_subquery)
          ) 
      {
        for (ParseNode view: nd.children()) {
          if (view.contains(query_expression)) {
            return view;
          }
        }
      }
      else if (!nd.contains(where_clause)){
        ParseNode inline = getInlineViewNode(nd);
        if (inline != null) return inline;
      }
    }
    return null;
  }
  
  // a select list item and its alias
  public static class Column {
    /**
     * Parse node of the item; null for a column produced by star expansion, whose name then serves
     * as the item text.
     */
    ParseNode colExpr;
    /**
     * Alias written after the item, or null when none was given, in which case disambiguate
     * derives one.
     */
    String alias;
    public Column(ParseNode n,  String a)
    {
      this.colExpr = n;
      this.alias = a;
    }
  }
  
  /**
   * Whole statement text; items are copied from it by token offsets, and it is returned as-is when
   * no rewrite is needed.
   */
  private String _input = null;
  static final int value_expression = BackgroundParser.translateSymbol("value_expression");
  static final int sel_expr         = BackgroundParser.translateSymbol("sel_expr");
  static final int identifier       = BackgroundParser.translateSymbol("identifier");
  static final int prefix_dot       = BackgroundParser.translateSymbol("prefix_dot");
  static final int star             = BackgroundParser.translateSymbol("'*'");
  static final int mult_op          = BackgroundParser.translateSymbol("mult_op");
  static final int exp              = BackgroundParser.translateSymbol("._EXP___pri.");
  static final int set_function_specification = BackgroundParser.translateSymbol("set_function_specification");
  /**
   * Tokens of _input; the from and to of every ParseNode index into this list, with to exclusive.
   */
  private List<LexerToken> _src;
  /**
   * Candidates for star expansion: database or result set columns, or the aliases of an inline
   * view's explicit list.
   */
  private Set<SuggestedItem> dbColumns;
  /**
   * Table text to alias text, equal when a table is unaliased; its size and whether any entry
   * differs choose the expansion strategy in disambiguate.
   */
  private Map<String,String> _tblAliases;
  private Map<ParseNode,String> _tables;
  /**
   * Text before the select list, such as "select ", and after it, such as " from emp";
   * disambiguate places the rebuilt list between them.
   */
  private String _prefix;
  private String _suffix;
  
  /**
   * Must run before disambiguate, which reads every field set here. Returns the parsed items, or
   * null when the statement needs no rewrite or has no select list.
   */
  public ArrayList<Column> fetchColumns(String input) throws Exception {
    List<LexerToken> l = lex(input);
    _input = input;
    _src = l;
    ParseNode n = parse(l);
    _tables = tblNames(n, l);
    ParseNode sel_stmt = getSelectStmt(n);
    ParseNode sel_list = getSelectList(sel_stmt); // (select_list)
    if (sel_list == null)
      return null;
    // Character offsets of the select list: the begin of its first token and the end of its last,
    // since to is exclusive.
    int start = l.get(sel_list.from).begin;
    int end   = l.get(sel_list.to - 1).end;
    _prefix = input.substring(0, start);
    _suffix = input.substring(end);
    // A null result here means every item is already named and nothing is to be excluded.
    ArrayList<Column> colExprs = extractColumns(sel_list, true);
    // is that an expanded star?
    if ("*".equals(sel_list.content(l))) {
      // A bare star over an inline view expands to the view's own item names rather than to
      // database columns.
      ParseNode inline = getInlineViewNode(n);
      if (inline != null) {
        ParseNode inline_select_list = getSelectList(inline);
        ArrayList<Column> inlineExprs = extractColumns(inline_select_list, false); // columns of the inline view
        if ("*".equals(inline_select_list.content(l))) {
          fetchDbCols(); // trying anyway
          return colExprs;
        }
        else {
          // Candidates are the view's aliases in select order, with the index kept in pos; they
          // carry no column type, so type exclusions never match them.
          dbColumns = new TreeSet();
          for (int i=0; i < inlineExprs.size(); i++) {
            Column col_expr = inlineExprs.get(i);
            // An unaliased expression, such as count(*), has no name the outer list could use,
            // so the statement passes through unchanged.
            if (col_expr.alias == null)
              return null;
            SuggestedItem itm = new SuggestedItem("COLUMN", null, col_expr.alias);
            itm.pos = i;
            dbColumns.add(itm);
          }
          // A single entry whose key equals its value makes disambiguate expand the outer star to
          // every candidate without testing a table prefix.
          _tblAliases = new TreeMap<String, String>();
          _tblAliases.put("anonymous!@#$^&*", "anonymous!@#$^&*");
          return colExprs;
        }
      }
    }
    
    fetchDbCols();
    return colExprs;
  }

  /**
   * Turns a select list into Column entries. allowStar stays true only when the list has no
   * standalone star and each item is either a single token or an expression with an alias; in that
   * case, with no exclusions set, the method returns null to signal that the statement can pass
   * through unchanged.
   */
  private ArrayList<Column> extractColumns(ParseNode sel_list, boolean allowStar)
  {
    ArrayList<Column> list = new ArrayList<Column>();
    // starPosition returns the token index of a standalone star, which is above zero inside any
    // statement, or -1; a star must be expanded, so pass-through is ruled out.
    if (starPosition(sel_list, _src) > 0) allowStar = false;
    // A select list without child nodes is a single token, such as "*" or "ename"; it is kept
    // whole so that disambiguate can test it for select_list and a star.
    if (sel_list.children().size() == 0) {
      Column col = new Column(sel_list, null);
      list.add(col);
    }
    else {
      List<ParseNode> colNodes = getColumnNodes(sel_list);
      for (ParseNode col: colNodes) {
        Set<ParseNode> children = col.children();
        if (children.size() == 0) {
          // case of "select hiredate from emp"; a literal such as 1 or 'x' names no column
          LexerToken tok = _src.get(col.from);
          list.add(new Column(col, isLiteral(tok) ? null : tok.content));  
          continue;
        }
        // Neither a plain expression nor a select expression: the node is read as an expression
        // child followed by an alias child.
        if (!col.contains(value_expression) && !col.contains(sel_expr)) { // (sim_expr_d_o_tidd_o_t)
          int count = 0;
          String alias = null;
          ParseNode expr = null;
          // first child is the expression, second one the alias
          for (ParseNode c: children) {
            ++count;
            if (count == 1) {
              if (c.contains(value_expression) ||
                  c.contains(sel_expr)) 
              {        
                expr = c;                   
              }
            }
            else if (count == 2) {
              if (c.contains(identifier))
              {
                // Only the first token of the alias node is taken.
                LexerToken tok = _src.get(c.from);
                alias = tok.content;
              }
            }
          }
          if (alias ==  null)
            allowStar = false;
          list.add(new Column(expr, alias));
          continue;
        }
        // An unaliased compound expression needs a generated alias, so pass-through is off.
        allowStar = false;
        list.add(new Column(col, null));
      }
    }
    if (allowStar)  {
      if ((colNamesToExclude != null && colNamesToExclude.size() > 0) ||
          (colTypesToExclude != null && colTypesToExclude.size() > 0))  // in order for the SELECT* to work the cols need to be aliased
        return list;
      // Nothing to expand or exclude and every item already named: null tells the caller to return
      // the original text.
      list = null;
      
    }
    return list;
  }

  /**
   * Fills _tblAliases and dbColumns. The token scan sets starred when a "." is directly followed
   * by "*", as in "e.*"; any other token in between resets the check.
   */
  private void fetchDbCols() throws SQLException, Exception, DBException, ClassNotFoundException {
    boolean starred = false;
    boolean prefix = false;
    for (LexerToken tok : _src) {
      if (".".equals(tok.content)) {
        prefix = true;
        continue;
      }
      if (prefix && "*".equals(tok.content)) {
        starred = true;
        continue;
      }
      prefix = false;
    }
    _tblAliases = new TreeMap<String, String>();
    for (ParseNode node : _tables.keySet()) {
      _tblAliases.put(getText(_src, node), _tables.get(node));
    } 
    
    dbColumns = null;
    // The result set model is used only for a single table without an x.* item; otherwise columns
    // are looked up per table through the database.
    if (_tables.size() == 1 && starred == false && resultSet != null) {
    	// get the columns from the result set table model if it's all from one table
    	dbColumns = new TreeSet();
    	// Each model column name is matched case-insensitively against the result set metadata to
    	// find its type; names with no match are skipped, and j becomes the item's pos.
    	for (int j=1; j < resultSet.getColumnCount(); j++) {
    		ResultSetMetaData rsmd = resultSet.getResultSet().getMetaData();
            String name = resultSet.getColumnName(j);  
            String type = null;
            
            for (int i = 1; i <= rsmd.getColumnCount(); i++  ){
            	if (name.equalsIgnoreCase(rsmd.getColumnName(i))){
            		type = rsmd.getColumnTypeName(i);
            		break;
            	}
            }
    		
    		if (type != null){
	            SuggestedItem itm = new SuggestedItem("COLUMN", null, name);
	            itm.pos = j;
	            itm.columnType = type;
	            dbColumns.add(itm);
    		}
    	}
    }
    else {	
	    InsightableOracleDatabase insightDb = new InsightableOracleDatabase(connName);
	    insightDb.limit = 9999;
	    insightDb.setTableAliases(_tblAliases);
	
	    for (String t : _tblAliases.keySet())
	    	{
		      // Each table is prepared by its alias value, or by its own text when unaliased.
		      insightDb.prepareColumns(_tblAliases.get(t), null);
		      insightDb.prepareColumnsCalled = false; // reset, it's ok
	    	}
	    dbColumns = insightDb.fetch();
	    
	    Set<String> owners = new HashSet<String>();
	    // collect the owners of the fetched columns
	    for (SuggestedItem col: dbColumns) {
	      owners.add(col.getOwner());
	    }
	    
	    // if more than one owner, take the columns from the USER tables only.
	    if (owners.size() > 1){
	      Set<SuggestedItem> userDbCols = new TreeSet();
	      Connection c = insightDb.getConnection();
	      DatabaseMetaData dbmd = c.getMetaData();
	      // The user name is upper-cased before it is compared with owners, and the connection is
	      // released as soon as it has been read. If no column belongs to that user, dbColumns
	      // ends up empty.
	      String user = dbmd.getUserName().toUpperCase();
	      insightDb.releaseConnection(c);
	      for (SuggestedItem col: dbColumns) {          
	        if (user.equals(col.getOwner())){
	          userDbCols.add(col);
	        }
	      }
	      dbColumns = userDbCols;
	    }
    }
  }

  /**
   * Needs fetchColumns to have run on this instance. The first pass turns each item into Column
   * entries, replacing stars with name-only columns; the second pass renders "text ALIAS" pairs
   * and makes the aliases unique.
   */
  public String disambiguate(ArrayList<Column> colExprs) throws Exception {
    // A null column list is how extractColumns reports a bare "select *" with nothing to exclude,
    // and how fetchColumns reports a statement it cannot list, so the input is returned unchanged.
    if (colExprs == null) return _input;
    ArrayList<Column> newExprs = new ArrayList<Column>();
    for (Column col : colExprs) {
      String alias = col.alias;
      boolean star = false;
      if (alias == null) {           
        // A select item longer than three tokens, three tokens that are not "x.y", or a single
        // literal is an expression with no name to reuse, so it gets the alias "col", which is
        // later upper-cased and numbered on clashes (COL, COL_0, ...).
        if ( col.colExpr.to - col.colExpr.from > 3 ||
            (col.colExpr.to - col.colExpr.from == 3 && !_src.get((col.colExpr.from)+1).content.equals(".")) ||
            (col.colExpr.to - col.colExpr.from == 1 && isLiteral(_src.get(col.colExpr.from)))
            ) {
          newExprs.add(new Column(col.colExpr, "col"));
          continue;
        }
       
        // detect x.* in "select x.* from"
        String prefix = "";
        // For a prefixed item, prefix becomes its first token upper-cased plus a dot, such as "E."
        // for "e.*"; an identifier child supplies the alias instead.
        for (ParseNode nd: col.colExpr.children()) {
          if (nd.contains(prefix_dot)) {
            LexerToken tok = _src.get(nd.from);
            prefix = tok.content.toUpperCase() + ".";
            continue;
          }
          if (nd.contains(TabCol.star)) {
            for (SuggestedItem item : dbColumns) {
              // With one table (whose columns are fetched without prefix) or only one column,
              // the prefix test is skipped. Otherwise the item name must start with the upper-cased
              // "x." prefix, either as stored or upper-cased.
              if (_tblAliases.size() == 1 || dbColumns.size() == 1 || item.getName().startsWith(prefix) || item.getName().toUpperCase().startsWith(prefix)) {
                if (!isExcluded(item)){
                  newExprs.add(new Column(null, item.getName()));                 
                }
              }
            }
            // The star item itself is not emitted; its expansion replaces it.
            star = true;
            break;
          }
          if (nd.contains(identifier)) {
            alias = getText(_src, nd);
            if (!alias.startsWith("\"")) {
              alias = alias.toUpperCase();
            }
          }
            
        }
        
       
        // detect blind star in "select *"
        if (col.colExpr.contains(select_list)) {
          // Reached when the whole select list is a single star token.
          if (starPosition(col.colExpr, _src) > 0) {
            star = true;
            // bigQ is set when there is more than one table and at least one of them is aliased,
            // as in "from emp e, dept d". Each table's columns are then taken in turn by
            // table-text prefix; otherwise every candidate is emitted once.
            boolean bigQ = false;
            for (String t : _tblAliases.keySet()) {
              if (!t.equals(_tblAliases.get(t)) && _tblAliases.size() > 1) { // from EMP, DEPT e
                bigQ = true;
                break;
              }
            }
            if (bigQ == false){
              for (SuggestedItem item: dbColumns ) {
                if (!isExcluded(item)){
                  newExprs.add(new Column(null, item.getName()));                 
                }
              }
            }
            else {
              for (ParseNode node : _tables.keySet()) {
                String name = getText(_src, node);
                for (SuggestedItem item : dbColumns) {
                  // Matching uses the table text as written plus a dot, and is case-sensitive.
                  if (item.getName().startsWith(name+".") && !isExcluded(item)) {
                    newExprs.add(new Column(null, item.getName())); 
                  }
                }
              }
            }
          }
        }
      }
      if (!star) {
        newExprs.add(new Column(col.colExpr, alias));
      }
    }
    
    // nDupes is shared by all names, so suffixes count clashes across the whole list: a second
    // DEPTNO becomes DEPTNO_0, and a later clash on any other name gets _1.
    int nDupes = 0;
    TreeSet<String> usedAliases = new TreeSet<String>();
    StringBuffer sb = new StringBuffer();
    int i = 0;
    for (Column col: newExprs) {
      String comma = i++ == 0 ? "" : ", ";
      String alias = col.alias;
      String tok;
      // Expanded columns are written by name, while parsed items reuse their original text.
      if (col.colExpr == null) {
        tok = alias;
      }
      else {
        int begin = _src.get(col.colExpr.from).begin;
        // The end is the begin of the token after the item, so the copied text keeps any
        // whitespace before the next comma or FROM; "cluster_owner  from" yields "cluster_owner "
        // and thus two spaces before the alias.
        int end = _src.get(col.colExpr.to).begin;
        tok = _input.substring(begin, end);
      }
      // Without an alias, the item text becomes the alias, so "hiredate" gives HIREDATE.
      if (alias == null) alias = tok;
      // Only the text after the last dot is kept, so "e.JOB" or "scott.emp.JOB" yields JOB and a
      // prefixed name fetched from the database keeps its bare column name.
      int d_pos = alias.lastIndexOf('.');
      if (d_pos >= 0) {
        // drop the table prefix
        alias = alias.substring(d_pos + 1);
      }
      if (!alias.startsWith("\""))
        alias = alias.toUpperCase();
      
      for (String existing : usedAliases) {
        if (existing.equals(alias)) {
          alias = alias + "_" +nDupes++;
          break;
        }
      }
      usedAliases.add(alias);
      sb.append(comma + tok + " " + alias);
    }
    // An empty list, for example when every expanded column was excluded, is recorded for
    // isEmptySelect; the returned text then has nothing between prefix and suffix.
    if (sb.toString().equals("")) {
      _noCols = true;
    }
    else {
      _noCols = false;
    }
    return _prefix + sb.toString() + _suffix;
  }

  private boolean _noCols = false;
  private boolean excludedColumns= false;
  /**
   * A name also matches a prefixed candidate, so "ENAME" excludes "E.ENAME". Any match sets the
   * excludedColumns flag, which stays set for the life of the instance.
   */
  private boolean isExcluded(SuggestedItem item) {
    boolean excluded = false;
    if (colNamesToExclude != null)
      for (String name: colNamesToExclude) {
        if (name.equals(item.getName()) || item.getName().endsWith("."+name)) {
          excluded = true;
        }
       }
    if (colTypesToExclude != null)
      for (String type: colTypesToExclude) {
        if (type.equalsIgnoreCase(item.columnType)) {
          excluded = true;
        }
      }
      if (excluded)
        excludedColumns= true;
      return excluded;
  }

  /**
   * Numbers and quoted strings count as literals, which name no column.
   */
  private static boolean isLiteral(LexerToken tok) {
    return tok.type == Token.DIGITS || tok.type == Token.QUOTED_STRING;
  }

  /**
   * Concatenates token contents over [from, to) with no separators, so whitespace between tokens
   * is dropped.
   */
  private static String getText(List<LexerToken> src, ParseNode node) {
    StringBuffer sb = new StringBuffer();
    for (int i = node.from; i < node.to; ++i) {
      LexerToken tok = src.get(i);
      sb.append(tok.content);
    }
    return sb.toString();
  }
  
  static final int sql_stmt = BackgroundParser.translateSymbol("sql_stmt");
  static final int select_statement = BackgroundParser.translateSymbol("select_statement");
  /**
   * Descends through the first child that holds a select_statement or sql_stmt and returns the
   * first select_statement node reached, or null.
   */
  private static ParseNode getSelectStmt (ParseNode n) {
    if (n == null) return null;
    if (n.contains(select_statement))
      return n;
    for (ParseNode a: n.children()) {
      if (a.contains(select_statement) || a.contains(sql_stmt))
        return getSelectStmt(a);
    }
    return null;
  }
  
  static int select_list = BackgroundParser.translateSymbol("select_list");
  /**
   * Returns the first descendant, in the order descendants() yields, that contains select_list.
   */
  private static ParseNode getSelectList(ParseNode n) {
    if (n == null) return null;
    Set<ParseNode> nodes = n.descendants();
    for (ParseNode d: nodes) {
      if (d.contains(select_list)) {
        return d;
        }
      }
    return null;
  }
  
  /**
   * Collects the outermost sim_expr_d_o_tidd_o_t nodes, one per select item; nodes inside an item
   * that has been collected are not searched.
   */
  private static List<ParseNode> getColumnNodes(ParseNode n) {
    List<ParseNode> list = new LinkedList<ParseNode>();
    for (ParseNode a: n.children()) {
      if (a.contains(IdentifiersDb.instance.sim_expr_d_o_tidd_o_t))
        list.add(a);
      else
        list.addAll(getColumnNodes(a));
    }
    return list;
  }
  
  public boolean isEmptySelect() {
    return _noCols;
  }
  
  public boolean excludedColumns() {
    return excludedColumns;
  }
  
  /**
   * Returns the token index of the first standalone "*" among the descendants, or -1. Stars that
   * act as multiplication, or whose enclosing node is an exponent expression or a set function
   * such as count(*), are skipped; no instance state is used.
   */
  public int starPosition(ParseNode root, List<LexerToken> src)
  {
    Set<ParseNode> nodes = root.descendants();
    for (ParseNode e: nodes) {
      if (e.from + 1 == e.to) {
        LexerToken tok = src.get(e.from);
        if ("*".equals(tok.content)) {
          ParseNode p = root.parent(e.from, e.to);
          if (e.contains(mult_op)) continue;
          if (p == null || !p.contains(exp))
          if (p == null || !p.contains(set_function_specification))
            return e.from;
        }
      }
    }
    return -1;
  }
}
