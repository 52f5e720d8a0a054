/*
 * A settings panel where the user picks a "vertical" or "horizontal" display style, and callers
 * exchange that choice through a map under the key TYPE. SpringLayout places a caption label at
 * fixed offsets from the panel's top-left corner, the combo box on the same row just to its right,
 * and a second label 20 pixels below the combo box.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.Messages;

public class DisplayTableDetails extends JPanel implements IDisplayDetail
{
	private static final long serialVersionUID = 1L;
	private JComboBox _type;
	private SpringLayout springLayout = new SpringLayout();
	
	public DisplayTableDetails()
	{
		setLayout(springLayout);
		
		JLabel lblDisplayStyle = new JLabel();
		lblDisplayStyle.setText(Messages.getString("DisplayTableDetails.1")); //$NON-NLS-1$
		springLayout.putConstraint(SpringLayout.EAST, lblDisplayStyle, 85, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblDisplayStyle, 30, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, lblDisplayStyle, 10, SpringLayout.WEST, this);
		add(lblDisplayStyle);
		
		_type = new JComboBox();
		_type.setModel(new DefaultComboBoxModel(new String[] {"vertical", "horizontal"})); //$NON-NLS-1$ //$NON-NLS-2$
		// Until setValues is called, getValues reports "horizontal".
		_type.setSelectedItem("horizontal"); //$NON-NLS-1$
		// The combo box's bottom is 20 pixels below the label's top and its top matches the
		// label's top, so the box is 20 pixels high.
		springLayout.putConstraint(SpringLayout.SOUTH, _type, 20, SpringLayout.NORTH, lblDisplayStyle);
		// The left edge is 5 pixels past the label and the right edge is 136 past it, giving a
		// width of 131 pixels.
		springLayout.putConstraint(SpringLayout.EAST, _type, 136, SpringLayout.EAST, lblDisplayStyle);
		springLayout.putConstraint(SpringLayout.NORTH, _type, 0, SpringLayout.NORTH, lblDisplayStyle);
		springLayout.putConstraint(SpringLayout.WEST, _type, 5, SpringLayout.EAST, lblDisplayStyle);
		add(_type);
		
		JLabel lblValidReportTypes = new JLabel();
		lblValidReportTypes.setText(Messages.getString("DisplayTableDetails.0")); //$NON-NLS-1$
		springLayout.putConstraint(SpringLayout.NORTH, lblValidReportTypes, 20, SpringLayout.SOUTH, _type);
		springLayout.putConstraint(SpringLayout.WEST, lblValidReportTypes, 10, SpringLayout.WEST, this);
		add(lblValidReportTypes);

	}
	
	public HashMap<String, String> getValues()
	{
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("TYPE", (String)_type.getSelectedItem()); //$NON-NLS-1$
		return values;
	}
	
	public void setValues(HashMap<String, String> map)
	{
		// DefaultComboBoxModel stores any object as the selection, so a missing key selects null,
		// and getValues then returns that null under TYPE.
		_type.getModel().setSelectedItem(map.get("TYPE")); //$NON-NLS-1$
	}
}
