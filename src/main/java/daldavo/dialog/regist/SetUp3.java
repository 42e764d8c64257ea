/*
 * Builds a settings panel with absolute positioning that holds two labels and twelve text fields
 * for sender substrings that mark mail as spam. fileLoad spreads a tab-separated list from the
 * settings map across the fields. getValueMap joins the non-blank fields back into that list under
 * SET_SPAM_ONNAME, and it returns null after a warning when an entry is too short.
 */
package daldavo.dialog.regist;

import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import daldavo.Final;
import daldavo.mouseevent.MyPopUpMenuJText;

//----------------------------------
//------------スパム認定設定
//----------------------------------
public class SetUp3 extends JPanel implements SetUpFace{
    JDialog main;
    public SetUp3( JDialog main ){super(null);
        this.main = main;
        final int LIST = 12 ;
        //-------------
        int w = 10 ;
        int h = 10 ;
        final JLabel lb_name = new JLabel("スパムと判断する");
		final JLabel lb_name1 = new JLabel("[ 差出人 ] に含まれる部分文字列でスパム認定");
		lb_name.setBounds(w, h, 380, 14);
        h+=30;
		lb_name1.setBounds(20+w, h, 380, 18);
        h+=24;
		this.add(lb_name);
		this.add(lb_name1);

		this.tf_name = new JTextField[LIST];
        for( int i = 0 ; i < LIST ; i++ ){
            tf_name[i] = new JTextField();
            tf_name[i].setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,14));
			tf_name[i].addMouseListener(new MyPopUpMenuJText( tf_name[i] ));
			tf_name[i].setBounds(w+20, h, 320, 20);
			add( tf_name[i] );
			h+=26;
		}
	}

	private JTextField[] tf_name ;
	// 設定情報読み込み
    public void fileLoad( HashMap<String,String> map ){
		String list = map.get(Final.SET_SPAM_ONNAME); //反応リスト
		// Entries fill the fields in order. String.split drops trailing empty entries, so a stored
		// list ending in a tab fills only as many fields as it has names, and the remaining fields
		// keep their text.
		String[] names = list.split("\t");
		for( int i = 0 ; i < names.length ; i++ ){
			tf_name[i].setText( names[i] );
		}
	}

    public void setValueCompo(){
        //再設定
    }

    // コンポーネントから、設定値を収集して返す
    public HashMap<String,String> getValueMap(){
        //------
        StringBuffer list = new StringBuffer();
        for( int i = 0 ; i < tf_name.length ; i++ ){
            String name = tf_name[i].getText().trim();
            if( name.length() >= 1 ){
                // Trimmed entries of one or two characters stop the collection with a warning and
                // a null result, and SetUpOUT turns that null into a failure of the whole settings
                // map.
                if( name.length() < 3 ){
                    JOptionPane.showMessageDialog( main
                        ,"スパム設定：\n　各フィールドには、3文字以上の入力が必要です！"
                        ,"WARNING"//見出し
                        ,JOptionPane.WARNING_MESSAGE
                    );
                    return null;
                }
                list.append( name );
                list.append( "\t" );
            }
        }
        //------
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(Final.SET_SPAM_ONNAME, list.toString());
        return map ;
    }
}//class//==============================================
