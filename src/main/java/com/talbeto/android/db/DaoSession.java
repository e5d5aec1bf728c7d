/*
 * Holds one greenDAO session over a single SQLite database, with one DAO for NewsEntity and one
 * for ActivityOptionEntity. The constructor copies each DAO's shared config, gives the copy an
 * identity scope of the requested type, builds the DAO on it and registers it by entity class.
 * clear() empties both identity scopes, so later loads read rows fresh from the database.
 */
package com.talbeto.android.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig newsEntityDaoConfig;
    private final NewsEntityDao newsEntityDao;

    private final DaoConfig activityOptionEntityDaoConfig;
    private final ActivityOptionEntityDao activityOptionEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope does not leak into the shared map.
        // A DAO class missing from the map makes get return null and clone throw
        // NullPointerException.
        newsEntityDaoConfig = daoConfigMap.get(NewsEntityDao.class).clone();
        newsEntityDaoConfig.initIdentityScope(type);

        activityOptionEntityDaoConfig = daoConfigMap.get(ActivityOptionEntityDao.class).clone();
        activityOptionEntityDaoConfig.initIdentityScope(type);

        newsEntityDao = new NewsEntityDao(newsEntityDaoConfig, this);
        activityOptionEntityDao = new ActivityOptionEntityDao(activityOptionEntityDaoConfig, this);

        registerDao(NewsEntity.class, newsEntityDao);
        registerDao(ActivityOptionEntity.class, activityOptionEntityDao);
    }
    
    public void clear() {
        newsEntityDaoConfig.getIdentityScope().clear();
        activityOptionEntityDaoConfig.getIdentityScope().clear();
    }

    public ActivityOptionEntityDao getActivityOptionEntityDao() {
        return activityOptionEntityDao;
    }

    public NewsEntityDao getNewsEntityDao() {
        return newsEntityDao;
    }

}
