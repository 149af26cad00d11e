/*
 * Frames requests and replies over one TCP socket. A request is an 11-byte header from
 * s_write_begin, then typed big-endian fields, then s_write_end, which flushes it. A reply is read
 * the same way: s_read_begin checks the header, typed reads follow in the order the server sent
 * them, and s_read_end closes it. The socket, streams and header buffers are shared, so callers
 * lock this object for a whole request and reply, as the blob and statement-cache code does. Two
 * flags choose the encoding of wide strings and metadata strings.
 */
package ssa;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UTFDataFormatException;
import java.net.Socket;

final class s_Rpc {

    /**
     * Error codes a reply header can carry; s_read_begin gives these two their own messages.
     */
    private static final int RPC_NOSUP = -4;
    private static final int RPC_VERSMISMATCH = -5;

	//	stream buffer sizes
	static private final int READ_BUF_SIZE =4096;
	static private final int WRITE_BUF_SIZE=4096;

    /**
     * When false, wide-string and wide-char reads and writes throw IOException.
     */
    private boolean unicode_data=true;
    /**
     * Chooses how metadata strings are encoded: modified UTF-8 when true, default charset bytes
     * when false.
     */
    private boolean unicode_sql=true;

    private Socket s_echoSocket      = null;
    private DataOutputStream s_os;
    private DataInputStream  s_is;
    private byte   [] s_readheader_buf;
	/**
	 * Request header template shared by every request; only bytes 3 and 5 change per call.
	 */
	private byte   [] s_rpc_header;
    private String  machinename = null;

	s_Rpc()
    {
		// 	rpc header, fixed part
        //------------------------
        this.s_echoSocket = null;
		this.s_rpc_header = new byte[11];
		this.s_rpc_header[0]  = (byte)2;
		this.s_rpc_header[1]  = (byte)0;
		this.s_rpc_header[2]  = (byte)0;
		this.s_rpc_header[3]  = (byte)0;  // varies
		this.s_rpc_header[4]  = (byte)0;
		this.s_rpc_header[5]  = (byte)0;  // varies
		this.s_rpc_header[6]  = (byte)0;
		this.s_rpc_header[7]  = (byte)1;
		this.s_rpc_header[8]  = (byte)0;
		this.s_rpc_header[9]  = (byte)0;
		this.s_rpc_header[10] = (byte)0;
        this.s_readheader_buf = new byte[11];
	}

	final String getMachineName()
    {
	    return(this.machinename);
    }

	final void useUnicodeData(final boolean unicode) {
        this.unicode_data=unicode;
    }

	final void useUnicodeSql(final boolean unicode) {
        this.unicode_sql=unicode;
    }

	/**
	 * Opens the socket and streams only when none is open, so repeated calls reuse the connection;
	 * Nagle is turned off on every call so small flushed requests leave at once.
	 */
	final void s_connect(String host, int port, int timeout) throws InterruptedIOException, IOException
    {
		if(null==s_echoSocket)
        {
			s_echoSocket = SsaTimedSocket.getSocket(host,port,timeout);
			s_os = new DataOutputStream(
						new BufferedOutputStream(s_echoSocket.getOutputStream(),WRITE_BUF_SIZE));
			s_is = new DataInputStream(
						new BufferedInputStream(s_echoSocket.getInputStream(),READ_BUF_SIZE));

            s_echoSocket.getInetAddress();
            this.machinename = s_echoSocket.getLocalAddress().getHostName();
            if(this.machinename == null) {
                this.machinename = "";
            }
		}
		s_echoSocket.setTcpNoDelay(true);
	}

	/**
	 * Clears the socket field after closing so a later s_connect opens a fresh connection; does
	 * nothing when not connected.
	 */
	final void s_disconnect() throws IOException
    {
		if(null!=s_echoSocket)
		{
            s_os.close();
            s_is.close();
        	s_echoSocket.close();
			s_echoSocket=null;
		}
	}

	/**
	 * oc and obt are cut to their low 8 bits; nothing reaches the socket before s_write_end.
	 */
	final void s_write_begin(final int oc,final int obt) throws IOException
    {
	    this.s_rpc_header[3] = (byte)oc;
	    this.s_rpc_header[5] = (byte)obt;
	    this.s_os.write(this.s_rpc_header,0,11);
	}

	final void s_write_end() throws IOException
    {
		this.s_os.flush();
	}

	final void s_write_long(final int l) throws IOException  // written as a 32-bit int
	{
		this.s_os.writeInt(l);
	}

	final void s_write_int(final int l) throws IOException
    {
		this.s_os.writeInt(l);
	}

	final void s_write_bool(final boolean t) throws IOException
    {
		this.s_os.writeBoolean(t);
	}

	final void s_write_buf(final byte[] b,final int len) throws IOException
    {
		if(len > 0)
			this.s_os.write(b ,0,len);
	}

	final void s_write_str(final String str) throws IOException
    {
		// The length sent is the byte count of the text in the default charset.
		final byte[] bytes = str.getBytes();
		final int len = bytes.length;
		this.s_os.writeInt(len);
		if(len > 0)
        {
			this.s_os.write(bytes,0,len);
		}
	}

	final void s_write_Wstr(final String str) throws IOException
    {
        if(!unicode_data) throw new IOException("Unicode data not supported.");

		// Length counts bytes, two per UTF-16 unit: "ab" sends 4, then four bytes, high byte
		// first.
		final int len = str.length() * 2;
		this.s_os.writeInt(len);
		if(len > 0)
        {
			this.s_os.writeChars(str);
		}
	}

	final void s_write_Wchar(final char c) throws IOException
    {
        if(!unicode_data) throw new IOException("Unicode data not supported.");
		this.s_os.writeChar(c);
	}

	final void s_write_metastr(final String str) throws IOException
    {
		int len = str.length();
		if(len > 0)
        {
            if(unicode_sql)
            {
                // writeUTF puts a 2-byte length before the bytes, e.g. "ab" gives 00 02 61 62, so
                // the count sent is 2 and only 61 62 follow; text over 65535 encoded bytes throws.
                ByteArrayOutputStream out = new ByteArrayOutputStream(len*2+4);
                DataOutputStream dout = new DataOutputStream(out);
                dout.writeUTF(str);
                final byte[] buf = out.toByteArray();
                // strip the UTF length prefix from the string
                this.s_os.writeInt(buf.length-2);
                this.s_os.write  (buf,2,buf.length-2);

            } else
            {
		        final byte[] bytes = str.getBytes();
		        this.s_os.writeInt(bytes.length);
		      	this.s_os.write(bytes,0,bytes.length);
            }
		}
        else
        {
            this.s_os.writeInt(0);
        }
	}

	final void s_write_double(final double d)	throws IOException
    {
		// The length byte 8 comes before the eight bytes of the double; s_read_double skips it.
		this.s_os.writeByte(8);
		this.s_os.writeDouble(d);
	}

	final void s_write_timedate(final byte[] td,final int nanosec)	throws IOException
    {
		// 11 covers the 7 bytes of td plus the 4-byte nanosecond int.
		this.s_os.writeInt(11);
		this.s_os.write(td,0,7);
		this.s_os.writeInt(nanosec);
	}

	/**
	 * If no byte is buffered it first blocks for one byte, so end of stream becomes "no data"; the
	 * rest of the header is then read in full.
	 */
	final void s_read_begin() throws IOException
    {
        int avail=0;
        this.s_readheader_buf[3] = s_Rpc.RPC_NOSUP;
        this.s_readheader_buf[5] = s_Rpc.RPC_NOSUP;
        if(this.s_is.available() < 1)
           avail = this.s_is.read(this.s_readheader_buf,0,1);
		if (avail < 0)
        {
			throw new IOException("no data");
        }
        s_read_buf(this.s_readheader_buf, avail, 11 - avail);
		// Bytes 3 and 5 that are equal and below -1 mark a failed call.
		if (this.s_readheader_buf[3] <  -1 &&
			this.s_readheader_buf[3] == this.s_readheader_buf[5])
        {
			if (this.s_readheader_buf[3] == s_Rpc.RPC_NOSUP)
            {
				throw new IOException("Invalid RPC: NOSUP");
            }
			else if (this.s_readheader_buf[3] == s_Rpc.RPC_VERSMISMATCH)
            {
				throw new IOException("Invalid RPC: VERSMISMATCH");
            }
			throw new IOException("Invalid RPC");
        }
	}

	/**
	 * Consumes nothing, so callers must read every field of a reply or the next header read is out
	 * of step.
	 */
	final void s_read_end() throws IOException
    {
	}

	final int s_read_long() throws IOException
    {
		return (this.s_is.readInt());
	}

	final int s_read_int() throws IOException
    {
		return (this.s_is.readInt());
	}

	final boolean s_read_bool() throws IOException
    {
		return (this.s_is.readBoolean());
	}

	/**
	 * One read may return fewer bytes than asked, so it loops until exactly len bytes fill buf
	 * from offs.
	 */
	final void s_read_buf(final byte[] buf,final int offs,final int len) throws IOException
    {
		int pos=offs;
        int length=len;
		int cnt=0,tot=0;
		while(tot<len)
		{
		    cnt = this.s_is.read(buf,pos,length);
		    if(cnt < 0)
		        throw new IOException("no data");
    		tot += cnt;
    		pos += cnt;
    		length -= cnt;
        }
	}

	/**
	 * A length of 0 or less gives "" and reads nothing more.
	 */
	final String s_read_str() throws IOException
    {
		String	str = "";
		int len = this.s_is.readInt();
		if (len > 0)
        {
			byte[] buf = new byte[len];
			this.s_read_buf(buf,0,len);
			try {
				str = new String(buf);
			} catch (Exception e) {
				str = new String(buf,0);
			}
		}
		return str;
	}

	final String s_read_Wstr() throws IOException
    {
	    String	str = "";
        if(this.unicode_data == false) throw new IOException("Unicode data not supported.");

		int len = this.s_is.readInt();
		if(len > 0)
        {
			char[] buf = new char[len/2];
			for(int i=0; i<len/2; i++ )
            {
			    buf[i]=this.s_is.readChar();
            }
			str = new String(buf);
		}
		return str;
	}

	final String s_read_metastr() throws IOException
    {
		String	str = "";
		int		len;

		len = this.s_is.readInt();
		if(len > 0)
        {
            if(unicode_sql==true)
            {
                // Bytes go in at offset 2 so the 2-byte prefix readUTF needs can be put in front.
                byte [] buf = new byte[len+2];
                this.s_read_buf(buf,2,len);

                // prepend the UTF length prefix expected by readUTF
                ByteArrayOutputStream out = new ByteArrayOutputStream(2);
                DataOutputStream dout = new DataOutputStream(out);
                dout.writeShort(len);
                byte[] myshort=out.toByteArray();
                buf[0]=myshort[0];
                buf[1]=myshort[1];

                try
                {
                    ByteArrayInputStream byin = new ByteArrayInputStream(buf);
                    DataInputStream instream = new DataInputStream(byin);
                    str=instream.readUTF();
                } catch (UTFDataFormatException e)
                {
                    // Bytes that are not valid modified UTF-8 are decoded with the default charset
                    // instead.
                    str= new String(buf,2,len);
                }

            } else
            {
    		    byte [] buf=new byte[len];
    		    this.s_read_buf(buf,0,len);
    		    try
                {
    			    str=new String(buf);
    		    } catch (Exception e)
                {
    		    	str=new String(buf,0);
    		    }
            }
		}
		return str;

	}

	final double s_read_double() throws IOException
    {
        // skip the length byte
        this.s_is.readByte();
		return(this.s_is.readDouble());
	}

	/**
	 * Any length other than 11 throws.
	 */
	final int s_read_timedate(final byte[] timedate)
		throws IOException
    {
		final int len = this.s_is.readInt();
		if (len == 11)
        {
			this.s_read_buf(timedate,0,7);
			return(this.s_is.readInt());
		}
		else
        {
			throw new IOException("INV_TIMEDATE_LEN_READ");
        }
	}

	/**
	 * Closes the connection if the object is collected while still connected.
	 */
	protected void finalize() throws Throwable
    {
		s_disconnect();
		s_os = null;
		s_is = null;
		super.finalize();
	}
}
