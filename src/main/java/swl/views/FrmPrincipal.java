/*
 * Main menu screen of the sales app. It unlocks the client, sales and receivables buttons only
 * while the last synchronization is recent enough. Synchronization runs as a chain of AsyncTask
 * inner classes, where each onPostExecute starts the next step. The chain checks the device
 * licence, app version and server settings, then sends pending orders, notes and receipts. It then
 * replaces the local reference tables with server data and ends by storing the server clock as the
 * last update. Steps share state through activity fields. A failure shows a dialog that can
 * restart the failed step with a fresh task instance.
 */
package swl.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.dto.DTOServidorSWL;
import swl.local.R;
import swl.models.TCRChequesFuturos;
import swl.models.TClassificacaoEmpresa;
import swl.models.TClienteFormaPagamentoIndisponivel;
import swl.models.TCodigoAgrupador;
import swl.models.TConfig;
import swl.models.TContasAReceber;
import swl.models.TFormaPagamentoIndisponivel;
import swl.models.TFormaPgto;
import swl.models.TGrupoICMS;
import swl.models.TNFRemessa;
import swl.models.TPedidos;
import swl.models.TProdutos;
import swl.models.TRecibos;
import swl.models.TRegraTributariaICMS;
import swl.models.TRegraTributariaICMSConversao;
import swl.models.TRota;
import swl.models.TTipoOperacao;
import swl.proxy.ProxyCadastroSmartPhone;
import swl.proxy.ProxyClassificacaoEmpresa;
import swl.proxy.ProxyCliente;
import swl.proxy.ProxyClienteFormaPagamentoIndisponivel;
import swl.proxy.ProxyConfig;
import swl.proxy.ProxyContasAReceber;
import swl.proxy.ProxyFormaPgto;
import swl.proxy.ProxyGrupoICMS;
import swl.proxy.ProxyItem;
import swl.proxy.ProxyNFe;
import swl.proxy.ProxyPedidoSmart;
import swl.proxy.ProxyRecibo;
import swl.proxy.ProxyRegraTributariaICMS;
import swl.proxy.ProxyRegraTributariaICMSConversao;
import swl.proxy.ProxyRota;
import swl.proxy.ProxyTipoOperacao;
import swl.proxy.ProxyVendedor;
import swl.services.ServiceCRChequesFuturos;
import swl.services.ServiceClassificacaoEmpresa;
import swl.services.ServiceCliente;
import swl.services.ServiceClienteFormaPagamentoIndisponivel;
import swl.services.ServiceCodigoAgrupador;
import swl.services.ServiceConfig;
import swl.services.ServiceContasAReceber;
import swl.services.ServiceFormaPagamentoIndisponivel;
import swl.services.ServiceFormaPgto;
import swl.services.ServiceGrupoICMS;
import swl.services.ServiceNFRemessa;
import swl.services.ServiceNFe;
import swl.services.ServicePedido;
import swl.services.ServiceProduto;
import swl.services.ServicePushNotifications;
import swl.services.ServiceRecibos;
import swl.services.ServiceRegraTributariaICMS;
import swl.services.ServiceRegraTributariaICMSConversao;
import swl.services.ServiceRota;
import swl.services.ServiceTipoOperacao;
import swl.singleton.SingletonOnLogin;
import swl.singleton.SingletonProxySWL;
import swl.utils.Dialogo;
import swl.utils.StrUteis;
import swl.utils.UteisDispositivo;

/**
 * The sync steps are inner classes so they can read and write the activity's fields (device id,
 * chosen sync mode, server time, pending orders) and call its dialog helpers. They must run in the
 * order set by each onPostExecute, because later steps use values that earlier ones stored, such
 * as dataHoraServidorSQL from TaskSetDataHoraServidorSQL or the pending list from
 * TaskPreencherListaPedidosPendentesATransmitir.
 */
public class FrmPrincipal extends Activity
{
	private ImageButton principalbtnSair, principalbtnSincronizar, principalbtnClientes,principalbtnVendas,principalbtnCrmov,principalbtnConfig,principalbtnEstatisticas;
	private TextView tvVersao, tvEmpresaAtiva;
	/**
	 * idDoAparelho is filled once in onCreate from UteisDispositivo and passed to most server
	 * calls below, so a run started before onCreate finished would send no device id. Each task
	 * reports failures through its own private erro field, not through this one.
	 */
	public String erro, idDoAparelho;
	/**
	 * Created while the activity is built on the main thread, so Runnables posted through it from
	 * worker threads run on the UI thread, which FinalizaDialogo and FinalizaDialogoComInformacao
	 * rely on to show dialogs and toasts.
	 */
	private Handler handler = new Handler();
	/**
	 * The user and server full-load flags are written by the
	 * TaskVerificarAparelhoAutorizadoObterInformacoesAparelho constructor and its background work,
	 * and read by TaskForcarCargaTotalSeNecessario and TaskFinalizarSincronizacao.
	 * isSincronizacaoItensPorCaminhao becomes true when the applied config holds a nonzero
	 * truck-control client code. sistemaLiberado is changed only through setSistemaLiberado and
	 * gates three of the menu buttons.
	 */
	private boolean isSincronizacaoItensPorCaminhao = false, isSincronizacaoTotalSelecionadaPeloUsuario = false, isSincronizacaoTotalDefinidoPeloServidorSWL = false, sistemaLiberado;
	/**
	 * Server clock read by TaskSetDataHoraServidorSQL before any order is sent.
	 * TaskFinalizarSincronizacao writes it as the new last-update time, so the next
	 * getPedidosModificados window starts at this instant and still covers changes made on the
	 * server while this run was in progress.
	 */
	private Date dataHoraServidorSQL = null;
	/**
	 * dataHoraConfiguracaoInicioSincronizacao keeps the last-update text as it was when the run
	 * began. The retry buttons write it back before re-running a step, so a retried step queries
	 * the server with the same starting point as the original attempt, whatever an interrupted
	 * step changed in the config.
	 */
	private String dataHoraConfiguracaoInicioSincronizacao = "", sql;
	/**
	 * Set by TaskAtualizarBaseLocal from the lengths of the faturados, transmitidos and cancelados
	 * arrays returned by the server. They are reset to zero each time that task is constructed,
	 * including its retry instances, so they never add up across runs.
	 */
	private long totalPedidosFaturados = 0, totalPedidosTransmitidos = 0, totalPedidosCancelados = 0;
	/**
	 * Loaded with the orders in situation PENDENTE and walked by TaskEnviarPedidosETratarRetorno.
	 * TaskObterFormaDePagamento sets it back to null later in the chain, so the list is valid only
	 * between those two points of a run.
	 */
	private ArrayList<TPedidos> listaPedidosPendentesATransmitir;
	
	/**
	 * An empty body makes the hardware back key do nothing on this screen, so the user can leave
	 * only through the confirmation dialog of the exit button.
	 */
	@Override
	public void onBackPressed()
	{
		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be applied before super.onCreate and setContentView so the inflated
		// layout uses it.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmprincipal);
		try
		{
			// Runs before any button is wired, so the gate flag is already decided when the user
			// can tap. If a stored date fails strict parsing, the ParseException is only printed
			// and sistemaLiberado keeps its default false, so the guarded buttons stay locked
			// until a synchronization completes.
			habilitaDesabilitaControlesEVerificaFalhaSincronizacao();
		} 
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}

		UteisDispositivo uteisDispositivo = new UteisDispositivo(this); 
		// This identifier is what the server uses to authorize the device and to tag every order,
		// receipt and lookup sent during synchronization.
		idDoAparelho = uteisDispositivo.getImeiOrUniqueNumberDevice();

		principalbtnSair = (ImageButton) findViewById(R.id.BotaoSair);
		principalbtnSincronizar = (ImageButton) findViewById(R.id.BotaoSincronizar);
		principalbtnClientes = (ImageButton) findViewById(R.id.BotaoClientes);
		principalbtnVendas = (ImageButton) findViewById(R.id.BotaoVendas);
		principalbtnCrmov = (ImageButton) findViewById(R.id.BotaoCR);
		principalbtnEstatisticas = (ImageButton) findViewById(R.id.BotaoEstatisticas);
		principalbtnConfig = (ImageButton) findViewById(R.id.BotaoConfig);
		tvVersao = (TextView) findViewById(R.id.frmPrincipalVersao);
		tvEmpresaAtiva = (TextView) findViewById(R.id.frmPrincipalEmpresaAtiva);
		tvVersao.setText("Versão do Aplicativo: " + getResources().getString(R.string.version_name));
		tvEmpresaAtiva.setText("Empresa: " + SingletonOnLogin.getCodigoAndDescricaoEmpresaAtiva());

		// Registers the push-notification token in the local configuration at each start of this
		// screen. TaskVerificarAparelhoAutorizadoObterInformacoesAparelho later sends the stored
		// token to the server.
		new ServicePushNotifications().registrarTokenNaConfiguracao(this, SEIActivity.bancoDados);

		principalbtnSair.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Before asking for confirmation, the exit handler refreshes the stored control
				// date Ctrldt (day precision, dd/MM/yyyy) that
				// habilitaDesabilitaControlesEVerificaFalhaSincronizacao later compares with the
				// last update. The date is saved even if the user then answers No.
				TConfig config = new TConfig();
				config.Carregar();

				SimpleDateFormat _fmt = new SimpleDateFormat("dd/MM/yyyy");
				_fmt.setLenient(false);
				Date calculaUltimaSincronizacao, dtSistema = new Date();

				// An empty Ctrldt, or one that is not a strict dd/MM/yyyy date, falls back to
				// dtSistema itself. Both variables then hold the same Date, so neither branch
				// below fires and nothing is saved.
				try
				{ 
					calculaUltimaSincronizacao = _fmt.parse(config.getCtrldt()); 
				}
				catch (Exception e)
				{ 
					calculaUltimaSincronizacao = dtSistema; 
				}

				// The parsed value is midnight of its day, so any moment after that midnight
				// counts as later. With Ctrldt equal to today and the clock at 14:00, today's date
				// is simply written again. With a Ctrldt from an earlier day, the stored date
				// advances to today.
				if (dtSistema.getTime() > calculaUltimaSincronizacao.getTime())
				{
					config.setCtrldt(_fmt.format(dtSistema));
					config.SalvaConfiguracao(FrmPrincipal.this, SEIActivity.bancoDados);
				}

				// A control date ahead of the device clock is replaced by the fixed early date in
				// this literal. That places it before any last-update date, so the 40-day test
				// sees a negative difference and passes. Only the diasSincronizacao test, then
				// measured from the current time, can still lock the buttons.
				if (dtSistema.getTime() < calculaUltimaSincronizacao.getTime())
				{
					config.setCtrldt("01/01/2000");
					config.SalvaConfiguracao(FrmPrincipal.this, SEIActivity.bancoDados);
				}

				AlertDialog.Builder b = new AlertDialog.Builder(FrmPrincipal.this);
				b.setTitle("Confirmação");
				b.setMessage("Deseja realmente fazer logoff?");
				b.setPositiveButton("Sim", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// finish closes only this activity and drops back to whatever started it.
						// The config changes above have already been saved at this point.
						finish();
					}
				});
				b.setNegativeButton("Não", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						return;
					}
				});
				b.show();
			}
		});

		principalbtnConfig.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent it = new Intent(FrmPrincipal.this,FrmConfiguracao.class);
				startActivity(it);
			}
		});

		principalbtnEstatisticas.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The dashboard screen works only online, so the handler first asks for
				// confirmation. Only the SIM answer opens FrmConsultaOnlineDashboard01.
				AlertDialog.Builder builder = new AlertDialog.Builder(FrmPrincipal.this);
				builder.setCancelable(true);
				builder.setIcon(R.drawable.logoswlazul);
				builder.setTitle("ATENÇÃO");
				builder.setMessage("Para utilização deste módulo seu aparelho deve possuir conexão com a internet. Continua?");

				builder.setPositiveButton("SIM", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent itConsultaOnlineDashboard = new Intent(FrmPrincipal.this,FrmConsultaOnlineDashboard01.class);
						startActivity(itConsultaOnlineDashboard);
					}
				});
				builder.setNegativeButton("NÃO", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						return;
					}
				});
				builder.show();
			}
		});

		principalbtnSincronizar.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				AlertDialog.Builder builderSincronizacao = new AlertDialog.Builder(FrmPrincipal.this);
				builderSincronizacao.setTitle("Confirmação");

				// Index 0 (RÁPIDA) calls sincronizar(false) and index 1 (COMPLETA) calls
				// sincronizar(true). The flag only records a user request for a full load; the
				// server can still force one during
				// TaskVerificarAparelhoAutorizadoObterInformacoesAparelho even when RÁPIDA was
				// chosen.
				CharSequence sequencias[] = new CharSequence[] { "Sincronização RÁPIDA", "Sincronização COMPLETA" };
				builderSincronizacao.setCancelable(true);

				builderSincronizacao.setSingleChoiceItems(sequencias, -1, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int item)
					{
						if (item == 0)
						{
							sincronizar(false);
						}
						else if (item == 1)
						{
							sincronizar(true);
						}
					}
				});

				AlertDialog alert11 = builderSincronizacao.create();
				alert11.show();
			}
		});

		principalbtnClientes.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// This client-lookup button, the sales button and the receivables button share the
				// same gate. While sistemaLiberado is false they show the same information message
				// instead of opening a screen.
				if (!isSistemaLiberado())
				{
					Dialogo.DialogoInformacao("É necessária efetuar nova sincronização com a empresa ou efetuar primeira configuração do sistema para habilitar o sistema em sua totalidade.",FrmPrincipal.this);
				}
				else
				{
					Intent it = new Intent(FrmPrincipal.this,FrmConsultaCliente.class);
					startActivity(it);
				}
			}
		});

		principalbtnVendas.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				if (!isSistemaLiberado())
				{
					Dialogo.DialogoInformacao("É necessária efetuar nova sincronização com a empresa ou efetuar primeira configuração do sistema para habilitar o sistema em sua totalidade.",FrmPrincipal.this);
				}
				else
				{
					AlertDialog.Builder builderNovaVendaAbaPedidos = new AlertDialog.Builder(FrmPrincipal.this);
					builderNovaVendaAbaPedidos.setTitle("Confirmação");
					// Index 0 opens a new order in FrmPedidosAbas, index 1 opens the same screen
					// in invoice mode, and index 2 opens the order filter in FrmFiltroPedidos.
					CharSequence sequencias[] = new CharSequence[] {"Nova Venda", "Nota Fiscal", "Consultar vendas"};
					builderNovaVendaAbaPedidos.setCancelable(true);
					builderNovaVendaAbaPedidos.setSingleChoiceItems(sequencias, -1, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int item)
						{
							if (item == 0)
							{
								Intent it = new Intent(FrmPrincipal.this,FrmPedidosAbas.class);
								startActivity(it);
							}
							else if (item == 1)
							{
								ServiceConfig config = new ServiceConfig();
								TConfig configGerada = config.getNewConfigPopulado();
								
								// Invoice mode is allowed only when the config's EmitirNF holds
								// exactly SIM. Any other value, including a differently cased one,
								// only shows a toast. On success the screen is opened with the
								// extra notafiscal set to true.
								if (!configGerada.getEmitirNF().equals("SIM"))
								{
									Dialogo.showToast(FrmPrincipal.this, "Funcionalidade não disponível para este dispositivo.");
								}
								else
								{
									Intent it = new Intent(FrmPrincipal.this,FrmPedidosAbas.class);
									it.putExtra("notafiscal", true);
									startActivity(it);
								}
							}
							else if (item == 2)
							{
								Intent it = new Intent(FrmPrincipal.this,FrmFiltroPedidos.class);
								startActivity(it);
							}
						}
					});
					AlertDialog alert11 = builderNovaVendaAbaPedidos.create();
					alert11.show();
				}
			}
		});

		principalbtnCrmov.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!isSistemaLiberado())
				{
					Dialogo.DialogoInformacao("É necessária efetuar nova sincronização com a empresa ou efetuar primeira configuração do sistema para habilitar o sistema em sua totalidade.",FrmPrincipal.this);
				}
				else
				{
					Intent it = new Intent(FrmPrincipal.this,FrmConsultaCliente.class);
					// Request code 1 tells onActivityResult to take the client code returned by
					// the lookup and open FrmContasaReceberConsulta for that client. This button
					// is the only place here that starts the client lookup for a result.
					startActivityForResult(it, 1);
				}
			}
		});

	}

	/**
	 * Saves the chosen printer model before anything else. Options 0, 1, 4 and 5 then open
	 * FrmImpressorasBluetooth with request code 0 so that onActivityResult can store the selected
	 * Bluetooth address. Options 2 and 3 store a model string and confirm at once, with no device
	 * pick.
	 */
	private void configurarImpressora()
    {
	    final ServiceConfig config = new ServiceConfig();
	    
	    AlertDialog.Builder builderImpressora = new AlertDialog.Builder(this);
		builderImpressora.setTitle("Impressora");
		CharSequence sequencias[] = new CharSequence[] { "DPP-250", "DPP-350", "SUNMI V1", "GERTEC G800", "LEOPARD A7", "LEOPARD A7 LIGHT" };
		builderImpressora.setCancelable(true);

				
		builderImpressora.setSingleChoiceItems(sequencias, -1, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface _arg0, int item)
			{
				if (item == 0)
				{
					config.atualizarModeloImpressora(FrmPrincipal.this, SEIActivity.bancoDados, "DPP-250");
					Intent it = new Intent(FrmPrincipal.this, FrmImpressorasBluetooth.class);
					startActivityForResult(it, 0);
				}
				else if (item == 1)
				{
					config.atualizarModeloImpressora(FrmPrincipal.this, SEIActivity.bancoDados, "DPP-350");
					Intent it = new Intent(FrmPrincipal.this, FrmImpressorasBluetooth.class);
					startActivityForResult(it, 0);
				}
				else if (item == 2)
				{
					config.atualizarModeloImpressora(FrmPrincipal.this, SEIActivity.bancoDados, "SUNMI V1");
					Dialogo.DialogoInformacao("Impressora Configurada.", FrmPrincipal.this);
				}
				else if (item == 3)
				{
					config.atualizarModeloImpressora(FrmPrincipal.this, SEIActivity.bancoDados, "SUNMI V1");
					Dialogo.DialogoInformacao("Impressora Configurada.", FrmPrincipal.this);
				}else if (item == 4)
				{
					config.atualizarModeloImpressora(FrmPrincipal.this, SEIActivity.bancoDados, FrmPrincipal.this.getString(R.string.impressoraLeopardA7));
					Intent it = new Intent(FrmPrincipal.this, FrmImpressorasBluetooth.class);
					startActivityForResult(it, 0);
				}
				// Option 5 is tested with a separate if instead of else-if. item holds one value
				// per click, so the outcome is the same as a chain.
				if (item == 5)
				{
					config.atualizarModeloImpressora(FrmPrincipal.this, SEIActivity.bancoDados, FrmPrincipal.this.getString(R.string.impressoraLeopardA7Light));
					Intent it = new Intent(FrmPrincipal.this, FrmImpressorasBluetooth.class);
					startActivityForResult(it, 0);
				}
			}
		});

		AlertDialog alert11 = builderImpressora.create();
		alert11.show();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean b = super.onCreateOptionsMenu(menu);
		
		// Item ids 1 and 2 given here are the values onOptionsItemSelected compares against, so
		// changing either number requires changing both places.
		menu.add(0, 1, 0, "Configurar Impressora...");
		menu.add(0, 2, 1, "Redefinir como Carga Inicial...");
						
		return b;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == 1)
		{
			configurarImpressora();
		}
		
		if(item.getItemId() == 2)
		{
			ServiceConfig config = new ServiceConfig();
			// Resetting from the menu only asks ServiceConfig to define the initial load and
			// reports its boolean result in a toast. Unlike
			// definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema, it does not change
			// sistemaLiberado, so the buttons stay as they are until the next check.
			if(config.definirCargaInicial(this))
			{
				Toast.makeText(this, "Configuração efetuada", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, "Configuração NÃO efetuada", Toast.LENGTH_LONG).show();
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Asks the server for this device's registration data in the active company, applies it to the
	 * local config and returns whether the server demands a full load. A null reply returns false
	 * with nothing applied. Failures are thrown with a readable message, which
	 * TaskVerificarAparelhoAutorizadoObterInformacoesAparelho shows as its error.
	 */
	private boolean obterEAplicarConfiguracaoByServidorSWLSeNaoForAppDeTesteAndIsForcarSincronizacaoTotal() throws Exception
	{
		//obtém e aplica os dados de configuração retornados pelo servidor
		JSONObject jsonRetorno = null;
		
		ProxyCadastroSmartPhone proxyCadastroSmartPhone = new ProxyCadastroSmartPhone();

		try
		{
			jsonRetorno = proxyCadastroSmartPhone.getSmartInfo(idDoAparelho, SingletonOnLogin.getCodigoEmpresaAtiva());
		}
		catch (Exception ex)
		{
			throw new Exception("Não foi possível efetuar comunicação com os servidores da NORVA SISTEMAS. Verifique sua conexão com a internet. Mensagem de erro: " + ex.getMessage());
		}

		if (jsonRetorno == null)
		{
			return false;
		}
		else
		{
			TConfig config = new TConfig();
			config.Carregar();
			
			try
			{
				// Sends the stored push token for this device and company. A failure here is only
				// printed, so a token problem never stops the synchronization.
				proxyCadastroSmartPhone.setTokenCadastroSmartPhone(idDoAparelho, SingletonOnLogin.getCodigoEmpresaAtiva(), config.getTokenFirebase());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			

			ServiceCliente serviceCliente = new ServiceCliente();
			// Throws, demanding a data reset, when the stored company name still equals the
			// literal checked here while local clients already exist. The check runs before
			// setConfiguracaoByRetornoServidorSWL, so in that case no server settings are applied.
			boolean isProvavelmenteAppNovo = config.getNomeRazaoSocialEmpresa().equals("SWL SOFTWARE*") && serviceCliente.isExisteClienteCadastrado();
			
			if(isProvavelmenteAppNovo)
			{
				throw new Exception("Nova configuração encontrada é necessário efetuar um RESET nos dados. Entre em contato com a NORVA SISTEMAS.");	
			}

			ServiceConfig serviceConfig = new ServiceConfig();
			serviceConfig.setConfiguracaoByRetornoServidorSWL(this, SEIActivity.bancoDados, jsonRetorno);
			
			// The config is reloaded after the server values were written, so the truck flag
			// reflects the new settings. getString on CARGATOTALFORCADA throws JSONException if
			// the key is missing, which ends the run with that message.
			config.Carregar();
			isSincronizacaoItensPorCaminhao = config.getCodigoClienteControleCaminhao() != 0;
			return jsonRetorno.getString("CARGATOTALFORCADA").equals("SIM");
		}
	}
	
	/**
	 * Used by most failure paths from the receivables steps up to the route steps, where local
	 * tables may already be emptied or half filled. It asks ServiceConfig for an initial load and
	 * locks the guarded buttons. Only habilitaDesabilitaControlesEVerificaFalhaSincronizacao, run
	 * again at the end of a later successful synchronization, unlocks them.
	 */
	private void definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema()
	{
		ServiceConfig config = new ServiceConfig();
		config.definirCargaInicial(this);
		setSistemaLiberado(false);
	}
	
	/**
	 * Writes dataHoraConfiguracaoInicioSincronizacao back into a freshly populated config and
	 * saves it. This is called just before a retried step runs.
	 */
	private void redefinirCargaDeAcordoSituacaoInicioSincronizacao()
	{
		ServiceConfig config = new ServiceConfig();
		TConfig newConfigPopulado = config.getNewConfigPopulado();
		newConfigPopulado.setDataHoraUltimaAtualizacao(dataHoraConfiguracaoInicioSincronizacao);
		newConfigPopulado.SalvaConfiguracao(this, SEIActivity.bancoDados);
	}
	
	/**
	 * Decides which failures are offered a retry. It returns a user-facing text for a socket
	 * timeout, for a message whose last four characters are NULL in any case (as in "... Mensagem
	 * de erro: null" when the exception carried no message), and for ECONNRESET. For anything else
	 * it returns an empty string. All comparisons use upper case, so they ignore case.
	 */
	private String getTextoErroPersonalizado(String textoErro)
	{
		if ((textoErro.toUpperCase().contains("java.net.SocketTimeoutException".toUpperCase()) || textoErro.toUpperCase().substring(textoErro.length() - 4,textoErro.length()).equals("NULL")))
		{
			ServiceConfig config = new ServiceConfig();
			TConfig newConfigPopulado = config.getNewConfigPopulado();
			
			return "Ocorreu uma demora acima do previsto na comunicação com o servidor. Houve um problema de comunicação por falta de internet ou intermitência. Tente novamente, caso o problema persista verifique se seu aparelho possui internet ou entre em contato com a " + newConfigPopulado.getNomeDeFantasiaEmpresa() + " para verificar se há algum problema relacionado à internet na mesma.";
		}
		else if (textoErro.toUpperCase().contains("ECONNRESET".toUpperCase()))
		{
			return "A conexão foi interrompida pelo host remoto.";
		}

		return "";
	}
	
	/**
	 * Clears the request token and shows the error. With a known network failure the dialog offers
	 * OK, which ends the chain; Tentar novamente, which restores the start-of-run last update and
	 * runs the given task; and Visualizar erro, which shows the raw text. Any other error shows
	 * only the raw message, and the chain stops there.
	 */
	private void exibirMensagemErroSincronizacaoVoid(final String erro, final AsyncTask<Void, Void, Void> betaTestePermiteSincronizacaoTotalEChavePresente)
	{
		SingletonOnLogin.setTokenRequisicao("");
		
		String textoErroPersonalizado = getTextoErroPersonalizado(erro);

		if (!textoErroPersonalizado.isEmpty())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.msgInformacao));
			builder.setIcon(R.drawable.logoswlazul);
			builder.setMessage(textoErroPersonalizado);
			builder.setPositiveButton("OK", null);
			builder.setNegativeButton("Tentar novamente", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					redefinirCargaDeAcordoSituacaoInicioSincronizacao();
					// The task passed in must be a new instance, because an AsyncTask can execute
					// only once. Every caller builds it with the same constructor arguments as the
					// failed step, so the retry resumes from that step onward.
					betaTestePermiteSincronizacaoTotalEChavePresente.execute();
				}
			});
			
			builder.setNeutralButton("Visualizar erro", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Dialogo.DialogoInformacao(erro, FrmPrincipal.this);
				}
			});
			
			builder.show();
		}
		else
		{
			Dialogo.DialogoInformacao(erro, this);
		}
	}

	/**
	 * Same behaviour as exibirMensagemErroSincronizacaoVoid, for steps typed AsyncTask<Integer,
	 * Integer, Void>. A change to the retry rules has to be made in both methods.
	 */
	private void exibirMensagemErroSincronizacaoInteger(final String erro, final AsyncTask<Integer, Integer, Void> betaTestePermiteSincronizacaoTotalEChavePresente)
	{
		SingletonOnLogin.setTokenRequisicao("");
		
		String textoErroPersonalizado = getTextoErroPersonalizado(erro);

		if (!textoErroPersonalizado.isEmpty())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.msgInformacao));
			builder.setIcon(R.drawable.logoswlazul);
			builder.setMessage(textoErroPersonalizado);
			builder.setPositiveButton("OK", null);
			builder.setNegativeButton("Tentar novamente", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					redefinirCargaDeAcordoSituacaoInicioSincronizacao();
					betaTestePermiteSincronizacaoTotalEChavePresente.execute();
				}
			});
			
			builder.setNeutralButton("Visualizar erro", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Dialogo.DialogoInformacao(erro, FrmPrincipal.this);
				}
			});
			
			builder.show();
		}
		else
		{
			Dialogo.DialogoInformacao(erro, this);
		}
	}
	
	private void exibirMensagemErroSincronizacao(final String erro)
	{
		if ((erro.toUpperCase().contains("java.net.SocketTimeoutException".toUpperCase())))
		{
			ServiceConfig config = new ServiceConfig();
			TConfig newConfigPopulado = config.getNewConfigPopulado();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.msgInformacao));
			builder.setIcon(R.drawable.logoswlazul);
			builder.setMessage("Ocorreu uma demora acima do previsto na comunicação com o servidor. Houve um problema de comunicação por falta de internet ou intermitência. Tente novamente, caso o problema persista verifique se seu aparelho possui internet ou entre em contato com a " + newConfigPopulado.getNomeDeFantasiaEmpresa() + " para verificar se há algum problema relacionado à internet na mesma.");
			builder.setPositiveButton("OK", null);
			builder.setNegativeButton("Tentar novamente", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			
			builder.setNeutralButton("Visualizar erro", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Dialogo.DialogoInformacao(erro, FrmPrincipal.this);
				}
			});
			
			builder.show();
		}
		else
		{
			Dialogo.DialogoInformacao(erro, this);
		}
	}
	
	/**
	 * First step of the chain. Its constructor rewrites the shared mode flags. The error path
	 * builds the retry with isSincronizacaoTotalSelecionadaPeloUsuario, so the user's choice
	 * survives retries, while the server flag is cleared until the server answers again.
	 */
	private class TaskVerificarAparelhoAutorizadoObterInformacoesAparelho extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		
		public TaskVerificarAparelhoAutorizadoObterInformacoesAparelho(boolean isSincronizacaoTotal)
		{
			isSincronizacaoTotalSelecionadaPeloUsuario = isSincronizacaoTotal;
			isSincronizacaoTotalDefinidoPeloServidorSWL = false;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// get(0) needs at least one configured server in SingletonProxySWL. Its URL is only
			// shown in the progress text.
			Dialogo.showProgress(FrmPrincipal.this, "Verificando licença do aparelho e obtendo configurações (" + ((DTOServidorSWL) SingletonProxySWL.getListaServidores().get(0)).getUrlServidor() + ")...");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			SingletonOnLogin.setTokenRequisicao("");

			ServiceConfig config = new ServiceConfig();
			TConfig newConfigPopulado = config.getNewConfigPopulado();
			// Captured before any server contact, so every later retry of this run restores the
			// last-update value that was current when the run began.
			dataHoraConfiguracaoInicioSincronizacao = newConfigPopulado.getDataHoraUltimaAtualizacao();

			try
			{
				ProxyCadastroSmartPhone proxy = new ProxyCadastroSmartPhone();

				// An unauthorized device produces an error text without an exception and skips the
				// config request. The outer catch reports failures of the authorization call
				// itself. The inner catch passes on the message thrown by the configuration
				// method.
				if (!proxy.isSmartPermitido(idDoAparelho))
				{
					erro = "Aparelho não autorizado a efetuar sincronização.";
				}
				else
				{
					try
					{
						isSincronizacaoTotalDefinidoPeloServidorSWL = obterEAplicarConfiguracaoByServidorSWLSeNaoForAppDeTesteAndIsForcarSincronizacaoTotal();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						erro = e.getMessage();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro na captura de informações do servidor NORVA, verifique sua conexão de internet." + " (" + e.getMessage() + ")";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if (!erro.equals(""))
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskVerificarAparelhoAutorizadoObterInformacoesAparelho(isSincronizacaoTotalSelecionadaPeloUsuario));
			}
			else
			{
				// Reached only when both licence and configuration succeeded. The version check
				// always follows.
				new TaskChecarVersao().execute();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private class TaskChecarVersao extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			Dialogo.showProgress(FrmPrincipal.this, "Checando Versão do Aplicativo...");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			SingletonOnLogin.setTokenRequisicao("");

			try
			{
				ProxyConfig proxy = new ProxyConfig();
				// Both sides pass through StrUteis.soNumeros and Integer.valueOf, so an empty or
				// non-numeric result throws and ends up in the catch as an error. The run goes on
				// only when the two numbers are equal. An app ahead of the server and a server
				// ahead of the app are both treated as errors.
				int versaoDoAplicativo = Integer.valueOf(StrUteis.soNumeros(getString(R.string.versaoDoAplicativo2)));
				int versaoServidor = Integer.valueOf(StrUteis.soNumeros(proxy.getCurrentVersionSmart(FrmPrincipal.this,idDoAparelho)));

				ServiceConfig config = new ServiceConfig();
				TConfig newConfigPopulado = config.getNewConfigPopulado();

				if (versaoDoAplicativo > versaoServidor)
				{
					// Although worded as a notice that the phone is up to date, this branch sets
					// erro, so the run stops until the server is updated to the same version.
					erro = "A versão do sistema do seu smartphone está devidamente atualizada.\r\n\r\n" + "Para que ocorra a sincronização dos dados, entre em contato com o responsável de T.I. da empresa\r\n\r\n" + newConfigPopulado.getNomeDeFantasiaEmpresa() + "\r\n\r\ne solicite a atualização dos sistemas NORVA em seus servidores.";
				}
				else if (versaoServidor > versaoDoAplicativo)
				{
					erro = "Há uma atualização disponível para seu aplicativo, é necessário atualizar o mesmo para efetuar a sincronização.";
				}
			}
			catch (Exception e)
			{
				erro = "Ocorreu um erro ao obter a versão do aplicativo. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if (!erro.equals(""))
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskChecarVersao());
			}
			else
			{
				new TaskObterConfiguracoesDoServidor().execute();
			}
		}
	}

	/**
	 * Three sequential server reads, reported as steps 1 to 3 of a bar whose maximum is 3. Any
	 * failure returns before the config is touched, so a partial set of these values is never
	 * saved.
	 */
	@SuppressLint("SimpleDateFormat")
	private class TaskObterConfiguracoesDoServidor extends AsyncTask<Integer, Integer, Void>
	{
		String erro = "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			Dialogo.abreProgressBar(FrmPrincipal.this, "Obtendo configurações do servidor...", 3);
		}

		@Override
		protected Void doInBackground(Integer... values)
		{
			publishProgress(1);

			boolean isServicoEmailConfigurado = false;
			try
			{
				ProxyPedidoSmart proxy = new ProxyPedidoSmart();
				isServicoEmailConfigurado = proxy.isEmailConfigurado();
			}
			catch (Exception e)
			{
				erro = "Erro ao obter informações do servidor. Mensagem de erro: [isEmailConfigurado] " + e.getMessage();
				return null;
			}

			publishProgress(2);

			int diasAtraso = 0;
			String cnpjLojaCentralizadora = "";
			double percentualJurosCR = 0;

			try
			{
				ProxyConfig proxy = new ProxyConfig();
				diasAtraso = proxy.getDiasAtraso();
				cnpjLojaCentralizadora = proxy.getCNPJLojaCentralizador();
				percentualJurosCR = proxy.getPercentualJurosContasAReceber();
			}
			catch (Exception e)
			{
				erro = "Erro ao obter informações do servidor. Mensagem de erro: [getDiasAtraso, getCNPJLojaCentralizador, getPercentualJurosCR] " + e.getMessage();
				return null;
			}

			publishProgress(3);

			ServiceConfig config = new ServiceConfig();
			TConfig newConfigPopulado = config.getNewConfigPopulado();

			if (isServicoEmailConfigurado)
			{
				newConfigPopulado.setServicoEmailConfiguradoNoServidor("SIM");
			}
			else
			{
				newConfigPopulado.setServicoEmailConfiguradoNoServidor("NÃO");
			}

			// Formatting with two decimals rounds the received percentage; DecimalFormat rounds
			// half-even by default. Under a locale that writes a comma as the decimal mark, 1.5
			// becomes 1,50, and the replace turns it into 1.50 so Float.parseFloat accepts it and
			// yields 1.5.
			DecimalFormat _fmt = new DecimalFormat("############0.00");

			newConfigPopulado.setCnpjEmpresa(cnpjLojaCentralizadora);
			newConfigPopulado.setPercentualJurosCR(Float.parseFloat(_fmt.format(percentualJurosCR).replace(",", ".")));
			newConfigPopulado.setDiasAtraso(diasAtraso);
			newConfigPopulado.SalvaConfiguracao(FrmPrincipal.this, SEIActivity.bancoDados);

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			Dialogo.AtualizaProgressBar(values[0]);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();

			// Unlike the other steps, this one always offers a retry, whatever the error text, and
			// the dialog cannot be dismissed by tapping outside. Sim re-runs only this step and
			// does not restore the last-update text. Não ends the chain.
			if (!erro.equals(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FrmPrincipal.this);
				builder.setTitle("Confirmação");
				builder.setIcon(R.drawable.logoswlazul);
				builder.setMessage("Não foi possível obter configurações do servidor. Mensagem de erro: \n" + erro + "\nDeseja retentar");
				builder.setCancelable(false);

				builder.setPositiveButton("Sim",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,	int which)
					{
						new TaskObterConfiguracoesDoServidor().execute();
					}
				});

				builder.setNegativeButton("Não",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						return;
					}
				});

				builder.show();
			}
			else
			{
				new TaskAtualizarNumeroUltimoPedido().execute();
			}
		}
	}

	/**
	 * Asks ServiceConfig to update the next local order number from the server for this device, so
	 * new orders keep a numbering the server accepts.
	 */
	private class TaskAtualizarNumeroUltimoPedido extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			Dialogo.showProgress(FrmPrincipal.this,"Atualizando Número Pedido....");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ServiceConfig config = new ServiceConfig();

			try
			{
				config.atualizarNumeroProximoPedidoByServidor(idDoAparelho);
			}
			catch (Exception e)
			{
				erro = "Não foi possível obter o número do próximo pedido no servidor. Mensagem de erro: " + e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if (!erro.equals(""))
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskAtualizarNumeroUltimoPedido());
			}
			else
			{
				new TaskSetDataHoraServidorSQL().execute();
			}
		}
	}

	/**
	 * The server clock is copied to dataHoraServidorSQL only in onPostExecute and only on success.
	 * A failed read therefore never overwrites the activity field, and a retry repeats the read.
	 */
	private class TaskSetDataHoraServidorSQL extends AsyncTask<Void, Void, Void>
	{
		private Date dataRetornada;
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo data/hora do servidor...");
			erro = "";
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyConfig proxy = new ProxyConfig();
				dataRetornada = proxy.getDataHoraServidorSQL(idDoAparelho);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter a Data/Hora do servidor. Mensagem de erro: " + e.getMessage();
				return null;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if (erro.equals(""))
			{

				dataHoraServidorSQL = dataRetornada;
				new TaskForcarCargaTotalSeNecessario().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskSetDataHoraServidorSQL());
			}
		}
	}
	
	/**
	 * Runs before any order is sent or table downloaded. When the user chose COMPLETA or the
	 * server forced a full load, ServiceConfig defines the initial load at this point, ahead of
	 * every data step.
	 */
	private class TaskForcarCargaTotalSeNecessario extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			Dialogo.showProgress(FrmPrincipal.this,"Definindo tipo de sincronização...");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			
			try
			{
				if(isSincronizacaoTotalSelecionadaPeloUsuario || isSincronizacaoTotalDefinidoPeloServidorSWL)
				{
					ServiceConfig config = new ServiceConfig();
					config.definirCargaInicial(FrmPrincipal.this);
				}	
			}
			catch (Exception e)
			{
				// getMessage can be null, so toString supplies a non-empty text. Without it erro
				// would stay null and the equals check in onPostExecute would throw.
				erro = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if (erro.equals(""))
			{
				new TaskPreencherListaPedidosPendentesATransmitir().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid("[FrmPrincipal.TaskForcarCargaTotalSeNecessario] " + erro,new TaskForcarCargaTotalSeNecessario());
			}
		}
	}
	
	/**
	 * Only ParseException from reading the pending orders is turned into an error here. With no
	 * pending orders the list is simply empty and the send step does nothing.
	 */
	private class TaskPreencherListaPedidosPendentesATransmitir extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Capturando pedidos a transmitir...");
			erro = "";
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ServicePedido pedido = new ServicePedido();

			try
			{
				listaPedidosPendentesATransmitir = pedido.getListaPedidoBySituacao("PENDENTE");
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				erro = "Não foi possível obter a lista de pedidos pendentes do aparelho.";
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if (erro.equals(""))
			{
				new TaskEnviarPedidosETratarRetorno().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskPreencherListaPedidosPendentesATransmitir());
			}
		}

	}

	/**
	 * Sends each pending order and records the server's verdict. Only replies with Situacao
	 * TRANSMITIDO or FATURADO change the local order; other situations leave it as it was. The
	 * first failure stops the loop, and orders handled before it keep their new status. A retry
	 * walks the same list field again without re-reading the database.
	 */
	private class TaskEnviarPedidosETratarRetorno extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			// The bar maximum is the number of pending orders, and publishProgress sends i + 1, so
			// after the last order the bar shows the full count.
			Dialogo.abreProgressBar(FrmPrincipal.this, "Enviando pedidos...",listaPedidosPendentesATransmitir.size());
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			ProxyPedidoSmart proxyPedidoSmart;
			
			try
			{
				proxyPedidoSmart = new ProxyPedidoSmart();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao instanciar o proxyPedidoSmart";
				return null;
			}
			
			// A null list means nothing to send; the method returns with erro empty, so the chain
			// continues to TaskCapturarRetornoServidor.
			if(listaPedidosPendentesATransmitir == null)
			{
				return null;
			}
			
			try
			{
				ServicePedido pedido = new ServicePedido();
				
				for (int i = 0; i < listaPedidosPendentesATransmitir.size(); i++)
				{
					publishProgress(i + 1);

					TPedidos pedidoTransmitir = listaPedidosPendentesATransmitir.get(i);
					JSONObject ret = null;

					try
					{
						//sinaliza a tentativa de envio no pedido antes de transmiti-lo
						pedidoTransmitir.setJaTentoEnviar("SIM");
						// The attempt is recorded in the database before EnviarPedido runs, so the
						// mark is already stored even when the send throws.
						pedido.sinalizarTentativaDeEnvioNoPedido(pedidoTransmitir.getNumeroPedido());
						ret = proxyPedidoSmart.EnviarPedido(idDoAparelho, pedidoTransmitir, "TRANSMITIDO");

						if (ret.getString("Situacao").equals("TRANSMITIDO"))
						{
							// The local update is keyed by the NumeroPedidoSmart in the reply, not
							// by the object that was sent. A TRANSMITIDO reply stores no invoice
							// data and a zero DAV number.
							pedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(ret.getInt("NumeroPedidoSmart"),"TRANSMITIDO", "","",0, "",0, true);
						}

						if (ret.getString("Situacao").equals("FATURADO"))
						{
							// Takes the DAV number only when the key exists and optInt reads a
							// nonzero number. A missing key, 0, or a non-numeric value all give 0,
							// while a value of 512 gives 512.
							int numeroDavGeradoOficialmente = (ret.has("NumeroDavGerado") && (ret.optInt("NumeroDavGerado", 0) != 0)) ? ret.getInt("NumeroDavGerado") : 0;
							pedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(ret.getInt("NumeroPedidoSmart"),"FATURADO", "","",0, "",numeroDavGeradoOficialmente, true);
						}
					}
					catch (Exception ie)
					{
						ie.printStackTrace();
						erro = "Erro na rotina de transmissão dos pedidos. Mensagem de erro: " + ie.getMessage();
						return null;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao efetuar transmissão de pedidos. Mensagem de erro: " + e.getMessage();
				return null;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if (erro.equals(""))
			{
				new TaskCapturarRetornoServidor().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro,new TaskEnviarPedidosETratarRetorno());
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			Dialogo.AtualizaProgressBar(values[0]);
		}

	}

	/**
	 * Fetches the orders the server changed since the config's last update. The timeout is raised
	 * before the call, and TaskAtualizarBaseLocal receives the raw array.
	 */
	private class TaskCapturarRetornoServidor extends AsyncTask<Void, Void, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Capturando retorno de pedidos do servidor...");
			erro = "";
			listaRetornadaServidor = null;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ProxyPedidoSmart proxy;
			
			try
			{
				proxy = new ProxyPedidoSmart();
				// The value given is 60 * 1000, which is 60000, for this proxy's wait timeout on
				// the modified-orders request.
				proxy.setWaitSecondsTimeout(60 * 1000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Não foi possível criar o ProxyPedidoSmart [TaskAtualizarBaseLocal]";
				return null;
			}
			
			TConfig config = new TConfig();
			config.Carregar();
			
			try
			{
				//Obtém os pedidos modificados a partir da data/hora da última atualização.
				listaRetornadaServidor = proxy.getPedidosModificados(idDoAparelho, config.getDataHoraUltimaAtualizacao());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter a lista de pedidos modificados. Mensagem de erro: " + e.getMessage();
				return null;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if (erro.equals(""))
			{
				new TaskAtualizarBaseLocal(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskCapturarRetornoServidor());
			}
		}
	}
	
	/**
	 * Applies the modified-orders reply to local orders. The constructor resets the activity-wide
	 * order counters, so each instance, including a retry instance, starts counting from zero.
	 */
	private class TaskAtualizarBaseLocal extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private JSONArray pedidosFaturados;
		private JSONArray pedidosTransmitidos;
		private JSONArray pedidosCancelados;
		private JSONArray pedidosInutilizados;
		private String erro = "";
		
		public TaskAtualizarBaseLocal(JSONArray listaRetornada)
		{
			listaRetornadaServidor = listaRetornada;
			totalPedidosFaturados = 0;
			totalPedidosTransmitidos = 0;
			totalPedidosCancelados = 0;
			erro = "";
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Tratando retorno de Pedidos do servidor...",listaRetornadaServidor.length());
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				// The reply must hold at least four nested arrays, in this order: faturados at 0,
				// transmitidos at 1, cancelados at 2 and inutilizados at 3. A shorter or
				// differently shaped reply throws JSONException and becomes the error.
				pedidosFaturados = listaRetornadaServidor.getJSONArray(0);
				pedidosTransmitidos = listaRetornadaServidor.getJSONArray(1);
				pedidosCancelados = listaRetornadaServidor.getJSONArray(2);
				pedidosInutilizados = listaRetornadaServidor.getJSONArray(3);
			}
			catch (Exception e)
			{
				erro = "Erro na captura dos arrays [FrmPrincipal.TaskAtualizarBaseLocal]" + e.getMessage();
				return null;
			}
			
			totalPedidosCancelados = pedidosCancelados.length();
			totalPedidosFaturados = pedidosFaturados.length();
			totalPedidosTransmitidos = pedidosTransmitidos.length();
			
			//Atualiza base local
			boolean isPortalVendasHabilitado = false;

			try
			{
				// The portal setting is read on every run because it decides whether TRANSMITIDO
				// reports from the server are applied in atualizarBancoDeDadosLocal.
				isPortalVendasHabilitado = new ProxyConfig().isPortalDeVendasHabilitado();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Não foi possível obter a informação sobre configuração do portal de vendas do servidor. Mensagem de erro: [FrmPrincipal.TaskAtualizarBaseLocal]" + e.getMessage();
				return null;
			}
			
			try
            {
				atualizarBancoDeDadosLocal(isPortalVendasHabilitado, pedidosFaturados, pedidosTransmitidos, pedidosCancelados, pedidosInutilizados);
            }
            catch (Exception e)
            {
	            erro = e.getMessage() != null ? e.getMessage() : e.toString();
	            return null;
            }
						
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{
				new TaskNFeEnviarNFPendentesEObterRetorno().execute();
			}
			else
			{
				// The retry rebuilds the task with the same array, so it reapplies the same reply
				// instead of asking the server again.
				exibirMensagemErroSincronizacaoInteger(erro, new TaskAtualizarBaseLocal(listaRetornadaServidor));
			}
		}
	}

	/**
	 * Applies the four lists in a fixed order: transmitted (only with the portal enabled),
	 * invoiced, cancelled, then voided. An order present in several lists ends with the status of
	 * the last list that contains it. The first bad entry throws and leaves the rest unapplied.
	 */
	private void atualizarBancoDeDadosLocal(boolean isPortalVendasHabilitado, JSONArray pedidosFaturados, JSONArray pedidosTransmitidos, JSONArray pedidosCancelados, JSONArray pedidosInutilizados) throws Exception
	{
		ServicePedido servicePedido = new ServicePedido();
		
		if (isPortalVendasHabilitado)
		{
			for (int i = 0; i < pedidosTransmitidos.length(); i++)
			{
				servicePedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(Integer.valueOf(pedidosTransmitidos.getJSONObject(i).get("PEDIDO").toString()), "TRANSMITIDO","","",0,"",0, true);
			}
		}

		for (int i = 0; i < pedidosFaturados.length(); i++)
		{
			// The invoice fields are optional. A missing key gives 0 for numbers and an empty
			// string for model and series. Values go through toString before Integer.valueOf, so
			// both a JSON number 35 and the string "35" give 35, while a non-numeric text throws
			// NumberFormatException.
			int numeroDavGerado = pedidosFaturados.getJSONObject(i).has("NUMERODAVGERADO") ? Integer.valueOf(pedidosFaturados.getJSONObject(i).get("NUMERODAVGERADO").toString()) : 0;
			int numeroNotaFiscal = pedidosFaturados.getJSONObject(i).has("NUMERONF") ? Integer.valueOf(pedidosFaturados.getJSONObject(i).get("NUMERONF").toString()) : 0;
			String modeloNotaFiscal = pedidosFaturados.getJSONObject(i).has("MODELONF") ? pedidosFaturados.getJSONObject(i).get("MODELONF").toString():"";
			String serieNotaFiscal = pedidosFaturados.getJSONObject(i).has("SERIENF") ? pedidosFaturados.getJSONObject(i).get("SERIENF").toString(): "";
			
			servicePedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(Integer.valueOf(pedidosFaturados.getJSONObject(i).get("PEDIDO").toString()), "FATURADO", "",modeloNotaFiscal, numeroNotaFiscal,serieNotaFiscal, numeroDavGerado, true);
		}

		for (int i = 0; i < pedidosCancelados.length(); i++)
		{
			servicePedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(Integer.valueOf(pedidosCancelados.getJSONObject(i).get("PEDIDO").toString()), "CANCELADO","","",0,"",0, true);
		}
		
		for (int i = 0; i < pedidosInutilizados.length(); i++)
		{
			servicePedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(Integer.valueOf(pedidosInutilizados.getJSONObject(i).get("PEDIDO").toString()), "NF INUTILIZADA","","",0,"",0,true);
		}
	}

	/**
	 * Decides sistemaLiberado from the stored dates. An empty last update locks the buttons, since
	 * no synchronization has completed yet. An empty Ctrldt unlocks them without any age test.
	 * Otherwise two age limits apply. The method also runs on a background thread at the end of a
	 * synchronization.
	 */
	private void habilitaDesabilitaControlesEVerificaFalhaSincronizacao() throws ParseException
	{
		TConfig config = new TConfig();
		config.Carregar();

		if (config.getDataHoraUltimaAtualizacao().trim().equals(""))
		{
			setSistemaLiberado(false);
		}
		else
		{
			if (!config.getCtrldt().trim().equals(""))
			{
				SimpleDateFormat _fmt = new SimpleDateFormat("dd/MM/yyyy");
				_fmt.setLenient(false);
				Date dataControle = _fmt.parse(config.getCtrldt());
				// The date-only pattern reads just the leading dd/MM/yyyy of the stored dd/MM/yyyy
				// HH:mm:ss text, because DateFormat.parse(String) needs only a matching prefix.
				// Both dates are therefore midnight of their day.
				Date dataUltimaAtualizacao = _fmt.parse(config.getDataHoraUltimaAtualizacao());

				// bloqueia o sistema quando a última atualização tem 40 dias ou mais
				if ((dataControle.getTime() - dataUltimaAtualizacao.getTime() + 3600000L) / 86400000L >= 40L)
				{
					// The hour added before the whole-day division lets a gap just under a whole
					// day count as that day. For example, 39 days 23 hours plus one hour is 40
					// days, which locks, while 39 days exactly gives 39 and passes.
					setSistemaLiberado(false);
					return;
				}

				// A positive diasSincronizacao adds a second limit, measured from the later of the
				// control date and the current time. With 7 configured and the last update 7 days
				// before midnight today, at 10:00 the gap is 7 days 11 hours after the added hour,
				// so 7 ≥ 7 locks.
				if (config.getDiasSincronizacao() > 0)
				{
					Date dataAtual = new Date();
					Date dataReferencia = dataControle.getTime() <= dataAtual.getTime() ? dataAtual : dataControle;

					if ((dataReferencia.getTime() - dataUltimaAtualizacao.getTime() + 3600000L) / 86400000L >= config.getDiasSincronizacao())
					{
						setSistemaLiberado(false);
						return;
					}
				}
			}

			// Reached when Ctrldt is empty or both limits pass. This is the only place that
			// unlocks the guarded buttons.
			setSistemaLiberado(true);
		}
	}

	/**
	 * Sends local notes in situation NF PENDENTE and handles each server reply through ServiceNFe.
	 * The list is read on the main thread in onPreExecute. If that read fails, erro is set and
	 * doInBackground returns at once. The first send failure stops the loop for the remaining
	 * notes.
	 */
	private class TaskNFeEnviarNFPendentesEObterRetorno extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		private ArrayList<TPedidos> listaNFATransmitir;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			
			ServicePedido servicePedido = new ServicePedido();
			
			try
            {
	            listaNFATransmitir = servicePedido.getListaPedidoBySituacao("NF PENDENTE");
            }
            catch (Exception e)
            {
	            erro = e.getMessage() != null ? e.getMessage() : e.toString();
            }
			
			// A null list still opens the bar, with a maximum of 0, so the progress dialog can
			// always be closed in onPostExecute.
			Dialogo.abreProgressBar(FrmPrincipal.this, "Obtendo/enviando notas fiscais pendentes...",listaNFATransmitir == null ? 0 : listaNFATransmitir.size());
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			Dialogo.AtualizaProgressBar(values[0]);
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			if (!erro.equals(""))
			{
				return null;
			}
			
			try
			{
				ServiceNFe serviceNFe = new ServiceNFe();

				for (int i = 0; i < listaNFATransmitir.size(); i++)
				{
					publishProgress(i + 1);

					int numeroPedido = listaNFATransmitir.get(i).getNumeroPedido();

					serviceNFe.enviarNFeETratarRetorno(idDoAparelho, numeroPedido);
				}
			}
			catch (Exception ex)
			{				
				ex.printStackTrace();
				erro = "Erro ao enviar nota fiscal pendente. Mensagem de erro: " + ex.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();

			if (erro.equals(""))
			{
				new TaskNFeEnviarNFTransmitidaEObterRetorno().execute();
			}
			else
			{
				// The prefix here is added to a message that already describes the failing note,
				// and getTextoErroPersonalizado checks the combined text to decide whether a retry
				// is offered.
				exibirMensagemErroSincronizacaoInteger("Erro ao enviar lista de notas fiscais pendentes. Mensagem de erro: " + erro, new TaskNFeEnviarNFPendentesEObterRetorno());
			}
		}
	}

	/**
	 * Same flow as TaskNFeEnviarNFPendentesEObterRetorno, for notes in situation NF TRANSMITIDA.
	 * It runs after the pending notes, so notes whose status changed in that step can be picked up
	 * here.
	 */
	private class TaskNFeEnviarNFTransmitidaEObterRetorno extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		private ArrayList<TPedidos> listaNFATransmitir;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			
			ServicePedido servicePedido = new ServicePedido();
			
			try
            {
	            listaNFATransmitir = servicePedido.getListaPedidoBySituacao("NF TRANSMITIDA");
            }
			catch (Exception e)
            {
	            e.printStackTrace();
	            erro = e.getMessage() != null ? e.getMessage() : e.toString();
            }
			
			Dialogo.abreProgressBar(FrmPrincipal.this, "Obtendo/enviando notas fiscais transmitidas...",listaNFATransmitir == null ? 0 : listaNFATransmitir.size());
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			Dialogo.AtualizaProgressBar(values[0]);
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			if (!erro.equals(""))
			{
				return null;
			}
			
			try
			{
				ServiceNFe serviceNFe = new ServiceNFe();

				for (int i = 0; i < listaNFATransmitir.size(); i++)
				{
					publishProgress(i + 1);

					int numeroPedido = listaNFATransmitir.get(i).getNumeroPedido();

					serviceNFe.enviarNFeETratarRetorno(idDoAparelho, numeroPedido);
				}
			}
			catch (Exception ex)
			{				
				ex.printStackTrace();
				erro = "Erro ao enviar nota fiscal transmitida. Mensagem de erro: " + ex.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();

			if (erro.equals(""))
			{
				new TaskNFeEnviarNFGeradaEObterRetorno().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger("Erro ao enviar lista de notas fiscais transmitidas. Mensagem de erro: " + erro, new TaskNFeEnviarNFTransmitidaEObterRetorno());
			}
		}
	}
	
	/**
	 * Same flow for notes in situation NF GERADA. It is the last note step before the receivables
	 * tables are rebuilt.
	 */
	private class TaskNFeEnviarNFGeradaEObterRetorno extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		private ArrayList<TPedidos> listaNFATransmitir;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			
			ServicePedido servicePedido = new ServicePedido();
			
			try
            {
	            listaNFATransmitir = servicePedido.getListaPedidoBySituacao("NF GERADA");
            }
			catch (Exception e)
            {
	            erro = e.getMessage() != null ? e.getMessage() : e.toString();
            }
			
			Dialogo.abreProgressBar(FrmPrincipal.this, "Obtendo/enviando notas fiscais geradas...",listaNFATransmitir == null ? 0 : listaNFATransmitir.size());
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			Dialogo.AtualizaProgressBar(values[0]);
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			if (!erro.equals(""))
			{
				return null;
			}
			
			try
			{
				ServiceNFe serviceNFe = new ServiceNFe();

				for (int i = 0; i < listaNFATransmitir.size(); i++)
				{
					publishProgress(i + 1);

					int numeroPedido = listaNFATransmitir.get(i).getNumeroPedido();

					serviceNFe.enviarNFeETratarRetorno(idDoAparelho, numeroPedido);
				}
			}
			catch (Exception ex)
			{				
				ex.printStackTrace();
				erro = "Erro ao enviar nota fiscal gerada. Mensagem de erro: " + ex.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();

			if (erro.equals(""))
			{
				new TaskLimparContasAReceber().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger("Erro ao enviar lista de notas fiscais geradas. Mensagem de erro: " + erro, new TaskNFeEnviarNFGeradaEObterRetorno());
			}
		}
	}
	
	/**
	 * Empties the local receivables table before the fresh download. From this step on, a failure
	 * also calls definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema, because the local
	 * table may be empty or incomplete.
	 */
	private class TaskLimparContasAReceber extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this, "Preparando contas a receber...");
			erro = "";
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceContasAReceber serviceContasAReceber = new ServiceContasAReceber();
				serviceContasAReceber.apagarRegistrosDoContasAReceber();	
			}
			catch (Exception e)
			{
				erro = "Erro ao apagar dados do contas a receber. Mensagem de erro: " + e.getMessage();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if (!erro.equals(""))
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskLimparContasAReceber());
			}
			else
			{
				new TaskObterDadosContasAReceberDoServidor().execute();
			}	
		}
	}
	
	private class TaskObterDadosContasAReceberDoServidor extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaContasAReceberRetornadaServidor = null;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			listaContasAReceberRetornadaServidor = null;
			Dialogo.showProgress(FrmPrincipal.this, "Obtendo informações do contas a receber...");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{	
				ProxyContasAReceber proxyContasAReceber = new ProxyContasAReceber();
				// The same try covers building the proxy and fetching the open documents for this
				// device, so the message names the proxy even when the download itself failed.
				listaContasAReceberRetornadaServidor = proxyContasAReceber.getListaResumidaDeDocumentosEmAberto(idDoAparelho);
			}
			catch (Exception ex)
			{
				erro = "Erro ao criar proxy do contas a receber. Mensagem de erro: " + ex.getMessage();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if (!erro.equals(""))
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosContasAReceberDoServidor());
			}
			else
			{
				new TaskTratarRetornoContasAReceber(listaContasAReceberRetornadaServidor).execute();
			}
		}
	}
	
	/**
	 * Rebuilds the local receivables from the server list. Keys come from the loop index, starting
	 * at 0, which works because the table was emptied by TaskLimparContasAReceber. The first bad
	 * record stops the loop, leaving earlier records saved, so the failure path locks the buttons.
	 */
	private class TaskTratarRetornoContasAReceber extends AsyncTask<Integer, Integer, Void>
    {
	    private JSONArray listaContasAReceberRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoContasAReceber(JSONArray _listaContasAReceberRetornadaServidor)
        {
			listaContasAReceberRetornadaServidor = _listaContasAReceberRetornadaServidor;
			erro = "";
        }
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando dados do contas a receber...", listaContasAReceberRetornadaServidor.length());
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}

		@SuppressLint("SimpleDateFormat")
        @Override
		protected Void doInBackground(Integer... params)
		{
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
			ServiceContasAReceber serviceContasAReceber = new ServiceContasAReceber();
			
			try
			{
				for (int i = 0; i < listaContasAReceberRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					
					TContasAReceber contasAReceber = new TContasAReceber();
					
					// Server timestamps carry a T between date and time. After the replace, the
					// yyyy-MM-dd pattern parses only the date part and ignores the rest, so each
					// stored date is midnight of its day.
					String dataEmissao = listaContasAReceberRetornadaServidor.getJSONObject(i).getString("DataEmissao").replace("T", " ");
					String dataVencimento = listaContasAReceberRetornadaServidor.getJSONObject(i).getString("DataVencimento").replace("T", " ");

					contasAReceber.setChave(i);
					contasAReceber.setCodigoCliente(listaContasAReceberRetornadaServidor.getJSONObject(i).getInt("CodigoCliente"));
					contasAReceber.setDataEmissao(simpleFormat.parse(dataEmissao));
					contasAReceber.setDataVencimento(simpleFormat.parse(dataVencimento));
					contasAReceber.setDocumento(listaContasAReceberRetornadaServidor.getJSONObject(i).getString("NumeroDocumento"));
					contasAReceber.setTipo(listaContasAReceberRetornadaServidor.getJSONObject(i).getString("TipoDescricao"));
					contasAReceber.setPortador(listaContasAReceberRetornadaServidor.getJSONObject(i).getString("PortadorDescricao"));
					contasAReceber.setValor(listaContasAReceberRetornadaServidor.getJSONObject(i).getDouble("Valor"));
					contasAReceber.setPercentualJuros(listaContasAReceberRetornadaServidor.getJSONObject(i).getDouble("PercentualJuros"));	
					contasAReceber.setPercentualMulta(listaContasAReceberRetornadaServidor.getJSONObject(i).getDouble("PercentualMulta"));
					
					serviceContasAReceber.Save(contasAReceber);
				}
			}
			catch (Exception e)
			{
				erro = "Erro ao atualizar dados do contas a receber na base local. Mensagem de erro: " + e.getMessage();
				return null;				
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void v)
		{
			super.onPostExecute(v);
			Dialogo.dismissProgress();
			
			if (!erro.equals(""))
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoContasAReceber(listaContasAReceberRetornadaServidor));
			}
			else
			{
				new TaskLimparCRChequesFuturos().execute();
			}
		}
    }
	
	/**
	 * Empties the local post-dated cheque table before the fresh download. A failure here locks
	 * the guarded buttons like the receivables steps.
	 */
	private class TaskLimparCRChequesFuturos extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			
			Dialogo.showProgress(FrmPrincipal.this, "Limpando CR Cheques Futuros...");
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceCRChequesFuturos service = new ServiceCRChequesFuturos();
				service.DeleteAll();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao limpar cheques futuros: Mensagem de erro: " + e.getMessage();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v)
		{
			super.onPostExecute(v);
			Dialogo.dismissProgress();
			
			if (erro.equals(""))
			{
				new TaskObterDadosCRChequesFuturos().execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskLimparCRChequesFuturos());
			}
		}
	}
	
	/**
	 * Downloads the cheques already settled whose due date is later, for this device. erro is set
	 * in onPreExecute, so it is never null when onPostExecute compares it.
	 */
	private class TaskObterDadosCRChequesFuturos extends AsyncTask<Void, Void, Void>
	{
		private String erro;
		private JSONArray listaContasAReceberRetornadaServidor;
		
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo dados cheques futuros...");
			erro = "";
			listaContasAReceberRetornadaServidor = null;
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			try {
				ProxyContasAReceber proxyContasAReceber = new ProxyContasAReceber();
				listaContasAReceberRetornadaServidor = proxyContasAReceber.getListaResumidaChequesBaixadosComVencimentoPosterior(idDoAparelho);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter dados de cheques futuros. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskTratarRetornoCRChequesFuturos(listaContasAReceberRetornadaServidor).execute();				
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosCRChequesFuturos());
			}
		}
	}
	
	/**
	 * Saves each returned cheque with an id that starts at 1 and follows the list order. The ids
	 * are reassigned on every run because the table is emptied first. The first bad record stops
	 * the loop.
	 */
	private class TaskTratarRetornoCRChequesFuturos extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaContasAReceberRetornadaServidor;
		private String erro;
		
		public TaskTratarRetornoCRChequesFuturos(JSONArray listaContasAReceber)
		{
			listaContasAReceberRetornadaServidor = listaContasAReceber;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando dados Cheques Futuros...", listaContasAReceberRetornadaServidor.length());
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(Integer... params)
		{
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
			ServiceCRChequesFuturos serviceCRChequesFuturos = new ServiceCRChequesFuturos();
			
			try
			{
				for(int i = 0; i < listaContasAReceberRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					
					TCRChequesFuturos cheque = new TCRChequesFuturos();
					
					String dataVencimento = listaContasAReceberRetornadaServidor.getJSONObject(i).getString("DataVencimento").replace("T", " ");
					cheque.setIdCRChequesFuturos(i + 1);
					cheque.setNumeroDocumento(listaContasAReceberRetornadaServidor.getJSONObject(i).getString("NumeroDocumento"));
					cheque.setCodigoCliente(listaContasAReceberRetornadaServidor.getJSONObject(i).getInt("CodigoCliente"));
					cheque.setDataVencimento(simpleFormat.parse(dataVencimento));
					cheque.setValor(listaContasAReceberRetornadaServidor.getJSONObject(i).getDouble("Valor"));
					
					serviceCRChequesFuturos.Save(cheque);
				}
			}
			catch(Exception e)
			{
				erro = "Erro ao atualizar dados dos Cheques Futuros. Mensagem de erro: " + e.getMessage();
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterDadosTipoOperacao().execute();				
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoCRChequesFuturos(listaContasAReceberRetornadaServidor));
			}
		}
	}
	
	/**
	 * Downloads the operation types for this device. A failure here offers a retry but does not
	 * lock the buttons, unlike the receivables and cheque steps just before.
	 */
	private class TaskObterDadosTipoOperacao extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			listaRetornadaServidor = null;
			Dialogo.showProgress(FrmPrincipal.this, "Obtendo Tipos de Operação...");
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyTipoOperacao proxyTipoOperacao = new ProxyTipoOperacao();
				listaRetornadaServidor = proxyTipoOperacao.getListaTipoOperacaoSmart(idDoAparelho);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter lista de tipos de operação. Mensagem de erro: " + e.getMessage();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			if(erro.equals(""))
			{
				new TaskTratarRetornoTipoOperacao(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosTipoOperacao());
			}
		}
		
	}
	
	/**
	 * Replaces the local operation types. The table is emptied before the loop, and each record
	 * has its own try that stops at the first bad record, so only the records before it remain.
	 */
	private class TaskTratarRetornoTipoOperacao extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro;
		public TaskTratarRetornoTipoOperacao(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando tipo de operação... ", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			ServiceTipoOperacao serviceTipoOperacao = new ServiceTipoOperacao();
			serviceTipoOperacao.DeleteAll();
			for(int i = 0; i < listaRetornadaServidor.length(); i++)
			{
				publishProgress(i + 1);
				TTipoOperacao t = new TTipoOperacao();
				try {
					t.setIDTIPOOPERACAO(listaRetornadaServidor.getJSONObject(i).getInt("IDTipoOperacao"));
					t.setSIGLA(listaRetornadaServidor.getJSONObject(i).getString("Sigla"));
					t.setATIVO(listaRetornadaServidor.getJSONObject(i).getString("Ativo"));

					// The server boolean is stored as SIM or NÃO. getBoolean throws when the key
					// is missing or holds neither a boolean nor the strings true or false, which
					// stops the loop with an error.
					if(listaRetornadaServidor.getJSONObject(i).getBoolean("isOperacaoVendaNFCeConfiguracao"))
					{
						t.setISOPERACAOVENDA("SIM");
					}
					else
					{
						t.setISOPERACAOVENDA("NÃO");
					}

					serviceTipoOperacao.Save(t);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					erro = "Erro ao persistir dados do tipo de operação. Mensagem de Erro: " + e.getMessage();
					break;
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{
				new TaskObterDadosClassificacaoEmpresa().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoTipoOperacao(listaRetornadaServidor));
			}
		}
	}
	
	private class TaskObterDadosClassificacaoEmpresa extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Classificação de Empresa...");
			erro = "";
			listaRetornadaServidor = null;			
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyClassificacaoEmpresa proxyClassificacaoEmpresa = new ProxyClassificacaoEmpresa();
				listaRetornadaServidor = proxyClassificacaoEmpresa.getListaClassificacaoEmpresa(idDoAparelho);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter dados de Classificação de Empresa. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoClassificacaoEmpresa(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskObterDadosClassificacaoEmpresa());
			}
		}

	}
	
	/**
	 * Replaces the local company classifications. Text fields are trimmed and stripped of single
	 * quotes before saving, so stored values never contain that character.
	 */
	private class TaskTratarRetornoClassificacaoEmpresa extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoClassificacaoEmpresa(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Classificação de Empresas...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceClassificacaoEmpresa serviceClassificacaoEmpresa = new ServiceClassificacaoEmpresa();
				serviceClassificacaoEmpresa.DeleteAll();
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					TClassificacaoEmpresa c = new TClassificacaoEmpresa();
					c.setIDCLASSIFICACAOEMPRESA(listaRetornadaServidor.getJSONObject(i).getInt("IDCLASSIFICACAOEMPRESA"));
					c.setSIGLA(listaRetornadaServidor.getJSONObject(i).getString("SIGLA").trim().replace("'", ""));
					c.setDESCRICAO(listaRetornadaServidor.getJSONObject(i).getString("DESCRICAO").trim().replace("'", ""));
					c.setATIVO(listaRetornadaServidor.getJSONObject(i).getString("ATIVO").trim().replace("'", ""));
					
					serviceClassificacaoEmpresa.Save(c);
				}
			}
			catch(Exception e)
			{
				erro = "Erro ao persistir dados da classificação da empresa. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterDadosGrupoICMS().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoClassificacaoEmpresa(listaRetornadaServidor));
			}
		}
	}
	
	private class TaskObterDadosGrupoICMS extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Grupos de ICMS...");
			erro = "";
			listaRetornadaServidor = null;			
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyGrupoICMS proxyGrupoICMS = new ProxyGrupoICMS();
				listaRetornadaServidor = proxyGrupoICMS.getListaGrupoICMS(idDoAparelho);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter dados de Grupos de ICMS. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoGrupoICMS(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskObterDadosGrupoICMS());
			}
		}

	}
	
	/**
	 * Replaces the local ICMS groups. Rates arrive as JSON doubles and are narrowed to float for
	 * storage, keeping about seven significant digits.
	 */
	private class TaskTratarRetornoGrupoICMS extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoGrupoICMS(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Grupos de ICMS...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceGrupoICMS serviceGrupoICMS = new ServiceGrupoICMS();
				serviceGrupoICMS.DeleteAll();
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					TGrupoICMS g = new TGrupoICMS();
					g.setIDGRUPOICMS(listaRetornadaServidor.getJSONObject(i).getInt("IDGRUPOICMS"));
					g.setSIGLA(listaRetornadaServidor.getJSONObject(i).getString("SIGLA").trim().replace("'",""));
					g.setALIQUOTAMVA((float)listaRetornadaServidor.getJSONObject(i).getDouble("ALIQUOTAMVA"));
					g.setALIQUOTAICMSSTCREDITO((float)listaRetornadaServidor.getJSONObject(i).getDouble("ALIQUOTAICMSSTCREDITO"));
					g.setALIQUOTAICMSSTDEBITO((float)listaRetornadaServidor.getJSONObject(i).getDouble("ALIQUOTAICMSSTDEBITO"));
					g.setALIQUOTAREDUCAOICMSSTCREDITO((float)listaRetornadaServidor.getJSONObject(i).getDouble("ALIQUOTAREDUCAOICMSSTCREDITO"));
					g.setALIQUOTAREDUCAOICMSSTDEBITO((float)listaRetornadaServidor.getJSONObject(i).getDouble("ALIQUOTAREDUCAOICMSSTDEBITO"));
					
					serviceGrupoICMS.Save(g);
				}
			}
			catch(Exception e)
			{
				erro = "Erro ao persistir dados de Grupo de ICMS. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterDadosRegraTributariaICMS().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoGrupoICMS(listaRetornadaServidor));
			}
		}
	}
		
	private class TaskObterDadosRegraTributariaICMS extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Regras Tributárias de ICMS...");
			erro = "";
			listaRetornadaServidor = null;			
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyRegraTributariaICMS proxyRegraTributariaICMS = new ProxyRegraTributariaICMS();
				listaRetornadaServidor = proxyRegraTributariaICMS.getListaRegraTributariaICMS(idDoAparelho);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter dados de Regra Tributária de ICMS. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoRegraTributariaICMS(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosRegraTributariaICMS());
			}
		}

	}
	
	/**
	 * Replaces the local ICMS tax rules. A missing or non-numeric IDGRUPOICMS is stored as -1
	 * instead of failing the record, while the other ids are required and throw if absent.
	 */
	private class TaskTratarRetornoRegraTributariaICMS extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoRegraTributariaICMS(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Regras Tributárias de ICMS...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceRegraTributariaICMS serviceRegraTributariaICMS = new ServiceRegraTributariaICMS();
				serviceRegraTributariaICMS.DeleteAll();
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					TRegraTributariaICMS r = new TRegraTributariaICMS();
					r.setIDREGRATRIBUTARIAICMS(listaRetornadaServidor.getJSONObject(i).getInt("IDREGRATRIBUTARIAICMS"));
					r.setIDGRUPOICMS(listaRetornadaServidor.getJSONObject(i).optInt("IDGRUPOICMS", -1));
					r.setIDCLASSIFICACAOEMPRESADESTINO(listaRetornadaServidor.getJSONObject(i).getInt("IDCLASSIFICACAOEMPRESADESTINO"));
					r.setIDTIPOOPERACAO(listaRetornadaServidor.getJSONObject(i).getInt("IDTIPOOPERACAO"));
					r.setUFDESTINO(listaRetornadaServidor.getJSONObject(i).getString("UFDESTINO").trim().replace("'", ""));
					
					serviceRegraTributariaICMS.Save(r);
				}
			}
			catch(Exception e)
			{
				erro = "Erro ao persistir dados de Regra Tributária de ICMS. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterDadosRegraTributariaICMSConversao().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoRegraTributariaICMS(listaRetornadaServidor));
			}
		}
	}
	
	private class TaskObterDadosRegraTributariaICMSConversao extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Regras Tributárias de ICMS (Conversão)...");
			erro = "";
			listaRetornadaServidor = null;			
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyRegraTributariaICMSConversao proxyRegraTributariaICMSConversao = new ProxyRegraTributariaICMSConversao();
				listaRetornadaServidor = proxyRegraTributariaICMSConversao.getListaRegraTributariaICMSConversao(idDoAparelho);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter dados de Regra Tributária de ICMS (Conversão). Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoRegraTributariaICMSConversao(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosRegraTributariaICMSConversao());
			}
		}

	}
	
	/**
	 * Replaces the local ICMS conversion rules. All four ids are required integers; any missing
	 * one stops the loop.
	 */
	private class TaskTratarRetornoRegraTributariaICMSConversao extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoRegraTributariaICMSConversao(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Regras Tributárias de ICMS (Conversão)...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceRegraTributariaICMSConversao serviceRegraTributariaICMSConversao = new ServiceRegraTributariaICMSConversao();
				serviceRegraTributariaICMSConversao.DeleteAll();
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					TRegraTributariaICMSConversao r = new TRegraTributariaICMSConversao();
					r.setIDREGRATRIBUTARIAICMSCONVERSAO(listaRetornadaServidor.getJSONObject(i).getInt("IDREGRATRIBUTARIAICMSCONVERSAO"));
					r.setIDREGRATRIBUTARIAICMS(listaRetornadaServidor.getJSONObject(i).getInt("IDREGRATRIBUTARIAICMS"));
					r.setIDGRUPOICMSDESTINO(listaRetornadaServidor.getJSONObject(i).getInt("IDGRUPOICMSDESTINO"));
					r.setIDGRUPOICMSORIGEM(listaRetornadaServidor.getJSONObject(i).getInt("IDGRUPOICMSORIGEM"));
					
					serviceRegraTributariaICMSConversao.Save(r);
				}
			}
			catch(Exception e)
			{
				erro = "Erro ao persistir dados de Regra Tributária de ICMS (Conversão). Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterDadosCodigoAgrupador().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoRegraTributariaICMSConversao(listaRetornadaServidor));
			}
		}
	}
	
	private class TaskObterDadosCodigoAgrupador extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this, "Obtendo Código Agrupador...");
			erro = "";
			listaRetornadaServidor = null;			
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ServiceConfig config = new ServiceConfig();
				TConfig configPopulada = config.getNewConfigPopulado();
				ProxyVendedor proxyVendedor = new ProxyVendedor();
				// The seller code stored in the config is parsed with Integer.parseInt. An empty
				// or non-numeric code throws and becomes the error of this step.
				listaRetornadaServidor = proxyVendedor.getAgrupadoresByIDVendedor(Integer.parseInt(configPopulada.getCodigoDoVendedor()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter dados de Código do Agrupador. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoCodigoAgrupador(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosCodigoAgrupador());
			}
		}
	}
	
	/**
	 * Replaces the local grouping codes for this seller. Each entry's id comes from its nested
	 * CODIGOAGRUPADOR object.
	 */
	private class TaskTratarRetornoCodigoAgrupador extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoCodigoAgrupador(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Código Agrupador...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceCodigoAgrupador serviceCodigoAgrupador = new ServiceCodigoAgrupador();
				serviceCodigoAgrupador.DeleteAll();
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					JSONObject objeto = listaRetornadaServidor.getJSONObject(i);
					TCodigoAgrupador c = new TCodigoAgrupador();
					c.setIdCodigoAgrupador(objeto.getJSONObject("CODIGOAGRUPADOR").getInt("IDCODIGOAGRUPADOR"));
					c.setStatus("");
					c.setPERCENTUALDESCONTO(0f);
					c.setPERCENTUALACRESCIMO(0f);
					
					// INDICADORAGRUPAMENTO SIM gives PERMITIDO and NÃO gives NEGADO. Any other
					// value keeps the empty status set above. Percentages default to 0 and are
					// read as strings, so a present but non-numeric value throws
					// NumberFormatException.
					if(objeto.getString("INDICADORAGRUPAMENTO").equals("SIM"))
					{
						c.setStatus("PERMITIDO");
					}
					if(objeto.getString("INDICADORAGRUPAMENTO").equals("NÃO"))
					{
						c.setStatus("NEGADO");
					}
					
					if(objeto.has("PERCENTUALDESCONTO"))
					{
						c.setPERCENTUALDESCONTO(Float.parseFloat(objeto.getString("PERCENTUALDESCONTO")));
					}
					
					if(objeto.has("PERCENTUALACRESCIMO"))
					{
						c.setPERCENTUALACRESCIMO(Float.parseFloat(objeto.getString("PERCENTUALACRESCIMO")));
					}
					
					serviceCodigoAgrupador.Save(c);
				}
			}
			catch(Exception e)
			{
				erro = "Erro ao persistir dados de Código Agrupador. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterDadosFormaPagamentoIndisponivel().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoCodigoAgrupador(listaRetornadaServidor));
			}
		}
	}
	
	private class TaskObterDadosFormaPagamentoIndisponivel extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Formas de Pagamento Indisponíveis...");
			erro = "";
			listaRetornadaServidor = null;			
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ServiceConfig config = new ServiceConfig();
				TConfig configPopulada = config.getNewConfigPopulado();
				ProxyVendedor proxyVendedor = new ProxyVendedor();
				// Like the grouping codes, this request is keyed by the seller code in the config
				// rather than by the device id.
				listaRetornadaServidor = proxyVendedor.getFormasPagamentoIndisponiveisByVendedor(Integer.parseInt(configPopulada.getCodigoDoVendedor()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter dados das Formas de Pagamento Indisponíveis. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoFormaPagamentoIndisponivel(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosFormaPagamentoIndisponivel());
			}
		}
	}
	
	private class TaskTratarRetornoFormaPagamentoIndisponivel extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoFormaPagamentoIndisponivel(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			erro = "";
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Formas de Pagamento Indisponíveis...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceFormaPagamentoIndisponivel serviceFormaPagamentoIndisponivel = new ServiceFormaPagamentoIndisponivel();
				serviceFormaPagamentoIndisponivel.DeleteAll();
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					JSONObject objeto = listaRetornadaServidor.getJSONObject(i);
					TFormaPagamentoIndisponivel f = new TFormaPagamentoIndisponivel();
					// Only the codigo inside each nested FORMAPAGAMENTO object is kept, as the id
					// of a payment method this seller cannot use.
					f.setIDFORMAPAGAMENTOINDISPONIVEL(objeto.getJSONObject("FORMAPAGAMENTO").getInt("codigo"));
					serviceFormaPagamentoIndisponivel.Save(f);
				}
			}
			catch(Exception e)
			{
				erro = "Erro ao persistir dados de Forma de Pagamento indisponível. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterDadosCliente().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoFormaPagamentoIndisponivel(listaRetornadaServidor));
			}
		}
	}
		
	/**
	 * Downloads the clients for this device. When ServiceConfig reports a full synchronization,
	 * all local clients are deleted before the download, and the flag is handed to
	 * TaskTratarRetornoCliente so both steps use the same mode. A failure locks the guarded
	 * buttons.
	 */
	private class TaskObterDadosCliente extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;
		boolean isForcarSincronizacaoTotal = false;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			listaRetornadaServidor = null;
			isForcarSincronizacaoTotal = false;
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Clientes  (Este processo pode ser demorado)...");			
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				SingletonOnLogin.setTokenRequisicao("");
				ServiceConfig config = new ServiceConfig();	
				ServiceCliente cliente = new ServiceCliente();

				isForcarSincronizacaoTotal = config.isEfetuarSincronizacaoTotal();

				if (isForcarSincronizacaoTotal)
				{
					cliente.DeleteAll();
				}
				
				ProxyCliente proxyCliente = new ProxyCliente();
				// The client request gets its own wait value, 30 * 1000, set before the call
				// because this download can be large.
				proxyCliente.setWaitSecondsTimeout(30*1000);
				
				listaRetornadaServidor = proxyCliente.getListaClientes(idDoAparelho);
			}
			catch (Exception e)
			{
				erro = "Erro ao obter a lista de clientes. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoCliente(listaRetornadaServidor, isForcarSincronizacaoTotal).execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosCliente());
			}
		}
	}
	
	/**
	 * Saves the downloaded clients. In incremental mode each client is deleted by CODIGO and saved
	 * again, so a changed client replaces its old row. In full mode the table was already emptied,
	 * so saving alone is enough. The first failure stops the loop.
	 */
	private class TaskTratarRetornoCliente extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private boolean isSincronizacaoTotal;
		private String erro = "";
		
		public TaskTratarRetornoCliente(JSONArray _listaRetornadaServidor, boolean _isSincronizacaoTotal)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
			isSincronizacaoTotal = _isSincronizacaoTotal;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Clientes...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			ServiceCliente cliente = new ServiceCliente();
			for(int i = 0; i < listaRetornadaServidor.length(); i++)
			{
				publishProgress(i + 1);
				try {
					if (!isSincronizacaoTotal)
					{
						cliente.DeleteByID(listaRetornadaServidor.getJSONObject(i).getInt("CODIGO"));
					}
					
					cliente.salvarClienteByDTOClienteSmart(listaRetornadaServidor.getJSONObject(i));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					erro = "Erro ao persistir dados de Cliente. Mensagem de erro: " + e.getMessage();
					break;
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{
				new TaskObterDadosItem().execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoCliente(listaRetornadaServidor, isSincronizacaoTotal));
			}
		}	
	}
	
	/**
	 * Downloads the products already built as TProdutos objects by ProxyItem. A failure locks the
	 * guarded buttons and flags an initial load.
	 */
	private class TaskObterDadosItem extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private ArrayList<TProdutos> listaRetornadaServidor;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			listaRetornadaServidor = null;
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Itens (Este processo pode ser demorado)...");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyItem proxyItem = new ProxyItem();
				listaRetornadaServidor = proxyItem.getListaItemSmart(idDoAparelho);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter a lista de itens. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoItem(listaRetornadaServidor).execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterDadosItem());
			}
		}
	}
	
	/**
	 * Stores the products in one of three modes. Truck mode clears reservations and replaces each
	 * product by code. Full mode without trucks deletes every product and saves the list.
	 * Incremental mode replaces each product by code.
	 */
	private class TaskTratarRetornoItem extends AsyncTask<Integer, Integer, Void>
	{
		private ArrayList<TProdutos> listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoItem(ArrayList<TProdutos> listaRetornadaServidor2)
		{
			listaRetornadaServidor = listaRetornadaServidor2;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Produtos...", listaRetornadaServidor.size());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceProduto produto = new ServiceProduto();
				ServiceConfig config = new ServiceConfig();
				boolean is_sincronizacao_itens_por_caminhao = config.isSincronizacaoItensPorCaminhao();
							
				if (!is_sincronizacao_itens_por_caminhao)
				{
					if (config.isEfetuarSincronizacaoTotal())
					{
						produto.DeleteAll();
					}
				}
				else
				{
					produto.LimparSaldoReservaPortalEReservaSmartDeTodosOsProdutos();
				}
				
				for(int i = 0; i < listaRetornadaServidor.size(); i++)
				{
					publishProgress(i + 1);
					
					// A product is deleted by code before saving unless the run is full and not in
					// truck mode. In that one case DeleteAll above has already emptied the table.
					if (!config.isEfetuarSincronizacaoTotal() || is_sincronizacao_itens_por_caminhao)
					{
						produto.DeleteByID(listaRetornadaServidor.get(i).getCodigo());
					}
					
					produto.Save(listaRetornadaServidor.get(i));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao persistir dados de Produtos. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{
				new TaskObterFormaDePagamento().execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoItem(listaRetornadaServidor));
			}
		}	
	}
	
	private class TaskObterFormaDePagamento extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			erro = "";
			// The pending order list from earlier in the run is released here. After this point
			// only a new run refills it.
			listaPedidosPendentesATransmitir = null;
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Formas de Pagamento...");
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{	
				ProxyFormaPgto proxyFormaPgto = new ProxyFormaPgto();
				listaRetornadaServidor = proxyFormaPgto.getListaFormaPagamentoFixa(idDoAparelho);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter Formas de Pagamento. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarRetornoFormaDePagamento(listaRetornadaServidor).execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterFormaDePagamento());
			}
		}
	}
	
	/**
	 * Replaces the local payment methods, including each one's list of promissory note intervals.
	 * The first bad record stops the loop, and the failure locks the guarded buttons.
	 */
	private class TaskTratarRetornoFormaDePagamento extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoFormaDePagamento(JSONArray listaRetornadaServidor2)
		{
			listaRetornadaServidor = listaRetornadaServidor2;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Formas de Pagamento", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceFormaPgto serviceFormaPgto = new ServiceFormaPgto();
				serviceFormaPgto.DeleteAll();
				
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					
					Double desconto = 0d;
					Double acrescimo = 0d;
					Double desconto_acrescimo = listaRetornadaServidor.getJSONObject(i).getDouble("DESCONTOACRESCIMO");
					
					// A single signed server value is split into two fields. A value of -5 gives
					// desconto 5 and acrescimo 0. A value of 3 gives acrescimo 3 and desconto 0. A
					// value of 0 leaves both at 0.
					if(desconto_acrescimo < 0)
					{
						desconto = -desconto_acrescimo;
					}
					
					if(desconto_acrescimo > 0)
					{
						acrescimo = desconto_acrescimo;
					}
				
					TFormaPgto formaPgto = new TFormaPgto();
					formaPgto.setCodigo(listaRetornadaServidor.getJSONObject(i).getInt("CODIGO"));
					formaPgto.setDescricao(listaRetornadaServidor.getJSONObject(i).getString("DESCRICAO"));
					formaPgto.setParcelas(listaRetornadaServidor.getJSONObject(i).getInt("PARCELAS"));
					formaPgto.setDesconto(desconto);
					formaPgto.setAcrescimo(acrescimo);
					formaPgto.setPercentualDeEntradaAV(listaRetornadaServidor.getJSONObject(i).getDouble("PERCENTUALENTRADA"));
					formaPgto.setDiasEntrada(listaRetornadaServidor.getJSONObject(i).getInt("DIASENTRADA"));	
					
					// LISTAINTERVALODIASPROMISSORIA is required, even if empty. Its integers are
					// appended in server order to the list held by the new TFormaPgto.
					for(int j = 0; j < listaRetornadaServidor.getJSONObject(i).getJSONArray("LISTAINTERVALODIASPROMISSORIA").length(); j++)
					{
						formaPgto.getListaIntervaloDiasPromissoria().add(listaRetornadaServidor.getJSONObject(i).getJSONArray("LISTAINTERVALODIASPROMISSORIA").getInt(j));
					}
								
					serviceFormaPgto.Save(formaPgto);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao persistir dados de forma de pagamento. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{				
				new TaskObterEPersistirSaldoFlexVendedor().execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoFormaDePagamento(listaRetornadaServidor));
			}
		}	
	}	
	
	/**
	 * Reads from the server whether the seller's flex balance is enabled and, only if so, the
	 * balance for this device. It then saves both in the config. When the balance is disabled, NÃO
	 * and 0 are saved, so an old balance never survives.
	 */
	private class TaskObterEPersistirSaldoFlexVendedor extends AsyncTask<Void, Void, Void> {

		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this, "Obtendo/Persistindo Saldo Flex Vendedor...");
			erro = "";			
		}

		@Override
		protected Void doInBackground(Void... params)
		{							
			boolean situacaoSaldoFlex = false;
			String textoHabilitaSaldoFlex = "NÃO";
			
			try
			{	
				//obtém do servidor se o saldo flex está habilitado
				situacaoSaldoFlex = new ProxyVendedor().isSaldoFlexHabilitado();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter informações de Saldo Flex Habilitado no servidor. Mensagem de erro: " + e.getMessage();
				return null;
			}
			
			if(situacaoSaldoFlex)
			{
				textoHabilitaSaldoFlex = "SIM";
			}
			
			double saldoFlex = 0;
			if(textoHabilitaSaldoFlex.equals("SIM"))
			{
				try
				{	
					//obtém o saldo do vendedor x smartphone
					saldoFlex = new ProxyVendedor().getSaldoFlex(idDoAparelho);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					erro = "Erro ao obter Valor do Saldo Flex do Vendedor. Mensagem de erro: " + e.getMessage();
					return null;
				}
			}
			
			try
			{
				//grava na configuração do aparelho a habilitação e o saldo flex
				ServiceConfig servico = new ServiceConfig();
				TConfig configGerada = servico.getNewConfigPopulado();
				configGerada.setHabilitarSaldoFlex(textoHabilitaSaldoFlex);
				// The balance arrives as a double and is narrowed to float for the config.
				configGerada.setSaldoFlex((float) saldoFlex);
				configGerada.SalvaConfiguracao(FrmPrincipal.this, SEIActivity.bancoDados);								
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao persistir Saldo Flex Vendedor. Mensagem de erro: " + e.getMessage();
				return null;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{					
				new TaskObterClienteFormaPagamentoIndisponivel().execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterEPersistirSaldoFlexVendedor());
			}
		}
	}	
	
	/**
	 * Downloads the payment methods blocked for specific clients, by the route of this device. The
	 * return inside the try ends the method on success, and the catch sets the error.
	 */
	private class TaskObterClienteFormaPagamentoIndisponivel extends AsyncTask<Void, Void, Void> {

		private String erro = "";
		private JSONArray listaRetornadaServidor = null;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this, "Obtendo Forma de Pagamento indisponível por Cliente  (Este processo pode ser demorado)...");
			erro = "";
			listaRetornadaServidor = null;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{					
				ProxyClienteFormaPagamentoIndisponivel clienteFormaPagamentoIndisponivelProxy = new ProxyClienteFormaPagamentoIndisponivel();
				listaRetornadaServidor = clienteFormaPagamentoIndisponivelProxy.getListaByRotaCliente(idDoAparelho);
				
				return null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter Forma de Pagamento Indisponível por Cliente. Mensagem de erro: " + e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{					
				new TaskTratarRetornoClienteFormaPagamentoIndisponivel(listaRetornadaServidor).execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterClienteFormaPagamentoIndisponivel());
			}
		}

	}
	
	/**
	 * Replaces the client-specific payment restrictions. The restriction id is kept as a string,
	 * while client and payment ids are integers.
	 */
	private class TaskTratarRetornoClienteFormaPagamentoIndisponivel extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRetornoClienteFormaPagamentoIndisponivel(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Formas de Pagamento Indisponíveis...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceClienteFormaPagamentoIndisponivel serviceClienteFormaPagamentoIndisponivel = new ServiceClienteFormaPagamentoIndisponivel();
				serviceClienteFormaPagamentoIndisponivel.DeleteAll();
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					TClienteFormaPagamentoIndisponivel c = new TClienteFormaPagamentoIndisponivel();
					c.setIDCLIENTEFORMAPAGAMENTOINDISPONIVEL(listaRetornadaServidor.getJSONObject(i).getString("IDCLIENTEFORMAPAGAMENTOINDISPONIVEL"));
					c.setIDCLIENTE(listaRetornadaServidor.getJSONObject(i).getInt("IDCLIENTE"));
					c.setIDFORMAPAGAMENTO(listaRetornadaServidor.getJSONObject(i).getInt("IDFORMAPAGAMENTO"));
					serviceClienteFormaPagamentoIndisponivel.Save(c);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao persistir dados de Forma de Pagamento Indisponível. Mensagem de Erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(erro.equals(""))
			{
				new TaskObterRotasCliente().execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRetornoClienteFormaPagamentoIndisponivel(listaRetornadaServidor));
			}
		}	
	}
		
	private class TaskObterRotasCliente extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo lista de rotas...");
			erro = "";
			listaRetornadaServidor = null;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ProxyRota proxyRota = new ProxyRota();
				listaRetornadaServidor = proxyRota.getListaRotaSmart(idDoAparelho);			
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao obter cadastros de rota. Mensagem de erro: " + e.getMessage();				
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{		
				new TaskTratarRotasCliente(listaRetornadaServidor).execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterRotasCliente());
			}
		}
	}
		
	/**
	 * Replaces the local routes with the server list, each with its signed discount-or-surcharge
	 * percentage. This is the last step whose failure locks the guarded buttons.
	 */
	private class TaskTratarRotasCliente extends AsyncTask<Integer, Integer, Void>
	{
		private JSONArray listaRetornadaServidor;
		private String erro = "";
		
		public TaskTratarRotasCliente(JSONArray _listaRetornadaServidor)
		{
			listaRetornadaServidor = _listaRetornadaServidor;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Rotas...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceRota serviceRota = new ServiceRota();
				serviceRota.DeleteAll();
				
				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					TRota r = new TRota();
					r.setCodigo(listaRetornadaServidor.getJSONObject(i).getInt("IDROTA"));
					r.setDescricao(listaRetornadaServidor.getJSONObject(i).getString("DESCRICAO"));
					r.setPercentualDescontoAcrescimo(listaRetornadaServidor.getJSONObject(i).getDouble("PERCENTUALDESCONTOACRESCIMO"));
					
					serviceRota.Save(r);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao persistir rota. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{
				new TaskObterChavesNFRemessaSeExistir().execute();
			}
			else
			{
				definirCargaInicialSincronizacaoEDesabilitaUtilizacaoSistema();
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarRotasCliente(listaRetornadaServidor));
			}
		}	
	}
	
	/**
	 * Downloads the access keys of the shipping invoices tied to the seller code in the config.
	 * From here to the end of the chain, failures offer a retry without locking the buttons.
	 */
	private class TaskObterChavesNFRemessaSeExistir extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONObject retornoServidor = null;
		private ArrayList<String> listaChavesNFe;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo NF Remessa...");
			erro = "";
			retornoServidor = null;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ServiceConfig serviceConfig = new ServiceConfig();
				TConfig config = serviceConfig.getNewConfigPopulado();
				
				ProxyNFe proxyNFe = new ProxyNFe();
				listaChavesNFe = proxyNFe.getListaChaveAcessoNFRemessaByVinculoVendedorNFRemessa(Integer.valueOf(config.getCodigoDoVendedor()));			
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = ". Mensagem de erro ao obter Lista de Chaves de Remessa: " + e.getMessage();				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarChavesNFRemessaSeExistir(listaChavesNFe).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterChavesNFRemessaSeExistir());
			}

		}
	}
	
	private class TaskTratarChavesNFRemessaSeExistir extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		private ArrayList<String> listaChavesRetornadaServidor;
		
		public TaskTratarChavesNFRemessaSeExistir(ArrayList<String> listaChavesNFe)
		{
			listaChavesRetornadaServidor = listaChavesNFe;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando NF Remessa...", listaChavesRetornadaServidor.size());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceNFRemessa serviceNFRemessa = new ServiceNFRemessa();
				serviceNFRemessa.DeleteAll();
				
				for(int i = 0; i < listaChavesRetornadaServidor.size(); i++)
				{
					publishProgress(i + 1);
					TNFRemessa nfRemessa = new TNFRemessa();
					
					// Sequence numbers start at 1 and follow the server order. They are reassigned
					// on every run because the table was emptied just before.
					nfRemessa.setSequencia(i + 1);
					nfRemessa.setChaveAcessoNFe(listaChavesRetornadaServidor.get(i));
					
					serviceNFRemessa.Save(nfRemessa);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao persistir NF Remessa. Mensagem de erro: " + e.getMessage();
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{
				new TaskObterItensVinculoVendedorNFRemessa().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarChavesNFRemessaSeExistir(listaChavesRetornadaServidor));
			}
		}	
	}
	
	private class TaskObterItensVinculoVendedorNFRemessa extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this,"Obtendo Itens do Vendedor x Remessa...");
			erro = "";
			listaRetornadaServidor = null;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				ServiceConfig serviceConfig = new ServiceConfig();
				TConfig config = serviceConfig.getNewConfigPopulado();
				
				ProxyNFe proxyNFe = new ProxyNFe();
				listaRetornadaServidor = proxyNFe.getListaResumoItemRemessaSmart(Integer.valueOf(config.getCodigoDoVendedor()));			
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = ". Mensagem de erro: " + e.getMessage();				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();

			if(erro.equals(""))
			{
				new TaskTratarVinculoVendedorNFRemessa(listaRetornadaServidor).execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro, new TaskObterItensVinculoVendedorNFRemessa());
			}
		}
	}
	
	/**
	 * Sets the shipping stock of each product from the server summary. Every product's shipping
	 * stock is zeroed first, so a product absent from the reply ends with zero.
	 */
	private class TaskTratarVinculoVendedorNFRemessa extends AsyncTask<Integer, Integer, Void>
	{
		private String erro = "";
		private JSONArray listaRetornadaServidor;
		
		public TaskTratarVinculoVendedorNFRemessa(JSONArray listaRetornada)
		{
			listaRetornadaServidor = listaRetornada;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.abreProgressBar(FrmPrincipal.this, "Atualizando Vínculo Vendedor NF Remessa...", listaRetornadaServidor.length());
		}
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{			
				ServiceProduto produtoService = new ServiceProduto();
				
				//Zera o estoque de remessa de todos os produtos antes de gravar os itens retornados pelo servidor.
				produtoService.limparEstoqueNFRemessaDeTodosOsProdutos();
				

				for(int i = 0; i < listaRetornadaServidor.length(); i++)
				{
					publishProgress(i + 1);
					produtoService.alterarEstoqueNFRemessa(listaRetornadaServidor.getJSONObject(i).getInt("CODIGOITEM"), listaRetornadaServidor.getJSONObject(i).getDouble("QUANTIDADE"));
				}				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = "Erro ao persistir Vínculo Vendedor NF Remessa. Mensagem de erro: " + e.getMessage();					
			}
			
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			Dialogo.AtualizaProgressBar(progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.FechaProgressBar();
			
			if(erro.equals(""))
			{				
				new TaskEnviarRecibos().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskTratarVinculoVendedorNFRemessa(listaRetornadaServidor));
			}
		}
	}
	
	/**
	 * Sends the locally stored payment receipts in batches of up to 10 and marks each batch as
	 * transmitted. The bar maximum is the pending count read on the main thread in onPreExecute.
	 */
	private class TaskEnviarRecibos extends AsyncTask<Integer, Integer, Void>
	{
		ServiceRecibos serviceRecibos;
		String erro;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			serviceRecibos = new ServiceRecibos();
			erro = "";
			Dialogo.abreProgressBar(FrmPrincipal.this, "Enviando recibos de recebimento...", serviceRecibos.getRegistrosPendentesDeTransmissao());
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			Dialogo.AtualizaProgressBar(values[0]);
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			try
			{
				ServiceRecibos serviceRecibo = new ServiceRecibos();
				ArrayList<TRecibos> listaRecibosATransmitir = serviceRecibo.getListaRecibosATransmitir(10);
				ProxyRecibo proxyRecibo = new ProxyRecibo();

				// The loop ends only when marking a batch as transmitted keeps it out of the next
				// getListaRecibosATransmitir(10) result. A failure stops it, and batches already
				// marked stay marked. publishProgress reports the size of the current batch, not a
				// running total.
				while (listaRecibosATransmitir.size() > 0)
				{
					publishProgress(listaRecibosATransmitir.size());

					proxyRecibo.SalvarListaRecibosSmartphoneByListaDTOResumido(idDoAparelho, listaRecibosATransmitir);
					serviceRecibo.DefinirStatusTransmitido(listaRecibosATransmitir);

					listaRecibosATransmitir = serviceRecibo.getListaRecibosATransmitir(10);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erro = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			return null;
		}

		protected void onPostExecute(Void v)
		{
			super.onPostExecute(v);
			Dialogo.FechaProgressBar();

			if (erro.equals(""))
			{
				new TaskFinalizarSincronizacao().execute();
			}
			else
			{
				exibirMensagemErroSincronizacaoInteger(erro, new TaskEnviarRecibos());
			}
		}
	}
	
	/**
	 * Stores the server clock read by TaskSetDataHoraServidorSQL as the new last update. It then
	 * re-runs the gate check, which can unlock the buttons again. When the server had forced a
	 * full load, it tells the server the load was done.
	 */
	private class TaskFinalizarSincronizacao extends AsyncTask<Void, Void, Void>
	{
		private String erro = "";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Dialogo.showProgress(FrmPrincipal.this, "Finalizando Sincronização...");
			erro = "";
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				SimpleDateFormat _fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			
				ServiceConfig config = new ServiceConfig();
				TConfig newConfigPopulado = config.getNewConfigPopulado();

				// The text is written with date and time.
				// habilitaDesabilitaControlesEVerificaFalhaSincronizacao later reads only its
				// leading date, and the next TaskCapturarRetornoServidor sends it as the start of
				// the modified-orders window.
				newConfigPopulado.setDataHoraUltimaAtualizacao(_fmt.format(dataHoraServidorSQL));
				newConfigPopulado.SalvaConfiguracao(FrmPrincipal.this, SEIActivity.bancoDados);

				habilitaDesabilitaControlesEVerificaFalhaSincronizacao();
				
				if (isSincronizacaoTotalDefinidoPeloServidorSWL)
				{
					try
					{
						ProxyCadastroSmartPhone proxyCadastroSmartPhone = new ProxyCadastroSmartPhone();
						// Reporting the completed full load is separate from saving the config. If
						// the report fails, it is only printed, and the synchronization is still
						// shown as successful.
						proxyCadastroSmartPhone.setCargaTotalRealizada(SingletonOnLogin.getCodigoEmpresaAtiva(), idDoAparelho);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				erro = "Erro ao finalizar a sincronização. Mensagem de erro: " + ex.getMessage();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if (erro.equals(""))
			{	
				Dialogo.DialogoInformacao("Sincronização finalizada com sucesso.", FrmPrincipal.this);
			}
			else
			{
				exibirMensagemErroSincronizacaoVoid(erro,new TaskFinalizarSincronizacao());
			}
		}
	}
	
	private void metodoTemporarioParaContinuarASincronizacao()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					new ServiceConfig();
					TConfig configGerada = new TConfig();
					configGerada.Carregar();

					String sRotaDoVendedor = "select RotaDoVendedor, DataHoraUltimaAtualizacao from config";
					Cursor cDataUltimaAtualizacao = SEIActivity.bancoDados.rawQuery(sRotaDoVendedor, null);
					cDataUltimaAtualizacao.moveToFirst();
					cDataUltimaAtualizacao.getString(cDataUltimaAtualizacao.getColumnIndexOrThrow("DataHoraUltimaAtualizacao"));
					cDataUltimaAtualizacao.close();

					Dialogo.showProgress(FrmPrincipal.this, "Salvando Sincronização...");

					SimpleDateFormat _fmt2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					TConfig config2 = new TConfig();
					config2.Carregar();

					config2.setDataHoraUltimaAtualizacao(_fmt2.format(dataHoraServidorSQL));
					config2.SalvaConfiguracao(FrmPrincipal.this, SEIActivity.bancoDados);

					habilitaDesabilitaControlesEVerificaFalhaSincronizacao();

					if (isSincronizacaoTotalDefinidoPeloServidorSWL)
					{
						try
						{
							ProxyCadastroSmartPhone proxyCadastroSmartPhone = new ProxyCadastroSmartPhone();
							proxyCadastroSmartPhone.setCargaTotalRealizada(SingletonOnLogin.getCodigoEmpresaAtiva(), idDoAparelho);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}

					Dialogo.dismissProgress();

					if (totalPedidosFaturados > 0)
					{
						FinalizaDialogo(false, "Dados gravados com êxito. Pedidos Faturados:  " + String.valueOf(totalPedidosFaturados), false);
					}

					if (totalPedidosTransmitidos > 0)
					{
						FinalizaDialogo(false, "Dados gravados com êxito. Pedidos Transmitidos: " + String.valueOf(totalPedidosTransmitidos), false);
					}

					if (totalPedidosCancelados > 0)
					{
						FinalizaDialogo(false, "Dados gravados com êxito. Pedidos Cancelados: " + String.valueOf(totalPedidosCancelados), false);
					}

					FinalizaDialogoComInformacao("Sincronização finalizada com êxito.");
				}
				catch (Exception ex)
				{
					try
					{
						habilitaDesabilitaControlesEVerificaFalhaSincronizacao();
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						FinalizaDialogo(true, "ERRO REMOTO: " + ex.getMessage() + "- ERRO LOCAL: " + sql, false);
					}

					FinalizaDialogo(true, "ERRO REMOTO: " + ex.getMessage() + "- ERRO LOCAL: " + sql, false);
				}
			}
		}.start();
	}

	/**
	 * Starts a synchronization only when the config table has at least one row, checked by
	 * counting the rows of a query on it. With no rows it shows a toast and nothing else. After
	 * the user confirms, the chain starts with the licence check and carries isSincronizacaoTotal
	 * as the user's full-load request.
	 */
	private void sincronizar(final Boolean isSincronizacaoTotal)
	{
		Cursor obtemDadosDaEmpresa = SEIActivity.bancoDados.rawQuery("select NomeRazaoSocialEmpresa from config", null);
		obtemDadosDaEmpresa.moveToFirst();
		int totalRegistrosEmpresa = obtemDadosDaEmpresa.getCount();
		obtemDadosDaEmpresa.close();

		if (totalRegistrosEmpresa <= 0)
		{
			Toast.makeText(FrmPrincipal.this,"Configuração do sistema não efetuada. Contate suporte NORVA SISTEMAS.", Toast.LENGTH_LONG).show();
		}
		else
		{
			sql = "";

			AlertDialog.Builder builder = new AlertDialog.Builder(FrmPrincipal.this);
			builder.setTitle("Confirmação");
			builder.setMessage("Deseja realmente efetuar sincronização de dados?");

			builder.setPositiveButton("Sim", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					new TaskVerificarAparelhoAutorizadoObterInformacoesAparelho(isSincronizacaoTotal).execute();
				}
			});

			builder.setNegativeButton("Não", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					return;
				}
			});

			builder.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 comes back from FrmImpressorasBluetooth. Only result code 1 is handled:
		// the extra macimpressora is stored in the config and, if the save succeeds, it becomes
		// SEIActivity's active printer address. Any exception, such as missing extras, shows the
		// error toast.
		if (requestCode == 0)
		{
			switch (resultCode)
			{
			case 1:
				// Obter o endereço bluetooth da impressora.

				try
				{
					Bundle extras = data.getExtras();
					SEIActivity.enderecoBluetoothImpressoraTemporaria = extras.getString("macimpressora");
					TConfig config = new TConfig();

					if (SEIActivity.enderecoBluetoothImpressoraTemporaria.equals(null) || SEIActivity.enderecoBluetoothImpressoraTemporaria.equals(""))
					{
						SEIActivity.enderecoBluetoothImpressoraTemporaria = "";
					}

					config.setEnderecoImpressora(SEIActivity.enderecoBluetoothImpressoraTemporaria);

					boolean salvou = config.SalvaConfiguracao(FrmPrincipal.this, SEIActivity.bancoDados);

					if (salvou == true)
					{
						SEIActivity.enderecoBluetoothImpressora = SEIActivity.enderecoBluetoothImpressoraTemporaria;
						Toast.makeText(FrmPrincipal.this,"Configuração Efetuada com êxito", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(FrmPrincipal.this,"Erro ao efetuar configuração da impressora", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception ex)
				{
					Toast.makeText(FrmPrincipal.this,"Erro ao efetuar configuração da impressora", Toast.LENGTH_LONG).show();
					break;
				}
			}
		}

		// Request code 1 comes back from the client lookup started by the receivables button. The
		// returned codigo, trimmed, opens FrmContasaReceberConsulta. A cancelled lookup with no
		// data throws inside the try and is ignored.
		if (requestCode == 1)
		{
			try
			{
				Bundle extras = data.getExtras();
				String s = extras.getString("codigo");
				Intent it = new Intent(FrmPrincipal.this,FrmContasaReceberConsulta.class);
				it.putExtra("codigo", s.trim());
				FrmPrincipal.this.startActivity(it);
			}
			catch (Exception ex)
			{
				return;
			}
		}
	}

	// ----------------------------------------------FINALIZA DIALOGO-------------------------------------------------------------------------------------//

	private void FinalizaDialogoComInformacao(final String Msg)
	{
		// Posting through handler lets code on a worker thread close the progress dialog and show
		// a message on the UI thread.
		handler.post(new Runnable()
		{
			public void run()
			{
				Dialogo.dismissProgress();
				Dialogo.DialogoInformacao(Msg, FrmPrincipal.this);
			}
		});
	}

	private void FinalizaDialogo(final boolean TemErro, final String Msg,final Boolean AtualizarTela)
	{
		// With TemErro the progress dialog is closed, the message is logged and shown in a dialog
		// prefixed with Erro. Without it a long toast is shown. The progress dialog is closed
		// again at the end in every case.
		handler.post(new Runnable()
		{
			public void run()
			{
				if (TemErro)
				{
					Dialogo.dismissProgress();
					Log.e("Erro importação", Msg);
					Dialogo.DialogoInformacao("Erro: " + Msg, FrmPrincipal.this);
				}
				else
				{
					Toast.makeText(FrmPrincipal.this, Msg, Toast.LENGTH_LONG).show();
				}
				if (AtualizarTela)
				{

				}
				Dialogo.dismissProgress();
			}
		});
	}

	public boolean isSistemaLiberado()
	{
		return sistemaLiberado;
	}

	/**
	 * Returns the value it was given, so a caller can set the flag and test it in one expression.
	 */
	public boolean setSistemaLiberado(boolean sistemaLiberado)
	{
		this.sistemaLiberado = sistemaLiberado;
		return sistemaLiberado;
	}
}
