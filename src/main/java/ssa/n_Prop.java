/*
 * Wraps one native property list handle, owned by either a connection or a statement, and forwards
 * typed get and set calls to the native side by property id. Some ids are answered or filtered in
 * Java before any native call. These are a fixed integer result, the owning connection's connected
 * flag, string arrays read from s_PropDbc, and one boolean set that is dropped. Both constructors
 * record an n_Dbc, so the connected flag can be read whichever kind of object owns the list.
 * String values are checked for length before they are set, and one id is upper-cased before it is
 * passed on.
 */
package ssa;

class n_Prop extends n_Base implements SSA_PROP
{
   private long c_SSAHANDLE_ptr   = 0;
   private long c_SSAPROLI_ptr    = 0;
   /**
    * Set by both constructors; for a statement-owned list it is the statement's connection as it
    * was at construction.
    */
   private n_Dbc  myDbc  = null;
   /**
    * Stays null for a connection-owned list.
    */
   private n_Stmt myStmt = null;
   private static final boolean DEBUG = false;

   public n_Prop(n_Dbc pConnection, long t_c_SSAPROLI_ptr)
   {
      c_SSAPROLI_ptr = t_c_SSAPROLI_ptr;
      myDbc = pConnection;
   }

   public n_Prop(n_Stmt mySSACStmt, long t_c_SSAPROLI_ptr)
   {
      c_SSAPROLI_ptr = t_c_SSAPROLI_ptr;
      myStmt = mySSACStmt;
      // The connection is taken from the statement here, so GetBooleanProperty(355) on a column,
      // parameter or statement list reads that connection's flag.
      myDbc = myStmt.getStmtConnection();
   }

   private native int nativecall_SSAGetIntegerProperty(long propertyListptr, int propertyId, int index) throws SsaException;
   private native String nativecall_SSAGetStringProperty(long propertyListptr, int propertyId, int index) throws SsaException;
   private native boolean nativecall_SSAGetBooleanProperty(long propertyListptr, int propertyId, int index) throws SsaException;

   private native int nativecall_SSAGetIntegerPropArrayElemCount(long propertyListptr, int propertyId, int index) throws SsaException;
   private native int nativecall_SSAGetStringPropArrayElemCount(long propertyListptr, int propertyId, int index) throws SsaException;
   private native int nativecall_SSAGetBooleanPropArrayElemCount(long propertyListptr, int propertyId, int index) throws SsaException;

   private native int nativecall_SSAGetIntegerPropArrayElem(long propertyListptr, int propertyId, int index, int arrayIndex) throws SsaException;
   private native String nativecall_SSAGetStringPropArrayElem(long propertyListptr, int propertyId, int index, int arrayIndex) throws SsaException;
   private native boolean nativecall_SSAGetBooleanPropArrayElem(long propertyListptr, int propertyId, int index, int arrayIndex) throws SsaException;

   private native void nativecall_SSASetIntegerProperty(long propertyListptr, int propertyId, int arrayIndex, int propertyValue) throws SsaException;
   private native void nativecall_SSASetStringProperty(long propertyListptr, int propertyId, int arrayIndex, String propertyValue) throws SsaException;
   private native void nativecall_SSASetBooleanProperty(long propertyListptr, int propertyId, int arrayIndex, boolean propertyValue) throws SsaException;

   public int GetIntegerProperty(int propertyId, int index) throws SsaException
   {
      switch(propertyId)
      {
         // Id 213 returns 0 from here for any index, with no native call.
         case 213:
         return 0;

         //don't ask the server
      }
      return nativecall_SSAGetIntegerProperty(c_SSAPROLI_ptr, propertyId, index);
   }

   public String GetStringProperty(int propertyId, int index) throws SsaException
   {
      return nativecall_SSAGetStringProperty(c_SSAPROLI_ptr, propertyId, index);
   }

   public boolean GetBooleanProperty(int propertyId, int index) throws SsaException
   {
      // extended ids are mapped onto the ids known by the server
      switch(propertyId)
      {
         // Id 355 is answered from the owning connection's is_connected field instead of the
         // native list, and index is ignored.
         case 355:
         return myDbc.isConnected();

         // After the id is rewritten, the break leaves the switch and the native call gets the
         // server id; for example, 10002 is sent as 380.
         case 10000:
            propertyId=378;
         break;

         case 10001:
            propertyId=379;
         break;

         case 10002:
            propertyId=380;
         break;

         case 10003:
            propertyId=381;
         break;

         case 10004:
            propertyId=382;
         break;

         case 10005:
            propertyId=383;
         break;
      }
      return nativecall_SSAGetBooleanProperty(c_SSAPROLI_ptr, propertyId, index);
   }

   public int GetIntegerPropArrayElemCount(int propertyId, int index) throws SsaException
   {
      return nativecall_SSAGetIntegerPropArrayElemCount(c_SSAPROLI_ptr, propertyId, index);
   }

   public int GetStringPropArrayElemCount(int propertyId, int index) throws SsaException
   {
      switch(propertyId)
      {
         // These five ids return the length of a local s_PropDbc array. The count therefore always
         // matches the elements that GetStringPropArrayElem serves from the same arrays.
         case 17:
            return s_PropDbc.reserved_words.length;

         case 20000:
            return s_PropDbc.numeric_funcs.length;

         case 20001:
            return s_PropDbc.string_funcs.length;

         case 20002:
            return s_PropDbc.system_funcs.length;

         case 20003:
            return s_PropDbc.timedate_funcs.length;

         //don't ask the server
      }
      return nativecall_SSAGetStringPropArrayElemCount(c_SSAPROLI_ptr, propertyId, index);
   }

   public int GetBooleanPropArrayElemCount(int propertyId, int index) throws SsaException
   {
      return nativecall_SSAGetBooleanPropArrayElemCount(c_SSAPROLI_ptr, propertyId, index);
   }

   public int GetIntegerPropArrayElem(int propertyId, int index, int arrayIndex) throws SsaException
   {
      return nativecall_SSAGetIntegerPropArrayElem(c_SSAPROLI_ptr, propertyId, index, arrayIndex);
   }

   public String GetStringPropArrayElem(int propertyId, int index, int arrayIndex) throws SsaException
   {
      switch(propertyId)
      {
         case 17:
            // An out-of-range index throws SsaException(-104). With a 10-entry array, index 9
            // returns the last entry, while index 10 or -1 throws.
            if(arrayIndex >= 0 && arrayIndex < s_PropDbc.reserved_words.length)
               { return(s_PropDbc.reserved_words[arrayIndex]); }
            else throw new SsaException(-104);

         case 20000:
            if(arrayIndex >= 0 && arrayIndex < s_PropDbc.numeric_funcs.length)
               { return(s_PropDbc.numeric_funcs[arrayIndex]); }
            else throw new SsaException(-104);

         case 20001:
            if(arrayIndex >= 0 && arrayIndex < s_PropDbc.string_funcs.length)
               { return(s_PropDbc.string_funcs[arrayIndex]); }
            else throw new SsaException(-104);

         case 20002:
            if(arrayIndex >= 0 && arrayIndex < s_PropDbc.system_funcs.length)
               { return(s_PropDbc.system_funcs[arrayIndex]); }
            else throw new SsaException(-104);

         case 20003:
            if(arrayIndex >= 0 && arrayIndex < s_PropDbc.timedate_funcs.length)
               { return(s_PropDbc.timedate_funcs[arrayIndex]); }
            else throw new SsaException(-104);

         //don't ask the server
      }
      // Any id not handled above is read from the native list.
      return nativecall_SSAGetStringPropArrayElem(c_SSAPROLI_ptr, propertyId, index, arrayIndex);
   }

   public boolean GetBooleanPropArrayElem(int propertyId, int index, int arrayIndex) throws SsaException
   {
      return nativecall_SSAGetBooleanPropArrayElem(c_SSAPROLI_ptr, propertyId, index, arrayIndex);
   }

   public void SetIntegerProperty(int propertyId, int arrayIndex, int propertyValue) throws SsaException
   {
      nativecall_SSASetIntegerProperty(c_SSAPROLI_ptr, propertyId, arrayIndex, propertyValue);
   }

   public void SetStringProperty(int propertyId, int arrayIndex, String propertyValue) throws SsaException
   {
      // A null value, an empty value or a value longer than 254 characters fails with S1009 before
      // the native call; a value of exactly 254 characters is accepted.
      if(propertyValue != null && propertyValue.length()!=0 && propertyValue.length()<=254){}
      else throw new SsaException("S1009");

      String pV = propertyValue;
      switch(propertyId)
      {
         case 360:
            // Id 360 is upper-cased with the default locale, so "abc" is sent as "ABC"; other ids
            // are sent unchanged.
            pV = propertyValue.toUpperCase();
         break;
      }

      nativecall_SSASetStringProperty(c_SSAPROLI_ptr, propertyId, arrayIndex, pV);
   }

   public void SetBooleanProperty(int propertyId, int arrayIndex, boolean propertyValue) throws SsaException
   {
      switch(propertyId)
      {
         // Since id 354 never reaches the native list, a later GetBooleanProperty(354) returns
         // whatever the native list holds, not the value set here.
         case 354:
            // not passed on to the server
         break;
         default:
            nativecall_SSASetBooleanProperty(c_SSAPROLI_ptr, propertyId, arrayIndex, propertyValue);
         break;
      }
   }
}
