/*
 * Wraps one Realm instance, opened on the default configuration when the object is built, behind a
 * process-wide holder with typed helpers to save, query, count and delete model objects. init()
 * replaces the held instance, and getInstance() returns whatever init() last created, so it yields
 * null until init() has run. Queries return detached copies made with copyFromRealm, so edits to
 * returned objects reach the database only when they are saved again. Each write helper runs in
 * its own transaction and then closes the Realm, so a caller needs a fresh DB.init() before
 * querying again; read helpers leave the Realm open.
 */
package com.selvazo.itop.driver.db;

import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.BrandType;
import com.selvazo.itop.driver.model.Evaluation;
import com.selvazo.itop.driver.model.EvaluationHistory;
import com.selvazo.itop.driver.model.EvaluationPeriod;
import com.selvazo.itop.driver.model.ForumMessage;
import com.selvazo.itop.driver.model.ForumMessageNotif;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.model.RegisterData;
import com.selvazo.itop.driver.model.User;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class DB {

    private static DB instance;
    /**
     * The Realm is opened on the thread that constructs the DB, and a Realm instance can only be
     * used on the thread that opened it.
     */
    private Realm realm = Realm.getDefaultInstance();

    private DB() {
    }

    /**
     * Each call opens a new Realm and makes this new DB the one getInstance() returns.
     */
    public static DB init() {
        instance = new DB();
        return instance;
    }

    public static DB getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    /**
     * Brings this Realm up to the latest committed data, such as writes made through other Realm
     * instances.
     */
    public void refresh() {
        realm.refresh();
    }

    // insert list data
    public void saveObject(List<? extends RealmObject> obj) {
        realm.beginTransaction();
        // copyToRealmOrUpdate needs the model to have a primary key: rows whose key already exists
        // are overwritten and the rest are inserted.
        realm.copyToRealmOrUpdate(obj);
        realm.commitTransaction();

        closeRealm();
    }

    // insert object (primary key)
    public void saveObject(RealmObject obj) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(obj);
        realm.commitTransaction();

        closeRealm();
    }

    // insert object (non primary key)
    public void saveObjectNonKey(RealmObject obj) {
        realm.beginTransaction();
        // copyToRealm always inserts a new row; on a model with a primary key it throws if that
        // key is already stored.
        realm.copyToRealm(obj);
        realm.commitTransaction();

        closeRealm();
    }

    public <T extends RealmObject> List<T> findAll(Class<T> clazz) {
        RealmResults<T> its = realm.where(clazz).findAll();
        // The copy is a plain list detached from Realm, so it stays usable after closeRealm().
        return realm.copyFromRealm(its);
    }

    public <T extends RealmObject> List<T> findAll(Class<T> clazz, String orderField, Sort order) {
        RealmResults<T> its = realm.where(clazz).sort(orderField, order).findAll();
        return realm.copyFromRealm(its);
    }

    public <T extends RealmObject> List<T> findAll(Class<T> clazz, String whereField, Integer whereValue) {
        RealmResults<T> its = realm.where(clazz).equalTo(whereField, whereValue).findAll();
        return realm.copyFromRealm(its);
    }

    public <T extends RealmObject> List<T> findAll(Class<T> clazz, String whereField, Integer whereValue, String whereField2, Integer whereValue2) {
        RealmResults<T> its = realm.where(clazz).equalTo(whereField, whereValue).equalTo(whereField2, whereValue2).findAll();
        return realm.copyFromRealm(its);
    }

    public <T extends RealmObject> List<T> findAll(Class<T> clazz, String whereField, String whereValue) {
        RealmResults<T> its = realm.where(clazz).equalTo(whereField, whereValue).findAll();
        return realm.copyFromRealm(its);
    }

    public <T extends RealmObject> List<T> findAll(Class<T> clazz, String whereField, Boolean whereValue) {
        RealmResults<T> its = realm.where(clazz).equalTo(whereField, whereValue).findAll();
        return realm.copyFromRealm(its);
    }

    public <T extends RealmObject> T find(Class<T> clazz) {
        // Returns a detached copy of the first stored row of the class, in Realm's natural order.
        return realm.copyFromRealm(realm.where(clazz).findFirst());
    }

    public <T extends RealmObject> T find(Class<T> clazz, Integer id) {
        // Matches on a field named id, so the model has to declare one.
        return realm.copyFromRealm(realm.where(clazz).equalTo("id", id).findFirst());
    }

    public <T extends RealmObject> T find(Class<T> clazz, String field, Integer value) {
        return realm.copyFromRealm(realm.where(clazz).equalTo(field, value).findFirst());
    }

    public <T extends RealmObject> T find(Class<T> clazz, String field, String value) {
        return realm.copyFromRealm(realm.where(clazz).equalTo(field, value).findFirst());
    }

    public <T extends RealmObject> T find(Class<T> clazz, String field, Boolean value) {
        return realm.copyFromRealm(realm.where(clazz).equalTo(field, value).findFirst());
    }

    public <T extends RealmObject> T find(Class<T> clazz, String field, String value, String field2, Boolean value2) {
        return realm.copyFromRealm(realm.where(clazz).equalTo(field, value).equalTo(field2, value2).findFirst());
    }

    // delete object data
    public <T extends RealmObject> void delete(Class<T> clazz, Integer id) {
        realm.beginTransaction();
        // The lookup and the delete happen inside the same transaction, so the row cannot change
        // in between; an id that is not found just commits an empty transaction.
        RealmObject obj = realm.where(clazz).equalTo("id", id).findFirst();
        if (obj != null) {
            obj.deleteFromRealm();
        }
        realm.commitTransaction();

        closeRealm();
    }

    // delete first object data (non primary key)
    public <T extends RealmObject> void delete(Class<T> clazz, String field, Integer value) {
        realm.beginTransaction();
        RealmObject obj = realm.where(clazz).equalTo(field, value).findFirst();
        if (obj != null) {
            obj.deleteFromRealm();
        }
        realm.commitTransaction();

        closeRealm();
    }

    // delete all object data
    public <T extends RealmObject> void deleteAll(Class<T> clazz, String field, Integer value) {
        realm.beginTransaction();
        RealmResults<T> obj = realm.where(clazz).equalTo(field, value).findAll();
        if (obj != null) {
            obj.deleteAllFromRealm();
        }
        realm.commitTransaction();

        closeRealm();
    }

    // delete all object data
    public <T extends RealmObject> void deleteAll(Class<T> clazz, String field, String value) {
        realm.beginTransaction();
        RealmResults<T> obj = realm.where(clazz).equalTo(field, value).findAll();
        if (obj != null) {
            obj.deleteAllFromRealm();
        }
        realm.commitTransaction();

        closeRealm();
    }

    // delete all model data
    public <T extends RealmObject> void delete(Class<T> clazz) {
        realm.beginTransaction();
        // Clears every row of the class but keeps its schema.
        realm.delete(clazz);
        realm.commitTransaction();

        closeRealm();
    }

    /**
     * Wipes eleven cached model classes in a single transaction, so either all of them are cleared
     * or none are; the preferences kept by DBS are not touched here.
     */
    public void logout() {
        realm.beginTransaction();
        realm.delete(Brand.class);
        realm.delete(BrandType.class);
        realm.delete(Evaluation.class);
        realm.delete(EvaluationHistory.class);
        realm.delete(EvaluationPeriod.class);
        realm.delete(ForumMessage.class);
        realm.delete(ForumMessageNotif.class);
        realm.delete(HomeData.class);
        realm.delete(Notification.class);
        realm.delete(RegisterData.class);
        realm.delete(User.class);
        realm.commitTransaction();

        closeRealm();
    }

    public long dataSize(Class clazz) {
        // count() is answered by the database without loading any rows.
        return realm.where(clazz).count();
    }

    public long dataSize(Class clazz, Integer id) {
        return realm.where(clazz).equalTo("id", id).count();
    }

    public long dataSize(Class clazz, String field, Integer value) {
        return realm.where(clazz).equalTo(field, value).count();
    }

    public long dataSize(Class clazz, String field, String value) {
        return realm.where(clazz).equalTo(field, value).count();
    }

    public long dataSize(Class clazz, String field, String value, String field2, String value2) {
        return realm.where(clazz).equalTo(field, value).equalTo(field2, value2).count();
    }

    public long dataSize(Class clazz, String field, String value, String field2, Boolean value2) {
        return realm.where(clazz).equalTo(field, value).equalTo(field2, value2).count();
    }

    public long dataSize(Class clazz, String field, Integer value, String field2, Integer value2) {
        return realm.where(clazz).equalTo(field, value).equalTo(field2, value2).count();
    }

    public long dataSize(Class clazz, String field, Boolean value) {
        return realm.where(clazz).equalTo(field, value).count();
    }

    public boolean isLogin() {
        // Login state comes only from whether at least one User row is stored, so logout(), which
        // deletes User, turns it false.
        return dataSize(User.class) > 0;
    }

    public boolean isExist(Class clazz) {
        return dataSize(clazz) > 0;
    }

    public boolean isExist(Class clazz, String field, Integer value) {
        return dataSize(clazz, field, value) > 0;
    }

    public boolean isExist(Class clazz, String field, String value) {
        return dataSize(clazz, field, value) > 0;
    }

    public boolean isExist(Class clazz, String field, String value, String field2, String value2) {
        return dataSize(clazz, field, value, field2, value2) > 0;
    }

    public boolean isExist(Class clazz, String field, String value, String field2, Boolean value2) {
        return dataSize(clazz, field, value, field2, value2) > 0;
    }

    public boolean isExist(Class clazz, String field, Boolean value) {
        return dataSize(clazz, field, value) > 0;
    }

    public boolean isExist(Class clazz, String field, Integer value, String field2, Integer value2) {
        return dataSize(clazz, field, value, field2, value2) > 0;
    }

    /**
     * The next id is the row count plus one: 3 stored rows give 4, and an empty table gives 1.
     */
    public int genId(Class clazz) {
        int size = (int) dataSize(clazz);
        size++;
        return size;
    }

    public void closeRealm() {
        // The guard makes a second call on an already closed Realm do nothing.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
