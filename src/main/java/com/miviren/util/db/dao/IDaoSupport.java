/*
 * Lets a DAO be given, and hand back, the IDaoManager it delegates to.
 */
package com.miviren.util.db.dao;

public interface IDaoSupport {

	public abstract IDaoManager getDaoManager();

	public abstract void setDaoManager(IDaoManager daoManager);

}
