/*
 * Moves objects and raw bytes between memory and files, either as plain Java serialization or
 * passed through BaseStatemant.enCode and deCode with a string key. Write paths serialize an
 * object to a byte array with getObjectBytes, hand the bytes to enCode, and store the result with
 * codeWriter. Read paths load the file into a buffer with getOpenFileBytes, hand it to deCode, and
 * deserialize the bytes with ObjectInputStream. A null from either BaseStatemant call is reported
 * as false or null rather than thrown, while I/O and class-loading exceptions propagate to the
 * caller.
 */
package daldavo.unit;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;

/*
 * Object のファイル書き込み・読み出しと、キーによる暗号化・復号
 */

public class RegistWriter {


	//ＭＡＩＮへ投げるメソッド

	/*
	 * Objectライター：objetをOutfileへ書き込む
	 */
	public static boolean objectWriter(Object obj,File Outfile) throws Exception{

		ObjectOutputStream out_W = null;
		// Set to true only when close succeeds; an exception from opening or writing propagates,
		// so a false return means close itself failed.
		boolean flg  = false;

		try{
			out_W = new ObjectOutputStream(new FileOutputStream(Outfile));
			out_W.writeObject(obj);
			out_W.flush();

		}finally{
			try{
				out_W.close();
				flg = true;
			}catch(IOException e){}
		}

	return flg;
	}

	public static boolean objectWriter(Object obj,String Outfile) throws Exception{
		return objectWriter(obj , new File(Outfile));
	}


	/**  コードライター　Code:書き込みコード key:キー outFile:書き込みファイル　*/

	public static boolean enCodeWriter(byte[] Code, String Key , File outFile) throws Exception{
		// A null result from enCode is reported as false, and no file is written.
		byte[] outCode = BaseStatemant.enCode(Code,Key);

		if(outCode == null){
			return false;
		}
		return codeWriter(outCode, outFile);
	}


	/* Keyで暗号化したBinaryファイルを作る */
	public static boolean enCodeWriter(String Key, File inFile , File outFile) throws Exception{

		byte[] Code = getOpenFileBytes(inFile);

		if(Code == null){
			return false;
		}

			byte[] outCode = BaseStatemant.enCode(Code,Key);

		if(outCode == null){
			return false;
		}

		return codeWriter(outCode, outFile);

	}

	/*objectをKeyで暗号化したBinaryファイルを作る */
	public static boolean enCodeObjectWriter(Object obj, String Key , File outFile) throws Exception{
		// The object is serialized first, so it and everything it references must be Serializable
		// or writeObject throws.
		byte[] bo = getObjectBytes(obj);

		if(bo == null){
			return false;
		}

 		return  enCodeWriter(bo, Key , outFile);
 	}

	/*
	 *  objectリーダー inFile:読み込みファイル
	 */
	public static Object objectReader(File inFile) throws Exception{

		ObjectInputStream input_R = null;
		Object obj = null;
		// Opened before the try, so a missing file throws before any cleanup is needed; the
		// finally closes this underlying stream.
		FileInputStream input_F = new FileInputStream(inFile);

		try{
			input_R = new ObjectInputStream(input_F);
			obj = input_R.readObject();

		}finally{
			try{
				input_F.close();
			}catch(IOException e){}
		}

	return obj;
	}

	public static Object objectReader(String inFile) throws Exception{
		return objectReader(new File(inFile));
	}


	/*
	*  デコードリーダー Key;key inFile;読み込みファイル
	*  暗号解読し、Binaryデータを返す
	*/

	 public static byte[] deCodeReader(String Key, File inFile) throws Exception{

		byte[] outByte = getOpenFileBytes(inFile);

		if(outByte == null) {
			return null;
		}

		// Returns whatever deCode gives back, including null, which the callers in this class
		// treat as a failed decode.
		return BaseStatemant.deCode(outByte,Key);

 	}

	/*
	 * デコードリーダー
	 * 暗号解読し、新しいBinaryファイルを作る
	 * Key;key inFile;読み込みファイル
	 */

	 public static boolean deCodeReader(String Key, File inFile , File outFile) throws Exception{

 		byte[] outByte = getOpenFileBytes(inFile);

		if(outByte == null){
			return false;
		}

		// Code may be null here, and codeWriter then returns false without creating outFile.
		byte[] Code =  BaseStatemant.deCode(outByte,Key);

 		return codeWriter(Code , outFile);
 	 }


	/*
	 * デコードObjectリーダー ファイル名指定エントリー
	 */

		public static Object deCodeObjectReader(String Key,String file) throws Exception{
			return deCodeObjectReader(Key, new File(file));
		}

		/*
		 * デコードObjectリーダー
		 * Key:デコードキー file:読み込みファイル
		 */


		public static Object deCodeObjectReader(String Key, File file) throws Exception{

			ObjectInputStream out  = null;
			Object obj = null;

			try{
				byte[]  byo = deCodeReader(Key,file);

				if(byo == null){
					System.out.println("#deCodeObjectReader: byo取り出し失敗");
					return null;
				}

				out = new ObjectInputStream(new ByteArrayInputStream(byo));
				obj = out.readObject();

			}finally{
				try{
					out.close();
				}catch(Exception e){}
			}

			return obj;
		}

		//--------------------------------------------------------------------------------------------------

		// 重ならないシリアルナンバーを生成

		public static String getSerialNumber(int how){


			// Holds the strings 0 to how-1, and each is drawn once at random and then removed, so
			// the result is a shuffled concatenation: how=3 may give 201, and how of zero or less
			// gives an empty string.
			ArrayList<String> ar = new ArrayList<String>();
			for(int i=0;i<how;i++){
				ar.add(Integer.toString(i));
			}

			StringBuffer bf = new StringBuffer();
			Random ran = new Random();

			// i equals the number of entries left in ar, so nextInt(i) always picks a valid index.
			for(int i=how;i>0;i--){
				int a = ran.nextInt(i);
				bf.append(ar.get(a));
				ar.remove(a);
			}

		return bf.toString();
		}


		/**
		 * Returns the name before its last dot, so report.tar.gz gives report.tar; a name with no
		 * dot, or whose only dot is its first character, gives an empty string. Unlike the rest of
		 * the class, this is an instance method.
		 */
		public String getFirstName(File f){
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0){
				return s.substring(0,i);
			} else {
				return "";
			}
		}


		// ---------------------------------


		private static byte[] getObjectBytes(Object obj) throws Exception{
			ObjectOutputStream os = null;
			ByteArrayOutputStream barray = null;

			try{
				// Closing os flushes its buffered block data into barray before toByteArray reads
				// it.
				barray = new ByteArrayOutputStream();
				os = new ObjectOutputStream(barray);
				os.writeObject(obj);

			}finally{
				try{
					os.close();
					barray.close();
				}catch(IOException e){}
			}


		return barray.toByteArray();
		}

		// ---------------------------------

	   private static boolean codeWriter(byte[] Code , File outFile) throws Exception{
		FileOutputStream fileOutStr = null;
		//null = 復号失敗
		if(Code == null){
		  return false;
		}
		try{
		  // outFile is created or truncated, and exceptions from opening or writing propagate
		  // after the finally runs.
		  fileOutStr = new FileOutputStream(outFile);
		  fileOutStr.write(Code);

		}finally{
		  try{
			fileOutStr.close();
		  }catch(Exception e){}
		}

		return true;
	   }


	   private static byte[] getOpenFileBytes(File inFile) throws Exception {

		byte[] Code = null;

		BufferedInputStream bis = null;

		try{
		  bis = new BufferedInputStream(new FileInputStream(inFile));

		  //圧縮・復号をかけるByte[] のサイズをFileサイズと同じにしておく
		  Code = new byte[(int) inFile.length()];
		  // A single read call fills a buffer sized from inFile.length(), and an empty file yields
		  // a zero-length array, not null.
		  bis.read(Code);

		}finally{
		  try{
			bis.close();
		  }catch(IOException e){}
		}

		return Code;
	   }





}
