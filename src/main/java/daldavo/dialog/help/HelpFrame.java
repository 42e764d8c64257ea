/*
 * Builds and immediately shows a help window with three tabs, each holding a read-only HTML page
 * loaded from a classpath resource under the html/ prefix. The constructor selects the tab given
 * by its index, packs, then forces a fixed 750x480 size placed near the top centre of the screen.
 * Closing the window hides and disposes it.
 */
package daldavo.dialog.help;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class HelpFrame extends JFrame {
	
	/**
	 * Class.getResource resolves this relative prefix against the class's own package, so the
	 * pages are looked up next to HelpFrame.
	 */
	private static final String DIR = "html/";
	
	/**
	 * コンストラクタ
	 * @param index Tab位置
	 */
	public HelpFrame(int index) {
		setTitle("ヘルプ");
		// タブの宣言
		JTabbedPane tabPane = new JTabbedPane();
		// 各タブエリアの読込み
		tabPane.add("Note", readHtmlPane(DIR + "note.html"));
		// Tab order fixes the indexes the constructor argument selects: Note is 0, 設定 is 1, 操作法 is
		// 2.
		tabPane.add("設定", readHtmlPane(DIR + "setUp.html"));
		tabPane.add("操作法", readHtmlPane(DIR + "button.html"));
		// 最初に出力するタブの番号を指定 (0から2)
		tabPane.setSelectedIndex(index);
		// タブ部の配列
		Container Cp = getContentPane();
		Cp.add(tabPane);	// タブ枠を配置
		// 配置の開始
		pack();
		// ウィンドウ終了処理
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
		// 画面座標指定
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dim = toolkit.getScreenSize();
		double w = dim.getWidth();
		setSize(new Dimension(750, 480));
		// The window is centred horizontally and sits 5 pixels from the top; on a 1920-pixel-wide
		// screen, (1920 - 750) / 2 = 585.
		setLocation( (int) (w - 750.) / 2, 5);
		setVisible(true);
	}

	// --------------------- HTMLファイルを読込
	private JScrollPane readHtmlPane(String htmfile) {
		// Always returns a scroll pane; if reading throws IOException, an empty editor is used so
		// the tab still appears.
		JEditorPane edPane = null;
		try {
			URL url = getClass().getResource(htmfile);
			edPane = new JEditorPane("text/html", "");
			InputStream in = url.openStream();
			edPane.read(in, edPane.getDocument());	// 配置の前に読み終える
			in.close();
		} catch (IOException e) {
			System.err.println("htmfileが得られませんでした！ " + htmfile);
			edPane = new JEditorPane();
		}
		edPane.setBackground(new Color(240, 240,240));
		edPane.setEditable(false);
		// In the fallback branch the pane starts as plain text, and this switches it to HTML.
		edPane.setContentType("text/html");
		JScrollPane scrPane = new JScrollPane(edPane);	// スクロール可能に配置
		// This preferred size is what pack() in the constructor works from.
		scrPane.setPreferredSize(new Dimension(750, 480));	//入力パネルのサイズ
		return scrPane;
	}
	
	
	// 試験出力用
	public static void main(String args[]) {
		new HelpFrame(0);
	}
}
