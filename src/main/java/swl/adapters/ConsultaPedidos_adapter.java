/*
 * Binds a list of order rows to a list view and attaches order actions to each row. getView
 * colours each row by its status text and wires a print button and a long-press menu whose eight
 * options are dispatched by index. Each action first checks the matching permission flag in a
 * freshly loaded TConfig and, for some actions, the row's status and whether it was already sent.
 * The field alert holds the most recent long-press menu so that nested handlers can close it. Two
 * AsyncTask inner classes fetch a download link for an order on a background thread; one shares
 * the link and the other opens it in FrmVisualizarWeb.
 */
package swl.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import swl.implementations.ImpressaoA7Light;
import swl.local.R;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.models.TPromissoriaImpressao;
import swl.proxy.ProxyPedidoSmart;
import swl.services.ServiceCliente;
import swl.services.ServiceConfig;
import swl.services.ServiceEmail;
import swl.services.ServiceNotaFiscal;
import swl.services.ServicePedido;
import swl.singleton.SingletonOnLogin;
import swl.tasks.TaskCancelarPedidoNFPendente;
import swl.utils.Dialogo;
import swl.utils.LeopardA7;
import swl.utils.StrUteis;
import swl.utils.UteisDispositivo;
import swl.views.FrmPedidosAbas;
import swl.views.FrmVisualizarWeb;

public class ConsultaPedidos_adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Backing rows for the list. getCount, getItem and getView all index into this same list.
	 */
	private ArrayList<ConsultaPedidos_row> itens;
	/**
	 * Most recent long-press menu dialog, assigned only when a long press builds it. Handlers call
	 * cancel on it to close the menu. It stays null until the first long press on any row.
	 */
	private AlertDialog alert;
	private Context contexto;
	private Activity activity;

	/**
	 * Stores the caller's list by reference, so later changes to that list show up after the list
	 * view is refreshed. The inflater is built from contexto, while the tasks and result-based
	 * screens use activity.
	 */
	public ConsultaPedidos_adapter(Activity activity, Context contexto,
			ArrayList<ConsultaPedidos_row> itens) {
		this.itens = itens;
		mInflater = LayoutInflater.from(contexto);
		this.contexto = contexto;
		this.activity = activity;
	}

	/**
	 * Size of the backing list. A null list would throw here.
	 */
	public int getCount() {
		return itens.size();
	}

	public ConsultaPedidos_row getItem(int position) {
		return itens.get(position);
	}

	/**
	 * Uses the position itself as the id, so ids are not stable across reordering.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when the list view supplies one, fills in every field for the row at
	 * position, and sets both click listeners again on each call. Setting them on every call stops
	 * a recycled view from keeping the handlers of its old row.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Pega o item de acordo com a posição.
		final ConsultaPedidos_row item = itens.get(position);
		// Pega o layout para preencher.
		View v = convertView;

		// Inflates a new row only when there is no recycled view to reuse.
		if (v == null)
			v = mInflater.inflate(R.layout.row_consultapedido, null);

		// Unidades dos campos
		final TextView tvSituacao = (TextView) v
				.findViewById(R.id.consultapedidos_rowSituacao);
		final ImageView ivSituacao = (ImageView) v
				.findViewById(R.id.consultapedidos_rowIconeSituacao);
		final TextView tvDav = (TextView) v
				.findViewById(R.id.consultapedidos_rowTextoDAV);
		final TextView tvNf = (TextView) v
				.findViewById(R.id.consultapedidos_rowTextoNF);

		// Both stay 0 unless one of the status checks below matches. The checks are separate ifs
		// that compare against different exact strings, so at most one of them matches.
		int cor = 0;
		int status = 0;

		if (item.getSituacaoPedido().equals("PENDENTE")
				|| item.getSituacaoPedido().equals("NF PENDENTE")) {
			status = R.drawable.statuslaranja;
			cor = R.color.laranja;
		}

		if (item.getSituacaoPedido().equals("TRANSMITIDO")
				|| item.getSituacaoPedido().equals("NF TRANSMITIDA")) {
			status = R.drawable.statusazulescuro;
			cor = R.color.azulescuro;
		}

		// DAV and NF texts start empty. Only the invoiced/authorized and cancelled branches fill
		// them, so every other status clears any text left from a recycled row.
		String nf = "";
		String dav = "";
		// For an invoiced or authorized order with DAV 77 and NF 123, model 55, series 1, this
		// gives " DAV:77" and " NF:123.55.1". The NF text is added only when the model is not
		// blank.
		if (item.getSituacaoPedido().equals("FATURADO")
				|| item.getSituacaoPedido().equals("NF AUTORIZADA")) {
			if (!item.getNumeroDavGerado().trim().equals(""))
				dav = " DAV:" + item.getNumeroDavGerado();

			if (!item.getModeloNF().trim().equals(""))
				nf = " NF:" + item.getNumeroNF() + "." + item.getModeloNF()
						+ "." + item.getSerieNF();

			status = R.drawable.statusverdeescuro;
			cor = R.color.verdeescuro;
		}

		if (item.getSituacaoPedido().equals("CANCELADO")
				|| item.getSituacaoPedido().equals("NF INUTILIZADA")
				|| item.getSituacaoPedido().equals("NF DENEGADA")) {
			status = R.drawable.statusvermelho;
			cor = R.color.vermelho;

			if (!item.getNumeroDavGerado().trim().equals(""))
				dav = " DAV:" + item.getNumeroDavGerado();

			// In the cancelled case the NF text depends on the NF number rather than on the model.
			if (!item.getNumeroNF().trim().equals(""))
				nf = " NF:" + item.getNumeroNF() + "." + item.getModeloNF()
						+ "." + item.getSerieNF();
		}

		if (item.getSituacaoPedido().equals("ORÇAMENTO")
				|| item.getSituacaoPedido().equals("NF GERADA")) {
			status = R.drawable.statuscinza;
			cor = R.color.cinza;
		}

		// Customiza o layout
		((TextView) v.findViewById(R.id.consultapedidos_rowNumeroPedido))
				.setText(item.getNumeroDoPedido());

		((TextView) v.findViewById(R.id.consultapedidos_rowData))
				.setText(item.getDataDoPedido());

		((TextView) v.findViewById(R.id.consultapedidos_rowCliente))
				.setText(item.getNomeCliente());

		((TextView) v.findViewById(R.id.consultapedidos_rowValortotal))
				.setText(StrUteis
						.valorAmericano(
								Float.parseFloat(item.getValorPedido()), 2));

		((TextView) v
				.findViewById(R.id.consultapedidos_rowFormaDePagamento))
				.setText(item.getFormaDePagamento());

		// Dav gerado
		tvDav.setText(dav);
		// The DAV, NF and status texts all share the status colour picked above.
		tvDav.setTextColor(contexto.getResources().getColor(cor));

		// Nota
		tvNf.setText(nf);
		tvNf.setTextColor(contexto.getResources().getColor(cor));

		// Situação
		tvSituacao.setText(item.getSituacaoPedido());
		tvSituacao.setTextColor(contexto.getResources().getColor(cor));

		// Ícone
		ivSituacao.setImageResource(status);

		// Botões
		final ImageButton btImprimir = (ImageButton) v
				.findViewById(R.id.consultapedidos_row_botaoImprimir);
		// Reloads the configuration on every tap, so a permission change applies without
		// rebuilding the row.
		btImprimir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TConfig config = new ServiceConfig().getNewConfigPopulado();

				// The string "NÃO" in the reprint flag is the only value that blocks. Any other
				// value allows reprinting.
				if (config.getPermitirReimprimirPedido().equals("NÃO")) {

					Dialogo.showToast(contexto,
							"Acesso negado para esta operação");

				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							contexto);
					builder.setTitle("Confirmação");
					builder.setCancelable(true);
					builder.setIcon(R.drawable.miniimpressora);
					builder.setMessage("Deseja realmente reimprimir o Pedido/Nota Fiscal?");
					builder.setPositiveButton("Sim",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Closes the long-press menu when reprint was reached through
									// menu option 2. Before any long press, alert is null, and the
									// empty catch absorbs the resulting exception.
									try {
										alert.cancel();
									} catch (Exception e) {
									}

									// Verifica situação da nota fiscal
									String situacao = getItem(position)
											.getSituacaoPedido();

									// Matches on the first 13 characters, exactly the length of
									// "NF AUTORIZADA". The length check keeps substring from
									// throwing on shorter status strings.
									if (situacao.length() >= 13
											&& situacao.substring(0, 13)
													.equals("NF AUTORIZADA")) {
										// Handle get chave acesso NFe
										ServicePedido servicePedido = new ServicePedido();
										// Parses the order number as an int, so a non-numeric
										// order number throws NumberFormatException here.
										String chaveAcesso = servicePedido
												.getChaveAcessoNFeByNumeroPedido(Integer
														.parseInt(getItem(
																position)
																.getNumeroDoPedido()));

										// An empty access key stops NF printing and shows an
										// information dialog instead.
										if (chaveAcesso.isEmpty()) {
											Dialogo.DialogoInformacao(
													"Não foi localizada a chave de acesso da nota fiscal.",
													contexto);
										} else {
											ServiceNotaFiscal serviceNotaFiscal = new ServiceNotaFiscal();
											try {
												serviceNotaFiscal
														.imprimirNotaFiscalComThread(
																activity,
																contexto,
																chaveAcesso);
											} catch (Exception e1) {
												e1.printStackTrace();
												Dialogo.showToast(contexto,
														"Erro "
																+ e1.getMessage());
											}
										}
									} else {
										try {
											ServicePedido servicePedido = new ServicePedido();
											// Every status that is not an authorized NF goes down
											// this branch and prints the order itself. Any
											// exception is reported in a toast.
											servicePedido.imprimirPedido(
													contexto,
													Integer.parseInt(getItem(
															position)
															.getNumeroDoPedido()),
													1, "");
										} catch (Exception e) {
											e.printStackTrace();
											Dialogo.showToast(contexto,
													"Erro " + e.getMessage());
										}

									}
								}
							});
					builder.setNegativeButton("Não",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										alert.cancel();
									} catch (Exception e) {
									}
								}
							});
					// This confirmation dialog is not stored in alert, so alert still refers to
					// the long-press menu.
					builder.show();
				}
			}
		});

		// Inicia o botão de clique longo
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// The position of each label is the which value tested below. Reordering this
				// array without changing those checks would run the wrong action.
				CharSequence[] itens = new CharSequence[] { "Editar",
						"Cancelar", "Reimprimir", "Reutilizar", "Enviar e-mail",
						"Gerar link/Compartilhar", "Visualizar PDF",
						"Promissórias" };

				AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
				builder.setTitle("Selecione a opção desejada:");
				builder.setCancelable(true);

				// Computed once per long press from the row captured when getView ran. Only
				// "PENDENTE" and "NF PENDENTE" count as pending.
				final boolean isPedidoPendenteOuNotaFiscalPendente = item
						.getSituacaoPedido().equals("PENDENTE")
						|| item.getSituacaoPedido().equals("NF PENDENTE") ? true
						: false;

				// The client service and the config are created once per long press and shared by
				// every menu option.
				final ServiceCliente sc = new ServiceCliente();
				final TConfig config = new ServiceConfig()
						.getNewConfigPopulado();

				builder.setSingleChoiceItems(itens, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// Editing requires, in order: the permission, a pending status, no
								// earlier transmission attempt (jaEnviou not "SIM"), and the
								// client belonging to the configured route.
								if (which == 0) { // Editar

									if (config.getPermitirEditarPedido()
											.equals("NÃO")) {

										Dialogo.showToast(contexto,
												"Acesso negado para esta operação");

									} else {

										// Somente se estiver em pendência
										if (!isPedidoPendenteOuNotaFiscalPendente) {
											Dialogo.showToast(
													contexto,
													"Para editar o Pedido/NF o mesmo deve estar com o status 'PENDENTE' ou 'NF PENDENTE'. Verifique...");

										} else {

											if (item.getJaEnviou().equals("SIM")) {

												Dialogo.showToast(
														contexto,
														"Já houve uma tentativa de transmissão deste Pedido/NF, portanto o mesmo não pode ser editado. Verifique...");

											} else {

												if (!sc.isRotaClienteAceitaPelaConfiguracao(Integer
														.valueOf(item.getCodigoCliente()))) {
													Dialogo.showToast(
															contexto,
															"Este cliente não pertence à sua rota, impossível editar este pedido.");
												} else {
													// Any status starting with "NF" opens the sales
													// screen in nota fiscal mode. substring(0, 2) needs
													// at least two characters in the status.
													boolean isNotaFiscal = item.getSituacaoPedido()
															.substring(0, 2)
															.equals("NF");
													// Reutilizar edição e
													// redirecionar para a
													// venda.
													Intent passarDados = new Intent(
															contexto,
															FrmPedidosAbas.class);
													// The extras editar=true and reutilizarPedido=false
													// open the existing order for editing. The reuse
													// option below sends the opposite pair.
													passarDados.putExtra(
															"editar", true);
													passarDados
															.putExtra(
																	"codigoCliente",
																	item.getCodigoCliente());
													passarDados
															.putExtra(
																	"numeroPedido",
																	item.getNumeroDoPedido());
													passarDados.putExtra(
															"reutilizarPedido",
															false);
													passarDados.putExtra(
															"notafiscal",
															isNotaFiscal);
													contexto.startActivity(passarDados);
													// Closes the menu after the sales screen is started.
													alert.cancel();

												}
											}

										}
									}

								} else if (which == 1) { // Cancelar

									// "NF TRANSMITIDA" skips the pending and already-sent checks
									// and goes straight to the permission check. Every other
									// status must pass both checks. Each return only leaves this
									// click handler.
									if (!item.getSituacaoPedido().equals(
											"NF TRANSMITIDA")) {
										// Somente se estiver em pendência
										if (!isPedidoPendenteOuNotaFiscalPendente) {
											Dialogo.showToast(
													contexto,
													"Só é permitido efetuar cancelamento do Pedido/NF com status 'PENDENTE' ou 'NF PENDENTE'. Verifique...");
											return;
										}

										if (item.getJaEnviou().equals("SIM")) {
											Dialogo.showToast(
													contexto,
													"Já houve uma tentativa de transmissão deste Pedido/NF, portanto o mesmo não pode ser CANCELADO. Verifique...");
											return;
										}
									}

									if (config.getPermitirCancelarPedido()
											.equals("NÃO")) {
										Dialogo.showToast(contexto,
												"Acesso negado para esta operação");
									} else {

										AlertDialog.Builder builder = new AlertDialog.Builder(
												contexto);
										builder.setTitle("Confirmação")
												.setMessage(
														"Deseja realmente cancelar o pedido selecionado?");
										builder.setPositiveButton(
												"Sim",
												new AlertDialog.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int id) {

														// Starts the cancellation task with this row's item
														// and its status views.
														new TaskCancelarPedidoNFPendente(
																activity,
																contexto,
																item,
																tvSituacao,
																ivSituacao)
																.execute();
													}
												});
										builder.setNegativeButton(
												"Não",
												new AlertDialog.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
													}
												});
										// Closes the menu before showing the confirmation.
										// Answering "Não" then just dismisses the confirmation.
										alert.cancel();
										builder.show();

									}

								} else if (which == 2) { // Reimprimir

									// Goes through the print button's own handler, so the reprint
									// permission check and confirmation apply here as well.
									btImprimir.performClick();

								} else if (which == 3) {

									ServiceCliente cliente = new ServiceCliente();

									if (config.getPermitirReutilizarPedido()
											.equals("NÃO")) {

										Dialogo.showToast(contexto,
												"Acesso negado para esta operação");

									} else {
										// The client must first be able to buy and then belong to
										// the route. Only the first failing check produces a
										// message.
										if (!cliente.isClienteAptoAVenda(Integer.valueOf(item.getCodigoCliente()))) {
											Dialogo.showToast(contexto,
													"Situação do cliente incompatível com venda.");
										} else if (!cliente.isRotaClienteAceitaPelaConfiguracao(Integer
												.valueOf(item.getCodigoCliente()))) {
											Dialogo.showToast(
													contexto,
													"Este cliente não pertence a sua rota, impossível reutilizar este pedido.");
										} else {

											// Reutilizar pedido e
											// redirecionar para a
											// venda.
											AlertDialog.Builder builder = new AlertDialog.Builder(
													contexto);
											builder.setTitle("Confirmação")
													.setMessage(
															"Todos os preços serão reajustados, itens inativos e sem preço não serão importados.  Deseja reutilizar o pedido selecionado?");

											// Pegar se é NF do compo
											final boolean isSelecaoDeNotaFiscalNaTelaPrincipal = item.getSituacaoPedido()
													.substring(0, 2).equals(
															"NF");

											builder.setPositiveButton(
													"SIM",
													new AlertDialog.OnClickListener() {

														public void onClick(
																DialogInterface dialog,
																int id) {

															// Reutilizar
															// pedido e
															// redirecionar
															// para a
															// venda.
															Intent passarDados = new Intent(
																	contexto,
																	FrmPedidosAbas.class);
															passarDados
																	.putExtra(
																			"editar",
																			false);
															passarDados
																	.putExtra(
																			"codigoCliente",
																			item.getCodigoCliente());
															passarDados
																	.putExtra(
																			"numeroPedido",
																			item.getNumeroDoPedido());
															passarDados
																	.putExtra(
																			"reutilizarPedido",
																			true);
															passarDados
																	.putExtra(
																			"notafiscal",
																			isSelecaoDeNotaFiscalNaTelaPrincipal);
															contexto.startActivity(passarDados);
															// The menu is closed only on "SIM". On "NÃO" the
															// long-press menu stays open behind the dismissed
															// confirmation.
															alert.cancel();

														}

													});
											builder.setNegativeButton(
													"NÃO",
													new AlertDialog.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
														}
													});
											builder.show();

										}
									}

								} else if (which == 4) { // Enviar e-mail

									if (config.getPermitirEnviarEmailPedido()
											.equals("NÃO")) {

										Dialogo.showToast(contexto,
												"Acesso negado para esta operação");

									} else {

										// Any status starting with "NF" blocks e-mail, so only
										// plain orders can be sent.
										if (item.getSituacaoPedido()
												.substring(0, 2).equals("NF")) {
											Dialogo.showToast(contexto,
													"Opção não disponível para nota fiscal.");
										} else {
											String para = "";
											try {
												// Takes the recipient address from the client
												// record. Any failure in the lookup or cast leaves
												// the address empty and the e-mail screen still
												// opens.
												TCliente cliente = (TCliente) sc
														.Find(item.getCodigoCliente());
												para = cliente.getEmail();
											} catch (Exception e) {
											}

											// Puts the order number into the hosting activity's
											// own intent before the e-mail screen is opened for a
											// result with request code 0.
											activity.getIntent()
													.putExtra(
															"numeropedido",
															item.getNumeroDoPedido());
											ServiceEmail serviceEmail = new ServiceEmail();
											serviceEmail
													.abrirTelaEmailForActivityResult(
															activity, contexto,
															0, para, null);
										}
									}

								} else if (which == 5) {

									if (config.getPermitirGerarLinkPedido()
											.equals("NÃO")) {

										Dialogo.showToast(contexto,
												"Acesso negado para esta operação");

									} else {

										if (item.getSituacaoPedido()
												.substring(0, 2).equals("NF")) {
											Dialogo.showToast(contexto,
													"Opção não disponível para nota fiscal.");
										} else {

											// Link generation runs in a background task.
											// Integer.valueOf throws here if the order number is
											// not numeric.
											new TaskGerarLinkDownload(
													Integer.valueOf(item.getNumeroDoPedido()))
													.execute();
										}
									}

								} else if (which == 6) {
									// Unlike the share option, viewing the PDF has no permission
									// or nota fiscal check.
									new TaskVisualizarPDF(
											Integer.valueOf(item.getNumeroDoPedido()))
											.execute();
								} else if (which == 7) {

									// VERIFICAR SE A IMPRESSORA É O IMPRESSORA
									// A7
									if (config
											.getModeloImpressora()
											.equals(contexto
													.getString(R.string.impressoraLeopardA7))
											|| config
													.getModeloImpressora()
													.equals(contexto
															.getString(R.string.impressoraLeopardA7Light))) {
										// PERGUNTAR SE REALMENTE DESEJA
										// IMPRIMIR A PROMISSÓRIA

										String situacao = item.getSituacaoPedido();

										// Only quotes and cancelled orders are refused. Every
										// other status goes on to the confirmation.
										if (situacao.equals("ORÇAMENTO")
												|| situacao.equals("CANCELADO")) {
											Dialogo.DialogoInformacao(
													"Não há promissória na forma de pagamento deste PEDIDO/NF.",
													contexto);
										} else {

											AlertDialog.Builder builder = new AlertDialog.Builder(
													contexto);

											builder.setTitle(
													"Impressão de promissória")
													.setMessage(
															"Deseja realmente imprimir a(s) promissória(s)?")
													.setIcon(
															R.drawable.miniimpressora)
													.setCancelable(false);

											// OkOnClickListener is declared inside this anonymous
											// listener, so it can use the captured config and
											// item.
											builder.setPositiveButton(
													"Sim",
													new OkOnClickListener());

											builder.setNegativeButton(
													"Não",
													new AlertDialog.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialogInterface,
																int i) {
															// NÃO FAZ NADA
														}

													});
											builder.show();

										}
									} else {
										Dialogo.DialogoInformacao(
												"Impressora não compatível com emissão de promissória.",
												contexto);
									}

								} else {
									Dialogo.DialogoInformacao(
											"Situação do PEDIDO/NF não compatível com emissão de promissória.",
											contexto);
								}

							}

							/* Handle on click */
							class OkOnClickListener implements
									DialogInterface.OnClickListener {
								/**
								 * Loads the promissory notes for the order, then prints by the
								 * printer model. For one model, LeopardA7 prints the list
								 * directly. For the other, LeopardA7 renders the notes to a bitmap
								 * and ImpressaoA7Light prints that bitmap. If the list is empty,
								 * nothing is printed and no message is shown.
								 */
								public void onClick(DialogInterface dialog,
										int which) {

									// SE A IMPRESSORA FOR A7 IMPRESSÃO
									if (config
											.getModeloImpressora()
											.equals(contexto
													.getString(R.string.impressoraLeopardA7))) {
										// PEGAR LISTA DE PROMISSORIA DE
										// IMPRESSORA
										ArrayList<TPromissoriaImpressao> lista = new ServicePedido()
												.getNewListaPromissoriaImpressaoByPedido(Integer
														.valueOf(item.getNumeroDoPedido()));

										if (lista.size() > 0) {
											// INSTANCIAR CLASSE DE IMPRESSÃO
											LeopardA7 leo = new LeopardA7(
													contexto, null);
											leo.imprimirPromissoria(lista);

										}
									}

									if (config
											.getModeloImpressora()
											.equals(contexto
													.getString(R.string.impressoraLeopardA7Light))) {
										// PEGAR LISTA DE PROMISSORIA DE
										// IMPRESSORA
										ArrayList<TPromissoriaImpressao> lista = new ServicePedido()
												.getNewListaPromissoriaImpressaoByPedido(Integer
														.valueOf(item.getNumeroDoPedido()));

										if (lista.size() > 0) {
											// INSTANCIAR CLASSE DE IMPRESSÃO
											LeopardA7 leo = new LeopardA7(
													contexto, null);
											// Stays null only if getPromissoria throws, and that
											// case returns before printing.
											Bitmap bitmapPromissoria = null;
											try {
												bitmapPromissoria = leo
														.getPromissoria(lista);
											} catch (Exception e) {
												e.printStackTrace();

												Dialogo.showToast(
														contexto,
														"Erro de impressão: "
																+ e.getMessage());
												// Stops after a rendering failure so that
												// ImpressaoA7Light is never given a null bitmap.
												return;
											}

											ImpressaoA7Light imprimir = new ImpressaoA7Light(
													activity, contexto,
													bitmapPromissoria);

											try {
												imprimir.Imprimir();
											} catch (Exception e) {
												e.printStackTrace();

												Dialogo.showToast(
														contexto,
														"Erro de impressão: "
																+ e.getMessage());
												return;
											}

										}
									}

								}

							}
						});

				// Stored in the field before it is shown, so the option handlers above can cancel
				// this menu.
				alert = builder.create();
				alert.show();

				// Returning false tells Android the long click was not consumed.
				return false;
			}
		});

		return v;
	}

	/**************************************
	 * AsyncTask para obter link de download do próprio smart
	 **************************************/
	private class TaskGerarLinkDownload extends AsyncTask<Void, Void, Void> {

		/**
		 * Written in doInBackground and read in onPostExecute. An empty erro means the link was
		 * obtained.
		 */
		private String erro = "";
		private String linkDownload = "";
		private int numeroPedido = 0;
		private UteisDispositivo uteis;

		public TaskGerarLinkDownload(int numeroPedido) {
			this.numeroPedido = numeroPedido;
			// Built when the task is constructed on the calling thread, using the activity rather
			// than the context.
			uteis = new UteisDispositivo(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Resets the error and shows a progress dialog on the UI thread before the background
			// work starts.
			erro = "";
			Dialogo.showProgress(contexto, "Gerando link de download...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Identifies the device to the server by its IMEI or another unique device number.
				String imei = uteis.getImeiOrUniqueNumberDevice();

				// Clears the shared request token held by SingletonOnLogin before calling the
				// proxy.
				SingletonOnLogin.setTokenRequisicao("");

				ProxyPedidoSmart proxy = new ProxyPedidoSmart();
				linkDownload = proxy.gerarLinkDownloadPedidoSmart(imei,
						numeroPedido);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure becomes the message shown later. linkDownload then keeps its
				// previous value, which is empty for a new task.
				erro = "Erro ao obter o link de download. Mensagem de erro: "
						+ e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void data) {
			super.onPostExecute(data);

			// Runs on the UI thread and always closes the progress dialog, whether or not there
			// was an error.
			Dialogo.dismissProgress();

			if (erro.equals("")) {
				// Copies the link to the clipboard first, so it is available even if the share
				// chooser is dismissed.
				uteis.copiarTextoAreaTransferencia(linkDownload);

				Dialogo.showToast(contexto,
						"Link copiado para a área de transferência. ");

				// Shares the link as plain text through the system chooser, with a fixed subject.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				intent.putExtra(Intent.EXTRA_SUBJECT, "Compartilhamento SWL");
				intent.putExtra(Intent.EXTRA_TEXT, linkDownload);

				activity.startActivity(Intent.createChooser(intent,
						"Compartilhar"));

			} else {
				Dialogo.DialogoInformacao(erro, contexto);
			}

		}

	}

	/**************************************
	 * AsyncTask para obter link de download do próprio smart
	 **************************************/
	private class TaskVisualizarPDF extends AsyncTask<Void, Void, Void> {

		/**
		 * Same state as the share task. Only the handling of a successful result differs.
		 */
		private String erro = "";
		private String linkDownload = "";
		private int numeroPedido = 0;
		private UteisDispositivo uteis;

		public TaskVisualizarPDF(int numeroPedido) {
			this.numeroPedido = numeroPedido;
			uteis = new UteisDispositivo(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			erro = "";
			// Shows the same progress text as the share task.
			Dialogo.showProgress(contexto, "Gerando link de download...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				String imei = uteis.getImeiOrUniqueNumberDevice();

				// Clears the shared request token exactly as the share task does.
				SingletonOnLogin.setTokenRequisicao("");

				ProxyPedidoSmart proxy = new ProxyPedidoSmart();
				// Requests the same download link as the share task; only the handling of the
				// result differs.
				linkDownload = proxy.gerarLinkDownloadPedidoSmart(imei,
						numeroPedido);

			} catch (Exception e) {
				e.printStackTrace();
				erro = "Erro ao obter o link de download. Mensagem de erro: "
						+ e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void data) {
			super.onPostExecute(data);

			Dialogo.dismissProgress();

			if (erro.equals("")) {

				// Opens the link in FrmVisualizarWeb through the "url" extra, started for a result
				// with request code 0.
				Intent intent = new Intent(contexto, FrmVisualizarWeb.class);
				intent.putExtra("url", linkDownload);
				activity.startActivityForResult(intent, 0);

			} else {
				// Shows the error message collected in doInBackground.
				Dialogo.DialogoInformacao(erro, contexto);
			}

		}

	}
}
