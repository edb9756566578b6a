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
        @JvmField var sht: String = "SearchHistory"

        fun getSht(): String = sht

        @get:JvmName("instance") val instance: MyDbHelper by lazy { MyDbHelper() }
        fun getInstance() = instance

    }

    override fun onCreate(db: SQLiteDatabase?) {
        // Column names match SearchHistory's map keys; the true flag skips creation when the table
        // exists.
        db?.createTable(MyDbHelper.getSht(), true,
                Pair("_id", INTEGER + PRIMARY_KEY + UNIQUE),
                Pair("string", TEXT + UNIQUE))
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version bump drops the table, so stored search history is lost.
        db?.dropTable(MyDbHelper.getSht(), true)
        onCreate(db)
    }
}
