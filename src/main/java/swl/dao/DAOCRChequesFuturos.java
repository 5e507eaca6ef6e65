/*
 * Sums the VALOR of one client's rows in CRCHEQUESFUTUROS whose due date is today or later, using
 * the connection inherited from DAOGenericoApp.
 */
package swl.dao;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import swl.models.TCRChequesFuturos;

public class DAOCRChequesFuturos extends DAOGenericoApp<TCRChequesFuturos> {

    public double getChequesFuturosByCodigoCliente(int codigoCliente) {
        // Dates are compared as eight-digit year-month-day text, so comparing the strings in SQL
        // gives the same order as the calendar.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date dataAtual = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dataAtual);
        dataAtual = cal.getTime();

        String sql = "select SUM(VALOR) valor from CRCHEQUESFUTUROS where CODIGOCLIENTE = '" + codigoCliente + "' "
                + "and DATAVENCIMENTO >= '" + formatter.format(dataAtual) + "'";
        Cursor cur = this.getConn().rawQuery(sql, null);
        try {
            cur.moveToFirst();

            // An aggregate SUM returns one row even when the client has no matching cheques, so
            // the else branch runs only if the cursor has no rows at all.
            if (cur.getCount() > 0)
                return cur.getDouble(cur.getColumnIndex("valor"));
            else
                return 0;
        } finally {
            cur.close();
        }
    }
}
