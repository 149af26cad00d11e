/*
 * Keeps up to eight prepared-statement infos for reuse by SQL text and batches drop and close
 * notices to the server. s_add appends a dropped statement's info, evicting the oldest first, and
 * s_find takes out a match by exact SQL. Notices queue in s_pending; when four are waiting, the
 * next one sends all five in a STATEMENT_DONE request. Otherwise s_write_pending writes the queue
 * inside some other request. A set flush flag makes s_flushif drop every cached entry.
 */
package ssa;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class s_StmtCache {

	final private static int MAX_CACHESIZE = 8;	
	private boolean s_flush;    //Flush If
	private int s_nPending;
	private int[] s_pending;
	private Vector container;
	private s_Dbc dbc;
	/**
	 * Queue size before a request is forced.
	 */
	final private static int max_pending = 4;

 	s_StmtCache(s_Dbc d)
    {
        this.dbc = d;
		this.s_flush = false;
        this.s_nPending = 0;
        this.s_pending = new int[max_pending];
        this.container = new Vector(MAX_CACHESIZE, MAX_CACHESIZE);
	}

	void s_flushif() throws SsaException
    {
        if(this.s_flush)
		{
	    	// drop all cached statements
	    	Enumeration enumeration = this.container.elements();
            while(enumeration.hasMoreElements())
            {
                s_DropOrCloseByStmtId(((s_StmtPrepInfo)enumeration.nextElement()).getStmtId(),true);
            }
            this.container.removeAllElements();
			this.s_flush = false;
		}
	}

	/**
	 * Sets the flush flag when any cached entry has the same cursor name, then flushes.
	 */
	void s_flushifcursornameduplicate(final String cursorname) throws SsaException
    {
        if(this.s_flush == false)
		{
	    	final Enumeration enumeration = this.container.elements();
	    	while(this.s_flush==false && enumeration.hasMoreElements())
            {
                this.s_flush = (((s_StmtPrepInfo) enumeration.nextElement()).s_issamecursorname(cursorname));
            }
		}
        this.s_flushif();	
	}

	/**
	 * Only sets the flag; s_flushif clears it after dropping everything.
	 */
	void s_needflush(boolean b){if(b) this.s_flush = true;}

	/**
	 * Must run inside a request already begun; it empties the queue after writing it.
	 */
	final void s_write_pending(s_Rpc serial) throws IOException
	{
		serial.s_write_int(this.s_nPending);
        for(int i=0;i<this.s_nPending;i++)
        {
		    serial.s_write_int(this.s_pending[i]);
        }
		this.s_nPending = 0;
	}

	void s_DropOrCloseByStmtId(final int id,final boolean drop) throws SsaException
	{
        dbc.s_Chk();
	    s_Rpc serial = dbc.getRpc();
	    synchronized(serial)
        {
	        // Drops send the id, closes send -id-2: id 5 closes as -7, so ids of 0 or more close
	        // as -2 or below.
	        final int stmtid = drop ? id : -(id)-2;
	        if(this.s_nPending < max_pending)
			{
	            this.s_pending[this.s_nPending] = stmtid;
	            this.s_nPending++;
		    }
            else
			{
            try
            {
	        	serial.s_write_begin(1,s_Const.SRVRPC_SQL_STATEMENT_DONE);
	        	dbc.s_write_connectinfo();
		    	serial.s_write_int(this.s_nPending+1);
	            for(int i=0;i<this.s_nPending;i++)
		    	{
					serial.s_write_int(this.s_pending[i]);
				}
		    	serial.s_write_int(stmtid);
	        	serial.s_write_end();
                // The queue clears once written; a nonzero result or IOException disconnects and
                // marks the connection broken.
                this.s_nPending = 0;

	        //-------------------------------------------
	        //- Here we receive response from server
            //-------------------------------------------

	        	serial.s_read_begin();
		    	dbc.s_read_connectinfo();
		    	int ret = dbc.s_read_rc();
	        	serial.s_read_end();
		    	if(ret != 0)
				{
		    	                dbc.TraceOut("s_DropOrCloseByStmtId:ret="+ret);
		    	                dbc.Disconnect();
		    	                dbc.s_Broken();
				}
				}
                catch (IOException e)
                {
                   dbc.TraceOut("s_DropOrCloseByStmtId:IOException="+e);
                   dbc.Disconnect();
                   dbc.s_Broken();
                }

			}
        }
    }

    /**
     * Returns true on every path; position first queues a close notice for the statement.
     */
    boolean s_add(s_Stmt stmt,boolean dropclose, boolean position) throws SsaException
	{
        s_StmtPrepInfo prepinfo = null;
        if (dropclose) {
	        prepinfo = stmt.removePrepinfo();
	    }
        else {
            prepinfo = stmt.getPrepinfo();
        }

        if(prepinfo == null)
        {
	    	return true;
        }

		if(position)
		{
            s_DropOrCloseByStmtId(prepinfo.getStmtId(),false);
    	}

        if(dropclose)
        {
	    	while(this.container.size()>=MAX_CACHESIZE)
	    	{
				s_StmtPrepInfo previnfo  = (s_StmtPrepInfo)this.container.firstElement();
				s_DropOrCloseByStmtId(previnfo.getStmtId(),true);
		    	this.container.removeElement(previnfo);
            }
	    	this.container.addElement(prepinfo);
	    	return true;
		}

	    return true;
	}

    /**
     * ok ends the loop right after the match is removed, so the enumeration is not advanced past a
     * removal.
     */
    s_StmtPrepInfo s_find(final String sql) throws SsaException
	{
		{
			s_StmtPrepInfo prep = null;
			boolean flush_s = false;
			boolean ok = false;

			if(sql != null)
			{
			    for(Enumeration enumeration = container.elements();!ok && enumeration.hasMoreElements();)
			    {
					final s_StmtPrepInfo prepinfo = (s_StmtPrepInfo)enumeration.nextElement();

        			if(ok = sql.equals(prepinfo.getSqlstr()))
					{
                        prepinfo.getStmtId();
		        		prep = prepinfo;
                        // take it out of the cache
                        this.container.removeElement(prepinfo);

                    }
                }
            }

		    if(flush_s != false)
			{
				this.s_flush = flush_s;
				this.s_flushif();
			}

            return prep;
		}
	}

}
