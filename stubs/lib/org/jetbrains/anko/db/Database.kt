// Stands in for Anko sqlite (org.jetbrains.anko.db: managed helper, table DDL, select query builder, row parsers).
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(ctx, name, factory, version) {
    /**
     * Hands the block the writable database and never closes it, unlike Anko, whose use() counts
     * open calls and closes the database when the last one ends.
     */
    fun <T> use(f: SQLiteDatabase.() -> T): T = writableDatabase.f()
}

class SqlTypeModifier(val modifier: String)

class SqlType(val definition: String) {
    operator fun plus(m: SqlTypeModifier) = SqlType("$definition ${m.modifier}")
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val UNIQUE = SqlTypeModifier("UNIQUE")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlType>) =
        execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}`$tableName`(" +
                columns.joinToString { "`${it.first}` ${it.second.definition}" } + ")")

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean) =
        execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`")

interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

fun <T : Any> Cursor.parseList(parser: MapRowParser<T>): List<T> {
    val rows = ArrayList<T>(count)
    while (moveToNext()) rows += parser.parseRow((0 until columnCount).associate { i ->
        getColumnName(i) to when (getType(i)) {
            Cursor.FIELD_TYPE_INTEGER -> getLong(i)
            Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
            Cursor.FIELD_TYPE_STRING -> getString(i)
            Cursor.FIELD_TYPE_BLOB -> getBlob(i)
            else -> null
        }
    })
    return rows
}

/**
 * Only DESC exists in this stub, unlike Anko, which also defines ASC.
 */
enum class SqlOrderDirection { DESC }

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private val columns = ArrayList<String>()
    private var selection: String? = null
    private var args: Array<out String>? = null
    private var limit: String? = null
    private var orderBy: String? = null

    fun column(name: String) = apply { columns += name }
    fun whereSimple(select: String, vararg args: String) = apply { selection = select; this.args = args }
    fun limit(count: Int) = apply { limit = count.toString() }
    fun orderBy(value: String, direction: SqlOrderDirection) = apply { orderBy = "$value $direction" }

    fun <T : Any> parseList(parser: MapRowParser<T>): List<T> = query().use { it.parseList(parser) }

    fun <T : Any> parseOpt(parser: MapRowParser<T>): T? = parseList(parser).let {
        if (it.size > 1) throw SQLiteException("parseOpt() needs at most one row, got ${it.size}")
        it.firstOrNull()
    }

    private fun query(): Cursor = db.query(tableName, if (columns.isEmpty()) null else columns.toTypedArray(),
            selection, args, null, null, orderBy, limit)
}
