/*
 * Persists payment methods across two tables. formapgto holds one row per method, and
 * FORMAPGTOPROMISSORIA holds one row per promissory interval, linked by IDFORMAPGTO. Save writes
 * the main row and then each interval. Find reads the main row back, turning comma decimals into
 * dots, and then attaches the intervals sorted by day count. ListAll calls Find for each code, and
 * DeleteAll empties both tables so no interval rows outlive their method.
 */
package swl.dao;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import swl.models.TFormaPgto;
import swl.utils.StrUteis;

public class DAOFormaPgto extends DAOGenericoApp<TFormaPgto> {

    @Override
    public void Save(TFormaPgto obj) throws Exception {
        String sql;

        sql = "insert into formapgto (codigo, descricao, desconto, acrescimo, parcelas, percentualdeentradaav,diasentrada) values (";
        sql += "'" + obj.getCodigo() + "',";
        // Apostrophes in the description are doubled, the SQL escape, so they are kept. The
        // percentages are formatted by converteDecimal3 with 4 or 2 as its second argument.
        sql += "'" + obj.getDescricao().trim().replace("'", "''") + "',";
        sql += "'" + StrUteis.converteDecimal3(obj.getDesconto(), 4) + "',";
        sql += "'" + StrUteis.converteDecimal3(obj.getAcrescimo(), 4) + "',";
        sql += "'+" + String.valueOf(obj.getParcelas()) + "',";
        sql += "'" + StrUteis.converteDecimal3(obj.getPercentualDeEntradaAV(), 2) + "',";
        sql += "'" + String.valueOf(obj.getDiasEntrada()) + "'";
        sql += ")";

        this.getConn().execSQL(sql);

        for (int x = 0; x < obj.getListaIntervaloDiasPromissoria().size(); x++) {
            sql = "INSERT INTO FORMAPGTOPROMISSORIA (IDFORMAPGTOPROMISSORIA,IDFORMAPGTO, INTERVALODIAS) values (";
            // The key joins code, interval and position. For example, code 7 with intervals [30,
            // 30] gives keys 7-30-0 and 7-30-1, so a repeated interval still gets a distinct key.
            sql += "'" + obj.getCodigo() + "-" + String.valueOf(obj.getListaIntervaloDiasPromissoria().get(x)) + "-" + String.valueOf(x) + "',";
            sql += obj.getCodigo() + ",";
            sql += String.valueOf(obj.getListaIntervaloDiasPromissoria().get(x));
            sql += ")";
            Log.v("Forma de Pagamento:",sql);

            this.getConn().execSQL(sql);
        }
    }

    @Override
    public void DeleteAll() {
        this.getConn().execSQL("delete from formapgto");
        this.getConn().execSQL("delete from FORMAPGTOPROMISSORIA");
    }

    @Override
    public TFormaPgto Find(int pk) throws Exception {
        String sql = "select * from formapgto where codigo = '" + pk + "'";
        Cursor cur = this.getConn().rawQuery(sql, null);
        cur.moveToFirst();

        if (cur.getCount() == 0) {
            cur.close();
            return null;
        } else {
            TFormaPgto obj = new TFormaPgto();
            obj.setCodigo(cur.getInt(cur.getColumnIndex("codigo")));
            obj.setDescricao(cur.getString(cur.getColumnIndex("descricao")));
            // Decimal columns are read as text, and commas are turned into dots before
            // Double.valueOf, so values stored with a comma separator still parse. A null column
            // throws NullPointerException.
            obj.setDesconto(Double.valueOf(cur.getString(cur.getColumnIndex("desconto")).replace(",", ".")));
            obj.setAcrescimo(Double.valueOf(cur.getString(cur.getColumnIndex("acrescimo")).replace(",", ".")));
            obj.setParcelas(cur.getInt(cur.getColumnIndex("parcelas")));
            obj.setPercentualDeEntradaAV(Double.valueOf(cur.getString(cur.getColumnIndex("percentualdeentradaav")).replace(",", ".")));
            obj.setDiasEntrada(cur.getInt(cur.getColumnIndex("diasentrada")));
            cur.close();

            // The intervals are reloaded in ascending day order, not in the order they were saved.
            // For example, a saved list [60, 30] comes back as [30, 60].
            sql = "select * from FORMAPGTOPROMISSORIA where IDFORMAPGTO = " + String.valueOf(obj.getCodigo()) + " order by INTERVALODIAS";
            Cursor curPromissoria = this.getConn().rawQuery(sql, null);
            curPromissoria.moveToFirst();

            while (!curPromissoria.isAfterLast()) {
                obj.getListaIntervaloDiasPromissoria().add(Integer.valueOf(curPromissoria.getInt(curPromissoria.getColumnIndex("INTERVALODIAS"))));
                curPromissoria.moveToNext();
            }
            curPromissoria.close();

            return obj;
        }
    }

    @Override
    public ArrayList<TFormaPgto> ListAll() throws Exception {
        ArrayList<TFormaPgto> lista = new ArrayList<TFormaPgto>();
        Cursor cur = this.getConn().rawQuery("select * from formapgto order by codigo", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            // Each Find runs two queries, so listing n methods costs 1 + 2n queries in all.
            lista.add(this.Find(cur.getInt(cur.getColumnIndex("codigo"))));
            cur.moveToNext();
        }
        cur.close();
        return lista;
    }
}
