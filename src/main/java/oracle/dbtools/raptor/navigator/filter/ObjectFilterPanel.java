/*
 * Lets the user build an ordered list of filter conditions for a query as a page in a traversable
 * panel flow. On entry it reads filter details, the query and earlier arguments from the context.
 * It gathers the filterable columns and optional binds into a name-sorted parameter list and
 * creates one FilterEntryPanel row per saved argument, or one default row. The add, remove, up and
 * down buttons edit the row list, acting on whichever row last held keyboard focus, as tracked by
 * a focus-owner listener. On exit each row commits, and the results plus the match and synonym
 * choices go back into the context as FilterArguments.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.Messages;
import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.db.DBIcons;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ComponentArb;
import oracle.jdeveloper.layout.VerticalFlowLayout;

public class ObjectFilterPanel extends DefaultTraversablePanel {
    private static final String CMD_ADD    = "ADD";
    private static final String CMD_REMOVE = "REMOVE";
    private static final String CMD_UP     = "UP";
    private static final String CMD_DOWN   = "DOWN";
    private JPanel m_panelButtons = new JPanel();
    private GridBagLayout m_layoutButtons = new GridBagLayout();
    private JButton m_btnAdd = new JButton();
    private JButton m_btnRemove = new JButton();
    private JButton m_btnUp = new JButton();
    private JButton m_btnDown = new JButton();
    private JScrollPane m_scrContent = new JScrollPane();
    private JPanel m_panelAttributes = new JPanel();
    private VerticalFlowLayout m_layoutAttributes = new VerticalFlowLayout();
    private JPanel m_pnlMatch = new JPanel();
    private GridBagLayout m_layMatch = new GridBagLayout();
    private JRadioButton m_radAny = new JRadioButton();
    private JRadioButton m_radAll = new JRadioButton();
    private ButtonGroup m_grpMatch = new ButtonGroup();
    private GridBagLayout m_layMain = new GridBagLayout();
    /**
     * One instance serves both the button actions and the global focus-owner changes, so both see
     * the same m_currPanel.
     */
    private Listener m_listener = new Listener();
    /**
     * Column used for rows added without an argument: the filterable column whose ID is "NAME", or
     * else the first filterable column in query order.
     */
    private String m_defaultAttr;
    private Query m_query;
    /**
     * Keyed by display name; binds are put after columns, so a bind with the same name as a column
     * replaces that column's entry.
     */
    private Map<String, QueryParameter> m_attrs = new HashMap<String, QueryParameter>();
    /**
     * The values of m_attrs sorted by name; the same list is handed to every row.
     */
    private List<QueryParameter> m_params = new ArrayList<QueryParameter>();
    /**
     * List order is both the on-screen order and the order of the committed arguments.
     */
    private List<FilterEntryPanel> m_panels = new ArrayList<FilterEntryPanel>();
    /**
     * Set only by focus changes, so it stays null until some row has received focus.
     */
    private FilterEntryPanel m_currPanel;
    private JLabel m_lblTop = new JLabel();
    private JCheckBox m_chkSyns = new JCheckBox();
    private FilterDetails m_details;

    /** Construct the panel */
    public ObjectFilterPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            // If jbInit throws, the panel still exists with whatever was built so far, and the top
            // stack frame is used as the log message.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    /**
     * The Add button is the page's initial selection, not the first row.
     */
    public Component getInitialSelection() {
        return m_btnAdd;
    }

    /**
     * Runs on every onEntry; m_attrs, m_params and m_panels are cleared first, so entering the
     * page again shows the saved arguments once.
     */
    private void init(FilterDetails details, Query query, FilterArguments args) {
        m_attrs.clear();
        m_params.clear();
        m_panels.clear();
        // A missing details object is replaced so that every row always gets a non-null
        // FilterDetails.
        m_details = details != null ? details : new FilterDetails();
        m_query = query;
        // m_query must be non-null here, so the context is expected to hold the query under its
        // key.
        List<Column> cols = m_query.getCols();
        for (Column col : cols) {
            if (col.isFilterable()) {
                m_attrs.put(col.getName(), col);
                if ("NAME".equals(col.getID()))
                    m_defaultAttr = col.getName();
            }
        }
        if (m_defaultAttr == null) {
            for (Column col : cols) {
                if (m_attrs.containsKey(col.getName())) {
                    m_defaultAttr = col.getName();
                    break;
                }
            }
        }
        for (Bind bind : m_query.getOptionalBinds()) {
            if (bind.isFilterable())
                m_attrs.put(bind.getName(), bind);
        }

        m_params.addAll(m_attrs.values());
        // Case-sensitive name order: for example "OWNER", "NAME", "CREATED" become CREATED, NAME,
        // OWNER, and a lower-case name sorts after all upper-case ones.
        Collections.sort(m_params, new Comparator<QueryParameter>() {
                @Override
                public int compare(QueryParameter first, QueryParameter second) {
                    return first.getName().compareTo(second.getName());
                }
            });

        // Match-all is the default when there are no saved arguments or they do not ask for
        // match-any.
        boolean any = false;
        if (args != null) {
            QueryAttributeInstance[] qais = args.getQueryArguments();
            if (qais != null && qais.length > 0) {
                for (QueryAttributeInstance qai : qais) {
                    addRow(qai);
                }
            }
            any = args.isMatchAny();
        }

        if (any)
            m_radAny.setSelected(true);
        else
            m_radAll.setSelected(true);
        
        // With no saved arguments, the synonym checkbox keeps its current selected and visible
        // state.
        if (args != null) {
            m_chkSyns.setSelected(args.isIncludeSynonyms());
            m_chkSyns.setVisible(args.isSupportsSynonyms());
        }

        // Guarantees at least one row, so an empty or missing argument list still shows a default
        // condition.
        if (m_panels.size() == 0)
            addRow(null);
    }

    private void addRow(QueryAttributeInstance qai) {
        if (qai == null) {
            // A new row starts on the default column chosen in init.
            QueryParameter parameter = m_attrs.get(m_defaultAttr);
            qai = new QueryAttributeInstance(parameter);
        }
        FilterEntryPanel entryPanel = new FilterEntryPanel();
        entryPanel.init(m_details, qai, m_params);
        m_panels.add(entryPanel);
        refreshRows();

        // Requests focus for the new row; when granted, the focus listener makes it the current
        // row and updates the buttons.
        entryPanel.getDefaultFocusComponent().requestFocusInWindow();
    }

    /**
     * Returns the first row's focus component, or null when no rows exist.
     */
    Component getInitialFocusComponent() {
        if (m_panels.size() > 0)
            return m_panels.get(0).getDefaultFocusComponent();
        return null;
    }

    /**
     * Rebuilds the visible rows from m_panels in list order, so any change to m_panels must be
     * followed by this call to show on screen.
     */
    private void refreshRows() {
        m_panelAttributes.removeAll();
        for (FilterEntryPanel entryPanel : m_panels) {
            m_panelAttributes.add(entryPanel);
        }
        m_panelAttributes.updateUI();
    }

    /**
     * Nothing changes while no row has had focus. Example: with 3 rows and the current one at
     * index 2, Remove and Up are enabled and Down is disabled. Add is never disabled here.
     */
    private void updateButtons() {
        if (m_currPanel != null) {
            int size = m_panels.size();
            m_btnRemove.setEnabled(size > 1);
            int idx = m_panels.indexOf(m_currPanel);
            m_btnUp.setEnabled(idx > 0);
            m_btnDown.setEnabled(idx < size - 1);
        }
    }

    private void jbInit() throws Exception {
        KeyboardFocusManager mgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Listens to focus changes across the whole window system, not just this panel, so the
        // current row follows wherever the user clicks or tabs.
        mgr.addPropertyChangeListener("focusOwner", m_listener);

        this.setLayout(m_layMain);
        m_panelButtons.setLayout(m_layoutButtons);
        m_panelButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        // All four buttons share this 28x25 preferred size.
        Dimension ps = new Dimension(28, 25);
        m_btnAdd.setActionCommand(CMD_ADD);
        m_btnAdd.addActionListener(m_listener);
        m_btnAdd.setPreferredSize(ps);
        m_btnAdd.setIcon(DBIcons.getIcon(36));
        m_btnAdd.getAccessibleContext().setAccessibleName(Messages.getString("ObjectFilterPanel.10"));
        
        m_btnRemove.setActionCommand(CMD_REMOVE);
        m_btnRemove.addActionListener(m_listener);
        m_btnRemove.setPreferredSize(ps);
        m_btnRemove.setIcon(DBIcons.getIcon(23));
        m_btnRemove.getAccessibleContext().setAccessibleName(Messages.getString("ObjectFilterPanel.11"));

        m_btnUp.setActionCommand(CMD_UP);
        m_btnUp.addActionListener(m_listener);
        m_btnUp.setPreferredSize(ps);
        m_btnUp.setIcon(ComponentArb.getIcon(3));
        m_btnUp.getAccessibleContext().setAccessibleName(Messages.getString("ObjectFilterPanel.11"));

        m_btnDown.setActionCommand(CMD_DOWN);
        m_btnDown.addActionListener(m_listener);
        m_btnDown.setPreferredSize(ps);
        m_btnDown.setIcon(ComponentArb.getIcon(9));
        m_btnDown.getAccessibleContext().setAccessibleName(Messages.getString("ObjectFilterPanel.12"));

        m_scrContent.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_panelAttributes.setLayout(m_layoutAttributes);
        m_pnlMatch.setLayout(m_layMatch);
        m_radAny.setText(Messages.getString("ObjectFilterPanel.6"));
        m_grpMatch.add(m_radAny);
        m_radAll.setText(Messages.getString("ObjectFilterPanel.7"));
        m_lblTop.setText(Messages.getString("ObjectFilterPanel.8"));
        m_chkSyns.setText(Messages.getString("ObjectFilterPanel.9"));
        m_grpMatch.add(m_radAll);
        
        m_panelButtons.add(m_btnAdd,
                           new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_panelButtons.add(m_btnRemove,
                           new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH,
                                                  GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        m_panelButtons.add(m_btnUp,
                           new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
                                                  GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
        // Down is the only button with vertical weight, so spare height goes below it and the
        // stack stays at the top.
        m_panelButtons.add(m_btnDown,
                           new GridBagConstraints(0, 4, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                  new Insets(5, 0, 0, 0), 0, 0));
        
        // Main grid: match row at row 0, the scrolling row list at column 0 row 1, buttons at
        // column 1 row 1, and the synonym checkbox at row 2.
        this.add(m_panelButtons,
                 new GridBagConstraints(1, 1, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        m_scrContent.getViewport().add(m_panelAttributes, null);

        // The internal padding of 335x265 sets the list area's base size; it also takes all
        // horizontal and vertical weight.
        this.add(m_scrContent,
                 new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 335, 265));

        m_pnlMatch.add(m_radAny,
                       new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
        m_pnlMatch.add(m_radAll,
                       new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                              new Insets(0, 5, 0, 0), 0, 0));
        // The label takes the horizontal weight, which pushes the two radio buttons to the right.
        m_pnlMatch.add(m_lblTop,
                       new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        this.add(m_pnlMatch,
                 new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 5, 0), 0, 0));
        this.add(m_chkSyns,
                 new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(5, 0, 0, 0), 0, 0));
    }

    @Override
    public void onEntry(TraversableContext context) {
        super.onEntry(context);
        // The three context keys must match the ones the rest of the filter flow uses to store
        // these objects.
        init((FilterDetails)context.find("FilterAndSortPanel.FILTER_DETAILS_KEY"), (Query)context.find("FilterCommand.QUERY"), (FilterArguments)context.find("FilterCommand.ARGS"));
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException {
        super.onExit(context);
        List<QueryAttributeInstance> qais = new ArrayList<QueryAttributeInstance>();
        for (FilterEntryPanel filterEntryPanel : m_panels) {
            // Rows whose commit returns null are left out of the saved arguments.
            QueryAttributeInstance qai = filterEntryPanel.commit();
            if (qai != null)
                qais.add(qai);
        }

        FilterArguments args = new FilterArguments();
        args.setQueryArguments(qais.toArray(new QueryAttributeInstance[qais.size()]));
        args.setMatchAny(m_radAny.isSelected());
        args.setIncludeSynonyms(m_chkSyns.isSelected());
        // Saving the checkbox visibility lets the next onEntry show or hide it the same way.
        args.setSupportsSynonyms(m_chkSyns.isVisible());
        // Replaces any previous arguments under the same key that onEntry reads.
        context.put("FilterCommand.ARGS", args);
    }

    private class Listener implements ActionListener, PropertyChangeListener {
        @Override
        public void actionPerformed(ActionEvent ev) {
            String action = ev.getActionCommand();

            if (CMD_ADD.equals(action))
                addRow(null);
            else {
                // idx is -1 while no row has had focus.
                int idx = m_panels.indexOf(m_currPanel);
                if (CMD_REMOVE.equals(action)) {
                    // remove returns false when there is no current row, and then nothing happens.
                    if (m_panels.remove(m_currPanel)) {
                        refreshRows();
                        // Focus goes to the row now at the removed index, or to the new last row.
                        // Example: removing index 2 of 3 focuses index 1; removing index 0 focuses
                        // the row that moved into index 0.
                        FilterEntryPanel fep = m_panels.get(idx >= m_panels.size() ? m_panels.size() - 1 : idx);
                        if (fep != null) {
                            fep.getDefaultFocusComponent().requestFocusInWindow();
                        }
                    }
                } else if (CMD_UP.equals(action)) {
                    // Moves the row one place up by swapping it with its neighbour: at idx 2 it is
                    // removed and reinserted at 1.
                    if (idx > 0) {
                        m_panels.remove(idx);
                        m_panels.add(idx - 1, m_currPanel);
                        refreshRows();
                        // No focus change happens here, so the buttons are updated directly to
                        // match the new position.
                        updateButtons();
                    }
                } else if (CMD_DOWN.equals(action)) {
                    // idx is -1 while no row has had focus, and then nothing moves.
                    if (idx >= 0 && idx < m_panels.size() - 1) {
                        m_panels.remove(idx);
                        m_panels.add(idx + 1, m_currPanel);
                        refreshRows();
                        updateButtons();
                    }
                }
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // The new focus owner can be null when focus leaves the application;
            // getAncestorOfClass then returns null.
            Object obj = event.getNewValue();
            FilterEntryPanel fep = (FilterEntryPanel)SwingUtilities.getAncestorOfClass(FilterEntryPanel.class, (Component)obj);
            // Focus moving to a button or to anything outside a row leaves the current row
            // unchanged, which is what lets the buttons act on the last focused row.
            if (fep != null && fep != m_currPanel) {
                m_currPanel = fep;
                updateButtons();
            }
        }
    }
}
