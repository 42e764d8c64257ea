/*
 * Tests how mails read from the local cache file are shown and handled. showCash writes the given
 * mail texts as a String array to the cache file, starts the frame, presses the cache button and
 * waits until the progress label reports the count. Each test then clicks rows, view radio buttons
 * or action buttons and checks the text areas, the selected table rows, the dialogs that open and
 * the rewritten cache file. Mail texts begin with a "+OK" line, as stored after a POP3 retrieval.
 */
package daldavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import daldavo.dialog.DialogHtml;
import daldavo.unit.RegistWriter;

/**
 * キャッシュ（Setdata/Cash.sr）のメールで：表示、リンク抽出、HTML、テキスト出力、削除、スパム選択、全選択
 */
public class MailViewTest extends FrameTestCase {

	/**
	 * A multipart/alternative mail with a plain part and an HTML part; the HTML has a head title
	 * and two links, one with upper-case tags, used by the link, HTML-view and text-output tests.
	 */
	private static final String HTML_MAIL = "+OK\n"
			+ "Received: from mx.example.com by mail.example.jp\n"
			+ "From: Taro <taro@example.jp>\n"
			+ "Subject: news\n"
			+ "Date: Thu, 10 Dec 2026 11:00:00 +0000\n"
			+ "MIME-Version: 1.0\n"
			+ "Content-Type: multipart/alternative; boundary=\"b1\"\n\n"
			+ "--b1\nContent-Type: text/plain; charset=UTF-8\n\nplain body\n"
			+ "--b1\nContent-Type: text/html; charset=UTF-8\n\n"
			+ "<html><head><title>TitleText</title></head><body>"
			+ "<a href=\"http://a.example.jp/\">A</a> <A HREF=\"http://b.example.com/\">B</A></body></html>\n"
			+ "--b1--\n";

	private static String mail(String from, String date, String received) {
		// Only From, Date and Received vary; the subject is always "s" and the body "text".
		return "+OK\nReceived: " + received + "\nFrom: " + from + "\nSubject: s\nDate: " + date + "\n\ntext\n";
	}

	/** キャッシュに書いて Cash で表示する */
	private static DaldaVo showCash(String... mails) throws Exception {
		// The cache is written before start, so the frame reads it when the cache button is
		// pressed.
		RegistWriter.objectWriter(mails, Final.SAVE_FILE);
		DaldaVo frame = start();
		click(frame._cashBt);
		waitText(frame._lbProgress, "ローカルにキャッシュされているメール " + mails.length + "通");
		return frame;
	}

	/** 一覧の行をクリックする */
	private static void clickRow(DaldaVo frame, int row) throws Exception {
		// Clicks 5 pixels inside the cell of column 1 in the given row with a left-button event.
		Rectangle r = frame._table.getCellRect(row, 1, true);
		mouse(frame._table, MouseEvent.MOUSE_CLICKED, r.x + 5, r.y + 5, false);
	}

	@Test
	public void clickingARowShowsTheMailAndItsSource() throws Exception {
		writeSettings();
		final DaldaVo frame = showCash(mail("A <a@example.com>", "Thu, 10 Dec 2026 11:00:00 +0000", "x"), HTML_MAIL,
				"+OK\nFrom: B <b@example.com>\nSubject: no received\n\nbody b\n");
		// Row 2 is the third mail, which has no Received header.
		clickRow(frame, 2);
		assertEquals("body b\n", frame._txtArea.getText()); // Received がなくても表示
		clickRow(frame, 1);

		String header = frame._statusArea.getText();
		// The header area shows sender, subject and the Received value, one per line, in that
		// order.
		assertTrue(header, header.startsWith("差出人： Taro <taro@example.jp>\n件名： news\nfrom mx.example.com by mail.example.jp\n"));
		String body = frame._txtArea.getText();
		assertTrue(body, body.startsWith("plain body") && body.contains("[ text/html; charset=UTF-8 ]"));
		assertTrue(frame._hrefRD.isEnabled() && frame._outHtmBt.isEnabled() && frame._outTextBt.isEnabled());

		click(frame._sourceRD);
		// The view change is awaited rather than asserted at once, because the click is only
		// queued.
		waitText(frame._txtArea, "Content-Type: multipart/alternative");
		click(frame._msgRD);
		waitFor("body", new Callable<Boolean>() {
			public Boolean call() {
				return frame._txtArea.getText().startsWith("plain body");
			}
		});
	}

	@Test
	public void linksAreListedNumbered() throws Exception {
		writeSettings();
		DaldaVo frame = showCash(HTML_MAIL);
		clickRow(frame, 0);
		click(frame._hrefRD);
		// Links are numbered from 1 with a blank line after each; the upper-case anchor is picked
		// up the same way as the lower-case one.
		waitText(frame._txtArea, "1 \"http://a.example.jp/\">A</a>\n\n2 \"http://b.example.com/\">B</A>\n\n");
	}

	@Test
	public void htmlViewShowsTheHtmlPartWithoutItsHead() throws Exception {
		writeSettings();
		DaldaVo frame = showCash(HTML_MAIL);
		clickRow(frame, 0);
		click(frame._outHtmBt);

		DialogHtml dialog = find(DialogHtml.class, null);
		// The dialog title is the mail's Subject.
		assertEquals("news", dialog.getTitle());
		JEditorPane pane = find(JEditorPane.class, null);
		String text = pane.getText();
		// The link text is kept while the head's title text must be gone.
		assertTrue(text, text.contains("http://a.example.jp/") && !text.contains("TitleText"));
	}

	@Test
	public void textOutputWritesTheBodyIntoTheChosenFolder() throws Exception {
		writeSettings();
		DaldaVo frame = showCash(HTML_MAIL);
		clickRow(frame, 0);
		// A canonical temp folder inside the working directory, so the path written to the
		// saved-folder file can be compared as a string.
		final File dir = Files.createTempDirectory(new File(".").toPath(), "out").toFile().getCanonicalFile();

		click(frame._outTextBt);
		// The "yes" answer leads to the folder chooser, which is then answered on the event
		// thread.
		press("はい");
		final JFileChooser chooser = find(JFileChooser.class, null);
		edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(dir);
				chooser.approveSelection();
			}
		});
		confirm("news.txt ファイル生成しました。");
		// The saved-folder file is written after the confirmation, so the test waits until it has
		// content before reading it.
		waitFor("dir.txt", new Callable<Boolean>() {
			public Boolean call() {
				return new File(Final.HTML_PATH).length() > 0;
			}
		});

		// The output file name comes from the subject, and its contents equal the shown body.
		assertEquals(frame._txtArea.getText(), new String(Files.readAllBytes(new File(dir, "news.txt").toPath())));
		BufferedReader br = new BufferedReader(new FileReader(Final.HTML_PATH));
		assertEquals(dir.getAbsolutePath(), br.readLine());
		br.close();
	}

	@Test
	public void deletingWhileTheCacheIsShownRemovesItFromTheFile() throws Exception {
		writeSettings();
		String a = mail("A <a@example.com>", "Thu, 10 Dec 2026 11:00:00 +0000", "x");
		String b = mail("B <b@example.com>", "Thu, 10 Dec 2026 12:00:00 +0000", "x");
		DaldaVo frame = showCash(a, b, HTML_MAIL);
		// Rows follow cache order, so row 1 holds mail b.
		assertEquals("B <b@example.com>", frame._model.getValueAt(1, 1));

		selectRow(frame, 1);
		click(frame._deleteBt);
		// Row 1 is offered as mail number 2.
		answer("メール番号：2  を削除しますか？", JOptionPane.YES_OPTION);
		waitText(frame._lbProgress, "ローカルにキャッシュされているメール 2通");
		// The cache is rewritten without b, keeping the order of the rest.
		assertArrayEquals(new String[] { a, HTML_MAIL }, (String[]) RegistWriter.objectReader(Final.SAVE_FILE));
		assertEquals(2, frame._model.getRowCount());
	}

	@Test
	public void spamSelectFollowsTheListsAndTheRouteRules() throws Exception {
		// Key 12 and key 13 hold tab-terminated domain lists, and key 102 is switched on.
		writeSettings("12", "good.example\t", "13", "example.com\tbad.example\t", "102", "true");
		String utc = "Thu, 10 Dec 2026 11:00:00 +0000";
		DaldaVo frame = showCash(
				mail("Friend <friend@good.example.com>", utc, "x"),			// 0 スパム否定が スパム認定 に勝つ
				mail("Ad <ad@bad.example.net>", utc, "x"),					// 1 スパム認定
				mail("Jst <jst@other.example.org>", "Thu, 10 Dec 2026 20:00:00 +0900", "x"), // 2 +0900 は判定しない
				mail("Jp <jp@mail.example.jp>", utc, "from a.example.jp by b.example.jp"), // 3 .jp 経由は判定しない
				mail("Far <far@far.example.biz>", utc, "from unknown by mx.local"),	// 4 経由が不明
				mail("Rt <rt@route.example.info>", utc, "from route.example.info by mx.example.info"), // 5 経由がはっきり
				mail("a@b.c", utc, "x"));									// 6 短い差出人

		click(frame._spamBt);
		waitText(frame._statusArea, "差出人： Ad <ad@bad.example.net>"); // 最初のスパムを表示
		// With 102 on, rows 1, 4 and 6 are chosen while row 5 is left out.
		assertArrayEquals(new int[] { 1, 4, 6 }, frame._table.getSelectedRows());

		writeSettings("12", "good.example\t", "13", "example.com\tbad.example\t", "102", "false");
		// The settings are reloaded into the running frame, so the second spam click uses 102 off
		// without a restart.
		frame._memory.loadSettingFile(frame, Final.SETNUM, Final.SET_FILE);
		click(frame._spamBt);
		// Waits for the count first, then checks which rows; only row 5 joins the earlier choice.
		waitFor("102 off", rows(frame, 4));
		assertArrayEquals(new int[] { 1, 4, 5, 6 }, frame._table.getSelectedRows());
	}

	@Test
	public void selectAllSelectsEveryRow() throws Exception {
		writeSettings();
		// Three copies of the same mail check that select-all counts rows, not distinct mails.
		DaldaVo frame = showCash(HTML_MAIL, HTML_MAIL, HTML_MAIL);
		click(frame._allBt);
		waitFor("all", rows(frame, 3));
	}

	@Test
	public void popupItemsAndTheDeleteKeyActAsTheButtons() throws Exception {
		// Only the spam list is set, so only the mail from the listed domain is chosen.
		writeSettings("13", "bad.example\t");
		String jst = mail("A <a@example.com>", "Thu, 10 Dec 2026 20:00:00 +0900", "x");
		String spam = mail("Ad <ad@bad.example.net>", "Thu, 10 Dec 2026 11:00:00 +0000", "x");
		final DaldaVo frame = showCash(jst, spam, jst);

		// A right-button press at 5,5 opens the table popup before each choice.
		mouse(frame._table, MouseEvent.MOUSE_PRESSED, 5, 5, true);
		choose("全選択");
		waitFor("all", rows(frame, 3));
		mouse(frame._table, MouseEvent.MOUSE_PRESSED, 5, 5, true);
		choose("スパム選択");
		waitFor("spam", rows(frame, 1));
		assertEquals(1, frame._table.getSelectedRow());

		// The key press is queued, not awaited, because the delete confirmation is modal.
		SwingUtilities.invokeLater(new Runnable() { // 確認ダイアログが開く
			public void run() {
				frame._table.dispatchEvent(new KeyEvent(frame._table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			}
		});
		answer("メール番号：2  を削除しますか？", JOptionPane.YES_OPTION);
		waitFor("deleted", new Callable<Boolean>() {
			public Boolean call() {
				return frame._model.getRowCount() == 2;
			}
		});
		// The cache file shrinks to the two remaining mails as well as the table.
		assertEquals(2, ((String[]) RegistWriter.objectReader(Final.SAVE_FILE)).length);
	}

	/**
	 * Builds a polling check that becomes true when exactly count rows are selected.
	 */
	private static Callable<Boolean> rows(final DaldaVo frame, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return frame._table.getSelectedRowCount() == count;
			}
		};
	}
}
