/*
 * Answers sales questions about customers stored in the CLIE table and builds customer records
 * from server JSON objects. The checks run raw SQL on the inherited connection and close each
 * cursor before returning. The JSON mapping strips single quotes from most text fields and then
 * either updates an existing record or saves a new one through the inherited Update and Save.
 * Route acceptance combines the customer's CLIE row with the routes in the populated
 * configuration. The overdue check delegates to ServiceContasAReceber.
 */
package swl.services;

import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

import swl.models.TCliente;
import swl.models.TConfig;

public class ServiceCliente extends ServiceGenericoApp<TCliente>
{
    /**
     * True only when the row exists with ativo exactly "S" and bloqueio exactly "NÃO"; for example
     * ativo "S" with bloqueio "SIM" gives false.
     */
    public boolean isClienteAptoAVenda(int codigo)
    {
        Cursor cur = getDAO().getConn().rawQuery("select ativo, bloqueio from CLIE where codigo = '" + String.valueOf(codigo) + "'", null);

        cur.moveToFirst();

        // An unknown code yields an empty cursor, so the method answers false and still closes the
        // cursor on this early path.
        if (cur.getCount() == 0)
        {
            cur.close();
            return false;
        }

        // The comparisons are case-sensitive, so values such as "s" or "Não" do not count as fit
        // for sale.
        boolean apto = ((cur.getString(cur.getColumnIndex("ativo"))).equals("S") && (cur.getString(cur.getColumnIndex("bloqueio"))).equals("NÃO"));
        cur.close();
        return apto;
    }

    /**
     * LIMIT 1 keeps the result to at most one row, since only the presence of any customer
     * matters.
     */
    public boolean isExisteClienteCadastrado()
    {
        Cursor cur = getDAO().getConn().rawQuery("select codigo from CLIE LIMIT 1", null);
        cur.moveToFirst();

        boolean existe = (cur.getCount() > 0);
        cur.close();
        return existe;
    }

    public ArrayList<String> getListaRotas()
    {
        ArrayList<String> rotas = new ArrayList<String>();
        // GROUP BY makes each non-blank route appear once, sorted alphabetically; with no rows,
        // moveToFirst leaves the cursor after the last row, so the loop is skipped and an empty
        // list is returned.
        Cursor cur = getConn().rawQuery("select rota from CLIE where rota is not null and rota <> '' group by rota order by rota;", null);
        cur.moveToFirst();

        while (!cur.isAfterLast())
        {
            rotas.add(cur.getString(cur.getColumnIndex("rota")));
            cur.moveToNext();
        }

        cur.close();
        return rotas;
    }

    /**
     * Accepts the customer when the configuration holds no vendor routes. Otherwise the customer
     * must exist, have a non-blank route, and its trimmed route must equal one entry of the
     * configured list; for example " R1 " becomes "R1", which matches the list ["R1", "R2"].
     */
    public boolean isRotaClienteAceitaPelaConfiguracao(int codigo)
    {
        TConfig config = (new ServiceConfig()).getNewConfigPopulado();

        // An empty vendor route setting means no restriction, so the database is not queried at
        // all.
        if (config.getRotasVendedor().isEmpty())
            return true;

        Cursor cur = getDAO().getConn().rawQuery("select rota from CLIE where codigo = '" + String.valueOf(codigo) + "'", null);
        cur.moveToFirst();

        if (cur.getCount() == 0)
        {
            cur.close();
            return false;
        }

        // A customer whose route is blank or only spaces is rejected whenever routes are
        // configured.
        if (cur.getString(cur.getColumnIndex("rota")).trim().isEmpty())
        {
            cur.close();
            return false;
        }

        String rotaCliente = (cur.getString(cur.getColumnIndex("rota"))).trim();
        // The cursor is closed before the loop, so the early return inside the loop leaves nothing
        // open.
        cur.close();
        ArrayList<String> listaRotas = config.getListaRotas();

        for (int i=0; i < listaRotas.size(); i++)
        {
            if (listaRotas.get(i).equals(rotaCliente))
                return true;
        }

        return false;
    }

    /**
     * Maps a price-table label to a price column: "PREÇO2" through "PREÇO5" give "preco2" through
     * "preco5", and any other label falls back to "preco". Each later ternary keeps the earlier
     * result unless its own label matches.
     */
    public String getNomeCampoPrecoBase(String precoTabela)
    {
        String retorno;

        retorno = (precoTabela.equals("PREÇO2") ? "preco2" : "preco");
        retorno = (precoTabela.equals("PREÇO3") ? "preco3" : retorno);
        retorno = (precoTabela.equals("PREÇO4") ? "preco4" : retorno);
        retorno = (precoTabela.equals("PREÇO5") ? "preco5" : retorno);

        return retorno;
    }

    /**
     * Builds a customer from the server object and writes it with Update. Each getX call throws
     * when its key is missing, so a missing required field aborts before anything is written.
     * DATACADASTRO, ROTA, IDCLASSIFICACAOEMPRESA (default -1) and CHEQUESBAIXADOSAVENCER (default
     * 0) are optional. The same mapping is repeated in getNewClienteByDTOClienteSmart, so a field
     * change must be made in both.
     */
    public void atualizarClienteByDTOClienteSmart(JSONObject dtoCliente) throws Exception
    {
        TCliente cliente = new TCliente();
        cliente.setCodigo(dtoCliente.getInt("CODIGO"));
        // Single quotes are removed from text fields; for example "D'Avila" is stored as "DAvila".
        cliente.setNome(dtoCliente.getString("NOMERAZAOSOCIAL").replace("'", ""));
        cliente.setFantasia(dtoCliente.getString("APELIDOFANTASIA").replace("'", ""));
        cliente.setContato(dtoCliente.getString("CONTATO").replace("'", ""));
        cliente.setDataCadastro(dtoCliente.optString("DATACADASTRO", ""));
        cliente.setEndereco(dtoCliente.getString("ENDERECO").replace("'", ""));
        cliente.setNumero(dtoCliente.getString("NUMERO").replace("'", ""));
        cliente.setBairro(dtoCliente.getString("BAIRRO").replace("'", ""));
        cliente.setCidade(dtoCliente.getString("CIDADE").replace("'", ""));
        cliente.setEstado(dtoCliente.getString("ESTADO").replace("'", ""));
        cliente.setCep(dtoCliente.getString("CEP").replace("'", ""));
        cliente.setTelefone(dtoCliente.getString("TELEFONE").replace("'", ""));
        cliente.setFax(dtoCliente.getString("FAX").replace("'", ""));
        cliente.setCelular(dtoCliente.getString("CELULAR").replace("'", ""));
        // Numeric values arrive as double and are narrowed to float for the model.
        cliente.setLimite((float) dtoCliente.getDouble("LIMITE"));
        cliente.setBloqueio(dtoCliente.getString("BLOQUEIO").replace("'", ""));
        cliente.setRota(dtoCliente.optString("ROTA", "").replace("'", ""));
        cliente.setContato(dtoCliente.getString("CONTATO").replace("'", ""));
        cliente.setEmail(dtoCliente.getString("EMAIL").replace("'", ""));
        // Only the first character of ATIVO is kept; for example "SIM" becomes "S", the value that
        // isClienteAptoAVenda tests for. An empty string throws StringIndexOutOfBoundsException.
        cliente.setAtivo(dtoCliente.getString("ATIVO").substring(0, 1));
        cliente.setCpfcnpj(dtoCliente.getString("CPFCNPJ").replace("'", ""));
        cliente.setRgie(dtoCliente.getString("RGIE").replace("'", ""));
        cliente.setLogin(dtoCliente.getString("LOGIN").replace("'", ""));
        // TABELASMART is copied as received, without the quote stripping applied to the other text
        // fields.
        cliente.setTabelaSmart(dtoCliente.getString("TABELASMART"));
        cliente.setIdclassificacaoempresa(dtoCliente.optInt("IDCLASSIFICACAOEMPRESA", -1));
        cliente.setPercentualfrete((float) dtoCliente.getDouble("PERCENTUALFRETE"));

        // has() separates an absent key from a present one, so a missing cheque amount becomes 0
        // instead of throwing.
        if (dtoCliente.has("CHEQUESBAIXADOSAVENCER"))
            cliente.setChequesBaixadosAVencer((float) dtoCliente.getDouble("CHEQUESBAIXADOSAVENCER"));
        else
            cliente.setChequesBaixadosAVencer(0f);

        cliente.setLatitude((float) dtoCliente.getDouble("LATITUDE"));
        cliente.setLongitude((float) dtoCliente.getDouble("LONGITUDE"));

        // Atualiza o cliente no banco
        Update(cliente);
    }

    /**
     * Applies the same mapping and defaults as atualizarClienteByDTOClienteSmart but returns the
     * object without writing it, so the caller decides whether to persist it.
     */
    public TCliente getNewClienteByDTOClienteSmart(JSONObject dtoCliente) throws Exception
    {
        TCliente cliente = new TCliente();
        cliente.setCodigo(dtoCliente.getInt("CODIGO"));
        cliente.setNome(dtoCliente.getString("NOMERAZAOSOCIAL").replace("'", ""));
        cliente.setFantasia(dtoCliente.getString("APELIDOFANTASIA").replace("'", ""));
        cliente.setContato(dtoCliente.getString("CONTATO").replace("'", ""));
        cliente.setDataCadastro(dtoCliente.optString("DATACADASTRO", ""));
        cliente.setEndereco(dtoCliente.getString("ENDERECO").replace("'", ""));
        cliente.setNumero(dtoCliente.getString("NUMERO").replace("'", ""));
        cliente.setBairro(dtoCliente.getString("BAIRRO").replace("'", ""));
        cliente.setCidade(dtoCliente.getString("CIDADE").replace("'", ""));
        cliente.setEstado(dtoCliente.getString("ESTADO").replace("'", ""));
        cliente.setCep(dtoCliente.getString("CEP").replace("'", ""));
        cliente.setTelefone(dtoCliente.getString("TELEFONE").replace("'", ""));
        cliente.setFax(dtoCliente.getString("FAX").replace("'", ""));
        cliente.setCelular(dtoCliente.getString("CELULAR").replace("'", ""));
        cliente.setLimite((float) dtoCliente.getDouble("LIMITE"));
        cliente.setBloqueio(dtoCliente.getString("BLOQUEIO").replace("'", ""));
        cliente.setRota(dtoCliente.optString("ROTA", "").replace("'", ""));
        cliente.setContato(dtoCliente.getString("CONTATO").replace("'", ""));
        cliente.setEmail(dtoCliente.getString("EMAIL").replace("'", ""));
        cliente.setAtivo(dtoCliente.getString("ATIVO").substring(0, 1));
        cliente.setCpfcnpj(dtoCliente.getString("CPFCNPJ").replace("'", ""));
        cliente.setRgie(dtoCliente.getString("RGIE").replace("'", ""));
        cliente.setLogin(dtoCliente.getString("LOGIN").replace("'", ""));
        cliente.setTabelaSmart(dtoCliente.getString("TABELASMART"));
        cliente.setIdclassificacaoempresa(dtoCliente.optInt("IDCLASSIFICACAOEMPRESA", -1));
        cliente.setPercentualfrete((float) dtoCliente.getDouble("PERCENTUALFRETE"));

        if (dtoCliente.has("CHEQUESBAIXADOSAVENCER"))
            cliente.setChequesBaixadosAVencer((float) dtoCliente.getDouble("CHEQUESBAIXADOSAVENCER"));
        else
            cliente.setChequesBaixadosAVencer(0f);

        cliente.setLatitude((float) dtoCliente.getDouble("LATITUDE"));
        cliente.setLongitude((float) dtoCliente.getDouble("LONGITUDE"));

        return cliente;
    }

    /**
     * Inserts the mapped customer through Save, unlike the update path, which calls Update.
     */
    public void salvarClienteByDTOClienteSmart(JSONObject dtoCliente) throws Exception
    {
        Save(getNewClienteByDTOClienteSmart(dtoCliente));
    }

    /**
     * Returns each distinct city and state pair as "cidade - estado" with both parts trimmed,
     * sorted by city and then by state; for example "Campinas " and "SP" become "Campinas - SP".
     */
    public ArrayList<String> getListaCidadeEstado()
    {
        Cursor cur = getDAO().getConn().rawQuery("select cidade, estado from CLIE group by cidade, estado order by cidade, estado", null);
        cur.moveToFirst();

        ArrayList<String> retorno = new ArrayList<String>();

        while (!cur.isAfterLast())
        {
            retorno.add((cur.getString(cur.getColumnIndex("cidade"))).trim() + " - " + (cur.getString(cur.getColumnIndex("estado"))).trim());
            cur.moveToNext();
        }

        cur.close();
        return retorno;
    }

    /**
     * A customer is overdue only when the overdue amount, reduced by receipts, is strictly
     * positive. Zero or a negative result means not overdue.
     */
    public boolean isClienteEmAtraso(int codigoCliente)
    {
        ServiceContasAReceber serviceCA = new ServiceContasAReceber();
        return (serviceCA.getValorDocumentosEmAtrasoConsiderandoRecibos(codigoCliente) > 0.0);
    }
}
