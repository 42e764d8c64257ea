/*
 * Converts date text between layouts. A mail-style date becomes a yyyy/MM/dd HH:mm string shifted
 * to +0900, date text becomes a file-name stamp, and the current time is formatted with any
 * SimpleDateFormat pattern. changeMon maps English three-letter month names to Calendar's
 * zero-based months.
 */
package daldavo.unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

  public class TimeUnit {

	 //捕獲日付をできるだけ合わせる兼
	 //フォーマットを変更してString返す
	 //日時
		//TOKEN:Fri, 27 Feb 2004 09:03:37 +0900
		//TOKEN:27 Feb 2004 09:03:37 -0400
	  public static String dateLineFormat(String sDate){

		sDate = sDate.trim();

		StringBuffer subSB = new StringBuffer();

		String[] span = sDate.split("[\\s]+");
		// Tokens are read by position: span[1] is the day, span[2] the month, span[3] the year,
		// span[4] the time and span[5] the offset, so a leading weekday token is required.
		if(span.length < 6){
		  //無理矢理で逃げ
		  return "0000/00/00 00:00";
		}

	    //タイムゾーンを決める
	    if(span[5].length()!=5){
		  return "0000/00/00 00:00";
		}

		int getM = changeMon(span[2]);
		String[] tm = span[4].split(":");
		if(tm.length<3){
		  return "0000/00/00 00:00";
		}


		Calendar calen = Calendar.getInstance();
		calen.set(Integer.parseInt(span[3]), getM, Integer.parseInt(span[1]),
		Integer.parseInt(tm[0]), Integer.parseInt(tm[1]));


		if(!span[5].equals("+0900")){

		  int num = Integer.parseInt(span[5]);  //数値で変換


		  // +0900 との差を分単位で求める
		   int diff = 9 * 60 - ((num / 100) * 60 + num % 100);

		   // For example, -0400 gives num=-400, an offset of -240 minutes and diff=780, which adds
		   // 13 hours so that 09:03 becomes 22:03; because Java's % keeps the sign, -0330 is
		   // counted as -210 minutes.
		   int h = diff / 60;
		   int m = diff % 60;

		   calen.add(Calendar.HOUR,h); 
		   calen.add(Calendar.MINUTE,m);       
		}
        
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM/dd HH:mm");

		return sdf.format(calen.getTime());      
	  }

	  public static String timeFormatFileName(String str){

		StringBuffer sb = new StringBuffer();

		try{
		  // The fields fit the order of Date.toString(), so Fri Feb 27 09:03:37 JST 2004 becomes
		  // 2004_02_27-09_03_37, and any exception yields an empty string.
		  String[] span = str.split("\\s");

		  if(span.length < 6){
			return "";
		  }

		  //月をチェンジ
		  int getM = changeMon(span[1]) + 1 ;//0スタートから1スタートへ
		  String[] tm = span[3].split(":");

		  sb.append(span[5]); //year
		  sb.append("_");

		  sb.append(getM < 10 ? ("0"+ getM) : getM);
		  sb.append("_");
		  sb.append(span[2].length() == 1 ? "0"+ span[2] : span[2]);  //日付


		  sb.append("-");
		  sb.append(tm[0]);
		  sb.append("_");
		  sb.append(tm[1]);
		  sb.append("_");
		  sb.append(tm[2]);

		}catch(Exception e){
		  e.printStackTrace();
		  return "";
		}

	   return sb.toString();
	  }

	  public static String getNowTime(String format){
		SimpleDateFormat simple = new SimpleDateFormat(format);
		return simple.format(new Date());
	  }

	  private static int changeMon(String name){
		//月をチェンジ
		String[] Mon = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		for(int i=0;i<Mon.length;i++){
		  if(Mon[i].equals(name)){
			return i;
		  }
		}
		// Returns -1 for an unrecognized name, and timeFormatFileName then writes the month as 00.
		return -1;
	  }

  }
