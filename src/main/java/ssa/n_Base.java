package ssa;

abstract class n_Base
{
   protected static final boolean DEBUG = false;

   protected n_Base(){}

   protected void chkNull(Object o) throws SsaException
   {
      // Every null argument check in this package reports the same state code, S1009.
      if(o == null){
         throw new SsaException("S1009");
      }
   }
}
