package daldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

import daldavo.dialog.help.HelpFrame;
import daldavo.dialog.regist.SetUp0;
import daldavo.dialog.regist.SetUp1;

public class StartTest extends FrameTestCase {

	@Test
	public void startLoadsTheSettingsFile() throws Exception {
		// 33 is left empty, so no mail program is registered.
		writeSettings("77", "my-box", "33", "");
		DaldaVo frame = start();

		assertEquals("メールチェッカー", frame.getTitle());
		assertTrue(frame._memory.isLoadFlag());
		assertEquals("my-box", frame._memory.getSetName());
		assertEquals("127.0.0.1", frame._memory.getSetAddress());
		assertEquals("taro", frame._memory.getSetId());
		assertFalse(frame._execBt.isEnabled()); // メールソフト未登録
	}

	@Test
	public void startWithoutOrWithABrokenSettingsFileAsksForSettings() throws Exception {
		// cleanSetdata removed the settings file, so start asks for settings through a modal
		// notice.
		startAsync();
		answer("最初に、基本設定をして下さい！", JOptionPane.OK_OPTION);
		assertFalse(frame()._memory.isLoadFlag());
		// Closes the first frame so frame() can only find the second one.
		disposeWindows();

		// Plain text where an encoded file is expected counts as broken.
		FileWriter w = new FileWriter(Final.SET_FILE);
		w.write("broken settings file, not encoded");
		w.close();
		startAsync();
		answer("設定ファイルは壊れています、再設定をして下さい！", JOptionPane.OK_OPTION);
		assertFalse(frame()._memory.isLoadFlag());
	}

	@Test
	public void settingsAreCheckedSavedAndReloaded() throws Exception {
		startAsync();
		answer("最初に、基本設定をして下さい！", JOptionPane.OK_OPTION);
		final DaldaVo frame = frame();

		// The first menu bar component is the basic settings item.
		click((JMenuItem) frame.getJMenuBar().getComponent(0)); // >> 基本設定
		List<JTextField> fields = fields(SetUp1.class);
		setText(fields.get(0), "a");
		setText(fields.get(1), "127.0.0.1");
		setText(fields.get(2), "taro");
		press("保存");
		// The name "a" is refused and nothing is written.
		answer("接続先名を入力してください！", JOptionPane.OK_OPTION);
		assertFalse(Final.SET_FILE.exists());

		setText(fields.get(0), "test-box");
		setText(fields(SetUp0.class).get(2), "db.mdb"); // データベースファイルパス
		press("保存");
		answer("内容は正常に保存されました。", JOptionPane.OK_OPTION);
		waitFor("reload", new Callable<Boolean>() {
			public Boolean call() {
				return frame._memory.isLoadFlag();
			}
		});
		assertEquals("test-box", frame._memory.getSetName());
		assertEquals("127.0.0.1", frame._memory.getSetAddress());
		// Fields left blank are saved with their defaults: empty password, time 30, the copied
		// sound file.
		assertEquals("", frame._memory.getSetPass());
		assertEquals("30", frame._memory.getBaseTime());
		assertEquals(Final.SOUND_PATH, frame._memory.getBaseAudio());
		assertEquals("db.mdb", frame._memory.getBaseSource());
	}

	@Test
	public void helpShowsThreePages() throws Exception {
		writeSettings();
		DaldaVo frame = start();
		click(frame.getJMenuBar().getMenu(1).getItem(0)); // ヘルプ

		HelpFrame help = find(HelpFrame.class, null);
		JTabbedPane tabs = find(JTabbedPane.class, null);
		assertEquals(3, tabs.getTabCount());
		String[] words = { "メールチェッカー", "接続先名", "手動接続" };
		for (int i = 0; i < 3; i++) {
			JEditorPane page = null;
			// Takes the last JEditorPane in each tab.
			for (Component c : components(tabs.getComponentAt(i))) {
				if (c instanceof JEditorPane) page = (JEditorPane) c;
			}
			// Reads the document text so HTML markup does not count.
			String text = page.getDocument().getText(0, page.getDocument().getLength());
			assertTrue(tabs.getTitleAt(i) + ": " + text, text.contains(words[i]));
		}
		assertTrue(help.isShowing());
	}

	@Test
	public void fieldAndAreaMenusCutCopyPasteAndSelectAll() throws Exception {
		writeSettings();
		DaldaVo frame = start();

		// ログエリア：全選択、コピー
		mouse(frame._debugArea, MouseEvent.MOUSE_PRESSED, 10, 10, true);
		choose("全選択");
		// Select all must cover the whole log text.
		waitFor("selection", selected(frame._debugArea, frame._debugArea.getText()));
		mouse(frame._debugArea, MouseEvent.MOUSE_PRESSED, 10, 10, true);
		choose("コピー");
		waitFor("copy", clipboard(frame._debugArea.getText()));

		// 設定のフィールド：切り取り、貼り付け
		click((JMenuItem) frame.getJMenuBar().getComponent(0));
		final JTextField name = fields(SetUp0.class).get(0); // 着信音
		edt(new Runnable() {
			public void run() {
				name.setText("cut-me");
				// Everything is selected so the cut takes the whole text.
				name.selectAll();
			}
		});
		mouse(name, MouseEvent.MOUSE_PRESSED, 5, 5, true);
		choose("切り取り");
		waitFor("cut", clipboard("cut-me"));
		assertEquals("", name.getText());
		mouse(name, MouseEvent.MOUSE_PRESSED, 5, 5, true);
		choose("貼り付け");
		waitFor("paste", new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().equals("cut-me");
			}
		});
		press("閉じる");
	}

	/** 設定ダイアログのタブのテキストフィールド（接続設定なら 接続先名、POP接続アドレス、ID、パスワード） */
	private static List<JTextField> fields(Class<? extends JPanel> type) throws Exception {
		JPanel tab = find(type, null);
		List<JTextField> fields = new ArrayList<JTextField>();
		// Direct children of the tab only.
		for (Component c : tab.getComponents()) {
			if (c instanceof JTextField) fields.add((JTextField) c);
		}
		return fields;
	}

	private static void setText(final JTextField field, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	private static Callable<Boolean> selected(final javax.swing.text.JTextComponent c, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(c.getSelectedText());
			}
		};
	}

	private static Callable<Boolean> clipboard(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				try {
					// The clipboard is the system's; until our text arrives it may hold other data
					// or none.
					return text.equals(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
				} catch (Exception e) {
					return false; // まだ文字列がない
				}
			}
		};
	}
}
