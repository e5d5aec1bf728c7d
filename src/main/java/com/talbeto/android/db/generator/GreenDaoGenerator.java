/*
 * A standalone Java program, not part of the app at runtime, that declares the two database
 * entities and writes their entity, DAO and session classes as source.
 */
package com.talbeto.android.db.generator;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;


public class GreenDaoGenerator {
    public static void main(String[] args) throws Exception {
        // Schema version 1. The generated classes go in package com.talbeto.android.db.
        Schema schema = new Schema(1, "com.talbeto.android.db");
        // Each entity gets a non-null long id key plus nullable columns; news rows carry four
        // strings and a date.
        Entity news = schema.addEntity("NewsEntity");
        news.addIdProperty().notNull();
        news.addStringProperty("title");
        news.addStringProperty("content");
        news.addStringProperty("imgUrl");
        news.addStringProperty("site");
        news.addDateProperty("date");

        Entity activityOption = schema.addEntity("ActivityOptionEntity");
        activityOption.addIdProperty().notNull();
        activityOption.addStringProperty("value");

        DaoGenerator daoGenerator = new DaoGenerator();
        // The output path is relative, so the program must run from the module root or the sources
        // land elsewhere.
        daoGenerator.generateAll(schema, "./src/main/java/");
    }
}
