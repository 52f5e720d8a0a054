/*
 * Builds a form of six labelled combo boxes for chart settings and converts between their
 * selections and a String map. The constructor places every label and combo at fixed SpringLayout
 * offsets from the panel's top edge and from the first label, so all rows share one label column
 * and one control column. getValues reads the current selections out under the keys TYPE, THREED,
 * GRADIENT, STYLE, LEGEND and GRID. setValues writes a map with those same keys back into the
 * combo models, so a map taken from getValues restores the same form.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.Messages;

public class DisplayChartDetails extends JPanel implements IDisplayDetail {
	/**
	 * Every combo model is filled from a String array, which is what lets getValues cast each
	 * selection to String.
	 */
	private JComboBox _legend;
	private JComboBox _grid;
	private JComboBox _style;
	private JComboBox _gradient;
	private JComboBox _3d;
	private static final long serialVersionUID = 1L;
	private JComboBox _type;
	/**
	 * This one layout is both the panel's manager and the target of every putConstraint call, so
	 * constraints placed on any other SpringLayout instance would not affect where children
	 * appear.
	 */
	private SpringLayout springLayout = new SpringLayout();
	
	/**
	 * Creates the panel.
	 */
	public DisplayChartDetails() {	
		setLayout(springLayout);
		JLabel lblType = new JLabel();
		lblType.setText(Messages.getString("DisplayChartDetails.3")); //$NON-NLS-1$
		// First row anchor: the type label spans x 10 to 85 and starts at y 30, and every later
		// label's west edge chains back to it.
		springLayout.putConstraint(SpringLayout.EAST, lblType, 85, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblType, 30, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, lblType, 10, SpringLayout.WEST, this);
		this.add(lblType);
		
		_type = new JComboBox();
		_type.setModel(new DefaultComboBoxModel(new String[] {"PIE_MULTI", "BAR_HORIZ_CLUST", "BAR_VERT_CLUST", "BAR_VERT_STACK", "BAR_HORIZ_STACK"}));
		// The combo's top matches the label's top and its bottom is 20 below it, so it is 20 px
		// tall; horizontally it runs from 5 to 136 past the label's east edge (85), that is x 90
		// to 221.
		springLayout.putConstraint(SpringLayout.SOUTH, _type, 20, SpringLayout.NORTH, lblType);
		springLayout.putConstraint(SpringLayout.EAST, _type, 136, SpringLayout.EAST, lblType);
		springLayout.putConstraint(SpringLayout.NORTH, _type, 0, SpringLayout.NORTH, lblType);
		springLayout.putConstraint(SpringLayout.WEST, _type, 5, SpringLayout.EAST, lblType);
		this.add(_type);
		
		JLabel lbl3d = new JLabel();
		lbl3d.setText(Messages.getString("DisplayChartDetails.4")); //$NON-NLS-1$
		this.add(lbl3d);
		// Later rows take absolute tops from the panel (65, 100, 135, 170, 200) rather than from
		// the row above, so changing one row does not move the others; labels are 14 px tall and
		// combos 20.
		springLayout.putConstraint(SpringLayout.SOUTH, lbl3d, 79, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lbl3d, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lbl3d, 75, SpringLayout.WEST, lblType);		
		springLayout.putConstraint(SpringLayout.WEST, lbl3d, 0, SpringLayout.WEST, lblType);
		
		_3d = new JComboBox();
		_3d.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		this.add(_3d);
		// Measured from the type label's west edge (10), offsets 80 and 211 put this combo at x 90
		// to 221, the same column as the type combo above.
		springLayout.putConstraint(SpringLayout.SOUTH, _3d, 85, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _3d, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _3d, 211, SpringLayout.WEST, lblType);		
		springLayout.putConstraint(SpringLayout.WEST, _3d, 80, SpringLayout.WEST, lblType);
		
		JLabel lblGradient = new JLabel();
		lblGradient.setText(Messages.getString("DisplayChartDetails.5")); //$NON-NLS-1$
		this.add(lblGradient);
		springLayout.putConstraint(SpringLayout.SOUTH, lblGradient, 114, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblGradient, 100, SpringLayout.NORTH, this);
		// Each label's west edge is tied to the previous label's, so moving the type label shifts
		// the whole left column together.
		springLayout.putConstraint(SpringLayout.EAST, lblGradient, 75, SpringLayout.WEST, lbl3d);		
		springLayout.putConstraint(SpringLayout.WEST, lblGradient, 0, SpringLayout.WEST, lbl3d);
		
		_gradient = new JComboBox();
		_gradient.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		this.add(_gradient);
		springLayout.putConstraint(SpringLayout.SOUTH, _gradient, 120, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _gradient, 100, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _gradient, 211, SpringLayout.WEST, lbl3d);		
		springLayout.putConstraint(SpringLayout.WEST, _gradient, 80, SpringLayout.WEST, lbl3d);
		
		JLabel lblStyle = new JLabel();
		lblStyle.setText(Messages.getString("DisplayChartDetails.0")); //$NON-NLS-1$
		this.add(lblStyle);
		springLayout.putConstraint(SpringLayout.SOUTH, lblStyle, 149, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblStyle, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblStyle, 75, SpringLayout.WEST, lblGradient);		
		springLayout.putConstraint(SpringLayout.WEST, lblStyle, 0, SpringLayout.WEST, lblGradient);
		
		_style = new JComboBox();
		_style.setModel(new DefaultComboBoxModel(new String[] {"Default", "Autumn", "Black and White", "Earth", "Executive", "Financial", "Projection", "Regatta"}));
		this.add(_style);
		springLayout.putConstraint(SpringLayout.SOUTH, _style, 155, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _style, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _style, 211, SpringLayout.WEST, lblGradient);		
		springLayout.putConstraint(SpringLayout.WEST, _style, 80, SpringLayout.WEST, lblGradient);
		
		JLabel lblGrid = new JLabel();
		lblGrid.setText(Messages.getString("DisplayChartDetails.1")); //$NON-NLS-1$
		this.add(lblGrid);
		springLayout.putConstraint(SpringLayout.SOUTH, lblGrid, 184, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblGrid, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblGrid, 75, SpringLayout.WEST, lblStyle);		
		springLayout.putConstraint(SpringLayout.WEST, lblGrid, 0, SpringLayout.WEST, lblStyle);
		
		_grid = new JComboBox();
		_grid.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		this.add(_grid);
		springLayout.putConstraint(SpringLayout.SOUTH, _grid, 190, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _grid, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _grid, 211, SpringLayout.WEST, lblStyle);		
		springLayout.putConstraint(SpringLayout.WEST, _grid, 80, SpringLayout.WEST, lblStyle);
		
		JLabel lblLegend = new JLabel();
		lblLegend.setText(Messages.getString("DisplayChartDetails.2")); //$NON-NLS-1$
		this.add(lblLegend);
		// This row starts 30 below the grid row, not 35 like the gaps above it.
		springLayout.putConstraint(SpringLayout.SOUTH, lblLegend, 214, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, lblLegend, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblLegend, 75, SpringLayout.WEST, lblGrid);		
		springLayout.putConstraint(SpringLayout.WEST, lblLegend, 0, SpringLayout.WEST, lblGrid);
		
		_legend = new JComboBox();
		_legend.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		this.add(_legend);
		springLayout.putConstraint(SpringLayout.SOUTH, _legend, 220, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _legend, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _legend, 211, SpringLayout.WEST, lblGrid);		
		springLayout.putConstraint(SpringLayout.WEST, _legend, 80, SpringLayout.WEST, lblGrid);
	}
	/**
	 * Builds a new map on each call; a combo with nothing selected still contributes its key, with
	 * a null value.
	 */
	public HashMap<String,String> getValues() {
		HashMap<String,String> retVal = new HashMap<String,String>();
		retVal.put("TYPE", (String)_type.getSelectedItem());
		retVal.put("THREED", (String)_3d.getSelectedItem());
		retVal.put("GRADIENT", (String)_gradient.getSelectedItem());
		retVal.put("STYLE", (String)_style.getSelectedItem());
		retVal.put("LEGEND", (String)_legend.getSelectedItem());
		retVal.put("GRID", (String)_grid.getSelectedItem());
		return retVal;
	}
	/**
	 * Setting the selection on the model rather than through JComboBox.setSelectedItem skips the
	 * combo's check against its item list, so a string that is not among the choices still becomes
	 * the selection and comes back unchanged from getValues. A missing key yields null, which
	 * clears that combo's selection.
	 */
	public void setValues(HashMap<String,String> values) {
		_type.getModel().setSelectedItem(values.get("TYPE"));
		_3d.getModel().setSelectedItem(values.get("THREED"));
		_gradient.getModel().setSelectedItem(values.get("GRADIENT"));
		_style.getModel().setSelectedItem(values.get("STYLE"));
		_legend.getModel().setSelectedItem(values.get("LEGEND"));
		_grid.getModel().setSelectedItem(values.get("GRID"));
	}
}
