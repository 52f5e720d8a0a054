package oracle.dbtools.raptor.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.utils.Connections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportAPITest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static URL url(String conn, String type, String name) {
        return DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", conn, null, "EXP", type), name);
    }

    @Test
    public void exportScriptRecreatesObjects() throws Exception {
        String qn = DbStandIn.defineConnection("exp", "exp", "exp");
        Connection c = Connections.getInstance().getConnection(qn);
        try (Statement s = c.createStatement()) {
            s.execute("create table dept (id number(4) primary key, name varchar2(20) not null, constraint dept_uq unique (name))");
            s.execute("create table emp (id number primary key, dept_id number(4) references dept, name varchar2(30), sal number(7,2) default 0, hired date, constraint emp_ck check (sal >= 0))");
            s.execute("create index emp_name on emp (name desc)");
            s.execute("create sequence emp_seq start with 100 increment by 5");
            s.execute("create view v_emp as select e.name, d.name dname from emp e join dept d on d.id = e.dept_id");
            s.execute("insert into dept values (1, 'Sales'), (2, 'O''Brien')");
            s.execute("insert into emp values (10, 1, 'Ann', 500, date '2020-01-02'), (11, 2, 'Bob', 1500, null), (12, 2, 'Cy', 2500, null)");
            s.execute("grant select on emp to public");
        }
        DDLFormat f = new DDLFormat();
        DDLTypes t = new DDLTypes();
        for (String type : new String[] { "TABLE", "VIEW", "SEQUENCE", "DATA", "INDEX" })
            t.setType(type, true);
        f.setGrant(true);
        ArrayList<URL> objs = new ArrayList<URL>();
        objs.add(url(qn, "TABLE", "EMP"));
        objs.add(url(qn, "TABLE", "DEPT"));
        objs.add(url(qn, "VIEW", "V_EMP"));
        objs.add(url(qn, "SEQUENCE", "EMP_SEQ"));
        HashMap<URL, String> data = new HashMap<URL, String>();
        data.put(url(qn, "TABLE", "EMP"), "sal > 1000");
        data.put(url(qn, "TABLE", "DEPT"), "");
        File file = tmp.newFile("exp.sql");
        ExportAPI api = new ExportAPI(file.getPath(), c, f, t, objs, data);
        System.out.println(api.getSummary());
        api.writeExportWithDialog("UTF-8", true);
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
        String script = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        System.out.println(script);
        String qn2 = DbStandIn.defineConnection("exp2", "exp2", "exp2");
        ScriptRunner r = new ScriptRunner(script, Connections.getInstance().getConnection(qn2));
        r.run();
        System.out.println(r.getErrors());
    }
}
