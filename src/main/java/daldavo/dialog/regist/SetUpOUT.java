/*
 * Groups four settings panels as tabs and forwards each interface call to all of them in order.
 * getValueMap merges their maps into one and returns null if any panel fails.
 */
package daldavo.dialog.regist;

import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
* 
* 設定面 ( SetUpFace ) を４つ詰めているクラス
*
*/
public class SetUpOUT extends JTabbedPane implements SetUpFace{
	private SetUpFace[] face ;
	public SetUpOUT( JDialog dia ){
		face = new SetUpFace[]{
            new SetUp0( dia )
            , new SetUp1( dia )
            , new SetUp2( dia )
            , new SetUp3( dia )
        };
		// Each face is cast to JPanel, so every panel class listed here must extend JPanel to be
		// added as a tab.
		this.addTab("基本設定", (JPanel) face[0]);
		this.addTab("接続設定", (JPanel) face[1]);
		this.addTab("スパム否定", (JPanel) face[2]);
		this.addTab("スパム認定", (JPanel) face[3]);
	}
    // 設定情報読み込み
    public void fileLoad( HashMap<String,String> map ){
		for( int i = 0 ; i < face.length ; i++ ){
			face[i].fileLoad( map );
		}
	}

    // ファイルを開いた後の、コンポーネント面の再設定
    public void setValueCompo(){
		for( int i = 0 ; i < face.length ; i++ ){
			face[i].setValueCompo();
		}
	}

    // コンポーネントから、設定値を収集して返す
    // 何かの理由で失敗していたら、null が返る。
    public HashMap<String,String> getValueMap(){
		// 設定値
		HashMap<String,String> mapSet = new HashMap<String,String>();
		//データの作成
		int i = 0;
		try {
			for( i = 0 ; i < face.length ; i++ ){
				// putAll on a panel's null map throws NullPointerException, which the catch turns
				// into a null result, and the printed i identifies the panel that failed.
				mapSet.putAll( face[i].getValueMap() );
			}
		} catch( Exception e ){
			System.err.println(i + ": 設定値不正 SetUpOUT#getValueMap()\n" + e);
			return null;
		}
		return mapSet ;
    }

}//class//======================================================
