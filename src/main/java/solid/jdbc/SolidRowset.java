/*
 * Holds one pending column update: an update method type, its value, the column by name and by
 * index, and a length.
 */
package solid.jdbc;

public class SolidRowset implements Cloneable
{
    public int updatemethodtype;
    public Object parameter;
    public int colindex;
    public String colname;
    public int length;
    
    public SolidRowset(int updatemethodtype, Object parameter, String colname, int colindex, int length)
    {
        this.updatemethodtype = updatemethodtype;
        this.parameter = parameter;
        this.colindex = colindex;
        this.colname = colname;
        this.length = length;
    }

    /**
     * Shallow copy from Object.clone, so the copy shares the same parameter object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();		
    }
}
