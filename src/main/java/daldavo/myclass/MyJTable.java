/*
 * Creates a table over the given model and caps the first column at 40 pixels wide.
 */
package daldavo.myclass;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * メール一覧のテーブル
 */
public class MyJTable extends JTable {

	public MyJTable(TableModel model) {
		super(model);
		getColumnModel().getColumn(0).setMaxWidth(40);	// No列は狭く
	}
}
