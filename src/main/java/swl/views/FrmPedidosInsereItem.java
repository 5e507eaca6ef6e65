/*
 * Shows one product chosen for an order, fills its stock and conversion fields from the launching
 * Intent's extras and ServiceProduto, and lets the user edit quantity and unit price, directly or
 * with step buttons. Pressing Insert validates quantity and price, compares the price with a
 * minimum derived from the tabled price, and may ask about minimum or unavailable stock. It then
 * writes the item's values back into the same Intent and returns it with result code 1. The fields
 * precoTabeladoComImpostos and valorMinimo are recomputed from the current quantity before each
 * check. fatorMultiplicador sets the default quantity, the step size and the required multiple.
 */
package swl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import swl.local.R;
import swl.models.TConfig;
import swl.models.TProdutos;
import swl.services.ServiceProduto;
import swl.utils.Dialogo;
import swl.utils.StrUteis;
import swl.utils.ValoresUteis;

/**
 * Callers read the chosen item from the returned Intent when the result code is 1; Cancel finishes
 * without setting a result.
 */
public class FrmPedidosInsereItem extends Activity {

    /**
     * Filled by Carregar in onCreate before any getter is read; its flags are compared with the
     * literal strings "SIM" and "NÃO".
     */
    private TConfig config = new TConfig();
    /**
     * Loaded once in onCreate from the "codigo" extra. It supplies description, unit, stock
     * figures, maximum discount and minimum stock.
     */
    private TProdutos item;
    private ServiceProduto serviceItem;
    /**
     * Tabled price minus the item's maximum discount percentage, rebuilt by
     * calcularPrecoTabeladoEValorMinimo; the Insert handler rounds it to two decimals before
     * comparing.
     */
    private BigDecimal valorMinimo;
    private TextView tvCodigo,
            tvDescricao,
            tvUn,
            tvEstoque,
            tvReservado,
            tvReservadoSmart,
            tvDisponivel,
            tvFatorConversao,
            tvPrecoConversao,
            tvEstoqueFiscalDisponivel,
            tvEstoqueMinimo,
            tvQuantidadeAtacado;
    private LinearLayout linearLayoutQuantidadeAtacado;

    private EditText etQuantidade, etPreco;
    private Button btInserir, btCancelar;
    private ImageButton btPrecoTabelado;
    /**
     * Kept as the strings received in the extras and parsed with Float.valueOf wherever needed; a
     * positive fatorMultiplicador makes it the quantity step and the required multiple.
     */
    private String precoConversao, fatorConversao, fatorMultiplicador;
    /**
     * Client code from the "codigoCliente" extra, or -1 when that extra cannot be parsed as an
     * integer; passed unchanged to getValorUnitarioTabelado.
     */
    private int codigoCliente;
    /**
     * Set from the "notafiscal" extra. When true, the minimum-stock warning is skipped, and the
     * minimum-price check can be skipped if config allows it.
     */
    private boolean isSelecaoDeNotaFiscalNaTelaPrincipal = false;
    private boolean isPermitidoAlterarPreco;
    private boolean isIgnorarVerificacaoEstoque;
    /**
     * Result of getValorUnitarioTabelado for the current quantity, or 0 when that call throws;
     * used for the minimum price, the tabled totals and the flex value.
     */
    private double precoTabeladoComImpostos;
    /**
     * Price taken from the "preco" extra, with a comma turned into a dot; it is shown in etPreco
     * rounded to two decimals.
     */
    private double precoUnitarioComDizimas;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.frmpedidosinsereitem);



        tvCodigo                    = (TextView)findViewById(R.id.frmpedidosinsereitemCodigo);
        tvDescricao                 = (TextView)findViewById(R.id.frmpedidosinsereitemDescricao);
        tvUn                        = (TextView)findViewById(R.id.frmpedidosinsereitemUn);
        tvEstoque                   = (TextView)findViewById(R.id.frmpedidosinsereitemEstoque);
        tvReservado                 = (TextView)findViewById(R.id.frmpedidosinsereitemReservado);
        tvReservadoSmart            = (TextView)findViewById(R.id.frmpedidosinsereitemReservadoSmart);
        tvDisponivel                = (TextView)findViewById(R.id.frmpedidosinsereitemDisponivel);
        tvFatorConversao            = (TextView)findViewById(R.id.frmpedidosinsereitemFatorConversao);
        tvPrecoConversao            = (TextView)findViewById(R.id.frmpedidosinsereitemPrecoConversao);

        etQuantidade                = (EditText)findViewById(R.id.frmpedidosinsereitemQuantidade);
        etPreco                     = (EditText)findViewById(R.id.frmpedidosinsereitemPreco);

        btInserir                   = (Button)findViewById(R.id.frmpedidosinsereitemBotaoInserir);
        btCancelar                  = (Button)findViewById(R.id.frmpedidosinsereitemBotaoCancelar);

        btPrecoTabelado             = (ImageButton)findViewById(R.id.frmpedidosinsereitemBotalVisualizarPrecos);

        tvEstoqueFiscalDisponivel   = (TextView)findViewById(R.id.frmpedidosinsereitemEstoqueFiscalDisponivel);
        tvEstoqueMinimo             = (TextView)findViewById(R.id.frmpedidosinsereitemEstoqueMinimo);

        tvQuantidadeAtacado         = (TextView) findViewById(R.id.FrmPedidosInsereItemTextoQuantidadeAtacado);
        linearLayoutQuantidadeAtacado = (LinearLayout) findViewById(R.id.FrmPedidosInsereItemLayoutQuantidadeAtacado);

        //=================================================================
        //--- CARREGA CONFIGURAÇÕES SWL
        config.Carregar();

        //================================================================

        serviceItem = new ServiceProduto();

        //Pega o codigo do item
        Bundle b = getIntent().getExtras();
        // The code is reused as display text, as an Integer for the fiscal stock lookup and as the
        // "codigoitem" extra of the price screen, so it must be a numeric string.
        final String codigo = b.getString("codigo");

        //verificar se é permitido alterar preco
        isPermitidoAlterarPreco = true;
        //VERIFICAR SE DEVE PULAR A VERIFICAÇÃO DE ESTOQUE
        isIgnorarVerificacaoEstoque = false;


        try {
            // On failure an information dialog is shown but onCreate keeps running.
            item = serviceItem.Find(codigo);
        } catch (Exception e) {
            e.printStackTrace();
            Dialogo.DialogoInformacao("Item não localizado. " + codigo + ".", this);
        }

        if (b.containsKey("isPermitidoAlterarPreco")) {
            isPermitidoAlterarPreco = b.getBoolean("isPermitidoAlterarPreco");
        }

        if (b.containsKey("isIgnorarVerificacaoEstoque")) {
            isIgnorarVerificacaoEstoque = b.getBoolean("isIgnorarVerificacaoEstoque");
        }

        //VARIAVEIS DE CONVERSÃO DO PRODUTO ================================

        try {
            // fatorMultiplicador, fatorConversao and precoConversao only fall back to zero strings
            // if reading them from the Bundle throws.
            fatorConversao = b.getString("fatorConversao");
            precoConversao = b.getString("precoConversao");
            fatorMultiplicador = b.getString("fatorMultiplicador");  // QTD PADRÃO DE VENDA
        } catch (Exception e) {
            precoConversao = "0.00";
            fatorConversao = "0.000";
            fatorMultiplicador = "0.000";
        }

        //Quantidade
        String quantidade = "1.000";
        try {
            // Quantity precedence: the "quantidade" extra, then a positive fatorMultiplicador,
            // then "1.000". For example, with no quantity extra and a factor of "12.000", the
            // field starts at "12.000".
            quantidade = b.getString("quantidade");

            if (quantidade == null) {
                if (Float.valueOf(fatorMultiplicador) > 0) {
                    quantidade = fatorMultiplicador;
                } else {
                    quantidade = "1.000";
                }
            }

        } catch (Exception e) {
            // Same fallback as above, used when reading the extra throws.
            if (Float.valueOf(fatorMultiplicador) > 0) {
                quantidade = fatorMultiplicador;
            } else {
                quantidade = "1.000";
            }
        }

        //Preco
        String preco = "0.00";
        try {
            // The comma becomes a dot so that "10,50" is later parsed as 10.5; any failure leaves
            // "0.00".
            preco = b.getString("preco").replace(",", ".");
            if (preco.equals(null))
                preco = "0.00";
        } catch (Exception e) {
            preco = "0.00";
        }
        Double.parseDouble(preco.replace(",", ""));
        try {
            // A missing or non-numeric client code becomes -1.
            codigoCliente = Integer.parseInt(b.getString("codigoCliente"));
        } catch (Exception e1) {
            codigoCliente = -1;
        }
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("notafiscal")) {
                isSelecaoDeNotaFiscalNaTelaPrincipal = this
                        .getIntent().getExtras().getBoolean("notafiscal");
            }
            // A positive "quantidadeAtacado" extra shows the wholesale line "ACIMA DE: <qty>
            // <unit>. PREÇO ATÉ: $<price>", where the price is the tabled unit price at that
            // quantity. Zero or a missing key hides the line.
            if (this.getIntent().getExtras().containsKey("quantidadeAtacado")) {
                DecimalFormat decimal = new DecimalFormat("###,###,###,##0.00");
                double quantidadeAtacado = this.getIntent().getExtras().getDouble("quantidadeAtacado");
                if (quantidadeAtacado > 0) {
                    String sQuantidadeAtacado = String.valueOf(quantidadeAtacado);

                    linearLayoutQuantidadeAtacado.setVisibility(View.VISIBLE);

                    ServiceProduto p = new ServiceProduto();
                    double precoTabeladoAtacadoComImpostos;
                    try {
                        precoTabeladoAtacadoComImpostos = p.getValorUnitarioTabelado(
                                codigoCliente,
                                item.getCodigo(),
                                quantidadeAtacado);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When the tabled wholesale price cannot be computed, the item's second
                        // price is shown instead.
                        precoTabeladoAtacadoComImpostos = item.getPreco2();
                    }

                    tvQuantidadeAtacado.setText("ACIMA DE: " + sQuantidadeAtacado + " " + tvUn.getText().toString() +
                            ". PREÇO ATÉ: $" + decimal.format(precoTabeladoAtacadoComImpostos));
                } else {
                    // INVISIBLE hides the line but keeps its space in the layout, unlike GONE.
                    linearLayoutQuantidadeAtacado.setVisibility(View.INVISIBLE);
                }

            } else {
                linearLayoutQuantidadeAtacado.setVisibility(View.INVISIBLE);
            }
        }
        // Parsed from the extra's text; with the fallback "0.00" this gives 0.0, which the Insert
        // check rejects as an invalid price.
        precoUnitarioComDizimas = Double.parseDouble(preco.toString().replace(",", "."));
        //--------------------------------------------------------------------------
        Button btMais1IQ = (Button) findViewById(R.id.frmpedidosinsereitemBotaomais1);
        Button btMenos1IQ = (Button) findViewById(R.id.frmpedidosinsereitemBotaomenos1);
        Button btMais2IQ = (Button) findViewById(R.id.frmpedidosinsereitemBotaomais2);
        Button btMenos2IQ = (Button) findViewById(R.id.frmpedidosinsereitemBotaomenos2);

        //VISUALIZAR ESTOQUE
        if (config.getVisualizarEstoque().equals("SIM")) {
            tvEstoque.setVisibility(View.VISIBLE);
        } else {
            tvEstoque.setVisibility(View.INVISIBLE);
        }

        //SUPRIMIR BOTOES PARA MAIS E MENOS
        boolean suprimir = !config.getSuprimirBotoesMaisMenosTelaItemPedido().equals("SIM");
        tvUn.setVisibility(tvEstoque.getVisibility());
        tvReservado.setVisibility(tvEstoque.getVisibility());
        tvReservadoSmart.setVisibility(tvEstoque.getVisibility());
        tvDisponivel.setVisibility(tvEstoque.getVisibility());
        btMais1IQ.setEnabled(suprimir);
        btMenos1IQ.setEnabled(suprimir);
        //=======================================================================

        //suprimir botões para preço
        etPreco.setEnabled(isPermitidoAlterarPreco);
        // The price step buttons also need permission to change the price, matching the enabled
        // state of etPreco.
        btMais2IQ.setEnabled((suprimir && isPermitidoAlterarPreco));
        btMenos2IQ.setEnabled((suprimir && isPermitidoAlterarPreco));

        DecimalFormat decimal2 = new DecimalFormat("###0.00");
        // Stock figures use three decimals and the default locale's separators; tvDisponivel's
        // text is parsed back later by stripping dots and turning commas into dots.
        DecimalFormat decimal3 = new DecimalFormat("###0.000");

        tvPrecoConversao.setText(precoConversao);
        tvFatorConversao.setText(fatorConversao);
        etQuantidade.setText("1.000");

        // An empty quantity string keeps the "1.000" set just above.
        if (!quantidade.equals("")) {
            etQuantidade.setText(quantidade);
        }
        // Must run after etQuantidade holds the start quantity, since it reads that field to price
        // the item.
        calcularPrecoTabeladoEValorMinimo();
        //Preenche campos com informações do item
        tvCodigo.setText(codigo);
        tvDescricao.setText(item.getDescricao());
        tvUn.setText(item.getUn());
        tvEstoque.setText(decimal3.format(item.getSaldo()));
        tvReservado.setText(decimal3.format(item.getReservado()));
        tvReservadoSmart.setText(decimal3.format(item.getReservadosmart()));
        tvDisponivel.setText(decimal3.format(item.getEstoqueDisponivel()));
        try {
            ServiceProduto p = new ServiceProduto();

            // Fiscal stock comes from the service by numeric code. If it or the minimum stock
            // fails, both fields show "0.000".
            tvEstoqueFiscalDisponivel.setText(decimal3.format(
                    p.getQuantidadeEstoqueFiscalAtual(Integer.valueOf(codigo))));

            tvEstoqueMinimo.setText(decimal3.format(item.getEstoqueMinimo()));
        } catch (Exception e) {
            e.printStackTrace();
            tvEstoqueFiscalDisponivel.setText("0.000");
            tvEstoqueMinimo.setText("0.000");
        }

        preco = preco.replace(",", ".");
        // The price field uses dots so that Double.parseDouble in the handlers below accepts it.
        etPreco.setText(StrUteis.converteDecimal4(precoUnitarioComDizimas, 2).replace(",", "."));

        //Deixa Selecionado o texto do campo etQuantidade
        etQuantidade.selectAll();
        etQuantidade.requestFocus();

        //======================================================================================================

        btPrecoTabelado.setOnClickListener(new View.OnClickListener() {
                                               // The base price sent to the price screen is the
                                               // typed price. If that field does not parse, the
                                               // tabled price for quantity 1 is used, and 0 if that
                                               // fails too. The screen is opened with
                                               // startActivity, so nothing comes back from it.
                                               @Override
                                               public void onClick(View v) {
                                                   ServiceProduto servicoProduto = new ServiceProduto();
                                                   double precoBase = 0;
                                                   try {
                                                       precoBase = Double.valueOf(etPreco.getText().toString());
                                                   } catch (Exception e1) {
                                                       e1.printStackTrace();
                                                       try {
                                                           precoBase = servicoProduto.getValorUnitarioTabelado(codigoCliente, Integer.valueOf(codigo), (double) 1.00);
                                                       } catch (Exception e) {
                                                           e.printStackTrace();
                                                           precoBase = 0;
                                                       }
                                                   }
                                                   //--- ABRE TELA DE PREÇOS POR FORMA DE PAGAMENTO
                                                   Intent i = new Intent(FrmPedidosInsereItem.this, FrmPrecoPorFormaPagamento.class);
                                                   i.putExtra("codigocliente", FrmPedidosInsereItem.this.codigoCliente);
                                                   i.putExtra("codigoitem", Integer.valueOf(codigo));
                                                   i.putExtra("precobase", precoBase);
                                                   startActivity(i);
                                               }
                                           }


        );
        //=================================================================================
        btCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Finishing without setResult leaves the caller with RESULT_CANCELED, so nothing
                // is inserted.
                finish();
            }


        });
        btInserir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final double precoUnitario;
                // Both checks rewrite their fields in normalized form. The price is checked only
                // when the quantity passes, so precoUnitario is read from already normalized text.
                if (checaCampoQuantidade() && checaCampoPreco()) {
                    precoUnitario = Double.parseDouble(etPreco.getText().toString().trim());

                    if (precoUnitario <= 0) {
                        Toast.makeText(FrmPedidosInsereItem.this, "Preço do produto inválido. Verifique...", Toast.LENGTH_LONG).show();
                        etPreco.requestFocus();
                    } else {
                        // Recomputed because the quantity may have changed since onCreate, and the
                        // tabled price is looked up per quantity.
                        calcularPrecoTabeladoEValorMinimo();

                        //verifica se preço digitado é menor que o mínimo....

                        if (precoUnitario < Double.parseDouble(
                                (isSelecaoDeNotaFiscalNaTelaPrincipal && isPermitirEmissaoDeNFSemVerificacaoDePreco()
                                        || config.getIgnorarDescontoMaximoPermitido().equals("SIM")) ? "0" :
                                        String.format("%.2f", valorMinimo.doubleValue()).replace(",", "."))) {

                            Toast.makeText(FrmPedidosInsereItem.this, "Valor mínimo para o produto: " +
                                    new DecimalFormat("#,###,##0.00").format(valorMinimo.doubleValue()) + ". Verifique...", Toast.LENGTH_LONG).show();
                            etPreco.requestFocus();
                        } else {
                            // The minimum-stock warning applies only outside note-fiscal selection
                            // and when config enables it.
                            if (isSelecaoDeNotaFiscalNaTelaPrincipal == false) {
                                if (config.getAvisoProdutoAbaixoEstoqueMinimo().equals("SIM")) {
                                    double quantidadeVendidaItem = Double.parseDouble(etQuantidade.getText().toString().trim());
                                    // Expects the comma-decimal text written by decimal3; for
                                    // example "1.234,500" becomes 1234.5.
                                    double estoqueAtualnoPedido = Double.parseDouble(tvDisponivel.getText().
                                            toString().trim().replace(".", "").replace(",", "."));

                                    //VERIFICA SE ESTA ABAIXO DO ESTOQUE MINIMO...
                                    if (estoqueAtualnoPedido - quantidadeVendidaItem < item.getEstoqueMinimo()) {
                                        AlertDialog.Builder SWLPopup = new AlertDialog.Builder(
                                                FrmPedidosInsereItem.this);
                                        SWLPopup.setIcon(R.drawable.logoswlbranca);
                                        SWLPopup.setTitle("Confirmação");
                                        SWLPopup.setMessage("Produto abaixo do estoque mínimo, continua?");

                                        // "SIM" continues to the availability step. "NÃO" only
                                        // closes the dialog and leaves the form open for editing.
                                        SWLPopup.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                continuarVerificacaoDeItemEInserirOMesmoEtapa02(precoUnitario);
                                            }
                                        });
                                        SWLPopup.setNegativeButton("NÃO", new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {

                                            }
                                        });

                                        SWLPopup.show();

                                    } else {
                                        continuarVerificacaoDeItemEInserirOMesmoEtapa02(precoUnitario);
                                    }
                                } else {
                                    continuarVerificacaoDeItemEInserirOMesmoEtapa02(precoUnitario);
                                }
                            } else {
                                continuarVerificacaoDeItemEInserirOMesmoEtapa02(precoUnitario);
                            }
                        }
                    }
                }
            }
        });

        // Quantity is validated and reformatted when the field loses focus, so bad text is
        // corrected before the user presses Insert.
        etQuantidade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!etQuantidade.isFocused()) {
                    checaCampoQuantidade();
                }

            }
        });
        // Same for the price: leaving the field normalizes it to two decimals, or to "0.00".
        etPreco.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!etPreco.isFocused()) {
                    checaCampoPreco();
                }

            }
        });

        //soma o fator multiplicador (ou 1) à quantidade
        btMais1IQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DecimalFormat decimal3 = new DecimalFormat("#########0.000");
                // The step is fatorMultiplicador when positive, otherwise 1. For example, 12.000
                // with a factor of 12 becomes "24.000", and commas from the formatter are turned
                // into dots.
                double quantidadeAtual = Double.parseDouble(etQuantidade.getText().toString().trim());
                double incremento;
                if (Float.valueOf(fatorMultiplicador) <= 0) {
                    incremento = 1.0;
                } else {
                    incremento = Float.valueOf(fatorMultiplicador).floatValue();
                }
                double novaQuantidade = quantidadeAtual + incremento;
                etQuantidade.setText(decimal3.format(novaQuantidade).toString().trim().replace(",", "."));
                etQuantidade.selectAll();
            }
        });
        //subtrai o fator multiplicador (ou 1) da quantidade
        btMenos1IQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DecimalFormat decimal3 = new DecimalFormat("#########0.000");
                double quantidadeAtual = Double.parseDouble(etQuantidade.getText().toString().trim());
                double decremento;
                if (Float.valueOf(fatorMultiplicador) <= 0) {
                    decremento = 1.0;
                } else {
                    decremento = Float.valueOf(fatorMultiplicador).floatValue();
                }
                // The result is floored at "0.000". For example, 6 minus a factor of 12 shows
                // "0.000", which checaCampoQuantidade later resets to "1.000".
                double novaQuantidade = quantidadeAtual - decremento;
                if (novaQuantidade > 0) {
                    etQuantidade.setText(decimal3.format(novaQuantidade).toString().trim().replace(",", "."));
                } else {
                    etQuantidade.setText("0.000");
                }
                etQuantidade.selectAll();
            }
        });
        btMais2IQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DecimalFormat decimal2 = new DecimalFormat("#########0.00");
                // The price steps by a whole unit and is written back with two decimals and a dot
                // separator.
                double novoPreco = Double.parseDouble(etPreco.getText().toString().trim()) + 1.0;
                etPreco.setText(decimal2.format(novoPreco).toString().trim().replace(",", "."));
            }
        });
        btMenos2IQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DecimalFormat decimal2 = new DecimalFormat("#########0.00");
                double novoPreco = Double.parseDouble(etPreco.getText().toString().trim()) - 1.0;
                // A price that would reach zero or below is shown as "0.00", which the Insert
                // check rejects.
                if (novoPreco > 0) {
                    etPreco.setText(decimal2.format(novoPreco).toString().trim().replace(",", "."));
                } else {
                    etPreco.setText("0.00");
                }
            }
        });

    }

	//==============================================================================================================
    private void calcularPrecoTabeladoEValorMinimo() {

        // Reads the quantity field, so callers must leave it holding a plain number with a dot
        // decimal separator.
        double qteItem = Double.valueOf(etQuantidade.getText().toString());
        ServiceProduto servicoProduto = new ServiceProduto();
        try {
            precoTabeladoComImpostos = servicoProduto.getValorUnitarioTabelado(codigoCliente, item.getCodigo(), qteItem);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup makes both the tabled price and the minimum 0, so any positive price
            // passes the minimum check.
            precoTabeladoComImpostos = 0;
        }
        //valor mínimo: preço tabelado menos desconto máximo permitido
        BigDecimal descontoItem = new BigDecimal((precoTabeladoComImpostos * item.getDescontomaximopermitido()) / 100);
        descontoItem.setScale(2, BigDecimal.ROUND_HALF_UP);
        double valorMinimoPermitido = precoTabeladoComImpostos - descontoItem.doubleValue();
        valorMinimo = new BigDecimal(valorMinimoPermitido);
        valorMinimo.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void continuarVerificacaoDeItemEInserirOMesmoEtapa02(final double precoUnitario) {
        // Availability is checked only when the confirmation config is "SIM" or negative balance
        // is not allowed; otherwise the item is inserted at once.
        if (config.getMensagemConfirmacaoItemSemEstoque().equals("SIM")
                || config.getPermitirItemComSaldoNegativo().equals("NÃO")) {
            //continua verificando
            double quantidadeVendidaItem = Double.parseDouble(etQuantidade.getText().toString().trim());
            double estoqueAtualnoPedido = Double.parseDouble(tvDisponivel.getText().
                    toString().trim().replace(".", "").replace(",", "."));

            // For example, 5 available and a quantity of 8 gives -3, which is unavailable unless
            // isIgnorarVerificacaoEstoque is set.
            double disponibilidade = estoqueAtualnoPedido - quantidadeVendidaItem;
            //VERIFICA SE ESTÁ SEM ESTOQUE DISPONIVEL...
            if (disponibilidade >= 0 || isIgnorarVerificacaoEstoque) {
                inserirItemEmVariaveisExtraEFechaFormularioComResult(precoUnitario);
            } else {

                AlertDialog.Builder SWLPopup = new AlertDialog.Builder(
                        FrmPedidosInsereItem.this);
                SWLPopup.setIcon(R.drawable.logoswlbranca);

                // When negative balance is refused, the check stops with an information dialog and
                // nothing is inserted.
                if (config.getPermitirItemComSaldoNegativo().equals("NÃO")) {
                    SWLPopup.setTitle("Informação");
                    SWLPopup.setMessage("Estoque indisponível, impossível continuar...");

                    SWLPopup.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {

                        }
                    });

                    SWLPopup.show();
                    // Returns so that the show call after the if block is not reached a second
                    // time for this dialog.
                    return;
                } else if (config.getMensagemConfirmacaoItemSemEstoque().equals("SIM")) {
                    // This branch is reached only when negative balance is allowed, so the user
                    // may confirm inserting without stock.
                    SWLPopup.setTitle("Confirmaçao - SWL");
                    SWLPopup.setMessage("Item sem estoque disponível, continua?");

                    SWLPopup.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            inserirItemEmVariaveisExtraEFechaFormularioComResult(precoUnitario);
                        }
                    });
                    SWLPopup.setNegativeButton("NÃO", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {

                        }
                    });
                }
                // If neither branch above set a message, the dialog is still shown, with only the
                // icon.
                SWLPopup.show();
            }
        } else {
            inserirItemEmVariaveisExtraEFechaFormularioComResult(precoUnitario);
        }
    }

    /**
     * Normalizes the price to two decimals with a dot, so "7.5" becomes "7.50". Text that is not a
     * number, or a price of zero or below, is reset to "0.00" and returns false.
     */
    public boolean checaCampoPreco() {
        try {
            Double preco = Double.parseDouble(etPreco.getText().toString().trim());
            if (preco <= 0) {
                etPreco.setText("0.00");
                return false;
            } else {
                DecimalFormat decimal2 = new DecimalFormat("########0.00");
                etPreco.setText(decimal2.format(preco).replace(",", "."));
                return true;
            }
        } catch (Exception e) {
            etPreco.setText("0.00");
            return false;
        }
    }

    /**
     * Resets zero, negative or unparsable quantities to "1.000" and returns false. With a positive
     * fatorMultiplicador, a quantity that is not a multiple (per ValoresUteis.mod) shows a toast
     * and returns false, leaving the text as typed. For example, with a factor of 6, a quantity of
     * 14 fails and 18 becomes "18.000".
     */
    public boolean checaCampoQuantidade() {

        try {
            Double quantidade = Double.parseDouble(etQuantidade.getText().toString().trim());

            if (quantidade <= 0) {
                etQuantidade.setText("1.000");
                return false;

            } else {

                if (Float.valueOf(fatorMultiplicador) > 0) {
                    if (ValoresUteis.mod(
                            quantidade.doubleValue(),
                            Double.valueOf(fatorMultiplicador)) != 0d) {
                        Toast.makeText(FrmPedidosInsereItem.this,
                                "Quantidade deve ser múltiplo de: " + fatorMultiplicador,
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                DecimalFormat decimal3 = new DecimalFormat("########0.000");
                etQuantidade.setText(decimal3.format(quantidade).replace(",", "."));

                return true;
            }

        } catch (Exception e) {
            etQuantidade.setText("1.000");
            return false;
        }

    }


    private boolean isPermitirEmissaoDeNFSemVerificacaoDePreco() {
        // True only when config allows issuing a note fiscal without the minimum-price check.
        return config.getPermitirNFeSemVerificarPrecoMinimo().equals("SIM");
    }

    public void inserirItemEmVariaveisExtraEFechaFormularioComResult(double precoUnitario) {
        DecimalFormat decimal = new DecimalFormat("######0.00");
        double quantidade = Double.parseDouble(etQuantidade.getText().toString().trim());
        // Line total is unit price times quantity at two decimals. If tax calculation is on and
        // the typed price equals the formatted tabled price, the total is rebuilt from the
        // unrounded tabled price. For example, a tabled price of 3.333 with a quantity of 3 gives
        // "10.00" instead of 3.33 × 3 = "9.99".
        String precoTotal = decimal.format(precoUnitario * quantidade).replace(",", ".");
        if (config.getCalcularTributosItem().equals("SIM")) {
            if (etPreco.getText().toString().trim().equals(
                    decimal.format(precoTabeladoComImpostos).replace(",", "."))) {

                precoTotal = decimal.format(precoTabeladoComImpostos * Double.valueOf(quantidade)).replace(",", ".");
            }
        }
        double precoTotalTabeladoComImpostos = quantidade * precoTabeladoComImpostos;
        // The flex value is the line total minus the tabled total, so it is negative below the
        // table. For example, 2 × 9.50 against a tabled price of 10 gives -1.00.
        double valorTotalFlex = Double.valueOf(precoTotal.trim()) - precoTotalTabeladoComImpostos;

        ServiceProduto serviceProduto = new ServiceProduto();
        TProdutos produto = null;
        try {
            // The product is fetched again by the code shown on screen, to read its net and gross
            // weights.
            produto = serviceProduto.Find(
                    Integer.valueOf(tvCodigo.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each weight is the product's per-unit weight multiplied by the quantity, using
        // ValoresUteis.multiplicarFloats.
        String pesoLiquido = ValoresUteis.multiplicarFloats(
                produto.getPesoLiquido(),
                Float.valueOf(etQuantidade.getText().toString()),
                3, 3, 3);

        String pesoBruto = ValoresUteis.multiplicarFloats(
                produto.getPesoBruto(),
                Float.valueOf(etQuantidade.getText().toString()),
                3, 3, 3);

        // The launching Intent is reused as the result, so its original extras travel back too;
        // putExtra replaces any same-named keys, such as "quantidade".
        Intent it = getIntent();
        //=============================================================
        it.putExtra("codigo", tvCodigo.getText().toString().trim());
        it.putExtra("descricao", tvDescricao.getText().toString().trim());
        it.putExtra("un", tvUn.getText().toString().trim());
        it.putExtra("quantidade", etQuantidade.getText().toString().trim());
        it.putExtra("valorunitario", etPreco.getText().toString().trim());
        it.putExtra("valortotal", precoTotal);
        // Tabled unit and total prices, plus the flex value below, go back formatted to two
        // decimals.
        it.putExtra("precoUnitarioTabeladoComImpostos", decimal.format(precoTabeladoComImpostos));
        it.putExtra("precoTotalTabeladoComImpostos", decimal.format(precoTotalTabeladoComImpostos));
        //DIFERENÇA ENTRE TOTAL DO ITEM E TOTAL TABELADO X QTE
        it.putExtra("valorTotalFlex", decimal.format(valorTotalFlex));
        //============================================================
        it.putExtra("fatorMultiplicador", fatorMultiplicador);
        it.putExtra("pesoLiquido", pesoLiquido);
        it.putExtra("pesoBruto", pesoBruto);
        //============================================================

        setResult(1, it);

        // Finishing right after setResult delivers result code 1 and this Intent to the caller.
        finish();
    }
}
