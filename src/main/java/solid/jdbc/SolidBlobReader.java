package solid.jdbc;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import ssa.SSA_STMT;
import ssa.SsaException;

/**
 * Reads one column as characters; type 3 data arrives as characters, 8-bit character data gives a
 * character per byte, while binary data is joined two bytes per character.
 */
class SolidBlobReader extends Reader
{
	private int col_no_;
	private SSA_STMT stmtHandler_;
	private int col_len_;
	private int byte_count_ = 0;
	private String s_value_;
	private final int max_ = SolidConst.BLOBSIZE;
	private int index_;
	private boolean s_isclosed_;
	private SolidTA blob_sta_;
	private int instancetype = -1;
	private int maxfieldsize;
	private int sw_available;




	public SolidBlobReader(int col_no, SSA_STMT stmtHandler, int col_len, int maxfieldsize, SolidTA sta) {
		this.col_no_ = col_no;
		this.stmtHandler_ = stmtHandler;
		this.col_len_ = col_len;
		this.maxfieldsize = maxfieldsize;
		blob_sta_ = sta;
		s_value_ = null;
		s_isclosed_ = false;
		sw_available = -1;
		instancetype = blob_sta_.getInstanceType();


	}


	private void getData(int offset) throws IOException {

		try{

			// A failed fetch, of any type, is thrown to the reader's caller.
			if (SolidTA.TW == blob_sta_.getInstanceType())
			{
				s_value_ =  stmtHandler_.GetUNICODEData(col_no_, offset, max_);
				sw_available  = s_value_.length();

				return;
			}
		} catch (SsaException ssa_exp) {

			throw new IOException(ssa_exp.errstr, ssa_exp);
		}


		int len;
		if ((col_len_ - offset) > max_)
			len = max_;
		else
			len = col_len_ - offset;

		byte [] buf = new byte[len];

		try {

			if (blob_sta_ instanceof SolidTB )//	SolidTB
			{
				stmtHandler_.GetBinaryData(col_no_, offset, buf, len);
				//the following conversion is done so that the STRING after conversion has a right length
				s_value_ = unicodebytesToString(buf);
				sw_available = s_value_.length();
				return;

			}
			else if(blob_sta_ instanceof SolidTC) //	SolidTC
			{
				stmtHandler_.Get8BitStringData(col_no_, offset, buf, len);
				s_value_ = new String(buf, StandardCharsets.ISO_8859_1);
				sw_available = s_value_.length();
				return;

			}


		} catch (SsaException ssa_exp) {
			System.out.println("Exception: inside the getData() of SolidBlobReader Constructor");
			throw new IOException(ssa_exp.errstr, ssa_exp);
		}
	}

	/**
	 * Function which accepts byte array and returns it as a STRING,
	 * combining each pair of bytes into one character
	 * @param buf
	**/
	String unicodebytesToString(byte buf[])
	{
		// Pairs are big-endian: bytes 0x00 0x41 give 'A'. An odd trailing byte is dropped.
		StringBuffer buffer = new StringBuffer("");
		int buf_len = buf.length;

		for (int i = 0; i < buf_len - 1;)
		{
			int iWord = buf[i++] << 8 | buf[i++] & 0xff;
			buffer.append((char)iWord);
		}
		return buffer.toString();
	}


	public int read() throws IOException
	{

		// A byte_count_ reaching col_len_ ends the stream.
		if (s_isclosed_ || sw_available == 0 || byte_count_ == col_len_) // the stream is closed or fully read
			return -1;
		if(maxfieldsize!=0){
			if(instancetype == SolidTA.TW && byte_count_ == maxfieldsize)
				return -1;
			// Binary data counts its bytes, two a character, against maxfieldsize; 8-bit
			// character data ends at col_len_, which maxfieldsize already caps.
			if(instancetype == SolidTA.TB && byte_count_ >= maxfieldsize)
				return -1;
		}
		if(byte_count_%max_ == 0) { 	// only if the present invocation of read() calls getData()
			s_value_ = null;
			getData(byte_count_);
			// A null value after fetching means there is nothing more to read.
			if (s_value_ == null)
				return -1;
			index_ = 0;
		}
		if(index_ == sw_available) return -1;
		int i = s_value_.charAt(index_++);
		byte_count_ ++;
		// Binary data advances the count by two per character, matching the two bytes each
		// character took.
		if (instancetype == SolidTA.TB)
			byte_count_ ++;
		return i;
	}


	public int read(char[] cbuf, int off, int len) throws IOException
	{
		if (cbuf == null)
		{
			throw new NullPointerException();
		}
		else if ((off < 0) || (off > cbuf.length) || (len < 0) || ((off + len) > cbuf.length) || ((off + len) < 0))
		{
			throw new IndexOutOfBoundsException();
		}
		else if (len == 0)
		{
			return 0;
		}

		// The first read is done apart so an immediate end of stream yields -1 rather than 0.
		int c = read();

		if (c == -1)
		{
			return -1;
		}
		if (cbuf != null)
		{
			cbuf[off] = (char) c;
		}

		int i = 1;
		try
		{
			// Stops at len characters or end of stream, returning how many were stored.
			for (; i < len ; i++)
			{
				c = read();
				if (c == -1)
				{
					break;
				}
				if (cbuf != null)
				{
					cbuf[off + i] = (char)c;
				}
			}
		}
		catch (IOException ee)
		{
		}
		return i;
	}

	public void close() throws IOException{
		s_value_ = null;
		stmtHandler_ = null;

	}

}
