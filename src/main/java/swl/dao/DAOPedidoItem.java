/*
 * Adds to the generic DAO aggregate queries over itensped: the flex balance used by pending items
 * and the quantity of an item already sold against a remittance invoice.
 */
package swl.dao;

import android.database.Cursor;

import swl.costants.ConstantsPedido;
import swl.models.TPedidosItens;

public class DAOPedidoItem extends DAOGenericoApp<TPedidosItens> {

    /**
     * Sums only negative saldoFlexUtilizado values of PENDENTE items, rounded to 2 places; e.g.
     * -1.005 and -2.5 give -3.51. The aggregate always returns one row, so the zero-count branch
     * is only a fallback.
     */
    public float getSaldoFlexRestanteSomandoPedidosSmart (){
        String SQL = "select round(sum(saldoFlexUtilizado),2) saldo from itensped "+
                "where saldoFlexUtilizado is not null and saldoFlexUtilizado < 0 and situacao = 'PENDENTE'";
        Cursor c = getConn().rawQuery(SQL,null);

        try {
            c.moveToFirst();

            if (c.getCount() == 0){
                return 0f;
            }else {
                return c.getFloat(c.getColumnIndex("saldo"));
            }
        } finally {
            c.close();
        }
    }

    /**
     * Same sum, leaving out one order's items; the order number is compared as quoted text, e.g.
     * 15 becomes '15'.
     */
    public float getSaldoFlexRestanteSomandoPedidosSmartRetirandoPedido(int numeroPedido){
        String SQL = "select round(sum(saldoFlexUtilizado),2) saldo from itensped "+
                "where saldoFlexUtilizado is not null and saldoFlexUtilizado < 0 and situacao = 'PENDENTE' and idnumeropedido <> '"+String.valueOf(numeroPedido)+"'";

        Cursor c = getConn().rawQuery(SQL,null);

        try {
            c.moveToFirst();

            if (c.getCount() == 0){
                return 0f;
            }else {
                return c.getFloat(c.getColumnIndex("saldo"));
            }
        } finally {
            c.close();
        }
    }

    /**
     * The subquery picks the orders in cabped whose chaveAcessoNFRemessa equals the trimmed key,
     * bound as a parameter. Their lines for the item, in any of the four NF statuses, are summed.
     * For example, lines of 3 and 2 give 5.
     */
    public float getQuantidadeNFVendaDeRemessaJaEmitidaByChaveAcesso(String chaveAcessoNFeRemessa, int codItem) {
        String SQL = "select Sum(qtvendida) quantidade from itensped where idnumeropedido in (select idnumeropedido from cabped where chaveAcessoNFRemessa = ?) " +
                "and (cditem = '"+String.valueOf(codItem)+"') " +
                "and ((situacao = '"+ ConstantsPedido.STATUS_NFPENDENTE+"') " +
                "or (situacao = '"+ConstantsPedido.STATUS_NFGERADA+"') " +
                "or (situacao = '"+ConstantsPedido.STATUS_NFTRANSMITIDA+"') " +
                "or (situacao = '"+ConstantsPedido.STATUS_NFAUTORIZADA+"'));";
        Cursor c = getConn().rawQuery(SQL, new String[]{chaveAcessoNFeRemessa.trim()});
        try {
            c.moveToFirst();

            if(c.getCount()==0){
                return 0;
            }else {
                // SUM yields NULL when no line matches, so 0 is returned instead of reading the
                // null.
                if(c.isNull(c.getColumnIndex("quantidade"))){
                    return 0;
                }else {
                    return c.getFloat(c.getColumnIndex("quantidade"));
                }
            }
        } finally {
            c.close();
        }
    }
}
