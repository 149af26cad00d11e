/*
 * The statement handle that the driver's column classes call. A statement is prepared and
 * executed, or run directly, after which rows are fetched and columns are read with the typed Get
 * calls. Parameters are bound with the typed Set calls. Errors surface as SsaException, which
 * carries a code, a SQLSTATE and a text.
 */
package ssa;

import java.sql.BatchUpdateException;

/**
 * A statement of the client layer. Columns and parameters count from 1 in the data calls and from
 * 0 in the property list calls.
 */
public interface SSA_STMT
{
    void Prepare(String sqlstr) throws SsaException;

    void Execute() throws SsaException;

    void ExecDirect(String sqlstr) throws SsaException;

    /** Adds the current parameter values as one set of a batch. */
    void addParameterSet() throws SsaException;

    /**
     * Besides SsaException, it declares BatchUpdateException, the JDBC error that carries update
     * counts for the commands of a batch.
     */
    int[] Execute_batch() throws BatchUpdateException, SsaException;

    boolean supp_exec_batch();

    /** 0 closes the cursor, 1 resets the parameters, 2 drops the statement. */
    void FreeStmt(int opt) throws SsaException;

    boolean FetchNext() throws SsaException;

    boolean FetchPrev() throws SsaException;

    void Cancel() throws SsaException;

    int getParameterCount();

    boolean ColumnIsNULL(int icol) throws SsaException;

    int GetBinaryData(int icol, int offset, byte[] buffer, int length) throws SsaException;

    String GetUNICODEData(int icol, int offset, int length) throws SsaException;

    /**
     * SolidTC calls this with length 0 to learn the length of a value, and then with a buffer of
     * that length to read the value whole.
     */
    int Get8BitStringData(int icol, int offset, byte[] buffer, int length) throws SsaException;

    int GetIntegerData(int icol) throws SsaException;

    double GetDoubleData(int icol) throws SsaException;

    SsaDate GetDateData(int icol) throws SsaException;

    SsaTime GetTimeData(int icol) throws SsaException;

    SsaTimestamp GetTimestampData(int icol) throws SsaException;

    long Get64BitIntegerData(int icol) throws SsaException;

    /**
     * Decimal values travel as text both ways, and SolidTN parses and formats that text.
     */
    String GetDecimalData(int icol) throws SsaException;

    void SetNullParam(int ipar) throws SsaException;

    void SetBinaryParam(int ipar, byte[] value) throws SsaException;

    void SetUNICODEParam(int ipar, String value) throws SsaException;

    void Set8BitStringParam(int ipar, byte[] value) throws SsaException;

    void SetIntegerParam(int ipar, int value) throws SsaException;

    void SetDoubleParam(int ipar, double value) throws SsaException;

    void SetDateParam(int ipar, SsaDate value) throws SsaException;

    void SetTimeParam(int ipar, SsaTime value) throws SsaException;

    void SetTimestampParam(int ipar, SsaTimestamp value) throws SsaException;

    void Set64BitIntegerParam(int ipar, long value) throws SsaException;

    void SetDecimalParam(int ipar, String value) throws SsaException;

    void PutLongBinaryParam(int ipar, byte[] value) throws SsaException;

    void PutLongUNICODEParam(int ipar, String value) throws SsaException;

    void PutLong8BitStringParam(int ipar, byte[] value) throws SsaException;

    void EndPutLongParamData(int ipar) throws SsaException;

    SSA_PROP GetColPropertyList(int icol) throws SsaException;

    SSA_PROP GetParamPropertyList(int ipar) throws SsaException;

    SSA_PROP GetStmtPropertyList() throws SsaException;
}
