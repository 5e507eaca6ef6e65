/*
 * Maintains the crmov receivables table. It can clear the table, insert one row per
 * TContasAReceber, and total a client's overdue amounts after a grace period in days. Dates are
 * stored and compared as yyyyMMdd text, so string comparison follows calendar order.
 */
package swl.dao;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import swl.models.TContasAReceber;

public class DAOContasAReceber extends DAOGenericoApp<TContasAReceber> {

    public void apagarTodosOsRegistros() {
        String sql = "delete from crmov";
        this.getConn().execSQL(sql);
    }

    @Override
    public void Save(TContasAReceber obj) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String sql = "insert into crmov (chave,codigocliente,documento,emissao,vencimento,tipo,portador,valor,pjuros, pmulta) values (";
        sql += "'" + String.valueOf(obj.getChave()) + "',";
        sql += "'" + String.valueOf(obj.getCodigoCliente()) + "',";
        // Single quotes are removed from text fields rather than escaped, so the values fit inside
        // the quoted literals. Only tipo and portador are trimmed. A null documento, tipo or
        // portador throws NullPointerException.
        sql += "'" + obj.getDocumento().replace("'","") + "',";
        sql += "'" + formatter.format(obj.getDataEmissao()) + "',";
        sql += "'" + formatter.format(obj.getDataVencimento()) + "',";
        sql += "'" + obj.getTipo().trim().replace("'","")+ "',";
        sql += "'" + obj.getPortador().trim().replace("'","") + "',";
        sql += "'" + String.valueOf(obj.getValor()) + "',";
        sql += "'" + String.valueOf(obj.getPercentualJuros()) + "',";
        sql += "'" + String.valueOf(obj.getPercentualMulta()) +"'";
        sql += ")";
        this.getConn().execSQL(sql);
    }

    public double getValorDocumentosEMAtraso(int codigoCliente, int tolerancia) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String sql;
        Calendar now = Calendar.getInstance();
        Date data = new Date();
        now.setTime(data);
        // Subtracting the tolerance moves the cutoff back. With tolerancia 5 the cutoff is five
        // days ago, and the strict less-than means a document counts only if it fell due six or
        // more days ago. A negative tolerance moves the cutoff into the future.
        now.add(Calendar.DATE, tolerancia * -1);

        sql = "select SUM(valor) valor from crmov where codigocliente = '" + codigoCliente + "' and vencimento < '" + formatter.format(now.getTime()) + "'";
        Cursor cur = this.getConn().rawQuery(sql, null);

        try {
            cur.moveToFirst();
            if (cur.getCount() > 0)
                return (cur.getDouble(cur.getColumnIndex("valor")));
            else
                return 0;
        } finally {
            cur.close();
        }
    }
}
