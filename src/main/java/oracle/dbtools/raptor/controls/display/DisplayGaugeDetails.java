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

/**
 * Form panel for gauge settings. The keys TYPE, QUERY, MIN, MAX, LOW and HIGH are shared by
 * getValues and setValues.
 */
public class DisplayGaugeDetails extends JPanel  implements IDisplayDetail {
	private JComboBox _type;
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
		JLabel lblNewLabel = new JLabel();
		lblNewLabel.setText(Messages.getString("DisplayGaugeDetails.0")); //$NON-NLS-1$
		springLayout.putConstraint(SpringLayout.EAST, lblNewLabel, 85, SpringLayout.WEST, this);
		// Layout matches the chart details panel. Rows sit at 30, 65, 100, 135, 170 and 200 px
		// from the top. Fields span 80 to 211 px past the left edge of the label above.
		springLayout.putConstraint(SpringLayout.NORTH, lblNewLabel, 30, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, lblNewLabel, 10, SpringLayout.WEST, this);
		this.add(lblNewLabel);
		
		_type = new JComboBox();
		_type.setModel(new DefaultComboBoxModel(new String[] {"DIAL", "STATUSMETER"}));
		springLayout.putConstraint(SpringLayout.SOUTH, _type, 20, SpringLayout.NORTH, lblNewLabel);
		springLayout.putConstraint(SpringLayout.EAST, _type, 136, SpringLayout.EAST, lblNewLabel);
		springLayout.putConstraint(SpringLayout.NORTH, _type, 0, SpringLayout.NORTH, lblNewLabel);
		springLayout.putConstraint(SpringLayout.WEST, _type, 5, SpringLayout.EAST, lblNewLabel);
		this.add(_type);
		
		JLabel lblNewLabel_1 = new JLabel();
		lblNewLabel_1.setText(Messages.getString("DisplayGaugeDetails.3")); //$NON-NLS-1$
		this.add(lblNewLabel_1);
		springLayout.putConstraint(SpringLayout.SOUTH, lblNewLabel_1, 79, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblNewLabel_1, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblNewLabel_1, 75, SpringLayout.WEST, lblNewLabel);		
		springLayout.putConstraint(SpringLayout.WEST, lblNewLabel_1, 0, SpringLayout.WEST, lblNewLabel);
		
		_query = new JComboBox();
		_query.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		// The default is "false", so the numeric fields start out editable. Setting this before
		// the listener is attached means no event fires for it.
		_query.getModel().setSelectedItem("false");
		
		springLayout.putConstraint(SpringLayout.SOUTH, _query, 85, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _query, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _query, 211, SpringLayout.WEST, lblNewLabel);		
		springLayout.putConstraint(SpringLayout.WEST, _query, 80, SpringLayout.WEST, lblNewLabel);
		this.add(_query);
		
		JLabel lblNewLabel_11 = new JLabel();
		lblNewLabel_11.setText(Messages.getString("DisplayGaugeDetails.1")); //$NON-NLS-1$
		this.add(lblNewLabel_11);
		springLayout.putConstraint(SpringLayout.SOUTH, lblNewLabel_11, 114, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblNewLabel_11, 100, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblNewLabel_11, 75, SpringLayout.WEST, lblNewLabel_1);		
		springLayout.putConstraint(SpringLayout.WEST, lblNewLabel_11, 0, SpringLayout.WEST, lblNewLabel_1);
		
		_min = new JTextField();
		// Defaults are min 0, max 100, low 33 and high 66, which splits the range into three
		// bands. They are plain text, and nothing here checks that they are numbers or in order.
		_min.setText("0");
		this.add(_min);
		springLayout.putConstraint(SpringLayout.SOUTH, _min, 120, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _min, 100, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _min, 211, SpringLayout.WEST, lblNewLabel_1);		
		springLayout.putConstraint(SpringLayout.WEST, _min, 80, SpringLayout.WEST, lblNewLabel_1);
		
		JLabel lblNewLabel_2 = new JLabel();
		lblNewLabel_2.setText(Messages.getString("DisplayGaugeDetails.2")); //$NON-NLS-1$
		this.add(lblNewLabel_2);
		springLayout.putConstraint(SpringLayout.SOUTH, lblNewLabel_2, 149, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblNewLabel_2, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblNewLabel_2, 75, SpringLayout.WEST, lblNewLabel_11);		
		springLayout.putConstraint(SpringLayout.WEST, lblNewLabel_2, 0, SpringLayout.WEST, lblNewLabel_11);
		
		_max = new JTextField();
		_max.setText("100");
		this.add(_max);
		springLayout.putConstraint(SpringLayout.SOUTH, _max, 155, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _max, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _max, 211, SpringLayout.WEST, lblNewLabel_11);		
		springLayout.putConstraint(SpringLayout.WEST, _max, 80, SpringLayout.WEST, lblNewLabel_11);
		
		JLabel lblNewLabel_1AA = new JLabel();
		lblNewLabel_1AA.setText(Messages.getString("DisplayGaugeDetails.4")); //$NON-NLS-1$
		this.add(lblNewLabel_1AA);
		springLayout.putConstraint(SpringLayout.SOUTH, lblNewLabel_1AA, 184, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblNewLabel_1AA, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblNewLabel_1AA, 75, SpringLayout.WEST, lblNewLabel_2);		
		springLayout.putConstraint(SpringLayout.WEST, lblNewLabel_1AA, 0, SpringLayout.WEST, lblNewLabel_2);
		
	
		
		
		_low = new JTextField();
		_low.setText("33");
		this.add(_low);
		springLayout.putConstraint(SpringLayout.SOUTH, _low, 190, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _low, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _low, 211, SpringLayout.WEST, lblNewLabel_2);		
		springLayout.putConstraint(SpringLayout.WEST, _low, 80, SpringLayout.WEST, lblNewLabel_2);
		
		JLabel lblNewLabel_1AAA = new JLabel();
		lblNewLabel_1AAA.setText(Messages.getString("DisplayGaugeDetails.5")); //$NON-NLS-1$
		this.add(lblNewLabel_1AAA);
		springLayout.putConstraint(SpringLayout.SOUTH, lblNewLabel_1AAA, 214, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblNewLabel_1AAA, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblNewLabel_1AAA, 75, SpringLayout.WEST, lblNewLabel_1AA);		
		springLayout.putConstraint(SpringLayout.WEST, lblNewLabel_1AAA, 0, SpringLayout.WEST, lblNewLabel_1AA);
		
		
		_high = new JTextField();
		_high.setText("66");
		this.add(_high);
		springLayout.putConstraint(SpringLayout.SOUTH, _high, 220, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _high, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _high, 211, SpringLayout.WEST, lblNewLabel_1AA);		
		springLayout.putConstraint(SpringLayout.WEST, _high, 80, SpringLayout.WEST, lblNewLabel_1AA);
		// When QUERY is anything other than "false", including no selection, the four numeric
		// fields become read-only. The listener only fires on a change, so setValues toggles
		// editability just when the value differs.
		_query.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {				
				JComboBox cb = (JComboBox)e.getSource();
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

	public HashMap<String,String> getValues() {
		HashMap<String,String> retVal = new HashMap<String,String>();
		retVal.put("TYPE", (String)_type.getSelectedItem());
		retVal.put("QUERY", (String)_query.getSelectedItem());
		// The values are returned as typed, unparsed. They can be empty strings.
		retVal.put("MIN", (String)_min.getText());
		retVal.put("MAX", (String)_max.getText());
		retVal.put("LOW", (String)_low.getText());
		retVal.put("HIGH", (String)_high.getText());
		return retVal;
	}
	
	/**
	 * A missing key sets that text field to empty, because JTextField treats null text as empty.
	 * The combo boxes lose their selection instead.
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
