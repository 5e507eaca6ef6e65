/*
 * Adds to the generic DAO two order queries on cabped: the NF-e access key of an order, and
 * today's sales total.
 */
package swl.dao;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import swl.models.TPedidos;

public class DAOPedido extends DAOGenericoApp<TPedidos> {
    /**
     * Returns "" when the order has no row; the finally block closes the cursor on both returns.
     */
    public String getChaveAcessoNFeByNumeroPedido(int numeroPedido){
        String sql = "select chavenfe from cabped where idnumeropedido = "+String.valueOf(numeroPedido);

        Cursor c = getConn().rawQuery(sql, null);
        try {
            c.moveToFirst();

            if (c.getCount() == 0){
                return "";
            }else {
                return c.getString(c.getColumnIndex("chavenfe"));
            }
        } finally {
            c.close();
        }
    }

    public double getTotalDeVendasDoDia(){
        // Today's date is formatted as MM/dd/yyyy and compared as text with dtpedido.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String sDtPedido = sdf.format(new Date());

        // Only PENDENTE, FATURADO and TRANSMITIDO orders count, and Coalesce turns an empty sum
        // into 0; the aggregate always yields one row.
        String sql = "select Coalesce(sum(totalvendido),0) Total from cabped where dtpedido = '"+ sDtPedido+"'"+
                " and (situacao = 'PENDENTE' or situacao = 'FATURADO' or situacao = 'TRANSMITIDO')";
        Cursor c = getConn().rawQuery(sql,null);
        try {
            c.moveToFirst();

            if(c.getCount() == 0){
                return 0;
            } else {
                return c.getDouble(c.getColumnIndex("Total"));
            }
        } finally {
            c.close();
        }
    }
}
