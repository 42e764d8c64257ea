/*
 * Shows the main window and replaces the default close action, so the program exits only when no
 * connection is open. Otherwise it shows a warning and stays open.
 */
package daldavo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DaldaVo extends DaldaVoDele
{

	public static void main( String[] args )
	{
		DaldaVo my = new DaldaVo() ;
		my.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE ) ;

		my.addWindowListener( new WindowAdapter()
		{

			public void windowClosing( WindowEvent e )
			{

				DaldaVo m = (DaldaVo) e.getWindow() ;

				if( m.isConnection() )
				{
					JOptionPane.showMessageDialog( m, "接続中です！", "WARNING" , JOptionPane.WARNING_MESSAGE ) ;
					return ;
				}

				System.exit( 0 ) ;

			}
		} ) ;

		my.setVisible( true ) ;
	}
}
