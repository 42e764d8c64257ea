package daldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import daldavo.unit.RegistWriter;

/**
 * POP3 サーバ（GreenMail、127.0.0.1:110）からの受信、削除、自動受信
 */
public class ReceiveTest extends FrameTestCase {

	/**
	 * The rule starts the server before each test and stops it after, so every test starts with an
	 * empty mailbox.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(new ServerSetup(110, "127.0.0.1", ServerSetup.PROTOCOL_POP3));

	private void deliver(String from, String subject, String body) throws Exception {
		// The login and password set here match the default settings for keys 99 and 10; calling
		// setUser again for the same user keeps one mailbox.
		GreenMailUser user = greenMail.setUser("taro@localhost", "taro", "secret");
		user.deliver(GreenMailUtil.newMimeMessage("From: " + from + "\r\nTo: taro@localhost\r\nSubject: " + subject
				+ "\r\nDate: Thu, 10 Dec 2026 11:00:00 +0000\r\n\r\n" + body + "\r\n"));
	}

	@Test
	public void receiveAsksThePasswordAndListsLogsAndCachesTheMails() throws Exception {
		// The subject is a MIME encoded-word, and the table must show it decoded, as asserted
		// below.
		deliver("Hanako <hanako@example.com>", "=?UTF-8?B?5LuK5pel44Gu5LqI5a6a?=", "hello");
		// A body line that starts with a dot checks that POP3 dot handling restores it; the cache
		// must end with the line intact and CRLF turned into LF.
		deliver("Jiro <jiro@example.com>", "second", "body\r\n.signature");
		// An empty key 10 makes the frame ask for the password before connecting.
		writeSettings("10", "");
		DaldaVo frame = start();

		click(frame._connectAllBt);
		find(JLabel.class, "パスワードを入力して下さい！");
		final JPasswordField pass = find(JPasswordField.class, null);
		edt(new Runnable() {
			public void run() {
				pass.setText("secret");
			}
		});
		press("  O K  ");
		confirm("2通のメールを取得しました！");
		waitText(frame._lbProgress, "分現在 2通 test-box");

		assertEquals(2, frame._model.getRowCount());
		assertEquals("1", frame._model.getValueAt(0, 0));
		assertEquals("Hanako <hanako@example.com>", frame._model.getValueAt(0, 1));
		assertEquals("今日の予定", frame._model.getValueAt(0, 2));
		assertEquals("2026/12/10 20:00", frame._model.getValueAt(0, 3)); // +0000 を日本時間に
		String log = frame._debugArea.getText();
		// The debug log records each command after "●" with the server reply on the next line.
		assertTrue(log, log.contains("●USER taro\n+OK") && log.contains("●RETR 2\n+OK") && log.contains("●QUIT\n+OK"));
		assertFalse(frame.isConnection());

		String[] cash = (String[]) RegistWriter.objectReader(Final.SAVE_FILE);
		assertEquals(2, cash.length);
		assertTrue(cash[1], cash[1].startsWith("+OK") && cash[1].contains("\nFrom: Jiro") && cash[1].endsWith("\nbody\n.signature\n"));
	}

	@Test
	public void cacheKeepsTheNewestMailsUpToItsLimit() throws Exception {
		// The cache already holds 100 old mails and key 66 caps it at 100.
		String[] old = new String[100];
		for (int i = 0; i < old.length; i++) {
			old[i] = "+OK\nFrom: old" + i + "@example.com\nDate: Thu, 10 Dec 2026 10:00:00 +0900\n\nold\n";
		}
		RegistWriter.objectWriter(old, Final.SAVE_FILE);
		deliver("New <new@example.com>", "newest", "new");
		writeSettings("66", "100");
		DaldaVo frame = start();

		click(frame._connectAllBt);
		confirm("1通のメールを取得しました！");
		waitText(frame._lbProgress, "1通 test-box");

		String[] cash = (String[]) RegistWriter.objectReader(Final.SAVE_FILE);
		// The oldest mail, old0, is dropped so the new one fits at the end, leaving old1 first.
		assertEquals(100, cash.length);
		assertTrue(cash[0].contains("old1@"));
		assertTrue(cash[99].contains("Subject: newest"));
	}

	@Test
	public void emptyMailboxAndRefusedLoginEndTheAttempt() throws Exception {
		// A user with an empty mailbox, for the "no mail" notice.
		greenMail.setUser("taro@localhost", "taro", "secret");
		writeSettings();
		DaldaVo frame = start();

		click(frame._connectAllBt);
		confirm("着信メールはありません！");
		waitText(frame._lbProgress, "分現在 0通 test-box");
		assertEquals(0, frame._model.getRowCount());

		frame._memory.setSetPass("wrong");
		click(frame._connectAllBt);
		// Answering no to the refusal must end the attempt; the join gives the connect thread up
		// to 10 seconds to finish.
		answer("接続を拒否されました！", JOptionPane.NO_OPTION);
		frame.thread_Connect.join(10000); // 切断の後にメール取得へ進まない
		assertFalse(frame.thread_Connect.isAlive());
		waitText(frame._lbProgress, "切断");
		// No command may be sent after the disconnect, which would log "not connected".
		assertFalse(frame._debugArea.getText().contains("not connected"));
		assertTrue(frame._debugArea.getText().contains("●PASS wrong\n-ERR"));
		assertFalse(frame.isConnection());
		assertEquals("メールチェッカー", frame.getTitle());
	}

	@Test
	public void closingTheWindowWhileConnectedOnlyWarns() throws Exception {
		greenMail.setUser("taro@localhost", "taro", "secret");
		writeSettings();
		final DaldaVo frame = start();
		// The connection is opened directly, so the frame counts as connected when the close
		// request arrives.
		frame._pop.connect("127.0.0.1");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
		answer("接続中です！", JOptionPane.OK_OPTION);
		// An empty task waited on the event thread lets the closing handler finish before the
		// frame is checked.
		edt(new Runnable() {
			public void run() {
			}
		});
		assertTrue(frame.isShowing()); // 終了しない
		frame._pop.close();
	}

	@Test
	public void deleteRemovesTheSelectedMailFromTheServer() throws Exception {
		deliver("Hanako <hanako@example.com>", "first", "1");
		deliver("Jiro <jiro@example.com>", "second", "2");
		// Key 13 lists the second sender, so the spam button later picks that mail.
		writeSettings("13", "jiro@");
		DaldaVo frame = start();
		click(frame._connectAllBt);
		confirm("2通のメールを取得しました！");
		waitText(frame._lbProgress, "2通 test-box");

		selectRow(frame, 0);
		click(frame._deleteBt);
		answer("メール番号：1  を削除しますか？", JOptionPane.YES_OPTION);
		waitText(frame._lbProgress, "メールボックス残： 1通 test-box");

		assertEquals(1, frame._model.getRowCount());
		// The remaining mail keeps its server number 2 after the first is deleted.
		assertEquals("2", frame._model.getValueAt(0, 0));
		assertTrue(frame._debugArea.getText().contains("●DELE 1\n+OK"));
		assertEquals(1, greenMail.getReceivedMessages().length);
		assertEquals("second", greenMail.getReceivedMessages()[0].getSubject());

		click(frame._spamBt); // 削除の後も、選んだ行のメールを表示
		waitText(frame._statusArea, "差出人： Jiro <jiro@example.com>");
	}

	@Test
	public void autoReceiveFetchesEveryInterval() throws Exception {
		greenMail.setUser("taro@localhost", "taro", "secret");
		// Key 111 sets the automatic interval to 1 minute.
		writeSettings("111", "1");
		DaldaVo frame = start();

		click(frame._chCheck);
		waitText(frame._lb_Msg, "自動接続1分間隔");
		deliver("Hanako <hanako@example.com>", "auto", "1");
		// waitFor's roughly 90-second limit covers the 1-minute interval.
		confirm("1通のメールを取得しました！"); // 1分後、クリックなしで
		waitText(frame._lbProgress, "1通 test-box");
		assertEquals("auto", frame._model.getValueAt(0, 2));
		click(frame._chCheck); // 自動を止める
	}
}
