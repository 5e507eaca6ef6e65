/*
 * Runs the app's login screen. It first makes sure the runtime permissions are granted, then fills
 * a company spinner and opens the selected company's SQLite database through a TarefaSincronizada,
 * bringing every table up to date before a login is accepted. Control runs onCreate →
 * verificarPermissoesDoAplicativoOKEAbrirSistema → (onRequestPermissionsResult when asking) →
 * doAbrirSistema, which wires the spinner and both buttons. Picking another company reopens its
 * database through the same task. The open database and the active user and company data sit in
 * public static fields. A successful login starts FrmPrincipal, and a MASTER reset password can
 * delete the company's database and end the process.
 */
package swl.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import swl.local.R;
import swl.models.TConfig;
import swl.models.TContasAReceber;
import swl.models.TEmpresa;
import swl.models.TFormaPgto;
import swl.models.TPedidos;
import swl.models.TRecibos;
import swl.services.ServiceCRChequesFuturos;
import swl.services.ServiceClassificacaoEmpresa;
import swl.services.ServiceCliente;
import swl.services.ServiceClienteFormaPagamentoIndisponivel;
import swl.services.ServiceCodigoAgrupador;
import swl.services.ServiceFiltroConsultaCliente;
import swl.services.ServiceFormaPagamentoIndisponivel;
import swl.services.ServiceGrupoICMS;
import swl.services.ServiceNFRemessa;
import swl.services.ServiceNotaFiscal;
import swl.services.ServiceNotaFiscalReferenciada;
import swl.services.ServicePedidoComplementoNFe;
import swl.services.ServicePedidoItem;
import swl.services.ServiceProduto;
import swl.services.ServiceRegraTributariaICMS;
import swl.services.ServiceRegraTributariaICMSConversao;
import swl.services.ServiceRota;
import swl.services.ServiceSelecaoEmpresa;
import swl.services.ServiceTipoOperacao;
import swl.services.ServiceVisita;
import swl.singleton.SingletonOnLogin;
import swl.singleton.SingletonPaths;
import swl.utils.Dialogo;
import swl.utils.Dialogos;
import swl.utils.TarefaSincronizada;
import swl.utils.UteisDispositivo;

public class SEIActivity extends Activity {

	/**
	 * Shared handle to the selected company's database, assigned by abrirOuCriarBancoDeDados and
	 * assigned again at the start of CriarTabelas, both from caminhoDoBancoDeDados.
	 */
	public static SQLiteDatabase bancoDados;
	private Spinner spnEmpresa;

	private TextView tvIdAparelho;
	private TextView tvVersao;

	private EditText edtLogin;
	private EditText edtSenha;

	public static String fantasiaEmpresa;
	public static String enderecoEmpresa;
	public static String numeroEmpresa;
	public static String bairroEmpresa;
	public static String cidadeEmpresa;
	public static String estadoEmpresa;
	public static String telefoneEmpresa;
	public static String emailEmpresa;
	public static String siteEmpresa;
    public static String codigoDoVendedor = "0";
    public static String nomeDoVendedor = "";
    /**
     * Set at login: "1" for the user stored in TConfig, "999" for MASTER; stays "0" until one of
     * those succeeds.
     */
    public static String codigoUsuarioAtivo = "0";
    public static String enderecoBluetoothImpressora = "";
	public static String enderecoBluetoothImpressoraTemporaria = "";

	/**
	 * Path of the database to open or delete. It starts as the "SEI" path from SingletonPaths and
	 * is replaced by the chosen company's path whenever the spinner selection changes.
	 */
	private String caminhoDoBancoDeDados;

	/**
	 * Accepted MASTER password, recomputed by setIDAparelhoAndSenhaMaster every time the device ID
	 * text is rebuilt.
	 */
	private String senhaMaster = "";

	private ProgressDialog dialogo;

	/**
	 * Company-selection store, also consulted by the login button, where the login text can
	 * register or change a company.
	 */
	private ServiceSelecaoEmpresa serviceEmpresa;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Resolved before the permission check so the first open in doAbrirSistema has a path even
		// before any spinner event.
		caminhoDoBancoDeDados = SingletonPaths.getCaminhoBancoDados(SEIActivity.this, "SEI");

		// doAbrirSistema runs from here only when every permission is already granted; otherwise
		// it runs from onRequestPermissionsResult.
		verificarPermissoesDoAplicativoOKEAbrirSistema(SEIActivity.this);
	}


	/**
	 * Binds the views, makes sure the company-selection database exists, fills the spinner and
	 * starts opening the current database, then attaches the two button handlers.
	 */
	private void doAbrirSistema(){

		edtLogin = (EditText) findViewById(R.id.edtLogin);
		edtSenha = (EditText) findViewById(R.id.edtSenha);

		tvIdAparelho = (TextView) findViewById(R.id.mainID);
		spnEmpresa = (Spinner) findViewById(R.id.spnMainEmpresa);
		tvVersao = (TextView) findViewById(R.id.mainVersao);

		serviceEmpresa = new ServiceSelecaoEmpresa(this);
		serviceEmpresa.criarBancoDeDadosSelecaoEmpresaSeNecessario();
		// Needs tvIdAparelho bound above, since it writes the ID there and derives senhaMaster
		// from that text.
		setIDAparelhoAndSenhaMaster();

		tvVersao.setText(getString(R.string.version_name));

		ArrayList<String> listaEmpresaString = serviceEmpresa.getListaEmpresaString();

		// Each entry is expected as "<id> <name>", the form getIDEmpresaBySpinnerEmpresa parses.
		ArrayAdapter<String> adapterEmpresas = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaEmpresaString);
		adapterEmpresas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnEmpresa.setAdapter(adapterEmpresas);
		spnEmpresa.setSelection(0);

		// Each company has its own database; switching company reopens the matching one
		spnEmpresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The numeric prefix of the selected item picks the TEmpresa, whose path becomes
				// the database to open.
				TEmpresa empresa = serviceEmpresa.getEmpresaByID(getIDEmpresaBySpinnerEmpresa());

				caminhoDoBancoDeDados = empresa.getPath();
				abrirOuCriarBancoViaTarefaSincronizadaandSetVarCaminhoBancoDeDados(caminhoDoBancoDeDados);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Opens the database at the current path without waiting for a selection event.
		abrirOuCriarBancoViaTarefaSincronizadaandSetVarCaminhoBancoDeDados(caminhoDoBancoDeDados);



		this.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// Checks run in this order: empty login, company registration through the login
				// text, empty password, then credentials. The registration check is reached with
				// any non-empty login, and when it returns true the app exits without looking at
				// the password.
				if (edtLogin.getText().toString().toUpperCase().trim().equals("")) {
					Dialogo.DialogoInformacao("Usuário inválido. Verifique...",	SEIActivity.this);
				}  else if (serviceEmpresa.cadastrarAlterarEmpresa(edtLogin.getText().toString().trim())){
							Dialogo.DialogoInformacao("Empresa cadastrada/alterada. A aplicação será finalizada",	SEIActivity.this);
						System.exit(0);
				}else if (edtSenha.getText().toString().toUpperCase().trim().equals("")) {
					Dialogo.DialogoInformacao("Senha inválida. Verifique...", SEIActivity.this);
				} else {
					// Any login other than MASTER is compared, trimmed and case-sensitive, with
					// the single user and password held in TConfig.
					if (!edtLogin.getText().toString().trim().equals("MASTER")) {
						try {
							TConfig conf = new TConfig();
							if (conf.getUsuarioSistema().trim().equals(edtLogin.getText().toString().trim())&& conf.getSenhaSistema().trim().equals(edtSenha.getText().toString().trim())) {
								codigoUsuarioAtivo = "1";
								abrirFormPrincipalApagarInformacoesLoginAndSetCodigoAndDescricaoEmpresaAtiva();
							} else {
								Toast.makeText(SEIActivity.this, "Usuário não cadastrado ou incorreto. Verifique...", Toast.LENGTH_LONG).show();
							}
						} catch (Exception ex2) {
							Dialogo.DialogoInformacao("Erro: "+ ex2.getMessage().toString(), SEIActivity.this);
						}
					} else {

						// MASTER accepts two passwords: the factory-reset string resource, which
						// only asks for confirmation, and the derived senhaMaster.
						if (edtSenha
								.getText()
								.toString()
								.trim()
								.equals(getString(R.string.senhaResetFabrica))) {

							try {
								// The handler method is passed by name as a string, so
								// apagarBancoDeDadosEFinalizarApp must keep this exact public
								// name.
								new Dialogos(SEIActivity.this).Confirmacao(
										"TODAS AS INFORMAÇÕES CONTIDAS NO SMARTPHONE SERÃO PERDIDAS E FINALIZARÁ A APLICAÇÃO. CONTINUA?",
										"apagarBancoDeDadosEFinalizarApp", "");
							} catch (Exception ex2) {
							}
							return;
						} else if (edtSenha.getText().toString().trim()
								.equals(senhaMaster)) {
							// "999" marks a MASTER session in codigoUsuarioAtivo.
							codigoUsuarioAtivo = "999";
							abrirFormPrincipalApagarInformacoesLoginAndSetCodigoAndDescricaoEmpresaAtiva();
						} else {
							Toast.makeText(SEIActivity.this, "Senha inválida. Verifique...",Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});

		this.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FinalizarAplicacao();
			}
		});

	}

	
	/**
	 * On API 23 and later all seven permissions are checked, and if any is missing they are
	 * requested together under request code 0, leaving doAbrirSistema to the result callback.
	 * Earlier versions grant at install time and open straight away.
	 */
	private void verificarPermissoesDoAplicativoOKEAbrirSistema(Context context){
		if(Build.VERSION.SDK_INT >= 23){
			int hasWriteContactsPermission = 
					context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			int hasWriteContactsPermission2 = 
					context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int hasWriteContactsPermission3 = 
					context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			int hasWriteContactsPermission4 = 
					context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			int hasWriteContactsPermission5 =
					context.checkSelfPermission(Manifest.permission.BLUETOOTH);
			int hasWriteBluetoothPermission =
					context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
			int hasConnectBluetoothPermission =
					context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
			if(hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED ||
					hasWriteContactsPermission2 != PackageManager.PERMISSION_GRANTED || 
					hasWriteContactsPermission3 != PackageManager.PERMISSION_GRANTED ||
					hasWriteContactsPermission4 != PackageManager.PERMISSION_GRANTED ||
					hasWriteContactsPermission5 != PackageManager.PERMISSION_GRANTED ||
					hasWriteBluetoothPermission != PackageManager.PERMISSION_GRANTED ||
					hasConnectBluetoothPermission != PackageManager.PERMISSION_GRANTED){
				// The order of this array fixes the grantResults indexes read in
				// onRequestPermissionsResult: 4 is BLUETOOTH, 5 BLUETOOTH_CONNECT, 6
				// BLUETOOTH_SCAN.
				requestPermissions(new String[]{
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.BLUETOOTH,
						Manifest.permission.BLUETOOTH_CONNECT,
						Manifest.permission.BLUETOOTH_SCAN
				}, 0);
				// Returns so the screen stays unbound until the user answers the permission
				// prompt.
				return;
			}
		}

		doAbrirSistema();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 0:{
				// On devices without Bluetooth the three Bluetooth results are not required.
				boolean existBluetooth = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
				// Bluetooth permissions only count as missing on Android 12 (S) and later
				boolean permissaoBluetooth1 = grantResults.length > 6
						&& (grantResults[4] == PackageManager.PERMISSION_GRANTED
						|| Build.VERSION.SDK_INT < Build.VERSION_CODES.S);
				// Each Bluetooth flag also needs all seven results to be present; with fewer, a
				// device that has Bluetooth is refused.
				boolean permissaoBluetooth2 = grantResults.length > 6
						&& (grantResults[5] == PackageManager.PERMISSION_GRANTED
						|| Build.VERSION.SDK_INT < Build.VERSION_CODES.S);
				boolean permissaoBluetooth3 = grantResults.length > 6
						&& (grantResults[6] == PackageManager.PERMISSION_GRANTED
						|| Build.VERSION.SDK_INT < Build.VERSION_CODES.S);
				// Results 0 to 3 (phone state, storage and both location permissions) must always
				// be granted. Example: on Android 11 with Bluetooth hardware, a denied BLUETOOTH
				// at index 4 still passes. On Android 12 a denied BLUETOOTH_SCAN at index 6 makes
				// the flag false, so the dialog shows.
				if(grantResults.length > 1 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED &&
						grantResults[1] == PackageManager.PERMISSION_GRANTED &&
						grantResults[2] == PackageManager.PERMISSION_GRANTED &&
						grantResults[3] == PackageManager.PERMISSION_GRANTED &&
						(!existBluetooth || permissaoBluetooth1) &&
						(!existBluetooth || permissaoBluetooth2) &&
						(!existBluetooth || permissaoBluetooth3)){
					doAbrirSistema();
				}
				else{
					// Denial ends the flow here: the only button finishes the activity, and no new
					// request is made.
					AlertDialog.Builder alert = new AlertDialog.Builder(this)
							.setTitle("Permissão")
							.setMessage("Por falta de permissão o aplicativo será finalizado, ative as permissões do aplicativo nas configurações.")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					alert.show();
				}
			}
		}
	}




	/**
	 * Reads the company ID as the text before the first space of the selected item; for example,
	 * "12 LOJA" gives 12. Items must therefore start with digits followed by a space.
	 */
	private int getIDEmpresaBySpinnerEmpresa(){

		String empresaString = spnEmpresa.getSelectedItem().toString();

		int primeiroEspaco = empresaString.indexOf(" ");

		return Integer.valueOf(empresaString.substring(0,primeiroEspaco));
	}



	/**
	 * Builds the visible device ID as the device number followed by the current time in
	 * MMddmmhhss, then derives senhaMaster from that text.
	 */
	private void setIDAparelhoAndSenhaMaster(){

		// The pattern ends in hh and ss, so the last four digits are the 12-hour hour and the
		// seconds. At 03:xx:07 they read 0307, and senhaMaster becomes 307 × 255 = 78285.
		SimpleDateFormat formatarData = new SimpleDateFormat("MMddmmhhss");
		Date dataAtual = new Date();

		UteisDispositivo UteisDispositivo = new UteisDispositivo(this);

		tvIdAparelho.setText(UteisDispositivo.getImeiOrUniqueNumberDevice() + formatarData.format(dataAtual));

		// Master password is derived from the last 4 digits of the displayed device ID
		senhaMaster = String.valueOf(Double.valueOf(Double.parseDouble(tvIdAparelho.getText().toString().substring(tvIdAparelho.getText().toString().length() - 4, tvIdAparelho.getText().toString().length())) * 255).intValue()) ;

	}



	/**
	 * Stores the path first because abrirOuCriarBancoDeDados and CriarTabelas read the field, not
	 * a parameter.
	 */
	private void abrirOuCriarBancoViaTarefaSincronizadaandSetVarCaminhoBancoDeDados(String CaminhoDoBancoDeDados){

		caminhoDoBancoDeDados = CaminhoDoBancoDeDados;

		// Methods are passed by name and invoked by the background task
		TarefaSincronizada TarefaSincronizada = new TarefaSincronizada(SEIActivity.this, "Preparando Abertura do Sistema...",
				"abrirOuCriarBancoDeDados",
				"atualizaTelaAbrirOuCriarBancoDeDadosComSucesso",
				"atualizaTelaAbrirOuCriarBancoDeDadosSemSucesso");
		// The three methods are found only through these strings, so the compiler will not catch a
		// rename of those public methods.
		TarefaSincronizada.execute();
	}




	/**
	 * Work step of the task. It opens the database at caminhoDoBancoDeDados and then brings the
	 * tables up to date, and an exception from the open propagates to the caller.
	 */
	public void abrirOuCriarBancoDeDados() throws Exception {

		bancoDados = openOrCreateDatabase(caminhoDoBancoDeDados, Context.MODE_PRIVATE, null);

		CriarTabelas();

	}



	/**
	 * Success callback. It fills in the default credentials and, when the login still reads ADMIN,
	 * selects the whole password so typing replaces it.
	 */
	public void atualizaTelaAbrirOuCriarBancoDeDadosComSucesso() {

		setDadosPadraoDoLogin();

		if(edtLogin.getText().toString().trim().equals("ADMIN")){
			edtSenha.setSelection(0, edtSenha.getText().toString().trim().length());
			edtSenha.requestFocus();
		}
		else{
			edtLogin.requestFocus();
		}

	}



	/**
	 * Failure callback; it shows a generic message without the exception text.
	 */
	public void atualizaTelaAbrirOuCriarBancoDeDadosSemSucesso() {

		Dialogos Dialogos = new Dialogos(this);

		Dialogos.Informacao("Ocorreu um erro ao entrar no sistema.");

	}


	/**
	 * Fills in ADMIN/admin only while TConfig still holds exactly those credentials; otherwise it
	 * clears both fields.
	 */
	private void setDadosPadraoDoLogin(){

		TConfig configuracoes = new TConfig();
		if(configuracoes.getUsuarioSistema().trim().equals("ADMIN") && configuracoes.getSenhaSistema().trim().equals("admin")){
			edtLogin.setText("ADMIN");
			edtSenha.setText("admin");
		}
		else
		{
			edtLogin.setText("");
			edtSenha.setText("");
		}
	}




	/**
	 * Deletes the current company's database before removing its record, while the spinner still
	 * shows that company for getIDEmpresaBySpinnerEmpresa. When no company remains, every company
	 * database is removed too. Both branches end the process.
	 */
	public void apagarBancoDeDadosEFinalizarApp(){

		apagarBancoDeDados();

		serviceEmpresa.removerEmpresa(getIDEmpresaBySpinnerEmpresa());

		if(!serviceEmpresa.isExisteEmpresaCadastrada()){
			serviceEmpresa.removerBancoDeDadosDeTodasAsEmpresas();

			FinalizarAplicacaoSemAviso();
		}
		else
		{
			FinalizarAplicacaoSemAviso();
		}

	}



	private void FinalizarAplicacaoSemAviso(){

		System.exit(0);

	}



	/**
	 * caminhoDoBancoDeDados holds the selected company's path, so only that database is deleted.
	 */
	private void apagarBancoDeDados(){
		this.deleteDatabase(caminhoDoBancoDeDados);

	}



	private void fechadialogo(String Erro) {

		for (int i = 0; i < 4; i++) {
			Toast.makeText(SEIActivity.this,	"Erro na abertura do banco de dados. Solicite atendimento técnico EXEMPLO SISTEMAS. Mensagem do erro: " + Erro, 1).show();

		}
		dialogo.dismiss();

	}




	/**
	 * Starts FrmPrincipal, clears the credentials and records the full spinner text (ID and name)
	 * as the active company. It then rebuilds the device ID, which also replaces senhaMaster with
	 * one derived from the new time.
	 */
	private void abrirFormPrincipalApagarInformacoesLoginAndSetCodigoAndDescricaoEmpresaAtiva(){
		startActivity(new Intent(SEIActivity.this, FrmPrincipal.class));
		edtLogin.setText("");
		edtSenha.setText("");

		SingletonOnLogin.setCodigoAndDescricaoEmpresaAtiva(spnEmpresa.getSelectedItem().toString().trim());

		setIDAparelhoAndSenhaMaster();
	}



	/**
	 * Back asks for confirmation instead of closing the screen directly.
	 */
	public void onBackPressed() {

		FinalizarAplicacao();

	}



	/**
	 * Choosing Sim ends the whole process with System.exit, not just this activity; Não only
	 * closes the dialog.
	 */
	public void FinalizarAplicacao() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(SEIActivity.this);
		alertbox.setMessage("Deseja realmente sair da aplica" + (char) 231
				+ (char) 227 + "o?");
		alertbox.setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						System.exit(0);
					}
				});
		alertbox.setNegativeButton("N" + (char) 227 + "o",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		alertbox.setTitle("Confirma" + (char) 231 + (char) 227 + "o");
		alertbox.show();

	}


	/**
	 * Opens the database again, then checks each table in a fixed order. If the open fails, no
	 * table is touched and the method returns after the message.
	 */
	public void CriarTabelas() {

		try {
			bancoDados = openOrCreateDatabase(this.caminhoDoBancoDeDados, Context.MODE_PRIVATE, null);
		} catch (Exception ex) {
			Dialogo.DialogoInformacao("ERRO AO CRIAR BANCO DE DADOS. A APLICAÇÃO SERÁ FINALIZADA. Mensagem do erro: "+ ex.getMessage(), SEIActivity.this);
			return;
		}


        // The configuration table is checked and set up before any other table.
        TConfig.verificaECriaCamposConfig(bancoDados);

        TConfig.setConfiguracao();

		ServiceTipoOperacao serviceTipoOperacao = new ServiceTipoOperacao();

		try {
			serviceTipoOperacao.verificarCampos();
		} catch (Exception ex) {
			// Six long toasts queue one after another, keeping the message on screen for longer.
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Tipo Operação.", Toast.LENGTH_LONG).show();
			}
			// finish() only schedules the activity to close, so control continues to the next
			// table check.
			finish();
		}


		ServiceClassificacaoEmpresa serviceRamoAtividade = new ServiceClassificacaoEmpresa();

		try {
			serviceRamoAtividade.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Classificação Empresa.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceGrupoICMS serviceGrupos = new ServiceGrupoICMS();

		try {
			serviceGrupos.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Grupos de ICMS.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceRegraTributariaICMS serviceUFS = new ServiceRegraTributariaICMS();
		try {
			serviceUFS.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Regra Tributária de ICMS.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


        ServiceRegraTributariaICMSConversao serviceUFS2 = new ServiceRegraTributariaICMSConversao();
        try {
            serviceUFS2.verificarCampos();
        } catch (Exception ex) {
            for(int i = 0; i < 6 ; i++){
                Toast.makeText(this, "Erro ao criar a tabela de Regra Tributária de ICMS.", Toast.LENGTH_LONG).show();
            }
            finish();
        }


		ServiceCliente serviceCliente = new ServiceCliente();
		try {
			serviceCliente.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de clientes.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceCodigoAgrupador serviceAgrupador = new ServiceCodigoAgrupador();
		try {
			serviceAgrupador.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Código Agrupador.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceNotaFiscal serviceNotaFiscal = new ServiceNotaFiscal();
		try {
			serviceNotaFiscal.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Nota Fiscal.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceProduto serviceProduto = new ServiceProduto();
		try {
			serviceProduto.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de produtos.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		// The model classes here (TContasAReceber, TPedidos, TFormaPgto, TRecibos) take the open
		// bancoDados as an argument, while the Service classes are built without one.
		try {
			TContasAReceber contasR = new TContasAReceber();
			contasR.verificaECriaCampos(bancoDados);
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Contas a Receber.", Toast.LENGTH_LONG).show();
			}
			finish();
		}

        try{
            ServiceCRChequesFuturos servicoChequesFuturos = new ServiceCRChequesFuturos();
            servicoChequesFuturos.verificarCampos();
        }catch (Exception ex){
            for (int i = 0; i < 6; i++) {
                 Toast.makeText(this, "Erro ao criar a tabela de CRChequesFuturos.", Toast.LENGTH_LONG).show();
            }
            finish();
        }


		try {
			TPedidos pedidos = new TPedidos();
			pedidos.verificaCampos(bancoDados);
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela CABPED.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		try {
			// IF NOT EXISTS leaves an existing itensped table as it is.
			// ServicePedidoItem.verificarCampos follows in the same try, so if the CREATE fails
			// that check is skipped.
			bancoDados.execSQL("CREATE TABLE IF NOT EXISTS itensped (iditensped VARCHAR(30) NOT NULL PRIMARY KEY, idnumeropedido INTEGER NOT NULL,"
					+ "cditem INTEGER NOT NULL,dcitem VARCHAR(80) NOT NULL,unitem VARCHAR(8) NOT NULL,sequencia INTEGER NOT NULL,"
					+ "qtvendida REAL NOT NULL,vlunitariovendido REAL NOT NULL,descontovendidov REAL NOT NULL,acrescimovendidov REAL NOT NULL,subtotalvendido REAL NOT NULL,"
					+ "custounitariovendidov REAL NOT NULL,descontomaximounitariovendidov REAL NOT NULL,"
					+ "precotabeladototalvendidov REAL NOT NULL,precotabeladounitariovendidov REAL NOT NULL,"
					+ "vlipiunitario REAL NOT NULL,vlipitotal REAL NOT NULL,vlicmsstunitario REAL NOT NULL,vlicmssttotal REAL NOT NULL,"
					+ "vlfreteunitario REAL NOT NULL,vlfretetotal REAL NOT NULL,vlsegurounitario REAL NOT NULL,vlsegurototal REAL NOT NULL,"
					+ "vlodaunitario REAL NOT NULL,vlodatotal REAL NOT NULL,comissaounitariovendidov REAL NOT NULL,comissaototalvendidov REAL NOT NULL,comissaovendidop REAL NOT NULL,qtfaturada REAL,"
					+ "comissaounitariofaturadov REAL,comissaototalfaturadov REAL,comissaofaturadop REAL,saldoFlexUtilizado REAL,situacao VARCHAR(30))");

			ServicePedidoItem servicePedidoItem = new ServicePedidoItem();
			servicePedidoItem.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela ITENSPED.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		try {
			TFormaPgto formaPgto = new TFormaPgto();
			formaPgto.verificaCampos(bancoDados);
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Forma de Pagamento.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		try {
			TRecibos recibos = new TRecibos();
			recibos.verificaECriaCampos(bancoDados);
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Forma de Pagamento.", Toast.LENGTH_LONG).show();
			}
			finish();
		}

		ServiceClienteFormaPagamentoIndisponivel serviceClienteFormaPagamentoIndisponivel = new ServiceClienteFormaPagamentoIndisponivel();
		try {
			serviceClienteFormaPagamentoIndisponivel.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Cliente Forma de Pagamento Indisponível.", Toast.LENGTH_LONG).show();
			}
			finish();
		}

		ServiceRota serviceRota = new ServiceRota();
		try {
			serviceRota.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Rotas.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceNFRemessa serviceNFRemessa = new ServiceNFRemessa();
		try {
			serviceNFRemessa.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela NFRemessa.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServicePedidoComplementoNFe servicePedidoComplementoNFe = new ServicePedidoComplementoNFe();
		try {
			servicePedidoComplementoNFe.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela PEDIDOCOMPLEMENTONFE.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceNotaFiscalReferenciada serviceNotaFiscalReferenciada = new ServiceNotaFiscalReferenciada();
		try {
			serviceNotaFiscalReferenciada.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela NOTAFISCALREFERENCIADA.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceFiltroConsultaCliente serviceFiltroConsultaCliente = new ServiceFiltroConsultaCliente();
		try {
			serviceFiltroConsultaCliente.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela FILTROCONSULTACLIENTE.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceVisita serviceVisita = new ServiceVisita();
		try {
			serviceVisita.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela VISITAS.", Toast.LENGTH_LONG).show();
			}
			finish();
		}


		ServiceFormaPagamentoIndisponivel serviceFormaPagamentoIndisponivel = new ServiceFormaPagamentoIndisponivel();
		try {
			serviceFormaPagamentoIndisponivel.verificarCampos();
		} catch (Exception ex) {
			for(int i = 0; i < 6 ; i++){
				Toast.makeText(this, "Erro ao criar a tabela de Formas de Pagamento Indisponíveis.", Toast.LENGTH_LONG).show();
			}
			finish();
		}



	}


}
