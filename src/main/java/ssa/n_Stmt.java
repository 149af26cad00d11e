/*
 * Wraps one native statement handle taken from an n_Dbc and passes prepare, execute, fetch, column
 * reads, parameter binds and property list requests to the native side with that handle. Three
 * Java-side flags change how calls behave. dropped marks a handle released by FreeStmt(2), so the
 * next Prepare gets a new handle through the connection's SSAAllocSSACStmt. stmt_isrow holds
 * whether the last fetch landed on a row, and FetchRelative requires it. parameter_count_set keeps
 * the parameter count cached until the next Prepare or FreeStmt. Property lists for columns,
 * parameters and the statement are wrapped in n_Prop objects that point back to this statement.
 */
package ssa;

class n_Stmt extends n_Base implements SSA_STMT
{
   /**
    * Becomes 0 after FreeStmt(2) and stays 0 until Prepare allocates a new handle; every native
    * call gets this value as it is.
    */
   private long   c_SSASTMT_pointer = 0;
   private n_Dbc  myDbc            = null;
   /**
    * True once FreeStmt(2) has released the handle. Prepare clears it, and while it is set,
    * further FreeStmt calls return at once.
    */
   private boolean dropped         = false;
   /**
    * True while the cursor is on a row, as reported by the last fetch. It is cleared by Prepare,
    * by Execute and by FreeStmt with option 0 or 2.
    */
   private boolean stmt_isrow      = false;
   /**
    * Cache for getParameterCount: the count stays -1 until a read succeeds, and Prepare and
    * FreeStmt clear the flag so the next call asks again.
    */
   private boolean parameter_count_set = false;
   private int parameter_count = -1;



   public n_Stmt(n_Dbc pDbc, long t_c_SSASTMT_pointer)
   {
      myDbc = pDbc;
      c_SSASTMT_pointer = t_c_SSASTMT_pointer;
      dropped = false;
   }

   protected void finalize()
   {
      if(dropped==false && myDbc.isConnected()==true)
      {
      }
      myDbc = null;
   }

   /**
    * n_Prop calls this to find the connection behind a statement-owned property list.
    */
   protected n_Dbc getStmtConnection()
   {
      return myDbc;
   }


   private native void nativecall_SSAPrepare(long stmtPointer, String query) throws SsaException;
   private native void nativecall_SSAExecute(long stmtPointer) throws SsaException;
   private native void nativecall_SSAExecDirect(long stmtPointer, String query) throws SsaException;
   private native void nativecall_SSAFreeStmt(long stmtPointer, int option) throws SsaException;
   private native boolean nativecall_SSAFetchNext(long stmtPointer) throws SsaException;
   private native boolean nativecall_SSAFetchPrev(long stmtPointer) throws SsaException;
   private native boolean nativecall_SSAFetchRelative(long stmtPointer, int crow) throws SsaException;
   private native void nativecall_SSALongDataCancel(long stmtPointer) throws SsaException;
   private native void nativecall_SSACancel(long stmtPointer) throws SsaException;

   private native boolean nativecall_SSAColumnIsNULL(long stmtPointer, int column) throws SsaException;
   private native ByteArrayRetVal nativecall_SSAGetBinaryData(long stmtPointer, int column, int lengthObtained, int maxLength) throws SsaException;
   private native String nativecall_SSAGetUNICODEData(long stmtPointer, int column, int lengthObtained, int maxLength) throws SsaException;
   private native ByteArrayRetVal nativecall_SSAGet8BitStringData(long stmtPointer, int column, int lengthObtained, int maxLength) throws SsaException;
   private native int nativecall_SSAGetIntegerData(long stmtPointer, int column) throws SsaException;
   private native double nativecall_SSAGetDoubleData(long stmtPointer, int column) throws SsaException;
   private native SsaDate nativecall_SSAGetDateData(long stmtPointer, int column) throws SsaException;
   private native SsaTime nativecall_SSAGetTimeData(long stmtPointer, int column) throws SsaException;
   private native SsaTimestamp nativecall_SSAGetTimestampData(long stmtPointer, int column) throws SsaException;
   private native long nativecall_SSAGet64BitIntegerData(long stmtPointer, int column) throws SsaException;
   private native String nativecall_SSAGetDecimalData(long stmtPointer, int column) throws SsaException;

   private native void nativecall_SSASetNullParam(long stmtPointer, int parameterIndex) throws SsaException;
   private native void nativecall_SSASetBinaryParam(long stmtPointer, int parameterIndex, byte[] value) throws SsaException;
   private native void nativecall_SSASetUNICODEParam(long stmtPointer, int parameterIndex, String value) throws SsaException;
   private native void nativecall_SSASet8BitStringParam(long stmtPointer, int parameterIndex, byte[] value) throws SsaException;
   private native void nativecall_SSASetIntegerParam(long stmtPointer, int parameterIndex, int value) throws SsaException;
   private native void nativecall_SSASetDoubleParam(long stmtPointer, int parameterIndex, double value) throws SsaException;
   private native void nativecall_SSASetDateParam(long stmtPointer, int parameterIndex, int year, int month, int day) throws SsaException;
   private native void nativecall_SSASetTimeParam(long stmtPointer, int parameterIndex, int hour, int min, int sec, int frac) throws SsaException;
   private native void nativecall_SSASetTimestampParam(long stmtPointer, int parameterIndex, int year, int month, int day, int hour, int min, int sec, int frac) throws SsaException;
   private native void nativecall_SSASet64BitIntegerParam(long stmtPointer, int parameterIndex, long value) throws SsaException;
   private native void nativecall_SSASetDecimalParam(long stmtPointer, int parameterIndex, String value) throws SsaException;

   private native void nativecall_SSAPutLongBinaryParam(long stmtPointer, int parameterIndex, byte[] value) throws SsaException;
   private native void nativecall_SSAPutLongUNICODEParam(long stmtPointer, int parameterIndex, String value) throws SsaException;
   private native void nativecall_SSAPutLong8BitStringParam(long stmtPointer, int parameterIndex, byte[] value) throws SsaException;
   private native void nativecall_SSAEndPutLongParamData(long stmtPointer, int parameterIndex) throws SsaException;

   private native long nativecall_SSAGetColPropertyList(long stmtPointer, int column) throws SsaException;
   private native long nativecall_SSAGetParamPropertyList(long stmtPointer, int parameterIndex) throws SsaException;
   private native long nativecall_SSAGetStmtPropertyList(long stmtPointer) throws SsaException;

   public void Prepare(String query) throws SsaException
   {
      chkNull(query);

      // A new prepare invalidates any row position from an earlier result.
      stmt_isrow = false;
      if(dropped)
      {
         // A dropped statement gets a new handle before preparing, so one Java object can be
         // reused after FreeStmt(2). The handle is live from here, also if the prepare fails.
         c_SSASTMT_pointer = myDbc.SSAAllocSSACStmt();
         dropped = false;
      }
      nativecall_SSAPrepare(c_SSASTMT_pointer, query);
      dropped = false;

      // The new query can have a different number of parameters, so the cache is cleared and the
      // next getParameterCount asks the server again.
      parameter_count_set = false;
   }

   public int[] Execute_batch()
   {
      int[] xx = new int[1];
      return(xx);
   }

   public boolean supp_exec_batch(){ return(false); }

   public void addParameterSet() throws SsaException
   {
   }

   public void Execute() throws SsaException
   {
      // A new execution has no current row until a fetch lands on one.
      stmt_isrow = false;
      try
      {
         nativecall_SSAExecute(c_SSASTMT_pointer);
      }
      catch(SsaException e)
      {
         throw e;
      }
   }

   public void ExecDirect(String query) throws SsaException
   {
      //use Prepare and Execute to implement
      Prepare(query);
      // This runs only when Prepare succeeded, because an exception from Prepare leaves the method
      // first.
      Execute();
   }

   public void FreeStmt(int option) throws SsaException
   {
      // The cache is cleared before the dropped check, so it is cleared even on a statement that
      // is already dropped.
      parameter_count_set = false;

      // Calls after a drop return without a native call, so the zeroed handle is never passed to
      // the native free.
      if(dropped) return;

      // option 2 drops the statement, option 0 resets the current row
      dropped = (option==2);
      // dropped is set before this call, so if a free with option 2 throws, the statement still
      // counts as dropped and the next Prepare gets a new handle.
      nativecall_SSAFreeStmt(c_SSASTMT_pointer, option);
      // Options other than 0 and 2 leave stmt_isrow as it was.
      if(option==2){stmt_isrow = false; c_SSASTMT_pointer = 0;}
      if(option==0) stmt_isrow = false;
   }

   public boolean FetchNext() throws SsaException
   {
      // The native result becomes the row flag, so a false result at the end of the data blocks
      // FetchRelative until a later fetch lands on a row.
      try{ stmt_isrow = nativecall_SSAFetchNext(c_SSASTMT_pointer); }
      catch(SsaException e){ throw e; }
      return(stmt_isrow);
   }

   public boolean FetchPrev() throws SsaException
   {
      stmt_isrow = nativecall_SSAFetchPrev(c_SSASTMT_pointer);
      return(stmt_isrow);
   }

   public boolean FetchRelative(int crow) throws SsaException
   {
      // Relative moves need a current row; right after Execute or Prepare, for example, this
      // throws HY010 with no native call.
      if(stmt_isrow==false)throw new SsaException("HY010");
      stmt_isrow = nativecall_SSAFetchRelative(c_SSASTMT_pointer, crow);
      return(stmt_isrow);
   }

   public void LongDataCancel() throws SsaException
   {
      nativecall_SSALongDataCancel(c_SSASTMT_pointer);
   }

   public void Cancel() throws SsaException
   {
      nativecall_SSACancel(c_SSASTMT_pointer);
   }

   public boolean ColumnIsNULL(int column) throws SsaException
   {
      return(nativecall_SSAColumnIsNULL(c_SSASTMT_pointer, column));
   }

	public int GetBinaryData(int column, int offset, byte[] value, int maxLength) throws SsaException
   {
      chkNull(value);
      // The native call returns the data and the remaining length in one object. The data is
      // copied into value and the remaining length is returned, while offset and maxLength are
      // passed through unchecked.
      ByteArrayRetVal rv = nativecall_SSAGetBinaryData(c_SSASTMT_pointer, column, offset, maxLength);
      rv.getReturnBufferData(value);
      return(rv.getRemainingDataLength());
   }

   public String GetUNICODEData(int column, int offset, int maxLength) throws SsaException
   {
      // This returns the piece directly as a String, with no remaining-length result.
      return(nativecall_SSAGetUNICODEData(c_SSASTMT_pointer, column, offset, maxLength));
   }

   public int Get8BitStringData(int column, int offset, byte[] value, int maxLength) throws SsaException
   {
      chkNull(value);
      // This follows the same pattern as GetBinaryData: the data is copied into the caller's
      // buffer and the remaining length is returned.
      ByteArrayRetVal rv = nativecall_SSAGet8BitStringData(c_SSASTMT_pointer, column, offset, maxLength);
      rv.getReturnBufferData(value);
      return(rv.getRemainingDataLength());
   }

   public int GetIntegerData(int column) throws SsaException
   {
      return(nativecall_SSAGetIntegerData(c_SSASTMT_pointer, column));
   }

   public double GetDoubleData(int column) throws SsaException
   {
      return(nativecall_SSAGetDoubleData(c_SSASTMT_pointer, column));
   }

   public SsaDate GetDateData(int column) throws SsaException
   {
      return(nativecall_SSAGetDateData(c_SSASTMT_pointer, column));
   }

   public SsaTime GetTimeData(int column) throws SsaException
   {
      return(nativecall_SSAGetTimeData(c_SSASTMT_pointer, column));
   }

   public SsaTimestamp GetTimestampData(int column) throws SsaException
   {
      return(nativecall_SSAGetTimestampData(c_SSASTMT_pointer, column));
   }

   public long Get64BitIntegerData(int column) throws SsaException
   {
      return(nativecall_SSAGet64BitIntegerData(c_SSASTMT_pointer, column));
   }

   public String GetDecimalData(int column) throws SsaException
   {
      return(nativecall_SSAGetDecimalData(c_SSASTMT_pointer, column));
   }

   public void SetNullParam(int parameterIndex) throws SsaException
   {
      nativecall_SSASetNullParam(c_SSASTMT_pointer, parameterIndex);
   }

   public void SetBinaryParam(int parameterIndex, byte[] value) throws SsaException
   {
      // A null value fails with S1009 before reaching the native side; SetNullParam is the only
      // bind that takes no value.
      chkNull(value);
      nativecall_SSASetBinaryParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void SetUNICODEParam(int parameterIndex, String value) throws SsaException
   {
      chkNull(value);
      nativecall_SSASetUNICODEParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void Set8BitStringParam(int parameterIndex, byte[] value) throws SsaException
   {
      chkNull(value);
      nativecall_SSASet8BitStringParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void SetIntegerParam(int parameterIndex, int value) throws SsaException
   {
      nativecall_SSASetIntegerParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void SetDoubleParam(int parameterIndex, double value) throws SsaException
   {
      nativecall_SSASetDoubleParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void SetDateParam(int parameterIndex, SsaDate value) throws SsaException
   {
      chkNull(value);
      // Only the year, month and day fields are sent, each as a separate int.
      nativecall_SSASetDateParam(c_SSASTMT_pointer, parameterIndex, value.year, value.month, value.day);
   }

   public void SetTimeParam(int parameterIndex, SsaTime value) throws SsaException
   {
      chkNull(value);
      nativecall_SSASetTimeParam(c_SSASTMT_pointer, parameterIndex,
         value.hour, value.minute, value.second, value.fraction);
   }

   public void SetTimestampParam(int parameterIndex, SsaTimestamp value) throws SsaException
   {
      chkNull(value);
      // All seven fields are sent as separate ints, in the order the native signature declares
      // them.
      nativecall_SSASetTimestampParam(c_SSASTMT_pointer, parameterIndex,
         value.year, value.month, value.day,
         value.hour, value.minute, value.second, value.fraction);
   }

   public void Set64BitIntegerParam(int parameterIndex, long value) throws SsaException
   {
      nativecall_SSASet64BitIntegerParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void SetDecimalParam(int parameterIndex, String value) throws SsaException
   {
      chkNull(value);
      nativecall_SSASetDecimalParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void PutLongBinaryParam(int parameterIndex, byte[] value) throws SsaException
   {
      chkNull(value);
      nativecall_SSAPutLongBinaryParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void PutLongUNICODEParam(int parameterIndex, String value) throws SsaException
   {
      chkNull(value);
      nativecall_SSAPutLongUNICODEParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void PutLong8BitStringParam(int parameterIndex, byte[] value) throws SsaException
   {
      chkNull(value);
      nativecall_SSAPutLong8BitStringParam(c_SSASTMT_pointer, parameterIndex, value);
   }

   public void EndPutLongParamData(int parameterIndex) throws SsaException
   {
      nativecall_SSAEndPutLongParamData(c_SSASTMT_pointer, parameterIndex);
   }

   public SSA_PROP GetColPropertyList(int column) throws SsaException
   {
      // Only the property list calls add 1 to the index; the data getters and parameter setters
      // pass it unchanged. Column 0 here therefore reaches the native side as 1.
      long c_proplistPointer = nativecall_SSAGetColPropertyList(c_SSASTMT_pointer, column+1);
      SSA_PROP pProp = new n_Prop(this, c_proplistPointer);
      return pProp;
   }

   public SSA_PROP GetParamPropertyList(int parameterIndex) throws SsaException
   {
      long c_proplistPointer = nativecall_SSAGetParamPropertyList(c_SSASTMT_pointer, parameterIndex+1);
      SSA_PROP pProp = new n_Prop(this, c_proplistPointer);
      return pProp;
   }

   public SSA_PROP GetStmtPropertyList() throws SsaException
   {
      long c_proplistPointer = nativecall_SSAGetStmtPropertyList(c_SSASTMT_pointer);
      SSA_PROP pProp = new n_Prop(this, c_proplistPointer);
      return pProp;
   }

   public int getParameterCount()
   {
      // The first call after Prepare or FreeStmt asks the statement property list; later calls
      // return the cached value.
      if(parameter_count_set==false)
      {
         SSA_PROP pprop = null;
         //ask server using the statement property list
         try{ pprop = GetStmtPropertyList(); }
         catch(SsaException e){ pprop = null; }
         if(pprop!=null)try
         {
            // Integer property 357 at index 0 supplies the count; for example, 3 is cached and
            // returned until the next Prepare. A failed read returns 0 without setting the flag,
            // so the next call tries again.
            parameter_count = pprop.GetIntegerProperty(357, 0);
            parameter_count_set = true;
         }
         catch(SsaException e){ parameter_count = 0; }
         pprop = null;
      }
      return(parameter_count);
   }
}
