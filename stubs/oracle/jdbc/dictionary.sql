-- Database stand-in: the data-dictionary views and functions the product reads, defined over H2's
-- INFORMATION_SCHEMA. The stand-in driver (OracleDriver) runs each block once per database when an
-- admin connects. One statement per block; a block ends with a line holding only "/".
-- A view's columns are those the product's SQL reads; add columns or views by editing or appending blocks.

-- SYS_CONTEXT('USERENV', name): SESSIONID and SID give the session id; any other name gives the
-- session's value set by ALTER SESSION SET name = value (kept by the stand-in driver), else null.
CREATE ALIAS IF NOT EXISTS SYS_CONTEXT AS $$
String sysContext(java.sql.Connection c, String namespace, String parameter) throws java.sql.SQLException {
    if (!"USERENV".equalsIgnoreCase(namespace) || parameter == null || !parameter.matches("\\w+")) {
        return null;
    }
    String p = parameter.toUpperCase();
    String expr = p.equals("SESSIONID") || p.equals("SID") ? "session_id()" : "@\"" + p + "\"";
    try (java.sql.Statement s = c.createStatement(); java.sql.ResultSet r = s.executeQuery("select " + expr)) {
        return r.next() ? r.getString(1) : null;
    }
}
$$
/
-- ALL_OBJECTS: the objects the current user can see.
CREATE OR REPLACE VIEW ALL_OBJECTS (OWNER, OBJECT_NAME, OBJECT_TYPE, STATUS) AS
SELECT TABLE_SCHEMA, TABLE_NAME, CASE WHEN TABLE_TYPE = 'VIEW' THEN 'VIEW' ELSE 'TABLE' END, 'VALID'
  FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA'
UNION ALL SELECT SEQUENCE_SCHEMA, SEQUENCE_NAME, 'SEQUENCE', 'VALID' FROM INFORMATION_SCHEMA.SEQUENCES
UNION ALL SELECT INDEX_SCHEMA, INDEX_NAME, 'INDEX', 'VALID' FROM INFORMATION_SCHEMA.INDEXES
UNION ALL SELECT TRIGGER_SCHEMA, TRIGGER_NAME, 'TRIGGER', 'VALID' FROM INFORMATION_SCHEMA.TRIGGERS
UNION ALL SELECT SYNONYM_SCHEMA, SYNONYM_NAME, 'SYNONYM', 'VALID' FROM INFORMATION_SCHEMA.SYNONYMS
/
GRANT SELECT ON ALL_OBJECTS TO PUBLIC
/
-- V$SESSION: the sessions the current user can see (all of them for an admin).
CREATE OR REPLACE VIEW V$SESSION (SID, AUDSID, SADDR, USERNAME) AS
SELECT SESSION_ID, SESSION_ID, SESSION_ID, USER_NAME FROM INFORMATION_SCHEMA.SESSIONS
/
GRANT SELECT ON V$SESSION TO PUBLIC
/
-- V$TRANSACTION: one row per session holding uncommitted changes.
CREATE OR REPLACE VIEW V$TRANSACTION (SES_ADDR) AS
SELECT SESSION_ID FROM INFORMATION_SCHEMA.SESSIONS WHERE CONTAINS_UNCOMMITTED
/
GRANT SELECT ON V$TRANSACTION TO PUBLIC
/
