/*
 * Handles deleting the selected mails, undoing deletions and selecting every row, using the
 * superclass's connection, logging and progress methods. actionPerformed first lets the superclass
 * handle the event. It then sends a delete request to cache-file or server deletion depending on
 * _memory's cache flag. It sends a reset request to a server reset or a rewrite of the cache file
 * depending on whether _pop reports a connection. Both delete paths remove entries by selected row
 * index, so the table and the server or file list must share one order. Both undo paths rebuild
 * the table from _retr.
 */
package daldavo;

import java.awt.event.ActionEvent;
import java.net.ProtocolException;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import daldavo.mouseevent.MyKeyEventCompo;
import daldavo.unit.RegistWriter;

public class DaldaVoDele extends DaldaVoSpam
{

	DaldaVoDele()
	{
		// By the time this runs, the superclass constructors have already built _table, so the key
		// listener can be attached here.
		_table.addKeyListener(new MyKeyEventCompo(this));
	}


	/**
	 * イベントメソッド
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// The superclass reacts to its own sources first; the checks below handle only this
		// class's buttons and mouse items.
		super.actionPerformed(ae);

		if(ae.getSource() == _deleteBt || ae.getSource() == mouse.deleteMe)
		{
			// With the cache flag set, the table shows mails from the local save file, so deletion
			// edits that file instead of contacting the server.
			if( _memory.isCashFlag() ) deleteCashMailList();
			else deleteMailList();
		}

		else if(ae.getSource() == _resetDeleBt)
		{
			if( _pop.isConnection() ) deleteReset();
			else deleteLocalReset();
		}
		else if(ae.getSource() == mouse.allMe || ae.getSource() == _allBt) selectAll();
	}

	/**
	 * キャッシュ状態判断メソッド
	 * @return
	 */
	public boolean isCashFlag(){
		return _memory.isCashFlag();
	}

	/**
	 * サーバー（ログ状態）メール削除メソッド
	 */
	public void deleteMailList()
	{
		int rows[] = _table.getSelectedRows();
		// getSelectedRows returns indexes in ascending order, and with no selection nothing
		// happens.
		if(rows.length < 1) return;

		StringBuffer sb = new StringBuffer( "メール番号：" );
		for(int i = 0; i< rows.length; i++){

			if(i > 0) sb.append(", ");
			sb.append( _table.getValueAt(rows[i], 0) );
		}
		sb.append( "  を削除しますか？" );

		int op = JOptionPane.showConfirmDialog(this, sb.toString(), "メールボックス", JOptionPane.YES_NO_OPTION);

		if(op != JOptionPane.YES_OPTION) return;

		// Stops if no connection can be made. The buffer is then cleared and reused for the result
		// text.
		if( !super.doConnection(false) ) return;
		sb.delete(0, sb.length());

		try {

			_statusArea.setText("");
			_txtArea.setText("");


			for(int i = 0; i< rows.length; i++){
				// Row indexes are zero-based, so row+1 is sent as the message number; row 0
				// deletes message 1.
				String msg = _pop.sendDelete(rows[i] + 1);
				printCommand( msg );
				// Each removal shifts later rows up by one, so the i-th selected row is now at
				// rows[i]-i. For selected rows 2 and 5, row 2 is removed first, then row 4.
				_model.removeRow(rows[i] - i);
			}

			sb.append("メールボックス残： ");
			sb.append( _model.getRowCount() );
			sb.append("通 ");
			sb.append( _memory.getSetName() );


		} catch (ProtocolException pe) {
			super.printCommand( pe.getMessage() );
			super.errorDialog( pe.getMessage(), "エラー" );
			sb.append("エラー発生");

		} catch (Exception e) {
			super.printCommand( e.getMessage() );
			super.errorDialog( e.getMessage(), "エラー" );
			e.printStackTrace();
			sb.append("エラー発生");

		} finally {
			// Runs on success and failure alike. The displayed mail has been cleared, so the view
			// controls are disabled, then progress ends and the connection is closed.
			reSelectValue();

			_hrefRD.setEnabled(false);
			_outHtmBt.setEnabled(false);
			_outTextBt.setEnabled(false);

			super.endProgressing();
			super.quitConnection();

		}

		_lbProgress.setText(sb.toString());

	}

	/**
	 * キャッシュ状態（ローカル処理）のメール削除メソッド
	 */
	public void deleteCashMailList()
	{
		int rows[] = _table.getSelectedRows();
		if(rows.length < 1) return;

		StringBuffer sb = new StringBuffer( "メール番号：" );
		for(int i = 0; i< rows.length; i++){

			if(i > 0) sb.append(", ");
			sb.append( _table.getValueAt(rows[i], 0) );
		}
		sb.append( "  を削除しますか？" );

		int op = JOptionPane.showConfirmDialog(this, sb.toString(),
				"キャッシュ", JOptionPane.YES_NO_OPTION);

		if(op != JOptionPane.YES_OPTION) return;

		String tmp[];

		try {
			// The save file holds a String array in table-row order. A read failure returns before
			// the file or the table is touched.
			tmp  = (String[])RegistWriter.objectReader(Final.SAVE_FILE);
		} catch (Exception e) {
			printLog( "※メール保存ファイル読込エラー\n" + e );
			return;
		}

		LinkedList<String> list = new LinkedList<String>( Arrays.asList(tmp) );

		_statusArea.setText("");
		_txtArea.setText("");

		for(int i = 0; i< rows.length; i++){
			// Uses the same index shift as for the table rows, so the list and the table lose the
			// same entries.
			list.remove( rows[i] - i );
		}

		String array[] = list.toArray( new String[list.size()] );


		try {
			// The file is written before any table row is removed, so a failed write leaves the
			// table matching the unchanged file.
			boolean flg = RegistWriter.objectWriter( array , Final.SAVE_FILE );
			if( ! flg ){
				printLog( "※メール保存ファイル記録エラー" );
				return;
			}
		} catch (Exception e) {
			printLog( "※メール保存ファイル記録エラー\n" + e );
			return;
		}

		for(int i = 0; i< rows.length; i++){
			_model.removeRow( rows[i] - i );
		}


		super.reSelectValue();

		_hrefRD.setEnabled(false);
		_outHtmBt.setEnabled(false);
		_outTextBt.setEnabled(false);


		sb = new StringBuffer();
		sb.append("ローカルにキャッシュされているメール ");
		sb.append( list.size() );
		sb.append("通 ");

		_lbProgress.setText(sb.toString());
	}


	/**
	 * 通常回復メソッド
	 */
	private void deleteReset()
	{

		if( !startProgressing() ) return;	// メール取信または受信中は処理停止

		try {
			String msg = _pop.sendReset();
			printCommand( msg );
		} catch (ProtocolException pe) {
			// A protocol error ends the progress state but keeps the connection open; any other
			// exception below also closes it.
			super.printCommand( pe.getMessage() );
			super.errorDialog( pe.getMessage(), "エラー" );
			super.endProgressing();
			return;

		} catch (Exception e) {
			super.printCommand( e.getMessage() );
			super.errorDialog(e.getMessage(), "エラー");
			super.endProgressing();
			quitConnection();
			return;

		}

		// The table is rebuilt from _retr, and its length is the count shown in the status bar.
		reReadMail(_retr);
		reSelectValue();


		StringBuffer sb = new StringBuffer();
		sb.append(_retr.length);
		sb.append("通のメールを表示（削除を取り消し）");

		_lbProgress.setText(sb.toString());
		super.endProgressing();

		_resetDeleBt.setEnabled(false);

		JOptionPane.showMessageDialog(this, "削除を取り消しました！",
				"インフォメーション",JOptionPane.INFORMATION_MESSAGE);
	}



	/**
	 * ローカル回復メソッド
	 */
	private void deleteLocalReset()
	{
		try {
			// Writes _retr back to the cache file before the table is rebuilt from the same array,
			// so the two line up again.
			boolean flg = RegistWriter.objectWriter(_retr, Final.SAVE_FILE);
			if( ! flg )
			{
				printLog("※削除取り消しファイル記録エラー");
				return;
			}
		} catch(Exception e) {
			printLog("※削除取り消しファイル記録エラー\n" + e);
			return;
		}

		reReadMail(_retr);
		reSelectValue();

		_lbProgress.setText("ローカルにキャッシュされているメール（削除を取り消し）");
		_resetDeleBt.setEnabled(false);

		_cashBt.setEnabled(true);

		JOptionPane.showMessageDialog(this, "削除を取り消しました！",
			"インフォメーション",JOptionPane.INFORMATION_MESSAGE);
	}



	/**
	 * 全選択メソッド
	 */
	public void selectAll()
	{
		int rows = _table.getRowCount();
		if(rows < 1) return;

		// The interval is inclusive, so 0 to rows-1 selects every row. The early return for an
		// empty table avoids passing -1.
		_table.setRowSelectionInterval(0, rows - 1);
	}

}
