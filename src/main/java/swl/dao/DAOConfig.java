/*
 * Keeps the local next order number in the config table: one method reads it and the other
 * overwrites it.
 */
package swl.dao;

import android.database.Cursor;

import swl.models.TConfig;

public class DAOConfig extends DAOGenericoApp<TConfig> {

    public int getNumeroProximoPedidoLocal() {
        String sql = "select numeroproximopedido from config";
        Cursor cur = this.getConn().rawQuery(sql, null);
        try {
            cur.moveToFirst();
            return cur.getInt(cur.getColumnIndex("numeroproximopedido"));
        } finally {
            cur.close();
        }
    }

    public void atualizaNumeroProximoPedidoLocal(int numeroProximoPedido) {
        // With no where clause, the update writes the number into every config row, whichever row
        // the reader then picks.
        String sql = "update config set numeroproximopedido = " + String.valueOf(numeroProximoPedido);
        this.getConn().execSQL(sql);
    }
}
