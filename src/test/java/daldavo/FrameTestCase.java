/*
 * Common JUnit base for the Swing tests of the mail frame. Before each test it clears the
 * settings, cache and saved-folder files in the working folder and copies a sound file in; after
 * each test it disposes every window on the event thread. Helpers build the settings file from
 * defaults with key/value overrides and start the app through its main method. Because the UI
 * answers asynchronously and often through modal dialogs, lookups poll with waitFor, and clicks
 * are queued with invokeLater so that a modal dialog cannot block the test thread.
 */
package daldavo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;

import daldavo.unit.RegistWriter;

/**
 * テストの共通部分：作業フォルダ target/test-run の Setdata、フレームの起動、ダイアログの操作
 */
public abstract class FrameTestCase {

	/** 設定ファイルの既定値（キー、値の順） */
	private static final String[] SETTINGS = { "101", "false", "111", "1", "66", "200", "22", "", "33", "",
			"333", "", "77", "test-box", "88", "127.0.0.1", "99", "taro", "10", "secret", "11", "90",
			"102", "true", "12", "", "13", "" };

	@Before
	public void cleanSetdata() throws Exception {
		// The folder is created first so that the sound copy below has a target; the source path
		// is relative, so tests must run from a working directory two levels below the one holding
		// Setdata.
		new File(Final.FOLDER).mkdirs();
		Final.SET_FILE.delete();
		Final.SAVE_FILE.delete();
		new File(Final.HTML_PATH).delete();
		Files.copy(Paths.get("../../Setdata/Sound.wav"), Paths.get(Final.SOUND_PATH), StandardCopyOption.REPLACE_EXISTING);
	}

	@After
	public void disposeWindows() throws Exception {
		// Runs on the event thread and waits, so no window from this test is still showing when
		// the next test looks for its frame.
		edt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) w.dispose();
			}
		});
	}

	/** 設定ファイルを書く（既定値をキー、値の組で上書き） */
	protected static void writeSettings(String... keyValues) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		// Defaults go in first and overrides after, so a repeated key takes the later value; an
		// odd number of override arguments fails with an array index error.
		for (int i = 0; i < SETTINGS.length; i += 2) map.put(SETTINGS[i], SETTINGS[i + 1]);
		for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
		RegistWriter.enCodeObjectWriter(map, Final.SETNUM, Final.SET_FILE);
	}

	/** DaldaVo.main と同じに起動して、そのフレームを返す */
	protected static DaldaVo start() throws Exception {
		DaldaVo.main(new String[0]);
		return frame();
	}

	/** 表示中のフレーム */
	protected static DaldaVo frame() throws Exception {
		// Returns the first showing DaldaVo frame, polling until one appears.
		return waitFor("the frame", new Callable<DaldaVo>() {
			public DaldaVo call() {
				for (Frame f : Frame.getFrames()) {
					if (f instanceof DaldaVo && f.isShowing()) return (DaldaVo) f;
				}
				return null;
			}
		});
	}

	/** モーダルな通知を出す起動は別スレッドで */
	protected static void startAsync() {
		// main runs on its own thread so a modal notice at startup blocks that thread instead of
		// the test.
		new Thread() {
			public void run() {
				DaldaVo.main(new String[0]);
			}
		}.start();
	}

	protected static <T> T waitFor(String what, Callable<T> found) throws Exception {
		// Polls up to 1800 times with 50 ms sleeps, about 90 seconds plus call time. A result
		// counts only when it is neither null nor Boolean.FALSE, so a Boolean check waits for true
		// and any other type waits for a non-null value.
		for (int i = 0; i < 1800; i++) {
			T t = found.call();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** ラベルやテキストエリアが text を含むまで待つ */
	protected static void waitText(final Component c, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// String.valueOf turns a null text into "null", so a component without text never
				// throws here.
				return String.valueOf(textOf(c)).contains(text);
			}
		});
	}

	protected static void edt(Runnable r) throws Exception {
		// invokeAndWait blocks until the task has run; it throws if called on the event thread
		// itself.
		SwingUtilities.invokeAndWait(r);
	}

	/** モーダルが開くかもしれないクリックは待たない */
	protected static void click(final AbstractButton b) {
		// Returns before the click runs, so a modal dialog opened by the handler leaves the test
		// thread free to answer it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** 表示中のウィンドウから、text（null なら何でも）を持つ type の部品を探す */
	protected static <T extends Component> T find(final Class<T> type, final String text) throws Exception {
		// Searches showing windows in depth-first component order and returns the first match;
		// text must match exactly, so padded labels such as "  O K  " must be passed with their
		// spaces.
		return waitFor(type.getSimpleName() + " " + text, new Callable<T>() {
			public T call() {
				for (Window w : Window.getWindows()) {
					if (!w.isShowing()) continue;
					for (Component c : components(w)) {
						if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) return type.cast(c);
					}
				}
				return null;
			}
		});
	}

	/** 表示中のポップアップメニューの項目を選ぶ（実際のクリックと同じく、メニューを閉じてから） */
	protected static void choose(String text) throws Exception {
		final JMenuItem item = find(JMenuItem.class, text);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Closing the popup path first means a modal dialog opened by the item starts with
				// no menu open.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				item.doClick();
			}
		});
	}

	/** ダイアログのボタンを押す */
	protected static void press(String text) throws Exception {
		click(find(AbstractButton.class, text));
	}

	/** DialogConfirm の表示を確かめて O K を押す */
	protected static void confirm(String message) throws Exception {
		find(JLabel.class, message);
		press("  O K  ");
	}

	/** JOptionPane のメッセージを確かめて答える */
	protected static void answer(String message, final int option) throws Exception {
		// Setting the value is what closes a dialog built by JOptionPane's show methods, so this
		// answers the prompt.
		final JOptionPane pane = find(JOptionPane.class, null);
		if (!String.valueOf(pane.getMessage()).contains(message)) throw new AssertionError(pane.getMessage());
		edt(new Runnable() {
			public void run() {
				pane.setValue(option);
			}
		});
	}

	protected static List<Component> components(Component c) {
		List<Component> list = new ArrayList<Component>();
		// The component itself comes first, then its children, recursively.
		list.add(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) list.addAll(components(child));
		}
		return list;
	}

	private static String textOf(Component c) {
		// Only buttons, labels and text components give text; any other component gives null and
		// so matches only when find is called with null text.
		if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
		if (c instanceof JLabel) return ((JLabel) c).getText();
		if (c instanceof JTextComponent) return ((JTextComponent) c).getText();
		return null;
	}

	/** 一覧の行を選択する */
	protected static void selectRow(final DaldaVo frame, final int row) throws Exception {
		edt(new Runnable() {
			public void run() {
				frame._table.setRowSelectionInterval(row, row);
			}
		});
	}

	/** マウスのイベントを部品に送る（右ボタンはポップアップの合図） */
	protected static void mouse(final Component c, final int id, final int x, final int y, final boolean right) throws Exception {
		edt(new Runnable() {
			public void run() {
				// The right flag also becomes the popupTrigger argument of the event, which is
				// what opens the table's popup menu.
				int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, right,
						right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
			}
		});
	}
}
