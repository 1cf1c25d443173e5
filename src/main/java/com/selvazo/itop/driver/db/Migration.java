/*
 * Upgrades stored Realm data step by step to schema version 3, the version CoreApp configures.
 * Each if block handles one old version and then raises oldVersion so the following block runs
 * too, which carries a database at any older version through every later step in order. From
 * version 0 all three blocks run; from version 2 only the last one runs.
 */
package com.selvazo.itop.driver.db;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {

            // Realm adds the new type column with null in every existing Notification row.
            RealmObjectSchema ntfschema = schema.get("Notification");
            ntfschema.addField("type", String.class);

            oldVersion++;
        }

        if (oldVersion == 1) {
            // BrandType is created first because Brand's list field needs its schema to exist
            // already.
            schema.create("BrandType")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class);

            schema.create("Brand")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addRealmListField("brandType", schema.get("BrandType"))
                    .addField("name", String.class);

            oldVersion++;
        }

        if (oldVersion == 2) {

            schema.create("DataOfficer")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("photo", String.class)
                    .addField("nik", String.class)
                    .addField("phone", String.class);

            schema.create("DataRatingOfficer")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("createdAt", String.class)
                    .addField("idOfficer", Integer.class)
                    .addField("rating", Integer.class)
                    .addField("reason", String.class)
                    .addField("idCampaignDriver", Integer.class);

            // The two officer classes are created above because the new link fields on HomeData
            // point to them.
            RealmObjectSchema homeSchema = schema.get("HomeData");
            homeSchema.addRealmObjectField("dataOfficer", schema.get("DataOfficer"));
            homeSchema.addRealmObjectField("dataRatingOfficer", schema.get("DataRatingOfficer"));
            homeSchema.addField("forumBlockedMessage", String.class);

        }

    }
}
