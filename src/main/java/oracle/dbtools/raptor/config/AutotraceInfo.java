/*
 * A preferences page of nineteen check boxes that mirror boolean settings in a DBConfig obtained
 * from the traversal context. onEntry copies each stored flag into its box and onExit writes every
 * box back under the same key, so leaving the page unedited stores the same flags it loaded.
 * jbInit, run once by the constructor, lays the boxes out in a two-column grid with EXPL_* options
 * on the left and their AUTO_* twins on the right. The LAST_* and V$MYSTAT boxes sit in the right
 * column beside blank cells.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class AutotraceInfo extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each EXPL_* box has an AUTO_* twin that shows the same caption text; the twins fill the
	 * right grid column.
	 */
	private JCheckBox chkExplObjectName = new JCheckBox();
	private JCheckBox chkExplOptions = new JCheckBox();
	private JCheckBox chkExplCost = new JCheckBox();
	private JCheckBox chkExplCardinality = new JCheckBox();
	private JCheckBox chkAutoObjectName = new JCheckBox();
	private JCheckBox chkAutoOptions = new JCheckBox();
	private JCheckBox chkAutoCost = new JCheckBox();
	private JCheckBox chkAutoCardinality = new JCheckBox();
	/**
	 * These four LAST_* boxes and chkMyStat have no left-column partner and are paired with blank
	 * labels in the layout.
	 */
	private JCheckBox chkLastOutputRows = new JCheckBox();
	private JCheckBox chkLastCrBufferGets = new JCheckBox();
	private JCheckBox chkLastElapsedTime = new JCheckBox();
	private JCheckBox chkLastStarts = new JCheckBox();
	private JCheckBox chkExplPredicates = new JCheckBox();
	private JCheckBox chkExplProjection = new JCheckBox();
	private JCheckBox chkExplOtherXML = new JCheckBox();
	private JCheckBox chkAutoPredicates = new JCheckBox();
	private JCheckBox chkAutoProjection = new JCheckBox();
	private JCheckBox chkAutoOtherXML = new JCheckBox();
	private JCheckBox chkMyStat = new JCheckBox();
	
	public AutotraceInfo()
	{
		super();
		setHelpID("f1_cdbdprefautotrace_html");
		try
		{
			// A failure while building is logged at WARNING with the top stack frame as the
			// message, and construction still completes with a partly built panel.
			jbInit();
		}
		catch (Exception e)
		{ 
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);	
		}
	}
	
	public void onEntry(TraversableContext context)
	{
		DBConfig config = DBConfig.getInstance(context);
		// getBoolean yields a Boolean here that is unboxed through booleanValue; each key read
		// below uses the same read-then-select pattern and is written by one matching putBoolean
		// in onExit.
		Boolean check = config.getBoolean("EXPL_OBJECT_NAME");
		chkExplObjectName.setSelected(check.booleanValue());
		
		// AUTO_OBJECT_NAME
		check = config.getBoolean("AUTO_OBJECT_NAME");
		chkAutoObjectName.setSelected(check.booleanValue());
				
		// EXPL_OPTIONS
		check = config.getBoolean("EXPL_OPTIONS");
		chkExplOptions.setSelected(check.booleanValue());
		
		// AUTO_OPTIONS
		check = config.getBoolean("AUTO_OPTIONS");
		chkAutoOptions.setSelected(check.booleanValue());
		
		// EXPL_COST
		check = config.getBoolean("EXPL_COST");
		chkExplCost.setSelected(check.booleanValue());
		
		// AUTO_COST
		check = config.getBoolean("AUTO_COST");
		chkAutoCost.setSelected(check.booleanValue());
		
		// EXPL_CARDINALITY
		check = config.getBoolean("EXPL_CARDINALITY");
		chkExplCardinality.setSelected(check.booleanValue());
		
		// AUTO_CARDINALITY
		check = config.getBoolean("AUTO_CARDINALITY");
		chkAutoCardinality.setSelected(check.booleanValue());
		
		// LAST_OUTPUT_ROWS
		check = config.getBoolean("LAST_OUTPUT_ROWS");
		chkLastOutputRows.setSelected(check.booleanValue());
		
    	// LAST_CR_BUFFER_GETS
		check = config.getBoolean("LAST_CR_BUFFER_GETS");	
		chkLastCrBufferGets.setSelected(check.booleanValue());
		
		// LAST_ELAPSED_TIME
		check = config.getBoolean("LAST_ELAPSED_TIME");
		chkLastElapsedTime.setSelected(check.booleanValue());
		
		// LAST_STARTS
		check = config.getBoolean("LAST_STARTS");
		chkLastStarts.setSelected(check.booleanValue());
		
		// EXPL_PREDICATES
	    check = config.getBoolean("EXPL_PREDICATES");
		chkExplPredicates.setSelected(check.booleanValue());
		
		// AUTO_PREDICATES
	    check = config.getBoolean("AUTO_PREDICATES");
		chkAutoPredicates.setSelected(check.booleanValue());
		
	    // EXPL_PROJECTION
		check = config.getBoolean("EXPL_PROJECTION");
		chkExplProjection.setSelected(check.booleanValue());
		
		// AUTO_PROJECTION
		check = config.getBoolean("AUTO_PROJECTION");
		chkAutoProjection.setSelected(check.booleanValue());

		// EXPL_OTHER_XML
		check = config.getBoolean("EXPL_OTHER_XML");
		chkExplOtherXML.setSelected(check.booleanValue());

		// AUTO_OTHER_XML
		check = config.getBoolean("AUTO_OTHER_XML");
		chkAutoOtherXML.setSelected(check.booleanValue());

		// V$MYSTAT
		check = config.getBoolean("V$MYSTAT");
		chkMyStat.setSelected(check.booleanValue());
	}
	
	public void onExit(TraversableContext context)
	throws TraversalException
	{
		// The same nineteen keys as in onEntry are written here in a different order, but each key
		// is still paired with the same box it was loaded into.
		DBConfig config = DBConfig.getInstance(context);
		
		// EXPL_OBJECT_NAME
		config.putBoolean("EXPL_OBJECT_NAME", chkExplObjectName.isSelected());
		
		// EXPL_OPTIONS
		config.putBoolean("EXPL_OPTIONS", chkExplOptions.isSelected());
		
		// EXPL_COST
		config.putBoolean("EXPL_COST", chkExplCost.isSelected());
		
		// EXPL_CARDINALITY
		config.putBoolean("EXPL_CARDINALITY", chkExplCardinality.isSelected());
		
		// AUTO_OBJECT_NAME
		config.putBoolean("AUTO_OBJECT_NAME", chkAutoObjectName.isSelected());
		
		// AUTO_OPTIONS
		config.putBoolean("AUTO_OPTIONS", chkAutoOptions.isSelected());
		
		// AUTO_COST
		config.putBoolean("AUTO_COST", chkAutoCost.isSelected());
		
		// AUTO_CARDINALITY
		config.putBoolean("AUTO_CARDINALITY", chkAutoCardinality.isSelected());
		
		// LAST_OUTPUT_ROWS
		config.putBoolean("LAST_OUTPUT_ROWS", chkLastOutputRows.isSelected());

		// LAST_CR_BUFFER_GETS
		config.putBoolean("LAST_CR_BUFFER_GETS", chkLastCrBufferGets.isSelected());
		
		// LAST_ELAPSED_TIME
		config.putBoolean("LAST_ELAPSED_TIME", chkLastElapsedTime.isSelected());
		
		// LAST_STARTS
		config.putBoolean("LAST_STARTS", chkLastStarts.isSelected());
		
		// EXPL_PREDICATES
		config.putBoolean("EXPL_PREDICATES", chkExplPredicates.isSelected());
		
		// EXPL_PROJECTION
		config.putBoolean("EXPL_PROJECTION", chkExplProjection.isSelected());

		// EXPL_OTHER_XML
		config.putBoolean("EXPL_OTHER_XML", chkExplOtherXML.isSelected());

		// AUTO_PREDICATES
		config.putBoolean("AUTO_PREDICATES", chkAutoPredicates.isSelected());
		
		// AUTO_PROJECTION
		config.putBoolean("AUTO_PROJECTION", chkAutoProjection.isSelected());

		// AUTO_OTHER_XML
		config.putBoolean("AUTO_OTHER_XML", chkAutoOtherXML.isSelected());

		// V$MYSTAT
		config.putBoolean("V$MYSTAT", chkMyStat.isSelected());
	}
	
	private void jbInit()
	throws Exception
	{
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// With zero rows, GridLayout derives the row count from the components: the 26 added below
		// give 13 rows, filled left to right and then top to bottom. Components must therefore be
		// added in left/right pairs, because one unpaired addition would shift every later box
		// into the other column.
		this.setLayout(new GridLayout(0,2)); // Two columns: explain plan and autotrace
				
		// Explain-plan captions come from resource strings 25 to 28, and the autotrace twins below
		// reuse the same four strings.
		ResourceUtils.resButton(chkExplObjectName, PreferencesArb.getString(25));
		ResourceUtils.resButton(chkExplOptions, PreferencesArb.getString(26));
		ResourceUtils.resButton(chkExplCost, PreferencesArb.getString(27));
		ResourceUtils.resButton(chkExplCardinality, PreferencesArb.getString(28));
		
		ResourceUtils.resButton(chkAutoObjectName, PreferencesArb.getString(25));
		// Because the AUTO_* box shows the same caption as its EXPL_* twin, appending a period
		// gives it a different accessible name, so assistive tools can tell the two boxes apart.
		chkAutoObjectName.getAccessibleContext().setAccessibleName(PreferencesArb.getString(25)+".");			
		ResourceUtils.resButton(chkAutoOptions, PreferencesArb.getString(26));
		chkAutoOptions.getAccessibleContext().setAccessibleName(PreferencesArb.getString(26)+".");			
		ResourceUtils.resButton(chkAutoCost, PreferencesArb.getString(27));
		chkAutoCost.getAccessibleContext().setAccessibleName(PreferencesArb.getString(27)+".");			
		ResourceUtils.resButton(chkAutoCardinality, PreferencesArb.getString(28));
		chkAutoCardinality.getAccessibleContext().setAccessibleName(PreferencesArb.getString(28)+".");			
		
		// The four LAST_* boxes use strings 29 to 32; no other box shares their text, so they get
		// no period suffix.
		ResourceUtils.resButton(chkLastOutputRows, PreferencesArb.getString(29));
		ResourceUtils.resButton(chkLastCrBufferGets, PreferencesArb.getString(30));
		ResourceUtils.resButton(chkLastElapsedTime, PreferencesArb.getString(31));
		ResourceUtils.resButton(chkLastStarts, PreferencesArb.getString(32));			
	
		ResourceUtils.resButton(chkExplPredicates, PreferencesArb.getString(33));
		ResourceUtils.resButton(chkExplProjection, PreferencesArb.getString(34));
		ResourceUtils.resButton(chkExplOtherXML, PreferencesArb.getString(35));
		
		// The predicate, projection and other-XML autotrace boxes get the same period-suffixed
		// accessible names as the first four twins.
		ResourceUtils.resButton(chkAutoPredicates, PreferencesArb.getString(33));
		
		chkAutoPredicates.getAccessibleContext().setAccessibleName(PreferencesArb.getString(33)+".");
		ResourceUtils.resButton(chkAutoProjection, PreferencesArb.getString(34));
		chkAutoProjection.getAccessibleContext().setAccessibleName(PreferencesArb.getString(34)+".");
		ResourceUtils.resButton(chkAutoOtherXML, PreferencesArb.getString(35));
		chkAutoOtherXML.getAccessibleContext().setAccessibleName(PreferencesArb.getString(35)+".");
		
		ResourceUtils.resButton(chkMyStat, PreferencesArb.getString(36));

		// The two column headings fill the first grid row, with the explain heading on the left
		// and the statistics heading on the right.
		JLabel explain = new JLabel(Messages.getString("AutotraceInfo.1")); //$NON-NLS-1$
		JLabel stat = new JLabel(Messages.getString("AutotraceInfo.2")); //$NON-NLS-1$
		
		this.add(explain);
		this.add(stat);
		
		this.add(chkExplObjectName);
		this.add(chkAutoObjectName);
		
		this.add(chkExplOptions);
		this.add(chkAutoOptions);
		// Tooltips are set only on the options and predicates pairs; the other boxes have none.
		chkAutoOptions.setToolTipText(Messages.getString("AutotraceInfo.3")); //$NON-NLS-1$
		chkExplOptions.setToolTipText(Messages.getString("AutotraceInfo.4")); //$NON-NLS-1$
		
		this.add(chkExplCost);
		this.add(chkAutoCost);
		
		this.add(chkExplCardinality);
		this.add(chkAutoCardinality);
		// Autotrace-only options leave the explain plan column empty
		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastOutputRows);
		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastCrBufferGets);
		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastElapsedTime);
		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastStarts);
				
		// After the four blank-paired rows, the EXPL/AUTO pairs resume in the same left/right
		// order as the first four pairs.
		this.add(chkExplPredicates);
		this.add(chkAutoPredicates);
		chkAutoPredicates.setToolTipText(Messages.getString("AutotraceInfo.9")); //$NON-NLS-1$
		chkExplPredicates.setToolTipText(Messages.getString("AutotraceInfo.10")); //$NON-NLS-1$
		
		this.add(chkExplProjection);
		this.add(chkAutoProjection);
		this.add(chkExplOtherXML);
		this.add(chkAutoOtherXML);
		
		// This blank cell keeps chkMyStat in the right column and makes the 26th component, which
		// closes the thirteenth row.
		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkMyStat);
		
	}
}
