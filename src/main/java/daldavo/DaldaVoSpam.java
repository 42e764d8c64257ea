/*
 * Adds two actions on top of the inherited ones: the cache button loads the cached mails into
 * _retr and redisplays them, and the spam button selects the table rows whose senders a chain of
 * rules marks as spam. In cache mode the spam check reads the cache file again and maps rows to
 * array indexes directly; otherwise it uses _retr and maps each row through its number column. The
 * first selected mail is then shown.
 */
package daldavo;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import daldavo.unit.RegistWriter;
import daldavo.unit.Unit;

public class DaldaVoSpam extends DaldaVoAction {

	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		if (ae.getSource() == _cashBt) {
			//キャッシュが設定されていない場合
			if (!Final.SAVE_FILE.isFile()) {
				return;
			}
			try {
				// Replacing _retr makes later row display read the cached mails.
				_retr = (String[]) RegistWriter.objectReader(Final.SAVE_FILE);
			} catch (Exception e) {
				return;
			}
			super.reReadMail(_retr);											//画面再表示
			reSelectValue();													//選択状態の読み込み
			_lbProgress.setText("ローカルにキャッシュされているメール " + _retr.length + "通"); //プログレスに情報を表示
			_memory.setCashFlag(true);											//キャッシュ読み込み終了
		}
		//ボタンのアクション
		else if (ae.getSource() == _spamBt || ae.getSource() == mouse.spamMe) {
			// The cache flag is set by the cache button, so the file is re-read on every spam
			// check.
			if (_memory.isCashFlag()) {											//メモリ領域にキャッシュ
				String[] cash;
				try {
					cash = (String[]) RegistWriter.objectReader(Final.SAVE_FILE);
				} catch (Exception e) {
					return;
				}
				if (cash == null || cash.length < 1) {
					return;
				}
				spamSelect(false, cash);
			} else {															//直接読み込み
				spamSelect(true, _retr);
			}
		}
	}

	//	スパムなメールのみ選択状態にする
	private void spamSelect(boolean flag, String[] mailList) {
		int rows = _model.getRowCount();
		if (rows < 1) {
			return;
		}
		ArrayList<Integer> spamList = new ArrayList<Integer>();
		int[] number = new int[rows];
		//テーブルコンテンツナンバーか設定ファイルからのナンバーかを判断
		for (int i = 0; i < rows; i++) {
			if (flag) {
				// Column 0 holds the 1-based message number, so row "3" maps to _retr[2].
				number[i] = Integer.parseInt((String) _table.getValueAt(i, 0)) - 1;
			} else {
				number[i] = i;
			}
		}
		for (int i = 0; i < number.length; i++) {
			boolean flg = false;
			//////////////// チェックはここで呼び出し ///////////////////
			String sFrom = Unit.getFromStr(mailList[number[i]]);
			//1.OFFアドレス
			String[] noSpmList = _memory.getSpamOff();
			// The off list is checked first: a non-empty entry found anywhere in the sender
			// exempts the row even if an on-list entry also matches.
			String sPm = "";
			for (int n = 0; n < noSpmList.length; n++) {
				sPm = noSpmList[n];
				if (sPm.equals("")) {
					continue;
				}
				if (sFrom.indexOf(sPm) >= 0) {
					flg = true;
					break;
				}
			}
			if (flg) {
				continue;
			}
			//2.ONアドレス
			String[] setSpmList = _memory.getSpamOn();
			for (int n = 0; n < setSpmList.length; n++) {
				// An on-list entry found in the sender marks the row as spam without the later
				// checks.
				sPm = setSpmList[n];
				if (sPm.equals("")) {
					continue;
				}
				if (sFrom.indexOf(sPm) >= 0) {
					flg = true;
					break;
				}
			}
			if (flg) {
				spamList.add(i);
				continue;
			}
			//3.日本鯖の時刻は判定しない(true=JSTスタイルなので処理しない)
			flg = Unit.isDateJST(mailList[number[i]]);
			// Mails with a JST-style date are never marked by the later checks.
			if (flg) {
				continue;
			}
			Object[] obj = Unit.getReceivedDmn(mailList[number[i]], sFrom);
			//4.日本ドメインは判定しない
			if ((Boolean) obj[0] && obj[1].equals(".jp")) {
				continue;
			}
			//5.送信IPを見る？　（ドメインが無い場合を検出）
			if (!_memory.isSpamFromCh()) {
				// With the sender-domain check off, every mail reaching this point is spam; with
				// it on, only those where obj[0] is false.
				spamList.add(i);
			}
			//　　ドメインが無ければスパムとみなす (IP伴ったドメインの場合想定外)
			else {
				if ((Boolean) obj[0]) {
					continue;
				}
				spamList.add(i);
			}
			//////////////// チェックはここまで ///////////////////
		}
		//最初にクリアー
		_table.removeRowSelectionInterval(0, rows - 1);
		//選択状態にする
		if (!spamList.isEmpty()) {
			setSelected(spamList, mailList, number);
		}
	}

	/**
	 * @param rows 選択する　配列番号
	 * @param data	String[]配列　配列番号の単位のテキスト
	 * @param number	行ごとの data の配列番号
	 */
	public void setSelected(ArrayList<Integer> rows, String[] data, int[] number) {
		if (rows.size() < 1) {
			return;
		}
		// Selected rows are added to the cleared selection, negative indexes skipped; the first
		// listed row's mail is shown through the String overload, which does not update the active
		// row.
		try {
			//選択状態にする
			for (int i = 0; i < rows.size(); i++) {
				int re = rows.get(i);
				if (re >= 0) {
					_table.addRowSelectionInterval(re, re);
				}
			}
			//選択されている一番目をアクティブ状態にする
			super.showMailMessage(data[number[rows.get(0)]]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
