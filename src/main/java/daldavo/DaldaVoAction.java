/*
 * Adds click handling and the mail-fetch workflow to the inherited window. Each button or radio
 * click is dispatched by its source. Fetches run on a background thread, and an optional
 * auto-check thread sleeps for the configured interval and then starts a fetch. A fetch clears the
 * table, connects (asking for a password while none is stored, and retrying on request), counts
 * and extracts the mails, and disconnects on every path. startProgressing and endProgressing
 * bracket each long operation. thread_Connect and thread_CheckInterval are replaced only when
 * absent or no longer alive.
 */
package daldavo;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import daldavo.dialog.DialogConfirm;
import daldavo.dialog.DialogHtml;
import daldavo.dialog.DialogPassInput;
import daldavo.dialog.DialogYesNo;
import daldavo.dialog.regist.DialogSetUpEdit;
import daldavo.mouseevent.MouseEventLogArea;
import daldavo.mouseevent.MyMouseTable;
import daldavo.unit.Audio;
import daldavo.unit.TimeUnit;
import daldavo.unit.Unit;

public class DaldaVoAction extends DaldaVoExtract implements Final
{
	/**
	 * Passed to startConnectionThread: AUTO from the interval thread, UNAUTO from the connect
	 * button; it decides whether an empty mailbox shows a dialog and whether a refused connection
	 * unticks auto-check.
	 */
	final boolean AUTO   = true ;
	final boolean UNAUTO = false ;

	/**
	 * Kept so the isAlive checks can skip creating a new fetch or interval thread while the
	 * previous one is still running.
	 */
	Thread        thread_Connect ;
	Thread        thread_CheckInterval ;

	MyMouseTable   mouse ;

	/**
	 * Attaches mouse handlers to the table and the three text areas, then restores auto-check from
	 * settings. Only the exact string "true" starts the interval thread and ticks the box; any
	 * other value greys it out. An empty external-application path disables the launch button.
	 */
	public DaldaVoAction()
	{
		_table.addMouseListener( mouse = new MyMouseTable( this ) ) ;

		_debugArea.addMouseListener( new MouseEventLogArea( _debugArea ) ) ;
		_txtArea.addMouseListener( new MouseEventLogArea( _txtArea ) ) ;
		_statusArea.addMouseListener( new MouseEventLogArea( _statusArea ) ) ;


		if( _memory.getBaseAuto().equals( "true" ) )
		{
			threadCheck() ;
			_chCheck.setSelected( true ) ;
		}
		else
		{
			_chCheck.setForeground( OFF_COLOR ) ;
			_chCheck.setSelected( false ) ;
		}

		String path = _memory.getBaseAppli() ;

		if( path.isEmpty() )
			_execBt.setEnabled( false ) ;

	}

	/**
	 * The inherited handler runs first, then the two menu commands are matched by their command
	 * text, then at most one source branch runs.
	 */
	public void actionPerformed( ActionEvent ae )
	{
		super.actionPerformed( ae ) ;

		//************************//
		//* 設定画面の基本設定  *//
		//************************//
		if( ae.getActionCommand().equals( ">> 基本設定" ) )
		{
			setUp() ;
			return ;
		}

		if( ae.getActionCommand().equals( "プログラムの終了" ) )
		{
			if( isConnection() )
			{
				JOptionPane.showMessageDialog( this, "接続中です！", "WARNING" , JOptionPane.WARNING_MESSAGE ) ;
				return ;
			}

			System.exit( 0 ) ;

		}
		//**************************//
		//* チェッククリックする場合 *//
		//**************************//
		if( ae.getSource() == _connectAllBt )
		{
			// A click while connected is ignored; otherwise the fetch runs on its own thread so
			// the network calls do not block the click handler.
			if( _pop.isConnection() ) return ;
			if( thread_Connect == null || !thread_Connect.isAlive() )
			{
				thread_Connect = new Thread()
				{
					public void run()
					{
						startConnectionThread( UNAUTO ) ;
					}
				} ;
				thread_Connect.start() ;
			}
		}
		//***************//
		//* 切断をクリック*//
		//***************//
		else if( ae.getSource() == _quitBt )
		{
			if( !_pop.isConnection() ) return ;

			quitConnection() ;

			//***************************//
			//* 本文をクリック            *//
			//***************************//
		}
		else if( ae.getSource() == _msgRD )
		{
			// Needs a selected row; reSelectValue resets it to -1 after each fetch, so this does
			// nothing until the user picks a row again.
			int row = _memory.getActiveRow() ;
			if( row < 0 ) return ;

			// A false return drops the click; the finally block pairs each successful start with
			// endProgressing, even when showing the message throws.
			if( !startProgressing() )return ;
			_memory.setSourceFlag( MESSAGE ) ;
			try
			{
				super.showMailMessage( row ) ;

			}
			catch( Exception e )
			{
				e.printStackTrace() ;
			}
			finally
			{
				super.endProgressing() ;
			}

			//*******************************//
			//* ソースをクリック              *//
			//*******************************//
		}
		else if( ae.getSource() == _sourceRD )
		{
			int row = _memory.getActiveRow() ;
			if( row < 0 ) return ;

			if( !startProgressing() ) return ;
			_memory.setSourceFlag( SOURCE ) ;
			try
			{
				super.showMailMessage( row ) ;

			}
			catch( Exception e )
			{
				e.printStackTrace() ;
			}
			finally
			{
				super.endProgressing() ;
			}

			//************************//
			//* 外部アプリを実行する *//
			//************************//
		}
		else if( ae.getSource() == _execBt )
		{
			String path = _memory.getBaseAppli() ;

			if( path == null || path.equals( "" )  )
			{
				return ;
			}

			DialogYesNo dlg = new DialogYesNo( this, "外部ソフト起動の為、JMileChackerを閉じます。", "外部ソフト起動" ) ;

			if( !dlg.isYes() ) return ;

			try
			{
				// Runs the configured path through the Windows command shell and exits once the
				// process is launched; a launch exception shows the path in a dialog and keeps the
				// program open.
				String[] Command = { "cmd",     "/c", path } ;

				Runtime runtime = Runtime.getRuntime() ;

				runtime.exec( Command ) ;
			}
			catch( Exception e )
			{
				new DialogConfirm( this, path, "失敗" ) ;
				return ;
			}

			System.exit( 0 ) ;

			//***************************//
			//* 自動チェックをクリック  *//
			//***************************//
		}
		else if( ae.getSource() == _chCheck )
		{
			// Ticking starts an interval thread if none is alive. Unticking only greys the box,
			// and a sleeping thread sees the cleared box when it wakes and returns without
			// fetching.
			if( _chCheck.isSelected() )
				threadCheck() ;
			else
			{
				_chCheck.setForeground( OFF_COLOR ) ;
				_lb_Msg.setText( "" ) ;
			}
		}
		else if( ae.getSource() == _SeikyuPlusJdbcBt )
		{
			return ;
		}
		else if( ae.getSource() == _SeikyuPlusJdbcBt2 )
		{
			return ;

			//*******************************//
			//* 本文をテキストファイル出力  *//
			//*******************************//
		}
		else if( ae.getSource() == _outTextBt )
		{
			String msg ;
			DialogYesNo dlg ;

			// The wording only names the selected view; what gets written is whatever the text
			// area currently holds.
			if( _hrefRD.isSelected() )
				msg = "[リンク抽出] の" ;
			else if( _sourceRD.isSelected() )
				msg = "[ソース] の" ;
			else
				msg = "[本文] の" ;

			dlg = new DialogYesNo( this, msg + "テキストファイルを生成します。", "テキストファイル生成" ) ;

			if( !dlg.isYes() ) return ;

			String binDir = "" ;

			// HTML_PATH stores the last export directory on its first line; read errors are
			// swallowed and binDir stays empty.
			try
			{
				File fl = new File( HTML_PATH ) ;
				BufferedReader br = new BufferedReader( new FileReader( fl ) ) ;
				binDir = br.readLine() ;
				br.close() ;
			}
			catch( IOException ie )
			{}

			JFileChooser fc = new JFileChooser( binDir ) ;
			fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY ) ;

			int selected = fc.showSaveDialog( this ) ;
			if( selected != JFileChooser.APPROVE_OPTION )
			{
				return ;
			}

			File fl = fc.getSelectedFile() ;
			String dirPath = fl.getAbsolutePath() ;

			// The file is named from the converted subject in m_arHtmlData[2]. For example,
			// directory /home/u/out and a subject that converts to Report give
			// /home/u/out/Report.txt on a slash-separated system.
			String subject = Unit.fileNameCharConvert( m_arHtmlData[2] ) ;


			StringBuffer bf = new StringBuffer() ;
			bf.append( dirPath ) ;
			bf.append( File.separator ) ;
			bf.append( subject ) ;
			bf.append( ".txt" ) ;

			String sFile = bf.toString() ;

			//*****************//
			//* テキスト生成   *//
			//*****************//
			File   file     = null ;
			FileWriter filewriter = null ;
			try
			{
				file = new File( sFile ) ;
				filewriter = new FileWriter( file ) ;
				filewriter.write( _txtArea.getText() ) ;
				filewriter.close() ;

				new DialogConfirm( this, file.getName() + " ファイル生成しました。", "テキストファイル生成" ) ;
			}
			catch( IOException e )
			{
				errorDialog( e.getMessage(), "テキストファイル生成" ) ;
			}
			finally
			{
				// Covers a write that threw before the first close; if the writer was never
				// created, the resulting exception is swallowed here.
				try { filewriter.close() ; } catch( Exception e ) {}
			}

			// Only a newly chosen directory is saved, overwriting the file with that single line
			// so the next export opens there.
			if( !dirPath.equals( binDir ) )
			{

				FileWriter fw = null ;
				try
				{
					fl = new File( HTML_PATH ) ;
					fw = new FileWriter( fl ) ;
					fw.write( dirPath ) ;
					fw.close() ;
				}
				catch( IOException ie )
				{
					ie.printStackTrace() ;
				}
				finally
				{
					try { fw.close() ; } catch( Exception e ) {}
				}
			}

			//******************//
			//* Htmlをソース表記 *//
			//******************//
		}
		else if( ae.getSource() == _outHtmBt )
		{

			String startSt1 = "<HEAD>" ;
			String startSt2 = "<head>" ;

			String endHd1 = "</HEAD>" ;
			String endHd2 = "</head>" ;

			int nSt = -1 ;
			int nEt = -1 ;

			//***********************//
			//* ＨＥＡＤを削除する  *//
			//***********************//
			nSt = m_bfHtml.indexOf( startSt1 ) ;
			if( nSt < 0 ) nSt = m_bfHtml.indexOf( startSt2 ) ;

			nEt = m_bfHtml.indexOf( endHd1, nSt+6 ) ;
			if( nEt < 0 ) nEt = m_bfHtml.indexOf( endHd2, nSt+6 ) ;

			if( nSt > -1 && nEt > -1 )
			{
				m_bfHtml.delete( nSt, nEt ) ;
			}

			new DialogHtml( this, m_bfHtml.toString(), m_arHtmlData[2] ) ;

			//******************//
			//* リンクを抽出する *//
			//******************//
		}
		else if( ae.getSource() == _hrefRD )
		{

			// Lists, numbered, every href value in m_bfHtml: the whole buffer is scanned for the
			// lowercase key first, then for the uppercase key.
			_txtArea.setText( "" ) ;

			String startHref1 = "href=" ;
			String startHref2 = "HREF=" ;
			int    nLenS      = 0 ;
			String startHref  = "" ;

			String endstr1 = "</a>" ;
			String endstr2 = "</A>" ;
			String endstr3 = ">" ;
			int    nLenE    = 0 ;
			String endStr = "" ;

			int    nHref  = 0 ;
			int    nEnd   = 0 ;
			int    nCount = 0 ;

			// 開始文字列の長さ &  終了文字列の長さ
			int i ;
			for( i=0 ; i<2 ; i++ )
			{
				nEnd = 0 ;

				// 開始キーワード
				startHref = ( i == 0 ) ? startHref1 : startHref2 ;    // スタート文字列をセット

				//****************//
				//* インデックス  *//
				//****************//
				nLenS = startHref.length() ;

				while( true )
				{
					///////////////////
					// リンク抽出
					////////////////////

					nHref = m_bfHtml.indexOf( startHref, nEnd ) ;  //href=を検索

					if( nHref < 0 )
					{
						break ;
					}

					// The end markers are tried in order: lower-case closing anchor, upper-case
					// closing anchor, then the next ">". The first one found ends the snippet, and
					// the marker is kept in it. For example, href="a">x</a> yields "a">x</a>. Line
					// breaks are removed and runs of whitespace collapse to one space.
					for( int r=0 ; r<3 ; r++ )
					{
						endStr = ( r == 0 ) ? endstr1 : ( r == 1 ) ? endstr2 : endstr3 ;

						nLenE = endStr.length() ;
						nEnd = m_bfHtml.indexOf( endStr, nHref ) ;

						// -1 means this marker does not occur after the hit, so the next marker is
						// tried.
						if( nEnd <= nHref )
						{
							continue ;
						}

						String str = m_bfHtml.substring( nHref + nLenS, nEnd + nLenE ) ;

						str = str.replaceAll( "\n", "" ).replaceAll( "\r", "" ) ;
						str = str.replaceAll( "\\s+", " " ) ;


						//***************//
						//* 行追加        *//
						//***************//
						_txtArea.append( ( ++nCount ) + " " + str ) ;
						_txtArea.append( "\n\n" ) ;
						break ;
					}
					// 終了文字列が見つからなければ次のキーワードへ
					if( nEnd < nHref )
					{
						break ;
					}

				} // while end
			}

			_txtArea.setCaretPosition( 0 ) ;

			return ;
		}

	} // Method end

	/**
	 -- 基本設定クリック *
	 */
	public void setUp()
	{
		// Result 1 is OK: settings are reloaded and the label shows the new interval. A thread
		// already sleeping keeps the interval it read when it started.
		if( !startProgressing() ) return ;
		DialogSetUpEdit sde = new DialogSetUpEdit( this, SETNUM, SET_FILE ) ;

		int flag = sde.actionResult() ; // 1=OK

		if( flag == 1 )
		{
			_memory.loadSettingFile( this, SETNUM, SET_FILE ) ;
			if( _chCheck.isSelected() )
				AutoTimeSetText() ;
		}
		super.endProgressing() ;
	}

	/**
	 ---------------------------------
	 *                                 *
	 *  自動チェックがクリック        *
	 *  時間指定でスレッド実行        *
	 *                                 *
	 ---------------------------------
	 */
	private void  threadCheck()
	{
		// The colour and label are updated whether or not a new thread was started.
		if( thread_CheckInterval == null || !thread_CheckInterval.isAlive() )
		{
			thread_CheckInterval = new Thread()
			{
				public void run()
				{
					checkIntervalThread() ;
				}
			} ;
			thread_CheckInterval.start() ;
		}
		_chCheck.setForeground( ON_COLOR ) ;

		AutoTimeSetText() ; // 自動チェック文字列
	}

	/**
	 ---------------------------------
	 *                                 *
	 * 選択フラグをクリアする          *
	 *                                 *
	 ---------------------------------
	 */
	protected void reSelectValue()
	{
		_table.clearSelection() ; // テーブル選択フラグをクリア
		_memory.setActiveRow( -1 ) ;    // テーブル選択フラグをクリア
		// Clearing the active row makes the message and source buttons ignore clicks until the
		// user selects a row again.
		_table.requestFocus() ;
	}

	/*************************
	 *                       *
	 * 以下新規スレッドで処理*
	 *                       *
	 *************************/
	/* 新規スレッド処理 */
	private void startConnectionThread( boolean auto )
	{

		// Clears the previous results and disables both export buttons before connecting.
		// Extraction runs only when doConnection returns true.
		_model.setRowCount( 0 ) ;           // テーブルを初期化
		_statusArea.setText( "" ) ;         // サーバーからの応答
		_txtArea.setText( "" ) ;

		_outHtmBt.setEnabled( false ) ;
		_outTextBt.setEnabled( false ) ;

		setConnectBt() ;
		if( doConnection( auto ) )
			doExtractMail( auto ) ;    // メール抽出
	}

	/* 接続処理（接続できなければ false） */
	protected boolean doConnection( boolean auto )
	{

		// Loops until doConnect succeeds. While the password is empty, the user is asked for one
		// on each try, and cancelling returns false. After a failure, Yes retries; No unticks
		// auto-check on an automatic run, disconnects and returns false. On success, progress
		// stays held, and doExtractMail's finally releases it.
		if( !startProgressing() ) return false ;

		String host = _memory.getSetAddress() ;
		String id   = _memory.getSetId() ;
		String pass = _memory.getSetPass() ;

		// 接続不成立時のループ
		boolean retry = true ;
		do
		{
			// パスワードがなければ
			if( pass.equals( "" ) )
			{
				String[] msg = new String[] { "●メールをサーバから取得します",
						"パスワードを入力して下さい！" } ;
				DialogPassInput dp = new DialogPassInput( this, msg, "パスワードの入力" ) ;
				String str = dp.getString() ;
				if( str == null )
				{
					setCloseBt() ;    // 接続ボタン有効化
					endProgressing() ;

					return false ;
				}
				else
				{
					pass = str ;
				}
			}

			try
			{
				super.doConnect( host, id, pass ) ;
				retry = false ;
			}
			catch( Exception e )
			{
				super.printCommand( e.getMessage() ) ;

				int op = JOptionPane.showConfirmDialog( this, "接続を拒否されました！\n再度メールの取得を実行しますか？", "接続不成立エラー", JOptionPane.YES_NO_OPTION ) ;
				if( op == JOptionPane.NO_OPTION )
				{
					// doClick unticks the box and fires actionPerformed, whose auto-check branch
					// greys it and clears the label.
					if( auto ) _chCheck.doClick() ; // 自動チェックなら停止
					quitConnection() ;    // 接続処理のリセット
					endProgressing() ;

					return false ;
				}
				else
				{
					continue ;
				}
			}
		} while( retry ) ;

		super.setTitle( "接続中 (" + _memory.getSetName() + ")" ) ;
		return true ;
	}

	protected void doExtractMail( boolean auto )
	{

		StringBuffer sb = new StringBuffer() ;

		//***************************//
		//* メール件数取得　　　　　*//
		//***************************//
		int cnt = 0 ;

		try
		{
			cnt = super.extractMailCount() ;

			// With no mail, this disconnects, shows a zero-count status, and opens a dialog only
			// for manual fetches; the finally block still calls endProgressing.
			if( cnt <= 0 )
			{
				// 接続クローズ処理
				quitConnection() ;

				String dt = TimeUnit.getNowTime( "HH:mm" ) ;
				sb.append( dt ) ;
				sb.append( "分現在 " ) ;
				sb.append( "0通 " ) ;
				sb.append( _memory.getSetName() ) ;
				_lbProgress.setText( sb.toString() ) ; // メッセージ表示
				if( !auto )
				{
					new DialogConfirm( this, "着信メールはありません！", "お知らせ" ) ;
				}

				return ;
			}

			// Disconnects before the sound and the modal dialog, so the connection is not left
			// open while the dialog waits.
			super.doExtractPop( cnt ) ;

			reSelectValue() ;

			// 接続クローズ処理
			quitConnection() ;

			// 音を鳴らす
			Audio.soundEngine( _memory.getBaseAudio() ) ;
			new DialogConfirm( this, cnt + "通のメールを取得しました！", "DaldaVo" ) ;
		}
		catch( Exception e )
		{
			// Returning from the catch skips the count status below, so the label keeps the
			// disconnected text set by quitConnection.
			super.printCommand( e.getMessage() ) ;

			errorDialog( "メール取得でエラーが発生！" , "エラー"   ) ;
			quitConnection() ;
			return ;

		}
		finally
		{
			endProgressing() ;
		}

		// For example, at 09:15 with 3 mails the label reads "09:15分現在 3通 " followed by the
		// profile name.
		String dt = TimeUnit.getNowTime( "HH:mm" ) ;
		sb.delete( 0, sb.length() ) ;
		sb.append( dt ) ;
		sb.append( "分現在 " ) ;
		sb.append( cnt ) ;
		sb.append( "通 " ) ;
		sb.append( _memory.getSetName() ) ;

		_lbProgress.setText( sb.toString() ) ; // メッセージ表示
	}

	/* 終了処理 */
	protected void quitConnection()
	{
		// A failed quit is only logged as a time-out. The finally block always closes _pop,
		// re-enables connecting through setCloseBt, and restores the title and status.
		try
		{
			super.quit() ;                                // 切断処理
		}
		catch( Exception e )
		{
			super.printCommand( "※time out" ) ;
		}
		finally
		{
			_pop.close() ;
			setCloseBt() ;   // ボタンの状態を閉じた状態にする
			super.setTitle( "メールチェッカー" ) ;
			_lbProgress.setText( "切断   " + _memory.getSetName() ) ;
		}
	}

	/* 自動接続スレッド処理 */
	private void checkIntervalThread()
	{

		try
		{
			// The setting is in minutes; for example, 5 sleeps for 300000 ms. On waking, the
			// thread does nothing if a connection is open or auto-check has been unticked.
			int check = Integer.parseInt( _memory.getBaseTime() ) ;
			Thread.sleep( check*60*1000 ) ;

			if( _pop.isConnection() || !_chCheck.isSelected() ) return ;

			// When this automatic fetch disconnects, setCloseBt starts a new interval thread if
			// this one has ended, which repeats the cycle.
			if( thread_Connect == null || !thread_Connect.isAlive() )
			{
				thread_Connect = new Thread()
				{
					public void run()
					{
						startConnectionThread( AUTO ) ;
					}
				} ;
				thread_Connect.start() ;
			}

		}
		catch( InterruptedException e )
		{
			// An interrupted sleep is logged and forces a disconnect.
			super.printCommand( e.getMessage() ) ;

			quitConnection() ;
		}
	}

	/************************
	 *                      *
	 * テーブルに表示       *
	 *                      *
	 ************************/
	public void reReadMail( String[] retr )
	{

		// null leaves the table untouched; an empty array clears it and returns. Otherwise row i
		// gets entry i, and the view scrolls to the last row; for example, 3 entries scroll to row
		// 2.
		if( retr == null ) return ;

		_model.setRowCount( 0 ) ;  // テーブルを初期化

		// メール件数
		if( retr.length < 1 ) return ;

		for( int i=0 ; i < retr.length ; i++ )
		{
			super.tableModelSetValue( i, retr[i] ) ;

		}

		//************************//
		//* テーブル最終行を表示   *//
		/************************/
		Rectangle cellRect = _table.getCellRect( retr.length -1, 0, true ) ;
		_table.scrollRectToVisible( cellRect ) ;
		_table.requestFocus() ;                   // テーブル Focus Lost

	}

	/* 通信開始時にキャッシュフラグを解除する */
	private void setConnectBt()
	{
		_memory.setCashFlag( false ) ;
	}

	/* 通信を終了した後に状態を閉じる */
	private void setCloseBt()
	{
		// Common end state for cancelled, refused and finished connections; it restarts the
		// interval thread when auto-check is ticked and none is alive.
		_connectAllBt.setEnabled( true ) ;

		if( _chCheck.isSelected() )
		{
			AutoTimeSetText() ;    // 自動チェック　-時間間隔-(時間)通信

			if( thread_CheckInterval == null || !thread_CheckInterval.isAlive() )
			{
				thread_CheckInterval = new Thread()
				{
					public void run()
					{
						checkIntervalThread() ;
					}
				} ;
				thread_CheckInterval.start() ;
			}
		}
		else
		{
			_lb_Msg.setText( "" ) ;
		}
	}

	/* 自動接続       -時間間隔- 時間   接続中  */
	private void AutoTimeSetText()
	{
		// Uses the stored interval as-is; for example, 10 shows 自動接続10分間隔.
		_lb_Msg.setText( "自動接続" + _memory.getBaseTime() + "分間隔" ) ;
	}

}
