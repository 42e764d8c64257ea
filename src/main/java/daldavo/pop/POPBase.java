/*
 * Speaks POP3 over a plain socket on port 110. Connect opens the socket and reads the greeting.
 * Each send method then writes one CRLF-terminated command and returns the single reply line. Any
 * reply starting with -ERR becomes a ProtocolException, and end of stream becomes an IOException.
 * Commands sent before connect, or after close, fail with "not connected".
 */
package daldavo.pop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;

/**
 * POP3 (RFC 1939) のクライアント
 */
public class POPBase {
	private static final int	PORT	= 110;

	private int					_connectTimeout;
	private int					_readTimeout;
	private Socket				_socket;
	private BufferedReader		_in;
	private OutputStream		_out;
	private String				_sendStr	= "";

	/**
	 * コンストラクタ
	 * @param connectTimeoutSec 接続タイムアウト（秒）
	 * @param readTimeoutSec 受信タイムアウト（秒）
	 */
	public POPBase(int connectTimeoutSec, int readTimeoutSec) {
		// Seconds become milliseconds, so 30 gives 30000; 0 means no timeout for both the connect
		// and each read.
		_connectTimeout = connectTimeoutSec * 1000;
		_readTimeout = readTimeoutSec * 1000;
	}

	/**
	 * サーバに接続する
	 * @param host
	 * @return 挨拶の行
	 * @throws IOException
	 */
	public String connect(String host) throws IOException {
		// Any earlier socket is closed first, so one object can connect again.
		close();
		// Until the first command is sent, the last-sent value holds the host name.
		_sendStr = host;
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, PORT), _connectTimeout);
		socket.setSoTimeout(_readTimeout);
		_socket = socket;
		_in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		_out = socket.getOutputStream();
		return readReply();
	}

	public String sendUser(String id) throws IOException {
		return sendCommand("USER " + id);
	}

	public String sendPass(String pass) throws IOException {
		return sendCommand("PASS " + pass);
	}

	public String sendStat() throws IOException {
		return sendCommand("STAT");
	}

	public String sendDelete(int n) throws IOException {
		return sendCommand("DELE " + n);
	}

	public String sendReset() throws IOException {
		return sendCommand("RSET");
	}

	public String sendQuit() throws IOException {
		return sendCommand("QUIT");
	}

	/**
	 * メールを取得する
	 * @param n メール番号
	 * @return 返答の行とメールの全行（各行 "\n" 終わり）
	 * @throws IOException
	 */
	public String sendRetrStr(int n) throws IOException {
		// sendCommand already throws on -ERR, so the loop runs only after a positive reply.
		StringBuffer sb = new StringBuffer(sendCommand("RETR " + n));
		sb.append("\n");
		String line;
		// Reading stops at a line that is exactly a dot. A leading dot on any other line is
		// removed, so "..x" becomes ".x".
		while (!(line = readLine()).equals(".")) {
			if (line.startsWith(".")) {
				line = line.substring(1);	// ドットの重ねを外す
			}
			sb.append(line);
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * 最後に送ったコマンド
	 */
	public String getSendStr() {
		return _sendStr;
	}

	public boolean isConnection() {
		return _socket != null;
	}

	/**
	 * 切断する
	 */
	public void close() {
		if (_socket == null) {
			return;
		}
		try {
			_socket.close();
		} catch (IOException e) {
		}
		// The field is cleared even if closing failed, so isConnection turns false.
		_socket = null;
	}

	private String sendCommand(String command) throws IOException {
		if (!isConnection()) {
			throw new IOException("not connected");
		}
		_sendStr = command;
		_out.write((command + "\r\n").getBytes());
		_out.flush();
		return readReply();
	}

	private String readReply() throws IOException {
		String reply = readLine();
		if (reply.startsWith("-ERR")) {
			throw new ProtocolException(reply);
		}
		return reply;
	}

	private String readLine() throws IOException {
		// A null here means the server closed the stream, which is reported as an error.
		String line = _in.readLine();
		if (line == null) {
			throw new IOException("connection closed");
		}
		return line;
	}
}
