package oracle.dbtools.raptor.data.writers;

import java.util.Locale;

import oracle.dbtools.raptor.data.core.Column;

/**
 * Writes the SQL of one column type for an import: the column's clause of CREATE TABLE and the
 * literal of a value. Neither is ever null: an empty value is NULL.
 */
public interface ITypeFormattor {

    void setLocale(Locale locale);

    String formatColumn(Column col);

    /**
     * value may be null. Blank text yields NULL.
     */
    String formatData(Object value, Column col);
}
