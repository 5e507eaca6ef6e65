/*
 * Checks whether a payment method may be used for a client by looking for a blocking row keyed by
 * both IDs.
 */
package swl.services;

import android.database.Cursor;

import swl.models.TClienteFormaPagamentoIndisponivel;

public class ServiceClienteFormaPagamentoIndisponivel extends ServiceGenericoApp<TClienteFormaPagamentoIndisponivel>
{
    /**
     * The method is available only when no row matches both the client ID and the payment-method
     * ID.
     */
    public boolean isFormaPagamentoDisponivelByCliente(int idCliente, int idFormaPagamento)
    {
        Cursor cur = getDAO().getConn().rawQuery("select IDCLIENTE from CLIENTEFORMAPAGAMENTOINDISPONIVEL where IDCLIENTE = '" + String.valueOf(idCliente) + "' and " +
                                                 "IDFORMAPAGAMENTO = '" + String.valueOf(idFormaPagamento) + "'", null);

        try
        {
            // The count is read inside try, so finally closes the cursor after the result is
            // computed.
            cur.moveToFirst();
            return (cur.getCount() == 0);
        }
        finally
        {
            cur.close();
        }
    }
}
