/*
 * Wraps the database helper as the address data access object; instances come only through
 * Companion.getInstance.
 */
package net.http.dns.address;

import app.net.dns.DatabaseHelper;

import java.util.concurrent.ExecutorService;

/**
 * The address table of the open HTTP-DNS database.
 */
public final class AddressDatabase {
    public static final Companion Companion = new Companion();

    private final DatabaseHelper addressDao;

    private AddressDatabase(DatabaseHelper addressDao) {
        this.addressDao = addressDao;
    }

    public DatabaseHelper getAddressDao() {
        return addressDao;
    }

    public static final class Companion {
        /**
         * Each call builds a new wrapper around whatever DatabaseHelper.current() returns, so two
         * calls give distinct AddressDatabase objects.
         */
        public AddressDatabase getInstance(ExecutorService executor) {
            return new AddressDatabase(DatabaseHelper.current());
        }
    }
}
