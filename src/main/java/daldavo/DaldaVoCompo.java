/*
 * Builds the main mail-checker window. It has a menu bar and a toolbar of action buttons. Below
 * them are a status bar and a horizontal split of the mail table and a read-only log area. Under
 * those is a vertical split of a mail-information area and a wrapped body area. The constructor
 * loads settings into a MemoryField, then assembles the window through setMenuBar, setStatusBar
 * and setToolBar, which also create the protected component fields. The menu items and most
 * toolbar controls register this frame as their ActionListener; this class itself reacts only to
 * the calendar and help items. A document listener keeps the log scrolled to its newest text.
 */
package daldavo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;

import daldavo.dialog.calendar.JCalendarSingle;
import daldavo.dialog.help.HelpFrame;
import daldavo.memory.MemoryField;
import daldavo.myclass.MyJTable;
import daldavo.myclass.MyTableModel;
import daldavo.unit.ImageResource;

public class DaldaVoCompo extends JFrame implements ActionListener,DocumentListener {
	
	/**
	 * Shown as the first line of the log area when the window is built.
	 */
	private static final String VERSION = "DaldaVo (C)2006 by Hoshino　24.10.15";
	
	/** 設定内容を保持します **/
	protected MemoryField _memory;

	/**
	 * Created in the constructor with this frame as its argument, after the settings file has been
	 * read.
	 */
	ImageResource _imgRes;
	
    /** JTableコンテナー **/
    MyJTable _table;

    /** デフォルトテーブルモデル **/
    DefaultTableModel _model;
    
    /** テーブルヘッダー **/
	JTableHeader _tableHeader;

	/** ステータスバー **/
	protected JLabel _lbProgress;

	/** メール情報表示エリア **/
	protected JTextArea _statusArea;
	
	/** 本文エリアコンテナー **/
    protected JTextArea _txtArea;
    
    /** ログ情報表示エリア **/
	protected JTextArea _debugArea;
	/**
	 * The log area's document, kept so insertUpdate can tell its events apart from those of any
	 * other document this listener might be attached to.
	 */
	private Document dc_debug;
    
	/** 一括受信ボタンコンテナー **/
    protected JButton _connectAllBt;

    /** 切断ボタンコンテナー **/
    protected JButton _quitBt;

    /** ラジオボタンコンテナー/本文表示 **/
    protected JRadioButton _msgRD;

    /** ラジオボタンコンテナー/ソース表示 **/
    protected JRadioButton _sourceRD;

    /** ラジオボタンコンテナー/リンク抽出表示 **/
    protected JRadioButton _hrefRD;

    /** HTML参照ボタンコンテナー **/
    protected JButton _outHtmBt;
    
    /** 削除トレボタンコンテナー **/
    protected JButton _deleteBt;

    /** 削除取消ボタンコンテナー **/
    protected JButton _resetDeleBt;
    
    /** 自動チェックボタンコンテナー **/
    protected JCheckBox _chCheck;
    
    /** ソフト起動ボタンコンテナー **/
    protected JButton _execBt;

    /** テキスト出力ボタンコンテナー **/
    protected JButton _outTextBt;

    /** スパムチェックボタンコンテナー **/
    protected JButton _spamBt;

    /** 全選択ボタンコンテナー **/
    protected JButton _allBt;

    /** キャッシュボタンコンテナー **/
    protected JButton _cashBt;
    
    /** セイキュウSplusJdbcボタンコンテナー **/
    protected JButton _SeikyuPlusJdbcBt;
    
    /** セイキュウSplusJdbcボタンコンテナー **/
    protected JButton _SeikyuPlusJdbcBt2;
    
    /** メッセージ表示 **/
    protected JLabel _lb_Msg;

    /**
     * コンストラクタ 
     */
    public DaldaVoCompo()
    {
    	super.setTitle("メールチェッカー");
    	
    	// プログラム全体のベースフォントを変更します
    	UIManager.put("Button.font",	new Font("Monospaced", Font.PLAIN, 12));
    	// These font defaults, like the button one just above, must be set before any component
    	// below is created, because Swing components take their font from UIManager when their UI
    	// is installed.
    	UIManager.put("Menu.font",		new Font("Monospaced", Font.PLAIN, 12));
    	UIManager.put("MenuItem.font",	new Font("Monospaced", Font.PLAIN, 12));
    	UIManager.put("RadioButton.font",	new Font("Monospaced", Font.PLAIN, 12));
    	
    	_memory = new MemoryField();	// メールデータクラス

    	// 設定ファイルを読み込みます
    	_memory.loadSettingFile(this, Final.SETNUM, Final.SET_FILE);

    	_imgRes = new ImageResource(this);


        //------------------------------------------------------
        // 上側スプリッターパネル
        //------------------------------------------------------

    	//---------------------
    	// メニューバー
    	//---------------------
        setJMenuBar( setMenuBar() );

        // The second argument turns on continuous layout, so both panes redraw while the divider
        // is being dragged.
        JSplitPane treeSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);

    	//---------------------
    	// JTable
    	//---------------------
    	_model = new MyTableModel(new Object[][]{},Final.COLUMN_NAMES);
    	// The model starts with no rows and one column per entry of Final.COLUMN_NAMES, so the
    	// header shows every column title even while the table is empty.
    	_model.setColumnCount(Final.COLUMN_NAMES.length);
    	_table = new MyJTable(_model);

    	// The header belongs to the table, so styling it here changes the visible column titles to
    	// blue 13-point Dialog.
    	_tableHeader = _table.getTableHeader();
    	_tableHeader.setFont(new Font("Dialog", Font.PLAIN, 13));
    	_tableHeader.setForeground(new Color(0,0,200));


    	//---------------------
    	// テーブルコンテナ
    	//---------------------
        JScrollPane treePane = new JScrollPane(_table);
        // Makes the empty viewport space below the last row white instead of the look-and-feel
        // default.
        treePane.getViewport().setBackground(new Color(255,255,255));

        //---------------------
    	// ログ情報表示エリア
        //---------------------
		_debugArea = new JTextArea( VERSION + "\n" );
		// The area only displays the version line and log text added to its document later;
		// editing is off so the user cannot alter the log.
		_debugArea.setMargin( new Insets (0, 5, 0, 5) );
		_debugArea.setEditable(false);
		_debugArea.setBackground(new Color(230, 230, 230));
		_debugArea.setFont(new Font("Monospaced", Font.PLAIN, 10));

		dc_debug = _debugArea.getDocument();
		// Because the listener is on the document, insertUpdate runs for every insertion into the
		// log, and that is what moves the caret to the end.
		dc_debug.addDocumentListener( this );

        JScrollPane debugPane = new JScrollPane(_debugArea);

    	treeSplit.setDividerSize(3);
    	// With the 1050-pixel-wide frame set at the end of the constructor, a divider at 900 gives
    	// the table about 900 pixels and leaves the log roughly 150 minus borders and the 3-pixel
    	// divider.
    	treeSplit.setDividerLocation(900);
    	treeSplit.setLeftComponent(treePane);
    	treeSplit.setRightComponent(debugPane);

        //--------------------------------------------------
        // 上側スプリッターパネル
        //--------------------------------------------------
        JPanel pn_Top = new JPanel( new BorderLayout() );
        // setStatusBar creates _lbProgress, so the progress label exists only from this call on.
        pn_Top.add( setStatusBar(), BorderLayout.NORTH);
        pn_Top.add( treeSplit, BorderLayout.CENTER);

        //--------------------------------------------------
        // 下側スプリッターパネル
        //--------------------------------------------------
		JSplitPane textSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);

    	//-------------------
    	// メール・ステータスエリア
    	//-------------------
		_statusArea = new JTextArea();
		// Read-only pale-green area with blue text. Its top inset is 3 pixels, where the body area
		// below uses 5.
		_statusArea.setMargin(new Insets (3, 5, 0, 5));
		_statusArea.setEditable(false);
		_statusArea.setFont(new Font("Monospaced", Font.PLAIN, 13));
		_statusArea.setBackground(new Color(240, 250, 240));
		_statusArea.setForeground(new Color(0,0,200));

	    JScrollPane statusPane = new JScrollPane(_statusArea);

		//-------------------
    	// メール本文エリア
    	//-------------------
		_txtArea = new JTextArea();
		_txtArea.setMargin(new Insets (5, 5, 0, 5));
		_txtArea.setEditable(false);
		// Long body lines wrap at word boundaries instead of scrolling sideways, so wide mail text
		// fits the pane width.
		_txtArea.setLineWrap(true);
		_txtArea.setWrapStyleWord(true);
		_txtArea.setFont(new Font("Monospaced", Font.PLAIN, 14));

        JScrollPane textPane = new JScrollPane(_txtArea);

        textSplit.setDividerSize(2);
        // The information area gets the top 160 pixels of the lower split, and the body area takes
        // the rest.
        textSplit.setDividerLocation(160);
        textSplit.setLeftComponent(statusPane);
        textSplit.setRightComponent(textPane);


       	//-------------------
       	// 上下スプリッターパネル
       	//-------------------
    	JSplitPane setSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, pn_Top, textSplit);
        setSplit.setDividerSize(3);
        // The top 180 pixels hold the status bar and the table/log split, and the remaining height
        // goes to the information and body areas.
        setSplit.setDividerLocation(180);


	    //--------------------------------------------------
       	// コンストラクタコーディング
        //--------------------------------------------------
	    Container Cp = getContentPane();
	    // setToolBar creates the toolbar buttons, check box, radio buttons and message label, so
	    // those fields stay null until this call returns.
	    Cp.add( setToolBar(), BorderLayout.NORTH );
		Cp.add( setSplit, BorderLayout.CENTER );

        // サイズセット
        int width, height;

		width = 1050;
		height = 720;

		// Places the frame near the top-left corner at 1050 by 720. The constructor never makes it
		// visible, so the caller must call setVisible.
		setBounds(3,3,width,height);

    }

	//------------------------------------------------
	// JMenuBar設定メソッド
	//------------------------------------------------
    public JMenuBar setMenuBar()
    {
		//--------------
		// MenuItem
		//--------------
        JMenuItem 	setting = new JMenuItem(">> 基本設定");
        	// Added straight onto the menu bar rather than into a menu. Its action command is not
        	// matched by this class's actionPerformed.
        	setting.addActionListener(this);


		//--------------
		// JMenu
		//--------------
        JMenu etc	= new JMenu("ヘルプ");
        // Each item's action command defaults to its label, and actionPerformed compares that text
        // to choose the calendar or help branch.
        JMenuItem calen = new JMenuItem("カレンダー");
        JMenuItem help = new JMenuItem("ヘルプ");
        JMenuItem exit = new JMenuItem("プログラムの終了");

        calen.addActionListener(this);
        help.addActionListener(this);
        exit.addActionListener(this);

        etc.add(help);
        	etc.addSeparator();
        etc.add(calen);
        etc.addSeparator();
        etc.add(exit);


		//--------------
        // メソッドコーディング
		//--------------

		JMenuBar menuBar = new JMenuBar();
		menuBar.setBackground( new Color(230,230,200) );
		menuBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

			// The settings item comes first on the bar, followed by the help menu.
			menuBar.add(setting);

			menuBar.add(etc);

		return menuBar;
    }



    //------------------------------------------------
    // JButtonパネル設定メソッド
    //------------------------------------------------
    public JToolBar setToolBar()
    {

		JToolBar Tool = new JToolBar();
		Tool.setBackground( new Color(240,240,200) );

		_chCheck = new JCheckBox("自動");
		// Per its tooltip, this check box turns on receiving at the configured interval; only its
		// listener is registered here.
		_chCheck.setToolTipText("設定間隔で、メール受信");
		_chCheck.addActionListener(this);
		_chCheck.setFont(new Font("Monospaced", Font.PLAIN,  14));
		_chCheck.setBackground(new Color(250,250,100));

		_connectAllBt = new JButton("手動接続");
        _connectAllBt.setToolTipText("メール受信");
        _connectAllBt.setForeground(new Color(100,0,200));

        _quitBt = new JButton("切　断");
        _quitBt.setForeground(Color.red);
        _quitBt.setVisible(false);

        _spamBt = new JButton("Spam");
        _spamBt.setToolTipText("設定したスパムを選択します");
        _spamBt.setForeground(new Color(0,100,100));

        _allBt = new JButton("全選択");
        _allBt.setForeground(new Color(0,100,100));

        _deleteBt = new JButton("削 除");
        _deleteBt.setToolTipText("選択したメールを削除します");
        _deleteBt.setForeground(new Color(200,0,0));

        _resetDeleBt = new JButton("削除取消");
        _resetDeleBt.setVisible(false);

       	// Grouping the three view radio buttons means selecting one deselects the others. The body
       	// view starts selected.
       	javax.swing.ButtonGroup bg = new javax.swing.ButtonGroup();

       	_msgRD = new JRadioButton("本 文",true);
       	_msgRD.setBackground(new Color(170,255,170));
       	bg.add(_msgRD);

       	_hrefRD = new JRadioButton("リンク抽出");
       	_hrefRD.setToolTipText("HTML文章内のリンクを表示します");
       	_hrefRD.setBackground(new Color(255,200,255));
       	// The link view, the HTML button and the text output all start disabled; the delete
       	// handlers in the subclass disable them again after clearing the displayed mail.
       	_hrefRD.setEnabled(false);
       	bg.add(_hrefRD);

        _outHtmBt = new JButton(" HTML ");
        _outHtmBt.setToolTipText("HTML文を画面表示します");
        _outHtmBt.setBackground(new Color(230,230,100));
        _outHtmBt.setEnabled(false);

       	_sourceRD = new JRadioButton("ソース");
       	_sourceRD.setToolTipText("メールソースを表示します");
       	_sourceRD.setBackground(new Color(190,230,255));
       	bg.add(_sourceRD);

       	_cashBt = new JButton("Cash");
       	_cashBt.setToolTipText("キャッシュされているメールを表示します");

        _execBt = new JButton("Soft");
        _execBt.setToolTipText("設定したソフトを起動します");

        _outTextBt = new JButton("text");
        _outTextBt.setToolTipText("表示内容をファイル出力します");
        _outTextBt.setEnabled(false);

        _SeikyuPlusJdbcBt = new JButton("DB-SkPlus");

        _SeikyuPlusJdbcBt2 = new JButton("Clip-SkPlus");

        _lb_Msg = new JLabel();
        _lb_Msg.setFont(new Font("Monospaced", Font.PLAIN, 13));
        // Label at the toolbar's right end, drawn in Final.ON_COLOR.
        _lb_Msg.setForeground( Final.ON_COLOR );


		//--------------
        // BEGIN リスナーセット
		//--------------
        _connectAllBt.addActionListener(this);

        _deleteBt.addActionListener(this);

        _msgRD.addActionListener(this);
        _sourceRD.addActionListener(this);
        _hrefRD.addActionListener(this);
        _outHtmBt.addActionListener(this);

        _spamBt.addActionListener(this);
        _allBt.addActionListener(this);
        _cashBt.addActionListener(this);

        _execBt.addActionListener(this);
        _outTextBt.addActionListener(this);

        // END リスナーセット


        Tool.add(_chCheck);
        	// Separator widths group the controls. Gaps of 5 pixels sit inside a group, and gaps
        	// of 30 pixels separate the receive, the select/delete and the view groups.
        	Tool.addSeparator( new Dimension(5,0) );
        Tool.add(_connectAllBt);

			Tool.addSeparator( new Dimension(30,0) );

       Tool.add(_spamBt);
       	Tool.addSeparator( new Dimension(5,0) );
       Tool.add(_allBt);
			Tool.addSeparator( new Dimension(5,0) );
       Tool.add(_deleteBt);

			Tool.addSeparator( new Dimension(30,0) );

        Tool.add(_cashBt);
			Tool.addSeparator( new Dimension(10,0) );

        Tool.add(_msgRD);
			Tool.addSeparator( new Dimension(2,0) );
        Tool.add(_hrefRD);
			Tool.addSeparator( new Dimension(2,0) );
        Tool.add(_outHtmBt);
			Tool.addSeparator( new Dimension(2,0) );
        Tool.add(_sourceRD);
			Tool.addSeparator( new Dimension(10,0) );
       Tool.add(_outTextBt);
			Tool.addSeparator( new Dimension(30,0));
        Tool.add(_execBt);
			Tool.addSeparator( new Dimension(20,0) );

        Tool.add(_lb_Msg);

        return Tool;
	}

   //------------------------------------------------
   // ツールバー設定メソッド（ステータスバー）
   //------------------------------------------------
   public JToolBar setStatusBar()
   {
		JToolBar status = new JToolBar();
		status.setBackground(new Color(255,255,230));
		// Pads the bar 3 pixels at top and bottom and 5 on the left.
		status.setBorder(new EmptyBorder(3,5,3,0));


		_lbProgress = new JLabel();
		_lbProgress.setFont(new Font("Monospaced", Font.PLAIN, 13));
		_lbProgress.setForeground(new Color(0,50,0));

		// A 5-pixel spacer in front of the progress label.
		status.addSeparator(new Dimension(5,15));
		status.add(_lbProgress);

    	return status;
   }

   /**
    * Created on first use and reused afterwards, so repeated menu clicks never open a second
    * calendar window.
    */
   JCalendarSingle calen = null;
   /**
    * イベントメソッド（メニュー用）
    */
   public void actionPerformed(ActionEvent ae) {

	   // Matches on the action command, which for these menu items is their label text.
	   if(ae.getActionCommand() == "カレンダー"){
		   //---------------------
		   // カレンダー呼び出しメソッド
		   //---------------------
		   if(calen == null){
			   // On the first request the calendar is created and shown. Later requests only show
			   // it again if it has been hidden or closed.
			   calen = new JCalendarSingle();
			   calen.setVisible(true);

		   }else if( !calen.isVisible() ) calen.setVisible(true);

	   }
	   else if(ae.getActionCommand() == "ヘルプ"){
		   // A new help frame, with argument 0, is constructed on every request.
		   new HelpFrame(0);

	   }
   }

/**
 * 	イベントメソッド　＆　リスナー抽象メソッド（Document用）
 */
	public void insertUpdate(DocumentEvent e)
	{
		Document dc = e.getDocument();
		// Moving the caret to the end of the log text after each insertion makes the scroll pane
		// follow the newest line. Insertions into any other document are ignored.
		if(dc == dc_debug) _debugArea.setCaretPosition(_debugArea.getText().length());
	}
	/**
	 * Removals and attribute changes need no scrolling, so both methods are empty.
	 */
	public void removeUpdate(DocumentEvent e)
	{}
	public void changedUpdate(DocumentEvent e)
	{}

	/**
	 * 	トラブルチェックメソッド
	 * @param obj	表示値
	 */
	public void debug( Object obj ){
		// All three overloads print the value to standard output after a "debug" prefix; for
		// example, debug(3) prints "debug  3".
		System.out.println("debug  " + obj);
	}

	/**
	 * 	トラブルチェックメソッド
	 * @param obj	表示値
	 */
	public void debug(boolean obj){
		System.out.println("debug  " + obj);
	}

	/**
	 * 	トラブルチェックメソッド
	 * @param obj	表示値
	 */
	public void debug(int obj){
		System.out.println("debug  " + obj);
	}
	
}
