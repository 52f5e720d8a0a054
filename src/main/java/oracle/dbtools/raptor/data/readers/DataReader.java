/*
 * Base for file readers, holding the file name, the header flag, the event listeners and the
 * prefix for generated column names. setFileName calls the subclass openFile, so giving a file
 * name also opens the file. getTableModel and getDefaultColumnNames build on the subclass
 * getAllRows and getColumnCount. Repeated column names are made distinct by appending a running
 * count.
 */
package oracle.dbtools.raptor.data.readers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.data.DataImportArb;

public abstract class DataReader implements DataReadable {

    private String                        m_filename;

    private boolean                       header;

    /**
     * Listeners that receive every DataReaderEvent fired through fireSimpleEvent or fireListeners.
     */
    private ArrayList<DataReaderListener> m_listeners = new ArrayList<DataReaderListener>();

    /**
     * Prefix for generated column names; the column index starting at 0 is appended to it.
     */
    private String                        defColumn   =
            DataImportArb.getString(45);

    public DataReader(String filename) {
        setFileName(filename);
    }

    public DataReader() {

    }

    public abstract List<Object[]> getAllRows();

    public abstract Object[] getRow(int rowId);

    /**
     * Opens the file through the subclass openFile; when called from the constructor, this runs
     * before the subclass fields are initialized.
     */
    public void setFileName(String fileName) {
        m_filename = fileName;
        openFile(fileName);
    }

    public String getFileName() {
        return m_filename;
    }

    public void fireListeners(DataReaderEvent ev) {
        for (DataReaderListener l : getListeners()) {
            l.raiseEvent(ev);
        }
    }

    public void fireSimpleEvent(String msg) {
        fireListeners(new DataReaderEvent(msg));
    }

    public ArrayList<DataReaderListener> getListeners() {
        if (m_listeners == null)
            m_listeners = new ArrayList<DataReaderListener>();

        return m_listeners;
    }

    public void addListener(DataReaderListener l) {
        getListeners().add(l);
    }

    /**
     * When ignoreColumnHeader is true, the first row supplies the column names: a second "ID"
     * becomes "ID2", a third "ID3", and a null name becomes the prefix plus its index. Otherwise
     * every row is data and the names are generated from getColumnCount.
     */
    public TableModel getTableModel(boolean ignoreColumnHeader) {

        DefaultTableModel model = new DefaultTableModel();

        HashMap<Object, Integer> nameCounts = new HashMap<Object, Integer>();


        Iterator<Object[]> iter = this.getAllRows().iterator();

        if (ignoreColumnHeader && iter.hasNext()) {
            Object[] colData = iter.next();

            for (int i = 0; i < colData.length; i++) {
                if (colData[i] != null) {
                    if (nameCounts.containsKey(colData[i])) {
                        nameCounts.put(colData[i], nameCounts.get(colData[i]) + 1);
                        model.addColumn(colData[i].toString() + nameCounts.get(colData[i]));
                    } else {
                        nameCounts.put(colData[i], 1);
                        model.addColumn(colData[i]);
                    }
                } else {
                    model.addColumn(defColumn + i);
                }
            }
        } else {
            int i = 0;

            while (i < this.getColumnCount()) {
                model.addColumn(defColumn + i);
                i++;
            }
        }

        while (iter.hasNext()) {
            model.addRow(iter.next());
        }

        return model;
    }

    /**
     * Same suffix scheme as getTableModel, so [A, B, A] becomes [A, B, A2]; the first occurrence
     * keeps its name.
     */
    public String[] processDuplicates(String[] colArr){
        String[] names = new String[colArr.length];
        HashMap<Object, Integer> nameCounts = new HashMap<Object, Integer>();
        for (int i = 0; i < colArr.length; i++) {
            if (nameCounts.containsKey(colArr[i])) {
                nameCounts.put(colArr[i], nameCounts.get(colArr[i]) + 1);
                names[i] = colArr[i].toString() + nameCounts.get(colArr[i]);
            } else {
                nameCounts.put(colArr[i], 1);
                names[i] = colArr[i];
            }
        }
        return names;
    }
    public boolean getHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }


    /**
     * One name for each column reported by getColumnCount, for example the prefix followed by 0, 1
     * and 2 for three columns.
     */
    public String[] getDefaultColumnNames() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < getColumnCount(); i++) {
            list.add(defColumn + i);
        }
        return list.toArray(new String[list.size()]);
    }

    public String getDefColumn() {
        return defColumn;
    }

    public void setDefColumn(String defaultColumn) {
        this.defColumn = defaultColumn;
    }

    public abstract Object[] readline();

}
