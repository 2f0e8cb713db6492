/*
 * Read-only model for the counters list. Each AlarmRule row shows its 1-based position, its name,
 * and its comma-separated formula rendered with localized labels.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.zones.AlarmRule;

import java.util.List;

class FormulaTableModel extends GTableModel {
	/**
	 * Both label arrays come from '::'-separated resource strings. Rendering reads indexes 0 to 4
	 * of stateLabels and 0 to 1 of binaryLabels.
	 */
	private final String[] stateLabels = UIManager.getStrings().get(746).split("::");
	private final String[] binaryLabels = UIManager.getStrings().get(747).split("::");
	final CountersPanel panel;

	public FormulaTableModel(CountersPanel panel, String[] columnNames, List data) {
		this.panel = panel;
		super(columnNames, data);
	}

	public Object getValue(Object row, int column) {
		Object result = null;
		if (row != null && row instanceof AlarmRule) {
			AlarmRule rule = (AlarmRule) row;
			switch (column) {
			case 0:
				result = 0;
				break;
			case 1:
				result = rule.name;
				break;
			case 2:
				// tokens are "0"/"1" or s/t followed by =, < or > and a number
				StringBuilder sb = new StringBuilder();
				String[] formulaItems = rule.formula.split(",");
				String[] formulaArr = formulaItems;
				int formulaArrLen = formulaItems.length;

				for (int i = 0; i < formulaArrLen; ++i) {
					String formulaStr = formulaArr[i];
					// The separator is added before each token once output exists, even when that
					// token then appends nothing.
					if (sb.length() > 0) {
						sb.append(",");
					}

					if (formulaStr.matches("^[01]$")) {
						// '1' maps to binaryLabels[0] and '0' maps to binaryLabels[1].
						sb.append(this.binaryLabels[formulaStr.equals("1") ? 0 : 1]);
					} else if (formulaStr.matches("^[st]{1}[=<>]{1}[0-9]+$")) {
						// Other s or t tokens get the label for < or > followed by the number, so
						// 's<5' becomes stateLabels[1] + '5'. An '=' token other than 's=0', such
						// as 't=3', shows the number alone.
						if (formulaStr.equals("s=0")) {
							sb.append(this.stateLabels[0]);
						} else if (formulaStr.charAt(0) == 's') {
							if (formulaStr.charAt(1) == '<') {
								sb.append(this.stateLabels[1]);
							} else if (formulaStr.charAt(1) == '>') {
								sb.append(this.stateLabels[2]);
							}

							sb.append(formulaStr.substring(2));
						} else if (formulaStr.charAt(0) == 't') {
							if (formulaStr.charAt(1) == '<') {
								sb.append(this.stateLabels[3]);
							} else if (formulaStr.charAt(1) == '>') {
								sb.append(this.stateLabels[4]);
							}

							sb.append(formulaStr.substring(2));
						}
					}
				}

				result = sb.toString();
			}
		}

		return result;
	}

	public Object getValueAt(int row, int column) {
		Object result = null;

		try {
			result = this.getValue(this.getFilteredDataList().get(row), column);
		} catch (IndexOutOfBoundsException e) {
			;
		}

		if (result != null) {
			switch (column) {
			case 0:
				result = row + 1;
				break;
			default:
			}
		}

		return result == null ? "" : result;
	}
}
