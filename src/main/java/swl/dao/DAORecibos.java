/*
 * Reads and updates the recibos table: it sums one client's receipts, lists and counts pending
 * receipts, and marks a batch as transmitted. Pending means situacao 'PENDENTE'. Each TRecibos is
 * built from a cursor row by getNewReciboByCursor. DefinirStatusTransmitido matches receipts by
 * ID, so the list returned by getListaRecibosATransmitir can be passed straight back once its
 * receipts have been sent. Every query closes its cursor in a finally block, including when a
 * parse error is thrown.
 */
package swl.dao;

import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import swl.models.TRecibos;

public class DAORecibos extends DAOGenericoApp<TRecibos> {

    public double getTotalReciboCliente(int CodigoCliente) {
        String sql = "select SUM(valor) valor from recibos where codigocliente = " + CodigoCliente;
        Cursor cRecibo = getConn().rawQuery(sql, null);
        try {
            cRecibo.moveToFirst();
            // SUM with no WHERE matches still yields one row, whose value is NULL. The final
            // return 0 is reached only when the cursor is empty.
            if (cRecibo.getCount() > 0) {
                return cRecibo.getDouble(cRecibo.getColumnIndex("valor"));
            }
        } finally {
            cRecibo.close();
        }
        return 0;
    }

    /**
     * The emissao column must hold text in the eight-digit yyyyMMdd pattern, or parse throws
     * ParseException to the caller. valor is read as a string and parsed with Float.valueOf, so
     * non-numeric text throws NumberFormatException.
     */
    private TRecibos getNewReciboByCursor(Cursor cRecibos) throws ParseException {
        SimpleDateFormat sdfSQL = new SimpleDateFormat("yyyyMMdd");
        TRecibos recibo = new TRecibos();
        recibo.setID(cRecibos.getString(cRecibos.getColumnIndex("id")));
        recibo.setDataEmissao(sdfSQL.parse(cRecibos.getString(cRecibos.getColumnIndex("emissao"))));
        recibo.setValor(Float.valueOf(cRecibos.getString(cRecibos.getColumnIndex("valor"))));
        recibo.setCodigoCliente(cRecibos.getInt(cRecibos.getColumnIndex("codigocliente")));
        recibo.setNomeCliente(cRecibos.getString(cRecibos.getColumnIndex("nomecliente")));
        recibo.setSituacao(cRecibos.getString(cRecibos.getColumnIndex("situacao")));
        return recibo;
    }

    public ArrayList<TRecibos> getListaRecibosATransmitir(int limitRegistros) throws ParseException {
        String sql = "select * from recibos where situacao = 'PENDENTE'";
        // A limit of 0 or below means no limit. For example, 50 appends "limit 50" and returns at
        // most 50 rows.
        if (limitRegistros >= 1) {
            sql = "select * from recibos where situacao = 'PENDENTE' limit " + String.valueOf(limitRegistros);
        }
        Cursor cRecibos = getConn().rawQuery(sql, null);
        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            cRecibos.moveToFirst();
            ArrayList<TRecibos> listaRecibos = new ArrayList<>();
            while (!cRecibos.isAfterLast()) {
                TRecibos recibo = getNewReciboByCursor(cRecibos);
                listaRecibos.add(recibo);
                cRecibos.moveToNext();
            }
            return listaRecibos;
        } finally {
            cRecibos.close();
        }
    }

    public int getRegistrosPendentesDeTransmissao() {
        String sql = "select count(id) quantidade from recibos where situacao = 'PENDENTE'";
        Cursor cRecibo = getConn().rawQuery(sql, null);
        try {
            cRecibo.moveToFirst();
            if (cRecibo.getCount() > 0) {
                return cRecibo.getInt(cRecibo.getColumnIndex("quantidade"));
            }
        } finally {
            cRecibo.close();
        }
        return 0;
    }

    public void DefinirStatusTransmitido(ArrayList<TRecibos> recibos) {
        // Without this early return an empty list would leave the statement ending in "where",
        // which is invalid SQL.
        if (recibos.size() < 1)
            return;
        String sql = "update recibos set situacao = 'TRANSMITIDO' where ";
        // For two receipts with IDs A and B the clause becomes "(id = 'A') or (id = 'B')", so the
        // whole batch is updated in one statement.
        for (int i = 0; i < recibos.size(); i++) {
            if (i > 0) {
                sql += " or ";
            }
            sql += "(id = '" + recibos.get(i).getID() + "')";
        }
        getConn().execSQL(sql);
    }
}
