/*
 * Adds to the generic DAO queries for the complement rows of an order, each linking the order
 * number to a remittance NF-e access key.
 */
package swl.dao;

import android.database.Cursor;

import java.util.ArrayList;

import swl.models.TPedidosComplementoNFe;

public class DAOPedidoComplementoNFe extends DAOGenericoApp<TPedidosComplementoNFe> {

    /**
     * Rows come back ordered by their id. An order with no rows gives an empty list, and only id,
     * order number and access key are filled on each object.
     */
    public ArrayList<TPedidosComplementoNFe> getListaByNumeroPedido(int numeroPedido){

        ArrayList<TPedidosComplementoNFe> lista = new ArrayList<>();

        Cursor c;
        String sql = "select * from PEDIDOSCOMPLEMENTONFE where NUMEROPEDIDO = "+String.valueOf(numeroPedido)+" " +
                "ORDER BY IDPEDIDOSCOMPLEMENTONFE";

        c = getConn().rawQuery(sql,null);

        c.moveToFirst();

        if(c.getCount()>0){
            while (!c.isAfterLast()){

                TPedidosComplementoNFe pedidosItens = new TPedidosComplementoNFe();

                pedidosItens.setId(c.getString(c.getColumnIndex("IDPEDIDOSCOMPLEMENTONFE")));
                pedidosItens.setNumeroPedido(c.getInt(c.getColumnIndex("NUMEROPEDIDO")));
                pedidosItens.setChaveAcessoNFRemessa(c.getString(c.getColumnIndex("CHAVEACESSONFEREMESSA")));

                lista.add(pedidosItens);

                c.moveToNext();
            }
        }

        c.close();

        return lista;
    }

    /**
     * Deletes every complement row of the order; an order with none changes nothing and raises no
     * error.
     */
    public void DeleteByNumeroPedido(int numeroPedido){
        String SQL = "delete from PEDIDOSCOMPLEMENTONFE where NUMEROPEDIDO = "+String.valueOf(numeroPedido);
        getConn().execSQL(SQL);
    }
}
