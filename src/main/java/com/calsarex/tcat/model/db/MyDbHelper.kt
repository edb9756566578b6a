/*
 * Opens the app's SQLite database at version 1 through one lazily created shared helper. It
 * defines a single table whose name is held in sht. onCreate builds the table with unique _id and
 * string columns. onUpgrade drops the table, losing its rows, and builds it again.
 */
package com.calsarex.tcat.model.db

import android.database.sqlite.SQLiteDatabase

import com.calsarex.tcat.TCatApplication

import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class MyDbHelper : ManagedSQLiteOpenHelper(TCatApplication.instance, "TCatDB.db", null, 1) {
    companion object {
        var sht: String = "SearchHistory"

        val instance: MyDbHelper by lazy { MyDbHelper() }

    }

    override fun onCreate(db: SQLiteDatabase?) {
        // The true argument creates the table only if it does not already exist.
        db?.createTable(MyDbHelper.sht, true,
                Pair("_id", INTEGER + PRIMARY_KEY + UNIQUE),
                Pair("string", TEXT + UNIQUE))
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.dropTable(MyDbHelper.sht, true)
        onCreate(db)
    }
}
