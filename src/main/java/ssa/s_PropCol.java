/*
 * Answers column metadata queries for one s_AttrType by mapping a numeric property id to one of
 * its fields or flags. The integer, string and boolean getters each accept their own set of ids
 * and throw SsaException(-102) for any other id, including ids that belong to another getter. The
 * updocopy argument is not read.
 */
package ssa;

class s_PropCol extends s_Prop
{
	private s_AttrType atype;

//	---------------------------------------------------------------------
//		Constructor
//  ---------------------------------------------------------------------
	public s_PropCol (s_AttrType atype)
	{
	   // Only the reference is kept, so each query reads the attribute's current values.
	   this.atype = atype;
	}

//	---------------------------------------------------------------------
//		GetIntegerProperty
// throws SsaException
//  ---------------------------------------------------------------------
	public int GetIntegerProperty (int propid, int updocopy) throws SsaException
	{
		int val = 0;

		switch (propid)
		{
		case 363:
			val = atype.s_ci_sqltype;
			break;
		case 364:
			val = atype.s_ci_len;
			break;
		case 365:
			// Precision and scale come from s_AttrType methods rather than stored fields.
			val = atype.getPrecision();
			break;
		case 366:
			val = atype.getScale();
			break;
		default:
			throw new SsaException (-102);
		}

   		return (val);
	}

//	---------------------------------------------------------------------
//		GetStringProperty
// throws SsaException
//  ---------------------------------------------------------------------
	public String GetStringProperty (final int propid, int updocopy) throws SsaException
	{
		String val = null;

		switch (propid)
		{
		case 367:
			val = atype.s_ci_basename;
			break;
		case 368:
			val = atype.s_ci_name;
			break;
		case 369:
			val = atype.s_ci_tabname;
			break;
		case 370:
			val = atype.s_ci_logical_tabname;
			break;
		case 371:
			val = atype.s_ci_tabschema;
			break;
		case 372:
			val = atype.s_ci_logical_tabschema;
			break;
		case 373:
			val = atype.s_ci_tabcatalog;
			break;
		case 374:
			val = atype.s_ci_logical_tabcatalog;
			break;
		default:
			throw new SsaException (-102);
		}

		// May be null when the matching attribute field is null.
		return (val);
	}

//	---------------------------------------------------------------------
//		GetBooleanProperty
// throws SsaException
//  ---------------------------------------------------------------------
	public boolean GetBooleanProperty (final int propid, int updocopy) throws SsaException
	{
		boolean val = false;

		// Except for nullability, each property is one bit of the attribute flags
		switch (propid)
		{
		case 375:
			val = atype.s_ci_nullable;
			 break;
		case 376:
			val = atype.s_chkattrflag(1);
			 break;
		case 377:
			val = atype.s_chkattrflag(2);
			 break;
		// The ids jump from 377 to 10000 while the flag bits keep doubling, from 4 up to 128.
		case 10000:
			val = atype.s_chkattrflag(4);
			 break;
		case 10001:
			val = atype.s_chkattrflag(8);
			 break;
		case 10002:
			val = atype.s_chkattrflag(16);
			 break;
		case 10003:
			val = atype.s_chkattrflag(32);
			 break;
		case 10004:
			val = atype.s_chkattrflag(64);
			 break;
		case 10005:
			val = atype.s_chkattrflag(128);
			 break;
		default:
			throw new SsaException (-102);
		}

		return ( val );
	}
}
