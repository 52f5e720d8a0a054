package oracle.dbtools.raptor.data.readers;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.Messages;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Reads an .xls workbook through HSSF, treating each sheet as a page. The header row held in
 * headerRow fixes the column span used for every data row.
 */
public class XLSReader extends DataReader {

	/**
	 * Column widths are cached per sheet, keyed by column index.
	 */
	private HashMap<HSSFSheet,HashMap<Integer,Integer>>sheetWidths = new HashMap<HSSFSheet,HashMap<Integer,Integer>>(); 
	private HashMap<Integer,Integer>colwidths;
	
	private static String XLS = "XLS";
	private HSSFWorkbook _workbook;
	private HSSFSheet currentSheet;
	private HSSFRow headerRow; // used for the column layout
	private int currentRow = 0;
		/**
	 * Gets all the rows on the current page, based on the current page index
	 * 
	 * @return All rows on current page
	 */
	public List<Object[]> getAllRows() {
		ArrayList<Object[]> allRows = new ArrayList<Object[]>();
		Object[] nextLine = null;
		int rows = currentSheet == null ? -1 : currentSheet.getLastRowNum(); // no rows without a workbook
		// if header remove 1st row - should we check if all cols in that row have text
		int firstrow = getHeader() ?  getFirstNonEmptyRowNumber() + 1 : 0;
		for (int ii = firstrow; ii <= rows; ii++)
		{
			// Missing rows come back as null and are skipped, so the list can be shorter than
			// getRowCount.
			nextLine = getRow(ii);
			if (nextLine != null)
				allRows.add(nextLine);
		}
		return allRows;
	}

	public int getColumnCount() {
		int startx = 0;
		int endx = 0;
		int colnum = 0;
		if (this.headerRow == null){
			// initilize header row
			this.headerRow = getFirstNonEmptyRow();
		}
		if (this.headerRow != null) {
			 startx = this.headerRow.getFirstCellNum();
			 endx = this.headerRow.getLastCellNum();
		     // HSSF getLastCellNum is one past the last cell index. Cells in columns 2..4 give 5 -
		     // 2 = 3 columns.
		     colnum =  (startx == 0) ? endx : endx-startx;
		}
		return colnum;
	}

	public String[] getColumnNames() {
 		short startx = 0;
		short endx = 0;
	    if(getHeader()){
	    	// use current row or earliest with column description ?
	    	if (this.headerRow == null){
				// initilize header row
				this.headerRow = getFirstNonEmptyRow();
			}

	    	if (this.headerRow != null) {
		    	 startx = this.headerRow.getFirstCellNum();
 		         endx = this.headerRow.getLastCellNum();
	    	}
	    	ArrayList<String> cols = new ArrayList<String>();
	    	// A header cell that is absent or has no value is named with the default prefix plus
	    	// its index. Column 3 gets getDefColumn() + 3.
	    	for (int ii = startx; ii < endx; ii++) {
	    		HSSFCell cell = this.headerRow.getCell(ii);
	    		Object cellobj = (cell != null) ? cellValue(cell) : null;
	    		String colname = (cellobj != null) ? cellobj.toString(): getDefColumn() + ii;
	    		cols.add(cell != null ? colname : getDefColumn() +ii);
			}
	    	return processDuplicates(cols.toArray(new String[cols.size()]));
	    } else {
	    	return getDefaultColumnNames(); // call base class for default
	    }
	}

	public Object[] getRow(int rowno) {
		HSSFRow row = currentSheet == null ? null : currentSheet.getRow(rowno);
		int startx = 0;
		int endx = 0;
		Object[] celltxt = null;
		ArrayList<Object> cols = new ArrayList<Object>();
		if (row != null) {
			// Once the header is known, every row uses its span, so all rows have the same length.
			// Cells the row lacks become null.
			if (this.headerRow == null){
				 startx = row.getFirstCellNum();
				 endx = row.getLastCellNum();
			} else {
				// if you have header use that because you may have fixed missing values
				startx = this.headerRow.getFirstCellNum();
				endx = this.headerRow.getLastCellNum();
			}
		     for (int ii = startx; ii < endx; ii++) {
		    	 HSSFCell cell = row.getCell(ii);
		    	 if (cell == null) {
		    		 cols.add(null);
		    	 } else {
		    		 cols.add(cellValue(cell));
		    	 }
		     }
			 // The array is a String[], so cellValue must only ever return a String or null.
			 celltxt = cols.toArray(new String[cols.size()]);
		}
 		return celltxt;
	}

		public int getRowCount() {
		
		// This counts every row index up to the last one, including the header and empty rows.
		return currentSheet == null ? 0 : currentSheet.getLastRowNum()+1; // no rows without a workbook
		
	}

	public String getType(int colIndex) {//TODO:Implement
		return null;
	}

	/**
	 * Returns the longest trimmed display length among the data rows of a column. A header row is
	 * excluded.
	 */
	public int getWidth(int columnindex) {
		int len = 0;
		NumberFormat format = NumberFormat.getInstance();
		if (sheetWidths.get(currentSheet) != null)
		{
			colwidths = sheetWidths.get(currentSheet);
		 
		} else {
			colwidths = new HashMap<Integer, Integer>();
		}
		if (colwidths.get(columnindex) != null)
			return colwidths.get(columnindex);
		int maxlen = 0;
		String formatted = null;// because the 1st could be numbers
		int startrow = 0;
	    int frow = getFirstNonEmptyRowNumber();
	    if (getHeader()) {
	    	if (frow >= 0)
				startrow = frow + 1;
		} else {
			if (frow >= 0)
				startrow = frow;
		}
		for (int ii = startrow; ii==0 || (currentSheet != null && ii <= currentSheet.getLastRowNum()); ii++) {

			HSSFRow row = currentSheet == null ? null : currentSheet.getRow(ii);

			if (row != null) {
				HSSFCell cell = row.getCell((short) columnindex);
				if (cell != null) {
					switch (cell.getCellType()) {
					case HSSFCell.CELL_TYPE_STRING:
						if (cell.getStringCellValue() != null) {
							String val = cell.getStringCellValue();
							try {
								val = format.format(Double.parseDouble(val));// this
																				// will
																				// get
																				// rid
																				// of
																				// white
																				// space
																				// e.g.
																				// ' 23 '-->23
							} catch (NumberFormatException e) {
								// do nothing
							}
							if (val != null)
								len = val.trim().length();
							else
								len = 0;
						} else {
							len = 0;
						}
						break;
					case HSSFCell.CELL_TYPE_NUMERIC:
						// Numbers are measured as the default locale formats them. For example,
						// 1234.5 becomes "1,234.5", which is 7 characters in a US locale.
						formatted = format.format(cell.getNumericCellValue());
						if (formatted != null) {
							len = formatted.length();
						}
						break;
					case HSSFCell.CELL_TYPE_BLANK:
						len =  0;
						break;
					default:
						len = 0;
						break;
					}
				}
				if (len > maxlen)
					maxlen = len;
			}
		}
		colwidths.put(columnindex,maxlen);
		return maxlen;
	}

	@SuppressWarnings("deprecation")
	public int getNosPages() {
		try {
			if (_workbook == null){
					throw (new DataReaderException(Messages.getString("XLSReader.2"))); //$NON-NLS-1$
			}
		} catch (DataReaderException e) {
		
			Logger.getLogger(getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e);
			return 0;
		}
		return _workbook.getNumberOfSheets();
		
	}

	/**
	 * Names are in sheet order, so a position here is the index that setPage expects.
	 */
	public String[] getPageNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (int ii =0; _workbook != null && ii < _workbook.getNumberOfSheets(); ii++)
		{
			names.add(_workbook.getSheetName(ii));
		}
		return names.toArray(new String[names.size()]);
	}

	public String getPageLabel() {
		return Messages.getString("XLSReader.3");
	}

	
	public HSSFSheet getCurrentPage(){
		return currentSheet;
		
	}

	@Override
	public String getType() {
		return XLS;
	}
	
	
	@SuppressWarnings("deprecation")
	public void openFile(String filename){
		
	
		HSSFWorkbook hswb = null;
		try (FileInputStream in = new FileInputStream(filename)) {
			hswb = new HSSFWorkbook(in);
			currentSheet = hswb.getSheetAt(0);
		
		} catch (FileNotFoundException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e);
			fireSimpleEvent(e.getMessage());
		} catch (IOException e) {
			
			Logger.getLogger(getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e);
			fireSimpleEvent(e.getMessage());
		}
        _workbook = hswb;
	}
	
	/**
	 * Turns a cell into display text. Dates use a pattern mapped from the cell's built-in format.
	 * Strings are never returned as null. Blank and unknown cell types give null.
	 */
	private Object cellValue(HSSFCell cell){
		if (cell != null) {
			String val;
			double value;
			
			switch (cell.getCellType()) {
			
			case HSSFCell.CELL_TYPE_NUMERIC:
				value = cell.getNumericCellValue();
				String dateformat = "";
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					dateformat = getJavaPatternFromXLSDateFormat(HSSFDataFormat .getBuiltinFormat(cell.getCellStyle().getDataFormat())); 
					SimpleDateFormat sdf = new SimpleDateFormat();  
					sdf.applyPattern(dateformat);
					val =sdf.format(HSSFDateUtil.getJavaDate(value));
				} else {
					Double doubleval = cell.getNumericCellValue();
					
					NumberFormat nf = NumberFormat.getInstance();
					boolean cleaned = false;
					short dataFormat = cell.getCellStyle().getDataFormat();
					val = doubleval.toString();
					
					long longval = doubleval.longValue();
					
					double diffval = doubleval - longval;
				
					// general (0) or text (0x31) format holding a whole number
					if ((dataFormat == 0x00000000||dataFormat == 0x00000031)&&diffval==0) {
								// remove decimals
						val = longval+"";
						cleaned = true;				
					}
			         // General and text-format cells keep the unformatted value. For 12345.0 both
			         // give "12345", and 1.5 gives "1.5"; other formats are locale-formatted.
			         if (dataFormat != 0x00000000 && dataFormat != 0x00000031) {
		        	val = nf.format(doubleval);
			         }
				}
				return val;
			case HSSFCell.CELL_TYPE_STRING:
				return cell.getStringCellValue()==null?"":cell.getStringCellValue();
			case HSSFCell.CELL_TYPE_BLANK:
				return null;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				return cell.getBooleanCellValue()?"true":"false";//TODO:check best representation
			default:
				return null;
			}
		} 
		
		return null;

	}
	
	/**
	 * Maps a few built-in Excel date formats to SimpleDateFormat patterns, widening two-digit
	 * years to four. Any other string, including null, gives MM/dd/yyyy.
	 */
	private String getJavaPatternFromXLSDateFormat(String dateFormat) {
		String javaPattern = "MM/dd/yyyy";
		if (dateFormat == null || dateFormat.length() < 1)
			return javaPattern;
		if (dateFormat.equals("d-mmm-yy")) {
			javaPattern = "dd-MMM-yyyy";
		} else if (dateFormat.equals("d-mmm")) {
			javaPattern = "dd-MMM";
		} else if (dateFormat.equals("mmm-yy")) {
			javaPattern = "MMM-yyyy";
		} else if (dateFormat.equals("h:mm AM/PM")) {
			javaPattern = "hh:mm a";
		} else if (dateFormat.equals("h:mm:ss AM/PM")) {
			javaPattern = "hh:mm:ss a";
		} else if (dateFormat.equals("h:mm")) {
			javaPattern = "HH:mm";
		} else if (dateFormat.equals("h:mm:ss")) {
			javaPattern = "HH:mm:ss";
		} else if (dateFormat.equals("m/d/yy h:mm")) {
			javaPattern = "MM/dd/yyyy HH:mm";
		}
	/*
	 * m/d/yy d-mmm-yy d-mmm mmm-yy h:mm AM/PM h:mm:ss AM/PM h:mm h:mm:ss
	 * m/d/yy h:mm d-mmm-yy m/d/yy h:mm d-mmm-yy m/d/yy h:mm mm:ss [h]:mm:ss
	 * mmss.0
	 */
		return javaPattern;
	}
	@SuppressWarnings("deprecation")
	public void setPage(int pageno){
		
		// pageno is the zero-based sheet index.
		currentSheet = _workbook == null ? null : _workbook.getSheetAt(pageno);
		headerRow = null; // the new sheet has its own header row
		currentRow = 0; // and is read from its first row
	}

	/**
	 * Reads rows in order from row 0, header included. It returns null both for a missing row and
	 * past the last row.
	 */
	public Object[] readline() {
		// one line at a time requested
		Object[] colvals = getRow(currentRow);
		currentRow++;
		return colvals;
	}
	/**
	 * Returns -1 when none of the scanned rows exists. Row 0 is always checked, even on an empty
	 * sheet.
	 */
	private int getFirstNonEmptyRowNumber() // should probably update this.headerRow
	{
		HSSFRow row = null; int number = -1;
		for (int ii =0;ii==0 || (currentSheet != null && ii < currentSheet.getLastRowNum());ii++)
		{
			if (currentSheet != null) {
				row = currentSheet.getRow(ii);
			}
			if (row != null)
			{
				number = ii;
				break;
			}
		}
		
		return number;
	}
	/**
	 * Same scan as getFirstNonEmptyRowNumber, but returns the row itself, or null when none is
	 * found.
	 */
	private HSSFRow getFirstNonEmptyRow() // should probably update this.headerRow
	{
		HSSFRow row = null;
		for (int ii =0;ii==0 || (currentSheet != null && ii < currentSheet.getLastRowNum());ii++)
		{
			if (currentSheet != null) {
				row = currentSheet.getRow(ii);
			}
			if (row != null) {
				break;
			}
		}
		
		return row;
	}
}
