/*
 * Attaches a popup menu with copy and select-all to a text area, reusing the base class's menu
 * building and command handling.
 */
package daldavo.mouseevent;

import javax.swing.JTextArea;

/**
 * 読み取り専用エリアの右クリックメニュー（コピー、全選択）
 */
public class MouseEventLogArea extends MyPopUpMenuJText {

	public MouseEventLogArea(JTextArea area) {
		super(area, new String[] { "コピー", "全選択" });
	}
}
