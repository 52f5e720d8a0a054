/*
 * Checks TabCol's rewriting of SELECT statements against tables built once before the tests run.
 * It covers star lists expanded into named columns, columns dropped by type or name, unique
 * aliases, nested queries, and statements returned untouched. Most tests call TabCol.test, which
 * uses the static host, user and password set in tables(). Other calls pass a "url,user,password"
 * string or a defined connection name.
 */
package oracle.dbtools.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.utils.Connections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TabCol.main's cases, on its SCOTT and HR tables made in the database stand-in.
 */
public class TabColTest {
  /**
   * Excludes every NUMBER column.
   */
  private static final List<String> TYPES = Arrays.asList("NUMBER");
  /**
   * Excludes ENAME and DNAME by name. For emp only JOB and HIREDATE survive both lists.
   */
  private static final List<String> NAMES = Arrays.asList("ENAME", "DNAME");
  private static String s_hr;

  @BeforeClass
  public static void tables() throws Exception {
    // The users must exist before their tables are created. "if not exists" lets the setup run
    // again against tables that remain.
    DbStandIn.createUser("scott", "tiger");
    DbStandIn.createUser("hrcp", "hr");
    try (Connection c = DbStandIn.connect("scott", "tiger"); Statement s = c.createStatement()) {
      s.execute("create table if not exists emp (empno number(4), ename varchar2(10), job varchar2(9), mgr number(4), " +
                "hiredate date, sal number(7,2), comm number(7,2), deptno number(2))");
      s.execute("create table if not exists dept (deptno number(2), dname varchar2(14), loc varchar2(13))");
      s.execute("create table if not exists pics (id number, photo blob, notes clob, title varchar2(20))");
      // Quoted, mixed-case names check that quoting is kept in the output.
      s.execute("create table if not exists \"student\" (\"Sage\" number, \"Student_Name\" varchar2(20), \"Student_No\" number)");
    }
    try (Connection c = DbStandIn.connect("hrcp", "hr"); Statement s = c.createStatement()) {
      s.execute("create table if not exists countries (country_id char(2), country_name varchar2(40), region_id number)");
    }
    // The static fields give TabCol.test its connection.
    TabCol.host = DbStandIn.url();
    TabCol.user = "scott";
    TabCol.pwd = "tiger";
    // This string reaches the hrcp schema without the static fields.
    s_hr = DbStandIn.url() + ",hrcp,hr";
  }

  @Test
  public void starsExpandedAndExcluded() throws Exception {
    // With null lists nothing is dropped, and each column gets its own name as alias.
    assertTrue(TabCol.test("select * from emp", null, null).startsWith(
      "select EMPNO EMPNO, ENAME ENAME, JOB JOB, MGR MGR, HIREDATE HIREDATE, SAL SAL, COMM COMM, DEPTNO DEPTNO"));
    // For dept, DEPTNO is dropped as a NUMBER and DNAME by name, which leaves only LOC.
    assertEquals("select LOC LOC from dept", TabCol.test("select * from dept", TYPES, NAMES));
    assertTrue(TabCol.test("select * from \"SCOTT\".\"student\";", null, null).startsWith(
      "select \"Sage\" \"Sage\", \"Student_Name\" \"Student_Name\", \"Student_No\" \"Student_No\" "));
    // countries lives in the hrcp schema, so it is found only through s_hr.
    assertEquals("select COUNTRY_ID COUNTRY_ID, COUNTRY_NAME COUNTRY_NAME, REGION_ID REGION_ID from countries",
                 TabCol.disambiguate("select * from countries", s_hr, null, null));
  }

  /** Each look-up on a "url,user,password" connection closes the session it opened. */
  @Test
  public void urlConnectionsClosed() throws Exception {
    // The admin session counts sessions before and after the call, and the count must not change.
    try (Connection c = DbStandIn.connect(DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD); Statement s = c.createStatement()) {
      String sessions = "select count(*) from information_schema.sessions";
      java.sql.ResultSet rs = s.executeQuery(sessions);
      rs.next();
      int before = rs.getInt(1);
      TabCol.test("select * from emp", TYPES, NAMES);
      rs = s.executeQuery(sessions);
      rs.next();
      assertEquals(before, rs.getInt(1));
    }
  }

  @Test
  public void aliasesMadeUnique() throws Exception {
    // The second job gets the suffix _0 so the aliases stay unique.
    assertTrue(TabCol.test("select hiredate, job, emp.job, sal, emp.sal  from emp", TYPES, NAMES).startsWith(
      "select hiredate HIREDATE, job JOB, emp.job JOB_0"));
    // e.* expands with the e prefix. Its HIREDATE clashes with the explicit e.hiredate and becomes
    // HIREDATE_0.
    assertEquals("select e.hiredate HIREDATE, e.JOB JOB, e.HIREDATE HIREDATE_0, dept.LOC LOC  from emp e, dept",
                 TabCol.test("select e.hiredate, e.*, dept.*  from emp e, dept", TYPES, NAMES));
    // DEPTNO is in both tables, so d's becomes DEPTNO_0.
    assertTrue(TabCol.test("select * from emp e, dept d where e.deptno = d.deptno", null, null).startsWith(
      "select e.EMPNO EMPNO, e.ENAME ENAME, e.JOB JOB, e.MGR MGR, e.HIREDATE HIREDATE, e.SAL SAL, e.COMM COMM, " +
      "e.DEPTNO DEPTNO, d.DEPTNO DEPTNO_0, d.DNAME DNAME, d.LOC LOC "));
    // x.* of the only table; an owner-qualified table among several
    assertEquals("select ename ENAME, JOB JOB, HIREDATE HIREDATE from emp e", TabCol.test("select ename, e.* from emp e", TYPES, NAMES));
    // a literal beside a star gets a column alias, not its own text
    assertEquals("select 1 COL, 'x' COL_0, JOB JOB, HIREDATE HIREDATE from emp e", TabCol.test("select 1, 'x', e.* from emp e", TYPES, NAMES));
    // An owner-qualified table prefixes its columns with the full "scott.dept".
    assertTrue(TabCol.test("select * from scott.dept, emp e", TYPES, NAMES).startsWith(
      "select scott.dept.LOC LOC, e.JOB JOB, e.HIREDATE HIREDATE from"));
  }

  /**
   * The way the export scrubs its query on the open connection it names; with nothing left,
   * isEmptySelect tells it to keep its own.
   */
  @Test
  public void lobsDroppedAsTheExportAsks() throws Exception {
    // The connection is opened before TabCol is built on its name.
    String conn = DbStandIn.defineConnection("scott", "scott", "tiger");
    Connections.getInstance().getConnection(conn);
    TabCol tc = new TabCol(conn);
    // The columns are fetched once. disambiguate applies the exclusion lists in force at each
    // call, so the same list is reused below.
    ArrayList<TabCol.Column> cols = tc.fetchColumns("select * from (select * from SCOTT.PICS)");
    tc.colTypesToExclude = Arrays.asList("BLOB", "CLOB");
    tc.colNamesToExclude = Arrays.asList("ORA_ROWSCN", "ROWID");
    // PICS's BLOB and CLOB columns go, and ID and TITLE stay.
    assertEquals("select ID ID, TITLE TITLE from (select * from SCOTT.PICS)", tc.disambiguate(cols));
    assertFalse(tc.isEmptySelect());
    // With NUMBER and VARCHAR2 also excluded, all four columns go.
    tc.colTypesToExclude = Arrays.asList("BLOB", "CLOB", "NUMBER", "VARCHAR2");
    tc.disambiguate(cols);
    assertTrue(tc.isEmptySelect());
  }

  @Test
  public void nestedQueries() throws Exception {
    // The star expands through the inline view to emp's columns after exclusion.
    assertEquals("select JOB JOB, HIREDATE HIREDATE from (select * from emp)",
                 TabCol.test("select * from (select * from emp)", TYPES, NAMES));
    // an inline view's unaliased expression has no name to list, so the statement is kept
    String sql = "select * from (select ename, count(*) from emp group by ename)";
    assertEquals(sql, TabCol.test(sql, TYPES, NAMES));
    // The inline view's alias and the ORDER BY do not stop the expansion.
    assertTrue(TabCol.test("select * from (\nselect * FROM dept\n) sub1 order by 2 asc\n", null, null).startsWith(
      "select DEPTNO DEPTNO, DNAME DNAME, LOC LOC "));
    // Only the outer table's columns are listed; the correlated subquery is left as it is.
    assertTrue(TabCol.test("select * from dual d where exists (select 1 from emp du where du.ename = d.dummy)", null, null)
      .startsWith("select DUMMY DUMMY from dual d where exists"));
    // A scalar subquery keeps its text, followed by an alias taken from its own alias.
    assertTrue(TabCol.test("select t.table_name, t.num_rows, t.status,\n (select count(*) from sys.all_tab_columns c " +
      "where t.table_name = c.table_name and t.owner = c.owner) columns \nfrom sys.all_tables t,sys.all_objects ao\n" +
      "where ao.owner = user and ao.owner = t.owner and ao.object_name = t.table_name", null, null).startsWith(
      "select t.table_name TABLE_NAME, t.num_rows NUM_ROWS, t.status STATUS, (select count(*) from sys.all_tab_columns c " +
      "where t.table_name = c.table_name and t.owner = c.owner)  COLUMN"));
    // An unaliased scalar subquery gets the alias COL.
    assertTrue(TabCol.test("select table_name, (select table_name from user_tables where rownum < 2), cluster_owner " +
      "from user_tables", null, null).startsWith("select table_name TABLE_NAME, (select table_name from user_tables " +
      "where rownum < 2) COL, cluster_owner  CLUSTER_OWNER from"));
  }

  @Test
  public void passedThrough() throws Exception {
    // Every item already has an alias, even the repeated c, so the statement comes back unchanged.
    String sql = "select 1 a, 1.1 B, 1*1 c, count(*) c from dua";
    assertEquals(sql, TabCol.test(sql, null, null));
    // Selecting from a TABLE() expression is returned unchanged.
    sql = "select rownum from Table(Integers) where rownum < 10;";
    assertEquals(sql, TabCol.test(sql, null, null));
    sql = "SELECT last_name \"Employee\", CONNECT_BY_ROOT last_name \"Manager\", LEVEL-1 \"Pathlen\", " +
      "SYS_CONNECT_BY_PATH(last_name, '/') \"Path\"  FROM employees \nWHERE LEVEL > 1 and department_id = 110 " +
      "   CONNECT BY PRIOR employee_id =\nmanager_id    ORDER BY \"Employee\", \"Manager\", \"Pathlen\", \"Path\"; ";
    // A hierarchical query with quoted aliases comes back unchanged.
    assertEquals(sql, TabCol.disambiguate(sql, s_hr, null, null));
    sql = "update emp set sal = 1";
    // A statement that is not a SELECT is returned as given.
    assertEquals(sql, TabCol.test(sql, TYPES, NAMES));
  }
}
