/*
 * Swing options page that lets the user view and edit the formatter's alignment and indentation
 * settings inside the IDE's traversable preferences. The constructor builds every control once
 * through jbInit, placing each at fixed pixel bounds and giving it a default state. onEntry then
 * overwrites those defaults from the ConfigProFormat instance for the context's property storage,
 * and onExit writes the controls' current states back to it. Two item listeners tie the controls
 * together: right-aligned keywords and tab indentation can't both be on, and choosing tabs
 * disables the spaces count.
 */
package oracle.dbtools.proformatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * The controls are plain fields with no model of their own, so the ConfigProFormat reached through
 * the traversal context is the only lasting copy of the values.
 */
public final class AlignmentAndIndentationPanel extends DefaultTraversablePanel {
	public static final long serialVersionUID = 1691L;
    /**
     * Resolved once from the message bundle when the class loads.
     */
    public static final String TITLE = Messages.getString("AlignmentAndIndentationPanel.ALIGNMENT_AND_INDENT");  //$NON-NLS-1$

    /** Normal Constructor */
    public AlignmentAndIndentationPanel() {
        setHelpID( "f1_idedidesetproformat_html" );  //$NON-NLS-1$
        try {
            // Every control field is assigned inside jbInit, so load, commit and the listeners
            // depend on this call having run.
            jbInit();
        } catch( Exception e ) {
        	// A failure while building the controls is logged at WARNING level, with the first
        	// stack frame as the message, and is not rethrown, so construction still completes.
        	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    /**
     * Get the color of the Text component
     *
     * @return the color to use for the text
     */
    public Color getColor() {
			// The instance is created before the static getColor call and is not kept.
			new ConfigPanelData();
			// Every label, check box and the combo box in jbInit takes its foreground from this
			// color.
			return ConfigPanelData.getColor();
    }

    /**
     * Load the Data from Model
     *
     * @param cfg the ConfigProFormat model
     */
    private void load(ConfigProFormat cfg) {
        // The combo holds only the values 0 to 17 and is not editable. A stored value outside that
        // range is not in the list, so the previous selection stays.
        numSpaceschoice.setSelectedItem(cfg.getNumSpaces());
        doubleIndentionCheckbox.setSelected(cfg.isDoubleIndent());
        andOrIndentionCheckbox.setSelected(cfg.isIndentAndOr());
        // setSelected fires the item listeners whenever the state changes, so the order here
        // matters. If the model has both tabs and right-aligned keywords on, the tab line first
        // clears the keyword box. The keyword line then sets it again, and its listener clears and
        // disables the tab box, so keywords win.
        useTabCheckbox.setSelected(cfg.isUseTabCheckboxOpt());
        alignmentEqualCheckbox.setSelected(cfg.isAlignEqual());
        alignmentOperatorCheckbox.setSelected(cfg.isAlignOperator());
        alignmentKeywordCheckbox.setSelected(cfg.isAlignKeyword());
        alignmentAsCheckbox.setSelected(cfg.isAlignOnAs());
        alignmentCommentCheckbox.setSelected(cfg.isAlignComment());
        alignmentDeclarationCheckbox.setSelected(cfg.isAlignDecl());
        alignmentConcatCheckbox.setSelected(cfg.isAlignConcat());
        alignmentCommaCheckbox.setSelected(cfg.isAlignComma());
    }

    /**
     * Commit the data to the model taken from the UI
     *
     * @param cfg the ConfigProFormat model
     */
    private void commit(ConfigProFormat cfg) {
        // The cast holds because the combo's model contains only Integers. The value is committed
        // even while the combo is disabled by the tab option.
        cfg.setNumSpaces((Integer)numSpaceschoice.getSelectedItem());
        cfg.setDoubleIndent(doubleIndentionCheckbox.isSelected());
        cfg.setIndentAndOr(andOrIndentionCheckbox.isSelected());
        // When right-aligned keywords are on, the listener has already cleared this box, so false
        // is what gets stored.
        cfg.setUseTabCheckboxOpt(useTabCheckbox.isSelected());
        cfg.setAlignEqual(alignmentEqualCheckbox.isSelected());
        cfg.setAlignOperator(alignmentOperatorCheckbox.isSelected());
        cfg.setAlignKeyword(alignmentKeywordCheckbox.isSelected());
        cfg.setAlignOnAs(alignmentAsCheckbox.isSelected());
        cfg.setAlignComment(alignmentCommentCheckbox.isSelected());
        cfg.setAlignDecl(alignmentDeclarationCheckbox.isSelected());
        cfg.setAlignConcat(alignmentConcatCheckbox.isSelected());
        cfg.setAlignComma(alignmentCommaCheckbox.isSelected());
    }

    /**
     * Initialize UI components
     *
     * @exception Exception
     */
    private void jbInit() throws Exception {
        // With a null layout, each child is placed only by its setBounds call. From top to bottom:
        // keywords at y 40, then equals, operators, AS, commas, comments, concatenation and
        // declarations, then the indentation row at y 285 and the two indent options below it.
        this.alignmentOptionPanel = new JPanel();
        alignmentOptionPanel.setLayout( null );
        this.alignmentEqualCheckbox = new JCheckBox();
        this.jLabel1 = new JLabel();
        this.alignmentKeywordCheckbox = new JCheckBox();
        this.alignmentAsCheckbox = new JCheckBox();
        this.alignmentCommentCheckbox = new JCheckBox();
        this.doubleIndentionCheckbox = new JCheckBox();
        this.numSpacesLabel = new JLabel();
        this.numSpaceschoice = new JComboBox<Integer>();
        this.jLabel6 = new JLabel();
        this.useTabCheckbox = new JCheckBox();
        this.alignmentDeclarationCheckbox = new JCheckBox();
        this.storedProcsLabel = new JLabel();
        this.alignmentOperatorCheckbox = new JCheckBox();
        this.andOrIndentionCheckbox = new JCheckBox();
        this.alignmentConcatCheckbox = new JCheckBox();
        this.alignmentCommaCheckbox = new JCheckBox();

        // These size limits fix the container at 150 by 500 pixels. Children are still placed by
        // their own bounds, which reach beyond 150 pixels wide.
        alignmentOptionPanel.setAlignmentY( 0.0F );
        alignmentOptionPanel.setMaximumSize( new Dimension( 150, 500 ) );
        alignmentOptionPanel.setMinimumSize( new Dimension( 150, 500 ) );
        alignmentOptionPanel.setPreferredSize( new Dimension( 150, 500 ) );
        this.alignmentEqualCheckbox.setForeground( getColor() );
        // Defaults like this one apply only until onEntry loads the stored values.
        this.alignmentEqualCheckbox.setSelected( true );
        this.alignmentEqualCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.EQUALS") );  //$NON-NLS-1$
        this.alignmentEqualCheckbox.setAlignmentY( 0.0F );
        this.alignmentEqualCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.alignmentEqualCheckbox );
        this.alignmentEqualCheckbox.setBounds( 20, 70, 300, 21 );
        this.jLabel1.setForeground( getColor() );
        this.jLabel1.setText( Messages.getString("AlignmentAndIndentationPanel.ALIGN") );  //$NON-NLS-1$
        alignmentOptionPanel.add( this.jLabel1 );
        this.jLabel1.setBounds( 18, 18, 300, 16 );
        this.alignmentKeywordCheckbox.setForeground( getColor() );
        this.alignmentKeywordCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.RIGHT_ALIGN") );  //$NON-NLS-1$
        this.alignmentKeywordCheckbox.setAlignmentY( 0.0F );
        this.alignmentKeywordCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        // The listener is attached before any load, so the load in onEntry also triggers it.
        this.alignmentKeywordCheckbox.addItemListener( new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        alignmentKeywordCheckboxItemStateChanged(e);
                    }
                } );
        alignmentOptionPanel.add( this.alignmentKeywordCheckbox );
        this.alignmentKeywordCheckbox.setBounds( 20, 40, 300, 21 );
        this.alignmentAsCheckbox.setForeground( getColor() );
        this.alignmentAsCheckbox.setSelected( true );
        this.alignmentAsCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.AS") );  //$NON-NLS-1$
        this.alignmentAsCheckbox.setAlignmentY( 0.0F );
        this.alignmentAsCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.alignmentAsCheckbox );
        // The gap from y 130 to 155 below the commas box separates the first group of boxes from
        // the comment, concatenation and declaration group.
        this.alignmentAsCheckbox.setBounds( 20, 110, 300, 21 );
        this.alignmentCommentCheckbox.setForeground( getColor() );
        this.alignmentCommentCheckbox.setSelected( true );
        this.alignmentCommentCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.COMMENT") );  //$NON-NLS-1$
        this.alignmentCommentCheckbox.setAlignmentY( 0.0F );
        this.alignmentCommentCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.alignmentCommentCheckbox );
        this.alignmentCommentCheckbox.setBounds( 20, 155, 300, 21 );
        this.doubleIndentionCheckbox.setForeground( getColor() );
        this.doubleIndentionCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.MAIN_KEYWORDS") );  //$NON-NLS-1$
        this.doubleIndentionCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.doubleIndentionCheckbox );
        this.doubleIndentionCheckbox.setBounds( 20, 325, 300, 21 );
        this.numSpacesLabel.setForeground( getColor() );
        this.numSpacesLabel.setText( Messages.getString("AlignmentAndIndentationPanel.SPACES") );  //$NON-NLS-1$
        alignmentOptionPanel.add( this.numSpacesLabel );
        this.numSpacesLabel.setBounds( 80, 285, 80, 18 );
        // The values equal their indexes, so index 8 selects 8 spaces.
        this.numSpaceschoice.setModel( new DefaultComboBoxModel<Integer>( new Integer[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 } ) );
        this.numSpaceschoice.setSelectedIndex( 8 );
        this.numSpaceschoice.setForeground( getColor() );
        // With 18 entries and at most 10 rows shown, the drop-down list scrolls.
        this.numSpaceschoice.setMaximumRowCount( 10 );
        alignmentOptionPanel.add( this.numSpaceschoice );
        this.numSpaceschoice.setBounds( 20, 285, 54, 24 );
        this.jLabel6.setForeground( getColor() );
        this.jLabel6.setText( Messages.getString("AlignmentAndIndentationPanel.INDENTATION") );  //$NON-NLS-1$
        alignmentOptionPanel.add( this.jLabel6 );
        this.jLabel6.setBounds( 20, 265, 300, 16 );
        this.useTabCheckbox.setForeground( getColor() );
        this.useTabCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.TABULAR") );  //$NON-NLS-1$
        this.useTabCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        // This listener and the keyword listener can each change the other's check box, so one
        // change can cause a second event before the first returns.
        this.useTabCheckbox.addItemListener( new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        useTabCheckboxItemStateChanged(e);
                    }
                } );
        alignmentOptionPanel.add( this.useTabCheckbox );
        // Placed on the same row as the spaces combo, to its right, because selecting it disables
        // that combo.
        this.useTabCheckbox.setBounds( 200, 285, 300, 21 );
        this.alignmentDeclarationCheckbox.setForeground( getColor() );
        this.alignmentDeclarationCheckbox.setSelected( true );
        this.alignmentDeclarationCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.VARIABLES") );  //$NON-NLS-1$
        this.alignmentDeclarationCheckbox.setAlignmentY( 0.0F );
        this.alignmentDeclarationCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.alignmentDeclarationCheckbox );
        this.alignmentDeclarationCheckbox.setBounds( 20, 215, 300, 21 );
        this.storedProcsLabel.setForeground( getColor() );
        this.storedProcsLabel.setText( Messages.getString("AlignmentAndIndentationPanel.FOR_STORED_PROCS") );  //$NON-NLS-1$
        alignmentOptionPanel.add( this.storedProcsLabel );
        // Indented to x 40 under the declarations box, as a note on that option.
        this.storedProcsLabel.setBounds( 40, 235, 300, 16 );
        this.alignmentOperatorCheckbox.setForeground( getColor() );
        this.alignmentOperatorCheckbox.setSelected( true );
        this.alignmentOperatorCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.ALIGN_OPER") );  //$NON-NLS-1$
        this.alignmentOperatorCheckbox.setAlignmentY( 0.0F );
        this.alignmentOperatorCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.alignmentOperatorCheckbox );
        this.alignmentOperatorCheckbox.setBounds( 20, 90, 300, 21 );
        this.andOrIndentionCheckbox.setForeground( getColor() );
        this.andOrIndentionCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.INDENT_AND") );  //$NON-NLS-1$
        this.andOrIndentionCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.andOrIndentionCheckbox );
        this.andOrIndentionCheckbox.setBounds( 20, 345, 300, 21 );
        this.alignmentConcatCheckbox.setForeground( getColor() );
        this.alignmentConcatCheckbox.setSelected( true );
        this.alignmentConcatCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.ALIGN_CONCAT") );  //$NON-NLS-1$
        this.alignmentConcatCheckbox.setAlignmentY( 0.0F );
        this.alignmentConcatCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.alignmentConcatCheckbox );
        this.alignmentConcatCheckbox.setBounds( 20, 175, 300, 21 );
        this.alignmentCommaCheckbox.setForeground( getColor() );
        this.alignmentCommaCheckbox.setSelected( true );
        this.alignmentCommaCheckbox.setText( Messages.getString("AlignmentAndIndentationPanel.ALIGN_COMMA") );  //$NON-NLS-1$
        this.alignmentCommaCheckbox.setAlignmentY( 0.0F );
        this.alignmentCommaCheckbox.setMargin( new Insets( 0, 0, 0, 0 ) );
        alignmentOptionPanel.add( this.alignmentCommaCheckbox );
        this.alignmentCommaCheckbox.setBounds( 20, 130, 300, 21 );
        // A 1 by 1 grid makes the fixed-layout option panel fill this whole panel.
        this.setLayout( new GridLayout( 1, 1 ) );
        this.add( alignmentOptionPanel );
    }

    /**
     * Handle the alignment keyword check box
     *
     * @param e the Item Event
     */
    private void alignmentKeywordCheckboxItemStateChanged(ItemEvent e) {
        // Example: ticking keywords while tabs are on clears the tab box. Its listener then runs
        // its else branch and re-enables the spaces combo, the spaces label and the keyword box.
        if( alignmentKeywordCheckbox.isSelected() ) {
            // The tab box is disabled as well as cleared, so the user can't turn tabs on again
            // until keywords are off.
            useTabCheckbox.setEnabled(false);
            useTabCheckbox.setSelected(false);
        } else {
            // Unticking keywords only re-enables the tab box. It stays cleared until the user
            // ticks it.
            useTabCheckbox.setEnabled(true);
        }
    }

    /**
     * Handle the tab check box
     *
     * @param e the Item Event
     */
    private void useTabCheckboxItemStateChanged(ItemEvent e) {
        // Tabs make the spaces count irrelevant, so the combo and its label are greyed out. Their
        // value is kept, and commit still stores it.
        if( useTabCheckbox.isSelected() ) {
            numSpaceschoice.setEnabled(false);
            numSpacesLabel.setEnabled(false);
            alignmentKeywordCheckbox.setEnabled(false);
            // If keywords were on, clearing them fires the keyword listener's else branch, which
            // enables the tab box again, which is harmless because the box is already on.
            alignmentKeywordCheckbox.setSelected(false);
        } else {
            numSpaceschoice.setEnabled(true);
            numSpacesLabel.setEnabled(true);
            // Re-enabling keywords does not tick them again, so a cleared keyword option stays
            // off.
            alignmentKeywordCheckbox.setEnabled(true);
        }
    }

    // Methods for Panel Contract - load from model and commit to model
    /**
     * On entering the Panel, get the Data From Model
     *
     * @param context
     */
    @Override
    public void onEntry(TraversableContext context) {

        // The model is fetched again from the context's property storage on each entry, so the
        // controls always show what that storage currently holds.
        load(ConfigProFormat.getInstance(context.getPropertyStorage()));
    }

    /**
     * On exiting the Panel, save the Data MODEL
     *
     * @param context
     */
    @Override
    public void onExit(TraversableContext context) {
        // Every control is written back on exit, including defaults the user never touched, and
        // disabled controls as well.
        commit(ConfigProFormat.getInstance(context.getPropertyStorage()));
    }

    // Controls Start here

    /** Number of Spaces to Indent */
    private JComboBox<Integer> numSpaceschoice;
    /**
     * Greyed out together with the combo whenever tabs are on.
     */
    private JLabel numSpacesLabel;
    /** Tab Checkbox */
    private JCheckBox useTabCheckbox;
    /** Right Alignment of Keywords */
    private JCheckBox alignmentKeywordCheckbox;
    /**
     * Static text below the declarations box. It is never read or changed after jbInit.
     */
    private JLabel storedProcsLabel;
    /** Alignment Option Container */
    private JPanel alignmentOptionPanel;
    /** Align Label */
    private JLabel jLabel1;
    /** Align Declarations */
    private JCheckBox alignmentDeclarationCheckbox;
    /** Indentation Drop down List Label */
    private JLabel jLabel6;
    /** Double Indentation of Main Keywords */
    private JCheckBox doubleIndentionCheckbox;
    /** Align Operators */
    private JCheckBox alignmentOperatorCheckbox;
    /** Indent And/OR */
    private JCheckBox andOrIndentionCheckbox;
    /** Align Equals Checkbox */
    private JCheckBox alignmentEqualCheckbox;
    /** Align AS Checkbox */
    private JCheckBox alignmentAsCheckbox;
    /** Align Comments Checkbox */
    private JCheckBox alignmentCommentCheckbox;
    /** Align String Concatenation */
    private JCheckBox alignmentConcatCheckbox;
    /** Align Commas */
    private JCheckBox alignmentCommaCheckbox;
}
