/*
 * Builds a settings panel with absolute positioning that holds heading labels, an ON checkbox and
 * eleven text fields for sender substrings. fileLoad copies the checkbox state and a tab-separated
 * list from a settings map into the components. getValueMap reads them back under the same two
 * keys, so the two methods share one format.
 */
package daldavo.dialog.regist;

import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import daldavo.Final;
import daldavo.mouseevent.MyPopUpMenuJText;

//----------------------------------
//------------スパム否定設定
//----------------------------------
public class SetUp2 extends JPanel implements SetUpFace{
    JDialog main;
    /**
     * JPanel(null) sets no layout manager, so each child is placed with setBounds, and h tracks
     * the top edge of the next row.
     */
    public SetUp2( JDialog main ){super(null);
        this.main = main;
        final int LIST = 11 ;
        this.tf_name = new JTextField[LIST];
        _chCheck = new JCheckBox("ON", true );
        _chCheck.setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,13));
        //------------
        int w = 10 ;
        int h = 10 ;
        //見出し
        final JLabel lb_name = new JLabel("スパム認定されてしまうメールを判断されないようにする");
        final JLabel lb_name0 = new JLabel("海外発信でも");
        final JLabel lb_name1 = new JLabel("経由がはっきりしているものは、一応スパムとしない");
		final JLabel lb_name2 = new JLabel("[差出人] に含まれる部分文字列（日本語もOK）");

		lb_name.setBounds(    w,        h,      380, 14);
        h+=18;
        lb_name0.setBounds(   w + 20,   h,      380, 18);
        h+=14;
        lb_name1.setBounds(   w + 20,   h,      380, 18);
        _chCheck.setBounds( 260 + 90,   h ,   100, 20 );
        h +=28;
        lb_name2.setBounds(   w + 20,   h,      380, 18);
        h+=24;
		this.add(lb_name);
        this.add(lb_name0);
        this.add(lb_name1);
		this.add(lb_name2);
        this.add( _chCheck );

        //テキストフィールド部分
        for( int i = 0 ; i < LIST ; i++ ){
            tf_name[i] = new JTextField();
            tf_name[i].setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,14));
			tf_name[i].addMouseListener(new MyPopUpMenuJText( tf_name[i] ));
			tf_name[i].setBounds(w+20, h, 320, 20);
			add( tf_name[i] );
			h+=26;
		}
	}

	private JCheckBox _chCheck  ;
	private JTextField[] tf_name ;
	// 設定情報読み込み
    public void fileLoad( HashMap<String,String> map ){
        String non = map.get(Final.SET_SPAM_FROM_CH);
        // A missing key leaves the checkbox on, and any stored value other than exactly "true"
        // turns it off.
        if( non == null ){
            _chCheck.setSelected( true );
        } else if( non.equals("true") ){
            _chCheck.setSelected( true );
        } else {
            _chCheck.setSelected( false );
        }
        //------
		String list = map.get(Final.SET_SPAM_OFFNAME); //除去リスト
		// Entries fill the fields in order, and fields past the last entry keep their text. An
		// empty list still yields one empty entry, which clears the first field.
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
            // Blank fields are skipped after trimming. A field of one or two characters stops the
            // collection with a warning and a null result, so no partial map is returned.
            if( name.length() >= 1 ){
                if( name.length() < 3 ){
                    JOptionPane.showMessageDialog( main
                        ,"スパム設定：\n　各フィールドには、3文字以上の入力が必要です！"
                        ,"WARNING"//見出し
                        ,JOptionPane.WARNING_MESSAGE
                    );
                    return null;
                }
                list.append( name );
                // Each kept name is followed by a tab, so "abc" and "defg" become "abc\tdefg\t".
                // String.split drops the trailing empty entry when fileLoad reads it back.
                list.append( "\t" );
            }
        }
        //------
        HashMap<String,String> map = new HashMap<String,String>();
        final String sJpn = ( _chCheck.isSelected() )? "true" : "false" ;
        map.put(Final.SET_SPAM_FROM_CH, sJpn );
        map.put(Final.SET_SPAM_OFFNAME, list.toString());
        return map ;
    }
}//class//==============================================
