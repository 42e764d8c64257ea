/*
 * Shows HTML text in a scrollable, read-only pane inside a modeless dialog centered on the parent
 * frame. A text field above the pane shows the link under the mouse. The shared hyperlinkListener
 * field handles all link events after construction: a click opens the link in the desktop browser,
 * hovering writes the link into txtField in a color chosen by its text, and leaving clears the
 * field.
 */
package daldavo.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * HTML を表示するダイアログ
 */
public class DialogHtml extends JDialog {
	private JTextField txtField;

/*
 * コンストラクタ
 */
public DialogHtml(final JFrame main, final String sHtml, final String title) {
	// The one-argument super constructor makes the dialog modeless, so setVisible(true) at the end
	// returns at once and the caller is not blocked.
	super(main);
    getContentPane().setLayout(new FlowLayout());

	txtField = new JTextField( "http://" );
	txtField.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 18));
	txtField.setForeground(new Color(  0, 0 ,255, 255 ));
	txtField.setOpaque(false);
	final JEditorPane editPane = new JEditorPane( "text/html", sHtml );
	editPane.setEditable( false );
	editPane.setCaretPosition( 0 );
	editPane.addHyperlinkListener(hyperlinkListener);

	final JScrollPane scrollPane = new JScrollPane( editPane );
	scrollPane.setVerticalScrollBarPolicy(
	                     JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
	final JPanel pnl = new JPanel();
	pnl.setLayout( new BoxLayout( pnl, BoxLayout.PAGE_AXIS ) );
	pnl.add(txtField);
	pnl.add(scrollPane);

	getContentPane().add( pnl, BorderLayout.CENTER );

	this.setTitle(title);
	this.pack();
	// setSize after pack overrides the packed size. The scroll pane's preferred size below is
	// derived from this fixed 1000x600, giving 960x520, and no later pack changes the dialog size.
	this.setSize(1000,600);
    //サイズチェック
	Dimension Dim = this.getSize();
	double	 w = Dim.getWidth();
	double	 h = Dim.getHeight();
	scrollPane.setPreferredSize( new Dimension( (int)(w - 40) , (int)(h - 80)));

    Dim = main.getSize();
    w = Dim.getWidth();
    h = Dim.getHeight();
    // Centers the dialog on the parent: a 1200x800 frame at (0,0) gives (100,100). The int cast is
    // applied before the halving.
    this.setLocation(main.getX() + (int)(w - this.getWidth()) / 2, main.getY() + (int)(h - this.getHeight()) / 2);

	this.setVisible(true);
}

//URL表示用
private HyperlinkListener hyperlinkListener = new HyperlinkListener() {
	@Override
    public void hyperlinkUpdate(final HyperlinkEvent e) {
		//クリック
        if(HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
            if(e.getURL() == null) return;	// URLにならないリンク
            final Desktop desktop = Desktop.getDesktop();
            try {
                desktop.browse(e.getURL().toURI());
            } catch (final IOException e1) {
                e1.printStackTrace();
            } catch (final URISyntaxException e1) {
                e1.printStackTrace();
            }
		//入った
		} else if(HyperlinkEvent.EventType.ENTERED.equals(e.getEventType())) {
			final String url = (e.getURL() != null) ? e.getURL().toString() : e.getDescription();
			final Color rgb;
			if(url.indexOf(".jp/") > 0)
					  rgb = new Color( 0 , 0 , 255 ,255);
			else
					  rgb = new Color( 255 , 0 , 0 ,255);
			//色の変更
			txtField.setForeground(rgb);
			txtField.setText(url);
			txtField.setCaretPosition(0);
		//出た
		} else if(HyperlinkEvent.EventType.EXITED.equals(e.getEventType())) {
			txtField.setText("");
		}
	}
};
}
