/*
 * Wraps a default table model built from row data and column names, and rejects every cell edit so
 * the mail list is display-only.
 */
package daldavo.myclass;

import javax.swing.table.DefaultTableModel;

/**
 * メール一覧のテーブルモデル（読み取り専用）
 */
public class MyTableModel extends DefaultTableModel {

	public MyTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	// セルは編集しない
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
