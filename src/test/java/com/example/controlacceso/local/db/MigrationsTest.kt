/*
 * Checks on Robolectric that MIGRATION_30_31 moves every LogDTO row into Logs and leaves no LogDTO
 * table. A version 30 helper creates and seeds LogDTO, then reopening the same logs.db file at 31
 * makes onUpgrade run the migration, and Logs is read back as strings.
 */
package com.example.controlacceso.local.db

import androidx.sqlite.db.*
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MigrationsTest {

    // Fifteen columns, declared without types.
    private val cols = "id, ticketId, fecha, habilitacionControlId, usuario, identificadorDispositivo, codigo8, " +
            "error, mensaje, tipodeError, demora, operacion, modo, sincronizado, estadoAcceso"
    // The second row adds nulls and the other sincronizado value, so both must survive the copy.
    private val rows = listOf<Array<Any?>>(arrayOf(7, "a", "b", "c", "d", "e", "f", 1, "g", "h", "i", "j", "k", 0, "l"),
            arrayOf(42, "a", "b", "c", null, null, "f", 0, "g", null, "i", "j", "k", 1, "l"))

    // Plays Room's part: opening the version 30 database as 31 runs the migration.
    private fun open(version: Int) = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
            .builder(RuntimeEnvironment.getApplication()).name("logs.db").callback(object : SupportSQLiteOpenHelper.Callback(version) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            db.execSQL("create table LogDTO ($cols)")
            // Fourteen "?," plus one "?" gives fifteen placeholders, one per column.
            rows.forEach { db.execSQL("insert into LogDTO values (${"?,".repeat(14)}?)", it) }
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = with(Migrations.MIGRATION_30_31) {
            // Fails if the migration is declared for other versions.
            assertEquals(oldVersion to newVersion, startVersion to endVersion)
            migrate(db)
        }
    }).build())

    @Test
    fun migrationMovesEveryLogDtoRowIntoLogs() {
        open(30).use { it.writableDatabase }
        open(31).use { with(it.writableDatabase) {
            // Expected cells are each seed's toString, so 7 must read back as "7" and null as
            // null.
            query("select * from Logs order by id").use { c ->
                assertEquals(rows.map { it.map { it?.toString() } },
                        List(c.count) { c.moveToNext(); List(c.columnCount) { c.getString(it) } })
            }
            assertThrows(Exception::class.java) { query("select * from LogDTO") }
        } }
    }
}
