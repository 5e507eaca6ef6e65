/*
 * Checks the app's screens on a 360 by 740 dp phone for layout and touch reachability. verificar
 * settles the main looper, then walks the view tree from the content view. For each visible
 * control it asserts a non-zero size and a position inside the screen, or inside the area left
 * open by a scroll or list that holds it. tocar first verifies the screen, then scrolls the target
 * into view and dispatches a down/up pair at its centre through the decor view, so the touch lands
 * on whatever is on top there. The walk from the launcher opens each screen only through such
 * touches.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import swl.local.R;
import swl.views.FrmConfiguracao;
import swl.views.FrmConsultaCliente;
import swl.views.FrmConsultaItens;
import swl.views.FrmConsultaOnlineDashboard01;
import swl.views.FrmConsultaPedidos;
import swl.views.FrmContasaReceberConsulta;
import swl.views.FrmFiltroPedidos;
import swl.views.FrmPedidosAbaCliente;
import swl.views.FrmPedidosAbaFechamento;
import swl.views.FrmPedidosAbaItens;
import swl.views.FrmPedidosAbas;
import swl.views.FrmPedidosInsereItem;
import swl.views.FrmPrincipal;
import swl.views.FrmSelecaoCidade;

/**
 * The screens on a phone of 360 by 740 dp, followed by touch from the launcher: on each one every
 * control and every text has a size and lies on the screen (within the list or scroll that holds it),
 * and a touch at a control's centre reaches it. Native graphics where Robolectric has them (x86-64).
 */
@RunWith(StartApp.Executor.class)
@Config(qualifiers = "w360dp-h740dp")
public class TelasTest extends SwlTeste {

	@Test
	public void selecaoDeCidadeMostraAPesquisaSobreALista() {
		// Built directly, without logging in, since this screen needs no session.
		verificar(Robolectric.buildActivity(FrmSelecaoCidade.class).setup().get());
	}

	@Test
	public void percorreAsTelasPeloToqueNumCelularDe360Por740() throws Exception {
		verificar(abrirLogin());
		((EditText) login.findViewById(R.id.edtLogin)).setText("ADMIN");
		((EditText) login.findViewById(R.id.edtSenha)).setText("admin");
		// Touching instead of performClick means reaching the main screen also proves the button
		// receives a finger's touch.
		tocar(login, R.id.button1);
		principal = (FrmPrincipal) abrir(login, FrmPrincipal.class);
		verificar(principal);
		configurarAparelho();
		// The complete sync unlocks the menu and fills the lists the later screens show.
		assertEquals(SUCESSO, sincronizar(true));

		tocar(principal, R.id.BotaoClientes);
		verificar(abrir(principal, FrmConsultaCliente.class));
		tocar(principal, R.id.BotaoConfig);
		verificar(abrir(principal, FrmConfiguracao.class));
		tocar(principal, R.id.BotaoEstatisticas);
		// Estatísticas asks for confirmation and runs background work before it starts the
		// dashboard.
		confirmar();
		esperarTarefas();
		verificar(abrir(principal, FrmConsultaOnlineDashboard01.class));

		tocar(principal, R.id.BotaoCR);
		// CR first opens a client search for a result; row 1's choice, passed back by devolver,
		// makes the main screen start the receivables screen.
		Activity escolha = abrirParaResultado(principal, FrmConsultaCliente.class);
		tocarLinha(escolha, R.id.frmConsultaClienteListView, 1);
		devolver(principal, escolha);
		verificar(abrir(principal, FrmContasaReceberConsulta.class));

		tocar(principal, R.id.BotaoVendas);
		escolher(0);
		FrmPedidosAbas abas = (FrmPedidosAbas) abrir(principal, FrmPedidosAbas.class);
		// Tabs are built from their own intents through abrirAba.
		Activity cliente = abrirAba(abas, "Dados do Cliente", FrmPedidosAbaCliente.class);
		tocar(cliente, R.id.frmPedidosAbaClienteBotaoConsultar);
		escolha = abrirParaResultado(cliente, FrmConsultaCliente.class);
		tocarLinha(escolha, R.id.frmConsultaClienteListView, 0);
		devolver(cliente, escolha);
		verificar(cliente);
		Activity itens = abrirAba(abas, "Itens do Pedido", FrmPedidosAbaItens.class);
		tocar(itens, R.id.frmPedidosAbaItensBtNovoItem);
		Activity consulta = abrirParaResultado(itens, FrmConsultaItens.class);
		// The search must run before a row exists to touch.
		tocar(consulta, R.id.frmconsultaitensbtnpesquisar);
		esperarTarefas();
		verificar(consulta);
		tocarLinha(consulta, R.id.frmConsultaItensListView1, 0);
		devolver(itens, consulta);
		Activity insere = abrirParaResultado(itens, FrmPedidosInsereItem.class);
		verificar(insere);
		// Inserting finishes the item screen, so devolver can hand its result to the items tab
		// before it is verified again.
		tocar(insere, R.id.frmpedidosinsereitemBotaoInserir);
		devolver(itens, insere);
		verificar(itens);
		verificar(abrirAba(abas, "Finalização do Pedido", FrmPedidosAbaFechamento.class));

		tocar(principal, R.id.BotaoVendas);
		// Choice 2 opens the order filter, whose search button leads to the order list.
		escolher(2);
		Activity filtro = abrir(principal, FrmFiltroPedidos.class);
		verificar(filtro);
		tocar(filtro, R.id.FrmFiltroPedidosBtnPesquisar);
		verificar(abrir(filtro, FrmConsultaPedidos.class));
	}

	/** Touches the control's centre as a finger does, after checking it: whatever lies on top there gets the touch. */
	private static void tocar(Activity tela, int id) {
		tocar(tela, tela.findViewById(id));
	}

	private static void tocar(Activity tela, View v) {
		verificar(tela);
		// With immediate set to true, the scrolling parents bring the control into view at once,
		// so a control below the fold is reachable before its position is read.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		assentar();
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// For a 200 by 48 px control at 20,100 the touch lands at 120,124.
		float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int acao : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Both events share downTime t, which makes them one gesture; recycle returns each
			// event to the pool.
			MotionEvent e = MotionEvent.obtain(t, t, acao, x, y, 0);
			tela.getWindow().getDecorView().dispatchTouchEvent(e);
			e.recycle();
		}
		assentar();
	}

	/** Touches the list's row at that position. */
	private static void tocarLinha(Activity tela, int lista, int posicao) {
		ListView lv = tela.findViewById(lista);
		// getChildCount counts only the rows laid out on screen, so the position must be among
		// them.
		assertTrue("linha " + posicao + " fora da lista", posicao < lv.getChildCount());
		tocar(tela, lv.getChildAt(posicao));
		// The picker finishing shows the row's click reached the list's handler and returned a
		// choice.
		assertTrue("o toque na linha não chegou à lista", tela.isFinishing());
	}

	/** Lets the layout and the taps' timed steps run. */
	private static void assentar() {
		// Advances the clock by 500 ms so delayed steps posted by layout and taps run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Each control and each text of the screen's own layout has a size and lies on the screen. */
	private static void verificar(Activity tela) {
		assentar();
		View conteudo = tela.findViewById(android.R.id.content);
		View raiz = conteudo.getRootView();
		// The allowed area starts as the whole root view, from 0,0 to its width and height.
		verificar(tela.getClass().getSimpleName(), conteudo, 0, 0, raiz.getWidth(), raiz.getHeight());
	}

	/** v within the area l,t,r,b of the screen that shows it: the screen, or the list or scroll that holds it. */
	private static void verificar(String tela, View v, int l, int t, int r, int b) {
		// A hidden view and everything below it are skipped.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// A TextView counts only when it shows text; empty labels may have no size.
		boolean controle = v.isClickable() || v instanceof EditText || v instanceof Spinner || v instanceof CompoundButton
				|| v instanceof AbsListView || v instanceof TextView && ((TextView) v).getText().length() > 0;
		int[] p = new int[2];
		v.getLocationOnScreen(p);
		// Failure messages use the resource entry name when the view has an id, plus the text of a
		// TextView.
		String nome = tela + ": " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString())
				+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
		if (controle) {
			assertTrue(nome + " tem 0 px", v.getWidth() > 0 && v.getHeight() > 0);
			// Example: a 100 px control at x 300 ends at 400, past a 360 px wide root, so it
			// fails.
			assertTrue(nome + " fora da tela em " + p[0] + "," + p[1], p[0] >= l && p[1] >= t && p[0] + v.getWidth() <= r
					&& p[1] + v.getHeight() <= b);
		}
		// Inside a vertical scroll or list, the top bound moves to the container's top and the
		// bottom becomes unbounded, because rows may lie below and be reached by scrolling; a
		// horizontal scroll frees the right edge the same way.
		if (v instanceof ScrollView || v instanceof AbsListView) {
			t = p[1];
			b = Integer.MAX_VALUE;
		} else if (v instanceof HorizontalScrollView) {
			l = p[0];
			r = Integer.MAX_VALUE;
		}
		// A Spinner's inner item view is not walked; the spinner itself was already checked as a
		// control.
		if (v instanceof ViewGroup && !(v instanceof Spinner))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				verificar(tela, ((ViewGroup) v).getChildAt(i), l, t, r, b);
	}
}
