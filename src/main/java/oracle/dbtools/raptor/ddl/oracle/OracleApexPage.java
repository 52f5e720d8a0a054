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

/**
 * Builds the export script of a single APEX page, found by APPLICATION_ID and PAGE_ID from the
 * dictionary; the other IObjectDDL methods return null.
 */
public class OracleApexPage implements IObjectDDL {

    public String getCopyDDL(DBObject dbo) throws Exception {
        return null;
    }

    public String getDDL(DBObject dbo) throws Exception {
        StringBuffer sb = new StringBuffer();

        String sgid = getSGID(dbo);
        // The export call below binds WORKSPACE_ID from this dictionary entry.
        dbo.getDictionary().put("WORKSPACE_ID", sgid);
        
        // TODO - Move these init calls into its own method
        String sql = "declare  nm     owa.vc_arr;    vl     owa.vc_arr;    begin " +
                "  nm(1) := 'WEB_AUTHENT_PREFIX';  vl(1) := 'WEB$';  owa.init_cgi_env( 1, nm, vl );  sys.htp.htbuf_len := 84;  end;";
        // Sets up the OWA CGI environment so that export_application_page can write its output
        // into the htp buffer that getOWA reads.
        DBUtil.getInstance().execute(dbo.getConnectionName(), sql, dbo.getDictionary());
        sql = "begin apex_util.export_application_page" +
                "(p_application_id=>:APPLICATION_ID," +
                "p_workspace_id=>:WORKSPACE_ID," +
                "p_page_id=>:PAGE_ID);" +
                " end; ";
        // Needs APPLICATION_ID, WORKSPACE_ID and PAGE_ID to be present in the dictionary.
        DBUtil.getInstance().execute(dbo.getConnectionName(), sql, dbo.getDictionary());

        String owa = getOWA(dbo);
        // Keeps the text from the first blank line onward. A missing blank line (indexOf returns
        // -1) makes this line throw; getOWA hands on the error when reading the buffer fails.
        sb.append(owa.substring(owa.indexOf("\n\n")));

        return sb.toString();
    }

    private String getSGID(DBObject dbo) {
    	String sql = "select workspace_id from apex_applications where application_id = :APPLICATION_ID";
        return DBUtil.getInstance().executeReturnOneCol(dbo.getConnectionName(), sql, dbo.getDictionary());
    }

    public String getGrantsDDL(DBObject dbo) throws Exception {
        return null;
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
    
    /**
     * Gathers every buffered OWA line into one CLOB and returns it as a String. A failure is
     * logged and handed on.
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
    		// The cast to int limits the result to CLOBs shorter than 2^31 characters.
    		ret = tmp.getSubString(1,(int)tmp.length());    
    	}
    	catch (SQLException ex) {
            	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(),ex);
            	throw ex;
    	}
    	finally {
            try { if (ps != null) ps.close(); } catch (Exception ex) { }
    	}
    	return ret;     	
    }

}
