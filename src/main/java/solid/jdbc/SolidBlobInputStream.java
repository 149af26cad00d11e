package solid.jdbc;

import java.io.IOException;
import java.io.InputStream;

import ssa.SSA_STMT;
import ssa.SsaException;

/**
 * Streams one column of the current row in chunks of at most max bytes, fetching a new chunk
 * whenever byte_count crosses a multiple of max.
 */
public class SolidBlobInputStream extends InputStream
{

	int index;
	int col_no ;
	SSA_STMT stmtHandler;
	int col_len;
	int byte_count = 0;
	byte[] buf;
	String s_value = null;
	boolean s_isclosed;
	protected int sw_available_ = -1;
	int total_sw_available_ = -1;
	SolidTA blob_sta;
	final int max = SolidConst.BLOBSIZE;
	private int maxfieldsize;




	/**
	 * SolidBlobInputStream
	 * Parameterized Constructor for actual class
	 * @param col_no
	 * @param stmtHandler
	 * @param col_len
	 * @param maxfieldsize
	 * @param sta
	 */
	public SolidBlobInputStream(int col_no, SSA_STMT stmtHandler, int col_len, int maxfieldsize, SolidTA sta) {
			SolidDriver.println("SolidBlobInputStream' Constructor begin ...", 3);
			this.col_no = col_no;
			this.stmtHandler = stmtHandler;
			this.col_len = col_len;
			this.maxfieldsize = maxfieldsize;
			blob_sta = sta;
			s_isclosed = false;
			sw_available_ = -1;


	}

	/**
	 * Sizes buf to the bytes left from offset, capped at max; with col_len 20000 and offset 16384
	 * that is 3616.
	 */
	int arrayInitialization(int offset)
	{
		int len;
		if ((col_len - offset) > max)
			len = max;
		else
			len = col_len - offset;
		buf = new byte[len];
		return len;
	}

	protected void getData(int offset) throws IOException
	{
		SolidDriver.println("SolidBlobInputStream.getData(int) begin ...", 3);
		try{
		switch (blob_sta.getInstanceType())
		{
			case SolidTA.TC:
				int len = arrayInitialization(offset);
				sw_available_ =  stmtHandler.Get8BitStringData(col_no, offset, buf, len);
				break;
			case SolidTA.TB:
				SolidDriver.println("SolidBlobInputStream.getData' case TB", 4);
				len = arrayInitialization(offset);
				sw_available_ =  stmtHandler.GetBinaryData(col_no, offset, buf, len);
				break;
			case SolidTA.TW:
				// For TW data each character is narrowed to its low byte, so buf holds one
				// byte per character returned.
				s_value =  stmtHandler.GetUNICODEData(col_no, offset, max);
				sw_available_ = s_value.length();
				// total_sw_available_ starts at -1 and only becomes a running total once a type 3
				// chunk has been fetched.
				if(total_sw_available_ == -1)
					total_sw_available_ = 0;
				total_sw_available_ += sw_available_;
				if (sw_available_ != 0){
				char[] cha=s_value.toCharArray();

				buf = new byte[sw_available_];
				for (int i = 0; i < cha.length;i++)
					buf[i] = (byte)cha[i];
				}
				break;
		}
		} catch (SsaException ssa_exp){
			SolidDriver.println(ssa_exp, "Exception", 2);
			throw new IOException(ssa_exp.errstr, ssa_exp);
		}
	}

	public int available() throws IOException{
		// For types other than 3 this reports the bytes of the column still unread.
		if (blob_sta.getInstanceType() != SolidTA.TW){
			return col_len - byte_count;
		}
		return sw_available_;
	}

	public synchronized int read() throws IOException{
		SolidDriver.println("SolidBlobInputStream.read() begin ... ", 11);

		if (s_isclosed == true || byte_count == col_len) // the stream is closed or fully read
			 return -1;
		// For type 3, reading stops on an empty chunk, when a short chunk has been fully consumed,
		// or at maxfieldsize when that is nonzero.
		if (blob_sta.getInstanceType() == SolidTA.TW && (sw_available_ == 0 || (sw_available_ != max && byte_count == total_sw_available_)
				|| (maxfieldsize != 0 && byte_count == maxfieldsize))) {
			return -1;
		}

		// A fetch happens at byte 0 and every max bytes after, so index restarts at each chunk.
		if(byte_count%max == 0)	 // only if the present invocation of read() calls getData()
		{
			getData(byte_count);	 // first time when byte_count is 0
			index = 0;
			// An empty type 3 chunk ends the data.
			if (blob_sta.getInstanceType() == SolidTA.TW && sw_available_ == 0)
				return -1;
		}
		int i = -1;
		i = buf[index++];
		byte_count++;
		// Masking returns 0 to 255, keeping -1 free to mean end of stream.
		return( i & 0xff);
	}

	public void close() throws IOException{
		stmtHandler = null;
		s_value = null;
		buf = null;
		byte_count = 0;
		s_isclosed = true;

	}


}
