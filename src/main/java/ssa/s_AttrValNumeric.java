/*
 * Keeps a numeric or decimal value as the bytes of its text in the byte storage of s_AttrValBin,
 * so it is read, written and cleared the same way; only decimal text may be set or read, and the
 * binary and 8-bit paths are refused.
 */
package ssa;

import java.io.IOException;

class s_AttrValNumeric extends s_AttrValBin {
    s_AttrValNumeric( s_AttrType atype) {
        super(atype);
    }

    boolean hasOpenBlob () {
        return super.hasOpenBlob();
    }

    void read_value(s_Rpc rpc) throws IOException {
        super.read_value(rpc);
    } /* read_value */

    void write_value (s_Rpc rpc) throws IOException {
        super.write_value(rpc);
    } /* write_value */

    void s_clear() {
        super.s_clear();
    }

    String GetDecimalData() throws SsaException {
        return new String(value);
    } /* GetDecimalData */

    int Get8BitStringData(s_Stmt statement, int index, int valLen, byte[] targetbuffer, int buffersize) throws SsaException {
        s_InvAss();
        return 0;
    }
    int GetBinaryData(s_Stmt statement, int index, int valLen, byte[] targetbuffer, int buffersize) throws SsaException {
        s_InvAss();
        return 0;
    }
    void Set8BitStringParam(byte[] data) throws SsaException {
        s_InvCnv();
    }
    void SetBinaryParam(byte[] data) throws SsaException {
        s_InvCnv();
    }
    void SetDecimalParam(String decval) throws SsaException {
        // Goes to the parent's SetBinaryParam because this class's own override refuses all input;
        // the bytes come from the platform default charset.
        super.SetBinaryParam(decval.getBytes());
    }

} /* class  s_AttrValNumeric */
