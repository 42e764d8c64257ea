package daldavo.dialog.regist;

import java.util.HashMap;

/**
* 
* 設定タブで出している４つの面に実装すべきIF
*
*/
interface SetUpFace{

	// 設定情報読み込み
    public void fileLoad( HashMap<String,String> map );

    // ファイルを開いた後の、コンポーネント面の再設定
    public void setValueCompo();

    // コンポーネントから、設定値を収集して返す
    // 何かの理由で失敗していたら、null が返る。
    public HashMap<String,String> getValueMap();
}
