/*
 * Drives a customer registration screen that either creates a customer or edits one chosen through
 * intent extras, then sends it to the server and mirrors the result in the local store. onCreate
 * binds the views, reads config, fills the spinners and attaches listeners. In edit mode it locks
 * most fields and refreshes the customer from the server before filling the screen. Leaving the
 * CPF/CNPJ field validates it and asks the server whether the customer exists; if the form is
 * still blank, it prefills the form from a registry lookup. Saving checks limit, route and price
 * table, builds a JSON payload and returns the server's answer to the caller as an extra.
 */
package swl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import swl.components.CPFCNPJEditText;
import swl.components.CepEditText;
import swl.components.TelefoneEditText;
import swl.local.R;
import swl.models.TClassificacaoEmpresa;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.proxy.ProxyCepSWL;
import swl.proxy.ProxyCliente;
import swl.proxy.ProxyNFe;
import swl.services.ServiceClassificacaoEmpresa;
import swl.services.ServiceCliente;
import swl.services.ServiceConfig;
import swl.singleton.SingletonOnLogin;
import swl.utils.Dialogo;
import swl.utils.StrUteis;
import swl.utils.TEstados;
import swl.utils.Valida;

public class FrmCadastroCliente extends Activity {

    /**
     * Labels shown in the price table spinner. isTabelaDePrecoSelecionadaPermitida maps them to
     * the codes "001" to "005", and the label text itself is sent as TABELASMART.
     */
    private static final String CONST_PRECO_1 = "PREÇO1";
    private static final String CONST_PRECO_2 = "PREÇO2";
    private static final String CONST_PRECO_3 = "PREÇO3";
    private static final String CONST_PRECO_4 = "PREÇO4";
    private static final String CONST_PRECO_5 = "PREÇO5";
    private TextView tvClienteConsultando;
    private ImageView imgClienteStatus;
    private EditText edtCPFCNPJ;
    private EditText edtRGIE;
    private EditText edtNomeRazao;
    private EditText edtFantasia;
    private CepEditText edtCep;
    private EditText edtEndereco;
    private EditText edtNumero;
    private EditText edtBairro;
    private EditText edtCidade;
    private Spinner spnEstado;
    private EditText edtTelefone;
    private EditText edtCelular;
    private EditText edtLimite;
    private EditText edtRota;
    private Button btnSalvar;
    private ImageButton btnPequisarCep;
    /**
     * True when the intent asks to edit an existing customer. It switches field locking, the limit
     * cap rule and how the save payload is built.
     */
    private boolean isAlteracao;
    private EditText edtEmail;
    private Spinner spnTipoPessoa;
    /**
     * Code of the customer being edited, or -1 when none was passed. Edit mode needs both this
     * above -1 and isAlteracao.
     */
    private int codigoClienteAlteracao;
    private TConfig config;
    private EditText edtContato;
    private Spinner spnTabelaSmart;
    private Spinner spnClassificacaoEmpresa;
    /**
     * Blank masked phone text sent as FAX when a new customer is saved; set in onCreate.
     */
    private String emptyTelefone;
    /**
     * One-shot guard for the person-type spinner listener. When false, the next selection event
     * only resets it to true and leaves the document field and its mask untouched, so a
     * programmatic selection does not wipe a loaded CPF/CNPJ.
     */
    private boolean isAlterarSpinnerTipoPessoaNoOnChange;
    /**
     * Limit loaded for the customer being edited. It stays 0 for a new customer; in edit mode it
     * raises the save cap when it exceeds the configured maximum.
     */
    private float limiteMaximoParaAlteracao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        emptyTelefone = "(  )     -    ";
        this.setContentView(R.layout.frmcadastrocliente);
        // Config snapshot read once here. The default limit, the limit edit permission, the
        // company state and the save cap come from it, while the route and table lists are read
        // fresh on each check.
        ServiceConfig s = new ServiceConfig();
        this.config = s.getNewConfigPopulado();
        this.isAlteracao = false;
        this.codigoClienteAlteracao = -1;
        this.isAlterarSpinnerTipoPessoaNoOnChange = true;
        this.edtCPFCNPJ = (EditText) findViewById(R.id.frmCadastroClienteEdtCPFCNPJ);
        this.edtRGIE = (EditText) findViewById(R.id.frmCadastroClienteEdtRGIE);
        this.spnTipoPessoa = (Spinner) findViewById(R.id.frmCadastroClienteSpnTipoPessoa);
        this.spnClassificacaoEmpresa = (Spinner) findViewById(R.id.frmCadastroClienteSpnClassificacaoEmpresa);
        this.edtNomeRazao = (EditText) findViewById(R.id.frmCadastroClienteEdtNomeRazao);
        this.edtFantasia = (EditText) findViewById(R.id.frmCadastroClienteEdtApelidoFantasia);
        this.edtContato = (EditText) findViewById(R.id.frmCadastroClienteEdtContato);
        this.edtEndereco = (EditText) findViewById(R.id.frmCadastroClienteEdtEndereco);
        this.edtCep = (CepEditText) findViewById(R.id.frmCadastroClienteEdtCEP);
        this.edtNumero = (EditText) findViewById(R.id.frmCadastroClienteEdtNumero);
        this.edtBairro = (EditText) findViewById(R.id.frmCadastroClienteEdtBairro);
        this.edtCidade = (EditText) findViewById(R.id.frmCadastroClienteEdtCidade);
        this.spnEstado = (Spinner) findViewById(R.id.frmCadastroClienteSpnEstado);
        this.edtTelefone = (TelefoneEditText) findViewById(R.id.frmCadastroClienteEdtTelefone);
        this.edtCelular = (EditText) findViewById(R.id.frmCadastroClienteEdtCelular);
        this.edtLimite = (EditText) findViewById(R.id.frmCadastroClienteEdtLimite);
        this.edtRota = (EditText) findViewById(R.id.frmCadastroClienteEdtRota);
        this.edtEmail = (EditText) findViewById(R.id.frmCadastroClienteEdtEmail);
        this.spnTabelaSmart = (Spinner) findViewById(R.id.frmCadastroClienteEdtTabelaSmart);
        this.btnPequisarCep = (ImageButton) findViewById(R.id.frmCadstroClienteBtnPesquisarCEP);
        this.btnSalvar = (Button) findViewById(R.id.frmCadastroClienteBtnSalvar);

        this.imgClienteStatus = (ImageView) findViewById(R.id.frmCadastroClienteImgStatus);
        this.tvClienteConsultando = (TextView) findViewById(R.id.frmCadastroClienteTvConsultando);
        this.tvClienteConsultando.setText(""); //Aqui é preciso deixar as mensagens em branco

        // Prefills the configured default limit through StrUteis.valorAmericano with 2 decimals;
        // edit mode later overwrites it with the customer's limit.
        this.edtLimite.setText(StrUteis.valorAmericano(config.getValorPadraoLimiteCliente(), 2));

        // The limit can only be typed when the config flag is exactly "SIM";
        // habilitarDesabilitarControles applies the same rule again.
        this.edtLimite.setEnabled(config.getPermitirAlterarLimiteCliente().equals("SIM"));

        // Both mask watchers are built once, so the person-type listener can detach one and attach
        // the other by identity. Removing a watcher that is not attached does nothing.
        final TextWatcher maskCPF = CPFCNPJEditText.insert(this.edtCPFCNPJ, CPFCNPJEditText.MaskType.CPF);
        final TextWatcher maskCNPJ = CPFCNPJEditText.insert(this.edtCPFCNPJ, CPFCNPJEditText.MaskType.CNPJ);

        // A failure loading classifications shows a toast and returns, so none of the spinners or
        // listeners below are set up.
        try {
            this.popularSpinnerClassificacaoEmpresa();
        } catch (Exception e) {
            e.printStackTrace();
            Dialogo.showToast(this, e.getMessage());
            return;
        }

        String[] arrayTipoPessoa = new String[2];
        arrayTipoPessoa[0] = "FÍSICA";
        arrayTipoPessoa[1] = "JURÍDICA";
        ArrayAdapter spnTipoPessoaArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayTipoPessoa);
        spnTipoPessoaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnTipoPessoa.setAdapter(spnTipoPessoaArrayAdapter);
        // Defaults to JURÍDICA (index 1). The listener is attached afterwards, so any selection
        // event delivered while the guard is true clears the document field and installs the mask
        // for that type.
        this.spnTipoPessoa.setSelection(1);
        this.spnTipoPessoa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Consumes the one-shot guard that is set before a programmatic selection in edit
                // mode.
                if (!isAlterarSpinnerTipoPessoaNoOnChange) {
                    isAlterarSpinnerTipoPessoaNoOnChange = true;
                    return;
                }

                // Index 0 is FÍSICA. The field is cleared so no document typed under the other
                // type remains, then the CNPJ watcher is swapped for the CPF one.
                if (position == 0) {
                    edtCPFCNPJ.setText("");
                    edtCPFCNPJ.removeTextChangedListener(maskCNPJ);
                    edtCPFCNPJ.addTextChangedListener(maskCPF);
                } else {
                    edtCPFCNPJ.setText("");
                    edtCPFCNPJ.removeTextChangedListener(maskCPF);
                    edtCPFCNPJ.addTextChangedListener(maskCNPJ);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String[] arrayTabeles = new String[5];
        arrayTabeles[0] = CONST_PRECO_1;
        arrayTabeles[1] = CONST_PRECO_2;
        arrayTabeles[2] = CONST_PRECO_3;
        arrayTabeles[3] = CONST_PRECO_4;
        arrayTabeles[4] = CONST_PRECO_5;
        ArrayAdapter spnTabelaSmartArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayTabeles);
        spnTabelaSmartArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnTabelaSmart.setAdapter(spnTabelaSmartArrayAdapter);
        this.spnTabelaSmart.setSelection(0);

        // Position of the company's state in TEstados.EstadosBrasileiros(). Selecting it relies on
        // popularSpinnerEstados filling the spinner in that same order; the index is -1 when the
        // configured state is not in the list.
        final int indexEstado = Arrays.asList(TEstados.EstadosBrasileiros()).indexOf(config.getEstadoEmpresa());

        TEstados.popularSpinnerEstados(this, this.spnEstado);

        this.spnEstado.setSelection(indexEstado);

        // Edit mode needs both extras: isAlteracao true and a codigoCliente above -1. Otherwise
        // the screen stays in new-customer mode with all fields enabled except as the limit flag
        // decides.
        if ((this.getIntent().getExtras() != null)) {

            if (this.getIntent().getExtras().containsKey("isAlteracao")) {
                this.isAlteracao = this.getIntent().getBooleanExtra("isAlteracao", false);
            }

            if (this.getIntent().getExtras().containsKey("codigoCliente")) {
                this.codigoClienteAlteracao = this.getIntent().getIntExtra("codigoCliente", -1);
            }

            if (this.isAlteracao && this.codigoClienteAlteracao > -1) {
                // Locks fields before the asynchronous load and clears the guard so the
                // person-type selection made while filling does not clear the loaded document. The
                // actual filling happens in the task's onPostExecute.
                this.habilitarDesabilitarControles();
                this.isAlterarSpinnerTipoPessoaNoOnChange = false; //Não Alterar
                this.popularTelaPeloCodigoCliente(this.codigoClienteAlteracao);
                // Focus goes to contact, one of the fields that stay editable in edit mode.
                this.edtContato.requestFocus();
            }
        }

        this.btnPequisarCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a trimmed CEP shorter than 10 characters, counting any mask characters,
                // before starting the lookup task.
                if (edtCep.getText().toString().trim().length() < 10) {
                    Dialogo.DialogoInformacao("CEP Inválido.", FrmCadastroCliente.this);
                } else {
                    TaskObterDadosEPopularCEP task = new TaskObterDadosEPopularCEP(edtCep.getText().toString().trim(), FrmCadastroCliente.this);
                    task.execute();
                }
            }
        });

        this.edtLimite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean flag) {
                // Acts only when focus has left the field and normalizes to two decimals with a
                // dot. "1500" becomes "1500.00"; "-5" or "0" becomes "0.00". Text that
                // Double.parseDouble rejects, such as "1,5" or an empty field, also becomes
                // "0.00". DecimalFormat uses the default locale separator, hence the comma
                // replacement.
                if (!edtLimite.isFocused()) {
                    try {
                        Double limite = Double.parseDouble(edtLimite.getText().toString().trim());

                        if (limite <= 0d) {
                            edtLimite.setText("0.00");
                        } else {
                            DecimalFormat formatter = new DecimalFormat("########0.00");
                            edtLimite.setText(formatter.format(limite).replace(",", "."));
                        }

                    } catch (Exception e) {
                        edtLimite.setText("0.00");
                    }
                }
            }
        });

        this.edtRota.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves a non-empty route, it is rewritten through
                // StrUteis.fixarString with width 3 and fill "0". This is the same normalization
                // isRotaSelecionadaPermitida applies before comparing with the configured routes.
                if (!edtRota.isFocused()) {
                    if (!edtRota.getText().toString().trim().isEmpty()) {
                        edtRota.setText(StrUteis.fixarString(edtRota.getText().toString().trim(), 3, "0"));
                    }
                }
            }
        });

        this.btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty or non-numeric limit text makes Float.parseFloat throw, which stops the
                // save with a message.
                float limiteDigitado;
                try {
                    limiteDigitado = Float.parseFloat(edtLimite.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Dialogo.DialogoInformacao("O limite de crédito digitado não é permitido.", FrmCadastroCliente.this);
                    return;
                }
                // A configured maximum of 0 or less means no cap.
                float limiteMaximoDevido = config.getCadastrarClienteLimiteMaximoPermitido();

                if (limiteMaximoDevido > 0) {
                    //Se nao for alterar cliente ele considerará o limite informado no componete, senão o limite enviado no cadastro.
                    limiteMaximoDevido = isAlteracao && (limiteMaximoDevido < limiteMaximoParaAlteracao) ? limiteMaximoParaAlteracao : limiteMaximoDevido;
                    // In edit mode the cap becomes the larger of the configured maximum and the
                    // customer's loaded limit. With a maximum of 1000 and a loaded limit of 1500,
                    // typing 1500 passes and 1600 fails. For a new customer, typing 1200 against
                    // 1000 fails.
                    if (limiteDigitado > limiteMaximoDevido) //(Verificamos se foi digitado um limite maior que o permitido
                    {
                        Dialogo.DialogoInformacao("O limite de crédito digitado não é permitido.", FrmCadastroCliente.this);
                        return;
                    }
                }

                if (!isRotaSelecionadaPermitida()) { //Verificamos se a rota selecionada não é permitida
                    Dialogo.DialogoInformacao("A ROTA selecionada não pode ser utilizada.", FrmCadastroCliente.this);
                    return;
                }

                if (!isTabelaDePrecoSelecionadaPermitida()) //Verificamos se a tabela selecionada não é permitida
                {
                    Dialogo.DialogoInformacao("Não é permitida a utilização desta tabela de preços para este cliente.", FrmCadastroCliente.this);
                    return;
                }

                if (!isRotaSelecionadaPermitida()) {
                    Dialogo.DialogoInformacao("Esta rota não é permitida. Lista de rotas permitidas: " + s.getListaRotas().toString().replace("[", "").replace("]", "").replace(" ", "") + ".", FrmCadastroCliente.this);
                    return;
                }

                // Nothing is sent until the user confirms; the payload is built only inside the
                // positive button handler, from the screen values at that moment.
                AlertDialog.Builder d = new AlertDialog.Builder(FrmCadastroCliente.this);

                d.setMessage("Deseja realmente cadastrar o cliente?");
                d.setIcon(R.drawable.logoswlbranca);

                d.setCancelable(false);

                d.setTitle("Confirmação");

                d.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        JSONObject jsonClientASalvar = null;
                        try {
                            if (!isAlteracao) { //Caso seja inclusão
                                // A new customer is sent with code -1, the blank phone mask as
                                // FAX, BLOQUEIO "NÃO", ATIVO "SIM" and an empty LOGIN.
                                jsonClientASalvar = getClienteByTela(-1, emptyTelefone, "NÃO", "SIM", "");
                            } else { //Caso seja alteração

                                // An edit reloads the local record to carry over code, FAX,
                                // BLOQUEIO, ATIVO and LOGIN, which the screen does not show. The
                                // local copy was refreshed from the server when the screen loaded,
                                // if that fetch succeeded.
                                TCliente clientePreenchido = new ServiceCliente().Find(codigoClienteAlteracao);

                                jsonClientASalvar = getClienteByTela(clientePreenchido.getCodigo(), clientePreenchido.getFax(), clientePreenchido.getBloqueio(), clientePreenchido.getAtivo(), clientePreenchido.getLogin());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure building the payload, including one thrown inside
                            // getClienteByTela, stops here without contacting the server.
                            Dialogo.DialogoInformacao("Erro ao montar json de transmissão. Mensagem de erro: " + e.getMessage(), FrmCadastroCliente.this);
                            return;
                        }

                        // Sending runs off the UI thread, and the task finishes the activity on
                        // success.
                        TaskMergeAndGetCliente task = new TaskMergeAndGetCliente(jsonClientASalvar);
                        task.execute();
                    }
                });

                d.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Do nothing
                    }
                });

                d.show();
            }
        });

        this.edtCPFCNPJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Regaining focus clears only the status text; the status icon stays as last set.
                if (b) {
                    tvClienteConsultando.setText("");
                } else {

                    // Only the check matching the selected person type runs. A document rejected
                    // by Valida shows the invalid icon and skips the server query.
                    if (spnTipoPessoa.getSelectedItem().toString().equals("FÍSICA")) {
                        if (!Valida.isValidCPF(edtCPFCNPJ.getText().toString())) {
                            setStatusConsultaCliente("CPF Inválido.", R.drawable.polegar5);
                        } else {
                            // A valid document starts the existence check, and each focus loss
                            // starts a new task.
                            new TaskVerificarCPFCNPJCliente(edtCPFCNPJ.getText().toString()).execute();
                        }
                    }

                    if (spnTipoPessoa.getSelectedItem().toString().equals("JURÍDICA")) {
                        if (!Valida.isValidCNPJ(edtCPFCNPJ.getText().toString())) {
                            setStatusConsultaCliente("CNPJ Inválido.", R.drawable.polegar5);
                        } else {
                            new TaskVerificarCPFCNPJCliente(edtCPFCNPJ.getText().toString()).execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the allowed route list fresh from config on each call. It compares the route after the
     * same StrUteis.fixarString normalization the focus listener uses, so the check holds even
     * when the field never lost focus.
     */
    private boolean isRotaSelecionadaPermitida() {
        //Caso nao exista nenhuma filtragem de rotas via config, qualquer rota é permitida.
        ArrayList<String> lstRotas = new ServiceConfig().getListaRotasString();
        if (lstRotas.size() == 0) {
            return true;
        }

        //verifica se a rota digitada está contida na lista de rotas permitidas
        return lstRotas.contains(StrUteis.fixarString(this.edtRota.getText().toString().trim(), 3, "0"));
    }

    /**
     * True only when every listed identity and address field is blank; contact, phones, limit,
     * route and e-mail are not checked. Masked fields (document, RG/IE, CEP) count as blank when
     * they hold no digits. When considerarValidarCNPJ is false the document field is ignored,
     * which is how TaskVerificarCPFCNPJCliente calls it, since the document is filled at that
     * point.
     */
    private boolean isDadosDoClienteAindaNaoPreenchido(boolean considerarValidarCNPJ) {

        return (considerarValidarCNPJ ? StrUteis.soNumeros(this.edtCPFCNPJ.getText().toString()).equals("") : true) &&
                StrUteis.soNumeros(this.edtRGIE.getText().toString()).equals("")
                && this.edtNomeRazao.getText().toString().trim().equals("")
                && this.edtFantasia.getText().toString().trim().equals("")
                && this.edtEndereco.getText().toString().trim().equals("")
                && StrUteis.soNumeros(this.edtCep.getText().toString()).equals("")
                && this.edtNumero.getText().toString().trim().equals("")
                && this.edtBairro.getText().toString().trim().equals("")
                && this.edtCidade.getText().toString().trim().equals("");
    }

    /**
     * Maps the selected label to a table code and checks it against the configured list. With the
     * list ["001","003"], PREÇO1 and PREÇO3 pass and PREÇO2 fails. An empty list allows all, and a
     * label outside the five constants returns false.
     */
    private boolean isTabelaDePrecoSelecionadaPermitida() {

        //Caso nao exista nenhuma filtragem de tabelas via config, qualquer tabela é permitida.
        ArrayList<String> lstTabelas = new ServiceConfig().getListaTabelasDisponiveisCadastroCliente();
        if (lstTabelas.size() == 0) {
            return true;
        }

        if (spnTabelaSmart.getSelectedItem().toString().equals(CONST_PRECO_1)) {
            return lstTabelas.contains("001");
        } else if (spnTabelaSmart.getSelectedItem().toString().equals(CONST_PRECO_2)) {
            return lstTabelas.contains("002");
        } else if (spnTabelaSmart.getSelectedItem().toString().equals(CONST_PRECO_3)) {
            return lstTabelas.contains("003");
        } else if (spnTabelaSmart.getSelectedItem().toString().equals(CONST_PRECO_4)) {
            return lstTabelas.contains("004");
        } else if (spnTabelaSmart.getSelectedItem().toString().equals(CONST_PRECO_5)) {
            return lstTabelas.contains("005");
        }

        return false;
    }

    /**
     * In edit mode only contact, phone, cellphone and e-mail stay editable. The limit always
     * follows the config flag regardless of mode, and in new-customer mode every other control is
     * enabled.
     */
    private void habilitarDesabilitarControles() {
        this.edtCPFCNPJ.setEnabled(!this.isAlteracao);
        this.edtRGIE.setEnabled(!this.isAlteracao);
        this.spnTipoPessoa.setEnabled(!this.isAlteracao);
        this.spnClassificacaoEmpresa.setEnabled(!this.isAlteracao);
        this.edtNomeRazao.setEnabled(!this.isAlteracao);
        this.edtFantasia.setEnabled(!this.isAlteracao);
        this.edtContato.setEnabled(true);
        this.edtEndereco.setEnabled(!this.isAlteracao);
        this.edtCep.setEnabled(!this.isAlteracao);
        this.edtNumero.setEnabled(!this.isAlteracao);
        this.edtBairro.setEnabled(!this.isAlteracao);
        this.edtCidade.setEnabled(!this.isAlteracao);
        this.spnEstado.setEnabled(!this.isAlteracao);
        this.edtTelefone.setEnabled(true);
        this.edtCelular.setEnabled(true);
        this.edtLimite.setEnabled(this.config.getPermitirAlterarLimiteCliente().equals("SIM"));
        this.edtRota.setEnabled(!this.isAlteracao);
        this.edtEmail.setEnabled(true);
        this.spnTabelaSmart.setEnabled(!this.isAlteracao);
        this.btnPequisarCep.setEnabled(!this.isAlteracao);
    }

    /**
     * Status text and icon always change together, so the icon shown matches the message.
     */
    private void setStatusConsultaCliente(String texto, int icone) {
        this.tvClienteConsultando.setText(texto);
        this.imgClienteStatus.setImageResource(icone);
    }

    /**
     * Builds the save payload from the screen, while the caller supplies the fields the screen
     * does not edit. Text is trimmed and uppercased, except e-mail, which is lowercased.
     */
    private JSONObject getClienteByTela(int codigoCliente, String fax, String bloqueio, String ativo, String login) throws JSONException {

        String siglaCategoria = spnClassificacaoEmpresa.getSelectedItem().toString();

        // Classification labels have the form "SIGLA - DESCRICAO", so the acronym is the text
        // before the first space: "ABC - Atacado" gives "ABC". A label with no space makes
        // substring throw, which the save handler reports as a JSON build error.
        siglaCategoria = siglaCategoria.substring(0, siglaCategoria.indexOf(" "));

        // The classification goes out by its id, looked up from the acronym.
        int idclassificacaoempresa = new ServiceClassificacaoEmpresa().getIDClassificacaoEmpresaBySigla(siglaCategoria);

        JSONObject jsonCliente = new JSONObject();
        // codigoCliente is -1 for a new customer and the stored code for an edit.
        jsonCliente.put("CODIGO", codigoCliente);
        jsonCliente.put("CPFCNPJ", this.edtCPFCNPJ.getText().toString().trim().toUpperCase());
        jsonCliente.put("RGIE", this.edtRGIE.getText().toString().trim().toUpperCase());
        jsonCliente.put("NOMERAZAOSOCIAL", this.edtNomeRazao.getText().toString().trim().toUpperCase());
        jsonCliente.put("APELIDOFANTASIA", this.edtFantasia.getText().toString().trim().toUpperCase());
        jsonCliente.put("CONTATO", this.edtContato.getText().toString().trim().toUpperCase());
        // With org.json a null value removes the key, so DATACADASTRO is absent from the payload.
        jsonCliente.put("DATACADASTRO", null);
        jsonCliente.put("ENDERECO", this.edtEndereco.getText().toString().trim().toUpperCase());
        jsonCliente.put("NUMERO", this.edtNumero.getText().toString().trim().toUpperCase());
        jsonCliente.put("CEP", this.edtCep.getText().toString().trim().toUpperCase());
        jsonCliente.put("BAIRRO", this.edtBairro.getText().toString().trim().toUpperCase());
        jsonCliente.put("CIDADE", this.edtCidade.getText().toString().trim().toUpperCase());
        jsonCliente.put("ESTADO", this.spnEstado.getSelectedItem().toString().trim().toUpperCase());
        jsonCliente.put("TELEFONE", this.edtTelefone.getText().toString().trim().toUpperCase());
        jsonCliente.put("FAX", fax);
        jsonCliente.put("CELULAR", this.edtCelular.getText().toString().trim().toUpperCase());
        // Sent as a number; the save handler already rejected text that Float.parseFloat cannot
        // read.
        jsonCliente.put("LIMITE", Double.parseDouble(this.edtLimite.getText().toString().trim()));
        jsonCliente.put("BLOQUEIO", bloqueio);
        jsonCliente.put("ROTA", this.edtRota.getText().toString().trim().toUpperCase());
        jsonCliente.put("EMAIL", this.edtEmail.getText().toString().trim().toLowerCase());
        jsonCliente.put("ATIVO", ativo);
        jsonCliente.put("LOGIN", login);
        jsonCliente.put("IDCLASSIFICACAOEMPRESA", idclassificacaoempresa);
        // The table goes out as the label itself, for example "PREÇO1", not the "001" code used in
        // the permission check.
        jsonCliente.put("TABELASMART", spnTabelaSmart.getSelectedItem().toString());
        jsonCliente.put("PERCENTUALFRETE", 0);
        return jsonCliente;
    }

    /**
     * Fills the screen from the local record after the server refresh task. A limit argument above
     * -1 is taken as the limit; otherwise the local record's limit is used. Any failure, such as a
     * missing local record or classification, is shown in a dialog, and the fields not yet reached
     * keep their previous values.
     */
    private void popularTelaPeloCodigoClienteComLimite(int codigoCliente, float limiteMaximoParaAlteracao) {

        ServiceCliente s = new ServiceCliente();
        ServiceClassificacaoEmpresa sc = new ServiceClassificacaoEmpresa();

        try {

            TCliente c = s.Find(codigoCliente);
            TClassificacaoEmpresa ClassificacaoEmpresa = sc.Find(c.getIdclassificacaoempresa());

            // Matches the label built the same way as in popularSpinnerClassificacaoEmpresa.
            int posicaoTab1 = ((ArrayAdapter) this.spnClassificacaoEmpresa.getAdapter()).getPosition(ClassificacaoEmpresa.SIGLA + " - " + ClassificacaoEmpresa.DESCRICAO);
            this.spnClassificacaoEmpresa.setSelection(posicaoTab1);

            // Person type is inferred from the stored document: a "/" after the first character
            // means JURÍDICA, as in "12.345.678/0001-90". "123.456.789-09" has no slash and gives
            // FÍSICA.
            int posicaoTp = c.getCpfcnpj().indexOf("/") <= 0 ?
                    ((ArrayAdapter) this.spnTipoPessoa.getAdapter()).getPosition("FÍSICA") :
                    ((ArrayAdapter) this.spnTipoPessoa.getAdapter()).getPosition("JURÍDICA");

            // Set right before the selection so the listener skips clearing the document field,
            // which is filled just below.
            this.isAlterarSpinnerTipoPessoaNoOnChange = false; //Não alterar o carregamento automatico do spinner tipo pessoa
            this.spnTipoPessoa.setSelection(posicaoTp);

            int posicaoEst = ((ArrayAdapter) this.spnEstado.getAdapter()).getPosition(c.getEstado());
            this.spnEstado.setSelection(posicaoEst);

            int posicaoTab2 = ((ArrayAdapter) this.spnTabelaSmart.getAdapter()).getPosition(c.getTabelaSmart());
            this.spnTabelaSmart.setSelection(posicaoTab2);

            // Text fields are filled after the spinners, so the document set here is not cleared
            // by the type listener.
            this.edtCPFCNPJ.setText(c.getCpfcnpj());
            this.edtRGIE.setText(c.getRgie());
            this.edtNomeRazao.setText(c.getNome());
            this.edtFantasia.setText(c.getFantasia());
            this.edtContato.setText(c.getContato());
            this.edtCep.setText(c.getCep());
            this.edtEndereco.setText(c.getEndereco());
            this.edtNumero.setText(c.getNumero());
            this.edtBairro.setText(c.getBairro());
            this.edtCidade.setText(c.getCidade());
            this.edtTelefone.setText(c.getTelefone());
            this.edtCelular.setText(c.getCelular());

            // Stores the limit that later raises the save cap. A server limit of 2000 shows
            // "2000.00" and lets the user save up to 2000 even if a lower positive maximum is
            // configured.
            this.limiteMaximoParaAlteracao = (limiteMaximoParaAlteracao > -1) ? limiteMaximoParaAlteracao : c.getLimite(); //Assumo o informado
            this.edtLimite.setText(StrUteis.valorAmericano(this.limiteMaximoParaAlteracao, 2));

            this.edtRota.setText(c.getRota());
            this.edtEmail.setText(c.getEmail());

        } catch (Exception e) {
            Dialogo.DialogoInformacao(e.getMessage(), this);
            e.printStackTrace();
        }
    }

    /**
     * Loading always goes through the server refresh task, which then calls
     * popularTelaPeloCodigoClienteComLimite on the UI thread.
     */
    private void popularTelaPeloCodigoCliente(int codigoCliente) {
        TaskObterDadosServidorEPopularCliente task = new TaskObterDadosServidorEPopularCliente(this, codigoCliente);
        task.execute();
    }

    /**
     * Sends the payload to the server, then stores the returned customer locally. It inserts or
     * updates depending on whether the returned code already exists on the device.
     */
    private class TaskMergeAndGetCliente extends AsyncTask<Void, Void, Void> {

        JSONObject dtoClienteSmart;
        String erro;
        JSONObject jsonClienteRequisicao;
        boolean isClienteExistenteNoSmart;

        TaskMergeAndGetCliente(JSONObject jsonClienteRequisicao) {
            this.jsonClienteRequisicao = jsonClienteRequisicao;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialogo.showProgress(FrmCadastroCliente.this, "Enviando informação...");
            // Fields are reset here because this runs on the UI thread before doInBackground.
            erro = "";
            isClienteExistenteNoSmart = false;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Each server task here except the CEP lookup clears the SingletonOnLogin request
                // token before its proxy call.
                SingletonOnLogin.setTokenRequisicao("");

                ProxyCliente p = new ProxyCliente();
                dtoClienteSmart = p.MergeClienteByDTOClientSmart(this.jsonClienteRequisicao);

                // Looks up the code returned by the server. A local match carries its
                // CHEQUESBAIXADOSAVENCER into the DTO and switches the local save to an update.
                TCliente c = new ServiceCliente().Find(dtoClienteSmart.getInt("CODIGO"));

                if (c != null) {
                    dtoClienteSmart.put("CHEQUESBAIXADOSAVENCER", c.getChequesBaixadosAVencer());
                    isClienteExistenteNoSmart = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                this.erro = e.getMessage();
                // A null exception message is reported as a timeout, so erro is never null and the
                // empty-string test in onPostExecute works.
                this.erro = (this.erro == null ? "Timeout na requisição. Erro: null" : this.erro);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Dialogo.dismissProgress();

            if (this.erro.isEmpty()) {

                // Result code 1 means both the server and the local store saved. 0, the value of
                // Activity.RESULT_CANCELED, means the server saved but the local save failed and a
                // sync is needed.
                int resultCode = 1;
                String msg = "Cliente cadastrado com êxito.";

                try {
                    ServiceCliente s = new ServiceCliente();

                    // isClienteExistenteNoSmart was set in doInBackground from the local lookup of
                    // the returned code.
                    if (!isClienteExistenteNoSmart) {
                        s.salvarClienteByDTOClienteSmart(this.dtoClienteSmart); //Salvar o json que veio do servidor inclusive
                    } else {
                        s.atualizarClienteByDTOClienteSmart(this.dtoClienteSmart);
                    }

                } catch (Exception e) {
                    msg = "Cliente cadastrado com êxito." + " É necessário efetuar uma sincronização de dados para o dispositivo reconhecer o cliente cadastrado.";
                    resultCode = 0;
                }

                AlertDialog.Builder d = new AlertDialog.Builder(FrmCadastroCliente.this);
                d.setTitle("Informação");
                d.setIcon(R.drawable.logoswlazul);
                d.setCancelable(false);
                d.setMessage(msg);

                // Copied into a final local so the anonymous button handler can read it.
                final int finalResultCode = resultCode;
                d.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Colocar o cliente como um extra...
                        getIntent().putExtra("cliente", dtoClienteSmart.toString());
                        // The returned customer JSON goes back as the "cliente" extra on this
                        // activity's own intent, which is passed to setResult before finishing.
                        setResult(finalResultCode, getIntent());
                        finish();
                    }
                });

                d.show();
            } else {
                // No local save happens when the server call failed, and the screen stays open for
                // another try.
                Dialogo.DialogoInformacao("[TaskMergeAndGetCliente] Operação não realizada." + this.erro, FrmCadastroCliente.this);
            }
        }
    }

    /**
     * Refreshes the edited customer from the server and writes it to the local store before the
     * screen is filled, so the local read in popularTelaPeloCodigoClienteComLimite sees current
     * data.
     */
    private class TaskObterDadosServidorEPopularCliente extends AsyncTask<Void, Void, Void> {

        Activity activity;
        int codigoCliente;
        TCliente cliente;
        int limiteCredito;
        String erro;

        TaskObterDadosServidorEPopularCliente(Activity activity, int codigoCliente) {
            this.activity = activity;
            this.codigoCliente = codigoCliente;
            this.cliente = null;
            this.limiteCredito = 0;
            this.erro = "";
        }

        @Override
        protected void onPreExecute() {
            Dialogo.showProgress(FrmCadastroCliente.this, "Obtendo dados do cliente...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                SingletonOnLogin.setTokenRequisicao("");

                ProxyCliente p = new ProxyCliente();
                JSONObject dtoClienteSmart = p.getClienteSmart(this.activity, this.codigoCliente);

                // A null DTO leaves cliente null, which onPostExecute treats like a failure,
                // falling back to the local limit.
                if (dtoClienteSmart != null) {
                    ServiceCliente s = new ServiceCliente();
                    this.cliente = s.getNewClienteByDTOClienteSmart(dtoClienteSmart);
                    s.atualizarClienteByDTOClienteSmart(dtoClienteSmart);
                }

            } catch (Exception e) {
                // A null message falls back to toString, so erro is non-empty for each caught
                // exception.
                this.erro = (e.getMessage() == null ? e.toString() : e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Dialogo.dismissProgress();

            // Both branches fill the screen; only the limit source differs.
            if (this.erro.equals("") && this.cliente != null) {
                popularTelaPeloCodigoClienteComLimite(this.codigoCliente, this.cliente.getLimite());
            } else {
                //Sem dados do servidor, assume o limite do cliente salvo no dispositivo
                popularTelaPeloCodigoClienteComLimite(this.codigoCliente, -1.0F);
            }
        }
    }

    /**
     * Looks up an address by CEP and fills street, district, city and state. Fields are
     * overwritten only when the lookup succeeds with a non-null result.
     */
    private class TaskObterDadosEPopularCEP extends AsyncTask<Void, Void, Void> {

        private String cep;
        private String erro;
        private JSONObject jsonCEP;
        private Context contexto;

        public TaskObterDadosEPopularCEP(String cep, Context contexto) {
            this.contexto = contexto;
            this.cep = cep;
            jsonCEP = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            erro = "";
            Dialogo.showProgress(FrmCadastroCliente.this, "Obtendo CEP");
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                ProxyCepSWL p = new ProxyCepSWL();
                jsonCEP = p.getCEP(this.cep);

            } catch (Exception e) {
                e.printStackTrace();
                this.erro = (e.getMessage() == null ? e.toString() : e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Dialogo.dismissProgress();

            // Any error shows a dialog and leaves the address fields unchanged.
            if (!this.erro.equals("")) {
                Dialogo.DialogoInformacao("Não foi possível obter dados do cep. Mensagem: " + this.erro, this.contexto);
            } else {

                if (jsonCEP != null) {
                    // Missing keys become empty strings, and the city is passed through
                    // StrUteis.retiraAcentos.
                    edtEndereco.setText(jsonCEP.optString("Logradouro", ""));
                    edtBairro.setText(jsonCEP.optString("Bairro", ""));
                    edtCidade.setText(StrUteis.retiraAcentos(jsonCEP.optString("Cidade")));

                    // The spinner is refilled before selecting, relying on it sharing the order of
                    // EstadosBrasileiros(); an unknown UF gives -1.
                    int indexEstado = Arrays.asList(TEstados.EstadosBrasileiros()).indexOf(jsonCEP.optString("UF"));
                    TEstados.popularSpinnerEstados(FrmCadastroCliente.this, spnEstado);
                    spnEstado.setSelection(indexEstado);
                }
            }
        }
    }

    /**
     * Queries ProxyNFe for registration data of the document and fills the form from it. An inapt
     * registration asks for confirmation first.
     */
    private class TaskConsultarCadastroCNPJSefaz extends AsyncTask<Void, Void, Void> {

        String cpfCnpj;
        String erro;
        JSONObject dtoClienteSEFAZ;

        public TaskConsultarCadastroCNPJSefaz(String cpfCnpj) {
            this.cpfCnpj = cpfCnpj;
            this.erro = "";
            this.dtoClienteSEFAZ = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The status line shows progress while the lookup runs, and onPostExecute replaces it.
            setStatusConsultaCliente("Tentando obter informações do CNPJ na Internet...", R.drawable.sincronizar);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                SingletonOnLogin.setTokenRequisicao("");

                ProxyNFe p = new ProxyNFe();
                // The timeout value is passed as given to setWaitSecondsTimeout, while the
                // existence check uses 5000.
                p.setWaitSecondsTimeout(10000);

                dtoClienteSEFAZ = p.getConsultaCadastroSefaz(cpfCnpj);
            } catch (Exception e) {
                e.printStackTrace();
                this.erro = (e.getMessage() == null ? e.toString() : e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (!this.erro.equals("")) {
                setStatusConsultaCliente("Não foi possível efetuar a consulta do CNPJ na Internet...", R.drawable.statuscinza);
            } else {
                setStatusConsultaCliente("", R.drawable.ok2);

                if (this.dtoClienteSEFAZ != null) {
                    try {
                        // Only the first character of SITUACAO is tested; "0" is treated as inapt
                        // and needs the user's confirmation before filling.
                        if (this.dtoClienteSEFAZ.getString("SITUACAO").substring(0, 1).equals("0")) { //Situação é "INAPTA"

                            AlertDialog.Builder d = new AlertDialog.Builder(FrmCadastroCliente.this);

                            d.setMessage("Cliente inapto, deseja continuar?");
                            d.setIcon(R.drawable.logoswlbranca);
                            d.setCancelable(false);
                            d.setTitle("Confirmação");

                            d.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Fills only after the user accepts the inapt
                                        // registration; errors while filling show a dialog.
                                        setDadosNaTelaConsultaCadastroSefaz(TaskConsultarCadastroCNPJSefaz.this.dtoClienteSEFAZ);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Dialogo.DialogoInformacao(e.getMessage(), FrmCadastroCliente.this);
                                    }
                                }
                            });

                            d.setNegativeButton("NÃO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Do nothing
                                }
                            });

                            d.show();

                        } else {
                            setDadosNaTelaConsultaCadastroSefaz(this.dtoClienteSEFAZ);
                        }
                    } catch (Exception e) {
                        // A missing SITUACAO, or a field missing while filling directly, ends here
                        // with the gray status.
                        e.printStackTrace();
                        setStatusConsultaCliente("Não foi possível efetuar a consulta do CNPJ na Internet(2)...", R.drawable.statuscinza);
                    }
                }
            }
        }

        /**
         * getString throws on any missing key, so fields set before that key keep their new values
         * and later ones are left as they were. The state is selected only when the spinner holds
         * it.
         */
        private void setDadosNaTelaConsultaCadastroSefaz(JSONObject dto) throws Exception {

            edtRGIE.setText(dto.getString("INSCRICAOESTADUAL"));
            edtNomeRazao.setText(dto.getString("NOMERAZAO"));
            edtFantasia.setText(dto.getString("FANTASIA"));
            edtCep.setText(dto.getString("CEP"));
            edtEndereco.setText(dto.getString("ENDERECO"));
            edtNumero.setText(dto.getString("NUMERO"));
            edtBairro.setText(dto.getString("BAIRRO"));
            edtCidade.setText(dto.getString("CIDADE"));

            int posicaoEstado = ((ArrayAdapter) spnEstado.getAdapter()).getPosition(dto.getString("ESTADO"));
            if (posicaoEstado >= 0) {
                spnEstado.setSelection(posicaoEstado);
            }
        }
    }

    /**
     * Asks the server whether a customer with this document already exists. When none does and the
     * form is still blank, it chains the registry lookup.
     */
    private class TaskVerificarCPFCNPJCliente extends AsyncTask<Void, Void, Void> {

        String cpfCnpj;
        String erro;
        JSONObject dtoCliente;

        public TaskVerificarCPFCNPJCliente(String cpfCnpj) {
            this.cpfCnpj = cpfCnpj;
            this.erro = "";
            this.dtoCliente = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setStatusConsultaCliente("Obtendo informações do CPF/CNPJ...", R.drawable.sincronizar);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                SingletonOnLogin.setTokenRequisicao("");

                ProxyCliente p = new ProxyCliente();
                // Shorter wait than the registry lookup. A socket timeout is shown only as a gray
                // status, without a dialog.
                p.setWaitSecondsTimeout(5000);

                dtoCliente = p.getClienteByCPFCNPJ(cpfCnpj);

            } catch (Exception e) {
                e.printStackTrace();
                this.erro = (e.getMessage() == null ? e.toString() : e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (!this.erro.equals("")) {
                // Matches only when the recorded text contains that class name, which happens when
                // toString was used for a null message or when the message itself includes it.
                if (this.erro.contains("java.net.SocketTimeout")) {
                    setStatusConsultaCliente("Não foi possível se comunicar com o servidor...", R.drawable.statuscinza);
                } else {
                    Dialogo.DialogoInformacao(this.erro, FrmCadastroCliente.this);
                    setStatusConsultaCliente("Não foi possível efetuar a consulta...", R.drawable.statuscinza);
                }

            } else {
                // A JSON null under "value" reads back as the string "null" and means no customer
                // was found. Anything else is treated as an existing customer, whose codigo and
                // nome are shown.
                if (dtoCliente != null && !dtoCliente.optString("value").equals("null")) {
                    try {
                        setStatusConsultaCliente("Cliente já existente.", R.drawable.polegar5);
                        Dialogo.DialogoInformacao("Cliente já existente. " + String.valueOf(this.dtoCliente.getJSONObject("value").getInt("codigo")) + " - " + this.dtoCliente.getJSONObject("value").getString("nome"), FrmCadastroCliente.this);
                    } catch (Exception e) {
                        Dialogo.DialogoInformacao(e.getMessage(), FrmCadastroCliente.this);
                    }
                } else {
                    // No existing customer: shows the OK icon and clears the status text.
                    setStatusConsultaCliente("", R.drawable.ok2);

                    // The lookup runs only while the other fields are still blank, so it does not
                    // overwrite data already typed. It is started for CPF and CNPJ alike.
                    if (isDadosDoClienteAindaNaoPreenchido(false)) {
                        TaskConsultarCadastroCNPJSefaz task = new TaskConsultarCadastroCNPJSefaz(cpfCnpj);
                        task.execute();
                    }
                }
            }
        }
    }

    /**
     * Labels are built as "SIGLA - DESCRICAO". getClienteByTela cuts the acronym back out at the
     * first space and the edit loader matches the full label, so all three rely on this format.
     * Exceptions propagate to onCreate.
     */
    private void popularSpinnerClassificacaoEmpresa() throws Exception {

        ArrayList<String> lista = new ArrayList<>();
        ServiceClassificacaoEmpresa s = new ServiceClassificacaoEmpresa();
        ArrayList<TClassificacaoEmpresa> listaClassificacaoEmpresa = s.ListAll();

        for (int i = 0; i < listaClassificacaoEmpresa.size(); i++) {
            lista.add(listaClassificacaoEmpresa.get(i).SIGLA + " - " + listaClassificacaoEmpresa.get(i).DESCRICAO);
        }

        ArrayAdapter spnClassificacaoEmpresaArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
        spnClassificacaoEmpresaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnClassificacaoEmpresa.setAdapter(spnClassificacaoEmpresaArrayAdapter);

        // Skips selection when no classification exists, and the spinner then has no selected
        // item.
        if (this.spnClassificacaoEmpresa.getCount() > 0) {
            this.spnClassificacaoEmpresa.setSelection(0);
        }
    }
}
