/*
 * Builds and prints order receipts, loads orders with their items, records a send attempt and
 * status or invoice data on an order, lays out promissory notes, and checks stock for an order
 * being edited. Printing starts in imprimirPedido, which runs a ThreadImpressao AsyncTask. For the
 * tag-markup printers, the background step connects through DppPrinter and fills a text buffer,
 * and onPostExecute prints it and then asks before each extra copy. For the other printer path,
 * onPostExecute builds a list of TLinhaImpressao objects and hands it to a line-based print class.
 * Both receipt builders read the static SEIActivity.bancoDados connection and the SEIActivity
 * company fields directly. After printing or on failure, the caller is resumed by calling a public
 * no-argument method on the Context, found by name through reflection.
 */
package swl.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import swl.adapters.Pedidos_row;
import swl.costants.ConstantsPedido;
import swl.dao.DAOPedido;
import swl.dao.DAOPedidoItem;
import swl.dto.DTOProcessamentoEstoque;
import swl.implementations.ImpressaoSUNMIV1;
import swl.local.R;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.models.TFormaPgto;
import swl.models.TLinhaImpressao;
import swl.models.TPedidos;
import swl.models.TPedidosItens;
import swl.models.TProdutos;
import swl.models.TPromissoriaImpressao;
import swl.utils.Dialogo;
import swl.utils.DppPrinter;
import swl.utils.StrUteis;
import swl.views.SEIActivity;

/**
 * Typed to TPedidos, so Find returns an order, and getDAO, getConn and the transaction helpers
 * come from the generic base class.
 */
public class ServicePedido extends ServiceGenericoApp<TPedidos> {

	/**
	 * Fills the given list with one TLinhaImpressao per printed line for the line-based print
	 * path, using the same header, item, payment, signature and footer sections as
	 * popularBufferImpressao but with a 38-column layout. The caller owns the list and receives it
	 * filled in place.
	 */
	private void popularClasseImpressaoSUNMIV1(
			ArrayList<TLinhaImpressao> listaTLinhaImpressao, int numeroPedido) {
		// Any exception ends filling and is rethrown to the caller, so a partial layout is not
		// printed.
		try {

			TConfig cfg = new TConfig();
			cfg.Carregar();

			// Reads the order header by its number, which is concatenated into the SQL as quoted
			// text. Every header value below comes from this single row.
			Cursor cab_cursor = SEIActivity.bancoDados
					.rawQuery(
							"select idnumeropedido, cdvendedor, nmvendedor, cdcliente, nmcliente,totalvendido, descricaoformadepagamento, idformadepagamento, dtpedido, subtotalvendido, valorBonificacao from cabped where idnumeropedido = '"
									+ String.valueOf(numeroPedido) + "'",
							null);
			// Item rows are sorted by sequencia, so printed items follow the order in which they
			// were entered.
			Cursor itn_cursor = SEIActivity.bancoDados
					.rawQuery(
							"select cditem, dcitem, unitem, qtvendida, vlunitariovendido, subtotalvendido from itensped where idnumeropedido = '"
									+ String.valueOf(numeroPedido)
									+ "' order by sequencia", null);

			// Both cursors must sit on their first row before any getX call. If the order has no
			// header row, the reads below throw and the catch rethrows.
			cab_cursor.moveToFirst();
			itn_cursor.moveToFirst();

			// The customer code is taken from the header row, so this query can only be built
			// after cab_cursor has been positioned.
			String busca = "select fantasia, cidade, estado from clie where codigo = '"
					+ String.valueOf(cab_cursor.getInt(cab_cursor
							.getColumnIndex("cdcliente")))
					+ "'";
			Cursor fant_estado_cursor = SEIActivity.bancoDados.rawQuery(busca,
					null);
			fant_estado_cursor.moveToFirst();

			String linhas = "";
			TLinhaImpressao tlinha;

			ServiceConfig servicoConfig = new ServiceConfig();

			// Every option check below reads this instance from ServiceConfig, not the TConfig
			// loaded above.
			cfg = servicoConfig.getNewConfigPopulado();

			String pattern = "dd/MM/yyyy";
			SimpleDateFormat format = new SimpleDateFormat(pattern);

			tlinha = new TLinhaImpressao(
					"======================================", 19, false,
					false, false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);
			tlinha = new TLinhaImpressao(
					"  NAO E VALIDO COMO DOCUMENTO FISCAL  ", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);
			tlinha = new TLinhaImpressao(
					"======================================", 19, false,
					false, false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);

			// Accents are stripped and the company name is centred in 38 columns, matching the
			// width of the rule lines.
			tlinha = new TLinhaImpressao(
					StrUteis.CentralizarString(
							StrUteis.retiraAcentos(SEIActivity.fantasiaEmpresa),
							38), 19, false, false, false,
					TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);

			// Only the exact value "SIM" prints the company address block. Any other value, blank
			// included, skips all six lines.
			if (cfg.getImprimirDadosEmpresa().equals("SIM")) {
				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								StrUteis.retiraAcentos(SEIActivity.enderecoEmpresa)
										+ ", " + SEIActivity.numeroEmpresa, 38),
						19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								StrUteis.retiraAcentos(SEIActivity.bairroEmpresa),
								38), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								StrUteis.retiraAcentos(SEIActivity.cidadeEmpresa)
										+ "-"
										+ SEIActivity.estadoEmpresa, 38), 19,
						false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								StrUteis.retiraAcentos(SEIActivity.emailEmpresa),
								38), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								StrUteis.retiraAcentos(SEIActivity.siteEmpresa),
								38), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								StrUteis.retiraAcentos(SEIActivity.telefoneEmpresa),
								38), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
			}

			tlinha = new TLinhaImpressao(
					"======================================", 19, false,
					false, false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);
			tlinha = new TLinhaImpressao("Pedido..: "

					+ cab_cursor.getString(cab_cursor
							.getColumnIndex("idnumeropedido")), 19, false, false,
					false, TLinhaImpressao.Alinhamento.alEsquerda);
			listaTLinhaImpressao.add(tlinha);
			// The seller code is zero-padded to three digits (7 becomes "007"), and fixarString1
			// sets the stripped name to 20 columns.
			tlinha = new TLinhaImpressao("Vendedor: "
					+ String.format("%03d", cab_cursor.getInt(cab_cursor
							.getColumnIndex("cdvendedor")))
					+ "   - "
					+
					StrUteis.fixarString1(
							StrUteis.retiraAcentos(cab_cursor.getString(cab_cursor
									.getColumnIndex("nmvendedor"))), 20)
					+ "", 19, false, false, false,
					TLinhaImpressao.Alinhamento.alEsquerda);
			listaTLinhaImpressao.add(tlinha);
			// The customer code is zero-padded to five digits, so 42 prints as "00042".
			tlinha = new TLinhaImpressao("Cliente.: "
					+ String.format("%05d", cab_cursor.getInt(cab_cursor
							.getColumnIndex("cdcliente")))
					+ " - "
					+

					StrUteis.fixarString1(
							StrUteis.retiraAcentos(cab_cursor.getString(cab_cursor
									.getColumnIndex("nmcliente"))), 20) + "", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alEsquerda);
			listaTLinhaImpressao.add(tlinha);

			tlinha = new TLinhaImpressao("Fantasia:         "
					+

					StrUteis.fixarString1(
							StrUteis.retiraAcentos(fant_estado_cursor
									.getString(fant_estado_cursor
											.getColumnIndex("fantasia"))), 20) + "", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alEsquerda);
			listaTLinhaImpressao.add(tlinha);

			tlinha = new TLinhaImpressao("Cidade..: "
					+
					StrUteis.fixarString1(
							StrUteis.retiraAcentos(fant_estado_cursor
									.getString(fant_estado_cursor
											.getColumnIndex("cidade"))
									+ "-"
									+ fant_estado_cursor
											.getString(fant_estado_cursor
													.getColumnIndex("estado"))), 20)
					+ "", 19, false, false, false,
					TLinhaImpressao.Alinhamento.alEsquerda);
			listaTLinhaImpressao.add(tlinha);

			// Date.parse turns the stored text into epoch milliseconds. SimpleDateFormat.format
			// accepts that Number, so the date prints as dd/MM/yyyy.
			tlinha = new TLinhaImpressao("Emissao: "
					+ format.format(Date.parse(cab_cursor.getString(cab_cursor
							.getColumnIndex("dtpedido")))), 20, false, false,
					false, TLinhaImpressao.Alinhamento.alEsquerda);
			listaTLinhaImpressao.add(tlinha);

			tlinha = new TLinhaImpressao(
					"======================================", 19, false,
					false, false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);
			tlinha = new TLinhaImpressao("Codigo  Descricao", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);
			tlinha = new TLinhaImpressao(
					"    Quantidade UN  Unitario      Total", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);
			tlinha = new TLinhaImpressao(
					"======================================", 19, false,
					false, false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);

			// Each item produces two lines: code and description, then quantity, unit, unit price
			// and line total.
			while (!itn_cursor.isAfterLast()) {
				// The quantity is formatted with three decimals and padded to 14 characters.
				// Float.parseFloat ignores surrounding spaces, so the padded text can still be
				// parsed in the arithmetic below.
				String qtdestr = StrUteis.fixarString(StrUteis.valorAmericano(
						itn_cursor.getFloat(itn_cursor
								.getColumnIndex("qtvendida")), 3), 14, " ");
				String untm = StrUteis.fixarString1(
						itn_cursor.getString(itn_cursor
								.getColumnIndex("unitem")), 2);
				String unitario;
				String total;
				// With the typed-item-value option set, the total is recomputed from the stored
				// unit price. For example, quantity 2.000 at 3.50 prints a total of 7.00.
				if (cfg.getImpressaoValorItemDigitado().equals("SIM")) {
					unitario = StrUteis.fixarString(StrUteis.valorAmericano(
							itn_cursor.getFloat(itn_cursor
									.getColumnIndex("vlunitariovendido")), 2),
							10, " ");
					total = StrUteis.fixarString(
							StrUteis.valorAmericano(
									Float.parseFloat(unitario)
											* Float.parseFloat(qtdestr), 2),
							10, " ");
				} else {
					// Otherwise the stored line subtotal is printed and the unit price is derived
					// from it. For example, a subtotal of 10.00 over quantity 3 prints a unit
					// price of 3.33.
					total = StrUteis.fixarString(StrUteis.valorAmericano(
							itn_cursor.getFloat(itn_cursor
									.getColumnIndex("subtotalvendido")), 2),
							10, " ");
					unitario = StrUteis.fixarString(StrUteis.valorAmericano(
							Float.parseFloat(total)
									/ Float.parseFloat(qtdestr), 2), 10, " ");
				}

				// The item code is padded to five characters with '0', and the description is set
				// to 30 columns.
				tlinha = new TLinhaImpressao(
						StrUteis.fixarString(
								itn_cursor.getString(itn_cursor
										.getColumnIndex("cditem")), 5, "0")
								+ " - "
								+ StrUteis.fixarString1(itn_cursor
										.getString(itn_cursor
												.getColumnIndex("dcitem")), 30),
						19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				// The second item line joins quantity, a space, the two-character unit, unit
				// price, a one-space gap and total.
				linhas = qtdestr + " " + untm + unitario
						+ StrUteis.fixarString("", 1, " ") + total;
				tlinha = new TLinhaImpressao(linhas, 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				itn_cursor.moveToNext();
			}

			// The CPF/CNPJ is fetched for every receipt but is printed only inside the signature
			// block.
			Cursor cursorCPFCNPJCliente = SEIActivity.bancoDados
					.rawQuery(
							"select cpfcnpj from CLIE where codigo = '"
									+ cab_cursor.getString(cab_cursor
											.getColumnIndex("cdcliente")) + "'",
							null);
			cursorCPFCNPJCliente.moveToFirst();

			// The order's payment terms decide whether the installment summary or a single total
			// is printed.
			Cursor forma_cursor = SEIActivity.bancoDados.rawQuery(
					"select diasentrada, percentualdeentradaav, parcelas from formapgto where codigo = '"
							+ cab_cursor.getString(cab_cursor
									.getColumnIndex("idformadepagamento"))
							+ "'", null);
			forma_cursor.moveToFirst();

			int dias = forma_cursor
					.getInt(forma_cursor.getColumnIndex("diasentrada"));

			float total_digitado = cab_cursor.getFloat(cab_cursor
					.getColumnIndex("totalvendido"));
			float bonificacao = cab_cursor.getFloat(cab_cursor
					.getColumnIndex("valorBonificacao"));
			float somaItens = cab_cursor.getFloat(cab_cursor
					.getColumnIndex("subtotalvendido"));
			// A positive value means a surcharge and a negative value a discount. For example,
			// typed total 90 plus bonus 0 minus items 100 gives -10.
			float descontoOuAcres = (total_digitado + bonificacao) - somaItens;

			String total_digitado_str = StrUteis.fixarString(
					StrUteis.valorAmericano(total_digitado, 2), 10, " ");

			String tituloString;
			// A payment description starting with '*' labels the first amount "Bonificacao"
			// instead of "Entrada....". An empty description makes substring throw, which ends the
			// build.
			if (cab_cursor.getString(cab_cursor
					.getColumnIndex("descricaoformadepagamento"))
					.substring(0, 1).equals("*")) {
				tituloString = "Bonificacao";
			} else {
				tituloString = "Entrada....";
			}

			// DecimalFormat uses the device locale's decimal separator. That is why formatted
			// values below have ',' replaced by '.' before being parsed back.
			DecimalFormat df = new DecimalFormat("###########0.00");
			boolean showBonificacao;
			// The bonus line is shown only when the config says "SIM" and this order's bonus is
			// positive.
			if (cfg.getBonificacaoEmValorNoPedido().equals("SIM")
					&& cab_cursor.getFloat(cab_cursor
							.getColumnIndex("valorBonificacao")) > 0.0f) {
				showBonificacao = true;
			} else {
				showBonificacao = false;
			}

			tlinha = new TLinhaImpressao(
					"--------------------------------------", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);

			tlinha = new TLinhaImpressao("F.Pgto: " +
					StrUteis.fixarString1(cab_cursor.getString(cab_cursor
									.getColumnIndex("descricaoformadepagamento")),
							30), 19, false, true, false, TLinhaImpressao.Alinhamento.alEsquerda);
			listaTLinhaImpressao.add(tlinha);

			tlinha = new TLinhaImpressao(
					"--------------------------------------", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);

			// The subtotal and the discount or surcharge lines appear only with the
			// typed-item-value option. The discount or surcharge line is left out when the
			// difference is exactly zero.
			if (cfg.getImpressaoValorItemDigitado().equals("SIM")) {
				tlinha = new TLinhaImpressao("SUBTOTAL.....: R$ "
						+ StrUteis.fixarString(df.format(somaItens), 10, " "),
						19, false, false, false,
						TLinhaImpressao.Alinhamento.alDireita);
				listaTLinhaImpressao.add(tlinha);

				if (descontoOuAcres != 0) {
					tlinha = new TLinhaImpressao(
							"DESC/ACRES...: R$ "
									+ StrUteis.fixarString(
											df.format(descontoOuAcres), 10, " "),
							19, false, false, false,
							TLinhaImpressao.Alinhamento.alDireita);
					listaTLinhaImpressao.add(tlinha);
				}
			}

			if (showBonificacao) {
				// The bonus prints as a negative amount, so a bonus of 15 shows as -15.00.
				tlinha = new TLinhaImpressao("BONIFICACAO..: R$ "
						+ StrUteis.fixarString(df.format(bonificacao * -1.00f),
								10, " "), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alDireita);
				listaTLinhaImpressao.add(tlinha);
			}

			// The down payment and remaining balance are shown only when diasentrada is zero or
			// less and the terms have more than one installment. Every other case prints a single
			// total.
			if (dias <= 0 && forma_cursor.getInt(forma_cursor
					.getColumnIndex("parcelas")) != 1) {
				int parcelas = forma_cursor.getInt(forma_cursor
						.getColumnIndex("parcelas"));
				Float total = cab_cursor.getFloat(cab_cursor
						.getColumnIndex("totalvendido"));
				// The down-payment percentage is stored as text and may use a comma, so it is
				// normalised before parsing.
				Float pc_entrada = Float.parseFloat(forma_cursor
						.getString(forma_cursor
								.getColumnIndex("percentualdeentradaav"))
						.replace(",", "."));
				// Rounding through df, then parsing back, keeps the down payment at two decimals.
				Float v_entrada = Float.parseFloat(df.format(
						(total * pc_entrada / 100)).replace(",", "."));
				Float v_parcela = Float.parseFloat(df.format(total).replace(
						",", ".")) - Float.parseFloat(df.format(v_entrada).replace(",", "."));
				// Ajusta a entrada para absorver a diferença de arredondamento das parcelas
				if ((v_parcela * (parcelas - 1)) != (total - v_entrada)) {
					// Example: total 100, 0 percent down, 4 installments gives a balance of 100.
					// Since 100 × 3 ≠ 100, each installment becomes 33.33 and the down payment
					// becomes 100 − 99.99, about 0.01. With 2 installments the first balance is
					// already the single remaining installment, so this block is normally skipped.
					v_parcela = Float.parseFloat(df.format(v_parcela
							/ (parcelas - 1)).replace(",", "."));
					v_entrada = total - ((parcelas - 1) * v_parcela);
				}

				tlinha = new TLinhaImpressao("TOTAL.........: R$ "
						+ total_digitado_str, 19, false, false, false,
						TLinhaImpressao.Alinhamento.alDireita);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(tituloString + "..: R$ "
						+ StrUteis.fixarString(df.format(v_entrada), 10, " "),
						19, false, false, false,
						TLinhaImpressao.Alinhamento.alDireita);
				listaTLinhaImpressao.add(tlinha);

				// The amount still to receive is every installment after the first, so it is
				// v_parcela × (parcelas − 1).
				tlinha = new TLinhaImpressao(
						"A Receber....: R$ "
								+ StrUteis.fixarString(
										df.format(v_parcela * (parcelas - 1)),
										10, " "), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alDireita);
				listaTLinhaImpressao.add(tlinha);
			} else {
				tlinha = new TLinhaImpressao("TOTAL: R$ "
						+ total_digitado_str, 38, false, false, false,
						TLinhaImpressao.Alinhamento.alDireita);
				listaTLinhaImpressao.add(tlinha);
			}

			// The signature block, with its blank lines for signing, is added only when the config
			// says "SIM".
			if (cfg.getImprimirLinhaAssinatura().equals("SIM")) {
				tlinha = new TLinhaImpressao(
						"--------------------------------------", 19, false,
						false, false, TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				tlinha = new TLinhaImpressao("", 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				tlinha = new TLinhaImpressao("", 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				tlinha = new TLinhaImpressao("", 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				tlinha = new TLinhaImpressao("", 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				tlinha = new TLinhaImpressao(
						"--------------------------------------", 19, false,
						false, false, TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);
				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString("ACEITE/ASSINATURA DO CLIENTE",
								38), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								"CPF/CNPJ: " + cursorCPFCNPJCliente.getString(cursorCPFCNPJCliente.getColumnIndex("cpfcnpj")),
								38), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao(
						StrUteis.CentralizarString(
								StrUteis.fixarString1(
										StrUteis.retiraAcentos(cab_cursor.getString(cab_cursor
												.getColumnIndex("nmcliente"))),
										19), 38), 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

				tlinha = new TLinhaImpressao("", 19, false, false, false,
						TLinhaImpressao.Alinhamento.alCentro);
				listaTLinhaImpressao.add(tlinha);

			}

			// The footer closes every receipt, whatever options are set.
			tlinha = new TLinhaImpressao(
					"--------------------------------------", 19, false, false,
					false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);

			tlinha = new TLinhaImpressao(
					StrUteis.CentralizarString("ACME SOFTWARE (00)5555-0100", 38),
					19, false, false, false, TLinhaImpressao.Alinhamento.alCentro);
			listaTLinhaImpressao.add(tlinha);

			// The cursors are closed only after the last value has been read from them.
			cab_cursor.close();
			itn_cursor.close();
			fant_estado_cursor.close();
			cursorCPFCNPJCliente.close();
			forma_cursor.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs wherever it is called. In this class that is onPostExecute, which is on the UI thread.
	 * It builds the line list and passes the callback name on to the print class, so an empty name
	 * means no resume call from that step.
	 */
	private void imprimirPedidoSUNMIV1(Context contexto, int numeroPedido, String metodoAInvocarAPosImpressao) {
		ArrayList<TLinhaImpressao> listaTLinhaImpressao = new ArrayList<TLinhaImpressao>();

		popularClasseImpressaoSUNMIV1(listaTLinhaImpressao, numeroPedido);

		ImpressaoSUNMIV1 classeImpressao = new ImpressaoSUNMIV1(listaTLinhaImpressao);
		classeImpressao.imprimir(contexto, metodoAInvocarAPosImpressao);
	}


	/**
	 * With no printer address stored, only the one model string checked here can print. Any other
	 * model shows a toast and calls the callback right away, so the caller's flow continues
	 * without printing.
	 */
	public void imprimirPedido(Context contexto, int numeroPedido, int totalCopias, String metodoAExecutarAPosImpressao) {
        TConfig config = new TConfig();
        config.Carregar();

        // Sem impressora bluetooth configurada, apenas a SUNMI V1 (embutida) pode imprimir
        if (SEIActivity.enderecoBluetoothImpressora.equals("") || SEIActivity.enderecoBluetoothImpressora.equals("null")) {

            // This literal is compared directly, while ThreadImpressao compares against a string
            // resource. Both must match for the line-based path to run.
            if (config.getModeloImpressora().equals("SUNMI V1")) {
                ThreadImpressao threadImpressao = new ThreadImpressao(contexto, numeroPedido, totalCopias, metodoAExecutarAPosImpressao);
                threadImpressao.execute();

            }else{

                Dialogo.showToast(contexto, "Impressora n\u00e3o configurada.");
                try {
                    // getMethod finds only public no-argument methods. Any reflection failure is
                    // swallowed, so a missing or empty method name leaves the screen as it is.
                    Method metodoA = contexto.getClass().getMethod(metodoAExecutarAPosImpressao);
                    metodoA.invoke(contexto);
                } catch (Exception ex) {
                }
            }

			// This return keeps the no-address case from also reaching the task started below.
			return;
		}

		// With an address stored, the task always starts. Whether anything prints is then decided
		// inside the task by the model string.
		ThreadImpressao threadImpressao = new ThreadImpressao(contexto, numeroPedido, totalCopias, metodoAExecutarAPosImpressao);
		threadImpressao.execute();
	}

	/**
	 * Runs on the AsyncTask lifecycle. onPreExecute shows progress, doInBackground connects and
	 * builds the buffer, and onPostExecute prints, reports errors and schedules extra copies. Each
	 * instance handles one order and runs once.
	 */
	private class ThreadImpressao extends AsyncTask<Void, Integer, Boolean> {

		private Context contexto;
		private String mensagemErro;
		private ProgressDialog progresso;
		/**
		 * Filled in the background by popularBufferImpressao and sent to the printer in
		 * onPostExecute. It is only used for the tag-markup models.
		 */
		private StringBuffer sb = new StringBuffer();
		/**
		 * Connected in doInBackground and disconnected by the print call in onPostExecute, so both
		 * steps must use this same instance.
		 */
		private final DppPrinter impressora = new DppPrinter();
		/**
		 * Loaded in doInBackground and read again in onPostExecute and by
		 * isImpressoraCompativelComBobina80mm. Those reads depend on the background step having
		 * run first.
		 */
		private TConfig cfg = new TConfig();
		private final Integer numeroDoPedido;
		private Integer totalCopias;
		/**
		 * Stays true only if the reflective callback in doInBackground threw before finishing. In
		 * that case onPostExecute tries the callback again on the UI thread.
		 */
		private boolean isErroMetodoPosterior = false;
		/**
		 * Name of the public no-argument method on the Context that resumes the caller. An empty
		 * string makes the lookup fail, which suppresses the resume call.
		 */
		private final String metodoPublicAInvocarDepoisDaThread;

		public ThreadImpressao(Context contexto, Integer numeroDoPedido, Integer totalCopias, String metodoPublicAInvocarDepoisDaThread) {
			this.contexto = contexto;
			this.numeroDoPedido = numeroDoPedido;
			this.totalCopias = totalCopias;
			this.metodoPublicAInvocarDepoisDaThread = metodoPublicAInvocarDepoisDaThread;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// onPostExecute treats a non-empty message as failure, so the message must start empty
			// for each run.
			mensagemErro = "";

			progresso = new ProgressDialog(contexto);
			progresso.setTitle("Aguarde...");
			progresso.setMessage("Preparando/Imprimindo...");
			progresso.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Loads the model setting that decides the path here and again in onPostExecute.
			cfg.Carregar();

			// Exactly four model resource strings use the connect-and-buffer path. For any other
			// model the background step does nothing and printing happens only in onPostExecute.
			if (cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraDPP250)) ||
					cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraDPP350)) ||
					cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraLeopardA7)) ||
					cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraLeopardA7Light))) {

				if (!impressora.conectarImpressora()) {

					mensagemErro = "Conex\u00e3o com impressora n\u00e3o estabelecida";

					try {

						// Set before the call and cleared after it, so an exception from invoke
						// leaves it true for the retry in onPostExecute.
						isErroMetodoPosterior = true;
						Method metodoPosterior = contexto.getClass().getMethod(metodoPublicAInvocarDepoisDaThread);
						metodoPosterior.invoke(contexto);
						isErroMetodoPosterior = false;

					}catch(IllegalAccessException e) {
						e.printStackTrace();
					}catch(InvocationTargetException e) {
						e.printStackTrace();
					}catch(NoSuchMethodException e) {
						e.printStackTrace();
					}
					return false;

				}

				// Fills sb from the database. On failure, popularBufferImpressao has already put
				// the exception text in mensagemErro, which is prefixed here.
				if (!popularBufferImpressao(sb)) {
					mensagemErro = "Erro ao confeccionar formul\u00e1rio de impress\u00e3o. Erro: " + mensagemErro;

					try {
						isErroMetodoPosterior = true;
						Method metodoPosterior = contexto.getClass().getMethod(metodoPublicAInvocarDepoisDaThread);
						metodoPosterior.invoke(contexto);
						isErroMetodoPosterior = false;
					}catch(IllegalAccessException e) {
						e.printStackTrace();
					}catch(InvocationTargetException e) {
						e.printStackTrace();
					}catch(NoSuchMethodException e) {
						e.printStackTrace();
					}

					return false;
				}
			}
			// Success returns null. onPostExecute never reads the result and judges success only
			// by mensagemErro.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The progress dialog is closed before any message, print or confirmation dialog
			// appears.
			progresso.dismiss();

			if (isErroMetodoPosterior) {
				try {
					Method metodoPosterior = contexto.getClass().getMethod(metodoPublicAInvocarDepoisDaThread);
					metodoPosterior.invoke(contexto);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			// On any background failure, the message is shown and nothing is printed. The callback
			// has already been invoked by that point.
			if (!mensagemErro.equals("")) {
				Dialogo.showToast(contexto, mensagemErro);
				return;
			}

			// Counts the print just made. Only totalCopias − 1 confirmations follow.
			int copias = 1;

			try {
				if (cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraDPP250)) ||
						cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraDPP350)) ||
						cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraLeopardA7)) ||
						cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraLeopardA7Light))) {

					// With more than one copy, the first print gets no callback. Each extra copy
					// runs its own task with totalCopias 1, and only the last of those passes the callback.
					if (totalCopias == 1) {
						impressora.imprimirTextoEDesconectarImpressora(sb, contexto, metodoPublicAInvocarDepoisDaThread);
					} else {
						impressora.imprimirTextoEDesconectarImpressora(sb, contexto, "");
					}

				}

				// The line-based path is chosen by a separate resource string. It builds its own
				// layout here on the UI thread instead of using sb.
				if(cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraSUNMI) ) ) {

					if (totalCopias == 1) {
						imprimirPedidoSUNMIV1(contexto, numeroDoPedido, metodoPublicAInvocarDepoisDaThread);
					} else {
						imprimirPedidoSUNMIV1(contexto, numeroDoPedido, "");
					}
				}
			} catch (Exception ex) {
				mensagemErro = ex.getMessage() != null ? ex.getMessage() : ex.toString();
				Dialogo.showToast(contexto, mensagemErro);
				// As on the other error paths, the caller's flow still continues.
				try {
					contexto.getClass().getMethod(metodoPublicAInvocarDepoisDaThread).invoke(contexto);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}

			// Uma confirmação para cada via adicional
			final int[] viasRestantes = { totalCopias - copias };
			// All confirmation dialogs are created at once and stacked, and none can be cancelled.
			// For example, with totalCopias 3: the first OK brings the counter to 1 and prints
			// without a callback, and the second OK brings it to 0 and passes the real callback.
			while (copias < totalCopias) {
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(contexto);
				alertDlg.setTitle("Confirma\u00e7\u00e3o");
				alertDlg.setCancelable(false);
				alertDlg.setIcon(R.drawable.miniimpressora);
				alertDlg.setMessage("Pressione OK para imprimir pr\u00f3xima via");
				alertDlg.setPositiveButton("OK - Continuar Impress\u00e3o", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						viasRestantes[0]--;
						ThreadImpressao threadImpressao = new ThreadImpressao(contexto,
								numeroDoPedido, 1, viasRestantes[0] == 0 ? metodoPublicAInvocarDepoisDaThread : "");
						threadImpressao.execute();
					}
				});
				alertDlg.show();
				copias++;
			}
		}

		/**
		 * Three of the four tag-markup model strings count as wide-roll printers. The layout
		 * helpers widen columns and rules for them.
		 */
		private boolean isImpressoraCompativelComBobina80mm() {
			return cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraDPP350)) ||
					cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraLeopardA7)) ||
					cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraLeopardA7Light));
		}

		/**
		 * Returns the double rule for the model. The wide-roll models get a longer rule, one model
		 * gets an untagged rule, and models with no match get an empty string, so the banner then
		 * prints without rules.
		 */
		private String getBufferLinhaDuplaImpressao(TConfig cfgLocal) {
			if (cfgLocal.getModeloImpressora().equals("DPP-250"))
				return "{reset}{s}==========================================" + "{br}";
			else if (isImpressoraCompativelComBobina80mm())
				return "{reset}{s}================================================================" + "{br}";
			else if (cfgLocal.getModeloImpressora().equals("D170"))
				return "==========================================";
			else
				return "";
		}

		/**
		 * Same idea for the single rule. Models with no match get an empty string.
		 */
		private String getBufferLinhaSimplesImpressao(TConfig cfgLocal) {
			if (cfgLocal.getModeloImpressora().equals("DPP-250"))
				return "{reset}{s}------------------------------------------" + "{br}";
			else if (isImpressoraCompativelComBobina80mm())
				return "{reset}{s}----------------------------------------------------------------" + "{br}";
			else
				return "";
		}

		/**
		 * The 22 extra columns are added to text widths on wide-roll printers. For example, the
		 * seller name width of 24 becomes 46.
		 */
		private int getColunasAAdicionarExtradpp250(TConfig cfgLocal) {
			if (isImpressoraCompativelComBobina80mm())
				return 22;
			else
				return 0;
		}

		/**
		 * Builds the tag-markup receipt into sb. It returns false and puts the exception text in
		 * mensagemErro on any failure, so the caller never sees a thrown exception.
		 */
		private boolean popularBufferImpressao(StringBuffer sb) {
			try {

				Cursor cab_cursor = SEIActivity.bancoDados.rawQuery("select idnumeropedido, cdvendedor, nmvendedor, cdcliente, nmcliente,totalvendido, descricaoformadepagamento, idformadepagamento, dtpedido, subtotalvendido, valorBonificacao from cabped where idnumeropedido = '" + String.valueOf(numeroDoPedido) + "'", null);
				Cursor itn_cursor = SEIActivity.bancoDados.rawQuery("select cditem, dcitem, unitem, qtvendida, vlunitariovendido, subtotalvendido from itensped where idnumeropedido = '" + String.valueOf(numeroDoPedido) + "' order by sequencia", null);

				cab_cursor.moveToFirst();
				itn_cursor.moveToFirst();

				String busca = "select fantasia, cidade, estado from clie where codigo = '" + String.valueOf(cab_cursor.getInt(cab_cursor.getColumnIndex("cdcliente"))) + "'";
				Cursor fant_estado_cursor = SEIActivity.bancoDados.rawQuery(busca, null);
				fant_estado_cursor.moveToFirst();

				// This local config shadows the field. The layout helpers still read the field
				// through isImpressoraCompativelComBobina80mm.
				TConfig cfg = new ServiceConfig().getNewConfigPopulado();

				String pattern = "dd/MM/yyyy";
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				SimpleDateFormat formatHoraImpressao = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

				sb.append(getBufferLinhaDuplaImpressao(cfg));
				sb.append("{reset}{s}{center}NAO E VALIDO COMO DOCUMENTO FISCAL{br}");
				sb.append(getBufferLinhaDuplaImpressao(cfg));

				sb.append("{reset}{center}{b}" + StrUteis.retiraAcentos(SEIActivity.fantasiaEmpresa) + "{br}");

				if (cfg.getImprimirDadosEmpresa().equals("SIM")) {
					sb.append("{reset}{center}{s}" + StrUteis.retiraAcentos(SEIActivity.enderecoEmpresa) + ", " + SEIActivity.numeroEmpresa + "{br}");
					sb.append("{reset}{center}{s}" + StrUteis.retiraAcentos(SEIActivity.bairroEmpresa) + "{br}");
					sb.append("{reset}{center}{s}" + StrUteis.retiraAcentos(SEIActivity.cidadeEmpresa) + "-" + SEIActivity.estadoEmpresa + "{br}");
					sb.append("{reset}{center}{s}" + StrUteis.retiraAcentos(SEIActivity.emailEmpresa) + "{br}");
					sb.append("{reset}{center}{s}" + StrUteis.retiraAcentos(SEIActivity.siteEmpresa) + "{br}");
					sb.append("{reset}{center}{s}" + StrUteis.retiraAcentos(SEIActivity.telefoneEmpresa) + "{br}");
				}

				sb.append(getBufferLinhaDuplaImpressao(cfg));
				sb.append("{reset}{s}Pedido..: " + cab_cursor.getString(cab_cursor.getColumnIndex("idnumeropedido")) + "{br}");
				sb.append("{reset}{s}Vendedor: " + String.format("%03d", cab_cursor.getInt(cab_cursor.getColumnIndex("cdvendedor"))) + "   - " + StrUteis.fixarString1(StrUteis.retiraAcentos(cab_cursor.getString(cab_cursor.getColumnIndex("nmvendedor"))), 24 + getColunasAAdicionarExtradpp250(cfg)) + "{br}");
				sb.append("{reset}{s}Cliente.: " + String.format("%05d", cab_cursor.getInt(cab_cursor.getColumnIndex("cdcliente"))) + " - " + StrUteis.fixarString1(StrUteis.retiraAcentos(cab_cursor.getString(cab_cursor.getColumnIndex("nmcliente"))), 23 + getColunasAAdicionarExtradpp250(cfg)) + "{br}");
				sb.append("{reset}{s}Fantasia:         " + StrUteis.fixarString1(StrUteis.retiraAcentos(fant_estado_cursor.getString(fant_estado_cursor.getColumnIndex("fantasia"))), 23 + getColunasAAdicionarExtradpp250(cfg)) + "{br}");
				// The city field is only 13 columns (35 on wide rolls), leaving room for the
				// emission date on the same line.
				sb.append("{reset}{s}Cidade..: " + StrUteis.fixarString1(StrUteis.retiraAcentos(fant_estado_cursor.getString(fant_estado_cursor.getColumnIndex("cidade")) + "-" + fant_estado_cursor.getString(fant_estado_cursor.getColumnIndex("estado"))), 13 + getColunasAAdicionarExtradpp250(cfg)) + "Emissao: " + format.format(Date.parse(cab_cursor.getString(cab_cursor.getColumnIndex("dtpedido")))) + "{br}");
				// Only this path prints the time of printing, taken from the device clock.
				sb.append("{reset}{s}{left}Impresso em: " + formatHoraImpressao.format(Calendar.getInstance().getTime()) + "{br}");
				sb.append(getBufferLinhaDuplaImpressao(cfg));
				sb.append("{reset}{s}Codigo  Descricao{br}");
				// The header is widened by the same extra columns as the item lines, so the column
				// titles stay above their values.
				sb.append("{reset}{s}    Quantidade UN    Unitario" + StrUteis.fixarString("", getColunasAAdicionarExtradpp250(cfg), " ") + "        Total{br}");

				sb.append(getBufferLinhaSimplesImpressao(cfg));

				String linhas = "";


				while (!itn_cursor.isAfterLast()) {
					String qtdestr = StrUteis.fixarString(StrUteis.valorAmericano(itn_cursor.getFloat(itn_cursor.getColumnIndex("qtvendida")), 3), 14, " ");
					String untm = StrUteis.fixarString1(itn_cursor.getString(itn_cursor.getColumnIndex("unitem")), 2);
					String unitario;
					String total;

					if (cfg.getImpressaoValorItemDigitado().equals("SIM")) {
						// Unlike the 38-column layout, the unit price is padded to 12 and the
						// total to 13. The arithmetic matches the earlier trace.
						unitario = StrUteis.fixarString(StrUteis.valorAmericano(itn_cursor.getFloat(itn_cursor.getColumnIndex("vlunitariovendido")), 2), 12, " ");
						total = StrUteis.fixarString(StrUteis.valorAmericano(Float.parseFloat(unitario) * Float.parseFloat(qtdestr), 2), 13, " ");
					} else {
						total = StrUteis.fixarString(StrUteis.valorAmericano(itn_cursor.getFloat(itn_cursor.getColumnIndex("subtotalvendido")), 2), 13, " ");
						unitario = StrUteis.fixarString(StrUteis.valorAmericano(Float.parseFloat(total) / Float.parseFloat(qtdestr), 2), 12, " ");
					}

					sb.append("{reset}{s}" + StrUteis.fixarString(itn_cursor.getString(itn_cursor.getColumnIndex("cditem")), 5, "0") + " - " + StrUteis.fixarString1(itn_cursor.getString(itn_cursor.getColumnIndex("dcitem")), 34 + getColunasAAdicionarExtradpp250(cfg)) + "{br}");
					// The extra-column padding sits between unit price and total, which pushes
					// totals right on wide rolls.
					linhas = qtdestr + " " + untm + unitario + StrUteis.fixarString("", getColunasAAdicionarExtradpp250(cfg), " ") + total;

					sb.append("{reset}{s}" + linhas + "{br}");

					itn_cursor.moveToNext();
				}

				Cursor cursorCPFCNPJCliente = SEIActivity.bancoDados.rawQuery("select cpfcnpj from CLIE where codigo = '" + cab_cursor.getString(cab_cursor.getColumnIndex("cdcliente")) + "'", null);
				cursorCPFCNPJCliente.moveToFirst();

				Cursor forma_cursor = SEIActivity.bancoDados.rawQuery("select diasentrada, percentualdeentradaav, parcelas from formapgto where codigo = '" + cab_cursor.getString(cab_cursor.getColumnIndex("idformadepagamento")) + "'", null);
				forma_cursor.moveToFirst();

				int dias = forma_cursor.getInt(forma_cursor.getColumnIndex("diasentrada"));
				float total_digitado = cab_cursor.getFloat(cab_cursor.getColumnIndex("totalvendido"));
				float bonificacao = cab_cursor.getFloat(cab_cursor.getColumnIndex("valorBonificacao"));
				float somaItens = cab_cursor.getFloat(cab_cursor.getColumnIndex("subtotalvendido"));
				float descontoOuAcres = (total_digitado + bonificacao) - somaItens;
				String total_digitado_str = StrUteis.fixarString(StrUteis.valorAmericano(total_digitado, 2), 10, " ");

				String tituloString;
				if (cab_cursor.getString(cab_cursor.getColumnIndex("descricaoformadepagamento")).substring(0,1).equals("*")) {
					tituloString = "Bonificacao";
				} else {
					tituloString = "Entrada....";
				}

				DecimalFormat df = new DecimalFormat("###########0.00");
				boolean showBonificacao;
				if (cfg.getBonificacaoEmValorNoPedido().equals("SIM") && cab_cursor.getFloat(cab_cursor.getColumnIndex("valorBonificacao")) > 0.0f) {
					showBonificacao = true;
				} else {
					showBonificacao = false;
				}

				sb.append(getBufferLinhaSimplesImpressao(cfg));
				sb.append("{reset}{s}{i}F.Pgto: " + StrUteis.fixarString1(cab_cursor.getString(cab_cursor.getColumnIndex("descricaoformadepagamento")), 34 + getColunasAAdicionarExtradpp250(cfg)) + "{br}");
				sb.append(getBufferLinhaSimplesImpressao(cfg));

				if (cfg.getImpressaoValorItemDigitado().equals("SIM")) {
					sb.append("{reset}{right}SUBTOTAL.....: {/w}R$ " + StrUteis.fixarString(df.format(somaItens), 10, " ") + "{br}");
					if (descontoOuAcres != 0)
						sb.append("{reset}{right}DESC/ACRES...: {/w}R$ " + StrUteis.fixarString(df.format(descontoOuAcres), 10, " ") + "{br}");
				}

				if (showBonificacao) {
					sb.append("{reset}{right}BONIFICACAO..: {/w}R$ " + StrUteis.fixarString(df.format(bonificacao * -1.00f), 10, " ") + "{br}");
				}

				// Same installment rule as the line-list builder. See the worked example there.
				if (dias <= 0 && forma_cursor.getInt(forma_cursor.getColumnIndex("parcelas")) != 1) {
					int parcelas = forma_cursor.getInt(forma_cursor.getColumnIndex("parcelas"));
					Float total = cab_cursor.getFloat(cab_cursor.getColumnIndex("totalvendido"));
					Float pc_entrada = Float.parseFloat(forma_cursor.getString(forma_cursor.getColumnIndex("percentualdeentradaav")).replace(",", "."));
					Float v_entrada = Float.parseFloat(df.format((total * pc_entrada / 100)).replace(",", "."));
					Float v_parcela = Float.parseFloat(df.format(total).replace(",", ".")) - Float.parseFloat(df.format(v_entrada).replace(",", "."));
					// Ajusta a entrada para absorver a diferença de arredondamento das parcelas
					if ((v_parcela * (parcelas - 1)) != (total - v_entrada)) {
						v_parcela = Float.parseFloat(df.format((v_parcela) / (parcelas - 1)).replace(",", "."));
						v_entrada = total - ((parcelas - 1) * v_parcela);
					}

					sb.append("{reset}{right}TOTAL........: {/w}R$ " + total_digitado_str + "{br}");
					sb.append("{reset}{right}" + tituloString + "..: {/w}R$ " + StrUteis.fixarString(df.format(v_entrada), 10, " ") + "{br}");
					sb.append("{reset}{right}A Receber....: {/w}R$ " + StrUteis.fixarString(df.format((v_parcela * (parcelas - 1))), 10, " ") + "{br}");
				} else {
					// A single-total receipt prints the total line with its own size tags instead
					// of the three-line summary.
					sb.append("{reset}{right}{w}{h}TOTAL: {/w}R$ " + total_digitado_str + "{br}");
				}

				if (cfg.getImprimirLinhaAssinatura().equals("SIM")) {
					sb.append(getBufferLinhaSimplesImpressao(cfg));
					sb.append("{reset}{s}{br}");
					sb.append("{reset}{s}{br}");
					sb.append("{reset}{s}{br}");
					sb.append("{reset}{s}{br}");
					sb.append(getBufferLinhaSimplesImpressao(cfg));
					sb.append("{reset}{s}{center}ACEITE/ASSINATURA DO CLIENTE{br}");
					sb.append("{reset}{s}{center}CPF/CNPJ: " + cursorCPFCNPJCliente.getString(cursorCPFCNPJCliente.getColumnIndex("cpfcnpj")) + "{br}");
					// The customer name is limited to 24 columns, or 46 on wide rolls, under the
					// signature line.
					sb.append("{reset}{s}{center}" + StrUteis.fixarString1(StrUteis.retiraAcentos(cab_cursor.getString(cab_cursor.getColumnIndex("nmcliente"))), 24 + getColunasAAdicionarExtradpp250(cfg)) + "{br}");
					sb.append("{reset}{s}{center}{br}");
				}

				sb.append(getBufferLinhaSimplesImpressao(cfg));
				sb.append("{reset}{center}{s}ACME SOFTWARE (00)5555-0100{br}");

				cab_cursor.close();
				itn_cursor.close();
				fant_estado_cursor.close();
				cursorCPFCNPJCliente.close();
				forma_cursor.close();
				return true;
			} catch (Exception e) {
				mensagemErro = e.getMessage();
				return false;
			}
		}
	}

	@Override
	public TPedidos Find(int id) throws ParseException {
		TPedidos p = new TPedidos();

		ArrayList<TPedidosItens> listaItens = new ArrayList<TPedidosItens>();
		// Only sequence numbers are read here. Each item loads its own fields in getValores.
		Cursor itensCursor = getDAO().getConn().rawQuery("select idnumeropedido, sequencia from itensped where idnumeropedido = '" + String.valueOf(id) + "' order by sequencia", null);
		itensCursor.moveToFirst();
		while (!itensCursor.isAfterLast()) {
			TPedidosItens ip = new TPedidosItens();
			ip.getValores(id, itensCursor.getInt(itensCursor.getColumnIndex("sequencia")));
			listaItens.add(ip);
			itensCursor.moveToNext();
		}
		itensCursor.close();

		p.getValores(id, listaItens);
		// The complement list is fetched by order number from a separate service every time.
		p.setListaComplementoNFe(new ServicePedidoComplementoNFe().getListaByNumeroPedido(id));
		return p;
	}

	public void sinalizarTentativaDeEnvioNoPedido(int numeroPedido) {
		// Marks the order as having had a send attempt. Calling it again just writes the same
		// value.
		getDAO().getConn().execSQL("update cabped set jatentouenviar = 'SIM' where idnumeropedido = '" + String.valueOf(numeroPedido) + "'");
	}

	/**
	 * Sets the new status on the header and on every item of the order. It also writes invoice
	 * fields, but only those given. A blank string or zero means leave that column unchanged.
	 */
	public void alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(int numeroPedido, String novaSituacao, String chaveNFe, String modeloNF, int numeroNF, String serieNF, int numeroDaVGerado, boolean usarTransacao)throws Exception {
		// Example: blank key, numeroNF 123 and everything else blank or zero gives "update cabped
		// set situacao = ?, numeronf = ? where idnumeropedido = ?" with three arguments.
		String sql_update_cabped = "update cabped set situacao = ?";
		ArrayList<String> argsCabped = new ArrayList<String>();
		argsCabped.add(novaSituacao.trim());
		String sql_update_itenspedido = "update itensped set situacao = ? where idnumeropedido = ?";
		String[] argsItensPedido = new String[] { novaSituacao.trim(), String.valueOf(numeroPedido) };

		try {
			if (!chaveNFe.trim().isEmpty()) {
				sql_update_cabped += ", chavenfe = ?";
				argsCabped.add(chaveNFe.trim());
			}

			if (numeroNF != 0) {
				sql_update_cabped += ", numeronf = ?";
				argsCabped.add(String.valueOf(numeroNF));
			}

			if (!modeloNF.trim().isEmpty()) {
				sql_update_cabped += ", modelonf = ?";
				argsCabped.add(modeloNF.trim());
			}

			if (!serieNF.trim().isEmpty()) {
				sql_update_cabped += ", serienf = ?";
				argsCabped.add(serieNF.trim());
			}

			if (numeroDaVGerado != 0) {
				sql_update_cabped += ", numerodavgerado = ?";
				argsCabped.add(String.valueOf(numeroDaVGerado));
			}

			sql_update_cabped += " where idnumeropedido = ?";
			argsCabped.add(String.valueOf(numeroPedido));

			// usarTransacao lets a caller that already holds a transaction pass false, so both
			// updates join that outer unit of work.
			if (usarTransacao)
				beginTransaction();

			getConn().execSQL(sql_update_cabped, argsCabped.toArray());
			getConn().execSQL(sql_update_itenspedido, argsItensPedido);

			if (usarTransacao)
				commitTransaction();

		} catch (Exception e) {
			e.printStackTrace();
			if (usarTransacao)
				rollbackTransaction();

			throw new Exception("Erro ao alterar dados do pedido (local). Mensagem de erro: " + e.getMessage());
		}
	}

	/**
	 * Each matching order is fully loaded through Find. That means one query for the id list, then
	 * item and header queries per order.
	 */
	public ArrayList<TPedidos> getListaPedidoBySituacao(String situacao) throws ParseException {
		Cursor c = getDAO().getConn().rawQuery("select idnumeropedido from cabped where situacao = ?", new String[] { situacao });
		c.moveToFirst();

		ArrayList<TPedidos> listaPedido = new ArrayList<TPedidos>();

		while (!c.isAfterLast()) {

			TPedidos pedido = Find(c.getInt(c.getColumnIndex("idnumeropedido")));
			if (pedido != null)
				listaPedido.add(pedido);

			c.moveToNext();
		}
		c.close();

		return listaPedido;
	}

	public String getChaveAcessoNFeByNumeroPedido(int numeroPedido) {
		return new DAOPedido().getChaveAcessoNFeByNumeroPedido(numeroPedido);
	}

	/**
	 * Builds one promissory note per entry in the payment terms' day-interval list. The first note
	 * carries the down payment and the rest carry the installment value. Any lookup failure or
	 * empty result returns an empty list instead of throwing.
	 */
	public ArrayList<TPromissoriaImpressao> getNewListaPromissoriaImpressaoByPedido(int numeroPedido) {

		ArrayList<TPromissoriaImpressao> listaPromissoriaImpressao = new ArrayList<TPromissoriaImpressao>();

		TPedidos pedido;
		try {
			// A new service instance is used for the lookup, so this does not depend on this
			// instance's state.
			pedido = new ServicePedido().Find(numeroPedido);
		} catch (ParseException e) {
			e.printStackTrace();
			return listaPromissoriaImpressao;
		}

		if (pedido == null)
			return listaPromissoriaImpressao;

		TCliente cliente;
		ServiceCliente servicoCliente = new ServiceCliente();
		try {
			cliente = servicoCliente.Find(pedido.getCodigoCliente());
		} catch (Exception e) {
			e.printStackTrace();
			return listaPromissoriaImpressao;
		}

		if (cliente == null)
			return listaPromissoriaImpressao;

		TFormaPgto formaPgto;
		ServiceFormaPgto servicoFormaPgto = new ServiceFormaPgto();
		try {
			formaPgto = servicoFormaPgto.Find(pedido.getIdFormaPagamento());
		} catch (Exception e) {
			e.printStackTrace();
			return listaPromissoriaImpressao;
		}

		if (formaPgto == null)
			return listaPromissoriaImpressao;

		ArrayList<Integer> vetor;
		int quantidadePromissorias;
		try {
			// The number of notes comes from this interval list, not from pedido.getParcelas().
			vetor = servicoFormaPgto.getFormaPagamentoByPedido(numeroPedido).getListaIntervaloDiasPromissoria();
			quantidadePromissorias = vetor.size();
		} catch (Exception e) {
			e.printStackTrace();
			return listaPromissoriaImpressao;
		}

		if (quantidadePromissorias == 0)
			return listaPromissoriaImpressao;

		TConfig cfg = new ServiceConfig().getNewConfigPopulado();
		DecimalFormat df = new DecimalFormat("##############0.00");
		double vlrEntrada = 0.0;
		double vlrParcela = 0.0;
		// The total goes through its text form with ',' replaced, so it parses the same way
		// whatever its stored format.
		double totalVendido = Double.parseDouble(String.valueOf(pedido.getTotalVendido()).replace(",", "."));
		vlrEntrada = Float.parseFloat(df.format(formaPgto.getPercentualDeEntradaAV() * totalVendido / 100.0).replace(",", "."));

		// A entrada absorve a diferença de arredondamento das parcelas
		if (pedido.getParcelas() > 1) {
			// Example: total 100, 10 percent down, 4 installments gives a down payment of 10, a
			// balance of 90 and installments of 30, and the down payment is recomputed as 100 − 90
			// = 10. With 0 percent, 100 and 4 installments, each is 33.33 and the down payment
			// 0.01.
			double saldo = Double.parseDouble(df.format(totalVendido - vlrEntrada).replace(",", "."));
			double quantidadeParcelas = pedido.getParcelas() - 1;
			vlrParcela = Double.parseDouble(df.format(saldo / quantidadeParcelas).replace(",", "."));
			vlrEntrada = totalVendido - (quantidadeParcelas * vlrParcela);
		}

		TPromissoriaImpressao p;
		// When getParcelas is 1 or less, vlrParcela stays 0.0, so every note after the first is
		// valued at zero.
		for (int i = 0; i < vetor.size(); i++) {
			p = new TPromissoriaImpressao();
			p.setEmitenteCPFCNPJ(cfg.getCnpjEmpresa());
			p.setEmitenteRazaoSocial(cfg.getNomeRazaoSocialEmpresa());
			p.setClienteCPFCNPJ(cliente.getCpfcnpj());
			p.setClienteNome(cliente.getNome());
			p.setDataEmissao(pedido.getDataPedido());
			// Due date and document number are left null here. This list fills neither.
			p.setDataVencimento(null);
			p.setNumeroDocumento(null);
			p.setPercentualJuros(cfg.getPercentualJurosCR());

			if (i == 0)
				p.setValorPromissoria(vlrEntrada);
			else
				p.setValorPromissoria(vlrParcela);

			listaPromissoriaImpressao.add(p);
		}

		return listaPromissoriaImpressao;
	}

	public double getTotalDeVendasDoDia() {
		return new DAOPedido().getTotalDeVendasDoDia();
	}

	/**
	 * Statuses that count the sold quantity against available stock. The transmitted status is in
	 * both this set and the invoice set.
	 */
	private boolean isPedido(TPedidos pedido) {
		return (pedido.getSituacao().equals(ConstantsPedido.STATUS_PEDIDO_PENDENTE) ||
				pedido.getSituacao().equals(ConstantsPedido.STATUS_PEDIDO_FATURADO) ||
				pedido.getSituacao().equals(ConstantsPedido.STATUS_PEDIDO_TRANSMITIDO));
	}

	/**
	 * Statuses that count the sold quantity against invoiced-shipment stock. A transmitted order
	 * matches both checks.
	 */
	private boolean isNotaFiscal(TPedidos pedido) {
		return (pedido.getSituacao().equals(ConstantsPedido.STATUS_NFAUTORIZADA) ||
				pedido.getSituacao().equals(ConstantsPedido.STATUS_NFGERADA) ||
				pedido.getSituacao().equals(ConstantsPedido.STATUS_PEDIDO_TRANSMITIDO) ||
				pedido.getSituacao().equals(ConstantsPedido.STATUS_NFPENDENTE));
	}

	public float getQuantidadeNFVendaDeRemessaJaEmitidaByChaveAcesso(String chaveacesso, int cditem) {
		return new DAOPedidoItem().getQuantidadeNFVendaDeRemessaJaEmitidaByChaveAcesso(chaveacesso, cditem);
	}

	/**
	 * Linear search that returns the first entry with the code, or null when there is none. It
	 * keeps one entry per product.
	 */
	private DTOProcessamentoEstoque getDTOByCodigo(ArrayList<DTOProcessamentoEstoque> lista, int codigo) {
		for (int i = 0; i < lista.size(); i++)
			if (lista.get(i).getCodigo() == codigo)
				return lista.get(i);

		return null;
	}

	/**
	 * Starts both the current and the after-processing values from the product's stock. The
	 * invoiced-shipment quantity is reduced by what has already been issued on invoices.
	 */
	private DTOProcessamentoEstoque getNewDTOByItem(TProdutos item) throws Exception {
		DTOProcessamentoEstoque d = new DTOProcessamentoEstoque();
		d.setCodigo(item.getCodigo());
		d.setDescricao(item.getDescricao());
		d.setUn(item.getUn());
		d.setQuantidadeDisponivel(item.getEstoqueDisponivel());
		d.setQuantidadeDisponivelAposProcessamento(item.getEstoqueDisponivel());

		float quantidadeJaEmitidaEmNF = new ServiceNFe().getQuantidadeNFVendaDeRemessaJaEmitida(item.getCodigo());
		d.setQuantidadeNFRemessa(item.getEstoqueNFRemessa() - quantidadeJaEmitidaEmNF);
		d.setQuantidadeNFRemessaAposProcessamento(d.getQuantidadeNFRemessa());

		return d;
	}

	/**
	 * Builds one stock entry per product. It first adds back the quantities the stored order
	 * already holds, so editing an order does not count its own items twice, then subtracts the
	 * new rows. Example: available 5 with 3 already on a pending order gives 8, and a new row of
	 * 10 leaves −2.
	 */
	private ArrayList<DTOProcessamentoEstoque> getListaDTOProcessamentoEstoque(ArrayList<Pedidos_row> itensPedido, TPedidos pedido, boolean produtoTemDesdobramento) throws Exception {

		ArrayList<DTOProcessamentoEstoque> lista = new ArrayList<DTOProcessamentoEstoque>();
		ServiceProduto servicoProduto = new ServiceProduto();
		DTOProcessamentoEstoque d;
		TPedidosItens itemPedidoAtual;

		// A null order means a new order, so nothing is added back.
		if (pedido != null) {

			boolean isPedido = isPedido(pedido);
			boolean isNotaFiscal = isNotaFiscal(pedido);

			for (int i = 0; i < pedido.getItens().size(); i++) {

				itemPedidoAtual = pedido.getItens().get(i);
				TProdutos produto = servicoProduto.Find(itemPedidoAtual.getCodigoItem());

				d = getDTOByCodigo(lista, itemPedidoAtual.getCodigoItem());
				if (d == null) {
					d = getNewDTOByItem(produto);
					lista.add(d);
				}

				if (isPedido) {

					d.setQuantidadeDisponivel(d.getQuantidadeDisponivel() + itemPedidoAtual.getQuantVendida());
					// The after-processing value is reset to the restored total. This must happen
					// before the new rows below subtract from it.
					d.setQuantidadeDisponivelAposProcessamento(d.getQuantidadeDisponivel());

				}

				if (isNotaFiscal) {

					d.setQuantidadeNFRemessa(d.getQuantidadeNFRemessa() + itemPedidoAtual.getQuantVendida());
					d.setQuantidadeNFRemessaAposProcessamento(d.getQuantidadeNFRemessa());

				}
			}
		}


		// New rows for the same product build up in one entry, so their quantities add together.
		for (int i = 0; i < itensPedido.size(); i++) {
			Pedidos_row itemPedidoLOpcional = itensPedido.get(i);

			TProdutos produtoLocal = servicoProduto.Find(Integer.valueOf(itemPedidoLOpcional.getCodigo()));

			d = getDTOByCodigo(lista, Integer.valueOf(itemPedidoLOpcional.getCodigo()));
			if (d == null) {
				d = getNewDTOByItem(produtoLocal);
				lista.add(d);

			}

			// The flag chooses which stock the new quantities use up: available stock when true,
			// invoiced-shipment stock when false.
			if (produtoTemDesdobramento) {
				d.setQuantidadeDisponivelAposProcessamento(d.getQuantidadeDisponivelAposProcessamento() - Float.valueOf(itemPedidoLOpcional.getQuantidade()));
			} else {
				d.setQuantidadeNFRemessaAposProcessamento(d.getQuantidadeNFRemessaAposProcessamento() - Float.valueOf(itemPedidoLOpcional.getQuantidade()));
			}
		}


		return lista;
	}

	/**
	 * Returns only products whose available or invoiced-shipment quantity would go below zero. An
	 * empty list means the order fits the stock.
	 */
	public ArrayList<DTOProcessamentoEstoque> getListaDTOProcessamentoEstoqueComIrregularidades(ArrayList<Pedidos_row> itensPedido, TPedidos pedido, boolean produtoTemDesdobramento) throws Exception {
		ArrayList<DTOProcessamentoEstoque> lista = new ArrayList<DTOProcessamentoEstoque>();

		ArrayList<DTOProcessamentoEstoque> estoque = getListaDTOProcessamentoEstoque(itensPedido, pedido, produtoTemDesdobramento);

		for (int j = 0; j < estoque.size(); j++) {
			if (estoque.get(j).getQuantidadeDisponivelAposProcessamento() < 0 || estoque.get(j).getQuantidadeNFRemessaAposProcessamento() < 0) {
				lista.add(estoque.get(j));
			}
		}

		return lista;
	}

}
