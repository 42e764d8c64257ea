/*
 * Constants shared by the window classes that implement this interface: file locations under one
 * settings folder, the table column headers, the key strings for settings entries, the auto-check
 * on and off colours, and the view flags.
 */
package daldavo;

import java.awt.Color;
import java.io.File;

public interface Final
{
	final String COMPANY = "----- by DaldaVo -------" ;
	
	final String[] COLUMN_NAMES = { "", "差出人", "件名", "受信日時" } ;
	
	/**
	 * A relative path, so every file below is resolved against the working directory at launch.
	 */
	final String FOLDER     = "./Setdata/" ;
	final File   SET_FILE   = new File( FOLDER + "SetMail.ini" ) ;
	final File   SAVE_FILE  = new File( FOLDER + "Cash.sr" ) ;
	final File   POST_FILE  = new File( FOLDER + "Post.csv" ) ;
	final String SOUND_PATH = FOLDER + "Sound.wav" ;
	final String HTML_PATH  = FOLDER + "dir.txt" ;

	final int    NOOP_COUNT = 4 ;

	//*****************************//
	//*** setMail.iniの項目設定 ***//
	//*****************************//
	final String BASE_AUTO     = "101" ;
	final String BASE_AUTOTIME = "111" ;
	final String BASE_AUDIO    = "22" ;
	final String BASE_APPLI    = "33" ;
	final String BASE_SOURCE   = "333" ;
    final String BASE_TABLENEW = "44" ;
    final String BASE_READ     = "55" ;
	final String SET_CASH      = "66" ;
	final String SET_NAME      = "77" ;
	final String SET_ADDRESS   = "88" ;
	final String SET_ID        = "99" ;
	final String SET_PASS      = "10" ;
	final String SET_NOOP      = "11" ;
	final String SETNUM        = "405231";
	final String SET_SPAM_OFFNAME = "12" ;
	final String SET_SPAM_ONNAME  = "13" ;
	final String SET_SPAM_FROM_CH = "102" ;
	

	final Color ON_COLOR  = new Color( 255,0,200 ) ;
	final Color OFF_COLOR = new Color( 160,160,160 ) ;
	
	/**
	 * Given to setSourceFlag by the source and message radio buttons just before showMailMessage
	 * runs.
	 */
	final boolean SOURCE  = true ;
	final boolean MESSAGE = false ;
}
