/*
 * Builds a form for gauge settings: a type choice, a true/false choice stored under QUERY, and
 * four text fields stored as MIN, MAX, LOW and HIGH, defaulting to 0, 100, 33 and 66. Controls sit
 * on the same fixed SpringLayout grid as the chart form, with rows starting at y 30, 65, 100, 135,
 * 170 and 200. A listener on the QUERY combo makes the four text fields editable only while
 * "false" is selected. getValues and setValues convert between the controls and a String map with
 * those six keys.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.Messages;

public class DisplayGaugeDetails extends JPanel  implements IDisplayDetail {
	private JComboBox _type;
	/**
	 * Its list offers only "true" and "false", and its selection decides whether the four text
	 * fields can be edited.
	 */
	private JComboBox _query;
	private JTextField _min;
	private JTextField _max;
	private JTextField _low;
	private JTextField _high;
	private static final long serialVersionUID = 1L;
	private SpringLayout springLayout = new SpringLayout();
	
	
	/**
	 * Creates the panel.
	 */
	public DisplayGaugeDetails() {
		setLayout(springLayout);
		JLabel lblType = new JLabel();
		lblType.setText(Messages.getString("DisplayGaugeDetails.0")); //$NON-NLS-1$
		springLayout.putConstraint(SpringLayout.EAST, lblType, 85, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblType, 30, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, lblType, 10, SpringLayout.WEST, this);
		this.add(lblType);
		
		_type = new JComboBox();
		// DefaultComboBoxModel selects the first array item, so DIAL is the initial type.
		_type.setModel(new DefaultComboBoxModel(new String[] {"DIAL", "STATUSMETER"}));
		springLayout.putConstraint(SpringLayout.SOUTH, _type, 20, SpringLayout.NORTH, lblType);
		springLayout.putConstraint(SpringLayout.EAST, _type, 136, SpringLayout.EAST, lblType);
		springLayout.putConstraint(SpringLayout.NORTH, _type, 0, SpringLayout.NORTH, lblType);
		springLayout.putConstraint(SpringLayout.WEST, _type, 5, SpringLayout.EAST, lblType);
		this.add(_type);
		
		JLabel lblQuery = new JLabel();
		lblQuery.setText(Messages.getString("DisplayGaugeDetails.3")); //$NON-NLS-1$
		this.add(lblQuery);
		springLayout.putConstraint(SpringLayout.SOUTH, lblQuery, 79, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblQuery, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblQuery, 75, SpringLayout.WEST, lblType);		
		springLayout.putConstraint(SpringLayout.WEST, lblQuery, 0, SpringLayout.WEST, lblType);
		
		_query = new JComboBox();
		_query.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		// This selection is made before the item listener is attached at the end of the
		// constructor, so it fires nothing; the text fields start editable because JTextField is
		// editable by default, which matches "false".
		_query.getModel().setSelectedItem("false");
		
		springLayout.putConstraint(SpringLayout.SOUTH, _query, 85, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _query, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _query, 211, SpringLayout.WEST, lblType);		
		springLayout.putConstraint(SpringLayout.WEST, _query, 80, SpringLayout.WEST, lblType);
		this.add(_query);
		
		JLabel lblMin = new JLabel();
		lblMin.setText(Messages.getString("DisplayGaugeDetails.1")); //$NON-NLS-1$
		this.add(lblMin);
		springLayout.putConstraint(SpringLayout.SOUTH, lblMin, 114, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblMin, 100, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblMin, 75, SpringLayout.WEST, lblQuery);		
		springLayout.putConstraint(SpringLayout.WEST, lblMin, 0, SpringLayout.WEST, lblQuery);
		
		_min = new JTextField();
		_min.setText("0");
		this.add(_min);
		springLayout.putConstraint(SpringLayout.SOUTH, _min, 120, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _min, 100, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _min, 211, SpringLayout.WEST, lblQuery);		
		springLayout.putConstraint(SpringLayout.WEST, _min, 80, SpringLayout.WEST, lblQuery);
		
		JLabel lblMax = new JLabel();
		lblMax.setText(Messages.getString("DisplayGaugeDetails.2")); //$NON-NLS-1$
		this.add(lblMax);
		springLayout.putConstraint(SpringLayout.SOUTH, lblMax, 149, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblMax, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblMax, 75, SpringLayout.WEST, lblMin);		
		springLayout.putConstraint(SpringLayout.WEST, lblMax, 0, SpringLayout.WEST, lblMin);
		
		_max = new JTextField();
		_max.setText("100");
		this.add(_max);
		springLayout.putConstraint(SpringLayout.SOUTH, _max, 155, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _max, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _max, 211, SpringLayout.WEST, lblMin);		
		springLayout.putConstraint(SpringLayout.WEST, _max, 80, SpringLayout.WEST, lblMin);
		
		JLabel lblLow = new JLabel();
		lblLow.setText(Messages.getString("DisplayGaugeDetails.4")); //$NON-NLS-1$
		this.add(lblLow);
		springLayout.putConstraint(SpringLayout.SOUTH, lblLow, 184, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblLow, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblLow, 75, SpringLayout.WEST, lblMax);		
		springLayout.putConstraint(SpringLayout.WEST, lblLow, 0, SpringLayout.WEST, lblMax);
		
	
		
		
		_low = new JTextField();
		_low.setText("33");
		this.add(_low);
		// Like every row, this field's top is an absolute offset from the panel (170), it is 20 px
		// tall, and its x range is 80 to 211 past the label column's west edge.
		springLayout.putConstraint(SpringLayout.SOUTH, _low, 190, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _low, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _low, 211, SpringLayout.WEST, lblMax);		
		springLayout.putConstraint(SpringLayout.WEST, _low, 80, SpringLayout.WEST, lblMax);
		
		JLabel lblHigh = new JLabel();
		lblHigh.setText(Messages.getString("DisplayGaugeDetails.5")); //$NON-NLS-1$
		this.add(lblHigh);
		springLayout.putConstraint(SpringLayout.SOUTH, lblHigh, 214, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblHigh, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblHigh, 75, SpringLayout.WEST, lblLow);		
		springLayout.putConstraint(SpringLayout.WEST, lblHigh, 0, SpringLayout.WEST, lblLow);
		
		
		_high = new JTextField();
		_high.setText("66");
		this.add(_high);
		springLayout.putConstraint(SpringLayout.SOUTH, _high, 220, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _high, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _high, 211, SpringLayout.WEST, lblLow);		
		springLayout.putConstraint(SpringLayout.WEST, _high, 80, SpringLayout.WEST, lblLow);
		// Installed last so the default selection above does not trigger it; from here on every
		// selection change, including one made by setValues through the model, updates the fields.
		_query.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {				
				JComboBox cb = (JComboBox)e.getSource();
				// The listener reads the combo's current selection rather than the event's item,
				// so the deselect and select events of one change both apply the same state. Only
				// the exact string "false" unlocks the fields; "true", null or any other value
				// locks them.
				if(cb.getSelectedItem()!=null&&cb.getSelectedItem().toString().equals("false")) {
					_min.setEditable(true);
					_max.setEditable(true);
					_low.setEditable(true);
					_high.setEditable(true);
				}else {
					_min.setEditable(false);
					_max.setEditable(false);
					_low.setEditable(false);
					_high.setEditable(false);
				}
			}
		});
	}

	/**
	 * Text field values are returned exactly as typed, with no numeric check, and a new map is
	 * built on each call.
	 */
	public HashMap<String,String> getValues() {
		HashMap<String,String> retVal = new HashMap<String,String>();
		retVal.put("TYPE", (String)_type.getSelectedItem());
		retVal.put("QUERY", (String)_query.getSelectedItem());
		retVal.put("MIN", _min.getText());
		retVal.put("MAX", _max.getText());
		retVal.put("LOW", _low.getText());
		retVal.put("HIGH", _high.getText());
		return retVal;
	}
	
	/**
	 * QUERY is applied before the texts, and its item event may lock the fields, but setText still
	 * fills a non-editable field. A missing text key passes null, which leaves that field empty; a
	 * missing TYPE or QUERY clears the selection, and a missing QUERY therefore locks the fields.
	 */
	public void setValues(HashMap<String,String> values) {
		_type.getModel().setSelectedItem(values.get("TYPE"));
		_query.getModel().setSelectedItem(values.get("QUERY"));
		_min.setText(values.get("MIN"));
		_max.setText(values.get("MAX"));
		_low.setText(values.get("LOW"));
		_high.setText(values.get("HIGH"));
	}
}
