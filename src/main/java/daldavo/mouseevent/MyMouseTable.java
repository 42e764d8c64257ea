/*
 * Handles mouse input on the mail table. A left click on a row asks the frame to show that mail. A
 * popup trigger opens a menu whose three items report to the frame, which is their action
 * listener.
 */
package daldavo.mouseevent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import daldavo.DaldaVoAction;

/**
 * メール一覧のマウス操作（クリックでメール表示、右クリックメニュー）
 */
public class MyMouseTable extends MouseAdapter {
	public JMenuItem		deleteMe	= new JMenuItem("削除");
	public JMenuItem		allMe		= new JMenuItem("全選択");
	public JMenuItem		spamMe		= new JMenuItem("スパム選択");

	private DaldaVoAction	_frame;
	private JPopupMenu		_popup		= new JPopupMenu();

	public MyMouseTable(DaldaVoAction frame) {
		_frame = frame;
		// メニューの処理はフレームのボタンと同じ
		deleteMe.addActionListener(frame);
		allMe.addActionListener(frame);
		spamMe.addActionListener(frame);
		_popup.add(deleteMe);
		_popup.add(allMe);
		_popup.add(spamMe);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	/**
	 * Called on both press and release because platforms differ on which of the two events is the
	 * popup trigger.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			_popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	// 行をクリックしたらそのメールを表示する
	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks are ignored while the frame reports work in progress.
		if (!SwingUtilities.isLeftMouseButton(e) || _frame.isProgressing()) {
			return;
		}
		JTable table = (JTable) e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		// A click below the last row gives -1 and is ignored; otherwise the No cell, held as a
		// String, is parsed, so "3" shows mail index 2.
		if (row < 0) {
			return;
		}
		// No列はメール配列の番号+1
		_frame.showMailMessage(Integer.parseInt((String) table.getValueAt(row, 0)) - 1);
	}
}
