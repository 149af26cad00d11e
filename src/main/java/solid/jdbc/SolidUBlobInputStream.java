/*
 * Streams a long character column as bytes, two per character with the high byte first. Whenever
 * byte_count reaches a multiple of 2*max, read fetches the next chunk at character offset
 * byte_count/2 through getData and expands it into buf. Calls after that hand out buf's bytes one
 * at a time until index reaches twice sw_available_.
 */
package solid.jdbc;

import java.io.IOException;

import ssa.SSA_STMT;

/*
 * Special InputStream for unicode data
 */
public class SolidUBlobInputStream extends SolidBlobInputStream {


  public SolidUBlobInputStream(int columnnumber, SSA_STMT stmt, int col_len, int maxfieldsize, SolidTA sta)
  {
       super(columnnumber, stmt, col_len,maxfieldsize,sta);
       SolidDriver.println("SolidUBlobInputStream's constructor begin ... ", 3);
  }


	public int read() throws IOException
	{
        SolidDriver.println("SolidUBlobInputStream.read begin ...", 3);
		int n = -1;

		if (s_isclosed)
			return -1;

		if (sw_available_ == 0)
            return -1;

        // fetch the next chunk and expand it to two bytes per character
        if((byte_count % (2 * max) ) == 0) {
                      buf = null;
                      getRawBytes();
                      if( buf == null) return -1;
                      index = 0;
    }

        if ( index == (2*sw_available_) ) return(-1);

        // Masking with 0xFF returns values from 0 to 255, so a byte 0xFF reads as 255 and only -1
        // signals the end.
        n = buf[index++];
        byte_count++;
        return (n & 0xFF);

	}

   private byte[] getRawBytes() throws IOException {
        int chainpos;
        int index = 0;
        getData(byte_count/2);
	    StringBuffer buf1 = new StringBuffer(s_value);
        buf = new byte[2*buf1.length()];
	    for (chainpos = 0 ; chainpos < buf1.length() ; chainpos++) {
	        char ch = buf1.charAt(chainpos);
	        buf[index] =  (byte)(ch>>>8);
	        index++;
            buf[index] = (byte)(ch & 0xFF);
	        index++;
        }
        return(buf);

    }
}
