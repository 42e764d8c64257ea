/*
 * Plays short WAV cues from an audio/ folder resolved against the working directory, with one
 * public method per event that does nothing when its flag is false. Every cue goes through the
 * private File-based soundEngine, which streams the clip to a SourceDataLine and returns only
 * after playback has drained, so the caller blocks for the length of the clip.
 */
package daldavo.unit;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class Audio {

  /**
   * All members are static, and the private constructor keeps the class from being instantiated.
   */
  private Audio(){
  }


  /**
   * Size in bytes of each chunk read from the audio stream and written to the line.
   */
  private static final int EXTERNAL_BUFFER_SIZE = 128000;

  private static final String DIR = "audio/";

  public static void connect(boolean is_sound){        //接続成功
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "connect.wav"));
  }

  public static void error(boolean is_sound){      //エラー
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "error.wav"));
  }

  public static void shutdown(boolean is_sound){ //シェットダウン
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "shutdown.wav"));
  }

  /**
   * opendir, backdir and information all play the same infor.wav clip.
   */
  public static void opendir(boolean is_sound){    //インフォ
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "infor.wav"));
  }

  public static void backdir(boolean is_sound){    //ファイル.操作
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "infor.wav"));
  }

  public static void operate(boolean is_sound){    //ファイル.操作
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "operate.wav"));
  }

  public static void delete(boolean is_sound){    //デリート
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "delete.wav"));
  }

  public static void complate(boolean is_sound){    //完了
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "complate.wav"));
  }

  public static void information(boolean is_sound){    //インフォメーション
    if(!is_sound){
      return;
    }
    soundEngine(new File(DIR + "infor.wav"));
  }



  public static void soundEngine(String soundFile){
    soundEngine(new File(soundFile));
  }


  private static void soundEngine(File soundFile){

		// A missing path or a directory is skipped silently and never reaches AudioSystem.
		if (!soundFile.isFile()) {
			return;
		}
		SourceDataLine line = null;
		AudioInputStream audioInputStream = null;

		try {
			audioInputStream = AudioSystem.getAudioInputStream(soundFile);
			AudioFormat audioFormat = audioInputStream.getFormat();
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
			line = (SourceDataLine) AudioSystem.getLine(info);
			line.open(audioFormat);// - ここでlineが作成
			line.start();

			int nBytesRead = 0;
			byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];

			// read returns -1 at end of stream, and every non-negative count is written before the
			// next read.
			while (nBytesRead != -1) {
				nBytesRead = audioInputStream.read(abData, 0, abData.length);
				if (nBytesRead >= 0) {
					line.write(abData, 0, nBytesRead);
				}
			}

			// drain blocks until the queued samples have played, so closing the line first would
			// cut the clip off.
			line.drain();
			line.close();

		} catch (Exception e) {
			// Unsupported formats, unavailable lines and I/O errors are printed and swallowed, so
			// a failed cue never reaches the caller.
			e.printStackTrace();
		} finally {
			try {
				audioInputStream.close();
			} catch (Exception e) {}
		}
	}
}
