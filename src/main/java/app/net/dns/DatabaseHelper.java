/*
 * Owns the SQLite file behind the HTTP-DNS cache and offers typed reads and writes for its three
 * tables, each mapping cursor rows to the com.heytap.httpdns entity classes. create builds a
 * helper and records it in a static field that current() returns, so code without a reference
 * reaches the last helper made. The tables are created in onCreate the first time the file is
 * opened. Readers close their cursors through try-with-resources. Writers use getWritableDatabase,
 * and only saveWhiteDomains groups its steps in a transaction.
 */
package app.net.dns;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.net.base.model.RequestType;
import app.net.common.Logger;

import com.heytap.httpdns.dnsList.AddressInfo;
import com.heytap.httpdns.domainUnit.DomainUnitEntity;
import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP-DNS database: resolved addresses, domain units and white-list domains.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Volatile, so a helper published by create on one thread is seen by current() on another.
     * Each create call replaces it.
     */
    private static volatile DatabaseHelper current;

    private final Logger logger;

    private DatabaseHelper(Context context, String name, Logger logger) {
        // Null factory means the default cursor. At version 1, onUpgrade runs only if the number
        // passed here is raised.
        super(context, name, null, 1);
        this.logger = logger;
    }

    /**
     * Opens the database file dbName + suffix; AddressDatabase reads the one opened last.
     */
    public static DatabaseHelper create(Context context, Logger logger, String dbName, String suffix) {
        // Example: dbName "net_dns" with suffix "_demo" gives the file net_dns_demo. The file is
        // actually opened on the first getReadableDatabase or getWritableDatabase call, which runs
        // onCreate if the file is new.
        current = new DatabaseHelper(context, dbName + suffix, logger);
        return current;
    }

    public static DatabaseHelper current() {
        return current;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Address rows have no unique key, so several rows can share one dns_key and host.
        db.execSQL("CREATE TABLE address (dns_key TEXT, host TEXT, type TEXT, carrier TEXT, lately_ip TEXT)");
        // This UNIQUE constraint is what lets saveDomainUnit replace the unit for the same host,
        // aug and adg.
        db.execSQL("CREATE TABLE domain_unit (host TEXT, dn_unit_set TEXT, expired_time INTEGER, aug TEXT, adg TEXT, UNIQUE (host, aug, adg))");
        // host is the primary key, so inserting a host that is already stored is a conflict, which
        // insertWhiteDomains ignores.
        db.execSQL("CREATE TABLE white_domain (host TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<DomainWhiteEntity> queryWhiteDomains() {
        List<DomainWhiteEntity> domains = new ArrayList<>();
        // rowid is read as the entity's id. No ORDER BY is given, so rows come in no set order.
        try (Cursor cursor = getReadableDatabase().query("white_domain", new String[]{"host", "rowid"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                domains.add(new DomainWhiteEntity(cursor.getString(0), cursor.getLong(1)));
            }
        }
        return domains;
    }

    /**
     * Replaces the stored list.
     */
    public void saveWhiteDomains(List<DomainWhiteEntity> domains) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If an insert throws,
            // endTransaction runs without setTransactionSuccessful, rolls back, and the old list
            // stays.
            db.delete("white_domain", null, null);
            insertWhiteDomains(db, domains);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Logs the size of the given list. This can be more than the rows stored, because
        // duplicate hosts are skipped.
        Logger.info(logger, "DatabaseHelper", "saved white list of " + domains.size(), null, null, 12, null);
    }

    public void addWhiteDomains(List<DomainWhiteEntity> domains) {
        // Adds without clearing and without a transaction. Hosts already stored are skipped.
        insertWhiteDomains(getWritableDatabase(), domains);
    }

    private static void insertWhiteDomains(SQLiteDatabase db, List<DomainWhiteEntity> domains) {
        for (DomainWhiteEntity domain : domains) {
            ContentValues values = new ContentValues();
            values.put("host", domain.getHost());
            // CONFLICT_IGNORE makes a repeated host do nothing, so a list with duplicates stores
            // each host once.
            db.insertWithOnConflict("white_domain", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public AddressInfo queryAddress(String host, RequestType type, String carrier) {
        // type is matched by enum name, for example TYPE_HTTP. If several rows match, the first
        // the query returns wins, since no order is given.
        List<AddressInfo> addresses = queryAddresses("host = ? AND type = ? AND carrier = ?", host, type.name(), carrier);
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    public List<AddressInfo> getAddresses(String dnsKey) {
        return queryAddresses("dns_key = ?", dnsKey);
    }

    private List<AddressInfo> queryAddresses(String selection, String... args) {
        List<AddressInfo> addresses = new ArrayList<>();
        // Only host, carrier and lately_ip are read. dns_key and type are used for filtering only.
        try (Cursor cursor = getReadableDatabase().query("address", new String[]{"host", "carrier", "lately_ip"}, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                addresses.add(new AddressInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return addresses;
    }

    /**
     * Writes a record's lately used IP back to the rows of its key and host.
     */
    public void updateAddress(String dnsKey, AddressInfo address) {
        ContentValues values = new ContentValues();
        values.put("lately_ip", address.getLatelyIp());
        // Only existing rows change. If there is no row for this key and host, nothing is written.
        getWritableDatabase().update("address", values, "dns_key = ? AND host = ?", new String[]{dnsKey, address.getHost()});
    }

    /**
     * One unit set per host, aug and adg; a new one replaces the old.
     */
    public void saveDomainUnit(DomainUnitEntity unit) {
        ContentValues values = new ContentValues();
        values.put("host", unit.getHost());
        values.put("dn_unit_set", unit.getDnUnitSet());
        values.put("expired_time", unit.getExpiredTime());
        values.put("aug", unit.getAug());
        values.put("adg", unit.getAdg());
        // CONFLICT_REPLACE deletes the clashing row and inserts a new one, so the replacing unit
        // gets a new rowid.
        getWritableDatabase().insertWithOnConflict("domain_unit", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<DomainUnitEntity> queryDomainUnits(String host) {
        List<DomainUnitEntity> units = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("domain_unit", new String[]{"dn_unit_set", "expired_time", "aug", "adg", "rowid"},
                "host = ?", new String[]{host}, null, null, null)) {
            while (cursor.moveToNext()) {
                // host comes from the argument, not the cursor. rowid is passed last, as the id.
                units.add(new DomainUnitEntity(cursor.getString(0), cursor.getLong(1), host, cursor.getString(2), cursor.getString(3), cursor.getLong(4)));
            }
        }
        return units;
    }
}
