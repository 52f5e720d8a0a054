package oracle.dbtools.raptor.data.readers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.data.DataImportArb;

/**
 * Base class for file readers. It holds the file name, the header flag, event listeners and the
 * prefix used for generated column names.
 */
public abstract class DataReader implements DataReadable {

    private String                        m_filename;

    private boolean                       header;

    private ArrayList<DataReaderListener> m_listeners = new ArrayList<DataReaderListener>();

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
     * Setting the name also opens the file through the subclass's openFile.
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
     * When ignoreColumnHeader is true, the first row supplies the column names. A repeated name
     * gets a count suffix, for example the second "A" becomes "A2". Null names become the default
     * prefix plus the index. Otherwise the names are generated from getColumnCount.
     */
    public TableModel getTableModel(boolean ignoreColumnHeader) {

        DefaultTableModel model = new DefaultTableModel();

        HashMap<Object, Integer> hm = new HashMap<Object, Integer>();


        Iterator<Object[]> iter = this.getAllRows().iterator();

        if (ignoreColumnHeader && iter.hasNext()) {
            Object[] colData = iter.next();

            for (int i = 0; i < colData.length; i++) {
                if (colData[i] != null) {
                    if (hm.containsKey(colData[i])) {
                        hm.put(colData[i], hm.get(colData[i]) + 1);
                        String colName = colData[i].toString() + hm.get(colData[i]);
                        model.addColumn(colName);
                    } else {
                        hm.put(colData[i], 1);
                        model.addColumn(colData[i]);
                    }
                } else {
                    String defCol = defColumn + i;
                    model.addColumn(defCol);
                }
            }
        } else {
            int i = 0;

            while (i < this.getColumnCount()) {
                String defCol = defColumn + i;
                model.addColumn(defCol);
                i++;
            }
        }

        while (iter.hasNext()) {
            model.addRow(iter.next());
        }

        return model;
    }

    /**
     * Renames repeats by appending their occurrence count. For example, {"A","B","A"} gives
     * {"A","B","A2"}. A name that happens to equal a generated one is not detected.
     */
    public String[] processDuplicates(String[] colArr){
        String[] temp = new String[colArr.length];
        HashMap<Object, Integer> hm = new HashMap<Object, Integer>();
        for (int i = 0; i < colArr.length; i++) {
            if (hm.containsKey(colArr[i])) {
                hm.put(colArr[i], hm.get(colArr[i]) + 1);
                String colName =
                    colArr[i].toString() + hm.get(colArr[i]);
                temp[i] = colName;
            } else {
                hm.put(colArr[i], 1);
                temp[i] = colArr[i];
            }
        }
        return temp;
    }
    public boolean getHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }


    public String[] getDefaultColumnNames() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < getColumnCount(); i++) {
            list.add(defColumn + i);
        }
        String[] temp = new String[list.size()];
        return list.toArray(temp);
    }

    public String getDefColumn() {
        return defColumn;
    }

    public void setDefColumn(String defaultColumn) {
        this.defColumn = defaultColumn;
    }

    public abstract Object[] readline();

}
