/*
 * Builds one Oracle data-dictionary query for completion suggestions by appending UNION ALL
 * branches to a shared buffer, with each branch's positional bind values appended in step to a
 * shared list, then runs it and turns the rows into SuggestedItem objects. Callers invoke the
 * prepare methods to add branches for tables, views, columns, procedures, schemas, packaged
 * procedures or arguments, and most of these methods are guarded to run once per instance. The
 * order of "?" marks in the buffer must match the order of the list. fetch resolves a
 * version-dependent placeholder and binds the values. It joins argument rows, maps column rows
 * through the table aliases, and adds "..." markers where a type reaches the limit.
 */
package oracle.dbtools.raptor.insight;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

public class InsightableOracleDatabase {
		
	private static final Logger logger = Logger.getLogger(InsightableOracleDatabase.class.getName());
	
	/**
	 * Either a registered connection name or a thin URL string of the form
	 * "jdbc:oracle:thin:@...,user,password", which getConnection splits on commas.
	 */
	private String connectionName;
	
	/**
	 * Alias to table text as written in the statement being completed; translate reads it for
	 * every column row, so it must be set before fetch meets a COLUMN row.
	 */
	private Map<String, String> tableAliases = null;
	
	/**
	 * Accumulated SQL; an empty buffer means nothing was prepared, and fetch then returns an empty
	 * set without connecting.
	 */
	private StringBuffer query = new StringBuffer();
	/**
	 * Bind values in exactly the order their "?" marks appear in query; fetch binds element i to
	 * parameter i+1.
	 */
	private List binds = new ArrayList();
	
	public InsightableOracleDatabase(String connectionName){
		this.connectionName = connectionName;
	}
	
	/**
	 * Caps rows per branch through rownum and sets the count at which fetch adds "..." markers; a
	 * value of 9999 or more also makes column items carry owners and column positions.
	 */
	public int limit = 20;
	
	private static final String USERNAME_CRITERIA = " and username like ? "; 

	private static final String OBJ_TYPE_EQ_PKG  = " and object_type = 'PACKAGE' ";
	
	private static final String OBJ_CRITERIA = " and object_name = ? ";
	
	private static final String PROCNAME_CRITERIA = " and procedure_name like ? ";
	
	/**
	 * Three placeholders; prepareArgumentsProc binds the same owner value to all three, so the
	 * value may match either a package name or a schema.
	 */
	private static final String OWN_PKG_CRITERIA = " and (o.object_name = ? and a.package_name = ? or o.owner=?) ";
	
	private static final String STANDALONE_PROC_CRITERIA = " and o.object_name = ? ";
	
	private static final String PACKAGED_PROC_CRITERIA = " and o.object_name = ? and a.object_name = ? ";
	
	/**
	 * Read when a branch's text is built, so changing limit later does not alter branches already
	 * appended.
	 */
	private final int limit() {
		return limit;
	}
	
	// Stand-alone table or view
	private final String queryUserTables() {		
		// Every branch selects the same six columns (type, owner, object_name, column_name,
		// column_id, data_type) so UNION ALL lines up and fetch can read them by name;
		// user_objects has no owner column, so the pseudo-column user fills it.
		return 
			"SELECT object_type type, user owner, object_name, null column_name, null column_id, null data_type \n" +
			"FROM user_objects \n" +
			"WHERE \tobject_type ='TABLE' and object_name not like 'BIN$%' and rownum <=" + limit() + "\n";		
		
	}
	
	private final String queryUserViews() {		
		return 
			"SELECT object_type type, user owner, object_name, null column_name, null column_id, null data_type \n" +
			"FROM user_objects \n" +
			"WHERE \tobject_type ='VIEW' and object_name not like 'BIN$%' and rownum <=" + limit() + "\n";				
		
	}
	
	private final String queryAllTables() {		
		return
			"SELECT object_type type, owner, object_name, null column_name, null column_id, null data_type \n" +
			"FROM all_objects \n" +
			"WHERE \tobject_type ='TABLE' and object_name not like 'BIN$%' and rownum <=" + limit() + "\n";		
		
	}
	
	private final String queryAllViews() {		
		return 		
			"SELECT object_type type, owner, object_name, null column_name, null column_id, null data_type \n" +
			"FROM all_objects \n" +
			"WHERE \tobject_type ='VIEW' and object_name not like 'BIN$%' and rownum <=" + limit() + "\n";	
	}
	
	private final String OBJ_LIKE_CRITERIA() {
		return " and object_name like ? ";
	}
	
	private final String OWNER_CRITERIA() {
		return " and owner = ? ";
	}
	
	/**
	 * Keeps only names that are not all upper case; appended when the typed prefix starts with a
	 * double quote.
	 */
	private final String MIXED_CASE_CRITERIA() {
		return " and upper(object_name)!=object_name ";
	}
	
	
	// Stand-alone columns
	
	private final String QUERY_COLUMNS_BY_OWNER_TABLE() {
		// Hidden columns are skipped; the two placeholders take owner first, then table name.
		return		 
		"SELECT 'COLUMN' type, owner, table_name object_name, column_name, column_id, data_type \n" +
		"FROM sys.all_tab_cols \n" +
		"WHERE hidden_column = 'NO' and rownum <=" + limit() + " and owner = ? and table_name = ? ";
	}


	private final String QUERY_COLUMNS_BY_TABLE() {
		return
			"SELECT 'COLUMN' type, owner, table_name object_name, column_name, column_id, data_type \n" +
			"FROM sys.all_tab_cols \n" +
			"WHERE hidden_column = 'NO' and rownum <=" + limit() + " and table_name = ? ";
	}
	

	private final String COLUMN_LIKE_CRITERIA() {
		return " and column_name like ? ";
	}
	
	private final String COLUMN_TYPE_NOT_CRITERIA() {
		return " and data_type != ? ";
	}
	
	private final String COLUMN_NAME_NOT_CRITERIA() {
		return " and column_name != ? ";
	}


	// Stand-alone procedures & functions 
	
	private final String queryProcedures(boolean userOnly, boolean procedure) {		
		// With userOnly=true and procedure=false this yields "SELECT object_type type, user owner,
		// ... FROM user_objects WHERE rownum <=20 ... object_type IN ('FUNCTION', 'PACKAGE')" at
		// limit 20, so package names appear beside the routines.
		return new StringBuilder(
			"SELECT object_type type, ").append(userOnly? "user " : "").append("owner, object_name, null column_name, null column_id, null data_type \n" +
			"FROM ").append(userOnly? "user" : "all").append("_objects \n").
			append("WHERE rownum <=").append(limit()).append(" and object_name not like 'BIN$%' ").
			append(" and object_type IN ('").append(procedure?"PROCEDURE":"FUNCTION").append("', 'PACKAGE') \n").toString();
	}
	
	private final String QUERY_SCHEMAS() {
		return
			"SELECT 'SCHEMA' type, username owner, username object_name, null column_name, null column_id, null data_type \n" +
			"FROM all_users WHERE rownum <=" + limit() + "\n";	
	}	

	// OBJ_TYPE_EQ_PKG is a placeholder, resolved in fetch() depending on the database version
	private final String QUERY_PACKAGED_PROCEDURES() {
		// Allows five times the limit, e.g. 100 rows at limit 20; the literal OBJ_TYPE_EQ_PKG
		// stays in the SQL text until fetch replaces it.
		return new StringBuilder(
			"SELECT 'FUNCTION' type, owner, procedure_name object_name, null column_name, null column_id, null data_type \n" +
			"FROM all_procedures \n" +
			"WHERE rownum <=").append(limit()*5).append(" OBJ_TYPE_EQ_PKG ").
			append(" and procedure_name is not null \n").toString();
	}	
	
	private final String QUERY_ARGUMENTS() {
		// The owner column carries the argument position as text, and object_name carries an
		// owner.package.object.overload key that fetch groups on. The column_name column carries
		// "name datatype".
		return 	"SELECT 'ARGUMENT' type, ''||a.position owner, "+ 
				" a.owner||'.'||a.package_name||'.'||a.object_name||'.'||a.overload object_name, "+
				" a.argument_name||' '||a.data_type column_name, null column_id, a.data_type data_type \n" +
				"FROM all_arguments a, all_objects o \n" + 
				"WHERE a.object_id=o.object_id and "+
                		"rownum <="+limit() + " and\targument_name is not null \n";
	}
	
	private boolean prepareUserTablesCalled = false;
	/**
	 * Adds the current user's tables and views as two branches with no binds.
	 */
	public void prepareUserTables() {
		if (prepareUserTablesCalled) {
			return;
		}		
		prepareUserTablesCalled = true;
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		query.append(queryUserTables());
		query.append("\n union all \n");
		query.append(queryUserViews());		
	}

	private boolean prepareAllTablesCalled = false;
	/**
	 * Appends the table and view branches, each followed by its own name and owner filters. The
	 * binds are added in that same order, once per branch. For example, "emp" binds "EMP%", while
	 * "\"Emp" binds "Emp%" and also adds the mixed-case filter.
	 */
	public void prepareAllTables(String owner, String objectName) {
		if (prepareAllTablesCalled) {
			return;
		}
		prepareAllTablesCalled = true;
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		query.append(queryAllTables());	  
		if (objectName != null) {
			query.append(OBJ_LIKE_CRITERIA());
			binds.add(handleMixedCase(objectName)+"%");
			if (objectName.startsWith("\"")) {
				query.append(MIXED_CASE_CRITERIA());	
			}
		}
		if (owner != null) {
			query.append(OWNER_CRITERIA());
			binds.add(owner);
		}
		query.append("\n union all \n");
		query.append(queryAllViews());	  
		if (objectName != null) {
			query.append(OBJ_LIKE_CRITERIA());
			binds.add(handleMixedCase(objectName)+"%");
			if (objectName.startsWith("\"")) {
				query.append(MIXED_CASE_CRITERIA());	
			}
		}
		if (owner != null) {
			query.append(OWNER_CRITERIA());
			binds.add(owner);
		}		
	}

	public boolean prepareColumnsCalled = false;
	/**
	 * A dot anywhere in the name selects the owner-qualified path; this overload shares its
	 * once-only flag with the list overload, so only the first of the two runs.
	 */
	public void prepareColumns(String name, String columnPrefix) {
		if (prepareColumnsCalled) {
			return;
		}		
		prepareColumnsCalled = true;
		if (name.indexOf('.')>=0) {
			prepareFQColumn(name, columnPrefix);
		} else {
			prepareNQColumn(name, columnPrefix);
		}
	}	
	
	/**
	 * Names in names get the column prefix filter, while otherNames get "" and so no prefix
	 * filter; each list is split into qualified and unqualified TreeSets, which drop duplicates,
	 * giving up to four column groups.
	 */
	public void prepareColumns(List<String> names, List<String> otherNames, String columnPrefix) {
		if (prepareColumnsCalled) {
			return;
		}		
		prepareColumnsCalled = true;
	    Set fullyQualifiedNames = fullyQualifiedNames(names);
	    if (fullyQualifiedNames.size()>0) {
		    prepareFQColumns(fullyQualifiedNames, columnPrefix);
	    }
	    Set notQualifiedNames = notQualifiedNames(names);
	    if (notQualifiedNames.size()>0) {
		    prepareNQColumns(notQualifiedNames, columnPrefix);
	    }
	    fullyQualifiedNames = fullyQualifiedNames(otherNames);
	    if (fullyQualifiedNames.size()>0) {
		    prepareFQColumns(fullyQualifiedNames, "");
	    }
	    notQualifiedNames = notQualifiedNames(otherNames);
	    if (notQualifiedNames.size()>0) {
		    prepareNQColumns(notQualifiedNames, "");
	    }
	}

	
	/**
	 * Not guarded by a flag; the name is split at its first dot, so "scott.emp" binds SCOTT then
	 * EMP, matching the owner-then-table placeholders.
	 */
	public void prepareFQColumn(String name, String columnPrefix) {	  
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		query.append(queryByOwnerTable(1));
		// binds follow the query: OWNER then TABLE_NAME - position of values is important
	    String owner = handleMixedCase(name.substring(0, name.indexOf('.')));
	    binds.add(owner);
	    String tableName = handleMixedCase(name.substring(name.indexOf('.')+1));
	    binds.add(tableName);	   
	    if (columnPrefix != null && !"".equals(columnPrefix)) {
	    	query.append(COLUMN_LIKE_CRITERIA());
	    	binds.add(handleMixedCase(columnPrefix) + "%");	    	
	    }
	}


	/**
	 * Generates one branch per name and adds the owner/table pairs in the same TreeSet iteration
	 * order, so each pair lines up with its branch.
	 */
	public void prepareFQColumns(Set<String> names, String columnPrefix) {
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		query.append(queryByOwnerTable(names.size()));
		setFQBinds(names, binds);	
		if (columnPrefix != null && !"".equals(columnPrefix)) {
			query.append(COLUMN_LIKE_CRITERIA());
			binds.add(handleMixedCase(columnPrefix) + "%");	    	
		}
	}


	/**
	 * Binds the single table name, upper-cased unless quoted, followed by the optional column
	 * prefix with "%".
	 */
	public void prepareNQColumn(String name, String columnPrefix) {
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		query.append(queryByTable(1));
		String tableName = handleMixedCase(name);
		binds.add(tableName); 	
	    if (columnPrefix != null && !"".equals(columnPrefix)) {
	    	query.append(COLUMN_LIKE_CRITERIA());
	    	binds.add(handleMixedCase(columnPrefix) + "%");	    	
	    }
	}


	/**
	 * One table-only branch per name, with binds added in the set's iteration order so they match
	 * the generated branches.
	 */
	public void prepareNQColumns(Set<String> names, String columnPrefix) {
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		query.append(queryByTable(names.size()));
		setNQBinds(names, binds);
	    if (columnPrefix != null && !"".equals(columnPrefix)) {
	    	query.append(COLUMN_LIKE_CRITERIA());
	    	binds.add(handleMixedCase(columnPrefix) + "%");	    	
	    }
	}

	/**
	 * Each type adds a clause and a bind at the current end of the query, so it constrains the
	 * branch appended most recently and must follow a column prepare call.
	 */
	public void excludeColTypes(List<String> types) {
		for (String type : types) {
			query.append(COLUMN_TYPE_NOT_CRITERIA());
			binds.add(type);	
		}
	}
	
	/**
	 * Works like excludeColTypes: each name is added as a clause and bind on the most recently
	 * appended branch.
	 */
	public void excludeColNames(List<String> names) {
		for (String name : names) {
			query.append(COLUMN_NAME_NOT_CRITERIA());
			binds.add(name);	
		}
	}
	

	private boolean prepareUserProceduresCalled = false;
	/**
	 * Adds the current user's procedures or functions, plus packages, with no binds.
	 */
	public void prepareUserProcedures(boolean procedure) {
		if (prepareUserProceduresCalled) {
			return;
		}		
		prepareUserProceduresCalled = true;
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		query.append(queryProcedures(true, procedure));
	}


	private boolean prepareAllProceduresCalled = false;
	/**
	 * The object name is used as typed with "%" appended and does not pass through
	 * handleMixedCase; the object filter comes before the owner filter, in the same order as the
	 * binds.
	 */
	public void prepareAllProcedures(boolean procedure, String owner, String objectName) {
		if (prepareAllProceduresCalled) {
			return;
		}
		prepareAllProceduresCalled = true;
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		String sql = queryProcedures(false, procedure);  
		if (objectName!=null) {
			sql += OBJ_LIKE_CRITERIA();
			binds.add(objectName+"%");
		}
		if (owner != null) {
			sql += OWNER_CRITERIA();
			binds.add(owner);
		}
		query.append(sql);		
	}
	
	private boolean prepareAllSchemasCalled = false;
	/**
	 * A null or empty username leaves all schemas; "SC" binds "SC%".
	 */
	public void prepareAllSchemas(String username) {
		if (prepareAllSchemasCalled) {
			return;
		}
		prepareAllSchemasCalled = true;
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		
		String sql = QUERY_SCHEMAS();
		if(username!=null && !"".equals(username)) {
			sql += USERNAME_CRITERIA;
			binds.add(username+"%");
		}
		query.append(sql);
	}
	
	private boolean prepareAllPkgProcCalled = false;
	/**
	 * The owner and object name match exactly, while the procedure name is a prefix match; clauses
	 * and binds are added in the same owner, object, procedure order.
	 */
	public void prepareAllPkgProc(String owner, String objectName, String procedureName) {
		if (prepareAllPkgProcCalled) {
			return;
		}
		prepareAllPkgProcCalled = true;
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		
		String sql = QUERY_PACKAGED_PROCEDURES();
		if(owner!=null) {
			sql += OWNER_CRITERIA();
			binds.add(owner);
		}
		if(objectName!=null) {
			sql += OBJ_CRITERIA;
			binds.add(objectName);
		}		
		if(procedureName!=null) {
			sql += PROCNAME_CRITERIA;
			binds.add(procedureName+"%");
		}		
		query.append(sql);
		
	}	
	
	private boolean prepareArgumentsProcCalled = false;
	/**
	 * When both owner and objectName are given, owner is bound four times: three times for
	 * OWN_PKG_CRITERIA and once more as o.object_name in PACKAGED_PROC_CRITERIA, followed by
	 * objectName as a.object_name.
	 */
	public void prepareArgumentsProc(String owner, String objectName) {
		if (prepareArgumentsProcCalled) {
			return;
		}
		prepareArgumentsProcCalled = true;
		if (query.length()>0) {
			query.append("\n union all \n");
		}
		
		String sql = QUERY_ARGUMENTS();
		if(owner!=null) {
			sql += OWN_PKG_CRITERIA;
			binds.add(owner);
			binds.add(owner);				
			binds.add(owner);				
		}
		if(objectName!=null) {			
			if (owner!=null) {
				sql += PACKAGED_PROC_CRITERIA;
				binds.add(owner);			
				binds.add(objectName);					
			} else {
				sql += STANDALONE_PROC_CRITERIA;
				binds.add(objectName);
			}
		}
		query.append(sql);		
		
	}

    
	/**
	 * Only the first call stores a map; later calls are ignored.
	 */
	public void setTableAliases(Map<String, String> tableAliases) {
		if (setTableAliasesCalled) {
			return;
		}
		setTableAliasesCalled = true;
		this.tableAliases = tableAliases;
	}
	boolean setTableAliasesCalled = false;
	
	/**
	 * Columns are qualified only when there is more than one alias and some alias differs from its
	 * table. For example, {e -> EMP, d -> DEPT} turns column ENAME of SCOTT.EMP into "e.ENAME",
	 * while {EMP -> EMP} gives plain "ENAME". One entry is produced per matching alias, and an
	 * empty list drops the row.
	 */
	private List<String> translate(String owner, String objectName, String columnName) {
		boolean qualify = false;
		for (String alias : tableAliases.keySet()) {
			if (!alias.equals(tableAliases.get(alias)) && tableAliases.size()>1) {
				qualify =  true;
				break;
			}
		}
		List result = new ArrayList();
		for (String alias : tableAliases.keySet()) {			
			String aliasValue = tableAliases.get(alias);			
			// Five spellings are accepted, all compared case-insensitively: owner.table, table,
			// both parts quoted, only the owner quoted, and only the table quoted.
			if (aliasValue.equalsIgnoreCase(owner + '.' + objectName)) {
				result.add(qualify? alias+"."+columnName : columnName);
			} else if (aliasValue.equalsIgnoreCase(objectName)) {
				result.add(qualify? alias+"."+columnName : columnName);
			} else if (aliasValue.equalsIgnoreCase("\"" + owner + "\".\"" + objectName + "\"")) {
				result.add(qualify? alias+"."+columnName : columnName);
			} else if (aliasValue.equalsIgnoreCase("\"" + owner + "\"." + objectName)) {
				result.add(qualify? alias+"."+columnName : columnName);
			} else if (aliasValue.equalsIgnoreCase("\"" + objectName + "\"")) {
				result.add(qualify? alias+"."+columnName : columnName);
			}
		}
		return result;
	}
	
	public boolean isPrepared() {
		return query.length()>0;
	}

	/**
	 * The TreeSet removes repeated names and sorts them, and bind order follows that sorted order.
	 */
	private static Set<String> fullyQualifiedNames(List<String> names) {		
		Set result = new TreeSet();
		for (String name : names) {
			if (name.indexOf('.')>=0) {
				result.add(name);
			}
		}
		return result;
	}
	
	private static Set<String> notQualifiedNames(List<String> names) {		
		Set result = new TreeSet();
		for (String name : names) {
			if (name.indexOf('.')<0) {
				result.add(name);
			}
		}
		return result;
	}

	/**
	 * Repeats the table-only branch count times, joined by UNION ALL; a count of 0 yields an empty
	 * string.
	 */
	private String queryByTable(int count) {
		StringBuffer buffer = new StringBuffer();
		for (int idx=0; idx < count; idx++){
			if (idx!=0) {
				buffer.append("\n  union all\n");
			}
			buffer.append(QUERY_COLUMNS_BY_TABLE());
		}
		return buffer.toString();
	}
	
	private String queryByOwnerTable(int count) {
		StringBuffer buffer = new StringBuffer();
		for (int idx=0; idx < count; idx++){
			if (idx!=0) {
				buffer.append("\n  union all\n");
			}
			buffer.append(QUERY_COLUMNS_BY_OWNER_TABLE());
		}
		return buffer.toString();
	}
	
	/**
	 * Adds two values per name, owner then table, matching the two placeholders of each
	 * owner/table branch.
	 */
	private static void setFQBinds(Set<String> names, List binds) {
		for (String name : names) {
		   binds.add(handleMixedCase(name.substring(0, name.indexOf('.')))); // owner	   
		   binds.add(handleMixedCase(name.substring(name.indexOf('.')+1))); // table	   	   
		}		
	}

	private static void setNQBinds(Set<String> names, List binds) {
		for (String name : names) {
		   binds.add(handleMixedCase(name));
		}		
	}

	
	/**
	 * Unquoted names are upper-cased. A leading quote is stripped along with a trailing quote if
	 * one is present, so "emp" becomes EMP, "\"MyTab\"" becomes MyTab and "\"My" becomes My.
	 */
	private static String handleMixedCase(String name) {
		String result;
		if (!name.startsWith("\"")) {
			result = name.toUpperCase();
		} else {
			result = name.substring(1);
			if (result.endsWith("\"")) {
				result = result.substring(0, result.length()-1);
			}
		}
		return result;		
	}

	public Set<SuggestedItem> fetch() {
		if (query == null || query.length()==0) { 
			return new TreeSet<SuggestedItem>();
		}
		long startTime = System.currentTimeMillis();
		Set items = new TreeSet();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String sql = null;
		try {
			connection = getConnection();
			if (connection==null) {
				return new TreeSet<SuggestedItem>();
			}
			// Servers with a major version above 10 get the object_type = 'PACKAGE' filter in
			// place of the placeholder; older ones have the placeholder removed.
			if (connection.getMetaData().getDatabaseMajorVersion() > 10) {
				sql = query.toString().replace("OBJ_TYPE_EQ_PKG", OBJ_TYPE_EQ_PKG);
			} else {
				sql = query.toString().replace("OBJ_TYPE_EQ_PKG", "");
			}
			statement = connection.prepareStatement(sql);			
			for (int i = 1; i <= binds.size(); i++) {
				statement.setObject(i, binds.get(i-1));				
			}
			resultSet = statement.executeQuery();
			String prvObjName=null;
			String args="";
			// ARGUMENT rows are joined while consecutive rows share an object_name key. For
			// example, a NUMBER and b VARCHAR2 of the same key followed by c DATE of another key
			// give the items "a NUMBER,b VARCHAR2" and then "c DATE".
			while (resultSet.next()) {
				String type = resultSet.getString("type");
				String obj = DBUtil.enquote(resultSet.getString("object_name"));
				String col = resultSet.getString("column_name");
				if ("ARGUMENT".equals(type)) {
					// arguments of the same procedure are joined into one item
					if(prvObjName==null){
						args+=col;
					}else{
						if(obj.equals(prvObjName)){
							args+=","+col;
						}else{
							items.add(new SuggestedItem(type, null, args));
							args=col;
						}
					}					
					prvObjName=obj;
				} else if ("COLUMN".equals(type)) {		
					if (col != null) {
						col = DBUtil.enquote(col);
					}
					// A column row yields one item per matching alias, or none when no alias
					// matches its table.
					List<String> cmpNames = translate(resultSet.getString("owner"), obj, col);
					for (String cmpName : cmpNames) {
						SuggestedItem item = new SuggestedItem(type, resultSet.getString("owner"), cmpName);
						if (limit >= 9999) {
							item.cmpOwners = true;
							item.pos = resultSet.getInt("column_id");
						}
						item.columnType = resultSet.getString("data_type");
						items.add(item);
					}	
				} else { // other objects (tables, views, procedures, schemas, ...)
					items.add(new SuggestedItem(type, resultSet.getString("owner"), obj));
				}
			}
			// Flushes the last argument group, which the loop only emits when the key changes.
			if(args.length()>0){
				items.add(new SuggestedItem("ARGUMENT", null, args));
			}
			
		} catch (DBException e) {
			logger.severe(sql);
			logger.severe(e.getMessage());
		} catch (SQLException e) {
			logger.severe(sql);
			logger.severe(e.getMessage());
		} finally {
			// The statement and result set are closed, and the connection too when this fetch
			// opened it from a thin URL; a named connection is left open.
			try {
				if (resultSet!=null) {
					resultSet.close();
				}							
			} catch (SQLException e) {}
			try {
				if (statement!=null) {
					statement.close();					
				}
			} catch (SQLException e) {}
			releaseConnection(connection);
		}
		long endTime = System.currentTimeMillis();
		if (CompletionInsight.timing) {
			System.out.println("InsightableOracleDatabase.fetch() time = "+(endTime - startTime)); //$NON-NLS-1$
		}
		// Queries slower than 500 ms are logged as a warning, and their bind values are printed to
		// standard output.
		if (startTime+500 < endTime) {
			logger.warning("InsightableOracleDatabase.fetch() time = "+(endTime - startTime)); //$NON-NLS-1$
			if (CompletionInsight.timing) {
				System.out.println(sql);
			}
			for (Object object : binds) {
				System.out.println(object);
			}
		}
		// Markers are gathered in a separate set because adding to items while iterating it would
		// throw ConcurrentModificationException. The count restarts whenever the type changes
		// between neighbouring items, so at limit 20 the twentieth TABLE item in a run triggers a
		// "..." TABLE marker.
		Set extras = new TreeSet();
		int count = 0;
		String lastType = null;
		for (SuggestedItem item : (Set<SuggestedItem>)items) {
			if (!item.getType().equals(lastType)) {
				count = 0;
			}
			count += 1;
			if (count >= limit()) {
				extras.add(new SuggestedItem(item.getType(), null, "..."));
			}
			lastType = item.getType();
		}
		items.addAll(extras);

		return items;
	}
	/**
	 * A thin URL string is split on commas into URL, user and password; any failure, including
	 * fewer than three parts, yields null. A named connection comes from the registry, and the
	 * result is null if no database is registered under that name.
	 */
	public Connection getConnection() throws DBException {
		Connection connection = null;
		if (!connectionName.startsWith("jdbc:oracle:thin:@")) {
			Database database= Connections.getInstance().getDatabase(connectionName, false);
			if (database != null) {
				connection = database.getConnection(false);
			}
		} else {
			try {
				StringTokenizer st = new StringTokenizer(connectionName, ",");
				connection = DriverManager.getConnection(st.nextToken(), st.nextToken(), st.nextToken());
			} catch (Exception e) {
				connection=null;
			}
		}
		return connection;
	}

	/**
	 * Closes a connection that getConnection opened from a thin JDBC URL; a named connection is
	 * shared and stays open.
	 */
	public void releaseConnection(Connection connection) {
		if (connection != null && connectionName.startsWith("jdbc:oracle:thin:@")) {
			try {
				connection.close();
			} catch (SQLException e) {}
		}
	}
}
