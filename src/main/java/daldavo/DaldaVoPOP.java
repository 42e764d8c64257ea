package daldavo;

import java.net.ProtocolException;

import daldavo.dialog.DialogConfirm;
import daldavo.pop.POPBase;

public class DaldaVoPOP extends DaldaVoCompo {
	public POPBase				_pop;

	/**
	 * コンストラクタ
	 */
	public DaldaVoPOP() {
		_pop = new POPBase(20, 20);
	}

	/**
	 * POPが接続しているかを調べる
	 * @return 接続状態
	 */
	public boolean isConnection() {
		return _pop.isConnection();
	}

	/**
	 * POPにログインする
	 * @param pop3Host
	 * @param id
	 * @param password
	 * @throws ProtocolException
	 * @throws Exception
	 */
	public void doConnect(String pop3Host, String id, String password) throws ProtocolException, Exception {
		// POP3 login order is connect, USER, then PASS; each reply is logged.
		String msg = _pop.connect(pop3Host);
		printCommand(msg);
		msg = _pop.sendUser(id);
		printCommand(msg);
		msg = _pop.sendPass(password);
		printCommand(msg);
	}

	/**
	 * POPからログアウトする
	 * @throws ProtocolException
	 * @throws Exception
	 */
	public void quit() throws ProtocolException, Exception {
		String ms = _pop.sendQuit();
		printCommand(ms);
	}

	/**
	 * 受信メール数を得る
	 * @throws ProtocolException
	 * @throws Exception
	 */
	public int extractMailCount() throws ProtocolException, Exception {
		String str = _pop.sendStat();
		printCommand(str);
		// A STAT reply has the form "+OK count size", so token 1 is the count, e.g. "+OK 3 1200"
		// gives 3.
		String[] result = str.split("\\s+");
		return Integer.parseInt(result[1]);
	}

	/**
	 * コマンドと返答のロギング<br>
	 * @param msg
	 */
	protected void printCommand(Object msg) {
		// Logs the last command sent before its reply.
		printLog("●" + _pop.getSendStr());
		printLog(msg);
	}

	/**
	 * ロギング
	 * @param msg
	 */
	protected void printLog(Object msg) {
		_debugArea.append(msg + "\n");
	}

	/**
	 * 文字列配列でエラーを表示
	 * @param msgs
	 * @param title
	 */
	public void errorDialog(String[] msgs, String title) {
		new DialogConfirm(this, msgs, title);
	}

	/**
	 * 文字列でエラーを表示
	 * @param msg
	 * @param title
	 */
	public void errorDialog(String msg, String title) {
		new DialogConfirm(this, msg, title);
	}

	/**
	 * 処理中フラグ<br>
	 */
	private boolean	progressFlag = false;
	public boolean isProgressing() {
		return progressFlag;
	}
	/**
	 * Test-and-set under the lock: returns false while a run is already in progress.
	 * endProgressing clears the flag without the lock.
	 */
	public boolean startProgressing() {
		synchronized(this) {
			if(progressFlag) return false;
			progressFlag = true;
			return true;
		}
	}
	public void endProgressing() {
		progressFlag = false;
	}

}
