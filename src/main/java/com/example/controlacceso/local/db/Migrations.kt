/*
 * Moves the stored log rows from the LogDTO table into a newly created Logs table during a Room
 * schema upgrade, then drops LogDTO. The copy must finish before the drop, or the old rows are
 * lost.
 */
package com.example.controlacceso.local.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {

    /**
     * Room runs this when a version 30 database is opened by code expecting version 31; the steps
     * run in order on the same connection.
     */
    val MIGRATION_30_31 = object : Migration(30,31) {

        // The column list and types of Logs must match what Room expects for version 31, or Room's
        // schema check rejects the opened database.
        override fun migrate(db: SupportSQLiteDatabase) {
            //Creo la tabla
            db.execSQL("create table if not exists Logs\n" +
                    "(id integer primary key not null,\n" +
                    "ticketId text not null,\n" +
                    "fecha text not null,\n" +
                    "habilitacionControlId text not null,\n" +
                    "usuario text,\n" +
                    "identificadorDispositivo text,\n" +
                    "codigo8 text not null,\n" +
                    "error integer not null,\n" +
                    "mensaje text not null,\n" +
                    "tipodeError text,\n" +
                    "demora text not null,\n" +
                    "operacion text not null,\n" +
                    "modo text not null,\n" +
                    "sincronizado integer not null,\n" +
                    "estadoAcceso text not null)")
            //Inserto también los datos que ya tenia guardados en la vieja tabla
            db.execSQL(
                    "insert into Logs\n" +
                    "(id, ticketId, fecha, habilitacionControlId, usuario, \n" +
                    "identificadorDispositivo, codigo8, error, mensaje, tipoDeError, \n" +
                    "demora, operacion, modo, sincronizado, estadoAcceso)\n" +
                    "select id, ticketId, fecha, habilitacionControlId, usuario,\n" +
                    "identificadorDispositivo, codigo8, error, mensaje, tipodeError,\n" +
                    "demora, operacion, modo, sincronizado, estadoAcceso from LogDTO")
            //Borro la vieja tabla
            db.execSQL("drop table LogDTO")
        }
    }
}
