package oracle.dbtools.raptor.data.readers;

import javax.swing.table.TableModel;

/**
 * A reader of a data file for import: rows and columns of the current page (a sheet of a workbook,
 * or the whole text file), the column names, widths and guessed types.
 */
public interface DataReadable {

    String getType();

    void openFile(String filename);

    void setFileName(String fileName);

    void setHeader(boolean header);

    /**
     * Picks the page that the column, row and type calls then describe.
     */
    void setPage(int pgnum);

    int getNosPages();

    String getPageLabel();

    String[] getPageNames();

    int getColumnCount();

    String[] getColumnNames();

    int getRowCount();

    int getWidth(int col);

    /**
     * The type guessed from the data of the column at that source index.
     */
    String getType(int col);

    TableModel getTableModel(boolean firstRowIsHeader);

    Object[] readline();

    void addListener(DataReaderListener l);
}
