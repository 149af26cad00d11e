package ssa;

abstract class n_Base
{
   protected static final boolean DEBUG = false;

   // The in-process server's library, libssalocal.so on java.library.path
   static { System.loadLibrary("ssalocal"); }

   protected n_Base(){}

   protected void chkNull(Object o) throws SsaException
   {
      // Every null argument check in this package reports the same state code, S1009.
      if(o == null){
         throw new SsaException("S1009");
      }
   }
}
