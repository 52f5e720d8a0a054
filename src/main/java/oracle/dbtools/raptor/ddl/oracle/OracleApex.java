/*
 * Exports an APEX application as text read back from the database's OWA page buffer. getDDL first
 * looks up the application's workspace and stores it in the object's dictionary. It then sets up
 * the OWA CGI environment and runs apex_util.export_application. Finally getOWA reads the buffered
 * lines back as one string, and everything before the first blank line is dropped. These steps
 * must run in this order and in one session, because the export fills the buffer that getOWA
 * reads; every other IObjectDDL method returns null or does nothing.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ddl.IObjectDDL;
import oracle.dbtools.raptor.utils.DBObject;

public class OracleApex implements IObjectDDL {

    public String getCopyDDL(DBObject dbo) throws Exception {
        return null;
    }

    public String getDDL(DBObject dbo) throws Exception {
        StringBuffer sb = new StringBuffer();

        // The dictionary must already hold APPLICATION_ID, which binds both this lookup and the
        // export below; the export also binds the WORKSPACE_ID stored next.
        String sgid = getSGID(dbo);
        dbo.getDictionary().put("WORKSPACE_ID", sgid);

        // TODO - Move these init calls into its own method
        String sql = "declare  nm     owa.vc_arr;    vl     owa.vc_arr;    begin " +
                "  nm(1) := 'WEB_AUTHENT_PREFIX';  vl(1) := 'WEB$';  owa.init_cgi_env( 1, nm, vl );  sys.htp.htbuf_len := 84;  end;";
        DBUtil.getInstance().execute(dbo.getConnectionName(), sql, dbo.getDictionary());
        sql = "begin apex_util.export_application(p_application_id=>:APPLICATION_ID,p_workspace_id=>:WORKSPACE_ID);" +
                " end; ";
        DBUtil.getInstance().execute(dbo.getConnectionName(), sql, dbo.getDictionary());

        // getOWA hands on the error when reading the buffer fails.
        String owa = getOWA(dbo);
        // Keeps the text from the first blank line onward, that blank line included; with no blank
        // line indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        sb.append(owa.substring(owa.indexOf("\n\n")));

        return sb.toString();
    }

    private String getSGID(DBObject dbo) {
    	String sql = "select workspace_id from apex_applications where application_id = :APPLICATION_ID";
        return DBUtil.getInstance().executeReturnOneCol(dbo.getConnectionName(), sql, dbo.getDictionary());
    }

    public String getDDL(DBObject dbo, String what) throws Exception {
        return null;
    }

    public ArrayList<DBObject> getSchemaObjects(Connection conn, String owner, String type) throws Exception {
        return null;
    }

    public String getScriptDDL(DBObject dbo) throws Exception {
        return null;
    }

    public void setFilter(String filter) {
    }

    public String getGrantsDDL(DBObject dbo) throws Exception {
        return null;
    }
    
    /**
     * Reads the OWA page buffer filled by the previous call, so it must run in the same database
     * session as that call. A failure is logged and handed on.
     */
    public String getOWA(DBObject obj) throws SQLException {
		CallableStatement ps = null;
		String ret = null;

    	try {
    		Connection conn = obj.getConnection();
    		// collect the OWA page buffer into a single CLOB
    		String sql = 
    			"declare" +
    			"    l_buf  varchar2(32767);" +
    			"    l_clob CLOB;" +
    			"    l_lines htp.htbuf_arr;" +
    			"    l_num   number := 999999;" +
    			"  begin" +
    			"    dbms_lob.createtemporary(l_clob, TRUE);" +
    			"    OWA.GET_PAGE(l_lines, l_num);" +
    			"    for i in 1..l_num loop" +
    			"      dbms_lob.append(l_clob,l_lines(i));" +
    			"    end loop;" +
    			"    ? := l_clob; " +
    			"end;";
    		ps = conn.prepareCall(sql);
    		ps.registerOutParameter(1, java.sql.Types.CLOB); // CLOB                   
    		ps.execute();
    		Clob tmp = ps.getClob(1);
    		// Clob positions start at 1, so this copies the whole CLOB from its first character
    		// for its full length.
    		ret = tmp.getSubString(1,(int)tmp.length());    
    	}
    	catch (SQLException ex) {
            	// Logs with the top stack frame as the message, then rethrows so getDDL fails too.
            	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(),ex);
            	throw ex;
    	}
    	finally {
            // A failure to close is ignored so it neither replaces the returned text nor hides the
            // exception being rethrown.
            try { if (ps != null) ps.close(); } catch (Exception ex) { }
    	}
    	return ret;
    }

}
