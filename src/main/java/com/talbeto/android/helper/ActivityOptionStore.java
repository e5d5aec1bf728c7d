/*
 * Stores activity option entities in a local greenDAO SQLite database. The constructor opens the
 * database and takes the entity DAO from a new session. findById looks up a row by primary key,
 * and save uses that lookup to pick update or insert.
 */
package com.talbeto.android.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talbeto.android.db.ActivityOptionEntity;
import com.talbeto.android.db.ActivityOptionEntityDao;
import com.talbeto.android.db.DaoMaster;
import com.talbeto.android.db.DaoSession;

/**
 * 处理ActivityOption实体类的存取操作
 */

public class ActivityOptionStore
{

	private DaoMaster daoMaster;
	private SQLiteDatabase database;
	private DaoSession daoSession;

	private ActivityOptionEntityDao activityOptionDao;

	public ActivityOptionStore( Context context )
	{
		initDatabase( context );
	}

	/**
	 * The fields belong to each instance, so the null check always passes once per new store, and
	 * every store opens its own helper on the same database name.
	 */
	private void initDatabase( Context context )
	{
		if ( daoSession == null )
		{
			synchronized ( DaoSession.class )
			{
				if ( daoSession == null )
				{
					DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper( context, "com.talbeto.android.db", null );
					database = helper.getWritableDatabase();
					daoMaster = new DaoMaster( database );
					daoSession = daoMaster.newSession();
					activityOptionDao = daoSession.getActivityOptionEntityDao();
				}
			}
		}
	}

	public ActivityOptionEntity findById( long id )
	{
		// unique() returns null when no row has this id.
		return activityOptionDao.queryBuilder().where( ActivityOptionEntityDao.Properties.Id.eq( id ) ).unique();
	}

	public void save( ActivityOptionEntity store )
	{
		if ( store != null )
		{
			// If a row with the same id exists, it is updated in place; otherwise a new row is
			// inserted. A null entity is ignored.
			ActivityOptionEntity existing = findById( store.getId() );
			if ( existing != null )
			{
				activityOptionDao.update( store );
			}
			else
			{
				activityOptionDao.insert( store );
			}
		}
	}
}
