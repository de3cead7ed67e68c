package com.sun.wbem.query;

/**
 * Stand-in for the CIM API's parsed WQL select (com.sun.wbem.query.SelectExp): its select list,
 * FROM clause and WHERE clause (null when there is none).
 */
public class SelectExp {

    private SelectList selectList;
    private NonJoinExp fromClause;
    private QueryExp whereClause;

    public SelectExp(SelectList selectList, NonJoinExp fromClause, QueryExp whereClause) {
	this.selectList = selectList;
	this.fromClause = fromClause;
	this.whereClause = whereClause;
    }

    public SelectList getSelectList() {
	return selectList;
    }

    public NonJoinExp getFromClause() {
	return fromClause;
    }

    public QueryExp getWhereClause() {
	return whereClause;
    }
}
