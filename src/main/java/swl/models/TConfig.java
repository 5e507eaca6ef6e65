/*
 * Loads, edits and saves the settings kept as one row in the SQLite table config: company and
 * seller details, server and printer settings, numeric values and many text flags whose defaults
 * are SIM or NÃO. The constructor calls Carregar, which copies the first row from
 * SEIActivity.bancoDados into the fields. When the table is empty, Carregar leaves them null and
 * zero. SalvaConfiguracao deletes existing rows, inserts one row built from the fields, then calls
 * setConfiguracao to copy some saved values into SEIActivity statics. verificaECriaCamposConfig
 * creates the table and adds missing columns with defaults, and both Carregar's named reads and
 * the insert depend on those columns.
 */
package swl.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;

import swl.utils.StrUteis;
import swl.views.SEIActivity;

/**
 * Each instance is a snapshot of the config row taken when it is built. Setters change only the
 * fields, and the table changes only when SalvaConfiguracao runs. A second instance built later
 * rereads the table, so two live instances can hold different values for the same setting.
 */
public class TConfig {
    /** DADOS DA EMPRESA **/
    private String NomeRazaoSocialEmpresa;
    private String NomeDeFantasiaEmpresa;
    private String EnderecoEmpresa;
    private String NumeroEmpresa;
    private String BairroEmpresa;
    private String CidadeEmpresa;
    private String EstadoEmpresa;
    private String CepEmpresa;
    private String TelefoneEmpresa;
    private String SiteEmpresa;
    private String EmailEmpresa;
    /** CODIGO DO VENDEDOR **/
    private String CodigoDoVendedor;
    private String NomeDoVendedor;
    private String DataHoraUltimaAtualizacao;
    private String EnderecoServidor;
    /**
     * The column is declared int, but Carregar reads it as text and runs Integer.parseInt on it. A
     * NULL or non-numeric value there throws NumberFormatException out of Carregar and so out of
     * the constructor.
     */
    private int PortaServidor;
    private String UsuarioServidor;
    private String SenhaServidor;
    private String VersaoSistema;
    private String UsuarioSistema;
    private String SenhaSistema;
    private String NomeBancoDados;
    private String EnderecoImpressora;
    /**
     * Read as raw text and possibly null. getCtrldt replaces null with an empty string and keeps
     * that replacement in the field, which changes what a later save writes.
     */
    private String ctrldt;
    /**
     * Assigned straight from the column in Carregar, bypassing setVisualizarEstoque. An empty
     * column value therefore stays empty here until getVisualizarEstoque turns it into SIM.
     */
    private String visualizarEstoque;
    private String senhaLiberacaoRecibo;
    private String prontaEntrega;
    /**
     * Parsed from text in Carregar like PortaServidor, with the same exception on NULL or
     * non-numeric text; the column default added by verificaECriaCamposConfig is 0.
     */
    private int numeroProximoPedido;
    /**
     * Loaded through its setter, so a blank column value becomes SIM as soon as Carregar runs,
     * even though a newly added column gets the default NÃO.
     */
    private String textoBonificacaoNaEntrada;
    private String modeloImpressora;
    /**
     * The seven weekday route fields have no column default, so on a table built by
     * verificaECriaCamposConfig they load as null. Their getters swap null for an empty string and
     * keep it in the field.
     */
    private String rotaSegunda;
    private String rotaTerca;
    private String rotaQuarta;
    private String rotaQuinta;
    private String rotaSexta;
    private String rotaSabado;
    private String rotaDomingo;
    private String bloquearClienteAtraso;
    private String bloquearClienteSemLimite;
    private String itemDuplicadoPedido;
    private String reutilizarPedidoPrecoTabelado;
    private String calcularTributosItem;
    private String campoPadraoConsultaItens;
    /**
     * RotaDoVendedor is the one column that exists from the moment the table is created. Carregar
     * turns a NULL value into an empty string.
     */
    private String RotaDoVendedor;
    private String bonificacaoEmValorNoPedido;
    private int diasSincronizacao;
    /**
     * Text cut into consecutive three-character pieces by getListaRotas. It may be null or the
     * four-character text null, and getRotasVendedor reports both as an empty string.
     */
    private String rotasVendedor;
    private String impressaoValorItemDigitado;
    private String imprimirDadosEmpresa;
    private String imprimirLinhaAssinatura;
    /**
     * Read with getFloat. SalvaConfiguracao passes it through StrUteis.valorAmericano with the
     * argument 2 before turning it into text.
     */
    private float  saldoFlex;
    private String habilitarSaldoFlex;
    private String permitirVendaComSaldoFlexNegativo;
    private String suprimirBotoesMaisMenosTelaItemPedido;
    private String mensagemConfirmacaoItemSemEstoque;
    private String nomeServidor;
    private int    portaERPServidor;
    private String emitirNF;
    private String permitirItemComSaldoNegativo;
    private int    codigoClienteControleCaminhao;
    private int    codigoClienteControleCaminhaoComplementar;
    private String servicoEmailConfiguradoNoServidor;
    private int    diasAtraso;
    /**
     * The column has no default, so Carregar converts NULL to an empty string here. As a result,
     * SalvaConfiguracao stores an empty string rather than the text null.
     */
    private String tokenFirebase;
    /**
     * Carregar reads this without a null check. The getter reports null as NÃO, and
     * SalvaConfiguracao reads it through that getter.
     */
    private String permitirNFeSemVerificarPrecoMinimo;
    private String permitirCadastrarCliente;
    private String permitirAlterarLimiteCliente;
    private String permitirAlterarCliente;
    private float  valorPadraoLimiteCliente;
    private String permitirEditarPedido;
    private String permitirCancelarPedido;
    private String permitirReimprimirPedido;
    private String permitirReutilizarPedido;
    private String permitirEnviarEmailPedido;
    private String permitirGerarLinkPedido;
    /**
     * Stored in the column ignorarDMP. Apart from letter case in prontaentrega and
     * numeroproximopedido, this is the one field whose column name differs from the field name.
     */
    private String ignorarDescontoMaximoPermitido;
    private String cnpjEmpresa;
    private float  percentualJurosCR;
    private String obterLocalizacaoPedido;
    private String visualizarGraficoVenda;
    private String visualizarTodasAsTabelasDePreco;
    /**
     * Unlike saldoFlex, valorPadraoLimiteCliente, percentualJurosCR and valorMinimoPedido, this
     * float is saved with plain String.valueOf and not through StrUteis.valorAmericano. For
     * example, 1500f is written as the text 1500.0.
     */
    private float  cadastrarClienteLimiteMaximoPermitido;
    private String verificarEstoqueNotaFiscal;
    /**
     * Never null after Carregar reads a row. It is first set to an empty string and replaced only
     * by a non-null column value.
     */
    private String chaveAcessoNFRemessa;
    private String tabelasDisponiveisCadastroCliente;
    private String avisoProdutoAbaixoEstoqueMinimo;
    /**
     * Last column in both the insert list of SalvaConfiguracao and the lists of
     * verificaECriaCamposConfig. A new setting goes after it in both places and needs one more
     * placeholder in the values clause.
     */
    private float  valorMinimoPedido;

    /**
     * Loads at once, so building a TConfig needs SEIActivity.bancoDados open and the config
     * columns present. With an empty table, the object keeps null strings and zero numbers.
     */
    public TConfig(){
        Carregar();
    }

    /**
     * Carrega a configuração gravada na tabela config.
     */
    public final void Carregar(){
         // Only the first row is read. SalvaConfiguracao keeps the table at one row by deleting
         // before it inserts, and verificaECriaCamposConfig inserts a row only when it creates the
         // table.
         Cursor ConfigBD = SEIActivity.bancoDados.rawQuery("select * from config", null);
            ConfigBD.moveToFirst();

          // On an empty table the method returns before any assignment, so every string field
          // stays null and every number stays 0. The cursor is closed here because the close at
          // the end is not reached.
          if (ConfigBD.getCount() == 0) {
            ConfigBD.close();
            return;
          }

          // Every column is looked up by name. getColumnIndex gives -1 for a column that does not
          // exist, so these reads depend on verificaECriaCamposConfig having added every listed
          // column first.
          NomeRazaoSocialEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("NomeRazaoSocialEmpresa"));
          NomeDeFantasiaEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("NomeDeFantasiaEmpresa"));
          EnderecoEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("EnderecoEmpresa"));
          NumeroEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("NumeroEmpresa"));
          BairroEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("BairroEmpresa"));
          CidadeEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("CidadeEmpresa"));
          EstadoEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("EstadoEmpresa"));
          CepEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("CepEmpresa"));
          TelefoneEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("TelefoneEmpresa"));
          SiteEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("SiteEmpresa"));
          EmailEmpresa = ConfigBD.getString(ConfigBD.getColumnIndex("EmailEmpresa"));
          CodigoDoVendedor = ConfigBD.getString(ConfigBD.getColumnIndex("CodigoDoVendedor"));
          NomeDoVendedor = ConfigBD.getString(ConfigBD.getColumnIndex("NomeDoVendedor"));
          // NULL becomes an empty string here, while the company and seller text fields read above
          // keep null when their column is NULL.
          RotaDoVendedor = ConfigBD.isNull(ConfigBD.getColumnIndex("RotaDoVendedor")) ? "" : ConfigBD.getString(ConfigBD.getColumnIndex("RotaDoVendedor"));
          DataHoraUltimaAtualizacao = ConfigBD.getString(ConfigBD.getColumnIndex("DataHoraUltimaAtualizacao"));
          EnderecoServidor = ConfigBD.getString(ConfigBD.getColumnIndex("EnderecoServidor"));
          // getString returns the stored integer as text and parseInt turns it back into an int,
          // so a stored 8080 comes back as the text 8080 and then as 8080. NULL or non-numeric
          // text throws NumberFormatException.
          PortaServidor = Integer.parseInt(ConfigBD.getString(ConfigBD.getColumnIndex("PortaServidor")));
          UsuarioServidor = ConfigBD.getString(ConfigBD.getColumnIndex("UsuarioServidor"));
          SenhaServidor = ConfigBD.getString(ConfigBD.getColumnIndex("SenhaServidor"));
          VersaoSistema = ConfigBD.getString(ConfigBD.getColumnIndex("VersaoSistema"));
          UsuarioSistema = ConfigBD.getString(ConfigBD.getColumnIndex("UsuarioSistema"));
          SenhaSistema = ConfigBD.getString(ConfigBD.getColumnIndex("SenhaSistema"));
          NomeBancoDados = ConfigBD.getString(ConfigBD.getColumnIndex("NomeBancoDados"));
          // EnderecoImpressora gets no default in verificaECriaCamposConfig, so a freshly built
          // table yields NULL here and the field becomes an empty string.
          EnderecoImpressora = ConfigBD.isNull(ConfigBD.getColumnIndex("EnderecoImpressora")) ? "" : ConfigBD.getString(ConfigBD.getColumnIndex("EnderecoImpressora"));
          ctrldt = ConfigBD.getString(ConfigBD.getColumnIndex("ctrldt"));
          // Direct assignment, not the setter, so a blank value is kept as is until
          // getVisualizarEstoque replaces an exactly empty one with SIM.
          visualizarEstoque = ConfigBD.getString(ConfigBD.getColumnIndex("visualizarEstoque"));
          senhaLiberacaoRecibo = ConfigBD.getString(ConfigBD.getColumnIndex("senhaLiberacaoRecibo"));
          // The column names prontaentrega and numeroproximopedido are lowercase, while the
          // matching fields are camel case.
          prontaEntrega = ConfigBD.getString(ConfigBD.getColumnIndex("prontaentrega"));
          // Parsed from text with the same rule as PortaServidor: NULL or non-numeric text makes
          // parseInt throw.
          numeroProximoPedido = Integer.parseInt(ConfigBD.getString(ConfigBD.getColumnIndex("numeroproximopedido")));
          // setTextoBonificacaoNaEntrada turns a blank value into SIM. It calls trim on the value,
          // so this column must hold non-null text when Carregar runs.
          setTextoBonificacaoNaEntrada(ConfigBD.getString(ConfigBD.getColumnIndex("textoBonificacaoNaEntrada")));
          setModeloImpressora(ConfigBD.getString(ConfigBD.getColumnIndex("modeloImpressora")));
          // The route columns have no default, so on a new table these setters receive null. Each
          // route getter turns that null into an empty string on first read.
          setRotaSegunda(ConfigBD.getString(ConfigBD.getColumnIndex("rotaSegunda")));
          setRotaTerca(ConfigBD.getString(ConfigBD.getColumnIndex("rotaTerca")));
          setRotaQuarta(ConfigBD.getString(ConfigBD.getColumnIndex("rotaQuarta")));
          setRotaQuinta(ConfigBD.getString(ConfigBD.getColumnIndex("rotaQuinta")));
          setRotaSexta(ConfigBD.getString(ConfigBD.getColumnIndex("rotaSexta")));
          setRotaSabado(ConfigBD.getString(ConfigBD.getColumnIndex("rotaSabado")));
          setRotaDomingo(ConfigBD.getString(ConfigBD.getColumnIndex("rotaDomingo")));
          setBloquearClienteAtraso(ConfigBD.getString(ConfigBD.getColumnIndex("bloquearClienteAtraso")));
          setBloquearClienteSemLimite(ConfigBD.getString(ConfigBD.getColumnIndex("bloquearClienteSemLimite")));
          setItemDuplicadoPedido(ConfigBD.getString(ConfigBD.getColumnIndex("itemDuplicadoPedido")));
          setReutilizarPedidoPrecoTabelado(ConfigBD.getString(ConfigBD.getColumnIndex("reutilizarPedidoPrecoTabelado")));
          setCalcularTributosItem(ConfigBD.getString(ConfigBD.getColumnIndex("calcularTributosItem")));
          setCampoPadraoConsultaItens(ConfigBD.getString(ConfigBD.getColumnIndex("campoPadraoConsultaItens")));
          setBonificacaoEmValorNoPedido(ConfigBD.getString(ConfigBD.getColumnIndex("bonificacaoEmValorNoPedido")));
          // Integer columns from here on, apart from portaERPServidor, are read with getInt
          // directly instead of being parsed from text.
          setDiasSincronizacao(ConfigBD.getInt(ConfigBD.getColumnIndex("diasSincronizacao")));
          setRotasVendedor(ConfigBD.getString(ConfigBD.getColumnIndex("rotasVendedor")));
          setImpressaoValorItemDigitado(ConfigBD.getString(ConfigBD.getColumnIndex("impressaoValorItemDigitado")));
          setImprimirDadosEmpresa(ConfigBD.getString(ConfigBD.getColumnIndex("imprimirDadosEmpresa")));
          setImprimirLinhaAssinatura(ConfigBD.getString(ConfigBD.getColumnIndex("imprimirLinhaAssinatura")));
          // Float columns such as this one are read with getFloat. On save they become text again,
          // partly through StrUteis.valorAmericano.
          setSaldoFlex(ConfigBD.getFloat(ConfigBD.getColumnIndex("saldoFlex")));
          setHabilitarSaldoFlex(ConfigBD.getString(ConfigBD.getColumnIndex("habilitarSaldoFlex")));
          setPermitirVendaComSaldoFlexNegativo(ConfigBD.getString(ConfigBD.getColumnIndex("permitirVendaComSaldoFlexNegativo")));
          setSuprimirBotoesMaisMenosTelaItemPedido(ConfigBD.getString(ConfigBD.getColumnIndex("suprimirBotoesMaisMenosTelaItemPedido")));
          setMensagemConfirmacaoItemSemEstoque(ConfigBD.getString(ConfigBD.getColumnIndex("mensagemConfirmacaoItemSemEstoque")));
          setNomeServidor(ConfigBD.getString(ConfigBD.getColumnIndex("nomeServidor")));
          // portaERPServidor goes through parseInt like PortaServidor, with the same
          // NumberFormatException on NULL or non-numeric text.
          setPortaERPServidor(Integer.parseInt(ConfigBD.getString(ConfigBD.getColumnIndex("portaERPServidor"))));
          setEmitirNF(ConfigBD.getString(ConfigBD.getColumnIndex("emitirNF")));
          setPermitirItemComSaldoNegativo(ConfigBD.getString(ConfigBD.getColumnIndex("permitirItemComSaldoNegativo")));
          setCodigoClienteControleCaminhao(ConfigBD.getInt(ConfigBD.getColumnIndex("codigoClienteControleCaminhao")));
          setCodigoClienteControleCaminhaoComplementar(ConfigBD.getInt(ConfigBD.getColumnIndex("codigoClienteControleCaminhaoComplementar")));
          setServicoEmailConfiguradoNoServidor(ConfigBD.getString(ConfigBD.getColumnIndex("servicoEmailConfiguradoNoServidor")));
          setDiasAtraso(ConfigBD.getInt(ConfigBD.getColumnIndex("diasAtraso")));
          // The column has no default, so NULL is common on a new table. It is stored as an empty
          // string so later saves do not write the text null.
          setTokenFirebase(ConfigBD.isNull(ConfigBD.getColumnIndex("tokenFirebase")) ? "" : ConfigBD.getString(ConfigBD.getColumnIndex("tokenFirebase")));
          setPermitirNFeSemVerificarPrecoMinimo(ConfigBD.getString(ConfigBD.getColumnIndex("permitirNFeSemVerificarPrecoMinimo")));
          setPermitirCadastrarCliente(ConfigBD.getString(ConfigBD.getColumnIndex("permitirCadastrarCliente")));
          setPermitirAlterarLimiteCliente(ConfigBD.getString(ConfigBD.getColumnIndex("permitirAlterarLimiteCliente")));
          setValorPadraoLimiteCliente(ConfigBD.getFloat(ConfigBD.getColumnIndex("valorPadraoLimiteCliente")));
          setPermitirEditarPedido(ConfigBD.getString(ConfigBD.getColumnIndex("permitirEditarPedido")));
          setPermitirCancelarPedido(ConfigBD.getString(ConfigBD.getColumnIndex("permitirCancelarPedido")));
          setPermitirReimprimirPedido(ConfigBD.getString(ConfigBD.getColumnIndex("permitirReimprimirPedido")));
          setPermitirReutilizarPedido(ConfigBD.getString(ConfigBD.getColumnIndex("permitirReutilizarPedido")));
          setPermitirEnviarEmailPedido(ConfigBD.getString(ConfigBD.getColumnIndex("permitirEnviarEmailPedido")));
          setPermitirGerarLinkPedido(ConfigBD.getString(ConfigBD.getColumnIndex("permitirGerarLinkPedido")));
          // The field ignorarDescontoMaximoPermitido is loaded from the column ignorarDMP, and
          // SalvaConfiguracao writes it back under that same column name.
          setIgnorarDescontoMaximoPermitido(ConfigBD.getString(ConfigBD.getColumnIndex("ignorarDMP")));
          setCnpjEmpresa(ConfigBD.getString(ConfigBD.getColumnIndex("cnpjEmpresa")));
          setPercentualJurosCR(ConfigBD.getFloat(ConfigBD.getColumnIndex("percentualJurosCR")));
          setObterLocalizacaoPedido(ConfigBD.getString(ConfigBD.getColumnIndex("obterLocalizacaoPedido")));
          setVisualizarGraficoVenda(ConfigBD.getString(ConfigBD.getColumnIndex("visualizarGraficoVenda")));
          setVisualizarTodasAsTabelasDePreco(ConfigBD.getString(ConfigBD.getColumnIndex("visualizarTodasAsTabelasDePreco")));
          setCadastrarClienteLimiteMaximoPermitido(ConfigBD.getFloat(ConfigBD.getColumnIndex("cadastrarClienteLimiteMaximoPermitido")));
          setPermitirAlterarCliente(ConfigBD.getString(ConfigBD.getColumnIndex("permitirAlterarCliente")));
          setVerificarEstoqueNotaFiscal(ConfigBD.getString(ConfigBD.getColumnIndex("verificarEstoqueNotaFiscal")));

          // Set to an empty string first so the field is non-null even when the column is NULL,
          // which is its state on a table built by verificaECriaCamposConfig.
          setChaveAcessoNFRemessa("");
          if(ConfigBD.getString(ConfigBD.getColumnIndex("chaveAcessoNFRemessa")) != null)
              setChaveAcessoNFRemessa(ConfigBD.getString(ConfigBD.getColumnIndex("chaveAcessoNFRemessa")));

          setTabelasDisponiveisCadastroCliente(ConfigBD.getString(ConfigBD.getColumnIndex("tabelasDisponiveisCadastroCliente")));

          setAvisoProdutoAbaixoEstoqueMinimo(ConfigBD.getString(ConfigBD.getColumnIndex("avisoProdutoAbaixoEstoqueMinimo")));

          setValorMinimoPedido(ConfigBD.getFloat(ConfigBD.getColumnIndex("valorMinimoPedido")));
          // Reached only when a row was read. The early return above closes the cursor for the
          // empty case.
          ConfigBD.close();
    }

    /**
     * @return lista com as rotas do vendedor
     */
    public ArrayList<String> getListaRotas(){
        // Splits the trimmed route text into consecutive three-character pieces. For example,
        // 001002003 gives 001, 002 and 003. If the length is not a multiple of three, as with a
        // five-character text, the list stays empty, and so does an empty text of length 0.
        ArrayList<String> Rotas = new ArrayList<String>();
        String Rota = "";

        // getRotasVendedor is called again for each length test and substring. It returns an empty
        // string for null or for the text null, so the trim here never runs on null.
        if(getRotasVendedor().trim().length() % 3 == 0){
            for(int i = 0; i < getRotasVendedor().trim().length(); i = i + 3) {
                // i steps 0, 3, 6 and so on, and because the length is a multiple of three, i + 3
                // never passes the end of the string.
                Rota = getRotasVendedor().trim().substring(i, i + 3);
                Rotas.add(Rota);
            }
        }

       return Rotas;
    }
    /**
     * Método que salva a configuração. Retornando um boolean para identificar
     * se salvou corretamente ou não.
     */
        public final Boolean SalvaConfiguracao(Context tela, SQLiteDatabase ConfiguracaoBD){
            // Starts false and becomes true only after the insert has succeeded and
            // setConfiguracao has returned.
            Boolean ret = false;
            String SQLIntoConfig;
            // Checks whether any row exists so the delete below runs only when there is a row to
            // remove. The cursor is closed before either write starts.
            Cursor existeConfiguracao = ConfiguracaoBD.rawQuery("select * from config", null);
                   existeConfiguracao.moveToFirst();
                   boolean temConfiguracao = existeConfiguracao.getCount() != 0;
                   existeConfiguracao.close();
                   // Column list, placeholders and values must stay the same length and order: 87
                   // columns, 87 question marks (eight groups of ten plus seven) and 87 entries in
                   // valoresConfig. The values are passed as bound arguments of execSQL, not
                   // pasted into the statement text.
                   SQLIntoConfig = " insert into config"+
                                   " (NomeRazaoSocialEmpresa," +
                                   "NomeDeFantasiaEmpresa," +
                                   "EnderecoEmpresa," +
                                   "NumeroEmpresa," +
                                   "BairroEmpresa," +
                                   "CidadeEmpresa," +
                                   "EstadoEmpresa," +
                                   "CepEmpresa," +
                                   "TelefoneEmpresa," +
                                   "SiteEmpresa," +
                                   "EmailEmpresa," +
                                   "CodigoDoVendedor," +
                                   "NomeDoVendedor," +
                                   "RotaDoVendedor," +
                                   "DataHoraUltimaAtualizacao," +
                                   "EnderecoServidor," +
                                   "PortaServidor," +
                                   "UsuarioServidor," +
                                   "SenhaServidor," +
                                   "VersaoSistema," +
                                   "UsuarioSistema," +
                                   "SenhaSistema," +
                                   "NomeBancoDados," +
                                   "EnderecoImpressora, " +
                                   "ctrldt," +
                                   "visualizarEstoque, " +
                                   "senhaLiberacaoRecibo, " +
                                   "prontaentrega," +
                                   "numeroproximopedido, " +
                                   "textoBonificacaoNaEntrada," +
                                   "modeloImpressora, " +
                                   "rotaSegunda, " +
                                   "rotaTerca, " +
                                   "rotaQuarta," +
                                   "rotaQuinta, " +
                                   "rotaSexta, " +
                                   "rotaSabado, " +
                                   "rotaDomingo," +
                                   "bloquearClienteAtraso, " +
                                   "bloquearClienteSemLimite," +
                                   "itemDuplicadoPedido, " +
                                   "reutilizarPedidoPrecoTabelado," +
                                   "calcularTributosItem, " +
                                   "campoPadraoConsultaItens," +
                                   "bonificacaoEmValorNoPedido, " +
                                   "diasSincronizacao," +
                                   "rotasVendedor, " +
                                   "impressaoValorItemDigitado," +
                                   "imprimirDadosEmpresa, " +
                                   "imprimirLinhaAssinatura," +
                                   "saldoFlex, " +
                                   "habilitarSaldoFlex, " +
                                   "permitirVendaComSaldoFlexNegativo, " +
                                   "suprimirBotoesMaisMenosTelaItemPedido, " +
                                   "mensagemConfirmacaoItemSemEstoque, " +
                                   "nomeServidor, " +
                                   "portaERPServidor, " +
                                   "emitirNF, " +
                                   "permitirItemComSaldoNegativo, " +
                                   "codigoClienteControleCaminhao, " +
                                   "codigoClienteControleCaminhaoComplementar, " +
                                   "servicoEmailConfiguradoNoServidor, " +
                                   "diasAtraso, " +
                                   "tokenFirebase, " +
                                   "permitirNFeSemVerificarPrecoMinimo, " +
                                   "permitirCadastrarCliente," +
                                   "permitirAlterarLimiteCliente, " +
                                   "valorPadraoLimiteCliente, " +
                                   "permitirEditarPedido, " +
                                   "permitirCancelarPedido, " +
                                   "permitirReimprimirPedido," +
                                   "permitirReutilizarPedido, " +
                                   "permitirEnviarEmailPedido, " +
                                   "permitirGerarLinkPedido, " +
                                   "ignorarDMP, " +
                                   "cnpjEmpresa, " +
                                   "percentualJurosCR," +
                                   "obterLocalizacaoPedido, " +
                                   "visualizarGraficoVenda," +
                                   "visualizarTodasAsTabelasDePreco," +
                                   "cadastrarClienteLimiteMaximoPermitido," +
                                   "permitirAlterarCliente," +
                                   "verificarEstoqueNotaFiscal," +
                                   "chaveAcessoNFRemessa," +
                                   "tabelasDisponiveisCadastroCliente," +
                                   "avisoProdutoAbaixoEstoqueMinimo," +
                                   "valorMinimoPedido) " +
                                   "values (?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?,?,?,?," +
                                   "?,?,?,?,?,?,?)";
                   // The values are in the same order as the column list above. String.valueOf of
                   // a null String field yields the four-character text "null". That text is what
                   // gets stored for any field that is still null. Fields read through getters
                   // that replace null, such as the rota* getters, getRotasVendedor and
                   // getPermitirNFeSemVerificarPrecoMinimo, store "" or "NÃO" instead, and so do
                   // the seller route, printer address and push token, which Carregar turns from
                   // NULL into "".
                   Object[] valoresConfig = new Object[]{
                                             String.valueOf(NomeRazaoSocialEmpresa),
                                             String.valueOf(NomeDeFantasiaEmpresa),
                                             String.valueOf(EnderecoEmpresa),
                                             String.valueOf(NumeroEmpresa),
                                             String.valueOf(BairroEmpresa),
                                             String.valueOf(CidadeEmpresa),
                                             String.valueOf(EstadoEmpresa),
                                             String.valueOf(CepEmpresa),
                                             String.valueOf(TelefoneEmpresa),
                                             String.valueOf(SiteEmpresa),
                                             String.valueOf(EmailEmpresa),
                                             String.valueOf(CodigoDoVendedor),
                                             String.valueOf(NomeDoVendedor),
                                             String.valueOf(RotaDoVendedor),
                                             String.valueOf(DataHoraUltimaAtualizacao),
                                             String.valueOf(EnderecoServidor),
                                             String.valueOf(PortaServidor),
                                             String.valueOf(UsuarioServidor),
                                             String.valueOf(SenhaServidor),
                                             String.valueOf(VersaoSistema),
                                             String.valueOf(UsuarioSistema),
                                             String.valueOf(SenhaSistema),
                                             String.valueOf(NomeBancoDados),
                                             String.valueOf(EnderecoImpressora),
                                             String.valueOf(ctrldt),
                                             String.valueOf(visualizarEstoque),
                                             String.valueOf(senhaLiberacaoRecibo),
                                             String.valueOf(prontaEntrega),
                                             String.valueOf(numeroProximoPedido),
                                             String.valueOf(getTextoBonificacaoNaEntrada()),
                                             String.valueOf(getModeloImpressora()),
                                             String.valueOf(getRotaSegunda()),
                                             String.valueOf(getRotaTerca()),
                                             String.valueOf(getRotaQuarta()),
                                             String.valueOf(getRotaQuinta()),
                                             String.valueOf(getRotaSexta()),
                                             String.valueOf(getRotaSabado()),
                                             String.valueOf(getRotaDomingo()),
                                             String.valueOf(getBloquearClienteAtraso()),
                                             String.valueOf(getBloquearClienteSemLimite()),
                                             String.valueOf(getItemDuplicadoPedido()),
                                             String.valueOf(getReutilizarPedidoPrecoTabelado()),
                                             String.valueOf(getCalcularTributosItem()),
                                             String.valueOf(getCampoPadraoConsultaItens()),
                                             String.valueOf(getBonificacaoEmValorNoPedido()),
                                             String.valueOf(getDiasSincronizacao()),
                                             String.valueOf(getRotasVendedor()),
                                             String.valueOf(getImpressaoValorItemDigitado()),
                                             String.valueOf(getImprimirDadosEmpresa()),
                                             String.valueOf(getImprimirLinhaAssinatura()),
                                             String.valueOf(StrUteis.valorAmericano(getSaldoFlex(),2)),
                                             String.valueOf(getHabilitarSaldoFlex()),
                                             String.valueOf(getPermitirVendaComSaldoFlexNegativo()),
                                             String.valueOf(getSuprimirBotoesMaisMenosTelaItemPedido()),
                                             String.valueOf(getMensagemConfirmacaoItemSemEstoque()),
                                             String.valueOf(getNomeServidor()),
                                             String.valueOf(getPortaERPServidor()),
                                             String.valueOf(getEmitirNF()),
                                             String.valueOf(getPermitirItemComSaldoNegativo()),
                                             String.valueOf(getCodigoClienteControleCaminhao()),
                                             String.valueOf(getCodigoClienteControleCaminhaoComplementar()),
                                             String.valueOf(getServicoEmailConfiguradoNoServidor()),
                                             String.valueOf(getDiasAtraso()),
                                             String.valueOf(getTokenFirebase()),
                                             String.valueOf(getPermitirNFeSemVerificarPrecoMinimo()),
                                             String.valueOf(getPermitirCadastrarCliente()),
                                             String.valueOf(getPermitirAlterarLimiteCliente()),
                                             String.valueOf(StrUteis.valorAmericano(getValorPadraoLimiteCliente(),2)),
                                             String.valueOf(getPermitirEditarPedido()),
                                             String.valueOf(getPermitirCancelarPedido()),
                                             String.valueOf(getPermitirReimprimirPedido()),
                                             String.valueOf(getPermitirReutilizarPedido()),
                                             String.valueOf(getPermitirEnviarEmailPedido()),
                                             String.valueOf(getPermitirGerarLinkPedido()),
                                             String.valueOf(getIgnorarDescontoMaximoPermitido()),
                                             String.valueOf(getCnpjEmpresa()),
                                             String.valueOf(StrUteis.valorAmericano(getPercentualJurosCR(),2)),
                                             String.valueOf(getObterLocalizacaoPedido()),
                                             String.valueOf(getVisualizarGraficoVenda()),
                                             String.valueOf(getVisualizarTodasAsTabelasDePreco()),
                                             String.valueOf(getCadastrarClienteLimiteMaximoPermitido()),
                                             String.valueOf(getPermitirAlterarCliente()),
                                             String.valueOf(getVerificarEstoqueNotaFiscal()),
                                             String.valueOf(getChaveAcessoNFRemessa()),
                                             String.valueOf(getTabelasDisponiveisCadastroCliente()),
                                             String.valueOf(getAvisoProdutoAbaixoEstoqueMinimo()),
                                             String.valueOf(StrUteis.valorAmericano(getValorMinimoPedido(),2))};

                   // Existing rows are removed before the insert, so the table ends with one row
                   // instead of gaining another on each save.
                   if (temConfiguracao) {
                              try {
                                     ConfiguracaoBD.execSQL("delete from config");
                              } catch (Exception e) {
                                        // On a failed delete, six long toasts with the error text
                                        // are queued one after another. The insert is skipped and
                                        // false is returned, so the existing row is not replaced.
                                        for(int i = 0; i < 6; i++){
                                            Toast.makeText(tela, "Ocorreu um erro ao efetuar deleção da configuração. Mensagem do erro: "+ e.toString(), Toast.LENGTH_LONG).show();
                                        }
                                   return ret;
                              }//FIM TRY
                   }//FIM IF
                    // If the insert throws after the delete succeeded, the table is left with no
                    // row. The next Carregar then returns early and leaves every field at its
                    // default.
                    try {
                         ConfiguracaoBD.execSQL(SQLIntoConfig, valoresConfig);
                         // setConfiguracao reads SEIActivity.bancoDados, not ConfiguracaoBD, so
                         // the static copies match the new row only when both refer to the same
                         // database.
                         setConfiguracao();
                         ret = true;

                    } catch (Exception e) {
                        // Insert errors are reported the same way as delete errors, and ret stays
                        // false.
                        for(int i = 0; i < 6; i++){
                            Toast.makeText(tela, "Ocorreu um erro ao efetuar gravação da configuração. Mensagem do erro: "+e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }//FIM TRY

               return ret;
    }//FIM DO MÉTODO SalvaConfiguracao


    /**
    * Método que seta a Configuração
    */
    public static void setConfiguracao() {
       // Copies the printer address, the seller name and code, and the company contact fields from
       // the first config row into static fields of SEIActivity, where code can read them without
       // a TConfig. With no row, the statics keep whatever values they already had.
       Cursor dados = SEIActivity.bancoDados.rawQuery(("select * from config"), null);
              dados.moveToFirst();
        if (dados.getCount() > 0) {
            // Read raw, so a NULL printer column gives null in the static field, unlike Carregar,
            // which turns the same NULL into an empty string.
            SEIActivity.enderecoBluetoothImpressora = dados.getString(dados.getColumnIndex("EnderecoImpressora"));
            SEIActivity.nomeDoVendedor = dados.getString(dados.getColumnIndex("NomeDoVendedor"));
            SEIActivity.codigoDoVendedor = dados.getString(dados.getColumnIndex("CodigoDoVendedor"));
            SEIActivity.fantasiaEmpresa = dados.getString(dados.getColumnIndex("NomeDeFantasiaEmpresa"));
            SEIActivity.enderecoEmpresa = dados.getString(dados.getColumnIndex("EnderecoEmpresa"));
            SEIActivity.numeroEmpresa = dados.getString(dados.getColumnIndex("NumeroEmpresa"));
            SEIActivity.bairroEmpresa = dados.getString(dados.getColumnIndex("BairroEmpresa"));
            SEIActivity.cidadeEmpresa = dados.getString(dados.getColumnIndex("CidadeEmpresa"));
            SEIActivity.estadoEmpresa = dados.getString(dados.getColumnIndex("EstadoEmpresa"));
            SEIActivity.emailEmpresa = dados.getString(dados.getColumnIndex("EmailEmpresa"));
            SEIActivity.siteEmpresa = dados.getString(dados.getColumnIndex("SiteEmpresa"));
            SEIActivity.telefoneEmpresa = dados.getString(dados.getColumnIndex("TelefoneEmpresa"));
        }
        dados.close();
    }

    /**
     * @return Data/Hora última atualização
     */
    public String getDataHoraUltimaAtualizacao(){
        // Null, as left by an empty table, is reported as an empty string but stays null in the
        // field. SalvaConfiguracao reads the field directly, not through this getter.
        if(DataHoraUltimaAtualizacao == null){
            return "";
        }

        return  DataHoraUltimaAtualizacao;
    }

    public String getNomeRazaoSocialEmpresa() {
        return NomeRazaoSocialEmpresa;
    }

    public void setNomeRazaoSocialEmpresa(String nomeRazaoSocialEmpresa) {
        NomeRazaoSocialEmpresa = nomeRazaoSocialEmpresa;
    }

    public String getNomeDeFantasiaEmpresa() {
        return NomeDeFantasiaEmpresa;
    }

    public void setNomeDeFantasiaEmpresa(String nomeDeFantasiaEmpresa) {
        NomeDeFantasiaEmpresa = nomeDeFantasiaEmpresa;
    }

    public String getEnderecoEmpresa() {
        return EnderecoEmpresa;
    }

    public void setEnderecoEmpresa(String enderecoEmpresa) {
        EnderecoEmpresa = enderecoEmpresa;
    }

    public String getNumeroEmpresa() {
        return NumeroEmpresa;
    }

    public void setNumeroEmpresa(String numeroEmpresa) {
        NumeroEmpresa = numeroEmpresa;
    }

    public String getBairroEmpresa() {
        return BairroEmpresa;
    }

    public void setBairroEmpresa(String bairroEmpresa) {
        BairroEmpresa = bairroEmpresa;
    }

    public String getCidadeEmpresa() {
        return CidadeEmpresa;
    }

    public void setCidadeEmpresa(String cidadeEmpresa) {
        CidadeEmpresa = cidadeEmpresa;
    }

    public String getEstadoEmpresa() {
        return EstadoEmpresa;
    }

    public void setEstadoEmpresa(String estadoEmpresa) {
        EstadoEmpresa = estadoEmpresa;
    }

    public String getCepEmpresa() {
        return CepEmpresa;
    }

    public void setCepEmpresa(String cepEmpresa) {
        CepEmpresa = cepEmpresa;
    }

    public String getTelefoneEmpresa() {
        return TelefoneEmpresa;
    }

    public void setTelefoneEmpresa(String telefoneEmpresa) {
        TelefoneEmpresa = telefoneEmpresa;
    }

    public String getSiteEmpresa() {
        return SiteEmpresa;
    }

    public void setSiteEmpresa(String siteEmpresa) {
        SiteEmpresa = siteEmpresa;
    }

    public String getEmailEmpresa() {
        return EmailEmpresa;
    }

    public void setEmailEmpresa(String emailEmpresa) {
        EmailEmpresa = emailEmpresa;
    }

    public String getCodigoDoVendedor() {
        return CodigoDoVendedor;
    }

    public void setCodigoDoVendedor(String codigoDoVendedor) {
        CodigoDoVendedor = codigoDoVendedor;
    }

    /**
     * Empty rather than null after Carregar has read a row, because the load converts NULL. A
     * value set here is saved as given.
     */
    public String getRotaDoVendedor() {
        return RotaDoVendedor;
    }

    public void setRotaDoVendedor(String rotaDoVendedor) {
        RotaDoVendedor = rotaDoVendedor;
    }

    public String getNomeDoVendedor() {
        return NomeDoVendedor;
    }

    public void setNomeDoVendedor(String nomeDoVendedor) {
        NomeDoVendedor = nomeDoVendedor;
    }


    /**
     * Stored as given. The getter, not this setter, hides a null value.
     */
    public void setDataHoraUltimaAtualizacao(String dataHoraUltimaAtualizacao) {
        DataHoraUltimaAtualizacao = dataHoraUltimaAtualizacao;
    }

    public String getEnderecoServidor() {
        return EnderecoServidor;
    }

    public void setEnderecoServidor(String enderecoServidor) {
        EnderecoServidor = enderecoServidor;
    }

    /**
     * Holds the value parsed from text in Carregar. SalvaConfiguracao writes it back with
     * String.valueOf, so 8080 is saved as the text 8080.
     */
    public int getPortaServidor() {
        return PortaServidor;
    }

    public void setPortaServidor(int portaServidor) {
        PortaServidor = portaServidor;
    }

    public String getUsuarioServidor() {
        return UsuarioServidor;
    }

    public void setUsuarioServidor(String usuarioServidor) {
        UsuarioServidor = usuarioServidor;
    }

    public String getSenhaServidor() {
        return SenhaServidor;
    }

    public void setSenhaServidor(String senhaServidor) {
        SenhaServidor = senhaServidor;
    }

    public String getVersaoSistema() {
        return VersaoSistema;
    }

    public void setVersaoSistema(String versaoSistema) {
        VersaoSistema = versaoSistema;
    }

    public String getUsuarioSistema() {
        return UsuarioSistema;
    }

    public void setUsuarioSistema(String usuarioSistema) {
        UsuarioSistema = usuarioSistema;
    }

    public String getSenhaSistema() {
        return SenhaSistema;
    }

    public void setSenhaSistema(String senhaSistema) {
        SenhaSistema = senhaSistema;
    }

    public String getNomeBancoDados() {
        return NomeBancoDados;
    }

    public void setNomeBancoDados(String nomeBancoDados) {
        NomeBancoDados = nomeBancoDados;
    }

    /**
     * Empty rather than null after Carregar has read a row. The copy that setConfiguracao puts
     * into SEIActivity is not converted and can be null.
     */
    public String getEnderecoImpressora() {
        return EnderecoImpressora;
    }

    public void setEnderecoImpressora(String enderecoImpressora) {
        EnderecoImpressora = enderecoImpressora;
    }


    /**
     * Brings the config table up to the listed column set. It creates the table if it is absent,
     * then adds each listed column that a select cannot find and fills it with its default. Once
     * every column exists, running it again changes nothing, and existing values are never
     * overwritten.
     */
    public static void verificaECriaCamposConfig(SQLiteDatabase BD){
        // The three lists are parallel: entry i of each gives one column's name, SQL type and
        // default text. Adding a setting needs an entry in each list, plus a read in Carregar and
        // a matching column, placeholder and value in SalvaConfiguracao.
        ArrayList<String> nomeCampos = new ArrayList<String>();
        ArrayList<String> tipoCampos = new ArrayList<String>();
        ArrayList<String> valorCampo = new ArrayList<String>();

        //DADOS DA EMPRESA
        //Campo 01
        nomeCampos.add("NomeRazaoSocialEmpresa");
        // SQLite gives char(n) columns text affinity and does not enforce the length, so a value
        // longer than n is stored whole.
        tipoCampos.add("char(80)");
        valorCampo.add("EMPRESA EXEMPLO*");
        //Campo 02
        nomeCampos.add("NomeDeFantasiaEmpresa");
        tipoCampos.add("char(80)");
        valorCampo.add("EMPRESA EXEMPLO");
        //Campo 03
        nomeCampos.add("EnderecoEmpresa");
        tipoCampos.add("char(80)");
        valorCampo.add("RUA EXEMPLO");
        //Campo 04
        nomeCampos.add("NumeroEmpresa");
        tipoCampos.add("char(10)");
        valorCampo.add("100");
        //Campo 05
        nomeCampos.add("BairroEmpresa");
        tipoCampos.add("char(50)");
        valorCampo.add("CENTRO");
        //Campo 06
        nomeCampos.add("CidadeEmpresa");
        tipoCampos.add("char(50)");
        valorCampo.add("CIDADE EXEMPLO");
        //Campo 07
        nomeCampos.add("EstadoEmpresa");
        tipoCampos.add("char(2)");
        valorCampo.add("BA");
        //Campo 08
        nomeCampos.add("CepEmpresa");
        tipoCampos.add("char(10)");
        valorCampo.add("00.000-000");
        //Campo 09
        nomeCampos.add("TelefoneEmpresa");
        tipoCampos.add("char(13)");
        valorCampo.add("(00)0000-0000");
        //Campo 10
        nomeCampos.add("SiteEmpresa");
        tipoCampos.add("char(50)");
        valorCampo.add("http://www.empresa.example");
        //Campo 11
        nomeCampos.add("EmailEmpresa");
        tipoCampos.add("char(50)");
        valorCampo.add("contato@empresa.example");


        //INFORMAÇÕES DO VENDEDOR
        //Campo 12
        nomeCampos.add("CodigoDoVendedor");
        tipoCampos.add("char(3)");
        valorCampo.add("002");
        //Campo 13
        nomeCampos.add("NomeDoVendedor");
        tipoCampos.add("char(50)");
        valorCampo.add("VENDEDOR");
        //Campo 14
        nomeCampos.add("RotaDoVendedor");
        tipoCampos.add("char(3)");
        // An empty default means the new column is not updated, so existing rows hold NULL in it.
        // Carregar and the getters deal with NULL for this column and the other columns with no
        // default.
        valorCampo.add("");
        //Campo 15
        nomeCampos.add("DataHoraUltimaAtualizacao");
        tipoCampos.add("char(20)");
        valorCampo.add("20/08/2015 00:00:00");

        //DADOS DO SERVIDOR
        //Campo 16
        nomeCampos.add("EnderecoServidor");
        tipoCampos.add("char(50)");
        valorCampo.add("srv1.empresa.example");
        //Campo 17
        nomeCampos.add("PortaServidor");
        // The column is declared int, and the quoted default written by the update below is stored
        // as a number by SQLite's integer affinity. Carregar still reads it back as text and
        // parses it.
        tipoCampos.add("int");
        valorCampo.add("60002");
        //Campo 18
        nomeCampos.add("UsuarioServidor");
        tipoCampos.add("char(30)");
        valorCampo.add("USUARIO");
        //Campo 19
        nomeCampos.add("SenhaServidor");
        tipoCampos.add("char(30)");
        valorCampo.add("SENHA_SERVIDOR");

        //SOBRE O SISTEMA
        //Campo 20
        nomeCampos.add("VersaoSistema");
        tipoCampos.add("char(20)");
        valorCampo.add("1.0.0.1");
        //Campo 21
        nomeCampos.add("UsuarioSistema");
        tipoCampos.add("char(20)");
        valorCampo.add("ADMIN");
        //Campo 22
        nomeCampos.add("SenhaSistema");
        tipoCampos.add("char(20)");
        valorCampo.add("admin");
        //Campo 23
        nomeCampos.add("NomeBancoDados");
        tipoCampos.add("char(20)");
        valorCampo.add("SEITESTES");
        //Campo 24
        nomeCampos.add("EnderecoImpressora");
        tipoCampos.add("char(40)");
        valorCampo.add("");
        //Campo 25
        nomeCampos.add("ctrldt");
        tipoCampos.add("char(20)");
        valorCampo.add("22/08/2015");
        //Campo 26
        nomeCampos.add("visualizarEstoque");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 27
        nomeCampos.add("senhaLiberacaoRecibo");
        tipoCampos.add("char(40)");
        valorCampo.add("admin");
        //Campo 28
        nomeCampos.add("prontaentrega");
        tipoCampos.add("char(3)");
        // Flag defaults are the literal text SIM or NÃO. setVisualizarEstoque and
        // setTextoBonificacaoNaEntrada fall back to SIM for blank values, whatever the column
        // default is.
        valorCampo.add("NÃO");
        //Campo 29
        nomeCampos.add("numeroproximopedido");
        tipoCampos.add("int");
        valorCampo.add("0");
        //Campo 30
        nomeCampos.add("textoBonificacaoNaEntrada");
        tipoCampos.add("char(3)");
        // This column's default is NÃO, while setTextoBonificacaoNaEntrada turns a blank value
        // into SIM. The two rules meet only when the column holds blank text.
        valorCampo.add("NÃO");
        //Campo 31
        nomeCampos.add("modeloImpressora");
        tipoCampos.add("char(20)");
        valorCampo.add("DPP-250");
        //Campo 32
        nomeCampos.add("rotaSegunda");
        tipoCampos.add("char(3)");
        valorCampo.add("");
        //Campo 33
        nomeCampos.add("rotaTerca");
        tipoCampos.add("char(3)");
        valorCampo.add("");
        //Campo 34
        nomeCampos.add("rotaQuarta");
        tipoCampos.add("char(3)");
        valorCampo.add("");
        //Campo 35
        nomeCampos.add("rotaQuinta");
        tipoCampos.add("char(3)");
        valorCampo.add("");
        //Campo 36
        nomeCampos.add("rotaSexta");
        tipoCampos.add("char(3)");
        valorCampo.add("");
        //Campo 37
        nomeCampos.add("rotaSabado");
        tipoCampos.add("char(3)");
        valorCampo.add("");
        //Campo 38
        nomeCampos.add("rotaDomingo");
        tipoCampos.add("char(3)");
        valorCampo.add("");
        //Campo 39
        nomeCampos.add("bloquearClienteAtraso");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 40
        nomeCampos.add("bloquearClienteSemLimite");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 41
        nomeCampos.add("itemDuplicadoPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 42
        nomeCampos.add("reutilizarPedidoPrecoTabelado");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 43
        nomeCampos.add("calcularTributosItem");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 44
        nomeCampos.add("campoPadraoConsultaItens");
        tipoCampos.add("char(15)");
        valorCampo.add("DESCRICAO");
        //Campo 45
        nomeCampos.add("bonificacaoEmValorNoPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 46
        nomeCampos.add("diasSincronizacao");
        tipoCampos.add("int");
        valorCampo.add("0");
        //Campo 47
        nomeCampos.add("rotasVendedor");
        tipoCampos.add("char(45)");
        // No default, so on a new table Carregar loads null. getRotasVendedor then returns an
        // empty string and getListaRotas returns an empty list.
        valorCampo.add("");
        //Campo 48
        nomeCampos.add("impressaoValorItemDigitado");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 49
        nomeCampos.add("imprimirDadosEmpresa");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 50
        nomeCampos.add("imprimirLinhaAssinatura");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 51
        nomeCampos.add("saldoFlex");
        // REAL columns take a quoted 0 default, which SQLite's real affinity stores as the number
        // 0. Carregar reads these with getFloat.
        tipoCampos.add("REAL");
        valorCampo.add("0");
        //Campo 52
        nomeCampos.add("habilitarSaldoFlex");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 53
        nomeCampos.add("permitirVendaComSaldoFlexNegativo");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 54
        nomeCampos.add("suprimirBotoesMaisMenosTelaItemPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 55
        nomeCampos.add("mensagemConfirmacaoItemSemEstoque");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 56
        nomeCampos.add("nomeServidor");
        tipoCampos.add("char(50)");
        valorCampo.add("SERVIDOR");
        //Campo 57
        nomeCampos.add("portaERPServidor");
        tipoCampos.add("int");
        valorCampo.add("60007");
        //Campo 58
        nomeCampos.add("emitirNF");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 59
        nomeCampos.add("permitirItemComSaldoNegativo");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 60
        nomeCampos.add("codigoClienteControleCaminhao");
        tipoCampos.add("int");
        valorCampo.add("0");
        //Campo 61
        nomeCampos.add("codigoClienteControleCaminhaoComplementar");
        tipoCampos.add("int");
        valorCampo.add("0");
        //Campo 62
        nomeCampos.add("servicoEmailConfiguradoNoServidor");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 63
        nomeCampos.add("diasAtraso");
        tipoCampos.add("int");
        valorCampo.add("0");
        //Campo 64
        nomeCampos.add("tokenFirebase");
        tipoCampos.add("char(200)");
        // No default, which is why Carregar converts a NULL token to an empty string.
        valorCampo.add("");
        //Campo 65
        nomeCampos.add("permitirNFeSemVerificarPrecoMinimo");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 66
        nomeCampos.add("permitirCadastrarCliente");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 67
        nomeCampos.add("permitirAlterarLimiteCliente");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 68
        nomeCampos.add("valorPadraoLimiteCliente");
        tipoCampos.add("REAL");
        valorCampo.add("0");
        //Campo 69
        nomeCampos.add("permitirEditarPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 70
        nomeCampos.add("permitirCancelarPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 71
        nomeCampos.add("permitirReimprimirPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 72
        nomeCampos.add("permitirReutilizarPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 73
        nomeCampos.add("permitirEnviarEmailPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 74
        nomeCampos.add("permitirGerarLinkPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("SIM");
        //Campo 75
        nomeCampos.add("ignorarDMP");
        tipoCampos.add("char(3)");
        // The column behind the field ignorarDescontoMaximoPermitido. Its name differs from the
        // field name, so both Carregar and the insert in SalvaConfiguracao spell it ignorarDMP.
        valorCampo.add("NÃO");
        //Campo 76
        nomeCampos.add("cnpjEmpresa");
        tipoCampos.add("char(20)");
        valorCampo.add("  .   .   /    -  ");
        //Campo 77
        nomeCampos.add("percentualJurosCR");
        tipoCampos.add("REAL");
        valorCampo.add("0");
        //Campo 78
        nomeCampos.add("obterLocalizacaoPedido");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 79
        nomeCampos.add("visualizarGraficoVenda");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 80
        nomeCampos.add("visualizarTodasAsTabelasDePreco");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 81
        nomeCampos.add("cadastrarClienteLimiteMaximoPermitido");
        tipoCampos.add("REAL");
        valorCampo.add("0");
        //Campo 82
        nomeCampos.add("permitirAlterarCliente");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 83
        nomeCampos.add("verificarEstoqueNotaFiscal");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 84
        nomeCampos.add("chaveAcessoNFRemessa");
        tipoCampos.add("char(60)");
        // No default. Carregar sets an empty string when this column is NULL.
        valorCampo.add("");
        //Campo 85
        nomeCampos.add("tabelasDisponiveisCadastroCliente");
        tipoCampos.add("char(100)");
        valorCampo.add("001002003004005");
        //Campo 86
        nomeCampos.add("avisoProdutoAbaixoEstoqueMinimo");
        tipoCampos.add("char(3)");
        valorCampo.add("NÃO");
        //Campo 87
        nomeCampos.add("valorMinimoPedido");
        tipoCampos.add("REAL");
        // New settings are appended after this entry so the Campo numbering and the insert column
        // order stay in step.
        valorCampo.add("0");

            try {
               // Creates the table with only RotaDoVendedor and inserts one row holding an empty
               // string. If the table already exists, the create throws, the insert is skipped and
               // the empty catch ignores the error, so existing rows are kept. On a new table, the
               // updates below fill this single row with the defaults.
               BD.execSQL("create table config (RotaDoVendedor char(3));");
               BD.execSQL("insert into config (RotaDoVendedor) values ('')");
            }
            catch (Exception e){
            }

            // For RotaDoVendedor the probe succeeds on a table made above, so that column is never
            // altered. Every other missing column is added in list order.
            for(int i = 0; i < nomeCampos.size(); i++){
                try {
                    // Selecting the column is the existence test: SQLite rejects an unknown column
                    // name and rawQuery throws, which sends control to the catch that adds the
                    // column.
                    Cursor campo = BD.rawQuery("select "+nomeCampos.get(i).toString()+" from config", null);
                    campo.moveToFirst();
                    campo.close();
                }catch (Exception e){
                    // The column is added with its listed type and no SQL default, so every
                    // existing row starts with NULL in it.
                    BD.execSQL("ALTER TABLE config ADD COLUMN "+nomeCampos.get(i).toString()+" "+tipoCampos.get(i).toString());

                    // Only non-empty defaults are written. The update has no where clause, so it
                    // sets the value on every row. For visualizarEstoque, for example, it runs
                    // update config set visualizarEstoque = 'SIM'.
                    if(!valorCampo.get(i).toString().equals("")){
                        BD.execSQL("update config set "+nomeCampos.get(i).toString()+" = '"+valorCampo.get(i).toString()+"'");
                    }

                }
            }
    }

    public String getCtrldt() {
        // Null is replaced by an empty string, and the replacement is kept in the field. A save
        // after this call writes an empty string for ctrldt instead of the text null.
        String ret = "";
        try{
            if(ctrldt == null){
                ctrldt = "";
            }

            ret = ctrldt;
        }
        catch (Exception e){}

        return ret;
    }

    public void setCtrldt(String ctrldt) {
        this.ctrldt = ctrldt;
    }

    public String getVisualizarEstoque() {
        // Catches only an exactly empty string, the case left by Carregar's direct assignment. It
        // stores SIM through the setter, so the field holds SIM from then on and a later save
        // writes SIM.
        if(visualizarEstoque.equals("")){
            setVisualizarEstoque("SIM");
        }

        return visualizarEstoque;
    }

    public void setVisualizarEstoque(String visualizarEstoque) {
        // Blank or whitespace-only input becomes SIM; for example, three spaces store SIM. Any
        // other value is stored untrimmed, so NÃO followed by a space keeps its space. trim is
        // called on the argument, so it must be non-null.
        this.visualizarEstoque = (visualizarEstoque.trim().equals("")?"SIM":visualizarEstoque);
    }

    public String getSenhaLiberacaoRecibo() {
        return senhaLiberacaoRecibo;
    }

    public void setSenhaLiberacaoRecibo(String senhaLiberacaoRecibo) {
        this.senhaLiberacaoRecibo = senhaLiberacaoRecibo;
    }

    public String getProntaEntrega() {
        return prontaEntrega;
    }

    public void setProntaEntrega(String prontaEntrega) {
        this.prontaEntrega = prontaEntrega;
    }

    public int getNumeroProximoPedido() {
        // The value as loaded or last set. Nothing in this class increments it, and it reaches the
        // table only when SalvaConfiguracao runs.
        return numeroProximoPedido;
    }

    public void setNumeroProximoPedido(int numeroProximoPedido) {
        this.numeroProximoPedido = numeroProximoPedido;
    }

    public String getTextoBonificacaoNaEntrada() {
        if(textoBonificacaoNaEntrada.equals("")){
            setTextoBonificacaoNaEntrada("SIM");
        }

        return textoBonificacaoNaEntrada;
    }

    public void setTextoBonificacaoNaEntrada(String textoBonificacaoNaEntrada) {
        // Carregar calls this with the column value, so a blank column loads as SIM, while NÃO
        // stays NÃO. Because this is the field's only assignment, the field never holds an empty
        // string.
        this.textoBonificacaoNaEntrada = (textoBonificacaoNaEntrada.trim().equals("")?"SIM":textoBonificacaoNaEntrada);
    }

    public String getModeloImpressora() {
        return modeloImpressora;
    }

    public void setModeloImpressora(String modeloImpressora) {
        this.modeloImpressora = modeloImpressora;
    }

    public String getRotaSegunda() {
        // Null, the state after loading a route column with no default, becomes an empty string
        // that is kept in the field. SalvaConfiguracao reads all seven route fields through their
        // getters, so it writes empty strings for them.
        if(rotaSegunda == null){
            setRotaSegunda("");
        }

        return rotaSegunda;
    }

    public void setRotaSegunda(String rotaSegunda) {
        this.rotaSegunda = rotaSegunda;
    }

    public String getRotaTerca() {
        // Same null-to-empty rule as getRotaSegunda, with the empty string kept in the field.
        if(rotaTerca == null){
            setRotaTerca("");
        }

        return rotaTerca;
    }

    public void setRotaTerca(String rotaTerca) {
        this.rotaTerca = rotaTerca;
    }

    public String getRotaQuarta() {
        if(rotaQuarta == null){
            setRotaQuarta("");
        }

        return rotaQuarta;
    }

    public void setRotaQuarta(String rotaQuarta) {
        this.rotaQuarta = rotaQuarta;
    }

    public String getRotaQuinta() {
        if(rotaQuinta == null){
            setRotaQuinta("");
        }

        return rotaQuinta;
    }

    public void setRotaQuinta(String rotaQuinta) {
        this.rotaQuinta = rotaQuinta;
    }

    public String getRotaSexta() {
        if(rotaSexta == null){
            setRotaSexta("");
        }

        return rotaSexta;
    }

    public void setRotaSexta(String rotaSexta) {
        this.rotaSexta = rotaSexta;
    }

    public String getRotaSabado() {
        if(rotaSabado == null){
            setRotaSabado("");
        }

        return rotaSabado;
    }

    public void setRotaSabado(String rotaSabado) {
        this.rotaSabado = rotaSabado;
    }

    public String getRotaDomingo() {
        // Same null-to-empty rule as the other six route getters.
        if(rotaDomingo == null){
            setRotaDomingo("");
        }

        return rotaDomingo;
    }

    public void setRotaDomingo(String rotaDomingo) {
        this.rotaDomingo = rotaDomingo;
    }

    public String getBloquearClienteAtraso() {
        return bloquearClienteAtraso;
    }

    public void setBloquearClienteAtraso(String bloquearClienteAtraso) {
        this.bloquearClienteAtraso = bloquearClienteAtraso;
    }

    public String getBloquearClienteSemLimite() {
        return bloquearClienteSemLimite;
    }

    public void setBloquearClienteSemLimite(String bloquearClienteSemLimite) {
        this.bloquearClienteSemLimite = bloquearClienteSemLimite;
    }

    public String getItemDuplicadoPedido() {
        return itemDuplicadoPedido;
    }

    public void setItemDuplicadoPedido(String itemDuplicadoPedido) {
        this.itemDuplicadoPedido = itemDuplicadoPedido;
    }

    public String getReutilizarPedidoPrecoTabelado() {
        return reutilizarPedidoPrecoTabelado;
    }

    public void setReutilizarPedidoPrecoTabelado(String reutilizarPedidoPrecoTabelado) {
        this.reutilizarPedidoPrecoTabelado = reutilizarPedidoPrecoTabelado;
    }

    public String getCalcularTributosItem() {
        return calcularTributosItem;
    }

    public void setCalcularTributosItem(String calcularTributosItem) {
        this.calcularTributosItem = calcularTributosItem;
    }

    public String getCampoPadraoConsultaItens() {
        return campoPadraoConsultaItens;
    }

    public void setCampoPadraoConsultaItens(String campoPadraoConsultaItens) {
        this.campoPadraoConsultaItens = campoPadraoConsultaItens;
    }

    public String getBonificacaoEmValorNoPedido() {
        return bonificacaoEmValorNoPedido;
    }

    public void setBonificacaoEmValorNoPedido(String bonificacaoEmValorNoPedido) {
        this.bonificacaoEmValorNoPedido = bonificacaoEmValorNoPedido;
    }

    public int getDiasSincronizacao() {
        return diasSincronizacao;
    }

    public void setDiasSincronizacao(int diasSincronizacao) {
        this.diasSincronizacao = diasSincronizacao;
    }

    public String getRotasVendedor() {
        // Returns an empty string for the text null, which SalvaConfiguracao writes for a null
        // field. It also returns an empty string for a null field: there equals throws, and the
        // catch leaves ret empty. A value such as 001002 comes back unchanged.
        String ret = "";

        try {
            if (rotasVendedor.equals("null")){
                return "";
            }else {
                ret = rotasVendedor;
            }
        }
        catch (Exception e){}

        return ret;
    }

    public void setRotasVendedor(String rotasVendedor) {
        // Stored as given. Filtering of null and the text null happens in getRotasVendedor.
        this.rotasVendedor = rotasVendedor;
    }

    public String getImpressaoValorItemDigitado() {
        return impressaoValorItemDigitado;
    }

    public void setImpressaoValorItemDigitado(String impressaoValorItemDigitado) {
        this.impressaoValorItemDigitado = impressaoValorItemDigitado;
    }

    public String getImprimirDadosEmpresa() {
        return imprimirDadosEmpresa;
    }

    public void setImprimirDadosEmpresa(String imprimirDadosEmpresa) {
        this.imprimirDadosEmpresa = imprimirDadosEmpresa;
    }

    public String getImprimirLinhaAssinatura() {
        return imprimirLinhaAssinatura;
    }

    public void setImprimirLinhaAssinatura(String imprimirLinhaAssinatura) {
        this.imprimirLinhaAssinatura = imprimirLinhaAssinatura;
    }

    public float getSaldoFlex() {
        // SalvaConfiguracao passes this value through StrUteis.valorAmericano with the argument 2
        // before turning it into text.
        return saldoFlex;
    }

    public void setSaldoFlex(float saldoFlex) {
        this.saldoFlex = saldoFlex;
    }

    public String getHabilitarSaldoFlex() {
        return habilitarSaldoFlex;
    }

    public void setHabilitarSaldoFlex(String habilitarSaldoFlex) {
        this.habilitarSaldoFlex = habilitarSaldoFlex;
    }

    public String getPermitirVendaComSaldoFlexNegativo() {
        return permitirVendaComSaldoFlexNegativo;
    }

    public void setPermitirVendaComSaldoFlexNegativo(String permitirVendaComSaldoFlexNegativo) {
        this.permitirVendaComSaldoFlexNegativo = permitirVendaComSaldoFlexNegativo;
    }

    public String getSuprimirBotoesMaisMenosTelaItemPedido() {
        return suprimirBotoesMaisMenosTelaItemPedido;
    }

    public void setSuprimirBotoesMaisMenosTelaItemPedido(String suprimirBotoesMaisMenosTelaItemPedido) {
        this.suprimirBotoesMaisMenosTelaItemPedido = suprimirBotoesMaisMenosTelaItemPedido;
    }

    public String getMensagemConfirmacaoItemSemEstoque() {
        return mensagemConfirmacaoItemSemEstoque;
    }

    public void setMensagemConfirmacaoItemSemEstoque(String mensagemConfirmacaoItemSemEstoque) {
        this.mensagemConfirmacaoItemSemEstoque = mensagemConfirmacaoItemSemEstoque;
    }

    public String getNomeServidor() {
        return nomeServidor;
    }

    public void setNomeServidor(String nomeServidor) {
        this.nomeServidor = nomeServidor;
    }

    public int getPortaERPServidor() {
        // Parsed from text by Carregar, with the same failure rule as getPortaServidor's source.
        return portaERPServidor;
    }

    public void setPortaERPServidor(int portaERPServidor) {
        this.portaERPServidor = portaERPServidor;
    }

    public String getEmitirNF() {
        return emitirNF;
    }

    public void setEmitirNF(String emitirNF) {
        this.emitirNF = emitirNF;
    }

    public String getPermitirItemComSaldoNegativo() {
        return permitirItemComSaldoNegativo;
    }

    public void setPermitirItemComSaldoNegativo(String permitirItemComSaldoNegativo) {
        this.permitirItemComSaldoNegativo = permitirItemComSaldoNegativo;
    }

    public int getCodigoClienteControleCaminhao() {
        return codigoClienteControleCaminhao;
    }

    public void setCodigoClienteControleCaminhao(int codigoClienteControleCaminhao) {
        this.codigoClienteControleCaminhao = codigoClienteControleCaminhao;
    }

    public int getCodigoClienteControleCaminhaoComplementar() {
        return codigoClienteControleCaminhaoComplementar;
    }

    public void setCodigoClienteControleCaminhaoComplementar(int codigoClienteControleCaminhaoComplementar) {
        this.codigoClienteControleCaminhaoComplementar = codigoClienteControleCaminhaoComplementar;
    }

    public String getServicoEmailConfiguradoNoServidor() {
        return servicoEmailConfiguradoNoServidor;
    }

    public void setServicoEmailConfiguradoNoServidor(String servicoEmailConfiguradoNoServidor) {
        this.servicoEmailConfiguradoNoServidor = servicoEmailConfiguradoNoServidor;
    }

    public int getDiasAtraso() {
        return diasAtraso;
    }

    public void setDiasAtraso(int diasAtraso) {
        this.diasAtraso = diasAtraso;
    }

    public String getTokenFirebase() {
        // Empty rather than null after Carregar has read a row, because the load converts NULL.
        return tokenFirebase;
    }

    public void setTokenFirebase(String tokenFirebase) {
        this.tokenFirebase = tokenFirebase;
    }

    public String getPermitirNFeSemVerificarPrecoMinimo() {
        // Null becomes NÃO in the result only, and the field itself stays null. SalvaConfiguracao
        // uses this getter, so it writes NÃO for a null field.
        return permitirNFeSemVerificarPrecoMinimo == null ? "NÃO" : permitirNFeSemVerificarPrecoMinimo;
    }

    public void setPermitirNFeSemVerificarPrecoMinimo(String permitirNFeSemVerificarPrecoMinimo) {
        this.permitirNFeSemVerificarPrecoMinimo = permitirNFeSemVerificarPrecoMinimo;
    }

    public String getPermitirCadastrarCliente() {
        return permitirCadastrarCliente;
    }

    public void setPermitirCadastrarCliente(String permitirCadastrarCliente) {
        this.permitirCadastrarCliente = permitirCadastrarCliente;
    }

    public String getPermitirAlterarLimiteCliente() {
        return permitirAlterarLimiteCliente;
    }

    public void setPermitirAlterarLimiteCliente(String permitirAlterarLimiteCliente) {
        this.permitirAlterarLimiteCliente = permitirAlterarLimiteCliente;
    }

    public float getValorPadraoLimiteCliente() {
        // Saved through StrUteis.valorAmericano with the argument 2, like saldoFlex.
        return valorPadraoLimiteCliente;
    }

    public void setValorPadraoLimiteCliente(float valorPadraoLimiteCliente) {
        this.valorPadraoLimiteCliente = valorPadraoLimiteCliente;
    }

    public String getPermitirEditarPedido() {
        return permitirEditarPedido;
    }

    public void setPermitirEditarPedido(String permitirEditarPedido) {
        this.permitirEditarPedido = permitirEditarPedido;
    }

    public String getPermitirCancelarPedido() {
        return permitirCancelarPedido;
    }

    public void setPermitirCancelarPedido(String permitirCancelarPedido) {
        this.permitirCancelarPedido = permitirCancelarPedido;
    }

    public String getPermitirReimprimirPedido() {
        return permitirReimprimirPedido;
    }

    public void setPermitirReimprimirPedido(String permitirReimprimirPedido) {
        this.permitirReimprimirPedido = permitirReimprimirPedido;
    }

    public String getPermitirReutilizarPedido() {
        return permitirReutilizarPedido;
    }

    public void setPermitirReutilizarPedido(String permitirReutilizarPedido) {
        this.permitirReutilizarPedido = permitirReutilizarPedido;
    }

    public String getPermitirEnviarEmailPedido() {
        return permitirEnviarEmailPedido;
    }

    public void setPermitirEnviarEmailPedido(String permitirEnviarEmailPedido) {
        this.permitirEnviarEmailPedido = permitirEnviarEmailPedido;
    }

    public String getPermitirGerarLinkPedido() {
        return permitirGerarLinkPedido;
    }

    public void setPermitirGerarLinkPedido(String permitirGerarLinkPedido) {
        this.permitirGerarLinkPedido = permitirGerarLinkPedido;
    }

    public String getIgnorarDescontoMaximoPermitido() {
        // Loaded from and saved to the column ignorarDMP.
        return ignorarDescontoMaximoPermitido;
    }

    public void setIgnorarDescontoMaximoPermitido(String ignorarDescontoMaximoPermitido) {
        this.ignorarDescontoMaximoPermitido = ignorarDescontoMaximoPermitido;
    }

    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    public float getPercentualJurosCR() {
        // Saved through StrUteis.valorAmericano with the argument 2, like the other money-like
        // floats except cadastrarClienteLimiteMaximoPermitido.
        return percentualJurosCR;
    }

    public void setPercentualJurosCR(float percentualJurosCR) {
        this.percentualJurosCR = percentualJurosCR;
    }

    public String getObterLocalizacaoPedido() {
        return obterLocalizacaoPedido;
    }

    public void setObterLocalizacaoPedido(String obterLocalizacaoPedido) {
        this.obterLocalizacaoPedido = obterLocalizacaoPedido;
    }

    public String getVisualizarGraficoVenda() {
        return visualizarGraficoVenda;
    }

    public void setVisualizarGraficoVenda(String visualizarGraficoVenda) {
        this.visualizarGraficoVenda = visualizarGraficoVenda;
    }

    public String getVisualizarTodasAsTabelasDePreco() {
        return visualizarTodasAsTabelasDePreco;
    }

    public void setVisualizarTodasAsTabelasDePreco(String visualizarTodasAsTabelasDePreco) {
        this.visualizarTodasAsTabelasDePreco = visualizarTodasAsTabelasDePreco;
    }

    public float getCadastrarClienteLimiteMaximoPermitido() {
        // Saved with plain String.valueOf, so 1500f is written as 1500.0. Values of ten million or
        // more are written in exponent form, such as 1.0E7.
        return cadastrarClienteLimiteMaximoPermitido;
    }

    public void setCadastrarClienteLimiteMaximoPermitido(float cadastrarClienteLimiteMaximoPermitido) {
        this.cadastrarClienteLimiteMaximoPermitido = cadastrarClienteLimiteMaximoPermitido;
    }

    public String getPermitirAlterarCliente() {
        return permitirAlterarCliente;
    }

    public void setPermitirAlterarCliente(String permitirAlterarCliente) {
        this.permitirAlterarCliente = permitirAlterarCliente;
    }

    public String getVerificarEstoqueNotaFiscal() {
        return verificarEstoqueNotaFiscal;
    }

    public void setVerificarEstoqueNotaFiscal(String verificarEstoqueNotaFiscal) {
        this.verificarEstoqueNotaFiscal = verificarEstoqueNotaFiscal;
    }

    public String getChaveAcessoNFRemessa() {
        // Never null after Carregar has read a row; a NULL column gives an empty string.
        return chaveAcessoNFRemessa;
    }

    public void setChaveAcessoNFRemessa(String chaveAcessoNFRemessa) {
        this.chaveAcessoNFRemessa = chaveAcessoNFRemessa;
    }

    public String getTabelasDisponiveisCadastroCliente() {
        // Returned exactly as stored. Nothing in this class splits or checks it.
        return tabelasDisponiveisCadastroCliente;
    }

    public void setTabelasDisponiveisCadastroCliente(String tabelasDisponiveisCadastroCliente) {
        this.tabelasDisponiveisCadastroCliente = tabelasDisponiveisCadastroCliente;
    }

    public String getAvisoProdutoAbaixoEstoqueMinimo() {
        return avisoProdutoAbaixoEstoqueMinimo;
    }

    public void setAvisoProdutoAbaixoEstoqueMinimo(String avisoProdutoAbaixoEstoqueMinimo) {
        this.avisoProdutoAbaixoEstoqueMinimo = avisoProdutoAbaixoEstoqueMinimo;
    }

    public float getValorMinimoPedido() {
        // Saved through StrUteis.valorAmericano with the argument 2. Its column is the last entry
        // of the insert.
        return valorMinimoPedido;
    }

    public void setValorMinimoPedido(float valorMinimoPedido) {
        this.valorMinimoPedido = valorMinimoPedido;
    }

}//FIM DA CLASSE TConfig
