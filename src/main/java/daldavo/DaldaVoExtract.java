/*
 * Fetches every message from the POP server as raw text, lists its sender, subject and date in the
 * table, and keeps a local cache file of mails capped at a configured count. A selected row can
 * then be parsed with JavaMail and shown either as raw source or as body text, walking multipart
 * parts recursively. _retr is filled by doExtractPop and read by showMailMessage by row index.
 * m_bfHtml and m_arHtmlData collect the HTML part, date and subject of the mail last shown.
 */
package daldavo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import daldavo.unit.RegistWriter;
import daldavo.unit.TimeUnit;
import daldavo.unit.Unit;

public class DaldaVoExtract extends DaldaVoPOP {
	protected String[]			_retr			= null;
	protected StringBuffer		m_bfHtml		= new StringBuffer();
	protected String[]			m_arHtmlData	= new String[3];

	/**
	 * エクストラクトする
	 * @param cnt
	 * @throws ProtocolException
	 * @throws Exception
	 */
	public void doExtractPop(int cnt) throws ProtocolException, Exception {
		// Stays null when the cache cannot be read, and then every fetched mail is added to the
		// new cache below.
		String[] arCash = null;
		ArrayList<String> newMail;
		try {
			// Any failure, including a null result (Arrays.asList then throws), falls back to an
			// empty cache list.
			arCash = (String[]) RegistWriter.objectReader(Final.SAVE_FILE);
			newMail = new ArrayList<String>(Arrays.asList(arCash));								//保存メール
		} catch (Exception e) {
			newMail = new ArrayList<String>();
		}
		// Entries after a lost connection stay null, and showMailMessage(String) answers null with
		// false.
		_retr = new String[cnt];
		StringBuffer sb = new StringBuffer();
		int i;
		for (i = 0; i < cnt; i++) {
			if (!_pop.isConnection()) {
				break;
			}
			// POP numbers messages from 1, so row i holds message i+1.
			String data = _pop.sendRetrStr(i + 1);
			// Only the first line, the server status reply, is logged.
			int p = data.indexOf('\n');
			if (p > -1) {
				printCommand(data.substring(0, p));
			}
			_retr[i] = data;

			Rectangle cellRect = _table.getCellRect(i, 0, true);
			_table.scrollRectToVisible(cellRect);
			// The row must be added before isEmptyMail, which reads columns 1 and 3 of row i back
			// from the table.
			tableModelSetValue(i, data);

			//保存メールの作成
			if (arCash == null || !isEmptyMail(i, arCash)) {
				// A mail whose sender and formatted date match a cached mail is not added again,
				// so fetching the same mailbox twice does not duplicate entries.
				newMail.add(data);
			}

			// The buffer is reused; for 10 mails at the third one the label reads "10-3通取得 (set
			// name)".
			sb.delete(0, sb.length());
			sb.append(cnt);
			sb.append("-");
			sb.append(i + 1);
			sb.append("通取得 (");
			sb.append(_memory.getSetName());
			sb.append(")");
			_lbProgress.setText(sb.toString());
		}
		try {
			// Oldest entries are dropped from the front: 120 mails with a limit of 100 removes the
			// first 20. A non-numeric limit throws, is logged below, and nothing is written.
			int how = newMail.size();
			int cash = Integer.parseInt(_memory.getBaseCash());
			if (how > cash) {
				for (int n = 0; n < (how - cash); n++) {
					newMail.remove(0);
				}
			}
			boolean flg = RegistWriter.objectWriter(newMail.toArray(new String[newMail.size()]), Final.SAVE_FILE);
			if(!flg) {
				printLog("※boolean flg=メール保存ファイル記録エラー");
			}
		} catch (Exception e) {
			printLog("※メール保存ファイル記録エラー\n" + e);
		}
	}

	//テーブルにデータをセットする
	protected void tableModelSetValue(int row, String sMail) {
		// Columns are the 1-based message number, sender, subject and formatted date; isEmptyMail
		// and the spam check read columns 0, 1 and 3.
		String from = Unit.getFromStr(sMail);
		String subject = Unit.getSubject(sMail);
		String date = TimeUnit.dateLineFormat(Unit.getDateLine(sMail));
		String[] line = new String[] { String.valueOf(row + 1), from, subject, date };
		_model.addRow(line);
	}

	/**
	 * Rowを与えてメールを表示する
	 * @param row
	 */
	public boolean showMailMessage(int row) {
		// A negative row, such as no selection, shows nothing.
		if (row < 0) {
			return false;
		}
		boolean f = false;
		try {
			// Parse or read errors are printed and leave f false, so the active row is kept.
			f = showMailMessage(_retr[row]);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		if (f) {
			_memory.setActiveRow(row);
		}
		return f;
	}

	protected boolean showMailMessage(String sMail) throws MessagingException, IOException {
		if (sMail == null) {
			return false;
		}

		MimeMessage message = getMimeMsg(sMail);

		_statusArea.setText("");
		_txtArea.setText("");
		// Cleared so HTML from the previously shown mail is not carried over.
		m_bfHtml.delete(0, m_bfHtml.length());

		// HTML controls stay disabled unless MessageNest meets a text/html part.
		_hrefRD.setEnabled(false);
		_outHtmBt.setEnabled(false);
		_outTextBt.setEnabled(true);

		_statusArea.append("差出人： ");
		String from = Unit.getFromStr(sMail);
		_statusArea.append(from + "\n");
		_statusArea.append("件名： ");
		_statusArea.append(Unit.getSubject(sMail) + "\n");

		//Receivedヘッダーの表示
		m_arHtmlData[2] = message.getSubject();
		// Received headers are listed in the order the message holds them.
		String[] received = message.getHeader("Received");
		if (received != null) {
			for (String header : received) {
				_statusArea.append(header + "\n");
			}
		}
		_statusArea.setCaretPosition(0);

		// Source mode shows the raw text unparsed, so no HTML data is collected.
		if (_memory.isSourceFlag()) {
			// ソースの表示
			_txtArea.setBackground(new Color(240, 240, 220));
			_txtArea.setFont(new Font("Monospaced", Font.PLAIN, 13));
			_txtArea.setText(sMail + "\n");
		} else {
			// 本文のみを表示
			_msgRD.setSelected(true);
			_txtArea.setBackground(new Color(255, 255, 255));
			_txtArea.setFont(new Font("Monospaced", Font.PLAIN, 14));

			StringBuffer bfMt = new StringBuffer();
			// Text parts go to _txtArea, HTML to m_bfHtml, and other content types only by name to
			// bfMt.
			MessageNest(message, m_bfHtml, bfMt, 0);
			m_arHtmlData[0] = Unit.getDateLine(sMail);

			if (bfMt.length() > 0) {
				// メール本文以外でソースを表示するデータがある場合
				_txtArea.append("\n\n" + "---その他、表示しないデータタイプ----- by DaldaVo -------");
				_txtArea.append("\n" + bfMt.toString() + "\n\n");
			}
		}
		_txtArea.setCaretPosition(0);

		return true;
	}

	/**
	 * Mimeの中身を割ってソースを表示する
	 * @param part
	 * @param bfHtml
	 * @param bfMt
	 * @param nC
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void MessageNest(Part part, StringBuffer bfHtml, StringBuffer bfMt, int nC) throws IOException,
			MessagingException {
		// nC is this part's index within its parent multipart, 0 for the top message.
		Object objPart;
		String sType;
		try {
			// On an unsupported charset only this part is skipped, with a note in the text area.
			objPart = part.getContent();
			sType = part.getContentType();
		} catch (UnsupportedEncodingException e) {//非対応エンコードに対応
			_txtArea.append("----- by DaldaVo -------\n");
			_txtArea.append(e.getClass().getName() + ": " + e.getMessage() + "\n");
			_txtArea.append("このメールの文字セットをサポートしていません。\n");
			return;
		}

		//タイプ毎に処理をする
		if (objPart instanceof String) {//本文のみ
			// Only the part at index 1 gets a separator header; parts at index 2 and later do not.
			if (nC == 1) {								//2個目の場合文字情報を追加
				_txtArea.append("\n\n\n" + "----- 以下取得  [ ");
				_txtArea.append(sType);
				_txtArea.append(" ]  ----- by DaldaVo -------" + "\n\n\n");
			}
			String sTxt = objPart.toString();
			// HTML text is stored in bfHtml and then also falls through to be shown as text below.
			if (part.isMimeType("text/html")) {
				// HTML部分の場合
				_outHtmBt.setEnabled(true);
				_hrefRD.setEnabled(true);
				bfHtml.append(sTxt + "\n");
				m_arHtmlData[1] = sType;
			} else if (sType.equals("text/plain")) {//テキスト部分の場合
				InputStream is = part.getInputStream();
				Reader r = new InputStreamReader(is);
				BufferedReader buf = new BufferedReader(r);
				String line;
				while ((line = buf.readLine()) != null) {
					_txtArea.append(line + "\n");
				}
				return;
			}
			_txtArea.append(sTxt + "\n");

		} else if (part.isMimeType("multipart/*")) {//マルチパート
			Multipart mp = (Multipart) objPart;
			Part part2;
			for (int i = 0; i < mp.getCount(); i++) {
				part2 = mp.getBodyPart(i);
				// The child index becomes the next nC.
				MessageNest(part2, bfHtml, bfMt, i);
			}
		} else {
			bfMt.append(sType + "\n");
		}
	}

	/**
	 * Only text containing an ESC character is encoded and decoded as ISO-2022-JP; other text, or
	 * a failing charset, comes back unchanged.
	 */
	private String getJIS(String sTxt) {
		if (sTxt.indexOf((char) 27) >= 0) {
			try {
				return new String(sTxt.getBytes("ISO-2022-JP"), "ISO-2022-JP");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sTxt;

	}

	protected MimeMessage getMimeMsg(String data) {
		// Bytes use the platform default charset; a parse failure returns null.
		InputStream in = new ByteArrayInputStream(data.getBytes());
		Session session = Session.getDefaultInstance(new Properties(), null);
		try {
			return new MimeMessage(session, in);
		} catch (MessagingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param row
	 * @param arCash
	 * @return true=保存されているので操作の対象外
	 */
	private boolean isEmptyMail(int row, String[] arCash) {
		// Returns true at the first cached mail whose sender and formatted date equal row's table
		// columns 1 and 3; the row must already be in the table.
		boolean flag = false;
		Object fm = _table.getValueAt(row, 1);
		Object dt = _table.getValueAt(row, 3);
		for (int i = 0, j = arCash.length; i < j; i++) {
			String from = Unit.getFromStr(arCash[i]);
			String date = TimeUnit.dateLineFormat(Unit.getDateLine(arCash[i]));
			if (fm.equals(from) && dt.equals(date)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

}
