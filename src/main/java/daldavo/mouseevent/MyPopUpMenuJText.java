/*
 * Builds a popup menu for a text component from a list of labels and sends every item back to this
 * object, which acts on the chosen label. Subclasses pass their own label set.
 */
package daldavo.mouseevent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import daldavo.unit.Unit;

/**
 * テキストフィールドの右クリックメニュー（切り取り、コピー、貼り付け）
 */
public class MyPopUpMenuJText extends MouseAdapter implements ActionListener {
	private JTextComponent	_field;

	public MyPopUpMenuJText(JTextComponent field) {
		this(field, new String[] { "切り取り", "コピー", "貼り付け" });
	}

	/**
	 * Each label becomes both the item text and its action command, so labels must match the
	 * strings tested in actionPerformed; any other label does nothing.
	 */
	protected MyPopUpMenuJText(JTextComponent field, String[] items) {
		_field = field;
		JPopupMenu popup = new JPopupMenu();
		for (int i = 0; i < items.length; i++) {
			JMenuItem item = new JMenuItem(items[i]);
			item.addActionListener(this);
			popup.add(item);
		}
		field.setComponentPopupMenu(popup);	// 右クリックで表示
	}

	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		if (cmd.equals("切り取り")) {
			_field.cut();
		} else if (cmd.equals("コピー")) {
			_field.copy();
		} else if (cmd.equals("貼り付け")) {
			// Paste reads the clipboard through the helper, does nothing when it returns null, and
			// otherwise replaces the current selection.
			String str = Unit.getClipboardString();
			if (str != null) {
				_field.replaceSelection(str);
			}
		} else if (cmd.equals("全選択")) {
			_field.requestFocus();
			_field.selectAll();
		}
	}
}
