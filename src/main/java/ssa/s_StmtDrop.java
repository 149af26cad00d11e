/*
 * Pairs a connection with a statement id, both set at construction.
 */
package ssa;

class s_StmtDrop {
    s_StmtDrop(s_Dbc c, int s) {
	dbc = c;
	stmtid = s;
    }
    int stmtid;
    s_Dbc dbc;
};
