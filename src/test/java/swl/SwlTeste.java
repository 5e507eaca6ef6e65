package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDoneException;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import swl.local.R;
import swl.models.TPedidos;
import swl.models.TPedidosItens;
import swl.models.TRecibos;
import swl.services.ServiceConfig;
import swl.singleton.SingletonOnLogin;
import swl.singleton.SingletonProxySWL;
import swl.views.FrmImpressorasBluetooth;
import swl.views.FrmPedidosAbas;
import swl.views.FrmPrincipal;
import swl.views.SEIActivity;
import swlstubs.StubServer;

/**
 * What every test shares: the stand-in servers on 127.0.0.1 with the ERP's data as in erp.json, a
 * device whose user granted the permissions SEIActivity asks for and whose spinners tell their
 * listener of a selection on layout, and the program started from its launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SwlTeste {

	public static final String[] PERMISSOES = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
			Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN };

	public static final String ID_APARELHO = "a1b2c3d4e5f60718";

	public static final String SUCESSO = "Sincronização finalizada com sucesso.";

	protected static StubServer servidor;

	protected Application app;
	protected SEIActivity login;
	protected FrmPrincipal principal;

	@Before
	public void prepararAparelhoEServidores() {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ID_APARELHO);
		if (servidor == null)
			servidor = StubServer.start(0);
		else
			servidor.reiniciar();
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The vendor's list keeps its URLs; entry 0 is pointed at this machine through its own setter.
		SingletonProxySWL.getListaServidores().get(0).setUrlServidor("http://127.0.0.1:" + servidor.getPort());
		SingletonOnLogin.setTokenRequisicao("");
	}

	/** Starts the launcher as a first start does: it asks for the permissions and the user grants them. */
	protected SEIActivity abrirLogin() {
		login = Robolectric.buildActivity(SEIActivity.class).setup().get();
		String[] pedidas = shadowOf(login).getLastRequestedPermission().requestedPermissions;
		shadowOf(app).grantPermissions(pedidas);
		int[] concedidas = new int[pedidas.length];
		java.util.Arrays.fill(concedidas, PackageManager.PERMISSION_GRANTED);
		shadowOf(login).getNextStartedActivity();
		login.onRequestPermissionsResult(0, pedidas, concedidas);
		esperarTarefas();
		return login;
	}

	/** Logs in with the pre-filled user (ADMIN/admin) and opens the main screen it starts. */
	protected FrmPrincipal entrar() {
		if (login == null)
			abrirLogin();
		((EditText) login.findViewById(R.id.edtLogin)).setText("ADMIN");
		((EditText) login.findViewById(R.id.edtSenha)).setText("admin");
		login.findViewById(R.id.button1).performClick();
		principal = (FrmPrincipal) abrir(login, FrmPrincipal.class);
		return principal;
	}

	/**
	 * Applies the device configuration the vendor's server would answer, behind its licence
	 * refusal: ERP on 127.0.0.1 at the stand-in's port; with the given settings (key, value, ...) changed.
	 */
	protected void configurarAparelho(Object... alteracoes) throws Exception {
		JSONObject info = servidor.getSmartInfo();
		for (int i = 0; i < alteracoes.length; i += 2)
			info.put((String) alteracoes[i], alteracoes[i + 1]);
		new ServiceConfig().setConfiguracaoByRetornoServidorSWL(principal, SEIActivity.bancoDados, info);
	}

	/** Logs in on the configured device and runs a complete sync, which must succeed. */
	protected void entrarESincronizar() throws Exception {
		entrar();
		configurarAparelho();
		assertEquals(SUCESSO, sincronizar(true));
	}

	/**
	 * Runs FrmPrincipal's sync from its version check on (the step after the licence check, which
	 * the vendor's server refuses) and returns the message it ends with.
	 */
	protected String sincronizar(boolean completa) throws Exception {
		Field total = FrmPrincipal.class.getDeclaredField("isSincronizacaoTotalSelecionadaPeloUsuario");
		total.setAccessible(true);
		total.set(principal, completa);
		Constructor<?> c = Class.forName("swl.views.FrmPrincipal$TaskChecarVersao").getDeclaredConstructor(FrmPrincipal.class);
		c.setAccessible(true);
		ShadowDialog.reset();
		((AsyncTask<Void, Void, Void>) c.newInstance(principal)).execute();
		esperar(() -> mensagemFinal() != null, 120000);
		return mensagemFinal();
	}

	/** The message of the latest dialog on screen that is not a progress dialog, or null. */
	protected static String mensagemFinal() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
			return String.valueOf(shadowOf((AlertDialog) d).getMessage());
		return null;
	}

	/** Builds the activity that from started last, after checking it is of the given class. */
	protected static Activity abrir(Activity de, Class<? extends Activity> classe) {
		return construir(de, classe, false);
	}

	/** Builds the screen de started for a result, as the device does: the screen knows who called it. */
	protected static Activity abrirParaResultado(Activity de, Class<? extends Activity> classe) {
		return construir(de, classe, true);
	}

	private static Activity construir(Activity de, Class<? extends Activity> classe, boolean paraResultado) {
		Intent it = shadowOf(de).getNextStartedActivity();
		assertNotNull("nenhuma tela iniciada", it);
		assertEquals(classe.getName(), it.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(classe, it);
		if (paraResultado)
			shadowOf(c.get()).setCallingActivity(de.getComponentName());
		Activity a = c.setup().get();
		esperarTarefas();
		return a;
	}

	/** Gives the result of the started screen, which has finished, back to the screen that started it. */
	protected static void devolver(Activity de, Activity filha) {
		assertTrue(filha.isFinishing());
		shadowOf(de).receiveResult(filha.getIntent(), shadowOf(filha).getResultCode(), shadowOf(filha).getResultIntent());
		esperarTarefas();
	}

	/** The order screen's tab of that tag, built from its own intent (Robolectric's TabHost starts none). */
	protected static Activity abrirAba(FrmPedidosAbas abas, String aba, Class<? extends Activity> classe) {
		Intent it = shadowOf(shadowOf(abas.getTabHost()).getSpecByTag(aba)).getContentAsIntent();
		Activity a = Robolectric.buildActivity(classe, it).setup().get();
		esperarTarefas();
		return a;
	}

	/** Main screen's Vendas, then the given choice: 0 "Nova Venda", 1 "Nota Fiscal", 2 "Consultar vendas". */
	protected void vendas(int opcao) {
		principal.findViewById(R.id.BotaoVendas).performClick();
		escolher(opcao);
	}

	/**
	 * FrmPrincipal's menu "Configurar Impressora..." -> model; the Bluetooth models open
	 * FrmImpressorasBluetooth, where the paired device mac is chosen.
	 */
	protected void configurarImpressora(int modelo, String mac) {
		principal.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals("Impressora", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		escolher(modelo);
		if (mac == null)
			return;
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		Set<BluetoothDevice> pareados = new LinkedHashSet<BluetoothDevice>();
		pareados.add(bt.getRemoteDevice("00:11:22:33:44:55"));
		pareados.add(bt.getRemoteDevice(mac));
		shadowOf(bt).setBondedDevices(pareados);
		Activity impressoras = abrirParaResultado(principal, FrmImpressorasBluetooth.class);
		ListView lv = impressoras.findViewById(R.id.devices);
		assertEquals(2, lv.getCount());
		lv.performItemClick(null, 1, 1);
		assertEquals("Dispositivo selecionado.", ultimoToast());
		devolver(principal, impressoras);
	}

	/** Chooses an item of the latest list dialog. */
	protected static void escolher(int opcao) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcao);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the latest dialog with its positive button ("Sim"/"SIM"). */
	protected static void confirmar() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String ultimoToast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Selects the spinner's item of that text and lets what its listener started end. */
	protected static void escolher(Activity tela, int spinner, String texto) {
		Spinner s = tela.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).equals(texto))
				s.setSelection(i);
		esperarTarefas();
		assertEquals(texto, s.getSelectedItem());
	}

	/** The first column of the query's first row in the company database, or null. */
	protected static String valor(String sql, Object... args) {
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++)
			a[i] = String.valueOf(args[i]);
		try {
			return DatabaseUtils.stringForQuery(SEIActivity.bancoDados, sql, a);
		} catch (SQLiteDoneException e) {
			return null;
		}
	}

	/**
	 * Saves an order of seller 7 as the closing tab does (TPedidos.inserirDados) and returns its
	 * number, the next one when numero is 0. Items as codigo, quantidade, preço, ... at that list
	 * price (cost half of it), named as ITENS has them ("ITEM n" when it has not); the client named as
	 * CLIE has it; the payment form as formapgto has it (1 "A VISTA" before a sync brings them).
	 */
	protected static int gravarPedido(int numero, int cliente, int formaPagamento, String situacao, String chaveRemessa, float... itens) {
		TPedidos p = new TPedidos();
		int n = numero > 0 ? numero : p.getNumeroProximoPedido();
		ArrayList<TPedidosItens> lista = new ArrayList<TPedidosItens>();
		float total = 0;
		for (int i = 0; i < itens.length; i += 3) {
			int codigo = (int) itens[i], seq = i / 3 + 1;
			float sub = itens[i + 1] * itens[i + 2];
			String nome = valor("select descricao from ITENS where codigo = ?", codigo), un = valor("select un from ITENS where codigo = ?", codigo);
			lista.add(new TPedidosItens().setValores(n + "-" + String.format("%03d", seq), n, codigo, nome != null ? nome : "ITEM " + codigo,
					un != null ? un : "UN", seq, itens[i + 1], itens[i + 2], 0, 0, sub, itens[i + 2] / 2, 0, sub, itens[i + 2], 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, situacao, itens[i + 2]));
			total += sub;
		}
		String nome = valor("select nome from CLIE where codigo = ?", cliente);
		String forma = valor("select descricao from formapgto where codigo = ?", formaPagamento);
		String parcelas = valor("select parcelas from formapgto where codigo = ?", formaPagamento);
		p.setValores(n, new Date(), 7, "JOAO DOS SANTOS", cliente, nome != null ? nome : "CLIENTE " + cliente, lista.size(), total, 0, 0, 0, 0, total,
				total / 2, 0, 0, 0, null, 0, 0, "", "", "", "", "", parcelas != null ? Integer.parseInt(parcelas) : 1, situacao, formaPagamento,
				forma != null ? forma : "A VISTA", lista, "NÃO", "", 0, 0, 0, chaveRemessa);
		assertTrue(p.inserirDados(lista));
		return n;
	}

	/** Registers a receipt of today for the client (TRecibos.inserir). */
	protected static TRecibos gravarRecibo(int cliente, String nome, float valor) {
		TRecibos recibo = new TRecibos();
		recibo.setCodigoCliente(cliente);
		recibo.setNomeCliente(nome);
		recibo.setDataEmissao(new Date());
		recibo.setValor(valor);
		assertTrue(recibo.inserir(SEIActivity.bancoDados, ID_APARELHO));
		return recibo;
	}

	/** A local port nothing listens on. */
	protected static int portaFechada() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Lets the main looper run until the background tasks and their progress dialogs are done. */
	protected static void esperarTarefas() {
		esperar(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return !(d instanceof ProgressDialog && d.isShowing());
		}, 60000);
	}

	protected static void esperar(BooleanSupplier condicao, long ms) {
		long fim = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				// One more pass: what the last step posted runs too.
				sleep(30);
				shadowOf(Looper.getMainLooper()).idle();
				if (condicao.getAsBoolean())
					return;
			}
			sleep(20);
		} while (System.currentTimeMillis() < fim);
		throw new AssertionError("tempo esgotado esperando a tela");
	}

	protected static String texto(Activity a, int id) {
		View v = a.findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Runs r and tells whether it tried to end the program; the test run itself goes on. */
	protected static boolean tentouFinalizar(Runnable r) {
		final boolean[] saiu = { false };
		SecurityManager anterior = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				saiu[0] = true;
				throw new SecurityException("System.exit(" + status + ")");
			}

			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}
		});
		try {
			r.run();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			// the exit the program asked for
		} finally {
			System.setSecurityManager(anterior);
		}
		return saiu[0];
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
