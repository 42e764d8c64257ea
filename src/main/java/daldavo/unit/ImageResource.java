/*
 * Loads images located relative to the class of the object given at construction.
 */
package daldavo.unit;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class ImageResource {

  Object obj = null;

  public ImageResource(Object obj) {
      this.obj = obj;
  }

  public Image getImage(String path) {
    Image outImage = null;
    try {
      // A missing resource yields a null URL; a null obj is caught, giving null.
      URL url = obj.getClass().getResource(path);
      outImage = Toolkit.getDefaultToolkit().getImage(url);
      return outImage;
    } catch (Exception e){
      System.err.println("Error: ImageResource#getImage(String) \n" + e);
      return null;
    }
  }


}
