/*
 * Wraps a native environment handle and a connection handle for the in-process server. The
 * constructor allocates both and sets one connection property. Connect and Disconnect record the
 * session in is_connected, and AllocStmt and GetConnectPropertyList return n_Stmt and n_Prop
 * wrappers around native handles taken from the connection. Statements and property lists read
 * is_connected back through isConnected. finalize disconnects, then frees the connection and then
 * the environment.
 */
package ssa;

import java.io.PrintWriter;

public class n_Dbc extends n_Base implements SSA_DBC
{
   private long   c_SSAHENV_pointer     = 0;
   private long   c_SSAHDBC_pointer     = 0;
   private String userName = null;
   private String passWord = null;
   private boolean is_connected = false;

   public n_Dbc(String t_userName, String t_passWord)
   {
      userName = t_userName;
      passWord = t_passWord;

      // The environment is allocated first because the connection handle below is created from it;
      // if either allocation throws, the exception is dropped and that pointer stays 0.
      try { c_SSAHENV_pointer = nativecall_SSAAllocEnv(); }
      catch(SsaException e) {}

      try { c_SSAHDBC_pointer = nativecall_SSAAllocConnect(c_SSAHENV_pointer); }
      catch(SsaException e) {}

      // This goes through the native connection handle, so it has to run after that handle is
      // allocated.
      try { GetConnectPropertyList().SetBooleanProperty(9, 0, true); }
      catch(SsaException e) {}
   }

   /** Releases the native connection and environment handles. */
   protected void finalize()
   {
      // The connection is freed before the environment it was created from; if any call here
      // throws, the calls after it in this line are skipped.
      try { Disconnect(); nativecall_SSAFreeConnect(c_SSAHDBC_pointer); nativecall_SSAFreeEnv(c_SSAHENV_pointer); }
      catch(SsaException e) {}
   }

   public boolean isConnected()
   {
      return is_connected;
   }
   private native byte[] nativecall_FunTest(byte[] data) throws SsaException;

   private native long nativecall_SSAAllocEnv() throws SsaException;
   private native long nativecall_SSAFreeEnv(long env) throws SsaException;

   private native long nativecall_SSAAllocConnect(long env) throws SsaException;
   private native long nativecall_SSAFreeConnect(long dbcPointer) throws SsaException;

   private native void nativecall_SSAConnect(long dbcPointer, String userName, String passWord) throws SsaException;
   private native void nativecall_SSADisconnect(long dbcPointer) throws SsaException;
   private native void nativecall_SSAEndTran(int handleType, long dbcPointer, int completionType) throws SsaException;

   private native long nativecall_SSAAllocStmt(long stmt) throws SsaException;
   private native long nativecall_SSAGetConnectPropertyList(long dbc) throws SsaException;

   public void Connect() throws SsaException
   {
      // A null user name or password fails with S1009 before any native call is made.
      chkNull(userName);
      chkNull(passWord);

      try
      {
         nativecall_SSAConnect(c_SSAHDBC_pointer, userName, passWord);
         // The flag is set only after the native connect returns, so a failed connect leaves it
         // false.
         is_connected = true;
      }
      catch(SsaException e)
      {
         throw e;
      }
   }

   public void Disconnect() throws SsaException
   {
      // Returning early here means finalize never calls the native disconnect on a connection that
      // was never connected.
      if(is_connected==false)return;
      try
      {
         nativecall_SSADisconnect(c_SSAHDBC_pointer);
         is_connected = false;
      }
      catch(SsaException e)
      {
         throw e;
      }
   }


   public void EndTran(int completionType) throws SsaException
   {
      nativecall_SSAEndTran(2, c_SSAHDBC_pointer, completionType);
   }

   /**
    * Package-level so that n_Stmt.Prepare can get a fresh handle for a dropped statement while
    * keeping the same wrapper object.
    */
   long SSAAllocSSACStmt() throws SsaException
   {
      return nativecall_SSAAllocStmt(c_SSAHDBC_pointer);
   }

   public SSA_STMT AllocStmt() throws SsaException
   {
      // Returns null instead of throwing when not connected, so callers have to check the result.
      if(is_connected == false){ return null; }
      long c_stmtPointer = nativecall_SSAAllocStmt(c_SSAHDBC_pointer);
      SSA_STMT pStmt = new n_Stmt(this, c_stmtPointer);
      return pStmt;
   }

   public SSA_PROP GetConnectPropertyList() throws SsaException
   {
      // Each call fetches the list again and wraps it in a new n_Prop.
      long c_proplistPointer = nativecall_SSAGetConnectPropertyList(c_SSAHDBC_pointer);
      SSA_PROP pProp = new n_Prop(this, c_proplistPointer);
      return pProp;
   }

   /** ignore method for this implementation **/
   public void setLogWriter(PrintWriter out)
   {
   }

   /** Tells if the connection is an rpc connection **/
   public boolean isRPCConnection()
   {
      return false;
   }
}
