package oracle.dbtools.raptor.data.core;

/**
 * A column of an import: the source column of the file it is read from (name and index in a row)
 * and the table column it goes into (name, type, size, date mask and comment).
 */
public class Column {

    private String m_name;
    private String m_sourceColumnName;
    /**
     * -1 until the source column is found in the file's rows.
     */
    private int m_sourceColID = -1;
    private String m_type;
    private int m_precision;
    private String m_format;
    private String m_comment;

    public Column() {
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getSourceColumnName() {
        return m_sourceColumnName;
    }

    public void setSourceColumnName(String sourceColumnName) {
        m_sourceColumnName = sourceColumnName;
    }

    /** The index of the source column in a row of the file, or -1 when it was not found. */
    public int getSourceColID() {
        return m_sourceColID;
    }

    public void setSourceColID(int sourceColID) {
        m_sourceColID = sourceColID;
    }

    public String getType() {
        return m_type;
    }

    public void setType(String type) {
        m_type = type;
    }

    public int getPrecision() {
        return m_precision;
    }

    public void setPrecision(int precision) {
        m_precision = precision;
    }

    public String getFormat() {
        return m_format;
    }

    public void setFormat(String format) {
        m_format = format;
    }

    public String getComment() {
        return m_comment;
    }

    public void setComment(String comment) {
        m_comment = comment;
    }

    /**
     * Takes the table-column properties (name, type, size, mask, comment) of another column; the
     * source column stays. A null column clears them: the source column is then not mapped (a blank name).
     */
    public void refreshData(Column col) {
        // A null column leaves the name blank, not null, and clears the type, size, mask and
        // comment.
        m_name = col != null ? col.getName() : ""; //$NON-NLS-1$
        m_type = col != null ? col.getType() : null;
        m_precision = col != null ? col.getPrecision() : 0;
        m_format = col != null ? col.getFormat() : null;
        m_comment = col != null ? col.getComment() : null;
    }

    @Override
    public String toString() {
        // The column shows as its source column's name, or as null before that name is set.
        return m_sourceColumnName;
    }
}
