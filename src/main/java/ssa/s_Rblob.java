package ssa;

import java.io.IOException;

/**
 * Reads one long value of a statement in pieces over the connection's RPC channel, keeping a local
 * buffer of at most 8168 bytes when the caller asks for less than that.
 */
class s_Rblob {
    /**
     * Size and id stay -1 until the first fetch reports them; the statement id is captured once
     * here and sent with every request.
     */
    s_Rblob(s_Stmt stmt, int col, s_AttrVal aval, s_AttrType atype)
    {
	rb_stmt = stmt;
	rb_atype = atype;
	rb_aval = aval;
	rb_stmtid = rb_stmt.getPrepinfo().getStmtId();
	rb_size = -1;
	rb_id = -1;
	rb_buffer = null;
        rb_bufreadpos=0;
        rb_bytesinbuf=0;
        rb_bytesread=0;
    }

    /**
     * Only talks to the server when something has been read or buffered; an untouched blob resets
     * without any round trip.
     */
    void reset() throws SsaException
    {
	if(rb_bytesread + rb_bytesinbuf != 0) {

	    boolean ok = true;
	    s_Dbc dbc = rb_stmt.getDbc();
	    s_Rpc rpc = dbc.getRpc();

	    // Request and reply must not interleave with other users of the same RPC channel, so both
	    // run under its lock.
	    synchronized(rpc) {

          try {
		    rpc.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_RBLOBCANCEL);
		    dbc.s_write_connectinfo();
		    rpc.s_write_int(rb_stmtid);
		    rpc.s_write_int(rb_id);
		    rpc.s_write_end();

		    rpc.s_read_begin();
		    dbc.s_read_connectinfo();
		    // The echoed statement id is read only to keep the reply stream aligned.
		    rpc.s_read_int();		// dummy stmtid
		    int ret = dbc.s_read_rc();
		    rpc.s_read_end();

		    if(ret != 0) { ok = false; }
          }
          catch (IOException e)
          {
            dbc.TraceOut("RBlob:reset:IOException:" + e);
            ok=false;
          }
	    }

	    // State is cleared only after a successful reply; on failure the counters keep their
	    // values and the exception carries "08S01".
	    if(!ok)
		throw new SsaException("08S01");

            rb_size = -1;
	    rb_id = -1;
	    rb_bufreadpos = 0;
	    rb_bytesinbuf = 0;
	    rb_bytesread = 0;
	}
    }

    /**
     * Releases the local buffer as well, so the next short read allocates a new one.
     */
    void done() throws SsaException
    {
	reset();
	rb_buffer = null;
    }

    /**
     * Returns the bytes of the blob still unread before this call (total size on the first fetch),
     * not the number copied into buf. pos must be 0 to restart or equal to the bytes already read;
     * any other value raises "HY090".
     */
    private int rblob_getdata(int pos /*readpos*/, byte[] buf /*retdata*/, int len /*retlen*/, boolean ishex) throws SsaException
    {
	int retcnt = 0;
        int retpos = 0;
        boolean first = false;
	boolean ok = true;
	boolean usebuf=false;
        s_Dbc dbc = rb_stmt.getDbc();
	s_Rpc rpc = dbc.getRpc();
	int cnt = 0;
	byte[] buffer;

        fetch: try
        {
            // Reads are strictly sequential: skipping ahead or back (other than to 0) is refused.
            if(pos > 0 && pos != rb_bytesread) {
                throw new SsaException("HY090");
            }
            // Position 0 after earlier reads starts the blob over, which needs a server-side reset
            // first.
            if(pos == 0 && rb_bytesread != 0) {
                reset();
            }
            if(rb_bytesread == 0 && rb_bytesinbuf == 0) {

                // nothing read yet, this is the first fetch of this blob
                first = true;
            }
            else {

                // we already read some data, so read from buffer

		// number of bytes left to be read from remote side
		retcnt = rb_size-rb_bytesread;

                // number of bytes left in buffer
                int n = rb_bytesinbuf - rb_bufreadpos;

                // if we requested LESS data than the buffer has left
                if(len < n) {

                    // we only return the data we requested
                    n = len;
                }

                // Buffered bytes are served first; a request fully met from the buffer never
                // reaches the server.
                if(n > 0) {
                    System.arraycopy(rb_buffer, rb_bufreadpos, buf, retpos, n);
                }
                rb_bufreadpos += n;	// advance buffer position
                rb_bytesread += n;	// record total # of bytes read
                len -= n;		// this much less left to be put in buffer
                retpos += n;		// advance return buffer position

                // if we have emptied the buffer, reset buffer pos and
                // counter to respective start.
                if(rb_bufreadpos == rb_bytesinbuf) {
                    rb_bufreadpos = 0;
                    rb_bytesinbuf = 0;
                }

                // we've read it all, or returned the data we requested
                // and we're ready to return
                if(rb_bytesread == rb_size || len == 0) {
                    break fetch;
                }
            }

            // no data has been read, or we don't yet have enough,
            // so get some from rpc layer

            synchronized(rpc) {

                // Send request for data to server, and receive results.
                rpc.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_RBLOB);
                dbc.s_write_connectinfo();
                rpc.s_write_int(rb_stmtid);
                rpc.s_write_bool(first); // First time for this blob ?
                // Short requests still ask the server for 8168 bytes and keep the surplus; for
                // example len 100 asks 8168, returns 100 and leaves 8068 in the buffer.
                int mx;
                if(len < RBLOB_BUFSIZE) {

                    //	The block size asked for is smaller than the
                    // maximum internal buffer, so we send this limit
                    // instead, and temporarily store the block size
                    // in a buffer for our internal use.

                    mx = RBLOB_BUFSIZE;

                    // get buffer if none
                    if(rb_buffer == null) {
                        rb_buffer = new byte[RBLOB_BUFSIZE];
                    }

                    // use internal buffer
                    usebuf = true;
                }
                else {
                    // Large requests are read straight into the caller's array, so buf must hold
                    // at least len bytes from retpos.
                    mx = len;
                }
                rpc.s_write_int(mx);
                // The first request identifies the blob by its key; later requests use the id the
                // server returned.
                if(first) {
                    rb_aval.writerblobkey(rpc);
                }
                else
                {
                    rpc.s_write_int(rb_id);
                }
                rpc.s_write_end();

                rpc.s_read_begin();
                dbc.s_read_connectinfo();
                rpc.s_read_int();   // dummy stmtid

                int rcval = dbc.s_read_rc();

                if(rcval != 0) {
                    ok = false;
                }
                else {

                    // if we send "usebuf", data is copied to internal
                    // buffer and included into returning buffer later.

                    buffer = usebuf ? rb_buffer : buf;
                    int bufpos = usebuf ? 0 : retpos;
                    rb_id = rpc.s_read_int(); // Id of this blob

                    // first block ?
                    if(!first) {
                        rpc.s_read_int();  	// current block length
                    }
                    else {

                        // remember and return total block size
                        // this only on first fetch
                        retcnt = rb_size = rpc.s_read_int();
                    }
                    // Data arrives as length-prefixed chunks ended by a zero length.
                    for(;;) {
                        // read blocksize, 0 == last
                        int n = rpc.s_read_int();
                        if(n == 0) {
                            rpc.s_read_end();
                            break;
                        }
                        // A chunk that would run past the target array aborts the read instead of
                        // overflowing it.
                        if(n < 0 || n > buffer.length - bufpos) {
                            throw new IOException("Invalid block length: " + n);
                        }
                        rpc.s_read_buf(buffer, bufpos, n);
                        cnt += n;
                        bufpos += n;
                    }
                }
            }

            if(!ok) {
                throw new SsaException("08S01");
            }

            //-----------------------------------------------------------------
            // Returns the requested data, and transfer from internal buffer.
            // -- here retpos is used for filling data into the receive buffer
            //---------------------------------------------------------------

            // if internal buffer was used, reset, and fill with current
            // "size"
            if(usebuf) {
                rb_bytesinbuf = cnt;
            }

            // return at most the requested length
            int mx = len < cnt ? len : cnt;

            // if we use internal buffer, copy data into the actual
            // receive buffer
            if(usebuf) {
                System.arraycopy(rb_buffer, 0, buf, retpos, mx);

                // this is the pos after the current fetch
                rb_bufreadpos = mx;
            }
            rb_bytesread += mx;
        }
        catch (IOException e)
        {
            dbc.TraceOut("RBlob:getdata:IOException:" + e);
            ok=false;
        }
        if (!ok) throw new SsaException("08S01");
        // bytes of the blob left before this read
	return retcnt;
    }

    int getbytedata(int rblob_bytepos, byte[] retdata, int buflen) throws SsaException
    {
	return rblob_getdata(rblob_bytepos, retdata, buflen, false);
    }

    /**
     * len counts characters; each takes two bytes, so the byte position and length are doubled,
     * e.g. len 10 reads 20 bytes.
     */
    String getUNICODEdata(int rblob_bytepos, int len) throws SsaException
    {
        String ret = "";
        byte[] retdatagetUNICODEdata = new byte[len * 2];

        int rc = rblob_getdata(rblob_bytepos * 2, retdatagetUNICODEdata, len * 2, true);
        if(rc != 0)
        {

            // number of bytes to decode, at most the buffer size
            int bytecount = rc;

            // The return value is the bytes left in the blob, which may exceed the buffer, so
            // decoding is capped at the buffer size.
            if(rc > len * 2) {
                bytecount = len * 2;
            }

            java.io.ByteArrayInputStream byin = new java.io.ByteArrayInputStream(retdatagetUNICODEdata);
            java.io.DataInputStream instream = new java.io.DataInputStream(byin);

            char chartmp[]  = new char[bytecount / 2];
            try
            {
                for(int i = 0; i < bytecount / 2; i++)
                {
                    // Chars are decoded big-endian, two bytes each, as DataInputStream defines.
                    chartmp[i] = instream.readChar();
                }
            }
            catch(java.io.IOException e) {
                throw new SsaException(-1, "Internal unicode error");
            }
            ret = new String(chartmp);
        }
        return(ret);
    }

    void cancel() throws SsaException
    {
	done();
    }

    private static final int RBLOB_BUFSIZE = 8168;

    private s_Stmt rb_stmt;
    private s_AttrVal rb_aval;
    private s_AttrType rb_atype;

    private int rb_stmtid;
    private int rb_size;
    private int rb_id;
    private byte[] rb_buffer;
    private int rb_bufreadpos;
    private int rb_bytesinbuf;
    private int rb_bytesread;
};
