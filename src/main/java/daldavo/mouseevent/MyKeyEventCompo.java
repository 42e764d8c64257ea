/*
 * Listens for key presses and, on the Delete key only, asks the frame to delete selected mail from
 * either the cached list or the main list, as its flag decides.
 */
package daldavo.mouseevent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import daldavo.DaldaVoDele;

/**
 * テーブルのキー操作（Deleteキーで選択メールを削除）
 */
public class MyKeyEventCompo extends KeyAdapter {
	private DaldaVoDele	_frame;

	public MyKeyEventCompo(DaldaVoDele frame) {
		_frame = frame;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_DELETE) {
			return;
		}
		if (_frame.isCashFlag()) {
			_frame.deleteCashMailList();
		} else {
			_frame.deleteMailList();
		}
	}
}
