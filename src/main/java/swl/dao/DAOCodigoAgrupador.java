/*
 * Reads grouping codes from CODIGOAGRUPADOR. Two methods list the ids whose STATUS is PERMITIDO or
 * NEGADO, sorted ascending. A third returns the net discount percentage for one code. Each query
 * opens a cursor on the inherited connection and closes it in a finally block.
 */
package swl.dao;

import android.database.Cursor;

import java.util.ArrayList;

import swl.models.TCodigoAgrupador;

public class DAOCodigoAgrupador extends DAOGenericoApp<TCodigoAgrupador> {


    public ArrayList<Integer> getListaAgrupadoresPermitidos() throws Exception {
        Cursor cur = this.getConn().rawQuery("select " + "IDCODIGOAGRUPADOR" + " from CODIGOAGRUPADOR where STATUS = 'PERMITIDO'" + " order by " + "IDCODIGOAGRUPADOR", null);
        try {
        cur.moveToFirst();

        ArrayList<Integer> lista = new ArrayList<Integer>();
        while (!cur.isAfterLast()) {
            // The id is read as text and parsed. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which the throws clause passes to the caller. An empty result
            // leaves the cursor after last, so the method returns an empty list.
            lista.add(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("IDCODIGOAGRUPADOR"))));
            cur.moveToNext();
        }
        return lista;
        } finally {
            cur.close();
        }
    }

    public ArrayList<Integer> getListaAgrupadoresNegados() throws Exception {
        Cursor cur = this.getConn().rawQuery("select " + "IDCODIGOAGRUPADOR" + " from CODIGOAGRUPADOR where STATUS = 'NEGADO'" + " order by " + "IDCODIGOAGRUPADOR", null);
        try {
        cur.moveToFirst();

        ArrayList<Integer> lista = new ArrayList<Integer>();
        while (!cur.isAfterLast()) {
            lista.add(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("IDCODIGOAGRUPADOR"))));
            cur.moveToNext();
        }
        return lista;
        } finally {
            cur.close();
        }
    }
    public Double getPercentualDescontoAcrescimo(int idCodigoAgrupador)
    {
        // Discount minus surcharge gives one signed figure. For example, desconto 5 and acrescimo
        // 2 give 3, and a larger acrescimo gives a negative value.
        String sql = "select PERCENTUALDESCONTO-PERCENTUALACRESCIMO PERCENTUALDA from CODIGOAGRUPADOR where IDCODIGOAGRUPADOR = '"+ String.valueOf(idCodigoAgrupador) + "'";

        Cursor cur = this.getConn().rawQuery(sql, null);
        try {
        cur.moveToFirst();

        // A code with no row yields zero rather than null.
        if (cur.getCount() == 0) return (Double.valueOf(0));
        else

        return (cur.getDouble(cur.getColumnIndexOrThrow("PERCENTUALDA")));
        } finally {
            cur.close();
        }
    }


}
