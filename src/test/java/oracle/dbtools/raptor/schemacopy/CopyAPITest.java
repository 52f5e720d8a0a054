package oracle.dbtools.raptor.schemacopy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;

import org.junit.Test;

public class CopyAPITest {
    static String lastLog() throws Exception {
        File[] logs = new File(Ide.getProductHomeDirectory()).listFiles((d, n) -> n.startsWith("SchemaCopy."));
        File last = null;
        for (File f : logs) if (last == null || f.lastModified() >= last.lastModified()) last = f;
        return new String(Files.readAllBytes(last.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copy() throws Exception {
        String src = DbStandIn.defineConnection("cps", "cps", "cps");
        String dst = DbStandIn.defineConnection("cpt", "cpt", "cpt");
        Connection c = Connections.getInstance().getConnection(src);
        try (Statement s = c.createStatement()) {
            s.execute("create table dept (id number(4) primary key, name varchar2(20) not null)");
            s.execute("create table emp (id number primary key, dept_id number(4) references dept, name varchar2(30))");
            s.execute("create index emp_name on emp (name)");
            s.execute("create sequence emp_seq start with 100");
            s.execute("create view v_emp as select e.name, d.name dname from emp e join dept d on d.id = e.dept_id");
            s.execute("create or replace procedure hello as\nbegin\n  null;\nend;");
            s.execute("insert into dept values (1, 'Sales'), (2, 'Ops')");
            s.execute("insert into emp values (10, 1, 'Ann'), (11, 2, 'Bob')");
        }
        Connection t = Connections.getInstance().getConnection(dst);
        CopyAPI api = new CopyAPI(c, t, "CREATE");
        System.out.println(api.getSummary());
        api.copyWithDialog();
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
        System.out.println(lastLog());
        Thread.sleep(1100);
        new CopyAPI(c, t, "DROP").doCopy();
        System.out.println(lastLog());
    }
}
