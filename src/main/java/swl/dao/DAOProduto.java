/*
 * Resets stock columns on the itens table, writes one product's remittance stock, and lists
 * products whose remittance stock is above zero. Every method runs its SQL on the connection from
 * getConn. The list method reads only the product codes from its query. It then reloads each
 * product through the inherited Find, so the returned values come from the loaded TProdutos model
 * rather than from the query row.
 */
package swl.dao;

import android.database.Cursor;

import java.util.ArrayList;

import swl.dto.DTOItemNFRemessa;
import swl.models.TProdutos;
import swl.utils.StrUteis;

public class DAOProduto extends DAOGenericoApp<TProdutos> {

    public void LimparReservaSmartDeTodosOsProdutos() {
        getConn().execSQL("update itens set reservadosmart = 0");
    }


    public void LimparSaldoDeTodosOsProdutos() {
        getConn().execSQL("update itens set Saldo = 0");
    }

    public void LimparReservadoPortalProdutos() {
        getConn().execSQL("update itens set Reservado = 0");
    }

    public void alterarEstoqueNFRemessa(int codigoProduto, double estoqueRemessa) {
        // The formatted quantity and the product code are concatenated into the SQL text as quoted
        // literals. Only the row whose codigo matches is changed.
        getConn().execSQL("update itens set estoqueNFRemessa = '" + StrUteis.converteDecimal4(estoqueRemessa, 3) + "' where codigo = '" + String.valueOf(codigoProduto) + "'");
    }

    public void limparEstoqueNFRemessaDeTodosOsProdutos() {
        getConn().execSQL("update itens set estoqueNFRemessa = 0");
    }

    public ArrayList<DTOItemNFRemessa> getListaProdutosEstoqueRemessa() throws Exception {
        ArrayList<DTOItemNFRemessa> itens = new ArrayList<>();
        String sql = "select codigo, estoqueNFRemessa from ITENS where estoqueNFRemessa > 0";
        Cursor cProdutos = getConn().rawQuery(sql, null);
        try {
        // On an empty result the getCount check skips the loop, and an empty list is returned.
        cProdutos.moveToFirst();
        if(cProdutos.getCount() > 0) {
            while (!cProdutos.isAfterLast()) {
                int codigoProduto = cProdutos.getInt(cProdutos.getColumnIndex("codigo"));
                TProdutos item = Find(codigoProduto);
                // Codes for which Find returns null are skipped, so the list can be shorter than
                // the number of rows the query matched.
                if (item != null) {
                    DTOItemNFRemessa itemNFRemessa = new DTOItemNFRemessa(item.getCodigo(), item.getEstoqueNFRemessa());
                    itens.add(itemNFRemessa);
                }
                cProdutos.moveToNext();
            }
        }
        } finally {
            cProdutos.close();
        }
        return itens;
    }

}
