/*
 * Runs a background name search that becomes one SQL query and returns navigator URLs. doWork
 * first checks whether SYS.DBA_OBJECTS is visible and whether RECYCLEBIN exists. It then builds an
 * object select and a database-link select with a regex, owner.name or name-prefix filter and an
 * optional type list. These are unioned with queue tables and materialized view logs, recycled,
 * materialized-view-backed and AQ$ expansion objects are excluded, and each row is mapped to a
 * URL. setFilter and setTypes supply the state doWork reads, and cancel stops the row loop.
 */
package oracle.dbtools.raptor.utils;

import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.javatools.util.Version;

public abstract class SearchForObjects implements  IDelayedProgressRunnable {
    /**
     * Set by cancel and checked before each row, so a cancelled search returns the URLs gathered
     * so far.
     */
    protected boolean _isCanceled = false;
    private String _filter;
    /**
     * Colon-separated type list with underscores for spaces; "PACKAGE_BODY:TABLE" binds TYPE0 as
     * "PACKAGE BODY" and TYPE1 as "TABLE".
     */
    private String _types;
    private String _connName;
    private Logger logger = Logger.getLogger(getClass().getName());
 
    public SearchForObjects(String connName,String nodePath,String filter) {
        _filter = filter;
        _connName = connName;
    }

    public void cancel() {
        _isCanceled = true;
    }
    public Object doWork() {
        
        ArrayList<URL> objArray = new ArrayList<URL>();
        ResultSet rs = null;
        HashMap binds = new HashMap();
        binds.put("OWNER", "SYS");
        binds.put("OBJECT_NAME", "DBA_OBJECTS");
        // Counts whether SYS.DBA_OBJECTS appears in ALL_OBJECTS; "0" means it is not visible, so
        // the search falls back to sys.all_objects below.
        String test =
          DBUtil.getInstance().executeOracleReturnOneCol(_connName,"select count(1) from sys.all_objects where owner = :OWNER and object_name = :OBJECT_NAME", binds);
        binds.clear();
        binds.put("OBJECT_NAME", "RECYCLEBIN");
        // A count of "1" adds the recyclebin exclusion when the outer query is built.
        String testRecycle =
          DBUtil.getInstance().executeOracleReturnOneCol(_connName,"select count(1) from sys.all_objects where object_name = :OBJECT_NAME", binds);
        String mainobjSQL = " select object_name,owner,object_type from ";
        String dblobjSQL = "select db_link object_name ,owner,'DATABASE LINK' object_type from ";

        StringBuilder objsb = new StringBuilder(mainobjSQL);
        StringBuilder dblsb = new StringBuilder(dblobjSQL);

        objsb.setLength(0);
        dblsb.setLength(0);
        objsb.append(mainobjSQL);
        dblsb.append(dblobjSQL);


        if (test.equals("0")) {
          objsb.append(" sys.all_objects o");
        } else {
          objsb.append(" sys.dba_objects o");
        }

        dblsb.append(" sys.all_db_links");

        binds.clear();
        String pattern = null;
        try {
          if (DBUtil.checkVersion(_connName,null,new Version("10.0"))&&_filter.startsWith("/") && (_filter.endsWith("/") || _filter.substring(_filter.length() -2,_filter.length() -1).startsWith("/"))) {
			// Support regex on 10g and higher
            //Test for case insensitive /BAR.*/i
            if (_filter.endsWith("i")) {
              objsb.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME,'i') ");
              dblsb.append(" where REGEXP_LIKE(owner || '.'|| db_link,:NAME,'i') ");
              pattern =
                  _filter.substring(1, _filter.length() - 2);
            } else {
                objsb.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME) ");
                dblsb.append(" where REGEXP_LIKE(owner || '.'|| db_link,:NAME) "); 
                pattern =
                    _filter.substring(1, _filter.length() - 1);
            }
            binds.put("NAME", pattern);
            logger.info("Using regex:"+pattern);

          } else {
              // A dot after the first character means owner.name form; "scott.emp" binds OWNER
              // "SCOTT" and NAME "EMP", while "scott." splits into one part and binds NAME "%".
              if (_filter.indexOf(".") > 0) {
                objsb.append(" where owner like :OWNER");
                dblsb.append(" where owner like :OWNER");
                objsb.append(" and object_name like :NAME");
                // The GENERATED filter applies only to the object select, since the db-link select
                // has no such column.
                objsb.append(" and GENERATED = 'N' ");
                dblsb.append(" and db_link like :NAME");

                String[] filterparts = _filter.split("\\.");
                binds.put("OWNER", scrubBind(filterparts[0]));
                if (filterparts.length == 2) {
                    binds.put("NAME", scrubBind(filterparts[1]));
                } else {
                    binds.put("NAME", "%");
                }
              } else {
                objsb.append(" where object_name like :NAME");
                dblsb.append(" where db_link like :NAME");
                // Name-prefix form: "emp" binds NAME as "EMP%".
                binds.put("NAME", scrubBind(_filter)+"%");
              }
            if (DBConfig.getInstance().getBoolean("SEARCH_AUTO_WILDCARD")) {
              // Appends another wildcard, so "scott.emp" matches names starting with EMP; in
              // prefix form "EMP%" becomes "EMP%%".
              binds.put("NAME", binds.get("NAME") + "%");
            }
          }


          if (_types != null) {
            String[] typesparsed = _types.split(":");
            objsb.append(" and object_type in (");
            // Database links are returned only when the type list includes DATABASE LINK, because
            // the literal itself is tested against the bound types.
            dblsb.append(" and 'DATABASE LINK' in (");
            for (int j = 0; j < typesparsed.length; j++) {
                binds.put("TYPE"+j, typesparsed[j].replace("_", " "));
                objsb.append(":TYPE"+j);
                dblsb.append(":TYPE"+j);
                if (j != typesparsed.length-1) {
                    objsb.append(",");
                    dblsb.append(",");
                }
            }
            objsb.append(") ");
            dblsb.append(") ");

          }



        } catch (NumberFormatException nfe) {


          // Logged only; the query continues with whatever clauses were appended before the
          // exception.
          logger.severe("Format number failed:"+nfe.getMessage());
        }

        // Queue tables are removed from the object list because a separate union branch lists them
        // as QUEUE TABLE.
        objsb.append(" AND NOT EXISTS (SELECT 1 from all_queue_tables WHERE QUEUE_TABLE = object_name AND OWNER = o.owner) ");
        StringBuilder sb = new StringBuilder("select * from ( ");
        sb.append(objsb.toString());
        sb.append(" union ");
        sb.append(dblsb.toString());
        sb.append(" union ");
        sb.append(" select queue_table object_name,owner, 'QUEUE TABLE' object_type from all_queue_tables where owner = :OWNER and queue_table like :NAME and 'QUEUE TABLE' in (:TYPE0) ");
        sb.append(" union ");
        sb.append(" select master object_name,log_owner, 'MATERIALIZED VIEW LOG' object_type from all_snapshot_logs where log_owner = :OWNER and master like :NAME and 'MATERIALIZED VIEW LOG' in (:TYPE0) ");
        sb.append(" ) x ");
        if (testRecycle.equals("1")) {
            sb.append(" where (object_name) not in (select object_name from recyclebin) ");
            // Objects that share a name and owner with a materialized view are hidden unless the
            // row is the materialized view itself.
            sb.append(" AND NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = object_name AND OWNER = x.owner and object_type != 'MATERIALIZED VIEW') ");
        } else {
            sb.append(" where NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = object_name AND OWNER = x.owner and object_type != 'MATERIALIZED VIEW') ");
        }

        // Filter out some oracle internal expansion objects: AQ$_<queue table>_G, _H, _I, _S, _T.
        sb.append(" AND NOT ( object_name like 'AQ$\\_%' escape '\\'  and (  ");
        sb.append(" object_name like '%\\_G' escape '\\'  ");
        sb.append(" or  object_name like '%\\_H' escape '\\'  ");
        sb.append(" or  object_name like '%\\_I' escape '\\' ");
        sb.append(" or  object_name like '%\\_S' escape '\\' ");
        sb.append(" or  object_name like '%\\_T' escape '\\' )) ");
        sb.append(" order by owner,object_name");
        rs = DBUtil.getInstance().executeQuery(_connName,sb.toString(),binds);

            try {

                // Reading stops at the first row after cancel, and a partial list is returned.
                while (rs.next() && !_isCanceled) {
                    URL folder = DBURLFormatHelper.getURL("sqldev.nav", _connName, null, rs.getString("OWNER"), rs.getString("OBJECT_TYPE"));
                    URL url = DBURLFormatHelper.getURL(folder, rs.getString("OBJECT_NAME"));
                    // Rows that yield no URL are skipped.
                    if (url != null) {
                        objArray.add(url);
                        if (rs.getRow() % 10 == 0) {

                        }
                    }
                }
            } catch (SQLException e) {
                ExceptionHandler.handleException(e);
            } finally {
                if (rs != null) {
                    try {
                        rs.getStatement().close();
                        rs.close();
                    } catch (Exception f) {
                    }
                }
            }
        
        return objArray;
    }

    /**
     * A name in double quotes keeps its case with the quotes removed, e.g. "\"MixedCase\"" becomes
     * MixedCase; any other name is uppercased, so "emp" becomes EMP. A lone '"' is uppercased
     * unchanged.
     */
    private String scrubBind(String s) {
        if (s.length() > 1 && s.charAt(0) == '"' &&
              s.charAt(s.length() - 1) == '"') 
            return s.substring(1, s.length() - 1);
        else 
            return s.toUpperCase();
    }


    public void setFilter(String filter) {
        this._filter = filter;
    }

    public String getFilter() {
        return _filter;
    }

    public void setTypes(String types) {
        this._types = types;
    }

    public String getTypes() {
        return _types;
    }

}
