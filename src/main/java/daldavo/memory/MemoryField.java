/*
 * Holds the application's settings as plain fields with getters and setters, along with a few
 * runtime flags and an active row index. loadSettingFile decodes a settings file into a string
 * map, copies each keyed value into its matching field and records the outcome in the load flag.
 * Callers can check isLoadFlag to learn whether the fields came from a readable file. The two spam
 * lists are stored as arrays split from tab-separated strings.
 */
package daldavo.memory;

import java.io.File;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import daldavo.Final;
import daldavo.unit.RegistWriter;

/*
* 設定値を保持するクラス
*/
public class MemoryField{
	private int row = -1;
	public int getActiveRow(){return row; }
	public void setActiveRow( int in ){  this.row = in; }

    private boolean source = false;
    public void setSourceFlag( boolean in ){ this.source = in; }
    public boolean isSourceFlag(){ return source; }

	// フラグリスト
	private boolean load = false;
	public void setLoadFlag( boolean in ){ this.load = in; }
	public boolean isLoadFlag(){ return load; }

	private boolean cash_flag = false;
	public void setCashFlag( boolean in ){ this.cash_flag = in; }
	public boolean isCashFlag(){ return cash_flag; }
	
	// 登録メイン
    private String base_auto = "";
    public void setBaseAuto( String in ){this.base_auto = in;}
    public String getBaseAuto(){ return base_auto; }

    private String base_time = "";
    public void setBaseTime( String in ){this.base_time = in;}
    public String getBaseTime(){return base_time;}

    private String base_cash = "";
    public void setBaseCash( String in ){this.base_cash = in;}
	public String getBaseCash(){return base_cash;}

    private String base_audio = "";
    public void setBaseAudio( String in ){
        this.base_audio = in;
    }
    public String getBaseAudio(){
        return base_audio; //音源
    }

    private String base_appli = "";
    public void setBaseAppli( String in ){
        this.base_appli = in;
    }
    public String getBaseAppli(){
        return base_appli;
    }

    private String base_source = "";
    public void setBaseSource( String in ){
        this.base_source = in;
    }
    public String getBaseSource(){
        return base_source;
    }

    private String set_name = "";
    public void setSetName( String in ){
        this.set_name = in;
    }
    public String getSetName(){
        return set_name;
    }
    //-------------------------
    private String set_add = "";
    public void setSetAddress( String in ){
        this.set_add = in;
    }
    public String getSetAddress(){
        return set_add;
    }

    private String set_id = "";
    public void setSetId( String in ){
        this.set_id = in;
    }
    public String getSetId(){
        return set_id;
    }

    private String set_pass = "";
    public void setSetPass( String in ){
        this.set_pass = in;
    }
    public String getSetPass(){
        return set_pass;
    }

    private String set_noop = "";
    public void setSetNoop( String in ){
        this.set_noop = in;
    }
    public String getSetNoop(){
        return set_noop;
    }

    private boolean set_spamFromCh = false;
    public void setSpamFromCh( boolean in ){
        this.set_spamFromCh = in;
    }
    public boolean isSpamFromCh(){
        return set_spamFromCh;
    }

    /**
     * The array is empty until setSpamOff runs, and the getter returns this array itself, so
     * callers share it.
     */
    private String[] set_spamOff = new String[0];
    public void setSpamOff( String in ){
        // The tab-joined list from the spam-exemption panel ends in a tab, which String.split
        // drops, so "abc\tdefg\t" becomes two entries. An empty string becomes one empty entry
        // rather than an empty array.
        set_spamOff = in.split("\t");
    }
    public String[] getSpamOff(){
        return set_spamOff;
    }

    private String[] set_spamOn = new String[0];
    public void setSpamOn( String in ){
        // Uses the same tab splitting as setSpamOff, applied to the spam-marking list.
        set_spamOn = in.split("\t");
    }
    public String[] getSpamOn(){
        return set_spamOn;
    }

    // 設定から、各フィールドに読み込み
    public void loadSettingFile( JFrame main, String serial, File setFile ){
        // When the file is missing, an information dialog asks for initial setup and the load flag
        // stays false.
        if( setFile.exists() ){
            //存在する
            try{
                // The object read with the serial string is cast unchecked to a string map. A
                // ClassCastException from any other type falls into the catch like every other
                // read failure.
                HashMap<String,String> map = (HashMap<String,String>)RegistWriter.deCodeObjectReader( serial, setFile );
                // A map with fewer than seven entries counts as a broken file, and the
                // empty-message exception only routes control to the error dialog.
                if( map == null || map.size() < 7 ){ throw new Exception("");}
                this.setBaseAuto( map.get(Final.BASE_AUTO) );
                this.setBaseTime( map.get(Final.BASE_AUTOTIME) );
                this.setBaseCash( map.get(Final.SET_CASH) );
                this.setBaseAudio( map.get(Final.BASE_AUDIO) );
                this.setBaseAppli( map.get(Final.BASE_APPLI) );
                this.setBaseSource( map.get(Final.BASE_SOURCE) );

                this.setSetName( map.get(Final.SET_NAME) );
                this.setSetAddress( map.get(Final.SET_ADDRESS) );
                this.setSetId( map.get(Final.SET_ID) );
                this.setSetPass( map.get(Final.SET_PASS) );
                this.setSetNoop( map.get(Final.SET_NOOP) );
                // equals is called on the stored value, so a map lacking this key throws and is
                // reported as a broken file. Setters that already ran keep the values they
                // received.
                final boolean flg = map.get(Final.SET_SPAM_FROM_CH).equals("true");
                this.setSpamFromCh( flg );
                this.setSpamOff( map.get(Final.SET_SPAM_OFFNAME) );
                this.setSpamOn( map.get(Final.SET_SPAM_ONNAME) );

                // The flag is set only after every field has been copied, so true means the whole
                // map was read.
                this.setLoadFlag(true);//定数登録完了
            } catch( Exception e ){
                JOptionPane.showMessageDialog( main 
                    , "設定ファイルは壊れています、再設定をして下さい！"
                    , "エラー"
                    , JOptionPane.ERROR_MESSAGE
                );
                this.setLoadFlag(false);//定数登録未完了
            }
        } else {
            JOptionPane.showMessageDialog( main 
                , "最初に、基本設定をして下さい！"
                , "未設定"
                , JOptionPane.INFORMATION_MESSAGE
            );
            this.setLoadFlag(false);//定数登録未完了
        }
    }
}//class//===============================
