/*
 * Holds static helpers for raw mail text: pulling the Subject, From and Date lines out of a
 * message string, flagging repeated domains in Received lines, and small utilities for file names,
 * array growth, the system clipboard, charset lookup and Japanese-script detection. Each header
 * lookup searches the whole string for a newline followed by the header name, so it reads the
 * first match anywhere in the text. Subject and From values are passed through
 * MimeUtility.decodeText.
 */
package daldavo.unit;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

public class Unit {

  // -----------------------------------------------------------------------------------

  //ファイル名チェック&リネーム
	public static String fileNameCharConvert(String sName){

		// Backslash, colon, asterisk, question mark, double quote, angle brackets and vertical bar
		// become full-width lookalikes, while the forward slash is left unchanged.
		sName = sName.replace("\\","￥");
		sName = sName.replace(":","：");
		sName = sName.replace("*","＊");
		sName = sName.replace("?","？");
		sName = sName.replace("\"","”");
		sName = sName.replace("<","＜");
		sName = sName.replace(">","＞");
		sName = sName.replace("|","｜");
    	return sName;
  	}


  // -----------------------------------------------------------------------------------

  //スパム判定
  public static Object[] getReceivedDmn(String sMail,String sFrom){

	// Slot 0 holds a Boolean flag and slot 1 the mark that set it; both keep these defaults when
	// sFrom is shorter than two characters or no line matches.
	Object[] obj = new Object[2];
	boolean flag = false;
	obj[0] = flag;	//boolean
	obj[1] = "";    //名称文字列

	int nL = sFrom.length();
	if(nL < 2){
	  return obj;
	}
	String sMark = sFrom.substring(nL-1);
	if(sMark.equals(">")){
	  sMark = sFrom.substring(Math.max(nL-8,0),nL-1);
	}else{
	  sMark = sFrom.substring(Math.max(nL-7,0));
	}

	if(sMark.endsWith(".jp")){
	  sMark = ".jp";
	}
	//初期設定 全てのReceivedタグは改行に続いてReceived：がつくはず
	String sName = "\nReceived: ";

	int nLen = sName.length();
	int nMrk = sMark.length();
	int nfs = 0;
	int nT = 0;

	while(true){

	  //最初の"\nReceived: "を見つけたら中身判定
	  nfs = sMail.indexOf(sName,nT);
	  if(nfs < 0){
		break;
	  }
	  // Only the text up to the first newline of each Received header is scanned.
	  nT = nfs + nLen;
	  int end = sMail.indexOf('\n',nT);
	  if(end < 0){
		break;
	  }

	  String str = sMail.substring(nT,end);

	  //セットされたReceivedが２回以上同じ名称のドメインを含むかを判定して
	  //更にFROM判別としては複数回ホップしているデータなのでスパム確定
	  int nn = 0 ;
	  int nCnt = 0 ;

	  // Each hit moves the search to one character past the end of the mark, so overlapping
	  // occurrences are not counted.
	  for(int i=0;i<str.length();i=nn+nMrk+1){
		nn = str.indexOf(sMark,i);
		if(nn > -1){
			nCnt++;
		}else{
			break;
		}
	  }

	  // Any single line that contains the mark twice sets the flag, and later lines never clear
	  // it.
	  if(nCnt>1){
		obj[0] = true;
		obj[1] = sMark;
	  }

	}//while
	return obj;
  }



  //メールがJSTであるか判定
  public static boolean isDateJST(String sMail){
	//初期設定
	String sHead1 = "\nDate: ";
	int headLen = sHead1.length();
	int nfs = sMail.indexOf(sHead1);

	if(nfs < 0){
		return false;
	}

	int nT = nfs + headLen;
	int end = sMail.indexOf('\n',nT);
	// Only the first Date header is checked, and its line must end with a newline or substring
	// throws; the match needs a token that is exactly +0900.
	String date = sMail.substring(nT,end);
	String[] span = date.split("[\\s]+");
	for(int i=0;span.length>i;i++){
	  if(span[i].equals("+0900")){
		return true;
	  }
	}
	return false;
  }


  //複数箇所から日付行を捜しだす
  public static String getDateLine(String sMail){

	String sHead1 = "\nDate: ";

	//別パターン
	String sOther = ">; ";  //IS形式

	String outDate = "";

	//--------------------------------------------------
	int nfs = sMail.indexOf(sHead1);
	int headLen = sHead1.length();

	//1回目はDate:、2回目はsOther
	for(int i=0;i<2;i++){

		if(nfs>-1){

		  int nT = nfs + headLen;
		  // The first comma must come one to four characters after the header, as in Date: Fri, 27
		  // Feb; otherwise the second pass tries the text after >; instead.
		  int pp = sMail.indexOf(',',nT);
		  //あいだに','が必要 その内容からして','の存在は5文字以内
		  if(pp > nT){
			if(pp < nT + 5){
			  int end = sMail.indexOf('\n',nT);
			  outDate = sMail.substring(nT,end);
			  return outDate;
			}
		  }
		}

		nfs = sMail.indexOf(sOther);
		headLen = sOther.length();
	 }

	return outDate;
  }



  public static String getSubject(String sMail){

	//SubjectおＧＥＴ
	String sSubject = "";

	//Subject基準
	String sHead1 = "\nSubject:"; //:は絶対にいる
	String sHead2 = "\nSUBJECT:"; //:は絶対にいる
	String sHead3 = "\nsubject:"; //:は絶対にいる

	//--------------------------------------------------
	int h1 = sMail.indexOf(sHead1);
	if(h1 < 0){
	  h1 = sMail.indexOf(sHead2);
	}
	if(h1 < 0){
	  h1 = sMail.indexOf(sHead3);
	}

	if(h1 > -1){
	  //料理スタート
	  int len = sHead1.length();
	  // All three header spellings have the same length, so sHead1's length fits any match, and
	  // one space after the colon is skipped.
	  if(sMail.charAt(h1+len)==' '){
		len++;
	  }
	  int st1 = h1 + len;
	  int end1 = sMail.indexOf('\n' ,st1);

	  //次の行に SPかTabがあれば引き続く連結業
	  while(true){
		// A next line that starts with a tab or a space is a folded continuation, so the end moves
		// on to the following newline.
		char cst = sMail.charAt(end1+1);      //EndマークLFの次のCHAR
		if(cst != '\t' && cst != ' '){
		  break;
		}
		end1 = sMail.indexOf('\n' ,end1+1);                //次へ
	  }

	  if(end1> -1){
		//サブジェクトをセットしてもいいよという確認
		sSubject = sMail.substring(st1,end1);
		try{
		  // Encoded-words such as =?charset?B?...?= are decoded, and if the charset is unsupported
		  // the raw text is kept.
		  sSubject = MimeUtility.decodeText (sSubject);
		  //余分な改行を除く
		  sSubject = sSubject.replace("\n","");
		}catch (UnsupportedEncodingException e){}
	  }
	}

	return sSubject;
  }



  public static String getFromStr(String sMail){

	String sFrom = "";
	String sHead1 = "\nFrom:";   //:は絶対にいる
	String sHead2 = "\nFROM:";   //:は絶対にいる
	String sHead3 = "\nfrom:";   //:は絶対にいる

	int nfs = sMail.indexOf(sHead1);

	if(nfs < 0){
	  nfs = sMail.indexOf(sHead2);
	}

	if(nfs < 0){
	  nfs = sMail.indexOf(sHead3);
	}

	if(nfs > -1){
	  //料理スタート
	  int len = sHead1.length();
	  if(sMail.charAt(nfs + len) == ' '){
		len++;
	  }

	  int st1 = nfs + len;
	  int end1 = sMail.indexOf('\n',st1);

	//1行以上ならさらにつなげる・・・
	  boolean bNone = false;  //From行が空で次行に続く場合true

	  //わりと一行もある
	  if( end1 <= st1+2){
		//送り主が無い場合
		int ss = sMail.indexOf("=?",end1);
		// When the From line is empty, the value starts at the first =? after the line break.
		if(ss > end1){
		  st1 = ss;
		  bNone = true;
		}

	  }else{
		//一行の場合での\”の排除"=?"
		int ss = sMail.indexOf("\"=?",st1);
		if(ss == st1){
		  st1 = ss+1;
		}
	  }

	  //うまく作られて無い == JAVA標準TOKENSPLIT不可、で１行ではないなら
	  //\nより前で　直し、ないなら＞を探す


	  int tmp = sMail.indexOf("=?",st1);
	  if( bNone || tmp > -1 && tmp < end1){

		//\nより前でNONEより\nまでの範囲に＞がるなら 行数を＞に直す
		int ss = sMail.indexOf('>',st1+2); //先にある＞?
		if(ss > st1 + 2){				  //更に本体が無いと不可
		  end1 = ss+1;						//＞の分+1
		}		 //>までの情報は保証されている
	  }
	  if(end1 > st1){
		sFrom = sMail.substring(st1,end1);
		try{
		  sFrom = MimeUtility.decodeText(sFrom);
		}catch(UnsupportedEncodingException e){}
	  }
	}

	return sFrom;
  }


  // ------------------------------------------------------------------------------

  //二次元配列の容量アッパー
  public static String[][] arrayExtend(int plus ,String[][] base){
	// Row arrays are reused rather than copied, the plus new slots are null, and a negative plus
	// throws.
	String[][] ext = new String[base.length + plus][];
	for(int i=0;i<base.length;i++){
	  ext[i] = base[i];
	}
	return ext;
  }

  public static String getClipboardString(){

    Toolkit kit = Toolkit.getDefaultToolkit();
    Clipboard clip = kit.getSystemClipboard();

    try {
        // Returns null when the clipboard holds no text or cannot be read; getSystemClipboard
        // throws HeadlessException in a headless JVM.
        return (String)clip.getData(DataFlavor.stringFlavor);
    }catch(UnsupportedFlavorException e){
        return null;
    }catch(IOException e){
        return null;
    }
  }


  public static String getCharset(String sCntType){
    Pattern p = Pattern.compile("charset=([^;\\s]+)");
    Matcher m = p.matcher(sCntType);
    String res = "UTF-8"; // UTF8がcontenttype内に記述されていない場合はこれを返す
    // Only the first lowercase charset= parameter counts, with its quotes removed, so text/plain;
    // charset="ISO-2022-JP" gives ISO-2022-JP.
    if(m.find()){
	  String matchstr = m.group(1);
	  matchstr=matchstr.replace("\"","");
	  res = matchstr;
    }
    return res;
  }
  
  
  public static boolean containsUnicodeJPN( String str ){
	  // Each UTF-16 char is checked on its own, so surrogate-pair ideographs never match.
	  // Full-width Latin letters such as Ａ count because their block is listed, and an empty
	  // string gives false.
	  for( int i = 0; i < str.length(); i++ ){
	    char ch = str.charAt( i );
	    Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of( ch );
	    if(Character.UnicodeBlock.HIRAGANA.equals(unicodeBlock)) return true;
	    if(Character.UnicodeBlock.KATAKANA.equals(unicodeBlock)) return true;
	    if(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS.equals(unicodeBlock)) return true;
	    if(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(unicodeBlock)) return true;
	    if(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION.equals(unicodeBlock)) return true;
	  }
	  return false;
  }

}
