package oracle.javatools.db.ora;

import oracle.javatools.db.Database;
import oracle.javatools.db.Relation;

/**
 * Host stand-in: the IDE object model's DDL writer for an Oracle database. It writes the CREATE
 * statement of a table from the columns of its Relation (name, type, size of a character column);
 * for any other object (a Relation without columns names none) the DDL is empty.
 */
public class OracleDDLGenerator {
    public OracleDDLGenerator(Database db) {
    }

    /** The CREATE DDL of the object (the flags, which choose extra statements, are not used). */
    public DDL getCreateDDL(Object object, boolean withDependents, boolean withComments) {
        StringBuilder b = new StringBuilder();
        if (object instanceof Relation && ((Relation) object).getColumns().length > 0) {
            Relation r = (Relation) object;
            b.append("CREATE TABLE \"").append(r.getName()).append("\" ("); //$NON-NLS-1$ //$NON-NLS-2$
            Relation.Column[] cols = r.getColumns();
            for (int i = 0; i < cols.length; i++) {
                b.append(i > 0 ? ",\n  \"" : "\n  \"").append(cols[i].getName()).append("\" ").append(cols[i].getDataType()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                if (cols[i].getSize() > 0) {
                    b.append('(').append(cols[i].getSize()).append(')');
                }
            }
            b.append("\n);\n"); //$NON-NLS-1$
        }
        return new DDL(b.toString());
    }

    /** Host stand-in: DDL text written by the generator. */
    public static class DDL {
        private final String m_ddl;

        DDL(String ddl) {
            m_ddl = ddl;
        }

        public String getDdl() {
            return m_ddl;
        }
    }
}
