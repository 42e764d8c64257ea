/*
 * Scrambles and restores byte arrays by columnar transposition keyed by a digit string. enCode
 * writes the input in rows of key-length bytes and emits columns in key order; deCode cuts the
 * columns back out and reads rows using getFixKeys' inverse order.
 */
package daldavo.unit;

class BaseStatemant {


  private final static int LENGTH = 20;  //最低要求バイト数
  private final static int KEYS = 2;

  // ----    暗号化    -------------------------------------

  public static byte[] enCode(byte[] baseList,String key) throws Exception{

    int byteSize = baseList.length;
    int keySize = key.length();

    // Null is returned rather than thrown for a one-character key or input under twenty bytes.
    if(keySize < KEYS || byteSize < LENGTH){
      return null;
    }

    byte[] result = new byte[byteSize];


    int[] KEYORDER = getKeyOrder(key);
    int[] FIXKEYS  = getFixKeys(key);

    // Null when the digits are not each of 0 to length-1 exactly once, e.g. "11" or "13"; a
    // non-digit character instead throws from parseInt.
    if(FIXKEYS == null){
      return null;
    }

    int Box = (byteSize / keySize);
    int dust = byteSize % keySize;

    if(dust > 0){
      Box++;
    }

    //キー長ごとに切り取って２重配列へ（最後の要素は端数）
    byte[][] arraySet = new byte[Box][];

    int choice = 0;
      for(int i=0;i<Box;i++){
        int sp = keySize;
        if(dust > 0 && i == (Box - 1)){
          sp = dust;
        }

        byte[] Section = new byte[sp];
        // The last row may be shorter than keySize, so the write past its end throws and the break
        // ends the copy.
        for(int p=0;p<keySize;p++){
          try{
            Section[p] = baseList[choice + p];
          }catch(Exception e){
            break;
          }
        }

        choice += keySize;
        arraySet[i] = Section;
      }


      //圧縮ゼロ配列へキー順に切り刻み配列を入れていく
      int c = 0;
      // Example: key "201" and 20 bytes give seven rows, the last holding bytes 18 and 19; column
      // 2 yields 2,5,…,17, then column 0 yields 0,…,18 and column 1 yields 1,…,19.
      for(int p=0;p<KEYORDER.length;p++){
        for(int i=0;i<arraySet.length;i++){
          try{
            result[c] = arraySet[i][KEYORDER[p]];
            c++;
          }catch(Exception e){
            // Only the short final row can throw here, so breaking skips nothing else.
            break;
          }
        }
      }

    return result;
  }



  // ----    復号 ------------------------------------------------------

  public final static byte[] deCode(byte[] crypt, String key) throws Exception{

    int byteSize = crypt.length;
    int keySize = key.length();

    if(keySize< KEYS || byteSize < LENGTH){
      return null;
    }

    int[] KEYORDER = getKeyOrder(key);
    int[] FIXKEYS  = getFixKeys(key);

    if(FIXKEYS == null){
      return null;
    }

    int v = (byteSize / keySize);

    int dust = byteSize % keySize;


    byte[][] arraySet = new byte[keySize][];

    byte[] out = new byte[crypt.length];


    //暗号列をキー列ごとの配列へ小分け
    int n = 0;
    for(int i = 0; i < keySize; i++){

      // Columns numbered below dust carry one extra byte from the short last row.
      int w = (KEYORDER[i] < dust) ? (v+1) : v;
      byte[] tmp = new byte[w];

      for(int t=0;t<w;t++){
        tmp[t] = crypt[n++];
      }
      arraySet[i] = tmp;
    }

    int s = 0;
    for(int i=0;i<(v+1);i++){
      for(int p=0;p<keySize;p++){
        try{
          // FIXKEYS maps a column number to its chunk's position in the ciphertext; on row v,
          // columns past dust throw and end the row.
          out[s] = arraySet[FIXKEYS[p]][i];
          s++;
        }catch(Exception e){
          break;
        }
      }
    }  //out でまとめる

     return out;
  }


  // ---  キー配列のキーの精算  ------------------------------------------------

  private static int[] getKeyOrder(String key) throws Exception{
    int[] out = new int[key.length()];
    for(int i=0;i<key.length();i++){
      out[i] = Integer.parseInt(key.substring(i,i+1));
    }
    return out;
  }

  // ---   不変キー　-------------------------------------------

  //キー順の逆引きを取得（0～キー長-1 の数字が揃わなければ null）
  private static int[] getFixKeys(String key) throws Exception{

    int[] outs = null;
    int[] keys = getKeyOrder(key);

    int loop = keys.length;
    outs = new int[loop];

    for(int i=0;i<loop;i++){

      boolean flag = false;

      for(int p = 0; p<loop;p++){
        if(i == keys[p]){
          flag = true;
          outs[i] = p;
          break;
        }
      }

      if(flag == false){
        return null;
      }

    }

    return outs;
  }

}
